package com.minomex.www.carchat;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;

/**
 * How the app is started here: in its host (AppHost, on Robolectric), against a running stand-in
 * server. Not part of the test run (the name matches none of surefire's test patterns); run it with
 *
 *   mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false \
 *       -Dcarchat.server=http://127.0.0.1:8080/ -Dcarchat.user=anna -Dcarchat.password=anna-pass
 *
 * It starts the launcher, signs in with carchat.user / carchat.password when the sign-in screen
 * comes, and prints each screen it reaches (title and the texts it shows, dialogs and alerts
 * included) whenever that changes, and each toast; on the main screen it also opens the drawer once.
 * It stops after carchat.seconds seconds (default 20).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        assertNotNull("set -Dcarchat.server=http://127.0.0.1:<port>/ (the stand-in's address)", System.getProperty("carchat.server"));
        String user = System.getProperty("carchat.user", "anna"), password = System.getProperty("carchat.password", "anna-pass");
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("carchat.seconds", "20"));

        AppHost app = AppHost.launch();
        Activity signedIn = null, drawerShown = null;
        String shown = "", toast = null;
        while (System.currentTimeMillis() < end) {
            app.run(200);
            Activity top = app.top();
            if (top instanceof LoginV2Activity && top != signedIn) {
                signedIn = top;
                System.out.println(shown = app.describe());
                System.out.println("(signing in as " + user + ")");
                ScreenTest.signIn((LoginV2Activity) top, user, password);
            } else if (top instanceof MainV2Activity && top != drawerShown) {
                drawerShown = top;
                app.run(1000);
                DrawerLayout drawer = top.findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START, false);
                System.out.println("(drawer opened)\n" + app.run(500).describe());
                drawer.closeDrawer(GravityCompat.START, false);
                app.run(500);
            }
            String now = app.describe();
            if (!now.equals(shown)) System.out.println(shown = now);
            String t = ShadowToast.getTextOfLatestToast();
            if (t != null && !t.equals(toast)) System.out.println("(toast) " + (toast = t));
        }
        app.quit();
    }
}
