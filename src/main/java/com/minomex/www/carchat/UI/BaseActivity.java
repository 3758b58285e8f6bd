/*
 * Base activity that gives screens toast, alert and progress-dialog helpers and ties them into
 * app-wide event delivery. Between onStart and onStop it owns a ViewOperation and an EventBus
 * registration, and main-thread subscribers forward incoming IMessageContract and String events to
 * that ViewOperation. onResume and onPause set and clear the application's foreground flag.
 */
package com.minomex.www.carchat.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the one progress dialog currently shown, or null; showProgress and dismissProgress
     * keep it in sync.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Created anew on every onStart and used by both event handlers.
     */
    private ViewOperation viewOperation;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void showToastShortTime(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToastLongTime(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    protected void showProgress(String message) {
        // Any dialog already open is dismissed first, so only one progress dialog exists at a
        // time.
        if (progressDialog != null) {
            dismissProgress();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a repeated call does nothing and showProgress starts fresh.
            progressDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ViewOperation is built before EventBus registration so that it exists by the time an
        // event handler can run.
        viewOperation = new ViewOperation(this);
        EventBus.getDefault().register(this);
        AppUtils.registerNetworkService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Teardown mirrors onStart, so events stop reaching this activity while it is not started.
        viewOperation.unregister();
        EventBus.getDefault().unregister(this);
        AppUtils.unregisterNetworkService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract data) {
        // Runs on the main thread per the subscription, so the view code can touch UI directly.
        viewOperation.processSignalRDataForView(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        viewOperation.generalEvent(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Every other item is also reported as handled, so it is not passed on to the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
