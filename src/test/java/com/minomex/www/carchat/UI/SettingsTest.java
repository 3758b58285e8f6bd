/*
 * Tests the drawer's settings screen and the online schedule screen it opens. openSettings waits
 * until the schedule summary has text and no loading text shows, and openSchedule waits for the
 * schedule screen to load. pick taps a time button and confirms a time in the TimePickerDialog it
 * opens. The tests check that two checkboxes are stored and read back after leaving and reopening
 * settings, and that a schedule is saved, reloaded and deleted through the server. They also check
 * that invalid schedules are refused with toasts and undo reloads the form, and that a chat
 * request arriving on the schedule screen plays exactly one sound.
 */
package com.minomex.www.carchat.UI;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Layout_Activity.OnlineOfflineStrategyActivity;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the drawer: the stored switches and the online schedule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTest {

    private SettingsActivity openSettings(String user) {
        MainV2Activity main = launchSignedIn(user, user + "-pass");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity settings = app.waitFor(SettingsActivity.class);
        // The summary is empty until the schedule state loads, so both conditions together mean
        // the screen is ready to use.
        app.waitUntil("the schedule state", h -> !text(settings, R.id.txt_online_schedule_data).isEmpty() && !h.shows("Please wait..."));
        return settings;
    }

    private OnlineOfflineStrategyActivity openSchedule(SettingsActivity settings) {
        settings.findViewById(R.id.settings_online_schedule).performClick();
        OnlineOfflineStrategyActivity schedule = app.waitFor(OnlineOfflineStrategyActivity.class);
        app.waitUntil("the schedule", h -> !h.shows("Please wait..."));
        return schedule;
    }

    /** Taps a time button and sets the time in the picker it opens. */
    private void pick(OnlineOfflineStrategyActivity schedule, int button, int hour, int minute) {
        schedule.findViewById(button).performClick();
        app.run(100);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets hour and minute in 24-hour form before the positive button applies them;
        // for example, 17 and 30 later show as "17:30".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(100);
    }

    @Test
    public void siteMonitoringSwitchIsStoredAndReadBack() {
        SettingsActivity settings = openSettings("ben");
        // This account starts with no schedule and with site monitoring checked.
        assertEquals("Not set", text(settings, R.id.txt_online_schedule_data));
        CheckBox monitoring = settings.findViewById(R.id.checkbox_site_monitoring);
        assertTrue(monitoring.isChecked());
        // Monitoring is switched off and canned messages, which start unchecked, are switched on.
        // Both changes must survive leaving the screen.
        monitoring.performClick();
        ((CheckBox) settings.findViewById(R.id.checkbox_canned_message)).performClick();
        settings.onBackPressed();
        waitForMain();
        // The value is read from the custom settings storage after the return to main, so leaving
        // settings must already have stored it.
        assertFalse(CWApplication.getInstance().getStorageManager().getCustomSettings().siteMonitoring);
        ((NavigationView) app.top().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        settings = app.waitFor(SettingsActivity.class);
        assertFalse(((CheckBox) settings.findViewById(R.id.checkbox_site_monitoring)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkbox_canned_message)).isChecked());
    }

    @Test
    public void scheduleSavedLoadedAgainAndDeleted() {
        SettingsActivity settings = openSettings("anna");
        OnlineOfflineStrategyActivity schedule = openSchedule(settings);
        assertEquals("00:00", text(schedule, R.id.btn_st_weekdays));
        ((Switch) schedule.findViewById(R.id.activate_online_schedule)).setChecked(true);
        // Weekdays are set from 09:00 to 17:30; Wednesday starts checked and is then turned off.
        pick(schedule, R.id.btn_st_weekdays, 9, 0);
        pick(schedule, R.id.btn_et_weekdays, 17, 30);
        assertTrue(((ToggleButton) schedule.findViewById(R.id.t_wed)).isChecked());
        ((ToggleButton) schedule.findViewById(R.id.t_wed)).setChecked(false);
        schedule.findViewById(R.id.btn_apply_schedule).performClick();
        // Applying returns to settings, whose summary then reads "Schedule Active". Only then is
        // the success toast read.
        app.waitUntil("back on settings", h -> h.top() instanceof SettingsActivity && h.shows("Schedule Active"));
        assertEquals("Your schedule is successfully saved", ShadowToast.getTextOfLatestToast());

        schedule = openSchedule((SettingsActivity) app.top());
        // Reopening loads the saved schedule: the times as picked, Monday on, Wednesday off,
        // Saturday off, and the switch active.
        assertEquals("09:00", text(schedule, R.id.btn_st_weekdays));
        assertEquals("17:30", text(schedule, R.id.btn_et_weekdays));
        assertTrue(((ToggleButton) schedule.findViewById(R.id.t_mon)).isChecked());
        assertFalse(((ToggleButton) schedule.findViewById(R.id.t_wed)).isChecked());
        assertFalse(((ToggleButton) schedule.findViewById(R.id.t_sat)).isChecked());
        assertTrue(((Switch) schedule.findViewById(R.id.activate_online_schedule)).isChecked());

        // Delete from the menu asks first. After confirming, settings shows "Not set" and a
        // reopened schedule is back at 00:00 and inactive.
        shadowOf(schedule).clickMenuItem(R.id.menu_item_delete);
        app.waitUntil("the question", h -> h.shows("Are you sure want to delete online schedule?"));
        confirmDialog();
        app.waitUntil("back on settings", h -> h.top() instanceof SettingsActivity && h.shows("Not set"));
        assertEquals("Your schedule is successfully deleted", ShadowToast.getTextOfLatestToast());
        schedule = openSchedule((SettingsActivity) app.top());
        assertEquals("00:00", text(schedule, R.id.btn_st_weekdays));
        assertFalse(((Switch) schedule.findViewById(R.id.activate_online_schedule)).isChecked());
    }

    @Test
    public void invalidScheduleIsRefused() {
        OnlineOfflineStrategyActivity schedule = openSchedule(openSettings("carla"));
        Switch active = schedule.findViewById(R.id.activate_online_schedule);
        active.setChecked(true);
        schedule.findViewById(R.id.btn_apply_schedule).performClick();
        // An active schedule with no day chosen is refused before any time is checked.
        assertEquals("Please select weekdays or weekend", ShadowToast.getTextOfLatestToast());
        pick(schedule, R.id.btn_st_weekends, 22, 0);
        // Weekend from 22:00 to 06:00 has its start after its end, and that is refused, so a range
        // cannot cross midnight.
        pick(schedule, R.id.btn_et_weekends, 6, 0);
        schedule.findViewById(R.id.btn_apply_schedule).performClick();
        assertEquals("Weekend start time should not greater than end time", ShadowToast.getTextOfLatestToast());
        // After the app has run a while, the schedule screen must still be on top: the refusal did
        // not close it.
        app.run(300);
        assertTrue(app.top() == schedule);
        // Undo reloads the schedule, putting the weekend start back to 00:00 and the active switch
        // off.
        shadowOf(schedule).clickMenuItem(R.id.menu_item_undo);
        app.waitUntil("reloaded", h -> text(schedule, R.id.btn_st_weekends).equals("00:00") && !h.shows("Please wait..."));
        assertFalse(active.isChecked());
    }

    @Test
    public void chatRequestOnTheScheduleScreenAlertsOnce() {
        openSchedule(openSettings("anna"));
        // The hub must be connected for the server's chat request to reach the app.
        waitForHub();
        List<MediaPlayer> sounds = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the list counts the sounds the
        // alert plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        TestServer.requestChat(TestServer.visit("502", "/trucks"), "Lee", "Any trucks?");
        app.waitUntil("the alert", h -> h.shows("Lee: Any trucks?"));
        // Extra run time lets a second sound start if one were played, before the count of exactly
        // one is checked.
        app.run(500);
        assertEquals(1, sounds.size());
    }
}
