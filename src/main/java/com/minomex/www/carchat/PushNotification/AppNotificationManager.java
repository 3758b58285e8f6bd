/*
 * Builds and posts the app's chat and general notifications, and cancels one when an opened screen
 * passes back its intent. On Android 8.0 and later the constructor registers a high-importance
 * chat channel and a default-importance general channel, which must exist before notifications
 * post to those channel IDs. showChatNotificationWithAction and showAppNotification pick a random
 * ID, wrap extras in PendingIntents keyed by that ID, build through a private builder method and
 * post through showNotification. Chat notifications also post a group summary once more than one
 * chat is unread. Every notification built here uses the same group key.
 */
package com.minomex.www.carchat.PushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppNotificationManager {

    private static final String APP_PACKAGE = "com.minomex.www.carchat";
    private static final String CHAT_NOTIFICATION_CHANNEL_ID = APP_PACKAGE + ".CHAT";
    private static final String APP_CHANEL_ID = APP_PACKAGE + ".APP_CHANNEL";
    /**
     * Chat, general and summary notifications all use this one group key, so they gather under the
     * same summary.
     */
    private static final String GROUP_KEY_CHAT = APP_CHANEL_ID + ".CHAT_GROUP";

    /**
     * Added to the random part of each notification ID; it equals the literal ID 100 used for the
     * group summary.
     */
    private static final long BASE_NOTIFICATION_ID = 100;

    /**
     * Fallback ID for hideNotification when the intent has no notification_id extra.
     */
    private static final int INVALID_NOTIFICATION_ID = -1;
    private static final String EXTRA_NOTIFICATION_ID = "notification_id";

    private @NonNull Context mContext;

    public AppNotificationManager(@NonNull Context context) {
        this.mContext = context;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            List<NotificationChannel> notificationChannelList = new ArrayList<>();

            notificationChannelList.add(createAppNotificationChanel(CHAT_NOTIFICATION_CHANNEL_ID, "Chat Message",
                    "Chat message will be shown using this channel", NotificationManager.IMPORTANCE_HIGH));
            notificationChannelList.add(createAppNotificationChanel(APP_CHANEL_ID, "General",
                    "App related notification will be shown here", NotificationManager.IMPORTANCE_DEFAULT));

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // getSystemService can return null, and channel creation is then skipped.
            if(notificationManager != null){
                notificationManager.createNotificationChannels(notificationChannelList);
            }
        }
    }

    private void showNotification(@NonNull Notification notification, int notificationID){
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(mContext);
        // Posting again with an ID already in use replaces that notification instead of adding
        // another.
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Unlike createAppNotification, this adds the action without a null check; its one caller
     * always supplies an action built around the in-app PendingIntent.
     */
    private Notification createChatNotification(NotificationCompat.Action action, String title, String contentText, PendingIntent pendingIntent){
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, CHAT_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .addAction(action)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setGroup(GROUP_KEY_CHAT);

        return builder.build();
    }

    private Notification createAppNotification(NotificationCompat.Action action, String title, String contentText,
                                               PendingIntent pendingIntent){
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, APP_CHANEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setGroup(GROUP_KEY_CHAT);
        // showAppNotification passes null here, so general notifications carry no action button.
        if (action != null) builder.addAction(action);

        return builder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createAppNotificationChanel(String notificationChannelId, String name, String description, int importance){
        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, name, importance);
        notificationChannel.setDescription(description);
        return notificationChannel;
    }

    public void showChatNotificationWithAction(String title, String message, String chatId,
                                               final String subscriberId, ChatStorageHelper chatStorageHelper){

        Intent inappMainScreenIntent = new Intent(mContext, MainV2Activity.class);
        // nextInt(8999) gives 0 to 8998, so IDs run from 1100 to 10098 and never equal the
        // summary's ID 100. Two notifications can still draw the same ID, and the later one then
        // replaces the earlier.
        int notificationId = (int)(new Random().nextInt(8999) + BASE_NOTIFICATION_ID + 1000);
        inappMainScreenIntent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        inappMainScreenIntent.putExtra("chatID", chatId);
        inappMainScreenIntent.putExtra("subscriberID", subscriberId);
        inappMainScreenIntent.putExtra("fromNotification", true);

        // Using the notification ID as the request code keeps each notification's PendingIntent
        // separate, so FLAG_UPDATE_CURRENT does not overwrite another notification's extras.
        PendingIntent inAppMainScreenOpenPI = PendingIntent.getActivity(mContext, notificationId,
                inappMainScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike the in-app intent, this one has no notification_id extra, so passing it to
        // hideNotification cancels ID -1.
        Intent notificationActionIntent = new Intent(mContext, OngoingChatActivity.class);

        notificationActionIntent.putExtra("chatID", chatId);
        notificationActionIntent.putExtra("subscriberID", subscriberId);
        notificationActionIntent.putExtra("fromNotification", true);

        // Shares its request code with the in-app PendingIntent but targets a different activity,
        // so the system keeps them as two distinct PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId,
                notificationActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action inAppActionChat =
                new NotificationCompat.Action(R.mipmap.ic_launcher, "Show in app", inAppMainScreenOpenPI);

        Notification notification = createChatNotification(inAppActionChat, title, message, pendingIntent);

        showNotification(notification, notificationId);

        // The count is taken after posting, so a summary appears from the second unread chat on;
        // with zero or one unread chat none is posted.
        int unreadChatCount = chatStorageHelper.getTotalUnreadChatCount();
        if(unreadChatCount > 1){
            showBundleChatNotification(unreadChatCount);
        }
    }

    /**
     * No lines are added to the InboxStyle, so the summary shows only the count text. The fixed ID
     * 100 makes each call update the same summary rather than add another.
     */
    public void showBundleChatNotification(int unreadMessageCount){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHAT_NOTIFICATION_CHANNEL_ID)
                .setContentText(unreadMessageCount + " messages")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.InboxStyle())
                .setGroup(GROUP_KEY_CHAT)
                .setGroupSummary(true);

        Notification notification = notificationBuilder.build();
        showNotification(notification, 100);
    }

    public void showAppNotification(String title, String message, String chatId, String subscriberId, Class<?> destinationActivity){
        // Uses the same ID scheme as chat notifications, 1100 to 10098, and the ID also serves as
        // the PendingIntent request code.
        int notificationId = (int)(new Random().nextInt(8999) + BASE_NOTIFICATION_ID + 1000);
        // The extras match those of chat notifications, but no notification_id is added.
        Intent notificationActionIntent = new Intent(mContext, destinationActivity);

        notificationActionIntent.putExtra("chatID", chatId);
        notificationActionIntent.putExtra("subscriberID", subscriberId);
        notificationActionIntent.putExtra("fromNotification", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId,
                notificationActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = createAppNotification(null, title, message, pendingIntent);
        showNotification(notification, notificationId);
    }

    public void hideNotification(@Nullable Intent intent){
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if(notificationManager != null){
            // A null intent cancels nothing; an intent without the extra makes this cancel ID -1.
            if(intent != null){
                int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, INVALID_NOTIFICATION_ID);
                notificationManager.cancel(notificationId);
            }
        }
    }
}
