/*
 * Shows the stored chat search results with the newest request first, and sends a tapped result
 * either to the chat screen as history or, for a missed Facebook or SMS chat, to a server
 * reconnect. onResume reloads the list from storage each time the screen returns, builds a new
 * adapter over it, and switches between the list and the empty-result text. A tap indexes the same
 * list that was last loaded, so the adapter and the click handler always agree on positions. The
 * reconnect path posts a JSON request and stores the returned chat through OnGoingChatController
 * and the chat storage. It then closes this screen and opens the ongoing chat.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.Adapters.ChatAdapter.ReadyToChatItems;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.CoreX.OnGoingChatController;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.ReconnectChatData;
import com.minomex.www.carchat.Models._Enum._ChatStatusType;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.BaseActivity;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatSearchResultActivity extends BaseActivity {

    private static final String TAG = ChatSearchResultActivity.class.getSimpleName();

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    @BindView(R.id.acsr_list_result)
    ListView listView;

    @BindView(R.id.acsr_txt_no_result_view)
    TextView txtNoResultView;

    private ChatSearchResultAdapter adapter;
    /**
     * Replaced on every onResume and handed to the adapter by reference, so a clicked position
     * indexes the rows exactly as they are drawn.
     */
    private ArrayList<ChatSearchResultData> chatSearchResultDatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_search_result);
        // Binding must follow setContentView because the generated binding looks the views up in
        // the inflated layout; the three view fields stay null until this call.
        ButterKnife.bind(this);

        //attaching tool bar
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which treats it as a
        // back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_chat_search_result);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
    }

    @Override
    protected void onResume() {

        // Loading here rather than in onCreate refreshes the results whenever the screen comes
        // back into view, for example after returning from the chat screen.
        chatSearchResultDatas = getChatSearchData();

        //some content are there ?
        if (chatSearchResultDatas.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            txtNoResultView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            txtNoResultView.setVisibility(View.VISIBLE);
        }

        //update list
        adapter = new ChatSearchResultAdapter(this, chatSearchResultDatas);
        listView.setAdapter(adapter);
        super.onResume();
    }


    /**
     * On listView item click
     * <p>
     * get the chat data's and pass it to ongoing chat view
     */
    private void onListItemClick(final int position) {
        final ChatSearchResultData chatSearchResultData = chatSearchResultDatas.get(position);
        // Missed chats over Polling or SignalR have nothing to show, so the tap ends with a toast;
        // for example, a SignalR chat with status Missed never reaches the checks below.
        boolean isChatMissed = (chatSearchResultData.ChatMode == _VisitorConnection.Polling ||
                chatSearchResultData.ChatMode == _VisitorConnection.SignalR
        ) &&
                chatSearchResultData.chatStatus == _ChatStatusType.Missed;

        if (isChatMissed) {
            showToastShortTime("No chat details found");
            return;
        }

        // This check runs before the reconnect test, so any chat ended by the visitor is refused
        // here. That includes a missed Facebook chat that would otherwise offer reconnect, and a
        // chat that would otherwise open as history.
        if (chatSearchResultData.IsChatEndByVisitor) {
            showToastShortTime("You cannot re-connect this chat");
            return;
        }


        // Only missed Facebook or SMS chats ask before reconnecting. Every other result that got
        // past the checks above, including chats whose ChatMode is still None, opens as history.
        boolean isReconnect = (chatSearchResultData.ChatMode == _VisitorConnection.Facebook || chatSearchResultData.ChatMode == _VisitorConnection.SMS) && chatSearchResultData.chatStatus == _ChatStatusType.Missed;
        if (isReconnect) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this)
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed first, and the reconnect then shows its own
                            // progress dialog; Cancel only dismisses.
                            reconnectChat(chatSearchResultData);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setTitle("Do you want to connect this chat?");
            builder.show();
        } else {
            String chatID = chatSearchResultData.chatID;
            String operatorSubscriberID = chatSearchResultData.operatorSubscriberID;

            //preparing chat data
            ReadyToChatItems chatItem = new ReadyToChatItems();
            chatItem.chatId = chatID;
            chatItem.subscriberId = operatorSubscriberID;

            //setting data
            chatItem.visitorName = chatSearchResultData.visitorName;
            chatItem.location = ChatUtils.getLocation(chatSearchResultData.city, chatSearchResultData.region, chatSearchResultData.country);

            //now open the chat page
            Intent intent = new Intent(this, OngoingChatActivity.class);
            intent.putExtra("chatID", chatID);
            intent.putExtra("subscriberID", operatorSubscriberID);
            // The history flag marks this as a past chat; the reconnect path opens the same
            // activity without it.
            intent.putExtra("isChatHistory", true);


            //right now we are passing limited chat data's
            String data = new Gson().toJson(chatItem);
            intent.putExtra("data", data);

            intent.putExtra("VisitorConnection", chatSearchResultData.ChatMode.toString());
            startActivity(intent);
        }
    }


    private void reconnectChat(final ChatSearchResultData chatSearchResultData) {
        ReconnectChatData requestData = new ReconnectChatData();
        requestData.chatId = chatSearchResultData.chatID;
        requestData.connectionType = chatSearchResultData.ChatMode;

        // For SMS the phone number is the target, and for Facebook the Facebook user id goes into
        // the same phoneNum field. A null or empty value stops here with a toast, before any
        // progress dialog or network call.
        if (requestData.connectionType == _VisitorConnection.SMS) {
            requestData.phoneNum = chatSearchResultData.PhoneNumber;
            if (requestData.phoneNum == null || requestData.phoneNum.equals("")) {
                showToastShortTime("Phone number not found");
                return;
            }
        } else if (requestData.connectionType == _VisitorConnection.Facebook) {
            requestData.phoneNum = chatSearchResultData.FaceBookUserId;
            if (requestData.phoneNum == null || requestData.phoneNum.equals("")) {
                showToastShortTime("Facebook id not found");
                return;
            }
        }

        String authToken = CWApplication.getInstance().getAuthToken();
        String data = new Gson().toJson(requestData);
        Log.d(TAG, "reconnectChat: Data: " + data);
        // The progress dialog appears before the call is queued; both callbacks dismiss it before
        // they do anything else.
        showProgress("Reconnecting...");
        // The request body is a list holding one element, the JSON string of the request.
        ArrayList<String> reconnectData = new ArrayList<>();
        reconnectData.add(data);

        Call<CC24WebResponse> call = RestServices.reconnectFBSMS(authToken, reconnectData);

        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                dismissProgress();

                Log.d(TAG, "onResponse: reconnect-response: " + new Gson().toJson(response.body()));
                // Only HTTP OK is examined; any other HTTP code dismisses the progress dialog with
                // no message.
                if (response.code() == StatusCode.HTTP_OK) {

                    CC24WebResponse responseDetails = response.body();

                    // Data is a string holding nested JSON with its own STATUSCODE. The screen
                    // opens only when both the outer StatusCode and the inner STATUSCODE are OK.
                    // Either level reporting ANOTHER_CHAT_ALREADY_ACTIVE shows a toast, and any
                    // other code ends silently.
                    if (responseDetails.Data != null) {
                        if (responseDetails.StatusCode == StatusCode.OK) {
                            try {
                                JSONObject res = new JSONObject(responseDetails.Data);

                                if (res.getInt("STATUSCODE") == StatusCode.OK) {

                                    JSONObject jsonData = res.getJSONObject("DATA");


                                    // The controller must be filled by setOngoingChatData before
                                    // performDBStorage and getOnGoingChatData, which both work on
                                    // what it converted.
                                    OnGoingChatController ongoingChatcontroller = new OnGoingChatController();

                                    //converts JsonObject to data for showing as ongoing chat item
                                    ongoingChatcontroller.setOngoingChatData(jsonData, false);

                                    //stores ongoing chat data in DB
                                    ongoingChatcontroller.performDBStorage();

                                    //get ongoing chat data
                                    OnGoingChatData data = ongoingChatcontroller.getOnGoingChatData();

                                    //store ongoing chat details
                                    ChatStorageHelper chatStorage = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
                                    // The chat is stored under its chat id as well, so the chat
                                    // screen opened below can look it up by the id passed in the
                                    // extras.
                                    chatStorage.storeOngoingChat(data.startChatResponse.chatId, data);


                                    Intent intent = new Intent(getApplicationContext(), OngoingChatActivity.class);
                                    intent.putExtra("chatID", data.startChatResponse.chatId);
                                    intent.putExtra("subscriberID", data.startChatResponse.subscriberId);
                                    intent.putExtra("VisitorConnection", data.visitorConnection.getDescription());

                                    // This screen finishes first, so leaving the chat screen does
                                    // not return to these search results.
                                    finish();
                                    startActivity(intent);
                                } else if (res.getInt("STATUSCODE") == StatusCode.ANOTHER_CHAT_ALREADY_ACTIVE) {
                                    showToastShortTime("Another chat already active");
                                }
                            } catch (JSONException | ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (responseDetails.StatusCode == StatusCode.ANOTHER_CHAT_ALREADY_ACTIVE) {
                                showToastShortTime("Another chat already active");
                            }
                        }
                    } else {
                        // An HTTP OK reply whose Data is null counts as a failed reconnect.
                        showToastShortTime("Unable to reconnect");
                    }
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                dismissProgress();
                // Network or conversion failures show the same message as a reply with null Data.
                showToastShortTime("Unable to reconnect");
            }
        });
    }


    /**
     * get data from DB and sort by with latest date time chat
     */
    private ArrayList<ChatSearchResultData> getChatSearchData() {

        ArrayList<ChatSearchResultData> list = CWApplication.getInstance().getStorageManager().getChatSearchData();

        //now sort the received data
        Collections.sort(list, new Comparator<ChatSearchResultData>() {
            @Override
            public int compare(ChatSearchResultData chatData2, ChatSearchResultData chatData1) {
                return chatData1.chatRequestTime.compareTo(chatData2.chatRequestTime);
            }
        });


        return list;
    }

    /**
     * Handling the action bar menu clicks
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_search:
                Intent intentSearch = new Intent(this, ChatSearchActivity.class);
                // CLEAR_TOP reuses an existing ChatSearchActivity in the task and removes the
                // activities above it, including this one.
                intentSearch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSearch);
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }
}
