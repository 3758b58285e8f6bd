/*
 * Wraps a SignalR hub connection to the "ConsoleHub" hub. Connect builds a fresh connection with
 * an auth query string. It wires lifecycle callbacks that update a volatile connected flag and
 * post status strings on the default EventBus, and it routes every "NewMessage" payload to a
 * MessageProcessor. sendMessage and sendMessageToOperator invoke hub methods only while that flag
 * is set, and they report outcomes through listener interfaces that must be registered first,
 * because the send paths call them directly. Stop tears the connection down and clears the flag,
 * Disconnect only asks the library to disconnect, and Reconnect restarts an existing connection
 * that is not marked connected.
 */
package com.minomex.www.carchat.SignalR;

import android.util.Log;

import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.CoreX.MessageProcessor;
import com.minomex.www.carchat.Message.ChatText;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.JsonElement;

import java.util.Date;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;

import org.greenrobot.eventbus.EventBus;

public class SignalRClient {

	private static final String TAG = SignalRClient.class.getSimpleName();

	/**
	 * Resolved once in the constructor and used by every Connect call.
	 */
	private String url;
	private String devServer = "https://dev.chat-host.example:443/realtime";
	private String prodTest = "http://prodtest.chat-host.example:80/realtime";
	private String testServer = "https://test.chat-host.example:443/realtime";
	private String liveServer = "https://live.chat-host.example:443/realtime";
	private String oneNineSixServer = "http://203.0.113.196:80/realtime";

	private HubConnection connection = null;
	private HubProxy proxy;
	private MessageSender messageSenderHandler;

	private MessageProcessor messageProcessor;
	private OperatorToOperatorMessage operatorToOperatorMessageHandler;

	/**
	 * Written from library callbacks on other threads and read by the send and reconnect methods,
	 * hence volatile.
	 */
	private volatile boolean IsConnected;
	/**
	 * Set from the connection before start and again in the connected callback, so it can be null
	 * until that callback runs.
	 */
	private volatile String connectionID;

	/**
	 * Receives the outcome of sendMessage; it must be registered through Register before any send.
	 */
	public interface MessageSender{
		void messageSendSuccess();
		void messageSendFailed();
	}

	/**
	 * Receives the outcome of sendMessageToOperator; success carries the positive id returned by
	 * the hub.
	 */
	public interface OperatorToOperatorMessage{
		void success(double messageId);
		void failed();
	}

	public SignalRClient(){

		// The same processor both stores operator messages once they are sent and handles incoming
		// hub payloads.
		messageProcessor = new MessageProcessor();
		
		//Setting Live Server, or <carchat.server>realtime when that setting is given
		url = AppConfig.serverUrl("realtime", liveServer);
	}
	
	public HubConnection getConnection()
	{
		return connection;
	}

	public void Register(MessageSender messageSender){
		this.messageSenderHandler = messageSender;
	}

	public void Register(OperatorToOperatorMessage operatorToOperatorMessage){
		this.operatorToOperatorMessageHandler = operatorToOperatorMessage;
	}

	public void sendMessage(final String chatID, final ChatText chatText){
		if (IsConnected)
		{
			try{

				// The string the hub returns becomes the stored id of the sent message.
				SignalRFuture<String> res = proxy.invoke(String.class, "OperatorChatMessage", chatID, chatText);
				res.done(new Action<String>() {
					@Override
					public void run(String result) throws Exception {

						// On success the sent text is stored locally as an operator message before
						// the listener is told.
						ChatMessageData sentMessage = rawOpMessage(result,chatText,chatID);
						messageProcessor.storeOpMessage(sentMessage);
						messageSenderHandler.messageSendSuccess();

					}
				});

				res.onError(new ErrorCallback() {
					@Override
					public void onError(Throwable error) {

						String err = error.getMessage();

						messageSenderHandler.messageSendFailed();
					}
				});

			}catch (Exception ex){ ex.getMessage(); messageSenderHandler.messageSendFailed(); }
		}
		else {
			// When not connected, the failure is reported at once without contacting the server.
			messageSenderHandler.messageSendFailed();
		}
		
	}

	public void sendMessageToOperator(final String message){
		if (IsConnected)
		{
			try{

				SignalRFuture<Double> res = proxy.invoke(Double.class, "SendSimpleChatMsg", message);

				res.done(new Action<Double>() {
					@Override
					public void run(Double messageId){

						// A returned id of zero or less counts as a failure even though the call
						// completed.
						if(messageId > 0){
							operatorToOperatorMessageHandler.success(messageId);
						}else {
							operatorToOperatorMessageHandler.failed();
						}
					}
				});

				res.onError(new ErrorCallback() {
					@Override
					public void onError(Throwable error) {
						operatorToOperatorMessageHandler.failed();
					}
				});

			}catch (Exception ex){
				ex.getMessage();
				operatorToOperatorMessageHandler.failed();
			}
		}
		else {
			operatorToOperatorMessageHandler.failed();
		}

	}

	/**
	 * Builds the local record of a sent message: the hub result fills both messageId and id, the
	 * time is the current time passed through AppUtils.getUTCTime, and chatMsgType is used as an
	 * index into _ChatMessageType, so it must be a valid index.
	 */
	private ChatMessageData rawOpMessage(String mId, ChatText text, String chatID){

		ChatMessageData message = new ChatMessageData();

		message.text = text.text;
		message.msgSenderType = _ChatMessageSender.Operator;
		message.chatId = chatID;
		message.messageId = mId;
		message.id = mId;
		message.time = new Date(AppUtils.getUTCTime(System.currentTimeMillis()));
		message.chatMsgType = _ChatMessageType.values()[text.chatMsgType];
		message.url = text.url;


		return message;
	}


	/**
	 * Restarts only a connection created by Connect that is not flagged connected; after Stop the
	 * connection is null, so Connect must be called again.
	 */
	public void Reconnect() {
		if (!IsConnected && connection != null)
		{
			connection.start();
		}
	}


    public void Connect(String token)
	{

		// The token travels as the query string "auth=<token>".
		final String auth = "auth=" + token;
        Log.d(TAG, "Connecting with auth token");

		// Any previous connection is stopped and discarded first, so only one connection is live
		// at a time.
		if (connection != null)
		{
            Log.d(TAG, "Stopping existing connection");
			connection.stop();
			connection = null;
		}

		// The logger passed here discards all library log output.
		connection = new HubConnection(url, auth, true, new Logger() {
			@Override
			public void log(String message, LogLevel level) { }
		});

		// The proxy is created before start so that the "NewMessage" handler registered below is
		// in place when the connection opens.
		proxy = connection.createHubProxy("ConsoleHub");
		connection.closed(new Runnable() {
			@Override
			public void run() {
				IsConnected = false;
				Log.d("SignalR", "SignalR Connection Closed.");

				EventBus.getDefault().post("Server Connection closed");
			}
		});

		connection.connected(new Runnable() {
			@Override
			public void run()
			{
				IsConnected = true;
				// Copies the field to a local first, so a concurrent Stop that nulls it cannot
				// cause a null dereference here.
				HubConnection current = connection;
				if (current != null) connectionID = current.getConnectionId();
				Log.d("SignalR", "SignalR Connected.");

				EventBus.getDefault().post("Connected to server");
			}
		});

		connection.connectionSlow(new Runnable() {
			@Override
			public void run() {
				Log.d("SignalR", "SignalR Connection slow.");

				EventBus.getDefault().post("Server Connection slow");
			}
		});

		connection.received(new MessageReceivedHandler() {
			@Override
			public void onMessageReceived(JsonElement json) { }
		});

		connection.reconnected(new Runnable() {
			@Override
			public void run() {

				IsConnected = true;
				Log.d("SignalR", "SignalR Reconnected.");

				EventBus.getDefault().post("Reconnected to server");
			}
		});

		connection.reconnecting(new Runnable() {
			@Override
			public void run()
			{
				Log.d("SignalR", "SignalR Reconnecting...");
				EventBus.getDefault().post("Reconnecting to server...");
			}
		});

		// Keeps the flag in step with state transitions, in addition to the closed, connected and
		// reconnected callbacks.
		connection.stateChanged(new StateChangedCallback() {
			@Override
			public void stateChanged(ConnectionState oldState, ConnectionState newState) {
				if (newState == ConnectionState.Disconnected)
					IsConnected = false;
				if (newState == ConnectionState.Connected)
					IsConnected = true;
			}
		});

		// Each "NewMessage" payload is passed to MessageProcessor as a string; exceptions are
		// logged and swallowed, so one bad payload does not end the subscription.
		proxy.on("NewMessage", new SubscriptionHandler1<String>() {
			@Override
			public void run(String message) {
				try {
					Log.d("SignalR_Data", message);
					messageProcessor.processMessage(message);
				}
				catch (Exception ex)
				{
					Log.d("EX", String.valueOf(ex.getMessage()));
				}
			}
		}, String.class);
		
		// Read before start, so the id may not yet be assigned; the connected callback refreshes
		// it.
		connectionID = connection.getConnectionId();
		connection.start();

		connection.error(new ErrorCallback() {
			@Override
			public void onError(Throwable error) {
				String err = error.getMessage();
			}
		});
	}

	/**
	 * Unlike Disconnect, this nulls the connection and clears the flag at once, so a later
	 * Reconnect does nothing.
	 */
	public void Stop()
	{
		if (connection != null)
		{
			connection.stop();
			connection = null;
			IsConnected = false;
		}
	}

	/**
	 * Leaves the connection object in place, so the callbacks alone update IsConnected and
	 * Reconnect can restart it.
	 */
	public void Disconnect()
	{
		if (connection != null)
		{
			connection.disconnect();
		}
	}

	public boolean getIsConnected() {
		return IsConnected;
	}

	public String getConnectionID() {
		return connectionID;
	}
}
