/*
 * Per-user auto presence schedule holding subscriber, user, time window, present mode, duration,
 * time zone and a per-day list of settings.
 */
package com.minomex.www.carchat.Models.OnlineSchedule;

import com.minomex.www.carchat.Models._Enum.DayOfWeek;
import com.minomex.www.carchat.Models._Enum._DaysType;
import com.minomex.www.carchat.Models._Enum._PresentMode;

import java.util.ArrayList;
import java.util.Date;

public class UserAutoPresenceMaster {

    public String Subscriberid;
    public String UserName;
    public Date StartDatetime;
    public Date EndDatetime;
    public _PresentMode PresentMode;
    public int Duration;
    public boolean HasAutoSettings;
    public int TimeZone;
    public ArrayList<UserAutoPresencedetails> SettingDetails;


    /**
     * Prefills SettingDetails with seven entries in fixed order: Monday to Friday tagged Weekdays,
     * then Saturday and Sunday tagged Weekend. Index 0 is therefore Monday and index 6 is Sunday.
     * The other fields keep Java defaults: dates null, Duration and TimeZone 0, HasAutoSettings
     * false.
     */
    public UserAutoPresenceMaster(){
        SettingDetails = new ArrayList<UserAutoPresencedetails>();
        UserAutoPresencedetails settingsObj = new UserAutoPresencedetails(_DaysType.Weekdays, DayOfWeek.Monday);
        SettingDetails.add(settingsObj);
        settingsObj = new UserAutoPresencedetails(_DaysType.Weekdays,DayOfWeek.Tuesday);
        SettingDetails.add(settingsObj);
        settingsObj = new UserAutoPresencedetails(_DaysType.Weekdays,DayOfWeek.Wednesday);
        SettingDetails.add(settingsObj);
        settingsObj = new UserAutoPresencedetails(_DaysType.Weekdays,DayOfWeek.Thursday);
        SettingDetails.add(settingsObj);
        settingsObj = new UserAutoPresencedetails(_DaysType.Weekdays,DayOfWeek.Friday);
        SettingDetails.add(settingsObj);
        settingsObj = new UserAutoPresencedetails(_DaysType.Weekend,DayOfWeek.Saturday);
        SettingDetails.add(settingsObj);
        settingsObj = new UserAutoPresencedetails(_DaysType.Weekend,DayOfWeek.Sunday);
        SettingDetails.add(settingsObj);
    }
}
