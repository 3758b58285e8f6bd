package com.minomex.www.carchat.UI.OperatorToOperator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.Chat.SimpleMessagingReqStruct;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.SignalR.SignalRClient;
import com.minomex.www.carchat.Storage.OperatorChat.OperatorChatData;
import com.minomex.www.carchat.UI.BaseActivity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Activity to send messages to another operator
public class Op2OpChatActivity extends BaseActivity {

    public static final String TAG = Op2OpChatActivity.class.getSimpleName();
    private static final String SHARED_PREF = "cc24_shared_pref";
    private static final String LAST_UPDATED_TIME = "last_updated_time";

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    private ActionBar actionBar;
    private ChatMessageDisplayAdapter adapter;
    private ArrayList<ChatMessageDisplayData> items = new ArrayList<>();

    private String subscriberID;
    private String senderID;
    private String senderName;
    private String receiverID;
    private String receiverName;
    private String receiverState;
    private double timeOffset;

    private SharedPreferences sharedPreferences;
    /**
     * The SignalR callbacks post their view updates through this Handler, so they run on the
     * thread whose Looper created it.
     */
    private static Handler uiHandler = new Handler();

    @BindView(R.id.ooc_chat_input_text)
    EditText chatInputText;
    @BindView(R.id.ooc_send_message)
    ImageButton sendMessage;
    @BindView(R.id.ooc_chat_actions)
    RelativeLayout chatMessagePanel;
    @BindView(R.id.ooc_message_list_view)
    ListView chatMessageListView;
    @BindView(R.id.ooc_sending_progress_bar)
    ProgressBar progressBarSend;

    /**
     * Registered with the SignalR client in onCreate. Either outcome re-enables the send button.
     */
    private SignalRClient.OperatorToOperatorMessage handler = new SignalRClient.OperatorToOperatorMessage() {
        @Override
        public void success(final double time) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideMessageSender();
                    setLastUpdatedTime(time);
                }
            });
        }

        @Override
        public void failed() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideMessageSender();
                    showToastShortTime("Unable to send message");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op2_op_chat);

        ButterKnife.bind(this);

        // Mode 0 is MODE_PRIVATE.
        sharedPreferences = getSharedPreferences(SHARED_PREF, 0);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        //Set up back button in action bar. This will bring the user to the previous activity
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // Without extras every ID stays null. senderID must be set before loadData finds any
        // stored message, because updateChatMessageDisplayData calls equals on it.
        if (bundle != null){
            //Get values from the intent extras
            timeOffset = bundle.getDouble("TIME_OFFSET");
            subscriberID = bundle.getString("SUBSCRIBER_ID");
            senderID = bundle.getString("SENDER_ID");
            senderName = bundle.getString("SENDER_NAME");
            receiverID = bundle.getString("RECEIVER_ID");
            receiverName = bundle.getString("RECEIVER_NAME");
            receiverState = bundle.getString("RECEIVER_VISIBILITY");
        }
        actionBar.setTitle(receiverName);
        actionBar.setSubtitle(receiverID);

        SignalRClient client = CWApplication.getInstance().getSignalRClient();
        if (client != null) {
            android.util.Log.d(TAG, "onCreate: SignalR handler register successful");
            client.Register(handler);
        }

        //Check if signalr client is connected else connect it again
        if (client != null && !client.getIsConnected()) {
            client.Reconnect();
        }

        // The adapter must exist before loadData, which calls notifyDataSetChanged. It shares the
        // same items list that loadData refills in place.
        adapter = new ChatMessageDisplayAdapter(this, items);
        chatMessageListView.setAdapter(adapter);
        loadData();

        //Set on click listener when operator send message
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageToOperator();
            }
        });
    }

    //creates the json object to send to real-time server
    private void sendMessageToOperator() {
        SimpleMessagingReqStruct req = new SimpleMessagingReqStruct();
        // Input is trimmed, so whitespace-only text counts as empty and is not sent.
        req.Message = chatInputText.getText().toString().trim();
        req.MessageType = _ChatMessageType.PlainText;
        req.SendTo = receiverID;

        if (!req.Message.equals("")) {
            // The message is not added to the list here; it only appears when a later reload event
            // brings it from storage.
            SignalRClient client = CWApplication.getInstance().getSignalRClient();
            if (client == null) {
                showToastShortTime("Unable to send message");
                return;
            }
            showMessageSender();
            // send the message to other operator
            client.sendMessageToOperator(new Gson().toJson(req));
        } else {
            showToastShortTime("Please enter message...");
        }
    }

    //gets the last updated time of the chat on the event
    private long getLastUpdatedTime() {
        return sharedPreferences.getLong(LAST_UPDATED_TIME, 0);
    }

    //set the last updated time of the chat on the event
    public void setLastUpdatedTime(double notifyTime) {
        // The hub answers with the sent message's time in seconds. It is stored in milliseconds,
        // the timestamp the main screen sends as the time of the last stored message.
        sharedPreferences.edit().putLong(LAST_UPDATED_TIME, (long) (notifyTime * 1000)).apply();
    }

    // lock the send message button while the message is being sent (progress bar will be displayed)
    private void showMessageSender() {
        progressBarSend.setVisibility(View.VISIBLE);
        sendMessage.setVisibility(View.GONE);
    }

    // unlock the send message button once the message is sent (clear the input text)
    private void hideMessageSender() {
        // This runs after both success and failure, so the input box is cleared either way.
        chatInputText.setText("");
        progressBarSend.setVisibility(View.GONE);
        sendMessage.setVisibility(View.VISIBLE);
    }


    private void loadData() {
        // Clearing first keeps repeated reloads from duplicating rows.
        items.clear();
        //loads all chat data between the two operators into arraylist
        ArrayList<OperatorChatData> operatorChatDataList = CWApplication.getInstance().getStorageManager().getAllOperatorChatData(subscriberID, senderID, receiverID);
        android.util.Log.d(TAG, "loadData: " + new Gson().toJson(operatorChatDataList));
        if (operatorChatDataList != null && operatorChatDataList.size() > 0) {
            for (OperatorChatData chatData : operatorChatDataList) {
                updateChatMessageDisplayData(chatData);
            }
        }

        // group the arraylist into a hash map based on the date
        LinkedHashMap<String, Set<ChatMessageDisplayData>> groupedMessages = groupDataIntoHashMap(items);
        // retrieve the items in the hash map into an array list
        items = getChatMessagesItems(groupedMessages);
        adapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }

    // group the arraylist into a hash map based on the date
    private LinkedHashMap<String, Set<ChatMessageDisplayData>> groupDataIntoHashMap(ArrayList<ChatMessageDisplayData> chat){
        // Holds the date key of the previous message in the loop.
        String dateTime = "";
        // The date key that a message with an empty (zero) time gets in updateChatMessageDisplayData.
        String emptyDate = convertDateToString(AppUtils.getSubscriberTime(new Date(AppUtils.getUTCTime(0)), timeOffset));
        LinkedHashMap<String, Set<ChatMessageDisplayData>> groupedHashMap = new LinkedHashMap<>();
        for (ChatMessageDisplayData data : chat) {
            //converts the long time into date format.
            String dateAsText = convertDateToString(new Date(data.longTime));
            if (groupedHashMap.containsKey(dateAsText)) {
                groupedHashMap.get(dateAsText).add(data);
            } else if(!dateTime.equals("") && dateAsText.equals(emptyDate)) { // this is to add all the empty dates into their previous dates
                groupedHashMap.get(dateTime).add(data);
            }
            else {
                // LinkedHashSet keeps arrival order. ChatMessageDisplayData does not override
                // equals, so rows are compared by identity and rows with equal content are all
                // kept.
                Set<ChatMessageDisplayData> filterLead = new LinkedHashSet<>();
                filterLead.add(data);
                groupedHashMap.put(dateAsText, filterLead);
            }
            dateTime = dateAsText;
        }
        return groupedHashMap;
    }

    //converts the long time into date format.
    public String convertDateToString(Date openedDate){
        // Keys follow the device's default locale: a two-digit day, a short month name and a
        // four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return formatter.format(openedDate);
    }

    // fill the arraylist with items from the hash map
    private ArrayList<ChatMessageDisplayData> getChatMessagesItems(LinkedHashMap<String, Set<ChatMessageDisplayData>> messages) {
        // This clears the activity's own items list, the same one passed to groupDataIntoHashMap
        // earlier.
        items.clear();
        for (String key : messages.keySet()) {
            // A header row is inserted before each date's messages, in map insertion order.
            ChatMessageDisplayData data = new ChatMessageDisplayData();
            data.isTimeText = true;
            data.time = key;
            items.add(data);
            for (ChatMessageDisplayData filteredData : messages.get(key)) {
                items.add(filteredData);
            }
        }
        return items;
    }

    // scroll the list view to the last element/ to the recent update
    private void scrollMyListViewToBottom() {
        // Posting runs the selection after the ListView has taken in the new count, so the last
        // row is actually reached.
        chatMessageListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                chatMessageListView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Returns the ID unchanged, so names shown in rows are IDs.
     */
    private String getReceiverName(String id) {
        return id;
    }

    private String getSenderName(String id) {
        return id;
    }

    //save all the needed chat message attributes in the chat display activity
    //store it into an array list to display it
    private void updateChatMessageDisplayData(OperatorChatData chatData) {
        ChatMessageDisplayData chatMessageDisplayData = new ChatMessageDisplayData();
        chatMessageDisplayData.text = chatData.message;
        // longTime drives both the date grouping and the h:mm a label. It is derived from the
        // stored time and timeOffset through these two AppUtils steps.
        long utcTime = AppUtils.getUTCTime(new Date(chatData.time).getTime());// to sync the time accordingly
        chatMessageDisplayData.longTime = AppUtils.getSubscriberTime(new Date(utcTime), timeOffset).getTime();// to sync the time accordingly
        chatMessageDisplayData.time = SIMPLE_DATE_FORMAT.format(new Date(chatMessageDisplayData.longTime));
        chatMessageDisplayData.senderName = getSenderName(chatData.senderID);
        chatMessageDisplayData.receiverName = getReceiverName(chatData.receiverID);
        // This decides which layout the adapter uses for the row.
        chatMessageDisplayData.isOwnSender = senderID.equals(chatData.senderID);
        items.add(chatMessageDisplayData);
    }


    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance should only be used from
     * one thread.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returning true marks every menu selection as handled, not only the home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //updates the entry of the unread message count for this chat window to 0
        CWApplication.getInstance().getStorageManager().clearOpToOpChatUnreadMessagesCount(subscriberID, receiverID, senderID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //updates the entry of the unread message count for this chat window to 0
        CWApplication.getInstance().getStorageManager().clearOpToOpChatUnreadMessagesCount(subscriberID, receiverID, senderID);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventNotify) {
        //Reload the chat when an operator message event arrives
        if (eventNotify.equals("OPERATOR_MESSAGE_RECEIVED")) {
            loadData();
        }
    }
}
