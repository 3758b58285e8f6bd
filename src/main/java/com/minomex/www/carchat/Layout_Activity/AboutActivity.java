package com.minomex.www.carchat.Layout_Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AboutActivity shows the app version, sends feedback and opens the
 * terms of use and privacy policy pages.
 */
public class AboutActivity extends AppCompatActivity {
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;
    @BindView(R.id.send_feedback)
    Button sendFeedback;

    private String title = "About";

    private ViewOperation viewOperation;


    /**
     * Called when the activity is first created.  This is where you should do
     * all of your normal static set up to create views, bind data to lists, and
     * so on.  This method is passed a Bundle object containing the activity's
     * previous state, if there was one.  ( Bundle == null )
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise
     *                           it is null.</i></b>
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);  //Set About Us layout
        ButterKnife.bind(this);

        versionText.setText("Version 5.2.0.2");

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // This must follow setSupportActionBar, which makes getSupportActionBar return this
        // toolbar rather than null.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        // This is created in onCreate, before onStart registers with EventBus, so both event
        // handlers can rely on it being set.
        viewOperation = new ViewOperation(this);
    }

    @OnClick(R.id.send_feedback)
    public void sendFeedback() {
        String mailto = getResources().getString(R.string.mail_to);
        // The mail_to string starts the URI, so it has to be a full mailto: address for mail apps
        // to match ACTION_VIEW. The subject is fixed and the body is empty.
        Uri uri = Uri.parse(mailto + "?subject=" + "Feedback" + "&body=" + "");

        Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
        emailIntent.setData(uri);
        // With an empty chooser title, the user picks the mail app each time.
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * <p>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, not only Home.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.  The default implementation simply finishes the current activity.
     * You can override this to do whatever you want.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on the main thread because viewOperation updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract iMessageContract) {
        viewOperation.processSignalRDataForView(iMessageContract);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String aMessage) {
        viewOperation.generalEvent(aMessage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while stopped are not
        // delivered here. EventBus throws if the same subscriber registers twice, so register and
        // unregister must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The single View parameter matches the signature Android requires for a click handler
     * declared in a layout.
     */
    public void openTermsOfUse(View v) {
        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
        String url = getResources().getString(R.string.terms_of_use);
        String title = "Terms Of Use";
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // With CLEAR_TOP and SINGLE_TOP, a WebActivity already in the task is reused and gets the
        // new title and url through onNewIntent instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void openPrivacyPolicy(View v) {
        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
        String url = getResources().getString(R.string.privacy_policy_url);
        String title = "Privacy Policy";
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When moving between activities, the next one's onResume runs after this onPause. The
        // flag therefore ends true while any of them is visible.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
    }
}
