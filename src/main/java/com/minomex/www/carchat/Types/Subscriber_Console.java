/*
 * Plain data holder for a subscriber's console settings and its sites.
 */
package com.minomex.www.carchat.Types;

import java.util.ArrayList;

public class Subscriber_Console
{
   public String Id;
   public String Name;
   public double TimeZoneOffset;
   public String VehicleMake;
   public boolean ShowOnlyOwnKnowledgeBase;
   public boolean CanSubmitChatType;

   /**
    * Starts as an empty list rather than null.
    */
   public ArrayList<Site_Console> sites = new ArrayList<Site_Console>();
}
