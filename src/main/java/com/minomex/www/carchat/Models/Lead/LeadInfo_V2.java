package com.minomex.www.carchat.Models.Lead;

import com.minomex.www.carchat.Models._Enum._PaymentMethod;

import java.util.Date;

/**
 * A lead with the vehicle the visitor wants, the one they trade in, and how they pay.
 */
public class LeadInfo_V2 extends LeadInfo {
    public String VhState = "";
    public String Make = "";
    public String Model = "";
    public String Year = "";
    public String Type = "";
    public String VIN = "";
    public String Stock = "";
    public String TradeIn_Make = "";
    public String TradeIn_Model = "";
    public String TradeIn_Year = "";
    public String TradeIn_Type = "";
    public String TradeIn_Odo_Km_Or_Miles = "";
    public _PaymentMethod PaymentMethod;
    public double DownPayment;
    public boolean IsApplicableForLeadToRing;
    public Date submissionDate;
}
