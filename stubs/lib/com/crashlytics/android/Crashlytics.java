/*
 * Stand-in for Crashlytics (com.crashlytics.android), which is not served on Maven Central here.
 * The crash-reporting service is not rebuilt, so this stand-in does nothing: the user details it
 * is given are not sent anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setUserName(String name) {
    }

    public static void setUserEmail(String email) {
    }
}
