/*
 * Shows a list of chats taken from the stored chat search result and gives access to the filter
 * screen. A tap on the filter row opens ChatHistoryFilterActivity. On every resume, the activity
 * reads the search result from ChatStorageHelper, turns each MinimalChatDataV2 into a
 * ReadyToChatItems row and sets a new ChatRequestAdapter on the list. This refreshes the list
 * whenever the filter screen closes.
 */
package com.minomex.www.carchat.UI.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import com.minomex.www.carchat.Adapters.ChatAdapter.ChatRequestAdapter;
import com.minomex.www.carchat.Adapters.ChatAdapter.ReadyToChatItems;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.Models.Chat.MinimalChatDataV2;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.BaseActivity;

public class ChatHistoryActivity extends BaseActivity
{
    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    @BindView(R.id.chat_history_filter) LinearLayout filterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);

        // Must run after setContentView, because binding looks the views up in the inflated layout
        // and fails if a required id is absent.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_chat_history));

        filterLayout.setOnClickListener(btnFilterClick);
    }

    private View.OnClickListener btnFilterClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(getApplicationContext(), ChatHistoryFilterActivity.class);
            // With CLEAR_TOP, if a filter screen is already in the task, the activities above it
            // are cleared and that screen is reused instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Shows the results the filter screen's search stored, as chat rows (visitor, start date,
     * status); read again on every return from the filter screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        ArrayList<ReadyToChatItems> items = new ArrayList<>();
        // The cast requires StorageFactory to return a ChatStorageHelper for the CHAT type. An
        // empty result leaves the list empty.
        for (MinimalChatDataV2 chat : ((ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT)).getChatSearchResult())
        {
            ReadyToChatItems item = new ReadyToChatItems();
            item.chatId = chat.chatID;
            item.visitorName = chat.visitorName;
            item.subscriberName = chat.subscriberName;
            item.question = chat.visitorQuestion;
            item.location = ChatUtils.getLocation(chat.city, chat.region, chat.country);
            // The status is stored as its enum value, and the row's time field holds the chat
            // start date rather than a last-message time.
            item.readyToChatStatus = chat.chatStatus.getValue();
            item.lastMessageTime = chat.chatStartDate.getTime();
            items.add(item);
        }
        ((ListView) findViewById(R.id.chat_history_list)).setAdapter(new ChatRequestAdapter(items, this));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
