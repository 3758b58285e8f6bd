/*
 * Turns the data payload of a Firebase push into a message contract and hands it to
 * NotificationContract for display. populateNotification wraps the payload map in a JSONObject and
 * passes its body string to MessageProcessor.processMessageFCM. It keeps the result in the
 * contract field and stops if that is null. The private helpers build a one-shot notification that
 * plays a ringtone, and they read the visitor name and subscriber ID from stored ongoing-chat
 * data, giving an empty string when no chat is stored.
 */
package com.minomex.www.carchat.PushNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.minomex.www.carchat.CoreX.MessageProcessor;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMMessagingProcessor {

    private static final String TAG = FCMMessagingProcessor.class.getSimpleName();

    private static final String OPERATOR_CHAT_MESSAGE = "com.minomex.www.carchat.Message.OperatorSimpleMessage";
    private static final String CHAT_ENDED = "com.minomex.www.carchat.Message.EndChat";
    private static final String CHAT_ROLLED_OVER = "com.minomex.www.carchat.Message.ChatRolledOver";
    private static final String READY_TO_CHAT = "com.minomex.www.carchat.Message.ReadyToChat";
    private static final String OPERATOR_PRESENCE_CHANGED = "com.minomex.www.carchat.Message.OperatorPresenceChanged";
    private static final String CHAT_MESSAGE = "com.minomex.www.carchat.Message.ChatMessage";
    private static final String MISSED_CHAT = "com.minomex.www.carchat.Message.MissedChat";


    private MessageProcessor messageProcessor;
    private ChatStorageHelper chatStorageHelper;
    private Context context;
    /**
     * Set by each populateNotification call that parses a body. If the payload is empty or parsing
     * fails, it keeps its earlier value, which is null for a new instance.
     */
    private IMessageContract contract;

    public FCMMessagingProcessor(Context context, MessageProcessor messageProcessor, ChatStorageHelper chatStorageHelper) {
        this.context = context;
        this.messageProcessor = messageProcessor;
        this.chatStorageHelper = chatStorageHelper;
    }

    public void populateNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        // An empty data map, as in a notification-only push, skips parsing entirely.
        if (data.size() > 0) {
            JSONObject jObjData = new JSONObject(data);
            try {
                // getString throws JSONException when there is no body key. The exception is only
                // printed, so for a new instance the method then returns at the null check.
                String bodyStr = jObjData.getString("body");
                contract = messageProcessor.processMessageFCM(bodyStr);
                Log.d(TAG, "Push processing storage end...");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(contract == null){
            return;
        }

        Log.d(TAG, "Push notification creation...");

        contract.getType();

        // Display goes to NotificationContract, together with this instance's context and storage
        // helper.
        NotificationContract.processNotificationContract(contract, context, chatStorageHelper);
    }

    private void sendNotification(String title, String messageBody, String chatId, String subscriberID, Uri soundUri, Class<?> classToOpen) {
        // nextInt(8999) gives 0 to 8998, so IDs span 1000 to 9998; the ID doubles as the
        // PendingIntent request code.
        int notificationId = new Random().nextInt(8999) + 1000;
        Intent intent = new Intent(context, classToOpen);
        intent.putExtra("chatID", chatId);
        intent.putExtra("subscriberID", subscriberID);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity; NEW_TASK
        // is needed when starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromNotification", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        // getRingtone can return null; the exception that follows is swallowed so the notification
        // is still posted.
        try {
            Ringtone r = RingtoneManager.getRingtone(context, soundUri);
            r.play();
        } catch (Exception e) {

        }

        // DEFAULT_ALL asks for the default sound, vibration and lights on top of the ringtone
        // played above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Returns an empty string when no ongoing chat is stored for chatId. Otherwise it reads
     * visitorName from the stored start-chat response.
     */
    private String getVisitorName(String chatId){
        String visitorName = "";
        if(chatStorageHelper.getOngoingChatData(chatId) == null){
            return visitorName;
        }

        visitorName = chatStorageHelper.getOngoingChatData(chatId).startChatResponse.visitorName;
        return visitorName;
    }

    private String getSubscriberID(String chatId){
        String subscriberID = "";
        // Fetches the stored chat once and returns an empty string when it is absent.
        OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatId);
        if(onGoingChatData == null){
            return subscriberID;
        }

        subscriberID = onGoingChatData.startChatResponse.subscriberId;
        return subscriberID;
    }
}
