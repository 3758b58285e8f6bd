package com.minomex.www.carchat.Models.Lead;

import com.minomex.www.carchat.Models._Enum._LeadType;

import java.util.Date;

/**
 * A lead (sales contact) taken from a chat: who, for which subscriber, and how to reach them. Text
 * fields start as "" so they can be compared without a null check; Department and LeadType stay
 * null until a form sets them.
 */
public class LeadInfo {
    public String LeadId = "";
    public String ChatId = "";
    public String SessionId = "";
    public String SubscriberId = "";
    public String Department;
    public _LeadType LeadType;
    public String Subject = "";
    public String Notes = "";
    public String VisitorName = "";
    public String EmailId = "";
    public String PhoneNumber = "";
    public String Phone_2 = "";
    public String ZipOrPc = "";
    public Date AppointmentDate;
    public String AppointmentTime = "";
    public String Interest = "";
}
