// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): "`column`=?" with its value bound
// as a parameter (a null value compares as NULL, so it matches no row).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public String toSql(List<String> args) {
        if (value == null) {
            return column + "=NULL";
        }
        args.add(String.valueOf(value));
        return column + "=?";
    }
}
