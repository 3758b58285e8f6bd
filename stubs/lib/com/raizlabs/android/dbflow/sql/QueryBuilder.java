// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): the column-name quoting helper the
// adapters call.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** "name" -> "`name`"; an already back-quoted name is returned as is. */
    public static String quoteIfNeeded(String name) {
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
