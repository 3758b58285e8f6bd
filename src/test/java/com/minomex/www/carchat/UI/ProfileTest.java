/*
 * Covers the profile screen, opened from the navigation drawer's header, and the About screen,
 * opened from the drawer menu. openProfile signs in and taps the header. changeTo taps a status
 * radio button, confirms it in the bottom sheet, and waits for both the result toast and the sheet
 * to close. The presence test checks that the new status reaches user storage and the drawer
 * header, and that reopening the profile shows it checked. The picture test grants permissions,
 * answers the image chooser with a content URI that serves fixed bytes, and reads the uploaded
 * file back from its URL. The About test checks the version text, the feedback mail intent and the
 * two web pages.
 */
package com.minomex.www.carchat.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Layout_Activity.AboutActivity;
import com.minomex.www.carchat.Layout_Activity.WebActivity;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (drawer header) and About (drawer). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTest {

    private ProfileActivity openProfile(String user) {
        // The passwords in these tests follow the user name plus "-pass" pattern.
        MainV2Activity main = launchSignedIn(user, user + "-pass");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).performClick();
        // Tapping the first header view of the drawer opens the profile.
        return app.waitFor(ProfileActivity.class);
    }

    /** Taps a status and confirms it in the sheet; waits for the answer. */
    private void changeTo(ProfileActivity profile, int radio, String status) {
        profile.findViewById(radio).performClick();
        // The sheet's wording is matched exactly as the app phrases it, grammar included, before
        // confirm is tapped.
        assertTrue(app.shows("You have about to change your status to " + status));
        profile.findViewById(R.id.bs_txt_confirm).performClick();
        // The toast alone is not enough. The wait also needs "Confirm" gone from the screen, so
        // the next step never acts while the sheet is still up.
        app.waitUntil("the answer", h -> ("You are " + status).equals(ShadowToast.getTextOfLatestToast()) && !h.shows("Confirm"));
    }

    @Test
    public void presenceChangesThroughTheSheet() {
        ProfileActivity profile = openProfile("ben");
        assertEquals("Ben Ortiz", ((TextView) profile.findViewById(R.id.operator_full_name)).getText().toString());
        // app.describe() is passed as the failure message so a failed check reports what the
        // screen showed.
        assertTrue(app.describe(), profile.<RadioButton>findViewById(R.id.radio_online).isChecked());
        changeTo(profile, R.id.radio_busy, "Busy");
        // The new status must reach user storage, not only the radio buttons.
        assertEquals(_XmppSatus.Busy, userStorage().getUserInfo().UserInfo.XmppStatus);
        // Back on the main screen, the drawer header must show the new status text. Reopening the
        // profile must then show Busy checked.
        profile.onBackPressed();
        MainV2Activity main = waitForMain();
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Busy", ((TextView) header.findViewById(R.id.operator_status)).getText().toString());
        header.performClick();
        profile = app.waitFor(ProfileActivity.class);
        assertTrue(profile.<RadioButton>findViewById(R.id.radio_busy).isChecked());
        // Changing back to Online runs the reverse direction through the same sheet.
        changeTo(profile, R.id.radio_online, "Online");
    }

    @Test
    public void pictureIsUploaded() throws Exception {
        ProfileActivity profile = openProfile("anna");
        profile.findViewById(R.id.upload_pic).performClick();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Permissions are granted on the shadow application. The result callback is then invoked
        // by hand with both permissions granted, and after a short run an image chooser is
        // expected.
        shadowOf(profile.getApplication()).grantPermissions(perms);
        profile.onRequestPermissionsResult(123, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.run(100);
        Intent chooser = chooser();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A small fixed byte array; the test only checks that the same bytes come back from the
        // uploaded file's URL.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these bytes for the picked URI, so the app reads them
        // as if from the device's media.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
        // Delivers RESULT_OK with the URI as data, as the answer to the chooser the app started.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        waitForToast("Profile picture changed");

        // The new URL must be the same in the in-memory user info and in stored user info, and it
        // ends with the user's jpeg name.
        String url = CWApplication.getInstance().getUserInfo().UserInfo.ImageURL;
        assertTrue(url, url.endsWith("/profile/anna.jpeg"));
        assertEquals(url, userStorage().getUserInfo().UserInfo.ImageURL);
        // Downloads the file from the URL the server returned, proving the server kept exactly the
        // uploaded bytes. readAllBytes needs Java 9 or later.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void aboutShowsItsVersionAndLinks() {
        MainV2Activity main = launchSignedIn("carla", "carla-pass");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutActivity about = app.waitFor(AboutActivity.class);
        assertEquals("Version 5.2.0.2", ((TextView) about.findViewById(R.id.version_text)).getText().toString());

        about.findViewById(R.id.send_feedback).performClick();
        app.run(100);
        // The feedback action wraps a VIEW intent with a mailto URI in a chooser; the subject is
        // fixed and the body empty.
        Intent mail = chooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@carchat.example?subject=Feedback&body=", mail.getDataString());

        about.findViewById(R.id.about_terms).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        assertEquals("https://www.carchat.example/TermsOfUse", web.getIntent().getStringExtra("url"));
        // Going back from the terms page returns to About, and the privacy link is tapped on the
        // About screen that waitFor returns.
        web.onBackPressed();
        app.waitFor(AboutActivity.class).findViewById(R.id.about_privacy).performClick();
        web = app.waitFor(WebActivity.class);
        // The web screen receives its title and URL as intent extras.
        assertEquals("Privacy Policy", web.getIntent().getStringExtra("title"));
        assertEquals("https://www.carchat.example/PrivacyPolicy", web.getIntent().getStringExtra("url"));
    }
}
