package com.minomex.www.carchat.CoreP.OnlineSchedule.amodul;

/**
 * Request of the online-schedule search: whose schedule to read.
 */
public class UserAutoPresenceSearchParam {
    public String UserName;
    public String Subscriberid;

    public UserAutoPresenceSearchParam(String subscriberId, String userName) {
        this.Subscriberid = subscriberId;
        this.UserName = userName;
    }
}
