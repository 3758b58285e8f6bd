/*
 * Screen that shows a web page in a WebView under a toolbar title. Title and url come from the
 * launching intent's "title" and "url" extras, or from saved state after recreation. onCreate
 * binds the views and fills the two fields through init. It then sets the title, enables
 * JavaScript, installs WebviewClient with the progress bar, and loads the url. While started,
 * EventBus messages are passed to ViewOperation, and the app's foreground flag follows resume and
 * pause.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.WebviewClient;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private WebView webView;
    private ViewOperation viewOperation;
    private ProgressBar progressBar;
    private String title = "", url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        viewOperation = new ViewOperation(this);
        //bind Appcompat Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        // bind Webview
        webView = (WebView) findViewById(R.id.web_view_activity);
        progressBar = (ProgressBar) findViewById(R.id.web_view_progress);

        setSupportActionBar(mToolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // Must run before setTitle and loadUrl below, which read the fields it fills.
        init(savedInstanceState);

        ab.setTitle(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebviewClient(progressBar));
        webView.loadUrl(url);
    }

    private void init(Bundle savedInstanceState) {
        // With no saved state both values come from extras, or stay empty when there are none. On
        // recreation each saved key is checked separately, so a missing one keeps its empty
        // default.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                title = "";
                url = "";
            } else {
                title = extras.getString("title");
                url = extras.getString("url");
            }
        } else {
            Serializable pTitle = savedInstanceState.getSerializable("title");
            if (pTitle != null) {
                title = (String) pTitle;
            }
            Serializable pUrl = savedInstanceState.getSerializable("url");
            if (pUrl != null) {
                url = (String) pUrl;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so init can restore both values after recreation.
        outState.putSerializable("title", title);
        outState.putSerializable("url", url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections are consumed; only Home navigates
        // back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void  onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract iMessageContract) {
        viewOperation.processSignalRDataForView(iMessageContract);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        viewOperation.generalEvent(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers receive events only between onStart and onStop, and ThreadMode.MAIN delivers
        // them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not in the foreground while paused; onResume sets it back.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
    }
}
