/*
 * Drives the online-schedule screen: it loads the user's schedule from the server, shows it in the
 * view, and sends store or reset commands back. loadData builds the search request.
 * loadDataFromServer then parses the returned Data with getUserPresentMaster, records a summary
 * status through updateSettings, and pushes weekday and weekend times and day flags to the view
 * via displayData. applyData serializes a whole UserAutoPresenceMaster and, depending on CMD,
 * shows a save or delete result, refreshes the stored status and navigates back. Each request
 * shows a loading dialog first, and every response or failure callback hides it before doing
 * anything else.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule.amodul;

import android.util.Log;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresencedetails;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum.DayOfWeek;
import com.minomex.www.carchat.Models._Enum._DaysType;
import com.minomex.www.carchat.Models._Enum._PresentMode;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvOnlineSchedulePresenter implements OnlineScheduleContract.Presenter {

    /**
     * Summary strings that updateSettings stores in CustomSettings.onlineSchedule.
     */
    private static final String SETTINGS_SCHEDULED_DEFAULT = "Not set";
    private static final String SETTINGS_SCHEDULED_ACTIVE = "Schedule Active";
    private static final String SETTINGS_SCHEDULED_INACTIVE = "Schedule Inactive";
    /**
     * Shown for both ends of the weekday or weekend range when no row of that type carries a time.
     */
    private static final String DEFAULT_TIME = "00:00";
    /**
     * Values passed as CMD to storeOnlineScheduleInfo. applyData reports results only for these
     * two, so any other CMD just hides the dialog with no message.
     */
    private static final int STORE_COMMAND = 0;
    private static final int RESET_COMMAND = 2;

    private final OnlineScheduleContract.View view;
    private final StorageManager storageManager;
    /**
     * Looked up from StorageFactory at construction, separately from the storageManager passed in.
     */
    private UserStorage userStorage;

    public AdvOnlineSchedulePresenter(OnlineScheduleContract.View view,
                                      StorageManager storage) {
        this.view = view;
        this.storageManager = storage;
        userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData() {
        // The dialog stays up until one of the callbacks in loadDataFromServer hides it.
        view.showLoadingDialog("Please wait...");
        UserInfo userInfo = CWApplication.getInstance().getUserInfo();
        String authToken  = userInfo.AuthToken;
        // The constructor takes the subscriber id before the username.
        String searchParam = new Gson().toJson(new UserAutoPresenceSearchParam(userInfo.UserInfo.SubscriberId, userInfo.UserInfo.Username));
        ArrayList<String> params = new ArrayList<String>();
        params.add(searchParam);

        loadDataFromServer(authToken, params);

    }

    private void loadDataFromServer(String authToken,ArrayList<String> params) {
        Log.d("REST_INIT_STORE_OS",new Gson().toJson(params));
        RestServices.searchOnlineScheduleInfo(authToken,params).enqueue(new Callback<CC24WebResponse>(){
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                view.hideLoadingDialog();
                Log.d("REST_PASS_STORE_OS", new Gson().toJson(response.body()));
                int responseCode = response.code();
                // A 200 reply with an empty body goes to the error branch, just like a non-200
                // reply.
                if(responseCode == StatusCode.HTTP_OK && response.body() != null){
                    CC24WebResponse cc24WebResponse = response.body();
                    // Only OK and NO_RECORD_FOUND are handled. Any other server status leaves the
                    // view unchanged, with only the dialog hidden.
                    if (cc24WebResponse.StatusCode == StatusCode.OK) {
                        String onlineSchedule = cc24WebResponse.Data;
                        // Created before the try so that displayData still gets an empty model if
                        // parsing throws. In that case storeSettingsStatus is skipped, and the
                        // stored status keeps its previous value.
                        UserAutoPresenceMaster userAutoPresenceMaster = new UserAutoPresenceMaster();
                        try {
                            userAutoPresenceMaster = getUserPresentMaster(onlineSchedule);
                            storeSettingsStatus(userAutoPresenceMaster);
                        } catch (JSONException e) {
                            view.showMessage("Data parse error");
                        }
                        displayData(userAutoPresenceMaster);
                    } else if (cc24WebResponse.StatusCode == StatusCode.NO_RECORD_FOUND) {
                        updateSettings(SETTINGS_SCHEDULED_DEFAULT);
                        UserAutoPresenceMaster userAutoPresenceMaster = new UserAutoPresenceMaster();
                        displayData(userAutoPresenceMaster);
                    }
                }else{
                    view.showMessage("Unable to load data. Please try again later");
                    UserAutoPresenceMaster userAutoPresenceMaster = new UserAutoPresenceMaster();
                    displayData(userAutoPresenceMaster);
                    updateSettings(SETTINGS_SCHEDULED_DEFAULT);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // A network failure shows a message but does not touch the displayed data or the
                // stored status.
                view.hideLoadingDialog();
                view.showMessage("Unable to load data. Please try again later");
            }
        });
    }

    /**
     * Auto gives "Schedule Active" and Manual gives "Schedule Inactive". A null model, a null mode
     * or any other mode gives "Not set".
     */
    private void storeSettingsStatus(UserAutoPresenceMaster userAutoPresenceMaster) {
        if (userAutoPresenceMaster == null
                || userAutoPresenceMaster.PresentMode == null) {
            updateSettings(SETTINGS_SCHEDULED_DEFAULT);
        } else if (userAutoPresenceMaster.PresentMode == _PresentMode.Auto) {
            updateSettings(SETTINGS_SCHEDULED_ACTIVE);
        } else if (userAutoPresenceMaster.PresentMode == _PresentMode.Manual) {
            updateSettings(SETTINGS_SCHEDULED_INACTIVE);
        } else {
            updateSettings(SETTINGS_SCHEDULED_DEFAULT);
        }
    }

    /**
     * The weekday and weekend sections are filled independently from the same SettingDetails list.
     * The activate switch is on only for Auto mode, so a null mode turns it off.
     */
    private void displayData(UserAutoPresenceMaster userAutoPresenceMaster) {
        // Weekdays Info
        String[] weekdaysStartEndTime = getWeekdaysStartEndTime(userAutoPresenceMaster);
        String weekdaysStartTime = weekdaysStartEndTime[0];
        String weekdaysEndTime = weekdaysStartEndTime[1];
        HashMap<String, Boolean> isDayActive = getWeekdaysSelected(userAutoPresenceMaster);
        view.setWeekdaysTime(weekdaysStartTime, weekdaysEndTime);
        view.setWeekdaysDay(isDayActive);
        // Weekend Info
        String[] weekendStartEndTime = getWeekendStartEndTime(userAutoPresenceMaster);
        String weekendStartTime = weekendStartEndTime[0];
        String weekendEndTime = weekendStartEndTime[1];
        HashMap<String, Boolean> isWeekendDayActive = getWeekendSelected(userAutoPresenceMaster);
        view.setWeekendTime(weekendStartTime, weekendEndTime);
        view.setWeekendDay(isWeekendDayActive);
        // Status
        if (userAutoPresenceMaster.PresentMode == _PresentMode.Auto) {
            view.setActivate(true);
        } else {
            view.setActivate(false);
        }
    }

    /**
     * Uses the first Weekdays row with any time field set and stops there. For example, if Monday
     * has no times and Tuesday has StartHour 8 and EndHour 17, Tuesday's values are shown for the
     * whole weekday range.
     */
    private String[] getWeekdaysStartEndTime(UserAutoPresenceMaster autoPresenceMaster) {
        ArrayList<UserAutoPresencedetails> settingDetails = autoPresenceMaster.SettingDetails;
        String startTime = DEFAULT_TIME;
        String endTime = DEFAULT_TIME;
        for (UserAutoPresencedetails userAutoPresencedetails: settingDetails) {
            if (userAutoPresencedetails.DayType == _DaysType.Weekdays) {
                if (getTimePresent(userAutoPresencedetails)) {
                    startTime = getStartTimeString(userAutoPresencedetails);
                    endTime = getEndTimeString(userAutoPresencedetails);
                    break;
                }
            }
        }
        return new String[]{startTime, endTime};
    }

    /**
     * Keys are DayOfWeek constant names. A day counts as active when its row has any time field
     * set, and a later row for the same day overwrites an earlier one.
     */
    private HashMap<String, Boolean> getWeekdaysSelected(UserAutoPresenceMaster autoPresenceMaster) {
        HashMap<String, Boolean> isSelected = new HashMap<>();
        ArrayList<UserAutoPresencedetails> settingDetails = autoPresenceMaster.SettingDetails;
        for (UserAutoPresencedetails userAutoPresencedetails: settingDetails) {
            if (userAutoPresencedetails.DayType == _DaysType.Weekdays) {
                boolean isActive = getTimePresent(userAutoPresencedetails);
                isSelected.put(userAutoPresencedetails.Days.name(), isActive);
            }
        }
        return isSelected;
    }

    /**
     * Unlike the weekday version there is no break, so the last Weekend row with a time wins.
     */
    private String[] getWeekendStartEndTime(UserAutoPresenceMaster autoPresenceMaster) {
        ArrayList<UserAutoPresencedetails> settingDetails = autoPresenceMaster.SettingDetails;
        String startTime = DEFAULT_TIME;
        String endTime = DEFAULT_TIME;
        for (UserAutoPresencedetails userAutoPresencedetails: settingDetails) {
            if (userAutoPresencedetails.DayType == _DaysType.Weekend) {
                if (getTimePresent(userAutoPresencedetails)) {
                    startTime = getStartTimeString(userAutoPresencedetails);
                    endTime = getEndTimeString(userAutoPresencedetails);
                }
            }
        }
        return new String[]{startTime, endTime};
    }

    private HashMap<String, Boolean> getWeekendSelected(UserAutoPresenceMaster autoPresenceMaster) {
        HashMap<String, Boolean> isSelected = new HashMap<>();
        ArrayList<UserAutoPresencedetails> settingDetails = autoPresenceMaster.SettingDetails;
        for (UserAutoPresencedetails userAutoPresencedetails: settingDetails) {
            if (userAutoPresencedetails.DayType == _DaysType.Weekend) {
                boolean isActive = getTimePresent(userAutoPresencedetails);
                isSelected.put(userAutoPresencedetails.Days.name(), isActive);
            }
        }
        return isSelected;
    }

    /**
     * Returns true if any one of the four fields is non-null. A row with only StartHour 9 counts
     * as present even though its other parts are null.
     */
    private boolean getTimePresent(UserAutoPresencedetails userAutoPresencedetails) {
        boolean timePresent  = userAutoPresencedetails.StartHour != null
                || userAutoPresencedetails.StartMint != null
                || userAutoPresencedetails.EndHour != null
                || userAutoPresencedetails.EndMint != null;
        return timePresent;
    }

    /**
     * The hour and minute are each formatted by AppUtils.getTimeFormat and joined with a colon;
     * the end time below is built the same way.
     */
    private String getStartTimeString(UserAutoPresencedetails userAutoPresencedetails) {
        String startTime =
                AppUtils.getTimeFormat(userAutoPresencedetails.StartHour) + ":" +
                        AppUtils.getTimeFormat(userAutoPresencedetails.StartMint);
        return startTime;
    }

    private String getEndTimeString(UserAutoPresencedetails userAutoPresencedetails) {
        String endTime =
                AppUtils.getTimeFormat(userAutoPresencedetails.EndHour) + ":" +
                        AppUtils.getTimeFormat(userAutoPresencedetails.EndMint);
        return endTime;
    }

    /**
     * Parses the same way as Task.getParsedJsonData: it expects a JSON array, reads only the first
     * object, and throws JSONException on an empty array or a missing key. Enum fields are
     * ordinals, so an out-of-range number throws ArrayIndexOutOfBoundsException instead.
     */
    private UserAutoPresenceMaster getUserPresentMaster(String jsonfeedPresentMasterData) throws JSONException
    {
        UserAutoPresenceMaster presentMaster=new UserAutoPresenceMaster();

        JSONArray presenceJsonArray = new JSONArray(jsonfeedPresentMasterData);
        JSONObject presenceObj = presenceJsonArray.getJSONObject(0);

        presentMaster.UserName=presenceObj.getString("UserName");

        presentMaster.Subscriberid=presenceObj.getString("Subscriberid");

        presentMaster.PresentMode= _PresentMode.values()[presenceObj.getInt("PresentMode")];

        presentMaster.Duration=presenceObj.getInt("Duration");

        // Only a JSON null is handled here. A non-null date is not read, and the field keeps
        // whatever the new instance holds.
        if(presenceObj.isNull("StartDatetime"))
        {
            presentMaster.StartDatetime=null;
        }

        if(presenceObj.isNull("EndDatetime"))
        {
            presentMaster.EndDatetime=null;
        }

        presentMaster.HasAutoSettings=presenceObj.getBoolean("HasAutoSettings");

        presentMaster.TimeZone=presenceObj.getInt("TimeZone");

        presentMaster.SettingDetails=getSettingsDetails(presenceObj.getJSONArray("SettingDetails"));

        return presentMaster;
    }

    private ArrayList<UserAutoPresencedetails> getSettingsDetails(JSONArray settingDetails) throws JSONException
    {
        ArrayList<UserAutoPresencedetails> userAutoPresencedetails=new ArrayList<UserAutoPresencedetails>();
        for (int i = 0; i < settingDetails.length(); i++)
        {
            JSONObject  settingDetail = settingDetails.getJSONObject(i);

            UserAutoPresencedetails presencedetails=new UserAutoPresencedetails();

            presencedetails.UserName=settingDetail.getString("UserName");

            presencedetails.Days=DayOfWeek.values()[settingDetail.getInt("Days")];

            // The system online and offline fields are always cleared and never read.
            presencedetails.SystemOnlineTime=null;
            presencedetails.SystemOnlineDays=null;
            presencedetails.SystemOfflineTime=null;
            presencedetails.SystemOfflineDays=null;

            presencedetails.DayType=_DaysType.values()[settingDetail.getInt("DayType")];


            // isNull covers both a JSON null and a missing key, so each time part independently
            // becomes null or its integer value.
            if(settingDetail.isNull("StartHour"))
            {
                presencedetails.StartHour=null;
            }
            else
            {
                presencedetails.StartHour=settingDetail.getInt("StartHour");
            }


            if(settingDetail.isNull("StartMint"))
            {
                presencedetails.StartMint=null;
            }
            else
            {
                presencedetails.StartMint=settingDetail.getInt("StartMint");
            }


            if(settingDetail.isNull("EndHour"))
            {
                presencedetails.EndHour=null;
            }
            else
            {
                presencedetails.EndHour=settingDetail.getInt("EndHour");
            }

            if(settingDetail.isNull("EndMint"))
            {
                presencedetails.EndMint=null;
            }
            else
            {
                presencedetails.EndMint=settingDetail.getInt("EndMint");
            }

            userAutoPresencedetails.add(presencedetails);
        }
        return userAutoPresencedetails;
    }

    /**
     * Reads, modifies and writes back the whole CustomSettings object, so only onlineSchedule
     * changes and the other settings are stored as they were read.
     */
    private void updateSettings(String schedulngMode) {
        CustomSettings customSettings = storageManager.getCustomSettings();
        customSettings.onlineSchedule = schedulngMode;
        storageManager.setCustomSettings(customSettings);
    }

    @Override
    public void undoChange() {
        // Discards local edits by reloading from the server, with the same loading dialog and
        // status update as loadData.
        loadData();
    }

    @Override
    public void applyData(UserAutoPresenceMaster data, int CMD) {
        view.showLoadingDialog("Please wait...");
        String authToken = CWApplication.getInstance().getAuthToken();
        String scheduleData = new Gson().toJson(data);
        ArrayList<String> params = new ArrayList<String>();
        params.add(scheduleData);
        Log.d("REST_INIT_STORE_OS",scheduleData);
        RestServices.storeOnlineScheduleInfo(CMD, authToken,params).enqueue(new Callback<CC24WebResponse>(){
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                view.hideLoadingDialog();
                Log.d("REST_PASS_STORE_OS", new Gson().toJson(response.body()));
                int responseCode = response.code();
                // Success requires HTTP 200, a body, and a body status of OK. Anything else is
                // reported as a save or delete failure.
                if(responseCode == StatusCode.HTTP_OK && response.body() != null && response.body().StatusCode == StatusCode.OK){
                    if (CMD == STORE_COMMAND) {
                        view.showMessage("Your schedule is successfully saved");
                        // After a save, the stored status is derived from the data just sent, not
                        // from a fresh server read.
                        storeSettingsStatus(data);
                        view.navigateBack();
                    } else if (RESET_COMMAND == CMD) {
                        view.showMessage("Your schedule is successfully deleted");
                        // After a reset, the status returns to "Not set" and the view is cleared
                        // with an empty model before navigating back.
                        updateSettings(SETTINGS_SCHEDULED_DEFAULT);
                        UserAutoPresenceMaster emptyData = new UserAutoPresenceMaster();
                        displayData(emptyData);
                        view.navigateBack();
                    }
                }else{
                    if (CMD == STORE_COMMAND) {
                        view.showMessage("Unable to save schedule");
                    } else if (RESET_COMMAND == CMD) {
                        view.showMessage("Unable to delete schedule");
                    }

                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                view.hideLoadingDialog();
                // String.valueOf turns the throwable into log text.
                Log.d("REST_PASS_STORE_OS", String.valueOf(t));
                if (CMD == STORE_COMMAND) {
                    view.showMessage("Unable to save schedule");
                } else if (CMD == RESET_COMMAND) {
                    view.showMessage("Unable to delete schedule");
                }
            }
        });
    }

    @Override
    public void deleteData() {

    }

    /**
     * Unlike the inner class in Task, this one is public and static. Gson writes its fields as
     * UserName and Subscriberid.
     */
    public static class UserAutoPresenceSearchParam{
        public String UserName;
        public String Subscriberid;

        /**
         * Takes the subscriber id first and the username second.
         */
        public UserAutoPresenceSearchParam(String subcriberId, String username) {
            this.Subscriberid = subcriberId;
            this.UserName = username;
        }
    }
}
