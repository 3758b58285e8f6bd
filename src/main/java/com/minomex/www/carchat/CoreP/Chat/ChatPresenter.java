/*
 * Drives the chat screens for a fragment held through a weak reference, passing each user action
 * to a ChatTask and turning its asynchronous callbacks into view calls. History paging shows
 * footer loaders, posts a delayed search, and on reply stores the batch in DataCacheManager before
 * asking the view to refresh. Starting a chat runs in a fixed order: start the chat, then enable
 * translation, then navigate to the chat screen. Conference and history loads wrap their request
 * in showLoading and hideLoading. The presenter also reads and rewrites the stored ongoing-chat
 * record through ChatStorageHelper to mark translation as on.
 */
package com.minomex.www.carchat.CoreP.Chat;

import android.os.Handler;
import android.view.View;

import com.minomex.www.carchat.CoreP.Chat.Task.ChatTask;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.MinimalChatData;
import com.minomex.www.carchat.Models.Chat.MobileChatSearchParam;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.StatusCode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatPresenter implements IChatHistoryData, IConferenceConnectCallback {
    private final static String TAG = ChatPresenter.class.getSimpleName();

    /**
     * Page size for history batches: a reply shorter than this means the end is reached, e.g. 7
     * items < 10 makes the view stop loading more.
     */
    public final static int DOWNLOAD_SIZE = 10;

    /**
     * Held weakly so the presenter does not keep the fragment alive; the history callbacks return
     * early once it has been collected.
     */
    private WeakReference<IChatViewFragment> view;
    private ChatTask task;
    private Handler handler;
    private ChatStorageHelper chatStorageHelper;

    public ChatPresenter(IChatViewFragment view) {
        this.view = new WeakReference<IChatViewFragment>(view);
        this.task = new ChatTask();
        // A Handler created this way is bound to the Looper of the constructing thread, so the
        // delayed history load runs on that thread.
        handler = new Handler();
        chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
    }

    /**
     * An empty lastChatID marks the first page and also shows the forced footer; later pages show
     * only the normal one. The search itself starts 1000 ms after posting.
     */
    public void getMinimalChatData(String lastChatID) {
        if (lastChatID.equals("")) {
            view.get().addFooterViewForcely();
        }
        view.get().addFooterView();

        LoadChatHistoryRunnable loadChatHistoryRunnable = new LoadChatHistoryRunnable(this, lastChatID);
        handler.postDelayed(loadChatHistoryRunnable, 1000);
    }

    /**
     * Keeps the callback and the paging cursor chat ID as they were at post time, so the delayed
     * run sends the request for that cursor.
     */
    public class LoadChatHistoryRunnable implements Runnable {

        private IChatHistoryData chatHistoryData;
        private String chatID;

        public LoadChatHistoryRunnable(IChatHistoryData chatHistoryData, String chatID) {
            this.chatHistoryData = chatHistoryData;
            this.chatID = chatID;
        }

        @Override
        public void run() {
            task.searchChatHistory(this.chatHistoryData, new MobileChatSearchParam(chatID));
        }
    }

    @Override
    public void onChatHistoryDataSuccess(ArrayList<MinimalChatData> minimalChatDataArrayList) {
        IChatViewFragment chatView = view.get();
        if (chatView == null) {
            return;
        }
        // Deciding end-of-history before the footers are removed lets the view stop further paging
        // before the next scroll can trigger one.
        if (minimalChatDataArrayList.size() < DOWNLOAD_SIZE) {
            chatView.stopLoadingAgain();
        }

        DataCacheManager.getInstance().setChatHistoryData(minimalChatDataArrayList);

        // Both footers are removed because the first page may have added both.
        chatView.removeFooterView();
        chatView.removeFooterViewForcely();

        chatView.refreshChatScreen();
    }

    @Override
    public void onChatHistoryDataFail(String reason) {
        IChatViewFragment chatView = view.get();
        if (chatView == null) {
            return;
        }
        chatView.removeFooterViewForcely();
        chatView.removeFooterView();
    }

    /**
     * The loading dialog shown here is hidden by either onConferenceSuccess or onConferenceFailed.
     */
    public void connectConference(ArrayList<VObject> params) {
        view.get().showLoading("Please wait...");
        task.connectConference(this, params);
    }

    @Override
    public void onConferenceSuccess(String chatId, String message) {
        view.get().hideLoading();
        view.get().loadChatMessages(chatId);
    }

    @Override
    public void onConferenceFailed(String message) {
        view.get().hideLoading();
    }

    /**
     * Navigation happens whenever the start succeeds, whatever the translation result. If the
     * start fails, the screen is refreshed and the server message is shown instead.
     */
    public void initStartChat(final String chatID, final View sourceView) {
        view.get().showLoading("Initiating chat...");
        task.startChat(chatID, new ChatTask.IChatTaskCallback() {
            @Override
            public void onSuccess(String message) {
                task.enableTranslation(chatID, new IWebCallback() {
                    @Override
                    public void onSuccess(CC24WebResponse response) {
                        view.get().hideLoading();
                        // A null body skips both the flag update and the toast but still
                        // navigates.
                        if (response != null) {
                            if (response.StatusCode == StatusCode.OK) {
                                // The record read here was written by ChatTask while processing
                                // the start reply, so setting the flag and storing it back keeps
                                // the saved session in step with the server.
                                OnGoingChatData chatData = chatStorageHelper.getOngoingChatData(chatID);
                                chatData.startChatResponse.isTranslationEnabled = true;
                                chatStorageHelper.storeOngoingChat(chatID, chatData);
                                view.get().showToastMessage("Automatic translation is on.");
                            } else {
                                view.get().showToastMessage("Unable to enable auto translation.");
                            }
                        }
                        view.get().navigateToChatScreen(chatID, sourceView);
                    }

                    @Override
                    public void onFailed(String message) {
                        view.get().hideLoading();
                        view.get().showToastMessage("Unable to enable auto translation.");
                        view.get().navigateToChatScreen(chatID, sourceView);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                view.get().hideLoading();
                view.get().refreshChatScreen();
                view.get().showToastMessage(message);
            }
        });
    }

    /**
     * Unlike initStartChat, success navigates with the subscriber ID too, and there is no
     * translation step.
     */
    public void loadChatHistory(final String chatID, final String subscriberID,
                                final View sourceView) {
        view.get().showLoading("Loading chat data...");
        task.loadChatHistory(chatID, subscriberID, new ChatTask.IChatTaskCallback() {

            @Override
            public void onSuccess(String message) {
                view.get().hideLoading();
                view.get().navigateToChatScreen(chatID, subscriberID, sourceView);
            }

            @Override
            public void onFailed(String message) {
                view.get().hideLoading();
                view.get().showToastMessage(message);

            }
        });
    }
}
