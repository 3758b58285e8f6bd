package com.minomex.www.carchat.DAO.Subscriber;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Knowledge base (JSON) of a subscriber, keyed by subscriberID.
 * Stored and read through KB_DAO_Table.
 */
public class KB_DAO extends BaseModel {

    public String subscriberID;
    public String data;
}
