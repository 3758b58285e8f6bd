/*
 * Turns an incoming message into a notification the user can see. It switches on the message's
 * type string, casts the message to the matching message class and hands a title, body, chat id,
 * subscriber id and target screen to AppNotificationManager. Chat requests and chat messages use
 * the chat notification with an action, which also receives the chat storage. The other handled
 * types post a plain app notification that opens the splash or main screen. For ordinary chat
 * messages the title and subscriber id come from the stored ongoing chat record, and fall back to
 * empty strings when there is none.
 */
package com.minomex.www.carchat.PushNotification;

import android.content.Context;

import com.minomex.www.carchat.Message.ChatEnded;
import com.minomex.www.carchat.Message.ChatMessage;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Message.MissedChat;
import com.minomex.www.carchat.Message.OperatorPresenceChanged;
import com.minomex.www.carchat.Message.OperatorSimpleMessage;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Splash.SplashV2Activity;

public final class NotificationContract {

	/**
	 * The switch compares getType() against these strings, so a message whose type equals none of
	 * them produces no notification.
	 */
	private static final String READY_TO_CHAT = "com.minomex.www.carchat.Message.ReadyToChat";
	private static final String CHAT_MESSAGE = "com.minomex.www.carchat.Message.ChatMessage";
	private static final String CHAT_ROLLED_OVER = "com.minomex.www.carchat.Message.ChatRolledOver";
	private static final String CHAT_ENDED = "com.minomex.www.carchat.Message.ChatEnded";
	private static final String MISSED_CHAT = "com.minomex.www.carchat.Message.MissedChat";
	private static final String OPERATOR_PRESENCE_CHANGED = "com.minomex.www.carchat.Message.OperatorPresenceChanged";
	private static final String OPERATOR_CHAT_MESSAGE = "com.minomex.www.carchat.Message.OperatorSimpleMessage";

	private NotificationContract(){}

	public static void processNotificationContract(IMessageContract message, Context context, ChatStorageHelper chatStorage){

		// A new manager is built from the given context on every call, even when the type is later
		// ignored.
		AppNotificationManager appNotificationManager = new AppNotificationManager(context);

		switch (message.getType()) {

			case READY_TO_CHAT:
				// The cast relies on the type string agreeing with the runtime class; a mismatch
				// throws ClassCastException.
				ReadyToChat mReadyToChat = (ReadyToChat) message;

				String mTitle = "New chat request";
				// For name N, location L and question Q the body reads "N from L", then a new line
				// with "Question: Q".
				String mMessage = mReadyToChat.name + " from " + mReadyToChat.location
						+ "\nQuestion: " + mReadyToChat.question;

				appNotificationManager.showChatNotificationWithAction(mTitle, mMessage, mReadyToChat.chatId, mReadyToChat.subscriberId, chatStorage);
				break;

			case CHAT_MESSAGE:
				ChatMessage mChatMessage = (ChatMessage) message;
				// Both the title (visitor name) and the subscriber id come from storage, and both
				// are empty strings when the chat has no ongoing record.
				appNotificationManager.showChatNotificationWithAction(getVisitorName(mChatMessage.chatId, chatStorage), mChatMessage.text, mChatMessage.chatId, getSubscriberID(mChatMessage.chatId, chatStorage), chatStorage);
				break;

			case CHAT_ROLLED_OVER:
				// Rolled-over chats are matched but produce no notification.
				break;

			case CHAT_ENDED:
				ChatEnded mChatEnded = (ChatEnded) message;
				// Chat-ended notifications carry an empty subscriber id and open the splash
				// screen.
				appNotificationManager.showAppNotification("Chat Ended", mChatEnded.text, mChatEnded.chatId, "", SplashV2Activity.class);
				break;

			case MISSED_CHAT:
				MissedChat missedChat = (MissedChat) message;
				appNotificationManager.showAppNotification("Missed Chat", "You missed a chat", missedChat.chatId, missedChat.subscriberId, MainV2Activity.class);
				break;

			case OPERATOR_PRESENCE_CHANGED:

				OperatorPresenceChanged operatorPresenceChanged = (OperatorPresenceChanged) message;
				// presence is used as an index into _XmppSatus.values(), so it must lie between 0
				// and the constant count minus one or the lookup throws; presence 1, for example,
				// selects the second constant's description.
				String opPresenceMessage = operatorPresenceChanged.displayName + " is " + _XmppSatus.values()[operatorPresenceChanged.presence].getDescription();
				// Presence and operator notifications are not tied to a chat, so both ids are
				// empty.
				appNotificationManager.showAppNotification("Operator status changed", opPresenceMessage, "", "", MainV2Activity.class);
				break;

			case OPERATOR_CHAT_MESSAGE:
				OperatorSimpleMessage opMessage = (OperatorSimpleMessage) message;
				appNotificationManager.showAppNotification("Operator Message", opMessage.message, "", "", MainV2Activity.class);
				break;
		}

	}

	/**
	 * Returns the visitor name from the ongoing chat's start response, or an empty string when
	 * storage has no ongoing record for chatId.
	 */
	private static String getVisitorName(String chatId, ChatStorageHelper chatStorageHelper){

		OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatId);

		if (onGoingChatData == null){
			return "";
		}

		return chatStorageHelper.getOngoingChatData(chatId).startChatResponse.visitorName;
	}

	/**
	 * Uses the same lookup as getVisitorName but yields the subscriber id, defaulting to an empty
	 * string.
	 */
	private static String getSubscriberID(String chatId, ChatStorageHelper chatStorageHelper){

		String subscriberId = "";
		OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatId);

		if(onGoingChatData != null){
			subscriberId = onGoingChatData.startChatResponse.subscriberId;
		}


		return subscriberId;
	}
}
