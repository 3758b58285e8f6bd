/*
 * Edits chat-history search criteria across five tabs and runs the search. Each tab swaps a
 * freshly built fragment into the holder, seeded from ChatFilterPresenter and wired back to this
 * activity. The fragment change callbacks forward values to the presenter, and most of them also
 * ask it to rebuild the summary text. The presenter drives the view through IChatFilterView:
 * summary text, filter bar visibility, progress dialog, toasts and loadResultScreen.
 * loadResultScreen returns to the history list, which rereads the stored result. The presenter
 * holds all filter state, so selections survive switching tabs.
 */
package com.minomex.www.carchat.UI.Chat;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minomex.www.carchat.CoreP.Filter.ChatFilterPresenter;
import com.minomex.www.carchat.CoreP.Filter.IChatFilterView;
import com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags.ChatStatusDataFrag;
import com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags.DateRangeFrag;
import com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags.LeadDataFrag;
import com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags.OperatorDataFrag;
import com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags.OthersDataFrag;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.UI.BaseActivity;

import java.util.ArrayList;

public class ChatHistoryFilterActivity extends BaseActivity implements IChatFilterView,
                                                              DateRangeFrag.onDateSelect,
                                                              OthersDataFrag.OnOtherDataChange,
                                                              ChatStatusDataFrag.OnChatStatusChange,
                                                              LeadDataFrag.OnLeadStatusChange,
                                                              OperatorDataFrag.OnOperatorChange
{
    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    @BindView(R.id.fragment_holder_chat_history) FrameLayout fragmentHolder;

    @BindView(R.id.border_date_range) View borderDateRange;
    @BindView(R.id.border_operator) View borderOperator;
    @BindView(R.id.border_others) View borderOthers;
    @BindView(R.id.border_chat_status) View borderChatStatus;
    @BindView(R.id.border_lead) View borderLead;
    @BindView(R.id.chat_filter_bar) LinearLayout chatFilterBar;
    @BindView(R.id.txt_chat_history_filter_selection_data) TextView filteredDataText;
    /**
     * Created on first show and then reused for later searches.
     */
    private ProgressDialog progressBar;
    /**
     * Owns every filter value. It must exist before any tab fragment is built, since each fragment
     * is seeded from its getters.
     */
    private ChatFilterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_filter);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_chat_history_filter));

        // Must come before dateRangeClick, which reads the start and end dates from the presenter.
        presenter = new ChatFilterPresenter(this);

        // Opens on the date range tab. refreshBorder is not called here, so the other borders keep
        // their layout colour.
        dateRangeClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_clear, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any item, including an unknown one, is reported as handled by returning true. Clear-all
        // resets the presenter's filter and then leaves the screen.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.visit_filter_clear_all:
                presenter.resetFilter();
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void setFilterData(String message)
    {
        // The presenter's message is HTML markup, rendered here as styled text.
        filteredDataText.setText(Html.fromHtml(message));
    }

    @Override
    public void hideFilterBar()
    {
        chatFilterBar.setVisibility(View.GONE);
    }

    @Override
    public void showFilterBar()
    {
        chatFilterBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchProgressBar(String message)
    {
        if (progressBar == null)
        {
            progressBar = new ProgressDialog(this);
        }
        progressBar.setMessage(message);
        // Cancelable, so the user can dismiss the dialog with back while the search is still
        // running.
        progressBar.setCancelable(true);
        progressBar.show();
    }

    @Override
    public void hideSearchProgressBar()
    {
        // Allows hide to be called before any show without failing.
        if (progressBar != null)
        {
            progressBar.dismiss();
        }
    }

    @Override
    public void loadResultScreen()
    {
        // No fragment transaction is added to the back stack, so going back closes this screen and
        // the history list reloads the stored results in onResume.
        onBackPressed();
    }

    /**
     * Turns all five tab borders grey. The tab handler that follows then paints its own border
     * white, so only one tab looks selected.
     */
    private void refreshBorder()
    {
        int color = Color.parseColor("#aaaaaa");
        this.borderDateRange.setBackgroundColor(color);
        this.borderOperator.setBackgroundColor(color);
        this.borderOthers.setBackgroundColor(color);
        this.borderChatStatus.setBackgroundColor(color);
        this.borderLead.setBackgroundColor(color);
    }

    @OnClick(R.id.alias_btn_date_range) protected void onDateRangeClick()
    {
        refreshBorder();
        dateRangeClick();
    }

    @OnClick(R.id.alias_btn_operator) protected void onOperatorClick()
    {
        refreshBorder();
        operatorClick();
    }

    @OnClick(R.id.alias_btn_others) protected void onVisitorClick()
    {
        refreshBorder();
        othersClick();
    }

    @OnClick(R.id.alias_btn_chat_status) protected void onChatStatusClick()
    {
        refreshBorder();
        chatStatusClick();
    }

    @OnClick(R.id.alias_btn_lead) protected void onLeadClick()
    {
        refreshBorder();
        leadClick();
    }

    @OnClick(R.id.chat_search_apply) protected void onSearchApply()
    {
        // Stores the current criteria before starting the search. Progress and the return to the
        // results come back through the view callbacks.
        presenter.storeSearchData();
        presenter.searchChatData();
    }

    /**
     * Each tab handler follows the same steps: build a new fragment, set this activity as its
     * callback, seed it with the presenter's current values, replace the holder content and mark
     * the tab border.
     */
    private void dateRangeClick()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DateRangeFrag controller = new DateRangeFrag();
        controller.setDateCallback(this);
        controller.setStartEndDate(this.presenter.getStartDate(), this.presenter.getEndDate());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whichever tab fragment the holder showed before.
        transaction.replace(R.id.fragment_holder_chat_history, controller);
        // The border changes right away, while the commit is applied asynchronously by the
        // fragment manager.
        borderDateRange.setBackgroundColor(Color.WHITE);
        transaction.commit();
    }

    private void operatorClick()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        OperatorDataFrag controller = new OperatorDataFrag();
        controller.setOnOperatorChangeCallback(this);
        controller.setStoredOperatorData(this.presenter.getStoredOperatorData());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder_chat_history, controller);
        borderOperator.setBackgroundColor(Color.WHITE);
        transaction.commit();
    }

    private void othersClick()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        OthersDataFrag controller = new OthersDataFrag();
        controller.setOnOtherDataChangeCallback(this);
        controller.setOtherData(presenter.getVisitorName(), presenter.getVisitorLocation(), presenter.getTranscript());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder_chat_history, controller);
        borderOthers.setBackgroundColor(Color.WHITE);
        transaction.commit();
    }

    private void chatStatusClick()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ChatStatusDataFrag controller = new ChatStatusDataFrag();
        controller.setOnChatStatusChangeCallback(this);
        controller.setStoredItems(this.presenter.getChatStatus());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder_chat_history, controller);
        borderChatStatus.setBackgroundColor(Color.WHITE);
        transaction.commit();
    }

    private void leadClick()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LeadDataFrag controller = new LeadDataFrag();
        controller.setOnLeadChangeStatusCallback(this);
        controller.setStoredLeadStatus(this.presenter.getLeadStatus());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder_chat_history, controller);
        borderLead.setBackgroundColor(Color.WHITE);
        transaction.commit();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void setStartDate(String date)
    {
        // Unlike the other change callbacks, the date setters do not call refreshFilterData, so
        // the summary text is not rebuilt on a date change.
        this.presenter.setStartDate(date);
    }

    @Override
    public void setEndDate(String date)
    {
        this.presenter.setEndDate(date);
    }

    @Override
    public void showMessage(String message)
    {
        Toast.makeText(ChatHistoryFilterActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVisitorNameChange(String name)
    {
        // Stores the value first, then refreshes, so the summary bar reflects the edit just made.
        this.presenter.setVisitorName(name);
        this.presenter.refreshFilterData();
    }

    @Override
    public void onVisitorLocationChange(String location)
    {
        this.presenter.setVisitorLocation(location);
        this.presenter.refreshFilterData();
    }

    @Override
    public void onChatTranscriptChange(String transcript)
    {
        this.presenter.setTranscript(transcript);
        this.presenter.refreshFilterData();
    }

    @Override
    public void setChatStatusChange(ArrayList<String> list)
    {
        // The whole list of selected statuses replaces the presenter's previous selection.
        this.presenter.setChatStatus(list);
        this.presenter.refreshFilterData();
    }

    @Override
    public void setLeadStatusChange(ArrayList<String> list)
    {
        this.presenter.setLeadStatus(list);
        this.presenter.refreshFilterData();
    }

    @Override
    public void setOperator(ArrayList<String> list)
    {
        // Operator selections follow the same store-then-refresh order as the other list
        // callbacks.
        this.presenter.setOperatorData(list);
        this.presenter.refreshFilterData();
    }
}
