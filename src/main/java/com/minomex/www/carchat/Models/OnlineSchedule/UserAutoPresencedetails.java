package com.minomex.www.carchat.Models.OnlineSchedule;

import com.minomex.www.carchat.Models._Enum.DayOfWeek;
import com.minomex.www.carchat.Models._Enum._DaysType;

/**
 * One day of the online schedule. The hours and minutes are null when the day has no time set.
 */
public class UserAutoPresencedetails {
    public String UserName;
    public DayOfWeek Days;
    public _DaysType DayType;
    public Integer StartHour;
    public Integer StartMint;
    public Integer EndHour;
    public Integer EndMint;
    public String SystemOnlineTime;
    public String SystemOnlineDays;
    public String SystemOfflineTime;
    public String SystemOfflineDays;

    public UserAutoPresencedetails() {
    }

    public UserAutoPresencedetails(_DaysType dayType, DayOfWeek day) {
        this.DayType = dayType;
        this.Days = day;
    }
}
