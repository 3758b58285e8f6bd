package com.minomex.www.carchat.UI;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.minomex.www.carchat.AppHost;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.R;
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

    /** What an earlier sign-in leaves stored: the user and its token (a valid one from the server). */
    protected static void storeSession(String user, String password) {
        UserInfo info = new Gson().fromJson(SignInTest.signIn(user, password).Data, UserInfo.class);
        userStorage().storeUserInfo(info);
        userStorage().storeAuthToken(info.AuthToken);
    }

    /** Starts the app with a stored session and waits for the main screen. */
    protected MainV2Activity launchSignedIn(String user, String password) {
        storeSession(user, password);
        app = AppHost.launch();
        return app.waitFor(MainV2Activity.class);
    }

    /** Types the credentials on the sign-in screen and taps Login. */
    protected static void signIn(LoginV2Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.text_username_v2)).setText(user);
        ((EditText) login.findViewById(R.id.text_password_v2)).setText(password);
        login.findViewById(R.id.btn_login_v2).performClick();
    }

    /** Taps the positive button of the dialog on screen. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
