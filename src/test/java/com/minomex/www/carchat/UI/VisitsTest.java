/*
 * Signs in, shows the Visits tab and feeds visits through TestServer, then reads the visit list's
 * rows to check what the app shows as visitors arrive, browse and leave. row waits for a visitor's
 * name, scrolls to it and returns its on-screen view. position finds a row's index by visitorName
 * and doubles as a presence test. Other tests open a visitor's details, block a visitor through
 * the three-step block screen, and narrow the list on the filter screen through pick. One test
 * calls loadUnknownSessionsVisit directly and checks the cached visit it fills in.
 */
package com.minomex.www.carchat.UI;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItemsFilter;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.Layout_Activity.BaseFilterUIActivity;
import com.minomex.www.carchat.Layout_Activity.FilterVisitActivity;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorVisitData;
import com.minomex.www.carchat.Models._Enum._BrowserPlatformType;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Main.MainTask;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Visitor.BlockVisitorActivity;
import com.minomex.www.carchat.UI.Visitor.VisitDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Visits tab: live visits, a visitor's details, blocking a visitor, the visit filter. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest extends ScreenTest {

    @Test
    public void arrivingVisitorShowsInTheTabAndLeaves() {
        visitsTab();
        // The first argument picks the site: in these tests 501 visits show harborauto.example and
        // 502 visits harbortrucks.example. Then come a page path and name/value pairs, and the
        // returned session id is used for the later browse and leave calls.
        String session = TestServer.visit("501", "/used/suv", "name", "Kiri", "country", "Canada", "device", "1", "browser", "Firefox");
        View row = row("Kiri");
        assertEquals("Kiri", text(row, R.id.visitor_name_site_details));
        assertEquals("New Visitor", text(row, R.id.visitor_status_details));
        assertEquals("harborauto.example", text(row, R.id.subscriber_name));
        assertEquals("/used/suv", text(row, R.id.site_url));
        // Device 1 and browser Firefox must show the mobile and Firefox icons, checked through the
        // drawable resource each image was created from.
        assertEquals(R.drawable.mobile48x48, shadowOf(((ImageView) row.findViewById(R.id.img_visitor_platform)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.firefox48x48, shadowOf(((ImageView) row.findViewById(R.id.img_visitor_browser_type)).getDrawable()).getCreatedFromResId());
        TestServer.browse(session, "/used/suv/42");
        // The row is looked up again inside the wait, because the list may rebuild its row views
        // when the page count changes.
        app.waitUntil("the second page", h -> text(row("Kiri"), R.id.visitor_page_count).equals("2 pages"));
        TestServer.leave(session);
        // Leaving removes the row entirely, so the wait ends when position finds no match.
        app.waitUntil("Kiri gone", h -> position(list(), "Kiri") < 0);
    }

    @Test
    public void siteMonitoringOffShowsTheNotice() {
        CustomSettings off = new CustomSettings();
        off.siteMonitoring = false;
        // The settings are stored before launch, so the app finds monitoring off when it starts.
        CWApplication.getInstance().getStorageManager().setCustomSettings(off);
        launchSignedIn("ben", "ben-pass");
        app.waitUntil("the notice", h -> h.shows("Please turn on Site Monitoring from Settings"));
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void visitorInfoShowsTheVisit() {
        visitsTab();
        TestServer.visit("502", "/trucks", "name", "Lee Park", "ip", "203.0.113.7", "city", "Austin", "state", "TX", "country", "United States");
        View row = row("Lee Park");
        // Clicking the row expands it; the app is run for a while before the expandable section is
        // checked as visible.
        list().performItemClick(row, position(list(), "Lee Park"), 0);
        app.run(400);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_layout_visit_expandable).getVisibility());
        row.findViewById(R.id.layout_visitor_info).performClick();
        VisitDetailActivity detail = app.waitFor(VisitDetailActivity.class);
        // The detail screen shows LP, the initials of Lee Park, and the city, state and country
        // joined with commas.
        assertEquals("LP", text(detail.getWindow().getDecorView(), R.id.txt_s_name));
        assertEquals("203.0.113.7", text(detail.getWindow().getDecorView(), R.id.txt_ip));
        assertEquals("Harbor Auto Group", text(detail.getWindow().getDecorView(), R.id.txt_subscriber_name));
        assertTrue(app.shows("harbortrucks.example") && app.shows("/trucks") && app.shows("Austin, TX, United States"));
    }

    @Test
    public void blockNeedsACommentAndSendsIt() {
        visitsTab();
        String session = TestServer.visit("501", "/deals", "name", "Maxine", "ip", "198.51.100.9");
        row("Maxine").findViewById(R.id.layout_block_visitor).performClick();
        BlockVisitorActivity block = app.waitFor(BlockVisitorActivity.class);
        app.run(100);
        // The first next, with no comment typed, must be refused with a toast and stay on the
        // block screen.
        next(block);
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
        // Choosing a week is what later shows as 7 day(s) and is sent to the server as a duration
        // of 7.
        block.findViewById(R.id.week).performClick();
        ((EditText) block.findViewById(R.id.block_comment)).setText("Spam links");
        next(block);
        app.waitUntil("the summary", h -> h.shows("7 day(s)") && h.shows("Spam links") && h.shows("198.51.100.9"));
        // The third next sends the block and returns to the main screen.
        next(block);
        waitForMain();
        assertEquals("Visitor successfully blocked.", ShadowToast.getTextOfLatestToast());
        // Reads what the server received for this session's block request.
        JsonObject sent = TestServer.block(session);
        assertEquals("Spam links", sent.get("comments").getAsString());
        assertEquals(6, sent.get("blockType").getAsInt());
        assertEquals(7, sent.get("duration").getAsInt());
    }

    @Test
    public void filterNarrowsTheList() {
        MainV2Activity main = visitsTab();
        TestServer.visit("501", "/a", "name", "Nia");
        TestServer.visit("502", "/b", "name", "Oto");
        row("Nia");
        row("Oto");
        main.findViewById(R.id.visit_filter).performClick();
        FilterVisitActivity filter = app.waitFor(FilterVisitActivity.class);
        // Choosing Harbor Auto Group and then its site harbortrucks.example keeps only the 502
        // visits, so Nia at 501 is filtered out and Oto stays.
        pick(filter, R.id.filter_subscriber_row, "Harbor Auto Group");
        pick(filter, R.id.filter_site_row, "harbortrucks.example");
        assertEquals("harbortrucks.example", text(filter.getWindow().getDecorView(), R.id.txt_site_name_filter_data));
        filter.findViewById(R.id.filter_apply).performClick();
        waitForMain();
        app.waitUntil("Nia filtered out", h -> position(list(), "Nia") < 0 && position(list(), "Oto") >= 0);
        // After the two picks, the filter count shows 2.
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.visit_filter_count));
    }

    @Test
    public void unknownSessionLoadKeepsTheVisitsDateAndDevice() {
        String token = SignInTest.token("ben", "ben-pass");
        String session = TestServer.visit("502", "/vans", "name", "Ida", "device", "3"), other = TestServer.visit("501", "/");
        // Called directly, with no screen involved, passing a signed-in token and both session ids
        // in a mutable list; the third argument is null.
        new MainTask().loadUnknownSessionsVisit(token, new ArrayList<>(Arrays.asList(session, other)), null);
        HashMap<String, RealtimeVisitorVisitData> visits = DataCacheManager.getInstance().getRealtimeVisitorsData();
        // The visit reaches the shared cache asynchronously, so the test polls until its session
        // key appears.
        TestServer.waitFor("Ida's visit", () -> visits.containsKey(session));
        // Device 3 is read back as IPad, and the visit's entry time must be filled in.
        assertEquals(_BrowserPlatformType.IPad, visits.get(session).device);
        assertNotNull(visits.get(session).siteEntryTime);
        // The application's list of unknown session ids must hold both ids in the order they were
        // passed.
        assertEquals(Arrays.asList(session, other), CWApplication.getInstance().getUnknownSessionIDs());
    }

    /** Signs anna in and shows the Visits tab. */
    private MainV2Activity visitsTab() {
        MainV2Activity main = launchSignedIn("anna", "anna-pass");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        return main;
    }

    /** On the filter screen, opens a row's choices, ticks one and goes back. */
    private void pick(FilterVisitActivity filter, int rowId, String choice) {
        filter.findViewById(rowId).performClick();
        BaseFilterUIActivity choices = app.waitFor(BaseFilterUIActivity.class);
        ListView options = choices.findViewById(R.id.base_filter_list);
        // Every option whose name matches is clicked, with no view passed to the click.
        for (int i = 0; i < options.getCount(); i++)
            if (((VisitItemsFilter) options.getItemAtPosition(i)).name.equals(choice)) options.performItemClick(null, i, 0);
        // Back closes the choices and returns to the filter screen, which is waited for so the
        // next pick or the apply tap finds it on top.
        choices.onBackPressed();
        app.waitFor(FilterVisitActivity.class);
    }

    private void next(BlockVisitorActivity block) {
        ((Toolbar) block.findViewById(R.id.toolbar_layout)).getMenu().performIdentifierAction(R.id.block_visitor_next, 0);
        app.run(100);
    }

    private ListView list() {
        // Read from whichever screen is on top, so after returning from another screen the current
        // list is used.
        return app.top().findViewById(R.id.lv_visitor_info);
    }

    /** The visitor's row in the list, once it shows. */
    private View row(String name) {
        app.waitUntil(name + "'s visit", h -> position(list(), name) >= 0);
        ListView list = list();
        int p = position(list, name);
        // Scrolls the row into view. After the run, the child index is the position minus the
        // first visible position; for example, position 12 with 9 first visible gives child 3.
        list.setSelection(p);
        app.run(100);
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(((VisitItems) list.getItemAtPosition(i)).visitorName)) return i;
        // -1 means no row has that visitorName; callers use the result both as an index and as a
        // presence test.
        return -1;
    }

    private static String text(View in, int id) {
        // The view found under the id must be a TextView, or the cast fails.
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
