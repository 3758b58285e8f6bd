/*
 * Declares per-lead storage keyed by lead id: the lead's type, its LeadInfo_V2 record, and whether
 * it was submitted, each with a getter and setter.
 */
package com.minomex.www.carchat.UI.Lead;

import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models._Enum._LeadType;

public interface ILeadOperation {
    _LeadType getLeadType(String LeadId);
    void setLeadType(String LeadId, _LeadType type);

    LeadInfo_V2 getLead(String LeadId);
    void setLead(String LeadId,LeadInfo_V2 lead);

    boolean getLeadSubmittedStatus(String LeadId);
    void leadSubmitted(String LeadId,boolean status);

}
