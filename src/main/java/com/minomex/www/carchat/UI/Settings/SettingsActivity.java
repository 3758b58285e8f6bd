/*
 * Shows the settings screen: the online schedule label and two checkboxes, one for site monitoring
 * and one for canned messages. onCreate binds the views, sets up the toolbar and creates the
 * presenter. Every onResume calls presenter.init, which may show a loading dialog and then calls
 * back populateSettings, and each checkbox change is written to storage through the presenter.
 * Between onStart and onStop the activity is registered on the default EventBus and forwards
 * IMessageContract and String events to a ViewOperation created for that span.
 */
package com.minomex.www.carchat.UI.Settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Layout_Activity.OnlineOfflineStrategyActivity;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends AppCompatActivity implements SettingsContract.ISettingsView {


    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;
    @BindView(R.id.txt_online_schedule_data)
    TextView txtOnlineSchedule;
    @BindView(R.id.checkbox_site_monitoring)
    CheckBox chkSiteMonitoring;
    @BindView(R.id.checkbox_canned_message)
    CheckBox chkCannedMessage;
    private String title = "Settings";
    /**
     * Valid only from onStart to onStop. The event handlers use it without a null check, which
     * holds because the bus registration spans the same window.
     */
    private ViewOperation viewOperation;
    /**
     * Each showLoading overwrites this field, so hideLoading reaches only the most recently
     * created dialog.
     */
    private ProgressDialog progressDialog;

    private SettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView so the bound ids exist; the annotated fields stay null until
        // this runs.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        // populateSettings later calls setChecked, which fires these listeners when the state
        // changes and so writes the loaded value straight back to storage.
        chkSiteMonitoring.setOnCheckedChangeListener(siteMonitoringCheckedChangedListener);
        chkCannedMessage.setOnCheckedChangeListener(cannedMessageCheckedChangedListener);
        // Created before onResume, where presenter.init first runs, so the listeners never see a
        // null presenter.
        presenter = new SettingsPresenter(this, CWApplication.getInstance().getStorageManager());
    }

    @Override
    public void showLoading(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Not cancelable: the back key cannot close it, only hideLoading can.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Tolerates hideLoading before any showLoading, as when onDestroy runs without a fetch
        // having started.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void populateSettings(CustomSettings settings) {
        txtOnlineSchedule.setText(settings.onlineSchedule);
        chkSiteMonitoring.setChecked(settings.siteMonitoring);
        chkCannedMessage.setChecked(settings.scriptedResponse);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled, yet true is returned for every item, so each menu
        // event is consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void openONFStrategy(View view) {
        Intent intent = new Intent(this, OnlineOfflineStrategyActivity.class);
        // If an OnlineOfflineStrategyActivity already exists in this task, the activities above it
        // are finished instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    CompoundButton.OnCheckedChangeListener siteMonitoringCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setSiteMonitoringEnabled(isChecked);
        }
    };

    CompoundButton.OnCheckedChangeListener cannedMessageCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setScriptedResponseDelayEnabled(isChecked);
        }
    };

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract data){
        viewOperation.processSignalRDataForView(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event){
        viewOperation.generalEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created before register so that no event can arrive while viewOperation is null.
        viewOperation = new ViewOperation(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewOperation.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the application-wide foreground flag that onResume sets.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
        // Runs on every resume. The server fetch happens only until it has once succeeded; after
        // that, init just reloads local settings.
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the window is torn down.
        hideLoading();
        super.onDestroy();
    }
}
