/*
 * Parses incoming JSON messages into typed contracts, applies each one to local storage on a new
 * background thread, and posts the results on the default EventBus. processMessage always handles
 * a parsed message, while processMessageFCM runs the handler only when the SignalR client reports
 * it is not connected and returns the parsed contract either way. The private MessageHandler
 * dispatches on the contract's type string to one step per message type. Those steps update chat,
 * user and operator storage and the shared OthersChatDataController, after which updateData
 * usually posts the contract and a refresh string. storeOpMessage is also used by the handler to
 * persist operator chat messages.
 */
package com.minomex.www.carchat.CoreX;

import android.util.Log;

import com.minomex.www.carchat.Message.CannedChanged;
import com.minomex.www.carchat.Message.ChatEnded;
import com.minomex.www.carchat.Message.ChatInfoChanged;
import com.minomex.www.carchat.Message.ChatMessage;
import com.minomex.www.carchat.Message.ChatRolledOver;
import com.minomex.www.carchat.Message.ExitConsole;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Message.MessageParserFactory;
import com.minomex.www.carchat.Message.MissedChat;
import com.minomex.www.carchat.Message.OperatorChatMessage;
import com.minomex.www.carchat.Message.OperatorPresenceChanged;
import com.minomex.www.carchat.Message.OperatorSimpleMessage;
import com.minomex.www.carchat.Message.OthersChat;
import com.minomex.www.carchat.Message.ParticipantChanged;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.OperatorToOperatorMessageDetails;
import com.minomex.www.carchat.Models.Chat.OthersChatData;
import com.minomex.www.carchat.Models.Chat.SimpleMessagingReqStruct;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._InvitationResponseType;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.Gson;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MessageProcessor {

    private static final String TAG = "MessageProcessor";

    /**
     * The switch in updateData compares these exact strings with contract.getType(); a type string
     * not listed here falls to the default branch.
     */
    private static final String READY_TO_CHAT = "com.minomex.www.carchat.Message.ReadyToChat";
    private static final String CHAT_MESSAGE = "com.minomex.www.carchat.Message.ChatMessage";
    private static final String CHAT_ROLLED_OVER = "com.minomex.www.carchat.Message.ChatRolledOver";
    private static final String CHAT_ENDED = "com.minomex.www.carchat.Message.ChatEnded";
    private static final String OTHERS_CHAT = "com.minomex.www.carchat.Message.OthersChat";
    private static final String CANNED_CHANGED = "com.minomex.www.carchat.Message.CannedChanged";
    private static final String CHAT_INFO_CHANGED = "com.minomex.www.carchat.Message.ChatInfoChanged";
    private static final String MISSED_CHAT = "com.minomex.www.carchat.Message.MissedChat";
    private static final String EXIT_CONSOLE = "com.minomex.www.carchat.Message.ExitConsole";
    private static final String OPERATOR_PRESENCE_CHANGED = "com.minomex.www.carchat.Message.OperatorPresenceChanged";
    private static final String OPERATOR_CHAT_MESSAGE = "com.minomex.www.carchat.Message.OperatorChatMessage";
    private static final String PARTICIPANT_CHANGED = "com.minomex.www.carchat.Message.ParticipantChanged";
    private static final String OPERATOR_SIMPLE_MESSAGE = "com.minomex.www.carchat.Message.OperatorSimpleMessage";


    /**
     * The process-wide default bus, so any registered subscriber in the app receives these posts.
     */
    private EventBus eventBus;
    private MessageParserFactory messageParserFactory;
    private StorageManager storageManager;

    public MessageProcessor() {
        eventBus = EventBus.getDefault();
        messageParserFactory = MessageParserFactory.getInstance();
        // Looked up once here and passed to every handler this processor creates.
        storageManager = CWApplication.getInstance().getStorageManager();
    }

    public void processMessage(String json) {

        Log.d(TAG, "processMessage: " + json);

        // A null contract (the factory could not map the JSON) is dropped without logging or
        // posting.
        IMessageContract contract = messageParserFactory.getContract(json);

        if (contract != null) {
            MessageHandler messageHandler = new MessageHandler(contract, storageManager);
            // One new thread per message, with no ordering between threads, so two messages
            // received close together may be applied and posted in either order.
            new Thread(messageHandler).start();
        }
    }

    public IMessageContract processMessageFCM(String msg) {

        IMessageContract contract = messageParserFactory.getContract(msg);

        if (contract != null) {

            // While connected, the contract is returned without anything being stored or posted
            // from here.
            if(!CWApplication.getInstance().getSignalRClient().getIsConnected()) {

                MessageHandler messageHandler = new MessageHandler(contract, storageManager);
                new Thread(messageHandler).start();
            }
            //process FCM specially here because SignalR may be off at the time

            return contract;
        }

        // Returned when the message could not be parsed into a contract.
        return null;
    }

    /**
     * Applies a single contract on its own thread; chat and user storage come from StorageFactory,
     * while the general storage manager is passed in from the processor.
     */
    private class MessageHandler implements Runnable {

        private IMessageContract contract;
        private ChatStorageHelper chatStorageHelper;
        private StorageManager storageManager;
        private UserStorage userStorage;

        public MessageHandler(IMessageContract contract, StorageManager storageManager) {
            this.chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
            this.userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
            this.contract = contract;
            this.storageManager = storageManager;
        }

        @Override
        public void run() {
            updateData(contract);
        }

        /**
         * After the type-specific step, the contract and the refresh string are posted, except for
         * the types whose step posts the contract itself. Unknown types post the refresh string
         * twice.
         */
        private void updateData(IMessageContract contract) {
            // For example, a ChatRolledOver only sets the chat status in its step and relies on
            // the two posts below; a ChatMessage ends with three posts: the ChatMessageData from
            // its step, then the contract, then the refresh string.
            switch (contract.getType()) {
                case READY_TO_CHAT:
                    processReadyToChat(contract);
                    return;
                case CHAT_MESSAGE:
                    processChatMessage(contract);
                    break;
                case CHAT_ROLLED_OVER:
                    processChatRolledOver(contract);
                    break;
                case CHAT_ENDED:
                    processChatEnded(contract);
                    break;
                case OTHERS_CHAT:
                    processOthersChat(contract);
                    break;
                case CANNED_CHANGED:
                    processCannedChanged(contract);
                    break;
                case CHAT_INFO_CHANGED:
                    processChatInfoChanged(contract);
                    break;
                case MISSED_CHAT:
                    processMissedChat(contract);
                    break;
                case EXIT_CONSOLE:
                    processExitConsole(contract);
                    return;
                case OPERATOR_PRESENCE_CHANGED:
                    processOperatorPresenceChanged(contract);
                    return;
                case OPERATOR_CHAT_MESSAGE:
                    processOperatorChatMessage(contract);
                    break;
                case PARTICIPANT_CHANGED:
                    processParticipantChanged(contract);
                    break;
                case OPERATOR_SIMPLE_MESSAGE:
                    processOperatorMessage(contract);
                    return;
                default:
                    EventBus.getDefault().post("To_All_Listeners_SIGNALR_Emits");
                    break;
            }

            eventBus.post(contract);
            eventBus.post("To_All_Listeners_SIGNALR_Emits");
        }

        /**
         * Listeners get this contract from here only; updateData does not post it again.
         */
        private void processOperatorMessage(IMessageContract contract) {

            // A contract whose type string says OperatorSimpleMessage but whose class differs
            // throws ClassCastException here, ending this thread without storage or posts.
            OperatorSimpleMessage opMsg = (OperatorSimpleMessage) contract;

            if (opMsg != null) {

                OperatorToOperatorMessageDetails details = new OperatorToOperatorMessageDetails();
                details.Receiver = opMsg.receiver;
                details.SubscriberID = opMsg.subscriberId;
                // time arrives as a numeric string; a non-numeric value throws
                // NumberFormatException, and a type that names no _ChatMessageType constant makes
                // valueOf throw, both before anything is stored.
                details.MessageTime = Double.parseDouble(opMsg.time);
                details.MessageType = _ChatMessageType.valueOf(opMsg.type);
                details.Sender = opMsg.senderName;
                details.Message = opMsg.message;

                // Stored before posting, so listeners that react by reading storage find the
                // message.
                storageManager.storeOperatorMessage(details);

                eventBus.post(contract);
                // A dedicated event string follows the contract so listeners can refresh without
                // inspecting it.
                eventBus.post("OPERATOR_MESSAGE_RECEIVED");
            }
        }

        private void processParticipantChanged(IMessageContract contract) {

            ParticipantChanged participantChanged = (ParticipantChanged) contract;
            // Ownership change: if another operator now owns a chat this device started, the local
            // copy is demoted to monitoring.
            if (participantChanged.invitationResponseType.equals(_InvitationResponseType.ChatOwnerChanged)) {
                String chatId = participantChanged.chatId;
                String opUsername = participantChanged.operatorUserName;

                String ownUsername = userStorage.getUserInfo().UserInfo.Username;
                boolean isStarted = getStartChatPresent(chatId);
                // Example: own user opA and new owner opB with a stored start record gives
                // demotion; owner opA, or no start record, leaves everything unchanged and posts
                // no TAKE_OVER.
                if (!ownUsername.equals(opUsername) && isStarted) {
                    // The start record goes first, then the ongoing record is rewritten with the
                    // new owner and Monitor mode.
                    chatStorageHelper.deleteChatStart(chatId);
                    OnGoingChatData ogdc = chatStorageHelper.getOngoingChatData(chatId);
                    if (ogdc != null && ogdc.startChatResponse != null) {
                        ogdc.startChatResponse.chatOwner = opUsername;
                        ogdc.startChatResponse.conferenceMode = _ConferenceMode.Monitor;
                        chatStorageHelper.storeOngoingChat(chatId, ogdc);
                    }

                    eventBus.post("TAKE_OVER");
                }
            } else if (participantChanged.invitationResponseType.equals(_InvitationResponseType.ParticipantDeleted)) {
                // Removed participants keep watching the chat only in Monitor mode, recorded in
                // the shared others-chat controller.
                OthersChatDataController.getInstance().setConferenceMode(participantChanged.chatId, _ConferenceMode.Monitor);
            }
        }

        private boolean getStartChatPresent(String chatID) {
            return chatStorageHelper.getStartChat(chatID) != null;
        }

        private void processOperatorPresenceChanged(IMessageContract contract) {
            OperatorPresenceChanged opc = (OperatorPresenceChanged) contract;
            // presence is an index into the declaration order of _XmppSatus, so reordering its
            // constants changes the meaning of received values; an out-of-range index throws
            // ArrayIndexOutOfBoundsException.
            _XmppSatus status = _XmppSatus.values()[opc.presence];

            UserInfo userInfo = userStorage.getUserInfo();
            // For the signed-in user, the new status is written both to user storage and to the
            // application's in-memory copy so the two agree.
            if (opc.userName.equals(userInfo.UserInfo.Username)) {
                userInfo.UserInfo.XmppStatus = status;
                userStorage.storeUserInfo(userInfo);
                CWApplication.getInstance().setUserInfo(userInfo);
            }

            OperatorData operatorData = storageManager.getOperatoreData(opc.userName);
            // An unknown operator gets a fresh record with only its user name, which
            // updateOperator then saves along with status and display name.
            if (operatorData == null) {
                operatorData = new OperatorData();
                operatorData.Username = opc.userName;
            }

            operatorData.onlineStatus = _XmppSatus.values()[opc.presence];
            operatorData.DisplayName = opc.displayName;
            storageManager.updateOperator(operatorData);
            // This type's listeners get the contract only from this post; updateData returns
            // without posting.
            EventBus.getDefault().post(opc);
        }

        private void processOperatorChatMessage(IMessageContract contract) {

            OperatorChatMessage opChatMsg = (OperatorChatMessage) contract;
            Log.d(TAG, "processOperatorChatMessage: " + new Gson().toJson(opChatMsg));
            ChatMessageData chatMessageData = new ChatMessageData();
            chatMessageData.chatId = opChatMsg.chatId;
            chatMessageData.chatMsgType = opChatMsg.chatMsgType;
            chatMessageData.senderName = opChatMsg.senderName;
            chatMessageData.typingStatus = opChatMsg.typingStatus;
            chatMessageData.text = opChatMsg.text;
            chatMessageData.translatedText = opChatMsg.translatedText;
            // The raw time goes through AppUtils.getUTCTime before becoming a Date, as in
            // processChatMessage.
            chatMessageData.time = new Date(AppUtils.getUTCTime(opChatMsg.time));
            chatMessageData.msgSenderType = _ChatMessageSender.valueOf(opChatMsg.senderType);
            // storeOpMessage also posts an empty string, so listeners get that, then the
            // ChatMessageData, then the contract and refresh string from updateData.
            storeOpMessage(chatMessageData);
            eventBus.post(chatMessageData);
        }

        private void processReadyToChat(IMessageContract contract) {
            ReadyToChat readyToChat = (ReadyToChat) contract;
            // The start record is stored before the ReadyToChat status is set; processChatEnded
            // and processOthersChat branch on that status.
            chatStorageHelper.storeChatStart(readyToChat);
            chatStorageHelper.setChatStatus(readyToChat.chatId, _ChatStatus.ReadyToChat);
            EventBus.getDefault().post(readyToChat);
        }

        private void processChatMessage(IMessageContract contract) {
            ChatMessage chatMessage = (ChatMessage) contract;
            String chatId = chatMessage.chatId;

            // The converted time is written back into the contract itself, so the contract posted
            // later by updateData carries it too.
            chatMessage.time = AppUtils.getUTCTime(chatMessage.time);

            //store message info
            ChatMessageData chatMessageData = new ChatMessageData();
            chatMessageData.chatId = chatMessage.chatId;
            chatMessageData.id = chatMessage.messageId;
            chatMessageData.messageId = chatMessage.messageId;
            chatMessageData.msgSenderType = _ChatMessageSender.valueOf(chatMessage.senderType);
            chatMessageData.text = chatMessage.text;
            chatMessageData.time = new Date(chatMessage.time);
            chatMessageData.url = chatMessage.url;
            chatMessageData.typingStatus = chatMessage.typingStatus;
            chatMessageData.translatedText = chatMessage.translatedText;
            chatMessageData.videoChatState = chatMessage.videoChatState;

            //set translation language enums
            OnGoingChatData ogcd = chatStorageHelper.getOngoingChatData(chatMessage.chatId);
            // Without an ongoing chat the language fields stay unset. Otherwise the visitor
            // language is the source and the operator language the target, each English when null;
            // a name that matches no _TranslationLanguage constant throws
            // IllegalArgumentException.
            if (ogcd != null) {
                String fr = ogcd.startChatResponse.visitorLanguage;
                String to = ogcd.startChatResponse.operatorLanguage;
                Log.d(TAG, "S: " + fr + "\nT: " + to);
                if (fr != null) {
                    chatMessageData.sourceLanguage = _TranslationLanguage.valueOf(fr);
                } else {
                    chatMessageData.sourceLanguage = _TranslationLanguage.English;
                }

                if (to != null) {
                    chatMessageData.translatedLanguage = _TranslationLanguage.valueOf(to);
                } else {
                    chatMessageData.translatedLanguage = _TranslationLanguage.English;
                }
            }

            //store chatMessage in DB
            chatStorageHelper.storeChatMessage(chatMessageData);
            // A Composing typing update is still stored but does not raise the chat count; a null
            // status or any other value adds one.
            if(chatMessage.typingStatus == null || !chatMessage.typingStatus.equals("Composing")) {
                chatStorageHelper.incrementChatCount(chatId);
            }
            eventBus.post(chatMessageData);
        }

        private void processChatRolledOver(IMessageContract contract) {
            ChatRolledOver chatRolledOver = (ChatRolledOver) contract;
            chatStorageHelper.setChatStatus(chatRolledOver.chatId, _ChatStatus.RolledOver);
        }

        private void processChatEnded(IMessageContract contract) {

            ChatEnded chatEnded = (ChatEnded) contract;
            // removeActiveChat returns the chat only if the others-chat controller held it as
            // active; only then are the others-chat record and the ongoing record marked Ended,
            // the latter with TakeOver mode.
            OthersChatData othersChatData = OthersChatDataController.getInstance().removeActiveChat(chatEnded.chatId);

            if (othersChatData != null) {
                othersChatData.chatStatus = _ChatStatus.Ended;
                chatStorageHelper.storeOthersChatData(othersChatData);

                OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatEnded.chatId);

                if (ongoingChatData != null && ongoingChatData.startChatResponse != null) {

                    ongoingChatData.chatStatus = _ChatStatus.Ended;
                    ongoingChatData.startChatResponse.conferenceMode = _ConferenceMode.TakeOver;
                    chatStorageHelper.storeOngoingChat(chatEnded.chatId, ongoingChatData);
                }
            }

            // A chat still in ReadyToChat loses its start record and messages. Otherwise, if a
            // start record exists, the end text is appended as a final message and the status
            // becomes Ended; with no start record nothing more happens.
            boolean isChatReady = chatStorageHelper.getChatStatus(chatEnded.chatId) == _ChatStatus.ReadyToChat;
            if (isChatReady) {
                chatStorageHelper.deleteChatStart(chatEnded.chatId);
                chatStorageHelper.deleteChatMessages(chatEnded.chatId);
            } else {

                String chatId = chatEnded.chatId;

                if (chatStorageHelper.getStartChat(chatId) != null) {
                    ChatMessageData chatMessageData = new ChatMessageData();
                    chatMessageData.chatId = chatEnded.chatId;
                    chatMessageData.time = new Date(chatEnded.time);
                    // senderName must equal a _ChatMessageSender constant name or valueOf throws
                    // and the end message is not stored.
                    chatMessageData.msgSenderType = _ChatMessageSender.valueOf(chatEnded.senderName);
                    chatMessageData.text = chatEnded.text;
                    chatStorageHelper.storeChatMessage(chatMessageData);
                    chatStorageHelper.setChatStatus(chatEnded.chatId, _ChatStatus.Ended);
                }
            }
        }

        private void processOthersChat(IMessageContract contract) {
            OthersChat othersChat = (OthersChat) contract;

            // Only a chat this device holds in ReadyToChat becomes an others chat: its start
            // record is dropped and an InChat entry with no conference mode is registered. Chats
            // in any other status are ignored.
            if (chatStorageHelper.getChatStatus(othersChat.chatId) == _ChatStatus.ReadyToChat) {
                chatStorageHelper.deleteChatStart(othersChat.chatId);

                OthersChatData othersChatData = new OthersChatData();
                othersChatData.chatId = othersChat.chatId;
                othersChatData.subscriberId = othersChat.subscriberId;
                othersChatData.ownerName = othersChat.ownerName;
                othersChatData.chatStatus = _ChatStatus.InChat;
                othersChatData.subscriberName = othersChat.subscriberName;
                othersChatData.visitorName = othersChat.visitorName;
                othersChatData.conferenceMode = _ConferenceMode.None;

                OthersChatDataController.getInstance().setActiveOthersChatData(othersChatData);
            }
        }

        private void processCannedChanged(IMessageContract contract) {
            CannedChanged cannedChanged = (CannedChanged) contract;
            DataService dataService = new DataService();
            // The canned download is started from this handler thread; updateData then posts the
            // contract and refresh string.
            dataService.downloadAndStoreCanned(cannedChanged.subscriberId);
        }

        private void processChatInfoChanged(IMessageContract contract) {
            ChatInfoChanged ongoingChatData = (ChatInfoChanged) contract;
            String chatId = ongoingChatData.chatId;
            OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatId);
            if (onGoingChatData != null && onGoingChatData.startChatResponse != null) {

                // An empty language string means unchanged, so only non-empty values replace the
                // stored ones.
                if (!ongoingChatData.operatorLanguage.equals(""))
                    onGoingChatData.startChatResponse.operatorLanguage = ongoingChatData.operatorLanguage;

                if (!ongoingChatData.visitorLanguage.equals(""))
                    onGoingChatData.startChatResponse.visitorLanguage = ongoingChatData.visitorLanguage;

                Log.d(TAG, "CIC---S: " + ongoingChatData.visitorLanguage + "\nT: " + ongoingChatData.operatorLanguage);
                // Posted before storeOngoingChat runs below.
                eventBus.post("Language_Changed");

                chatStorageHelper.storeOngoingChat(chatId, onGoingChatData);
            }
        }

        private void processMissedChat(IMessageContract contract) {
            MissedChat missedChat = (MissedChat) contract;
            String chatId = missedChat.chatId;

            OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatId);
            // The status is set both on the ongoing record, when present, and through
            // setChatStatus, which runs even without an ongoing record.
            if (ongoingChatData != null) {
                ongoingChatData.chatStatus = _ChatStatus.MissedChat;
                chatStorageHelper.storeOngoingChat(chatId, ongoingChatData);
            }

            chatStorageHelper.setChatStatus(missedChat.chatId, _ChatStatus.MissedChat);
        }

        private void processExitConsole(IMessageContract contract) {
            ExitConsole exitConsole = (ExitConsole) contract;

            // A null or empty user name posts nothing (updateData does not post this type).
            if(exitConsole.userName != null && !exitConsole.userName.equals("")) {
                EventBus.getDefault().post(exitConsole);
            }
        }
    }

    /**
     * Looks up chat storage on every call, stores the message, then posts an empty string that
     * listeners take as a generic refresh.
     */
    public void storeOpMessage(ChatMessageData message) {
        ChatStorageHelper chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        chatStorageHelper.storeChatMessage(message);

        Log.d(TAG, "storeOpMessage: " + new Gson().toJson(message));

        eventBus.post("");
    }

    public void storeOpToOpMessage(String msg, Long time){
        // msg must be JSON matching SimpleMessagingReqStruct's fields.
        SimpleMessagingReqStruct simpleMessagingReqStruct = new Gson().fromJson(msg, SimpleMessagingReqStruct.class);

        OperatorToOperatorMessageDetails messageDetails = new OperatorToOperatorMessageDetails();
        messageDetails.Message = simpleMessagingReqStruct.Message;
        messageDetails.MessageType = simpleMessagingReqStruct.MessageType;
        // time is unboxed here, so a null Long throws NullPointerException.
        messageDetails.MessageTime = time.longValue();
        messageDetails.Receiver = simpleMessagingReqStruct.SendTo;
    }
}
