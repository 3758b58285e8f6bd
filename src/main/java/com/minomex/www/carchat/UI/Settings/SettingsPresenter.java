/*
 * Coordinates the settings screen between storage and the server. init fetches the operator's
 * schedule while a CWApplication flag says it has not yet been fetched, and in every path it ends
 * by loading CustomSettings from StorageManager into the view. The checkbox setters read, change
 * and write back that same stored object. SettingsTask stores the schedule label before it calls
 * back, so the reload sees the new value.
 */
package com.minomex.www.carchat.UI.Settings;

import com.minomex.www.carchat.CoreP.OnlineSchedule.amodul.AdvOnlineSchedulePresenter.UserAutoPresenceSearchParam;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Storage.StorageManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the view weakly so a pending fetch does not keep a finished activity alive. Callbacks
 * and loadSettings skip view updates once the view has been collected.
 */
public class SettingsPresenter {

    private WeakReference<SettingsContract.ISettingsView> view;
    private StorageManager localStorage;
    private SettingsTask task;

    public SettingsPresenter(SettingsContract.ISettingsView view, StorageManager storageManager){
        this.view = new WeakReference<>(view);
        this.localStorage = storageManager;
        this.task = new SettingsTask(storageManager);
    }

    public void init(){
        // The flag is set only in onSuccess, so a failed fetch is retried on the next init.
        if(!CWApplication.getInstance().isSettingsFetchedFromServer()){
            UserInfo userInfo = CWApplication.getInstance().getUserInfo();
            // userInfo and its nested UserInfo are dereferenced without checks, so both must be
            // set before this screen resumes.
            String subscriberId = userInfo.UserInfo.SubscriberId;
            String operator = userInfo.UserInfo.Username;
            // The search parameters go as one JSON string in a single-element list.
            String postParameters = new Gson().toJson(new UserAutoPresenceSearchParam(subscriberId, operator));
            ArrayList<String> parameters = new ArrayList<String>();
            parameters.add(postParameters);
            // init is called from onResume, so the view is still referenced at this point.
            view.get().showLoading("Please wait...");
            task.fetchScheduledData(CWApplication.getInstance().getAuthToken(), parameters, new SettingsTask.IOnSettingsResponse() {
                @Override
                public void onSuccess(String message) {
                    SettingsContract.ISettingsView v = view.get();
                    if (v != null) {
                        v.hideLoading();
                    }
                    loadSettings();
                    CWApplication.getInstance().setSettingsFetchedFromServer(true);
                }

                @Override
                public void onFailed(String errorMessage) {
                    SettingsContract.ISettingsView v = view.get();
                    if (v != null) {
                        v.hideLoading();
                    }
                    // Failure still loads the locally stored settings, so the screen shows the
                    // last known values.
                    loadSettings();
                }
            });
        } else {
            loadSettings();
        }
    }

    private void loadSettings(){
        SettingsContract.ISettingsView v = view.get();
        if (v == null) {
            return;
        }
        CustomSettings settings = localStorage.getCustomSettings();
        v.populateSettings(settings);
    }

    public void setSiteMonitoringEnabled(boolean enabled){
        CustomSettings settings = localStorage.getCustomSettings();
        // A read-modify-write of the whole object keeps the other fields, such as onlineSchedule,
        // as stored.
        settings.siteMonitoring = enabled;
        localStorage.setCustomSettings(settings);
    }

    public void setScriptedResponseDelayEnabled(boolean enabled){
        CustomSettings settings = localStorage.getCustomSettings();
        settings.scriptedResponse = enabled;
        localStorage.setCustomSettings(settings);
    }
}
