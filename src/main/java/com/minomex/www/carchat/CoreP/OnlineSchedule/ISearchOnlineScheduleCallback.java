/*
 * Receives the result of an online schedule search, either the response string or a failure
 * message.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule;

public interface ISearchOnlineScheduleCallback {

    void onSearchSuccess(String resposne);
    void onSearchFailure(String message);
}
