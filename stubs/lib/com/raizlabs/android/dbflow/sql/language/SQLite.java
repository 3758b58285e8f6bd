// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): entry of the query chains the app
// builds: select() / selectCountOf() / delete() ... from(table) ... where(...).
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
