package com.minomex.www.carchat.NetworkServices;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.MobileLogin;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoginTasks;
import com.minomex.www.carchat.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Sign-in through LoginTasks against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() {
        TestServer.reset();
    }

    /** LoginTasks.doLogin with the request LoginPresenter builds; the reply as the callback gets it. */
    public static CC24WebResponse signIn(String user, String password) {
        // FirebaseApp as a device sets it up at app start (Robolectric does not start the manifest's providers)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.minomex.www.carchat.firebaseinitprovider");
        MobileLogin login = new MobileLogin(user, password);
        login.consoleVersion = "5.2.0.2";
        login.deviceIdentityNumber = CWApplication.getInstance().getPushToken();
        AtomicReference<Object> reply = new AtomicReference<>();
        new LoginTasks().doLogin(login, new LoginTasks.IOnDoLogin() {
            @Override public void onSuccess(CC24WebResponse response) { reply.set(response); }
            @Override public void onFailure(String message) { reply.set(message); }
        });
        TestServer.waitFor("sign-in reply", () -> reply.get() != null);
        return (CC24WebResponse) reply.get();
    }

    /** A sign-in (as another device of the user would make it): its token. */
    public static String token(String user, String password) {
        return new Gson().fromJson(signIn(user, password).Data, UserInfo.class).AuthToken;
    }

    @Test
    public void operatorSignsIn() {
        CC24WebResponse reply = signIn("anna", "anna-pass");
        assertEquals(0, reply.StatusCode);
        UserInfo info = new Gson().fromJson(reply.Data, UserInfo.class);
        assertEquals("101", info.UserInfo.SubscriberId);
        assertEquals(_XmppSatus.Online, info.UserInfo.XmppStatus);
    }

    @Test
    public void wrongPasswordGivesMinus1007() {
        assertEquals(-1007, signIn("anna", "wrong").StatusCode);
    }
}
