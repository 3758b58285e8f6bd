/*
 * Parameters for blocking a visitor from a chat. Both dates default to the moment of construction,
 * comments default to empty and blockByIP defaults to true.
 */
package com.minomex.www.carchat.Types;

import java.util.Date;

public class VisitorBlockParams
{
   public String chatId;
   public int blockType;
   public Date startDate = new Date();
   public Date endDate = new Date();
   public int duration;
   public String comments = "";
   public boolean blockByIP = true;
   public String subscriberID;
   public String sessionID;
}
