/*
 * Shows a read-only detail page for one visit. The visit is parsed from the JSON "data" extra in
 * onCreate, and loadData copies its fields into the bound views. Between onStart and onStop the
 * activity is registered on the default EventBus. It forwards IMessageContract events and String
 * events to a ViewOperation that is rebuilt on each start. onResume and onPause mark the
 * application as in the foreground or not.
 */
package com.minomex.www.carchat.UI.Visitor;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitDetailActivity extends AppCompatActivity {

    /**
     * Formats as hour, minutes and AM/PM; for example, 14:05 becomes "2:05 PM".
     * SimpleDateFormat.format(Object) accepts a Date or a Number of epoch milliseconds.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    @BindView(R.id.txt_s_name)
    TextView txtSingleName;

    @BindView(R.id.txt_full_name)
    TextView txtFullName;

    @BindView(R.id.txt_ip)
    TextView txtIP;

    @BindView(R.id.txt_visitor_type)
    TextView txtVisitorType;

    @BindView(R.id.country_type)
    ImageView imgCountryType;

    @BindView(R.id.device_type)
    ImageView imgDeviceType;

    @BindView(R.id.browser_type)
    ImageView imgBrowserType;

    @BindView(R.id.txt_subscriber_name)
    TextView txtSubscriberName;

    @BindView(R.id.txt_site_name)
    TextView txtSiteName;

    @BindView(R.id.txt_site_url)
    TextView txtSiteUrl;

    @BindView(R.id.txt_site_entry_time)
    TextView txtSiteEntryTime;

    @BindView(R.id.txt_site_pages)
    TextView txtSitePageCount;

    @BindView(R.id.txt_location)
    TextView txtLocation;

    private ViewOperation viewOperation;
    private VisitItems visitItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_detail);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.title_visit_info));

        //get data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("data");
            visitItems = new Gson().fromJson(data, VisitItems.class);
        }
        // Runs after ButterKnife.bind because loadData writes into the bound views.
        loadData();

    }


    /**
     * load data to each view
     */
    private void loadData() {

        String shortName = getShortName();
        txtSingleName.setText(shortName);
        txtFullName.setText(visitItems.visitorName);
        txtIP.setText(visitItems.ip.trim());


        String cStatus = visitItems.chatStatus;
        String vType = "";
        // An empty status, "None" or "Chat Ended" falls back to the visit status; any other chat
        // status, such as an active chat, is shown instead.
        if (cStatus.equals("") || cStatus.equals("None") || cStatus.equals("Chat Ended")) {
            vType = visitItems.visitStatus;
        } else {
            vType = cStatus;
        }


        txtVisitorType.setText(vType);

        // These three fields are used as drawable resource IDs.
        imgCountryType.setImageResource(visitItems.flag);
        imgDeviceType.setImageResource(visitItems.deviceType);
        imgBrowserType.setImageResource(visitItems.browserType);

        txtSubscriberName.setText(visitItems.subscriberNameAltr);
        txtSiteName.setText(visitItems.siteName);
        txtSiteUrl.setText(visitItems.currentPage);

        txtSiteEntryTime.setText(SIMPLE_DATE_FORMAT.format(visitItems.pageEntryTime));
        txtSitePageCount.setText(visitItems.pageCount);

        txtLocation.setText(visitItems.address);
    }

    /**
     * Builds initials from the first letters of the space-separated words and keeps at most two of
     * them. For example, "Ann Marie Lee" gives "AML", which becomes "AM", and a one-word name
     * gives a single letter.
     */
    private String getShortName() {
        String shortName = "";
        String[] names = visitItems.visitorName.split(" ");
        for (String firstNameChar : names) {
            // repeated or leading spaces leave empty parts
            if (!firstNameChar.isEmpty()) {
                shortName += firstNameChar.charAt(0);
            }
        }

        if (shortName.length() > 2) {
            shortName = shortName.substring(0, 2);
        }

        return shortName;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * MAIN delivery puts the handler on the UI thread, so the ViewOperation can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract signalRData) {
        viewOperation.processSignalRDataForView(signalRData);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        viewOperation.generalEvent(message);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Created before register so that no delivered event finds it unset.
        viewOperation = new ViewOperation(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means a stopped activity receives no events until onStart registers
        // it again.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        CWApplication.getInstance().setApplicationForeground(true);
        super.onResume();
    }


    @Override
    protected void onPause() {
        CWApplication.getInstance().setApplicationForeground(false);
        super.onPause();
    }
}
