package com.minomex.www.carchat.DAO.Subscriber;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Canned responses (JSON) of a subscriber, keyed by subscriberID.
 * Stored and read through Canned_DAO_Table.
 */
public class Canned_DAO extends BaseModel {

    public String subscriberID;
    public String data;
}
