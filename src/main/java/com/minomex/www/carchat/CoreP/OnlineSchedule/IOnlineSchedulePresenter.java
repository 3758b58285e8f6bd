/*
 * Screen actions: load the saved online schedule, and apply settings for a named action.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule;

import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;

public interface IOnlineSchedulePresenter {
    void loadData();
    void applySettings(UserAutoPresenceMaster master, String action);
}
