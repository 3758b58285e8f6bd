// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): runs a From with its conditions
// (where(a).or(b)... -> "WHERE a OR b"), every value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final StringBuilder conditions = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    Where(From<T> from, SQLOperator condition) {
        this.from = from;
        if (condition != null) {
            conditions.append(condition.toSql(args));
        }
    }

    public Where<T> or(SQLOperator condition) {
        conditions.append(" OR ").append(condition.toSql(args));
        return this;
    }

    private String sql(String statement) {
        return statement + " FROM " + from.adapter.getTableName()
                + (conditions.length() > 0 ? " WHERE " + conditions : "");
    }

    private String[] args() {
        return args.toArray(new String[0]);
    }

    public T querySingle() {
        List<T> rows = from.adapter.queryList(sql(from.statement) + " LIMIT 1", args());
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> queryList() {
        return from.adapter.queryList(sql(from.statement), args());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return wrapper.longForQuery(sql("SELECT COUNT(*)"), args()) > 0;
    }

    public void execute() {
        FlowManager.getDatabase().getWritableDatabase().execSQL(sql(from.statement), args());
    }
}
