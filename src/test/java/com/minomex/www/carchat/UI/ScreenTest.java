package com.minomex.www.carchat.UI;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.minomex.www.carchat.AppHost;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared setup of the screen tests: the stand-in server, the app in its host, signing in. */
public abstract class ScreenTest {
    protected AppHost app;

    /** The app's hub client takes the server's address when the app is made, before @Before. */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Each test starts on a fresh stand-in (at the same address), as the data file seeds it. */
    @Before
    public void freshServer() {
        TestServer.reset();
    }

    @After
    public void quit() {
        if (app != null) app.quit();
    }

    protected static UserStorage userStorage() {
        return (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
    }

    /** The app's stored chats. */
    protected static ChatStorageHelper chats() {
        return (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
    }

    /** What an earlier sign-in leaves stored: the user and its token (a valid one from the server). */
    protected static void storeSession(String user, String password) {
        UserInfo info = new Gson().fromJson(SignInTest.signIn(user, password).Data, UserInfo.class);
        userStorage().storeUserInfo(info);
        userStorage().storeAuthToken(info.AuthToken);
    }

    /** Starts the app with a stored session and waits for the main screen. */
    protected MainV2Activity launchSignedIn(String user, String password) {
        storeSession(user, password);
        return launchMain();
    }

    /** Starts the app and waits for the main screen. */
    protected MainV2Activity launchMain() {
        app = AppHost.launch();
        return waitForMain();
    }

    /**
     * Waits for the main screen and its chat list's first page. The list's presenter holds the screen
     * weakly: a page that answers after its screen was closed (a later main screen clears it) and
     * collected would find no screen.
     */
    protected MainV2Activity waitForMain() {
        MainV2Activity main = app.waitFor(MainV2Activity.class);
        app.waitUntil("the chat list", h -> ((ListView) main.findViewById(R.id.listChatRequest)).getFooterViewsCount() == 0);
        return main;
    }

    /** Waits until the app's hub client is connected. */
    protected void waitForHub() {
        app.waitUntil("the hub", h -> CWApplication.getInstance().getSignalRClient().getIsConnected());
    }

    /** Types the credentials on the sign-in screen and taps Login. */
    public static void signIn(LoginV2Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.text_username_v2)).setText(user);
        ((EditText) login.findViewById(R.id.text_password_v2)).setText(password);
        login.findViewById(R.id.btn_login_v2).performClick();
    }

    /** Taps a button of the dialog on screen. */
    protected static void tapDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Taps the positive button of the dialog on screen. */
    protected static void confirmDialog() {
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Runs the app until the latest toast says this. */
    protected void waitForToast(String text) {
        app.waitUntil(text, h -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest chooser the app opened. */
    protected Intent chooser() {
        for (int i = app.external.size() - 1; i >= 0; i--)
            if (Intent.ACTION_CHOOSER.equals(app.external.get(i).getAction())) return app.external.get(i);
        throw new AssertionError("no chooser in " + app.external);
    }

    /** The text a view of the screen shows. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sets the text of a field of the screen. */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Chooses an item of the spinner's drop-down list. */
    protected static void pick(Activity a, int id, String item) {
        ListView list = ((MaterialSpinner) a.findViewById(id)).getListView();
        for (int p = 0; p < list.getAdapter().getCount(); p++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(p)))) {
                list.performItemClick(null, p, p);
                return;
            }
        throw new AssertionError(item + " not in the list");
    }
}
