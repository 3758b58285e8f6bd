/*
 * Shows an HTML info message taken from the launching intent and, when the user taps the confirm
 * menu item, asks the server to set the operator to the status number from the same intent.
 * onCreate binds the views, sets up the toolbar and storage, fills the text from the extras, then
 * caches the application's UserInfo and its nested CWUserInfo. The Retrofit callback later changes
 * and saves that cached object. After a successful change to Offline, open chats that are not in
 * take-over mode are ended before the screen closes. While started, the activity listens on the
 * default EventBus and passes SignalR data and string events to a ViewOperation.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Operator.CWUserInfo;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeStatusInfoActivity extends AppCompatActivity {
    private static final String TAG = ChangeStatusInfoActivity.class.getSimpleName();

    /**
     * Both views are set by ChangeStatusInfoActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    @BindView(R.id.info_text) TextView txtInfoText;

    private String title = "Info";
    private String infoText;
    private ProgressDialog progressDialog;
    private ViewOperation viewOperation;
    private ChatStorageHelper chatStorageHelper;
    /**
     * Status number read from the "cStatus" extra; getInt yields 0 when the key is absent. On
     * success it is used as an ordinal into _XmppSatus.
     */
    private int cStatus;
    /**
     * The application-wide user object; cwUserInfo points into it, so setting
     * cwUserInfo.XmppStatus changes what userInfo stores and publishes.
     */
    private UserInfo userInfo;
    private CWUserInfo cwUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_status_info);

        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout and throws if a required id is missing.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        // The cast relies on the factory returning a ChatStorageHelper for the CHAT type.
        chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        viewOperation = new ViewOperation(this);

        // Runs after bind because it writes into txtInfoText.
        init();

        // Read after init, but only the network callback uses it, and that cannot run before the
        // user confirms.
        userInfo = CWApplication.getInstance().getUserInfo();
        cwUserInfo = userInfo.UserInfo;
    }

    private void init() {
        Bundle extra = getIntent().getExtras();
        if(extra != null){
            cStatus =  extra.getInt("cStatus");
            infoText = extra.getString("infoText");
            txtInfoText.setText(Html.fromHtml(infoText));
        } else {
            // With no extras, cStatus keeps its default of 0, and that is the value a later
            // confirm sends.
            txtInfoText.setText("Please try again later");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_status, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.status_confirm:
                //confirm
                changeOpStatus(cStatus);
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Shows a non-cancelable dialog and enqueues the request, so this returns at once. Retrofit on
     * Android runs the callbacks on the main thread, which lets them touch views and show toasts.
     */
    private void changeOpStatus(final int status){
        showProgressDialog("Please wait...",false);
        Call<CC24WebResponse> call = RestServices.changeOperatorStatus(CWApplication.getInstance().getAuthToken(),status);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                hideProgressDialog();
                CC24WebResponse webResponse = response.body();
                // Retrofit leaves body() null for a non-2xx reply or an empty body; both are
                // reported as a failure.
                if(webResponse == null){
                    Toast.makeText(getApplicationContext(),"Unable to change status",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only StatusCode 1 counts as success; any other code shows the failure toast and
                // keeps the screen open so the user can retry.
                if(webResponse.StatusCode == 1){
                    // Maps the number by ordinal: status 2 picks the third declared constant. A
                    // number outside the enum range throws ArrayIndexOutOfBoundsException here.
                    _XmppSatus xmppSatus = _XmppSatus.values()[status];
                    cwUserInfo.XmppStatus = xmppSatus;

                    // The user object is written to storage and then set on the application, so
                    // later reads from either place see the new status.
                    UserStorage userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
                    userStorage.storeUserInfo(userInfo);
                    CWApplication.getInstance().setUserInfo(userInfo);

                    if(cwUserInfo.XmppStatus == _XmppSatus.Offline){
                        for(ReadyToChat item : chatStorageHelper.getAllStartChat()){
                            _ChatStatus chatStatus = chatStorageHelper.getChatStatus(item.chatId);
                            // Only chats still InChat are ended; a chat whose stored conference
                            // mode equals the TakeOver name stays open.
                            if(chatStatus == _ChatStatus.InChat && (!chatStorageHelper.getConferenceMode(item.chatId).equals(_ConferenceMode.TakeOver.toString()))) {
                                Log.d(TAG,"onResponse: ---cs: " + "ended");
                                chatStorageHelper.setChatStatus(item.chatId, _ChatStatus.Ended);
                                // Each ended chat also has its pending notification message
                                // cleared.
                                chatStorageHelper.clearNotificationMessage(item.chatId);
                            }
                        }
                    }

                    Toast.makeText(getApplicationContext(),"You are " + xmppSatus.getDescription(),Toast.LENGTH_SHORT).show();
                    // The screen closes only on success.
                    onBackPressed();
                }else{
                    Toast.makeText(getApplicationContext(),"Unable to change status",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(),"Unable to change status",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call builds a new dialog; the field keeps only the latest, which is the one
     * hideProgressDialog dismisses.
     */
    private void showProgressDialog(String message, boolean isCancelable) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The guard covers a call before any dialog has been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*---------- Event Listener----------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract data) {
        viewOperation.processSignalRDataForView(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        viewOperation.generalEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events stop once the activity is no longer visible.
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
        // Clears the application's foreground flag whenever this screen pauses; onResume sets it
        // again.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
    }
}
