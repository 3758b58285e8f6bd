/*
 * Plain data holder describing which site a visitor entered, and when.
 */
package com.minomex.www.carchat.Types;

import java.util.Date;

public class VisitData
{
   public String siteName;
   public String siteUrl;
   public String referringUrl;
   public Date siteEntryTime;
}
