package com.minomex.www.carchat.Utils;

import android.content.Context;

/**
 * Whether the device has a connected network.
 */
public class Connectivity {

    public static boolean isConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
