/*
 * Receives Firebase push messages and, unless the app is in the foreground with a live SignalR
 * connection, turns them into notifications and briefly wakes the screen. Each message gets a new
 * MessageProcessor and FCMMessagingProcessor, given the chat storage helper from StorageFactory.
 */
package com.minomex.www.carchat.PushNotification;

import android.os.PowerManager;
import android.util.Log;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.MessageProcessor;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = FCMMessagingService.class.getSimpleName();

    public FCMMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        boolean isAppVisible = CWApplication.getInstance().isApplicationForeground();
        boolean isSignalRConnected = CWApplication.getInstance().getSignalRClient().getIsConnected();
        remoteMessage.getData();

        Log.d(TAG, "IS APP FOREGROUND: " + isAppVisible);

        // While the app is visible and connected, messages arrive through SignalR instead
        if (isAppVisible && isSignalRConnected) {
            // Only AppUtils.isDisplayOff runs here; the push payload itself is not processed.
            AppUtils.isDisplayOff(this);
        } else {
            // The factory result is cast to ChatStorageHelper, so the CHAT type must map to that
            // class.
            ChatStorageHelper chatStorageHelper = (ChatStorageHelper)StorageFactory.getStorageManager(_StorageType.CHAT);

            MessageProcessor messageProcessor = new MessageProcessor();

            FCMMessagingProcessor fcmMessagingProcessor = new FCMMessagingProcessor(this,
                    messageProcessor, chatStorageHelper);

            fcmMessagingProcessor.populateNotification(remoteMessage);

            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            // Acquired after the notification is posted. The 15000 ms timeout releases the lock on
            // its own after 15 seconds, so no release call is needed.
            powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "TAG").acquire(15000);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
