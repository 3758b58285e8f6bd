package com.minomex.www.carchat.Models.Chat;

/**
 * A subscriber a chat's lead may be filed with.
 */
public class LeadMap {
    public String subscriberId;
    public String subscriberName;
}
