package com.minomex.www.carchat.Models.Visitor;

import com.minomex.www.carchat.Models._Enum._BrowserPlatformType;

import java.util.Date;

/**
 * A visitor on one of the subscriber's sites, as the visits monitor shows it.
 */
public class RealtimeVisitorVisitData {
    public String sessionId;
    public String visitorName;
    public String chatStatus;
    public String ipAddress;
    public String country;
    public String state;
    public String city;
    public String subscriberId;
    public String subscriberName;
    public String siteName;
    public String siteId;
    public String browser;
    public String visitStatus;
    public String currentPage;
    public int pages;
    public _BrowserPlatformType device;
    public Date siteEntryTime;
}
