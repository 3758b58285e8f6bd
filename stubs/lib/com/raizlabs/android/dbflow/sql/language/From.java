// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): a SELECT or DELETE on the table of
// a model class (its adapter's getTableName()), with no condition until where(...).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class From<T> {

    final String statement;
    final ModelAdapter<T> adapter;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    public Where<T> where(SQLOperator condition) {
        return new Where<>(this, condition);
    }

    public T querySingle() {
        return new Where<>(this, null).querySingle();
    }

    public java.util.List<T> queryList() {
        return new Where<>(this, null).queryList();
    }

    public void execute() {
        new Where<>(this, null).execute();
    }
}
