/*
 * Drives the online schedule screen. It asks the task for the saved auto-presence settings, turns
 * them into weekday and weekend selections, time ranges and an activation flag, and pushes these
 * to the view. loadData shows a loading dialog and starts the search, whose result comes back
 * through onSearchSuccess or onSearchFailure. When the search fails or finds no record, the task's
 * default settings are shown instead. applySettings stores or resets the settings; onStoreSuccess
 * records the new state in the custom settings and reloads after a reset.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule;

import com.minomex.www.carchat.CoreP.OnlineSchedule.Task.Task;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresencedetails;
import com.minomex.www.carchat.Models._Enum._DaysType;
import com.minomex.www.carchat.Models._Enum._PresentMode;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OnlineSchedulePresenter implements IOnlineSchedulePresenter, IStoreOnlineScheduleCallback, ISearchOnlineScheduleCallback {

    private WeakReference<IOnlineScheduleView> view;
    private Task task;
    /**
     * Used for both ends of a range when no matching day has a time, and for weekdays whenever the
     * mode is not auto.
     */
    private static final String DEFAULT_TIME = " 00:00 ";

    public OnlineSchedulePresenter(IOnlineScheduleView view) {
        this.view = new WeakReference<>(view);
        task = new Task();
    }

    @Override
    public void loadData() {
        // The dialog is hidden again in onSearchSuccess or onSearchFailure.
        view.get().showLoadingDialog("Please wait...");
        task.getUserAutoPresenceMasterAsyc(this);
    }

    /**
     * Maps each weekday detail's day name to whether it has any time field; if a day appears
     * twice, its last value is kept.
     */
    private HashMap<String, Boolean> getWeekdaysSelected(UserAutoPresenceMaster userAutoPresenceMaster) {
        HashMap<String, Boolean> weeksDaysSelected = new HashMap<>();
        for (UserAutoPresencedetails detail : userAutoPresenceMaster.SettingDetails) {
            if (detail.DayType == _DaysType.Weekdays) {
                boolean isTimePresent = getTimePresent(detail);
                weeksDaysSelected.put(detail.Days.name(), isTimePresent);
            }
        }
        return weeksDaysSelected;
    }

    private HashMap<String, Boolean> getWeekendSelected(UserAutoPresenceMaster userAutoPresenceMaster) {
        HashMap<String, Boolean> weeksDaysSelected = new HashMap<>();
        for (UserAutoPresencedetails detail : userAutoPresenceMaster.SettingDetails) {
            if (detail.DayType == _DaysType.Weekend) {
                boolean isTimePresent = getTimePresent(detail);
                weeksDaysSelected.put(detail.Days.name(), isTimePresent);
            }
        }
        return weeksDaysSelected;
    }

    private String[] getWeekdaysStartEndTime(UserAutoPresenceMaster userAutoPresenceMaster) {
        String startTime = DEFAULT_TIME;
        String endTime = DEFAULT_TIME;
        // Outside auto mode the weekday range stays at DEFAULT_TIME, even when details have times.
        if (userAutoPresenceMaster.PresentMode == _PresentMode.Auto) {
            for (UserAutoPresencedetails detail : userAutoPresenceMaster.SettingDetails) {
                // The first weekday with a time supplies both ends. Example: if Monday has no time
                // and Tuesday has one, Tuesday's range is shown.
                if (detail.DayType == _DaysType.Weekdays && getTimePresent(detail)) {
                    startTime = getStartTimeString(detail);
                    endTime=getEndTimeString(detail);
                    break;
                }
            }
        } else {
            startTime = DEFAULT_TIME;
            endTime = DEFAULT_TIME;
        }
        return new String[]{startTime, endTime};
    }

    /**
     * A time counts as present when any one of the four hour or minute fields is non-null.
     */
    private boolean getTimePresent(UserAutoPresencedetails detail) {
        boolean isTimePresent = false;
        if (detail.StartHour != null || detail.StartMint != null
                || detail.EndHour != null || detail.EndMint != null) {
            isTimePresent = true;
        }
        return isTimePresent;
    }

    private String getStartTimeString(UserAutoPresencedetails detail) {
        // The hour and minute are each formatted by AppUtils.getTimeFormat and joined with a
        // colon.
        String startTime = AppUtils.getTimeFormat(detail.StartHour) + ":" +
                AppUtils.getTimeFormat(detail.StartMint);
        return startTime;
    }
    private String getEndTimeString(UserAutoPresencedetails detail) {
        String endTime = AppUtils.getTimeFormat(detail.EndHour) + ":" +
                AppUtils.getTimeFormat(detail.EndMint);
        return endTime;
    }

    private String[] getWeekendStartEndTime(UserAutoPresenceMaster userAutoPresenceMaster) {
        String startTime = DEFAULT_TIME;
        String endTime = DEFAULT_TIME;
        // Unlike the weekday version, this has no mode check and no break, so the last weekend
        // detail with a time wins. Example: with Saturday and then Sunday both set, Sunday's range
        // is shown.
        for (UserAutoPresencedetails detail : userAutoPresenceMaster.SettingDetails) {
            if (detail.DayType == _DaysType.Weekend && getTimePresent(detail)) {
                startTime = getStartTimeString(detail);
                endTime=getEndTimeString(detail);
            }
        }
        return new String[]{startTime, endTime};
    }

    @Override
    public void applySettings(UserAutoPresenceMaster masterDetails, String action) {
        view.get().showLoadingDialog("Applying setting...");
        // Action code 0 stores the settings and 2 resets them; onStoreSuccess receives the same
        // codes back.
        if (action.equals("add")) {
            task.storeApplySettings(0, masterDetails, this);
        } else if (action.equals("delete")) {
            task.storeApplySettings(2, masterDetails, this);
        }
    }

    @Override
    public void onStoreSuccess(String response, int actionType) {
        view.get().hideLoadingDialog();
        CC24WebResponse webResponse = new Gson().fromJson(response, CC24WebResponse.class);
        // The returned action code picks the message, and a status other than OK only hides the
        // dialog.
        if (webResponse.StatusCode == StatusCode.OK && actionType==0) {
            view.get().showMessage("Successfully saved");
            updateSettings("Scheduled");
        }else if (webResponse.StatusCode==StatusCode.OK && actionType==2){
            view.get().showMessage("Successfully reset");
            updateSettings("Not set");
            // After a reset, the settings are fetched again so the screen shows the reset state.
            loadData();
        }
    }

    private void updateSettings(String onlineSchedule) {
        // The whole custom settings object is read, changed and written back, so its other fields
        // are kept.
        CustomSettings customSetting = CWApplication.getInstance()
                .getStorageManager().getCustomSettings();
        customSetting.onlineSchedule =onlineSchedule;
        CWApplication.getInstance().getStorageManager().setCustomSettings(customSetting);

    }

    @Override
    public void onStoreFailure(String response) {
        view.get().hideLoadingDialog();
        view.get().showMessage(response);
        // A failed store reloads the stored settings, so the screen shows them again.
        loadData();
    }

    @Override
    public void onSearchSuccess(String response) {
        IOnlineScheduleView currentView = view.get();
        // The view is held weakly and may already be gone; in that case the result is dropped.
        if (currentView == null) {
            return;
        }
        currentView.hideLoadingDialog();
        CC24WebResponse webResponse = new Gson().fromJson(response, CC24WebResponse.class);
        if (webResponse.StatusCode == StatusCode.OK) {
           try {
               // The task parses Data; any exception while parsing or rendering falls back to the
               // default settings.
               loadData(task.getParsedJsonData(webResponse.Data));
           }catch (Exception ex){
               ex.getMessage();
               view.get().showMessage("Loading default data");
               loadData(task.getUserAutoPresennceMaster());
           }
        }else if (webResponse.StatusCode==StatusCode.NO_RECORD_FOUND){
            loadData(task.getUserAutoPresennceMaster());
        }
    }

    /**
     * Renders one settings object in this order: the weekday range and days, then the weekend
     * range and days, then the activation switch, which is on only in auto mode.
     */
    private void loadData(UserAutoPresenceMaster userAutoPresenceMaster) {
        String[] weekDaysStartEndTime = getWeekdaysStartEndTime(userAutoPresenceMaster);
        String weekdaysStartTime = weekDaysStartEndTime[0];
        String weekdaysEndTime = weekDaysStartEndTime[1];
        HashMap<String, Boolean> weekDaysSelected = getWeekdaysSelected(userAutoPresenceMaster);
        view.get().setWeekdaysTime(weekdaysStartTime, weekdaysEndTime);
        view.get().setWeekdaysDay(weekDaysSelected);

        String[] weekendStartEndTime = getWeekendStartEndTime(userAutoPresenceMaster);
        String weekendStartTime = weekendStartEndTime[0];
        String weekendEndTime = weekendStartEndTime[1];
        HashMap<String, Boolean> weekendSelected = getWeekendSelected(userAutoPresenceMaster);
        view.get().setWeekendTime(weekendStartTime, weekendEndTime);
        view.get().setWeekendDay(weekendSelected);

        if (userAutoPresenceMaster.PresentMode == _PresentMode.Auto) {
            view.get().setActivate(true);
        } else {
            view.get().setActivate(false);
        }
    }

    @Override
    public void onSearchFailure(String response) {
        IOnlineScheduleView currentView = view.get();
        if (currentView == null) {
            return;
        }
        currentView.hideLoadingDialog();
        currentView.showMessage(response);
        currentView.showMessage("Loading default data");
        // Both messages are shown before the default settings are rendered.
        loadData(task.getUserAutoPresennceMaster());
    }
}
