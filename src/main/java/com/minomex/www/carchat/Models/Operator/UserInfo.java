package com.minomex.www.carchat.Models.Operator;

/**
 * The logged-in operator, as the login reply's Data carries it.
 */
public class UserInfo {
    public String AuthToken;
    public String SubscriberName;
    public CWUserInfo UserInfo;
}
