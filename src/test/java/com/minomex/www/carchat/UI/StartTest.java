/*
 * Drives the app from launch through AppHost and checks where it ends up. The tests cover the
 * sign-in screen, the main screen's drawer header and tabs, the force sign-in dialog, a stored
 * session going straight to the main screen, an unknown token being cleared, and the two web pages
 * opened from the sign-in links. Sign-ins from a second device are made by posting JSON straight
 * to the test server's login endpoint with post, which signInElsewhere wraps for other tests to
 * use.
 */
package com.minomex.www.carchat.UI;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minomex.www.carchat.AppHost;
import com.minomex.www.carchat.Layout_Activity.WebActivity;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Splash.SplashV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, sign-in, force sign-in, a stored or unknown token, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTest {

    @Test
    public void signInReachesTheMainScreen() {
        app = AppHost.launch();
        LoginV2Activity login = app.waitFor(LoginV2Activity.class);
        // The sign-in button starts disabled, before any user ID or password has been typed.
        assertFalse(login.findViewById(R.id.btn_login_v2).isEnabled());
        signIn(login, "anna", "anna-pass");
        // The operator's name and status are read from the first header view of the main screen's
        // navigation drawer.
        View header = ((NavigationView) waitForMain().findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Anna", ((TextView) header.findViewById(R.id.operator_name)).getText().toString());
        assertEquals("Online", ((TextView) header.findViewById(R.id.operator_status)).getText().toString());
        assertTrue(app.describe(), app.shows("Chats") && app.shows("Visits"));
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        app = AppHost.launch();
        signIn(app.waitFor(LoginV2Activity.class), "anna", "wrong");
        app.waitUntil("the error", h -> h.shows("Incorrect user ID/password provided."));
        assertTrue(app.top() instanceof LoginV2Activity);
    }

    @Test
    public void forceSignInTakesOverTheOtherDevice() throws Exception {
        // Signs carla in from another device first, so the app's own sign-in finds an existing
        // session and has to ask before forcing.
        post("carla", "carla-pass", false, null);
        app = AppHost.launch();
        signIn(app.waitFor(LoginV2Activity.class), "carla", "carla-pass");
        app.waitUntil("the dialog", h -> h.shows("You are logged in on another device."));
        confirmDialog();
        waitForMain();
    }

    @Test
    public void storedTokenStartsOnTheMainScreen() {
        launchSignedIn("ben", "ben-pass");
        // Comparing the exact list of opened screens proves the sign-in screen never appeared and
        // splash went straight to main.
        assertEquals(Arrays.asList(SplashV2Activity.class, MainV2Activity.class), app.opened);
    }

    @Test
    public void unknownTokenGoesToSignIn() {
        storeSession("ben", "ben-pass");
        // Replaces the stored token with one the server does not know, so the app must fall back
        // to sign-in and clear the stored token to an empty string.
        userStorage().storeAuthToken("no-such-token");
        app = AppHost.launch();
        app.waitFor(LoginV2Activity.class);
        assertEquals("", userStorage().getAuthToken());
    }

    @Test
    public void linksOpenTheirWebPages() {
        app = AppHost.launch();
        app.waitFor(LoginV2Activity.class).findViewById(R.id.login_forgot_password).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        assertEquals("Forgot Password", web.getSupportActionBar().getTitle());
        assertEquals(web.getString(R.string.forgot_password_url),
                shadowOf((WebView) web.findViewById(R.id.web_view_activity)).getLastLoadedUrl());
        // Going back must return to the sign-in screen, where the second link is then tapped.
        web.onBackPressed();
        app.waitFor(LoginV2Activity.class).findViewById(R.id.login_privacy_policy).performClick();
        assertEquals("Privacy Policy", app.waitFor(WebActivity.class).getSupportActionBar().getTitle());
    }

    /** Signs in from another device, forcing it when the user is signed in here. */
    static void signInElsewhere(String user, String password) throws Exception {
        JsonObject reply = post(user, password, false, null);
        // When the first reply's StatusCode is 10, a second, forced post is sent with the
        // AuthToken parsed from Data, which holds JSON as a string rather than as an object.
        if (reply.get("StatusCode").getAsInt() == 10)
            post(user, password, true, new JsonParser().parse(reply.get("Data").getAsString()).getAsJsonObject().get("AuthToken").getAsString());
    }

    /** A sign-in as another device sends it; the reply. */
    private static JsonObject post(String user, String password, boolean force, String token) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("username", user);
        json.addProperty("password", password);
        // Every post here uses this fixed device ID, so the server sees these sign-ins as coming
        // from a device other than the app under test.
        json.addProperty("deviceId", "another-phone");
        json.addProperty("forceLogin", force);
        json.addProperty("authToken", token);
        return TestServer.rest("POST", "CC24UserService/json/Mobile/Login/", json.toString());
    }
}
