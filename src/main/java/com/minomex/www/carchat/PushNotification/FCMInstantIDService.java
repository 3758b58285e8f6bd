/*
 * Receives Firebase instance ID token refresh events and writes the new registration token to the
 * debug log; this service neither stores nor sends the token.
 */
package com.minomex.www.carchat.PushNotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstantIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d(TAG, "Refreshed Token: " + refreshedToken);
    }
}
