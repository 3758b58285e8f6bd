/*
 * Reacts to connectivity broadcasts by restoring the server link and announcing the change over
 * the default EventBus. When the network is reported up, the app is in the foreground and the
 * client is not connected, it reconnects an existing connection, or opens a new one with the
 * stored auth token if none exists. NETWORK_CONNECTED is posted whenever the network is up, even
 * if no reconnect was tried. With no connectivity it only posts NETWORK_DISCONNECTED.
 */
package com.minomex.www.carchat.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.SignalR.SignalRClient;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.d(TAG, "Network state changed");
        if (intent == null || intent.getAction() == null)
            return;

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.d(TAG, "NetworkCheckReceiver invoked...");
            // EXTRA_NO_CONNECTIVITY is only set true when no network is left, so the false default
            // reads an absent extra as connected.
            boolean hasConnectivity = !intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            SignalRClient signalRClient = CWApplication.getInstance().getSignalRClient();
            Boolean isAppOpen = CWApplication.getInstance().isApplicationForeground();
            if (hasConnectivity) {
                Log.d(TAG, "connected");
                if (!signalRClient.getIsConnected() && isAppOpen && signalRClient.getConnection() != null) {
                    signalRClient.Reconnect();
                } else if (!signalRClient.getIsConnected() && isAppOpen && signalRClient.getConnection() == null) {
                    signalRClient.Connect(CWApplication.getInstance().getAuthToken());
                }
                EventBus.getDefault().post("NETWORK_CONNECTED");
            } else {
                Log.d(TAG, "disconnected");
                EventBus.getDefault().post("NETWORK_DISCONNECTED");
            }
        }

    }
}
