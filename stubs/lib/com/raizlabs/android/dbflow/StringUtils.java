// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): the one string helper the app calls.
package com.raizlabs.android.dbflow;

public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
