package com.minomex.www.carchat.UI.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.R;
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

        // Binding must follow setContentView, because it looks views up in the inflated layout.
        // The bound fields stay null until then.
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
            // If the filter screen is already in this task, the activities above it are closed
            // instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
