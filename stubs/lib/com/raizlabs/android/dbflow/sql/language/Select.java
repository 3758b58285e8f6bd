// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): "SELECT * | COUNT(*)" of SQLite.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String statement;

    Select(String statement) {
        this.statement = statement;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(statement, table);
    }
}
