package com.minomex.www.carchat.Models.Chat;

import java.util.List;

/**
 * Chat history search request. Dates are sent as "/Date(ms-0400)/" text; the status lists hold
 * _ChatStatus and _LeadType values.
 */
public class MobileSearchParam {
    public String startDate;
    public String endDate;
    public String chatText;
    public String Location;
    public String visitorName;
    public List<Integer> chatStatus;
    public List<Integer> leadStatus;
    public List<String> operatorUserName;
}
