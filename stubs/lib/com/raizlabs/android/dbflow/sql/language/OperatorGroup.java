// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): conditions joined by AND, in
// parentheses (the adapters' primary-key clause).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public String toSql(List<String> args) {
        StringBuilder sql = new StringBuilder("(");
        for (SQLOperator condition : conditions) {
            if (sql.length() > 1) {
                sql.append(" AND ");
            }
            sql.append(condition.toSql(args));
        }
        return sql.append(")").toString();
    }
}
