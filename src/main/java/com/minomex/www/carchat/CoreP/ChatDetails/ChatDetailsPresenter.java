/*
 * Mediates between a chat details screen and the network layer for one chat. Each user action
 * shows a loader or toast on the view, then hands off to ChatDetailsTask or ChatTask, passing this
 * presenter as the callback. The callback methods hide the loader, write results into
 * ChatStorageHelper and show a short toast. The chat's OnGoingChatData is read once in the
 * constructor, and the header getters derive the visitor name, location, connection, conference
 * mode and status from it. Messages go out through the application-wide SignalR client, whose send
 * results are posted through a static Handler to the view.
 */
package com.minomex.www.carchat.CoreP.ChatDetails;

import android.os.Handler;
import android.util.Log;

import com.minomex.www.carchat.CoreP.Chat.IConferenceConnectCallback;
import com.minomex.www.carchat.CoreP.Chat.Task.ChatTask;
import com.minomex.www.carchat.CoreP.ChatDetails.ChatDetailsTask.ChatDetailsTask;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreP.VisitorInfo.IBlockVisitor;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.ChatText;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.SignalR.SignalRClient;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Types.VisitorBlockParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatDetailsPresenter implements IChatDetailsPresenter,IAutoTranslation,IBlockVisitor, IVideoChat, IChatDetailsCommonTask {

    private static final String TAG = "ChatDetailsPresenter";
    /**
     * Held weakly so the presenter does not keep the screen alive; get() returns null once the
     * view is collected, and the SignalR send callbacks check for that before use.
     */
    private WeakReference<IChatDetailsView> view;
    private ChatDetailsTask task;
    private ChatTask chatTask;
    private ChatStorageHelper chatStorageHelper;
    /**
     * Read from storage only in the constructor; every getter below works from this object and
     * falls back to None or Guest values when it or its start response is null.
     */
    private OnGoingChatData onGoingChatData;
    private String chatID;
    private SignalRClient signalRClient;
    /**
     * Static, so all presenters share one Handler; the no-argument constructor binds it to the
     * looper of the thread that initialises this class.
     */
    private static Handler handler = new Handler();


    /**
     * Stores the view and chat id, loads the chat data, then configures SignalR last; the send
     * listener it registers is a field initialiser, which Java runs before this body, so it is
     * already set at registration.
     */
    public ChatDetailsPresenter(IChatDetailsView view, ChatStorageHelper chatStorage, String chatId) {
        this.view = new WeakReference<>(view);
        this.task = new ChatDetailsTask();
        this.chatTask = new ChatTask();
        this.chatStorageHelper = chatStorage;
        chatID = chatId;
        onGoingChatData = chatStorage.getOngoingChatData(chatId);
        configureSignalR();
    }

    /**
     * Connects with the application's auth token when the client has no connection object,
     * reconnects when a connection object exists but is down, and does neither when already
     * connected; in all three cases the send listener is registered afterwards.
     */
    private void configureSignalR(){
        signalRClient = CWApplication.getInstance().getSignalRClient();
        if (!signalRClient.getIsConnected() && signalRClient.getConnection() == null) {
            signalRClient.Connect(CWApplication.getInstance().getAuthToken());
        }
        else if (!signalRClient.getIsConnected()){
            signalRClient.Reconnect();
        }
        signalRClient.Register(messageSenderHandler);
    }

    /**
     * Receives the outcome of each SignalR send; both methods post their view update to the
     * handler rather than touching the view directly, and skip it if the view has been collected.
     */
    private SignalRClient.MessageSender messageSenderHandler = new SignalRClient.MessageSender() {
        @Override
        public void messageSendSuccess() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IChatDetailsView chatDetailsView = view.get();
                    if (chatDetailsView != null) chatDetailsView.hideSendingProgressWithSuccess();
                }
            });

        }

        @Override
        public void messageSendFailed() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IChatDetailsView chatDetailsView = view.get();
                    if (chatDetailsView != null) chatDetailsView.hideSendingProgressWithFail();
                }
            });

        }
    };

    @Override
    public void onTranslationSuccess(String successMessage) {
        view.get().showToastMessageShort(successMessage);
    }

    @Override
    public void onTranslationFail(String errorMessage) {
        view.get().showToastMessageShort(errorMessage);
    }

    /**
     * Re-runs the SignalR setup only when the client field is null; the result of the send reaches
     * the view later through messageSenderHandler, not through a return value.
     */
    public void sendMessage (String chatID, ChatText message) {
        if (signalRClient == null) {
            configureSignalR();
        }
        signalRClient.sendMessage(chatID, message);
    }

    /**
     * Shows a loader that both block outcomes clear through hideLoaderShowMessage; ChatDetailsTask
     * reports an already blocked visitor as success.
     */
    public void blockVisitor(VisitorBlockParams params) {
        view.get().showLoading("Please wait...");
        task.blockVisitor(this,params);
    }

    @Override
    public void onBlockVisitorSuccess(String message) {
        hideLoaderShowMessage(message);
    }

    @Override
    public void onBlockVisitorFail(String message) {
        hideLoaderShowMessage(message);
    }

    private void hideLoaderShowMessage(String message) {
        view.get().hideLoading();
        view.get().showToastMessageShort(message);
    }

    /**
     * Shows only a toast, not a loader, which is why the init callbacks below just toast and never
     * call hideLoading.
     */
    public void initVideoChat(ArrayList<VObject> params) {
        view.get().showToastMessageShort("Initializing...");
        task.initVideoChatFromOperator(this, params);
    }

    @Override
    public void onVideoChatEndSuccess(String message) {
        view.get().hideLoading();
        view.get().videoChatEndSuccess(message);
    }

    @Override
    public void onVideoChatEndFail(String message) {
        view.get().hideLoading();
        displayToastMessage(message);
    }

    @Override
    public void onVideoChatStartSuccess(String message, String requestId, String visitorId) {
        view.get().hideLoading();
        view.get().videoChatStartSuccess(message, requestId, visitorId);
    }

    @Override
    public void onVideoChatStartFail(String message) {
        view.get().hideLoading();
        displayToastMessage(message);
    }

    @Override
    public void onVideoChatInitSuccess(String message) {
        displayToastMessage(message);
    }

    @Override
    public void onVideoChatInitFail(String message) {
        displayToastMessage(message);
    }

    /**
     * startVideoChat and endVideoChat show a loader that their success and failure callbacks above
     * each hide.
     */
    public void startVideoChat(ArrayList<VObject> params) {
        view.get().showLoading("Please wait...");
        task.startVideoChat(this, params);
    }
    public void endVideoChat(ArrayList<VObject> params) {
        view.get().showLoading("Please wait...");
        task.endVideoChat(this, params);
    }

    /**
     * othersChat is passed to the task, where it decides whether the stored chat status is set to
     * Ended or only the conference mode is cleared.
     */
    public void endThisChat(String chatId, boolean othersChat) {
        view.get().showLoading("Please wait...");
        task.endChat(this, chatId, othersChat);
    }

    public void setChatType(String chatId, _ChatType selectedChatType) {
        view.get().showLoading("Please wait...");
        task.setChatType(this, chatId, selectedChatType);
    }

    /**
     * Also reached when the server reports the chat already ended, the operator not in the chat,
     * or an invalid chat context; in each case the chat is marked Ended in storage here whatever
     * othersChat was, and the operator send section is disabled.
     */
    @Override
    public void onChatEndSuccess(String message) {
        view.get().hideLoading();
        Log.d(TAG, "onChatEndSuccess: ---cs: ended");
        chatStorageHelper.setChatStatus(chatID, _ChatStatus.Ended);
        view.get().disableOperatorMessageSendSection(true);
        displayToastMessage(message);
    }

    @Override
    public void onChatEndFail(String message) {
        view.get().hideLoading();
        displayToastMessage(message);
    }

    /**
     * Stores the selected type; ChatDetailsTask also reports the lead-already-exists status
     * through this method, so the type is stored in that case too.
     */
    @Override
    public void onSetChatTypeSuccess(String message, _ChatType selectedChatType) {
        view.get().hideLoading();
        chatStorageHelper.setChatType(chatID, selectedChatType);
        displayToastMessage(message);
    }

    @Override
    public void onSetChatTypeFail(String message) {
        view.get().hideLoading();
        displayToastMessage(message);
    }

    private void displayToastMessage(String message) {
        view.get().showToastMessageShort(message);
    }

    /**
     * Two chained asynchronous calls: ChatTask is asked to connect the conference only after
     * endConferenceChat succeeds. A connect success or failure both hide the loader and refresh
     * the conference view. An end failure shows a toast and never connects.
     */
    public void conference(ArrayList<VObject> params, String chatId) {
        view.get().showLoading("Please wait...");
        // End the current chat first, then connect to the conference
        task.endConferenceChat(chatId, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                chatTask.connectConference(new IConferenceConnectCallback() {
                    @Override
                    public void onConferenceSuccess(String message, String response) {
                        view.get().hideLoading();
                        view.get().refreshConference();
                    }

                    @Override
                    public void onConferenceFailed(String message) {
                        view.get().hideLoading();
                        view.get().refreshConference();
                    }
                },
                        params);
            }

            @Override
            public void onFailed(String message) {
                view.get().hideLoading();
                view.get().showToastMessageShort("Unable to connect conference");
            }
        });
    }


    public void resetChatCount() {
        chatStorageHelper.resetChatCount(chatID);
    }

    /**
     * Returns None when the chat data, its start response or the stored mode is null; otherwise it
     * returns the stored mode.
     */
    public _ConferenceMode getConferenceMode() {

        if (onGoingChatData != null) {
            if (onGoingChatData.startChatResponse != null) {
                if (onGoingChatData.startChatResponse.conferenceMode == null) {
                    return _ConferenceMode.None;
                } else {
                    return onGoingChatData.startChatResponse.conferenceMode;
                }
            } else {
                return _ConferenceMode.None;
            }
        } else {
            return _ConferenceMode.None;
        }
    }

    /**
     * The name stays "Guest" when there is no stored chat data or no start response. None and Prospect are
     * returned unprefixed, while Monitor and Whisper get a prefix, e.g. Monitor with "Guest" gives
     * "(Monitor) Guest".
     */
    public String getVisitorName () {
        _ConferenceMode mode = getConferenceMode();
        String visitorName = "Guest";

        if (onGoingChatData != null && onGoingChatData.startChatResponse != null)
            visitorName = onGoingChatData.startChatResponse.visitorName;

        if (mode == _ConferenceMode.None || mode.equals(_ConferenceMode.Prospect)) {
            return visitorName;
        } else if (mode.equals(_ConferenceMode.Monitor)){
            return "(Monitor) " + visitorName;
        } else if (mode.equals(_ConferenceMode.Whisper)) {
            return "(Whisper) " + visitorName;
        } else
            return visitorName;
    }

    /**
     * Returns the start response's location only when chat data and a start response exist and the
     * connection is None, Polling or SignalR; any other connection value, or a null one, gives an
     * empty string.
     */
    public String getVisitorLocation ()
    {
        String visitorLocation = "";
        if (onGoingChatData != null && onGoingChatData.startChatResponse != null &&
            onGoingChatData.visitorConnection != null &&
            (onGoingChatData.visitorConnection.equals(_VisitorConnection.None) ||
            onGoingChatData.visitorConnection.equals(_VisitorConnection.Polling) ||
            onGoingChatData.visitorConnection.equals(_VisitorConnection.SignalR) )) {
            visitorLocation = onGoingChatData.startChatResponse.visitorLocation;
        }
        return visitorLocation;
    }

    /**
     * Maps a null connection to None; onGoingChatData itself is dereferenced without a check, so
     * it must be non-null here.
     */
    public _VisitorConnection getVisitorConnection () {
        return onGoingChatData.visitorConnection == null ?
                _VisitorConnection.None : onGoingChatData.visitorConnection;
    }

    public OnGoingChatData getOngoingChatData() {
        return onGoingChatData;
    }

    /**
     * Falls back to None when there is no chat data or no stored status.
     */
    public _ChatStatus getChatStatus () {
        if (onGoingChatData != null &&
            onGoingChatData.chatStatus != null) {
            return onGoingChatData.chatStatus;
        } else
            return _ChatStatus.None;
    }
}
