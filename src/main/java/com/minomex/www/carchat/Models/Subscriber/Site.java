package com.minomex.www.carchat.Models.Subscriber;

/**
 * One web site of a subscriber.
 */
public class Site {
    public String id;
    public String name;
    public boolean isSMSEnabled;
}
