package com.minomex.www.carchat.Models.Operator;

import com.minomex.www.carchat.Models._Enum._XmppSatus;

/**
 * The operator's account and presence inside UserInfo.
 */
public class CWUserInfo {
    public String Username;
    public String SubscriberId;
    public String DisplayName;
    public String ImageURL;
    public String Name;
    public _XmppSatus XmppStatus;
}
