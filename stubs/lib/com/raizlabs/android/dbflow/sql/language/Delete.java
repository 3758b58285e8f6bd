// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): DELETE FROM a model's table, or
// tables(...) to empty several.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            new Delete().from(table).execute();
        }
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
