/*
 * Runs the splash start-up sequence and reports each stage to a view that it holds only weakly.
 * init checks connectivity and the stored auth token, then validates the token with the server
 * after a 500 ms pause. A valid token leads to loadSubscriberData, which may also start
 * knowledge-base and canned-response downloads, and then to loading active chats, after which the
 * view is told to open the main screen. Server results are written to storage on short-lived
 * background threads. Stages are chained only through callbacks, and no stage waits for a storage
 * thread to finish.
 */
package com.minomex.www.carchat.UI.Splash;

import android.content.res.Resources;
import android.os.Handler;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.NetworkServices.APIContracts.ChatTasks;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoadCannedResponse;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoadKnowledgeBase;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoadSubscriberData;
import com.minomex.www.carchat.NetworkServices.APIContracts.ValidatorAuthToken;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageController;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.Connectivity;
import com.minomex.www.carchat.Utils.StatusCode;

import java.lang.ref.WeakReference;
import java.text.ParseException;

import org.json.JSONException;

public class SplashPresenter implements ISplashPresenter {
    //region Properties
    private static final String TAG = SplashPresenter.class.getSimpleName();
    /**
     * Localised texts are read once in the constructor; the view shows them as progress or error
     * text.
     */
    private volatile String MSG_INITIALIZING, MSG_VALIDATING_USER, MSG_USER_STATUS_PARSE_ERROR, MSG_PLEASE_TRY_AGAIN_LATER, MSG_LOADING_ACTIVE_CHAT, MSG_ACTIVE_CHAT_DATA_EXCEPTION;
    private volatile String MSG_ACTIVE_CHAT_DATA_PARSE_ERROR, MSG_LOADING_SUBSCRIBER_DATA, MSG_LOADING_SUBSCRIBER_DATA_ERROR, MSG_KB_DATA_LOAD_ERROR, MSG_CANNED_LOAD_ERROR;
    /**
     * Held weakly so that a pending delayed task or network callback does not keep a closed screen
     * alive; get() returns null once the view has been collected.
     */
    private WeakReference<ISplashView> view;
    private Resources resources;
    private UserStorage userStorage;
    private SubscriberStorage subscriberStorage;
    private ValidatorAuthToken validatorAuthToken;
    private LoadSubscriberData loadSubscriberData;
    private LoadKnowledgeBase loadKnowledgeBase;
    private LoadCannedResponse loadCannedResponse;
    private ChatTasks chatTasks;
    /**
     * With no Looper argument it posts to the looper of the thread that builds the presenter,
     * which is the main thread here because the activity builds it in onCreate.
     */
    private Handler handler = new Handler();
    //end region

    //region Ctor
    public SplashPresenter(ISplashView view, Resources resources, ValidatorAuthToken validatorAuthToken,
                           LoadSubscriberData loadSubscriberData, LoadKnowledgeBase loadKnowledgeBase,
                           LoadCannedResponse loadCannedResponse, ChatTasks chatTasks) {

        this.view = new WeakReference<ISplashView>(view);
        this.resources = resources;
        // Both storages are fetched once; the token reads and the canned/KB loaded checks below go
        // through them.
        userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);

        this.validatorAuthToken = validatorAuthToken;
        this.loadSubscriberData = loadSubscriberData;
        this.loadKnowledgeBase = loadKnowledgeBase;
        this.loadCannedResponse = loadCannedResponse;
        this.chatTasks = chatTasks;

        // Must come after resources is assigned, because getStringFromID reads that field.
        loadResourceMessages();
    }
    //endregion

    //region Helper Methods

    private void loadResourceMessages() {
        MSG_INITIALIZING = getStringFromID(R.string.initializing);
        MSG_VALIDATING_USER = getStringFromID(R.string.validating_user);
        MSG_USER_STATUS_PARSE_ERROR = getStringFromID(R.string.user_status_parse_error);
        MSG_PLEASE_TRY_AGAIN_LATER = getStringFromID(R.string.please_try_again_later);
        MSG_LOADING_ACTIVE_CHAT = getStringFromID(R.string.loading_active_chat);
        MSG_ACTIVE_CHAT_DATA_EXCEPTION = getStringFromID(R.string.active_chat_data_exception);
        MSG_ACTIVE_CHAT_DATA_PARSE_ERROR = getStringFromID(R.string.active_chat_data_parse_error);
        MSG_LOADING_SUBSCRIBER_DATA = getStringFromID(R.string.loading_subscriber_data);
        MSG_LOADING_SUBSCRIBER_DATA_ERROR = getStringFromID(R.string.loading_subscriber_data_error);
        MSG_KB_DATA_LOAD_ERROR = getStringFromID(R.string.kb_data_load_error);
        MSG_CANNED_LOAD_ERROR = getStringFromID(R.string.canned_data_load_error);
    }

    private String getStringFromID(int id) {
        return resources.getString(id);
    }

    //endregion

    //region Public Methods
    @Override
    public void init() {
        // Shown before the connectivity check; showNetworkError hides it again, so an offline
        // start leaves only the snackbar.
        view.get().showProgressBar();

        //check network connectivity ....
        if (!Connectivity.isConnected(CWApplication.getInstance().getApplicationContext())) {
            // Nothing else is attempted while offline; the activity calls init again on its next
            // onStart.
            view.get().showNetworkError();
            return;
        }

        view.get().showMessage(MSG_INITIALIZING);
        // An empty stored token skips server validation, and the login screen opens after 500 ms.
        if (userStorage.getAuthToken().equals("")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.get().navigateToLoginScreen();
                }
            }, 500);
            return;
        }

        // Validation starts after the same 500 ms pause and runs from the Handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.get().showMessage(MSG_VALIDATING_USER);
                validateAuthToken_V2();
            }
        }, 500);

        return;
    }

    /**
     * Sends the stored token to the server and branches on the response's StatusCode. OK stores
     * the returned Data as XMPP status and moves on to loadSubscriberData. An invalid token clears
     * the local database and opens login after 3000 ms. Every other code, and a transport failure,
     * ends at a server-error snackbar whose only action closes the app's screens.
     */
    private void validateAuthToken_V2() {
        String authToken = this.userStorage.getAuthToken();
        this.validatorAuthToken.validateAuthToken(authToken, new ValidatorAuthToken.IOnValidateAuth() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                int statusCode = response.StatusCode;

                if (statusCode == StatusCode.OK) {
                    try {
                        // Any exception, whether from storing the status or from starting
                        // loadSubscriberData, lands in the catch and shows the parse-error text.
                        UserStorage storageManager = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
                        StorageController.getInstance().loadXmppStatus(response.Data, storageManager);
                        loadSubscriberData();
                    } catch (Exception ex) {
                        view.get().showServerError(MSG_USER_STATUS_PARSE_ERROR);
                    }
                } else if (statusCode == StatusCode.INVALID_AUTHTOKEN) {
                    CWApplication.getInstance().getStorageManager().clearDatabase();

                    //try to open login activity after sometime ...
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.get().navigateToLoginScreen();
                        }
                    }, 3000);

                } else if (statusCode == StatusCode.SERVER_MAINTEINANCE) {
                    // The maintenance and server-error codes share this fixed English text instead
                    // of a resource string.
                    view.get().showServerError("Server maintenance in progress.\nPlease try again later.");
                } else if (statusCode == StatusCode.SERVER_ERROR) {
                    view.get().showServerError("Server maintenance in progress.\nPlease try again later.");
                } else if (statusCode == StatusCode.HTTP_NOT_FOUND) {
                    view.get().showServerError(MSG_PLEASE_TRY_AGAIN_LATER);
                } else {
                    // Any code not matched above gets the same generic retry text as
                    // HTTP_NOT_FOUND.
                    view.get().showServerError(MSG_PLEASE_TRY_AGAIN_LATER);
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure text comes from the API object and is shown unchanged.
                view.get().showServerError(message);
            }
        });
    }

    /**
     * Whether the call succeeds, returns an error code or fails, this always continues to
     * getActiveChats, so start-up never stops at this stage; a problem only changes the progress
     * text.
     */
    @Override
    public void loadSubscriberData() {
        view.get().showMessage(MSG_LOADING_SUBSCRIBER_DATA);
        String authToken = userStorage.getAuthToken();

        this.loadSubscriberData.loadSubscriberData(authToken, new LoadSubscriberData.IOnLoadSubscriberData() {
            @Override
            public void onSuccess(final CC24WebResponse response) {
                // Both an OK code and non-null Data are required; an OK response with null Data
                // takes the error-text branch.
                if (response.StatusCode == StatusCode.OK && response.Data != null) {

                    // The write runs on its own thread and is not joined, so the canned and KB
                    // checks below may read storage while it is still running.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StorageController.getInstance().storeSubscriberData(response, subscriberStorage);
                        }
                    });
                    thread.start();

                    UserInfo userInfo = CWApplication.getInstance().getUserInfo();
                    // Each download starts only when storage reports it missing for the current
                    // user, so a cached set is reused. Neither download delays the active-chat
                    // step.
                    boolean cannedExists = subscriberStorage.isCannedLoaded(userInfo);

                    if (!cannedExists) {
                        loadCannedASync();
                    }

                    boolean kbExists = subscriberStorage.isKBLoaded(userInfo);

                    if (!kbExists) {
                        loadKBAsync();
                    }

                } else {
                    view.get().showMessage(MSG_LOADING_SUBSCRIBER_DATA_ERROR);
                }
                getActiveChats();
            }

            @Override
            public void onFailure(String message) {
                view.get().showMessage(message);
                getActiveChats();
            }
        });
    }

    /**
     * Fetches the knowledge base for the current subscriber and stores it on a background thread.
     * Nothing waits on it, so a non-OK code or a failure only replaces the progress text.
     */
    private void loadKBAsync() {
        String authToken = userStorage.getAuthToken();
        // Stored user info must already exist here, because its SubscriberId is read without a
        // check; the value is final so the storing thread can capture it.
        final String subscriberID = userStorage.getUserInfo().UserInfo.SubscriberId;

        this.loadKnowledgeBase.loadKnowledgeBase(authToken, subscriberID, new LoadKnowledgeBase.IOnLoadKnowledgeData() {
            @Override
            public void onSuccess(final CC24WebResponse response) {
                if (response.getStatusCode() == StatusCode.OK) {
                    Thread store = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SubscriberStorage storageManager = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
                            StorageController.getInstance().storeKBData(response, subscriberID, storageManager);
                        }
                    });
                    store.start();
                } else {
                    view.get().showMessage(MSG_KB_DATA_LOAD_ERROR);
                }
            }

            @Override
            public void onFailure(String message) {
                view.get().showMessage(message);
            }
        });

    }

    /**
     * Follows the same flow as loadKBAsync, for canned responses: a background store on OK, and
     * progress text on any other code or on failure.
     */
    private void loadCannedASync() {
        String authToken = userStorage.getAuthToken();
        final String subscriberID = userStorage.getUserInfo().UserInfo.SubscriberId;

        this.loadCannedResponse.loadCannedResponsedData(authToken, subscriberID, new LoadCannedResponse.IOnCannedResponseLoad() {
            @Override
            public void onSuccess(final CC24WebResponse response) {
                if (response.getStatusCode() == StatusCode.OK) {
                    Thread store = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SubscriberStorage storageManager = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
                            StorageController.getInstance().storeCannedData(response, subscriberID, storageManager);
                        }
                    });

                    store.start();
                } else {
                    view.get().showMessage(MSG_CANNED_LOAD_ERROR);
                }
            }

            @Override
            public void onFailure(String message) {
                view.get().showMessage(message);
            }
        });
    }

    /**
     * Last stage: requests active chats and, on success or failure, asks the view to open the main
     * screen after 500 ms. On success the chats are stored on a background thread that is not
     * awaited, so navigation can happen before the write finishes.
     */
    private void getActiveChats() {
        view.get().showMessage(MSG_LOADING_ACTIVE_CHAT);
        String authToken = userStorage.getAuthToken();
        chatTasks.loadActiveChat(authToken, new ChatTasks.IOnActiveChatLoad() {
            @Override
            public void onSuccess(final CC24WebResponse response) {

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ChatStorageHelper storageManager = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
                            StorageController.getInstance().storeActiveChats(response, storageManager);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The storing thread is not the main thread, so the message goes
                            // through the Handler; view methods touch widgets and must run on the
                            // main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.get().showMessage(MSG_ACTIVE_CHAT_DATA_EXCEPTION);
                                }
                            });
                        } catch (ParseException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.get().showMessage(MSG_ACTIVE_CHAT_DATA_PARSE_ERROR);
                                }
                            });
                        }
                    }
                });
                thread.start();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view is checked because the activity may be gone by the time the
                        // delayed task runs.
                        ISplashView splashView = view.get();
                        if (splashView != null) {
                            splashView.navigateToMainActivity();
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(String message) {
                ISplashView splashView = view.get();
                // With no view left, nothing is shown and no navigation is scheduled.
                if (splashView == null) {
                    return;
                }
                splashView.showMessage(message);
                // A failed load still leads to the main screen, after its message has been visible
                // for 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ISplashView splashView = view.get();
                        if (splashView != null) {
                            splashView.navigateToMainActivity();
                        }
                    }
                }, 500);
            }
        });
    }

    //endregion


}
