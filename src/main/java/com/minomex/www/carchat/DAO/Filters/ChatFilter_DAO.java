package com.minomex.www.carchat.DAO.Filters;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The chat filter (ChatFilterData as JSON), keyed by id.
 * Stored and read through ChatFilter_DAO_Table.
 */
public class ChatFilter_DAO extends BaseModel {

    public int id;
    public String data;
}
