package com.minomex.www.carchat.Models.Subscriber;

import java.util.ArrayList;

/**
 * One subscriber (dealer) the operator serves, with its sites and departments.
 */
public class SubscriberData {
    public String id;
    public String name;
    public double timeZoneOffset;
    public boolean canSubmitChatType;
    public ArrayList<Site> sites = new ArrayList<>();
    public ArrayList<String> departments = new ArrayList<>();
}
