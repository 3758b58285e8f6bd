package com.minomex.www.carchat.Models;

/**
 * The operator's own settings, kept on the device. A new one (nothing stored yet) shows the
 * schedule as "Not set", with site monitoring on and the scripted-response delay off.
 */
public class CustomSettings {
    public String onlineSchedule = "Not set";
    public boolean siteMonitoring = true;
    public boolean scriptedResponse = false;
}
