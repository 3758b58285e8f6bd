/*
 * Receives the outcome of storing schedule settings; on success the action code is passed back.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule;

public interface IStoreOnlineScheduleCallback {

    void onStoreSuccess(String resposne, int actionType);
    void onStoreFailure(String message);
}
