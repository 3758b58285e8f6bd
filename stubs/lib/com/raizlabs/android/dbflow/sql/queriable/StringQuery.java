// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): runs a SELECT the caller wrote and
// loads each row into the model class through its adapter.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class StringQuery<T> {

    private final Class<T> table;
    private final String sql;

    public StringQuery(Class<T> table, String sql) {
        this.table = table;
        this.sql = sql;
    }

    public List<T> queryList() {
        return FlowManager.getModelAdapter(table).queryList(sql, null);
    }
}
