/*
 * Checks the main screen's sign-out, its press-back-twice exit, and how hub and event-bus traffic
 * appears on screen, under Robolectric against the test server. Four of the five tests start with
 * an operator signed in, and where the hub matters they wait for its connection before the server
 * acts. Events are counted by an Events recorder that a test registers before the action and
 * unregisters after its checks.
 */
package com.minomex.www.carchat.UI;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minomex.www.carchat.AppHost;
import com.minomex.www.carchat.Events;
import com.minomex.www.carchat.Layout_Activity.WebActivity;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's logout and the live events the screens show. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTest {

    /**
     * Logout is refused with a toast while no network is active. Once the network is restored, it
     * asks for confirmation, returns to sign-in and clears the stored token.
     */
    @Test
    public void logoutReturnsToSignIn() {
        MainV2Activity main = launchSignedIn("ben", "ben-pass");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network info is how the shadow reports being offline; the saved info is
        // put back before the second attempt.
        shadowOf(network).setActiveNetworkInfo(null);
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);
        drawer.performIdentifierAction(R.id.nav_logout, 0);
        app.waitUntil("the question", h -> h.shows("Are you sure want to logout?"));
        confirmDialog();
        app.waitFor(LoginV2Activity.class);
        assertEquals("You successfully signed out!", ShadowToast.getTextOfLatestToast());
        // Sign-out leaves the stored token as an empty string.
        assertEquals("", userStorage().getAuthToken());
    }

    @Test
    public void backTwiceLeaves() {
        MainV2Activity main = launchSignedIn("ben", "ben-pass");
        // Counting toasts first lets the end show that the second back press added no toast.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void visitorsChatRequestRaisesTheAlertOnce() {
        launchSignedIn("anna", "anna-pass");
        // Waiting for the hub first means the chat request can reach this device as a live event.
        waitForHub();
        Events events = Events.register();
        List<MediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        String chatId = TestServer.requestChat(TestServer.visit("501", "/vans"), "Sam", "Is the van still for sale?");
        app.waitUntil("the alert", h -> h.shows("New chat request") && h.shows("Sam: Is the van still for sale?"));
        // Extra run time lets any repeated event arrive, so a count of one shows the request was
        // posted once.
        app.run(500);
        assertEquals(1, events.count(ReadyToChat.class, r -> r.chatId.equals(chatId)));
        // The last player created is the alert sound, and it must be playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.get(sounds.size() - 1)).getState());
        events.unregister();
    }

    /**
     * A sign-in of the same operator on another device sends this one to the login screen with its
     * token cleared. A different operator can then sign in and sees his own name and a filled
     * operator list.
     */
    @Test
    public void signInElsewhereSendsThisDeviceToSignInForTheNextOperator() throws Exception {
        launchSignedIn("carla", "carla-pass");
        waitForHub();
        StartTest.signInElsewhere("carla", "carla-pass");
        LoginV2Activity login = app.waitFor(LoginV2Activity.class);
        assertEquals("", userStorage().getAuthToken());
        signIn(login, "ben", "ben-pass");
        MainV2Activity main = waitForMain();
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Ben", ((TextView) header.findViewById(R.id.operator_name)).getText().toString());
        ListView operators = main.findViewById(R.id.list_operators);
        // The adapter is null until the operators load, so both checks are needed.
        app.waitUntil("the operators", h -> operators.getAdapter() != null && operators.getAdapter().getCount() > 0);
    }

    @Test
    public void takeOverOnAnotherScreenOnlyShowsItsToast() {
        // Only the web screen is started, with no main screen behind it.
        app = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        Events events = Events.register();
        // The plain string TAKE_OVER on the default bus is the take-over event. A throwing
        // subscriber would post a SubscriberExceptionEvent, which the zero count below rules out.
        EventBus.getDefault().post("TAKE_OVER");
        app.run(100);
        assertEquals("Chat take over", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events.count(SubscriberExceptionEvent.class, e -> true));
        events.unregister();
    }
}
