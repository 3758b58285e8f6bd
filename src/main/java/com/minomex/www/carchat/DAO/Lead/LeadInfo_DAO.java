package com.minomex.www.carchat.DAO.Lead;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A chat's lead (LeadInfo_V2 as JSON), keyed by chatID.
 * Stored and read through LeadInfo_DAO_Table.
 */
public class LeadInfo_DAO extends BaseModel {

    public String chatID;
    public String data;
}
