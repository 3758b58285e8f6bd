/*
 * Display operations the schedule presenter drives: the activation switch, weekday and weekend
 * selections keyed by day name with their time ranges, a loading dialog, and messages.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule;

import java.util.HashMap;

public interface IOnlineScheduleView {
    void setActivate(boolean check);
    void setWeekdaysDay(HashMap<String, Boolean> weedaysSelectedMap);
    void setWeekdaysTime(String startTime, String endTime);
    void setWeekendDay(HashMap<String, Boolean> weekendSelectedMap);
    void setWeekendTime(String startTime, String endTime);
    void hideLoadingDialog();
    void showLoadingDialog(String message);
    void showMessage(String message);
}
