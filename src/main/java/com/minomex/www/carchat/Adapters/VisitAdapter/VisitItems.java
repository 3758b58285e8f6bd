/*
 * Holds one visit's row data. The first three ints are drawable ids, and the item is serialized
 * whole to JSON.
 */
package com.minomex.www.carchat.Adapters.VisitAdapter;

import java.util.Date;

public class VisitItems {

    public int flag;
    public int deviceType;
    public int browserType;
    public String sessionID;
    public String visitorName;
    public String visitStatus;
    public String subscriberID;
    public String subscriberName;
    /**
     * The subscriber filter compares against this field, while the row shows subscriberName.
     */
    public String subscriberNameAltr;
    public String address;
    public String chatStatus;
    public String ip;
    public String currentPage;
    public Date pageEntryTime;
    public String pageCount;
    public String siteName;
    public String siteID;
}
