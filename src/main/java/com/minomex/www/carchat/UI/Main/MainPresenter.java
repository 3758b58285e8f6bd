/*
 * Connects the main screen to its background work. It fills the operator header from the
 * application's stored user info, starts loading visitor and other-chat data, fetches operators
 * and operator messages into local storage, and signs the operator out. Network calls go through
 * MainTask, except sign-out, which uses the injected LoginTasks. The screen and the optional chat
 * and visit views are held by weak references, and registered views are reached again by refresh.
 * Every request takes its auth token from the UserInfo captured when the presenter is built.
 */
package com.minomex.www.carchat.UI.Main;

import android.content.SharedPreferences;
import android.util.Log;

import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.OperatorMessageParam;
import com.minomex.www.carchat.Models.Chat.OperatorToOperatorMessageDetails;
import com.minomex.www.carchat.Models.Operator.CWUserInfo;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoginTasks;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainPresenter implements IMainPresenter{

    private static final String TAG = "MainPresenter";

    /**
     * Held weakly so the presenter does not keep the screen alive; the logout and message
     * callbacks check for null before using it.
     */
    private WeakReference<MainContract.IMainView> view;
    /**
     * Null until registerChatView runs and again after unregisterChatView; refresh skips it while
     * null.
     */
    private WeakReference<IChatView> chatView;
    /**
     * Null until registerVisitView runs and again after unregisterVisitView; refresh skips it
     * while null.
     */
    private WeakReference<IVisitView> visitView;
    private MainTask task;
    private LoginTasks loginTasks;

    private StorageManager localStorage;
    private SharedPreferences sharedPreferences;
    /**
     * Taken once in the constructor; each request below reads AuthToken from this object rather
     * than asking the application again.
     */
    private UserInfo userInfo;


    public MainPresenter(MainContract.IMainView view, SharedPreferences sharedPrefs, StorageManager storageManager, LoginTasks tasks){
        this.view = new WeakReference<>(view);
        this.task = new MainTask();
        this.loginTasks = tasks;
        this.sharedPreferences = sharedPrefs;
        this.localStorage = storageManager;
        userInfo = CWApplication.getInstance().getUserInfo();
    }

    @Override
    public void initView() {
        CWUserInfo cwUserInfo = CWApplication.getInstance().getUserInfo().UserInfo;
        // The header is filled only when the stored user has a CWUserInfo; the two loads below
        // start either way.
        if(cwUserInfo != null){
            String profileImageUrl = cwUserInfo.ImageURL;
            view.get().setOperatorProfile( profileImageUrl );

            String displayName = cwUserInfo.DisplayName;
            view.get().setOperatorName(displayName);

            String xmppStatus = cwUserInfo.XmppStatus.getDescription();
            view.get().setOperatorStatus(xmppStatus);
        }

        // Both requests are asynchronous, so initView returns before either answers; MainTask
        // hands their parsed results to VisitController and OthersChatDataController.
        loadUnknownVisitSession();
        loadOthersData();

    }

    private void loadUnknownVisitSession(){
        // Sends the session IDs the application has stored; logout later replaces that list with
        // an empty one.
        task.loadUnknownSessionsVisit(userInfo.AuthToken, CWApplication.getInstance().getUnknownSessionIDs(), new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public void loadOthersData(){
        task.loadOthersChatData(userInfo.AuthToken, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    @Override
    public void logout() {
        // The dialog is hidden in both outcomes of doLogout below, provided the screen still
        // exists.
        view.get().showLoadingMessage( "Please wait..." );

        String authKey = userInfo.AuthToken;
        // The username is read from the application's current user info, while the token comes
        // from the userInfo snapshot.
        String userName = CWApplication.getInstance().getUserInfo().UserInfo.Username;

        loginTasks.doLogout(authKey, userName, new LoginTasks.IOnLogout() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                // Without a screen only the local sign-out below runs.
                MainContract.IMainView v = view.get();
                if (v != null) {
                    v.hideLoadingDialog();

                    // Only an OK or INVALID_AUTHTOKEN status shows a toast; any other status skips
                    // the toast, but the local sign-out below still runs.
                    if (response.StatusCode == StatusCode.OK) {
                        v.showToastMessage("You successfully signed out!");
                    } else if (response.StatusCode == StatusCode.INVALID_AUTHTOKEN) {
                        v.showToastMessage("You successfully signed out!");
                    }
                }

                // From here the steps clear local session state in turn: user model, database,
                // preferences, hub connection and unknown session IDs. The login screen opens only
                // after all of them.
                AppUtils.playSound( _Sounds.operator_logout );

                //INFO: unregister user model to cwapplication
                CWApplication.getInstance().setUserInfo( null );

                //INFO: delete local database tables
                localStorage.clearDatabase();

                if (sharedPreferences != null) {
                    sharedPreferences.edit().clear().apply();
                }

                //INFO: get core service and unregister hub connection
                CWApplication.getInstance().getSignalRClient().Stop();
                // An empty list means a later login does not resend this session's visitor IDs to
                // loadUnknownSessionsVisit.
                CWApplication.getInstance().storeUnknownSessionID(new ArrayList<>());

                //INFO: launch login activity
                if (v != null) {
                    v.launchLoginScreen();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure nothing local is cleared, so the operator stays signed in and can try
                // again.
                MainContract.IMainView v = view.get();
                if (v != null) {
                    v.hideLoadingDialog();
                    v.showToastMessage(message);
                }
            }
        });

    }


    @Override
    public void registerChatView(IChatView view) {
        // Replaces any earlier reference, so only one chat view is tracked at a time.
        chatView = new WeakReference<>(view);
    }

    @Override
    public void unregisterChatView() {
        chatView = null;
    }

    @Override
    public void registerVisitView(IVisitView view) {
        visitView = new WeakReference<>(view);
    }

    @Override
    public void unregisterVisitView() {
        visitView = null;
    }

    /**
     * Asks each registered view to reload itself; with neither registered it does nothing.
     */
    public void refresh(){

        if(chatView != null){
            chatView.get().loadStartChatData();
            chatView.get().refreshOthersChatData();
            chatView.get().refreshOperatorsData();
        }

        if(visitView != null){
            visitView.get().loadData();
        }
    }






    ///////////////////////////////TASK/////////////////////////////
    public void loadOperatorsData() {

        // The subscriber ID comes from the application's current user info, not from the snapshot.
        task.loadOperatorData(userInfo.AuthToken, CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                String strJson = response.Data;
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds OperatorData items
                // rather than maps.
                Type type = new TypeToken<ArrayList<OperatorData>>() {}.getType();

                ArrayList<OperatorData> operatorsData = gson.fromJson(strJson, type);
                Log.d(TAG, "onResponse: operators: "+strJson);
                // The parsed list goes straight to local storage; nothing is shown on the screen,
                // and a failed load is silent.
                localStorage.storeOperatorsData(operatorsData);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    public void loadOperatorMessages(long localDbLastTimeStamp) {
        OperatorMessageParam operatorMessageParam = new OperatorMessageParam();
        // The caller's millisecond timestamp is sent as LastTextUpdatedTime.
        operatorMessageParam.LastTextUpdatedTime = localDbLastTimeStamp;

        // fetching latest messages of all operators from the server
        task.loadOperatorMessages(userInfo.AuthToken, operatorMessageParam, new IWebCallback() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                String strJson = response.Data;
                Log.d(TAG, "onResponse: "+strJson);
                // A null or empty Data string stores nothing and leaves the view's last updated
                // time unchanged.
                if(strJson != null && !strJson.equals("")){
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<OperatorToOperatorMessageDetails>>() {
                    }.getType();
                    ArrayList<OperatorToOperatorMessageDetails> operatorMessage = gson.fromJson(strJson, type);
                    localStorage.storeOperatorMessage(operatorMessage);
                    // The time of the newest message stored, in milliseconds, is the next load's start.
                    long lastTime = localDbLastTimeStamp;
                    // MessageTime is multiplied by 1000 to compare in milliseconds, and the start
                    // value is the floor. With a start of 2000 and messages at 1 and 3, lastTime
                    // ends at 3000; if every message is older, it stays 2000.
                    for (OperatorToOperatorMessageDetails o : operatorMessage) lastTime = Math.max(lastTime, (long) (o.MessageTime * 1000));
                    MainContract.IMainView v = view.get();
                    if (v != null) {
                        v.setLastUpdatedTime(lastTime);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                // Unlike the operator list load, a failure here is shown to the user as a toast.
                MainContract.IMainView v = view.get();
                if (v != null) {
                    v.showToastMessage(message);
                }
            }
        });
    }
}
