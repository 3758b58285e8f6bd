/*
 * Builds and posts one combined inbox-style notification for chat messages. It merges the messages
 * already pending for every chat, kept in chat storage, with the new one. Unread counts from
 * storage drive the content and summary text, and a ringtone is played separately from the
 * notification. After posting, the pending lines for the given chat are written back so the next
 * call can show them again. Every call reuses the same tag and id, so each post replaces the
 * previous notification.
 */
package com.minomex.www.carchat.PushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationDispatcher {

	private static final String BIG_CONTENT_TITLE = "New chat messages";
	/**
	 * Serves as both the PendingIntent request code and the notification id; together with the
	 * fixed tag, this makes each dispatch replace the last one.
	 */
	private static final int NOTIFICATION_ID = 237;
	private static final String TITLE = "New messages";

	private Context context;
	private ChatStorageHelper chatStorageHelper;

	public NotificationDispatcher(Context context){

		super();
		this.context = context;
		// The object StorageFactory returns for the CHAT type must be a ChatStorageHelper, or this
		// cast throws.
		chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
	}

	public void dispatchNotification(Intent notificationIntent, String sender, String message, Uri uri, String chatId) {

		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

		// These counts are read from storage as they stand; nothing here adds the new message to
		// them.
		int totalUnreadConversation = chatStorageHelper.getTotalUnreadConversation();
		int totalUnreadChatCount = chatStorageHelper.getTotalUnreadChatCount();

		HashMap<String, ArrayList<String>> notifications = chatStorageHelper.getNotificationMessages();
		// A null map from storage is treated as no pending messages.
		if(notifications == null){ notifications = new HashMap<>(); }

		ArrayList<String> allMessages = new ArrayList<>();
		ArrayList<String> currentChatMessages = new ArrayList<>();

		// allMessages collects the lines of every chat, while currentChatMessages keeps only those
		// stored under chatId; chats appear in HashMap iteration order.
		for (Map.Entry<String, ArrayList<String>> entry : notifications.entrySet()) {
			allMessages.addAll(entry.getValue());

			if(entry.getKey().equals(chatId)){
				currentChatMessages.addAll(entry.getValue());
			}
		}

		// The new line goes last in both lists as "sender: message", so sender A and message hi
		// give "A: hi".
		allMessages.add(sender + ": " + message);
		currentChatMessages.add(sender + ": " + message);


		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

		inboxStyle.setBigContentTitle(BIG_CONTENT_TITLE);

		for (String line : allMessages) {
			inboxStyle.addLine(line);
		}

		// The summary appears only with more than one unread conversation; 5 messages over 2
		// conversations give "5 unread messages from 2 conversations".
		if (totalUnreadConversation > 1) {
			inboxStyle.setSummaryText(totalUnreadChatCount + " unread messages from " + totalUnreadConversation + " conversations");
		}

		android.support.v4.app.NotificationCompat.Builder nb = new android.support.v4.app.NotificationCompat.Builder(context);
		nb.setContentTitle(TITLE);

		if (totalUnreadChatCount > 0) {
			nb.setContentText(totalUnreadChatCount + " unread message(s)");
		}

		nb.setSmallIcon(R.mipmap.ic_launcher);
		nb.setAutoCancel(true);
		nb.setDefaults(Notification.DEFAULT_ALL);
		nb.setPriority(Notification.PRIORITY_HIGH);
		nb.setCategory("msg");

		// Any exception from looking up or playing the ringtone, including a null Ringtone, is
		// caught and ignored, so the notification is still posted.
		try {
			Ringtone r = RingtoneManager.getRingtone(context, uri);
			r.play();
		} catch (Exception e) {

		}

		nb.setStyle(inboxStyle);
		nb.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify("chat_notification", NOTIFICATION_ID, nb.build());

		//store notification messages
		notifications.put(chatId, currentChatMessages);
		// The map now holds the current chat's earlier lines plus the new one under chatId, with
		// the other chats unchanged; saving it lets the next dispatch show them again.
		chatStorageHelper.storeNotificationMessage(notifications);

	}

}
