/*
 * Operator display record with names, profile image url, XMPP and user status, and an unread
 * count, time and message, all three kept as strings.
 */
package com.minomex.www.carchat.Models.Operator;

import com.minomex.www.carchat.Models._Enum._UserStatus;
import com.minomex.www.carchat.Models._Enum._XmppSatus;

public class OperatorData {
    public String FullName;
    public String ProfileImageUrl;
    public String DisplayName;
    public String Username;
    public _XmppSatus onlineStatus;
    public _UserStatus UserStatus;
    public String chatUnreadCount;
    public String time;
    public String message;
}
