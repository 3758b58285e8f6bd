/*
 * Activity for an ongoing chat built on the IChatDetailsView interface. onCreate sets the layout,
 * then runs initView, loadInitialData and SignalRConnectionInitiate in that order. Only
 * loadInitialData does any work: it copies the chat ID, subscriber ID, notification flag and chat
 * status from the launching intent into fields. The interface callbacks have empty bodies, so
 * calls to them have no visible effect.
 */
package com.minomex.www.carchat.UI.Chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.minomex.www.carchat.CoreP.ChatDetails.ChatDetailsPresenter;
import com.minomex.www.carchat.CoreP.ChatDetails.IChatDetailsView;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.R;

public class OngoingChatV2Activity extends AppCompatActivity implements IChatDetailsView {

    private ChatDetailsPresenter presenter;
    private String chatID;
    private String subscriberID;
    /**
     * Takes the intent's boolean, and false when the key is absent.
     */
    private boolean isFromNotification;
    private _ChatStatus chatStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_chat_v2);
        initView();
        loadInitialData();
        SignalRConnectionInitiate();
    }

    private void loadInitialData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, every field keeps its default of null or false.
        if(bundle != null){
            this.chatID = bundle.getString("chatID");
            this.subscriberID = bundle.getString("subscriberID");
            this.isFromNotification = bundle.getBoolean("isFromNotification");
            String status = bundle.getString("chatStatus");
            // Enum.valueOf throws NullPointerException if the chatStatus extra is missing, and
            // IllegalArgumentException if it is not the exact name of a _ChatStatus constant.
            this.chatStatus = Enum.valueOf( _ChatStatus.class,status);
        }
    }

    private void SignalRConnectionInitiate() {
    }

    private void initView(){

    }


    @Override
    public void refreshView() {

    }

    @Override
    public void refreshConference() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showLoading(String message, boolean disableOutsideTouch) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToastMessageShort(String message) {

    }

    @Override
    public void showToastMessageLong(String message) {

    }

    @Override
    public void launchMainScreen() {

    }

    @Override
    public void hideSendingProgressWithSuccess() {

    }

    @Override
    public void hideSendingProgressWithFail() {

    }

    @Override
    public void videoChatEndSuccess(String message) {

    }

    @Override
    public void videoChatStartSuccess(String publisherToken, String subscriberToken, String messageID) {

    }

    @Override
    public void disableOperatorMessageSendSection(boolean isDisabled) {

    }

    @Override
    public void setToolbarTitle(String title, String site) {

    }
}
