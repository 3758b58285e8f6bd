package com.minomex.www.carchat.DAO.Filters;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The visit filter (VisitFilterData as JSON), keyed by id.
 * Stored and read through VisitFilter_DAO_Table.
 */
public class VisitFilter_DAO extends BaseModel {

    public int id;
    public String data;
}
