/*
 * Reacts to incoming signalR message contracts and connection events for one screen.
 * processSignalRDataForView dispatches each contract by its type name to a handler that shows a
 * toast or an Alerter banner with a sound. For ExitConsole it instead wipes local storage, stops
 * the signalR client and returns to login. Banner handlers store a chat ID and subscriber ID in
 * fields that the click listeners read when a banner is tapped, to open that chat. After
 * unregister, dispatch, toasts and click handling do nothing.
 */
package com.minomex.www.carchat.CoreP.ViewOperation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.ChatMessage;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Message.OperatorPresenceChanged;
import com.minomex.www.carchat.Message.OperatorSimpleMessage;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Login.LoginV2Activity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.Gson;
import com.tapadoo.alerter.Alerter;

/**
 * Turns incoming signalR message contracts into toasts, Alerter banners and sounds. The context
 * must be an Activity for the Alerter casts; on the main screen TAKE_OVER also reloads others'
 * chats.
 */
public class ViewOperation {

    private static final String TAG = ViewOperation.class.getSimpleName();
    /**
     * Set to null by unregister; the toast helper, the click listeners and the dispatcher test it
     * before use.
     */
    private Context context;
    /**
     * Written by each banner display and read only when a banner is tapped, so at tap time they
     * hold the IDs from the most recently shown message or request banner.
     */
    private String subscriberID, chatID;

    public ViewOperation(Context context){
        this.context = context;
    }

    private void showMessage(String msg){
        if(context != null) Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forced sign-out: the toast shows at once, the database is cleared and the signalR client is
     * stopped, and the login screen opens 2000 ms later with its task cleared so no earlier screen
     * stays on the back stack.
     */
    public void exitConsoleEvent(){
        if(context != null) {
            Toast.makeText(context, "Someone logged in with same user", Toast.LENGTH_LONG).show();

            CWApplication.getInstance().getStorageManager().clearDatabase();
            CWApplication.getInstance().getSignalRClient().Stop();

            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been unregistered during the 2000 ms delay, in which
                    // case no login screen is started.
                    if (context == null) return;

                    // NEW_TASK is required when starting from a non-activity context, and
                    // CLEAR_TASK works only together with it to drop every existing activity of
                    // the task.
                    Intent loginIntent = new Intent(context.getApplicationContext(), LoginV2Activity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    context.startActivity(loginIntent);
                }
            },2000);
        }

    }

    /**
     * Chat messages flagged as composing raise no banner; every other one goes on to the ownership
     * check.
     */
    private void newChatMessageReceive(ChatMessage message){
        if(!isComposingMessage(message)){
            // show notification using alerter
            displayNewMessageNotification(message);
        }

    }

    private void onOperatorPresenceChanged(OperatorPresenceChanged pc){
        String operatoreName = pc.userName;
        String loggedInOperator = CWApplication.getInstance().getUserInfo().UserInfo.Username;
        // presence is used as an ordinal into _XmppSatus, so it must lie between 0 and
        // values().length - 1 or the lookup throws.
        _XmppSatus presence =  _XmppSatus.values()[pc.presence];

        // The logged-in operator gets a second-person toast ("You are " plus the status
        // description); any other operator is named by display name.
        if(loggedInOperator.equals(operatoreName))  showMessage("You are " + presence.getDescription());
        else showMessage(pc.displayName + " is " + presence.getDescription());
    }

    private void displayNewMessageNotification(ChatMessage msg){

        // Looks up the stored ongoing chat for the message's chat ID; a chat with no stored entry
        // counts as not owned, so no banner appears.
        ChatStorageHelper chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        OnGoingChatData chatData = chatStorageHelper.getOngoingChatData(msg.chatId);

        String loggedInUser = CWApplication.getInstance().getUserInfo().UserInfo.Username;

         if( !(chatData != null && chatData.startChatResponse.chatOwner.equals(loggedInUser))){
            // if chat is not owned by me, don't display the notification
            return;
        }

        String visitorName = chatData.startChatResponse.visitorName;
        // Saved for the newMessage listener, which passes them as extras when this banner is
        // tapped.
        subscriberID = chatData.startChatResponse.subscriberId;
        chatID = msg.chatId;

        String textMsg = msg.text;

        Alerter.create((Activity) context)
                .setTitle(visitorName)
                .setText(textMsg)
                .setOnClickListener(newMessage)
                .setIcon(R.drawable.chat_48x48)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.gray_medium)
                .show();


        AppUtils.playSound(_Sounds.message_received);
    }



    private void displayNewChatRequest(ReadyToChat chat){

        chatID = chat.chatId;
        // Unlike the message banner, the subscriber ID stored here is the logged-in user's own,
        // not one read from stored chat data.
        subscriberID = CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId;

        String msg = chat.question;
        String sender = chat.name;

        // Stays for 7000 ms with a progress bar; a tap opens the chat through the newChatRequest
        // listener.
        Alerter.create((Activity) context)
                .setTitle("New chat request")
                .setText(sender + ": " + msg)
                .setDuration(7000)
                .setOnClickListener(newChatRequest)
                .enableProgress(true)
                .setProgressColorRes(R.color.red)
                .setBackgroundColorRes(R.color.gray_medium)
                .show();

        AppUtils.playSound(_Sounds.chat_request);
    }

    private boolean isComposingMessage(ChatMessage msg){
        // A null typingStatus counts as not composing; the comparison is exact and case-sensitive.
        return msg.typingStatus != null && msg.typingStatus.equals("Composing");
    }


    // alerter alert on message received click event
    View.OnClickListener newMessage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (context != null) {

                // Started from the application context, so NEW_TASK is needed; CLEAR_TOP with
                // SINGLE_TOP brings an existing OngoingChatActivity forward and hands it the new
                // extras instead of stacking a second one.
                Intent chatIntent = new Intent(context.getApplicationContext(), OngoingChatActivity.class);
                chatIntent.putExtra("chatID", chatID);
                chatIntent.putExtra("subscriberID", subscriberID);

                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                context.getApplicationContext().startActivity(chatIntent);
            }

        }
    };


    // Alerter alert on new chat request Received click event
    View.OnClickListener newChatRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (context != null) {

                Intent chatIntent = new Intent(context.getApplicationContext(), OngoingChatActivity.class);
                chatIntent.putExtra("chatID", chatID);
                chatIntent.putExtra("subscriberID", subscriberID);
                // Only the chat-request path sets fromNotification to true; the message banner
                // leaves it out.
                chatIntent.putExtra("fromNotification", true);

                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                context.getApplicationContext().startActivity(chatIntent);
            }

        }
    };


    /**
     * Call when the screen goes away: later contracts are ignored and a pending sign-out redirect
     * is dropped.
     */
    public void unregister() {
        context = null;
    }


    /**
     * Matches the event text exactly; unrecognised events do nothing, and a null event throws on
     * equals.
     */
    public void generalEvent(String event){
        if(event.equals("Connected to server")){
            showMessage("Connected to server");
        }
        else if(event.equals("Server Connection closed")){
            showMessage("Server Connection closed");
        }
        else if(event.equals("Server Connection slow")){
            showMessage("Server Connection slow");
        }
        else if(event.equals("Reconnected to server")){
            showMessage("Reconnected to server");
        }
        else if(event.equals("Reconnecting to server...")){
            showMessage("Reconnecting to server...");
        }
        else if(event.equals("TAKE_OVER")){
            showMessage("Chat take over");
            // Only when the host is the main screen is its list reloaded; on any other screen just
            // the toast appears.
            if (context instanceof MainV2Activity) ((MainV2Activity)context).loadOthersData();
        }

    }


    public void newChatRequestReceive(ReadyToChat chat){
        // show notification using alerter
        displayNewChatRequest(chat);
    }


    /**
     * Shows alerts, toasts and sounds for incoming signalR messages, depending on the message type.
     * @param msgContract contract message
     */
    public void processSignalRDataForView(IMessageContract msgContract) {

        if (context == null) return; // unregistered

        String type = msgContract.getType();

        // Every contract is logged as JSON before dispatch, including types that are then ignored.
        Log.d(TAG, (new Gson()).toJson(msgContract));

        // Matched on the fully qualified class name that getType returns; MissedChat and any
        // unmatched type produce no output.
        switch (type){

            case "com.minomex.www.carchat.Message.ChatMessage":
                newChatMessageReceive((ChatMessage) msgContract);
                break;
            case "com.minomex.www.carchat.Message.ReadyToChat":
                newChatRequestReceive((ReadyToChat) msgContract);
                break;
            case "com.minomex.www.carchat.Message.OperatorPresenceChanged":
                onOperatorPresenceChanged((OperatorPresenceChanged) msgContract);
                break;
            case "com.minomex.www.carchat.Message.ExitConsole":
                exitConsoleEvent();
                break;
            case "com.minomex.www.carchat.Message.OperatorSimpleMessage":
                newOperatorMessage((OperatorSimpleMessage) msgContract);
                break;
            case "com.minomex.www.carchat.Message.MissedChat":
                break;
            default:
                break;
        }
    }

    private void newOperatorMessage(OperatorSimpleMessage msg){
        if(msg == null || context == null) return;

        String loggedInUser = CWApplication.getInstance().getUserInfo().UserInfo.Username;
        if(loggedInUser.equals(msg.senderName)) return; // not handling logged in user message

        // An operator not stored here (yet) is named by the user name the message carries.
        OperatorData sender = CWApplication.getInstance().getStorageManager().getOperatoreData(msg.senderName);
        String senderDisplayName = sender != null ? sender.DisplayName : msg.senderName;


        // No click listener is set here, and the stored chat and subscriber IDs are left
        // unchanged.
        Alerter.create((Activity) context)
                .setTitle("Operator message")
                .setText(senderDisplayName + ": " + msg.message)
                .setIcon(R.drawable.chat_48x48)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.gray_medium)
                .show();

        AppUtils.playSound(_Sounds.message_received);
    }
}
