package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Pending notification texts (JSON map), keyed by id.
 * Stored and read through NotificationData_DAO_Table.
 */
public class NotificationData_DAO extends BaseModel {

    public int id;
    public String data;
}
