/*
 * Reads the device's Android ID from secure settings once, in the constructor, and returns that
 * stored value from the getter.
 */
package com.minomex.www.carchat.Utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    private String Device_ID;

    private Context mContext;

    public DeviceInfo(Context context)
    {
        mContext= context;
        //id to identify the device
        Device_ID= Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    public String getDevice_ID()
    {
      return  Device_ID;
    }
}
