package com.minomex.www.carchat.DAO.Subscriber;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The subscribers list (JSON), keyed by id.
 * Stored and read through SubscriberData_DAO_Table.
 */
public class SubscriberData_DAO extends BaseModel {

    public int id;
    public String data;
}
