/*
 * Declares how online-schedule settings are read and saved: a blank model can be created, and
 * server calls run asynchronously and report their results through callbacks.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule.Task;

import com.minomex.www.carchat.CoreP.OnlineSchedule.ISearchOnlineScheduleCallback;
import com.minomex.www.carchat.CoreP.OnlineSchedule.IStoreOnlineScheduleCallback;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;

public interface ITask {
    UserAutoPresenceMaster getUserAutoPresennceMaster();
    void getUserAutoPresenceMasterAsyc(ISearchOnlineScheduleCallback onlineScheduleCallback);
    /**
     * CMD is passed unchanged to the store request and, in Task, echoed back to onStoreSuccess.
     */
    void storeApplySettings(final int CMD, UserAutoPresenceMaster autoPresenceMaster,
                            IStoreOnlineScheduleCallback onlineScheduleCallback);
}
