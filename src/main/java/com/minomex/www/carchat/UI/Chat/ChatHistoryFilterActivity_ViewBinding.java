/*
 * Connects ChatHistoryFilterActivity's nine view fields to views in a layout and wires six buttons
 * to its click methods. The one-argument constructor searches from the window's decor view. Each
 * button is kept in a field so that unbind can detach its listener. unbind nulls the activity's
 * fields, removes the listeners and drops the target, so a second unbind throws.
 */
package com.minomex.www.carchat.UI.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class ChatHistoryFilterActivity_ViewBinding implements Unbinder
{
    private ChatHistoryFilterActivity target;
    /**
     * These button references are held only so that unbind can remove their listeners.
     */
    private View dateRangeButton;
    private View operatorButton;
    private View visitorButton;
    private View chatStatusButton;
    private View leadButton;
    private View searchApplyButton;

    @UiThread
    public ChatHistoryFilterActivity_ViewBinding(ChatHistoryFilterActivity target)
    {
        // Uses the activity's whole window as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatHistoryFilterActivity_ViewBinding(ChatHistoryFilterActivity target, View source)
    {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing or, for typed lookups, if the view has
        // another class. The quoted text names the field in the error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
        target.fragmentHolder = Utils.findRequiredViewAsType(source, R.id.fragment_holder_chat_history, "field 'fragmentHolder'", FrameLayout.class);
        // The border views only change colour, so they are bound as plain View with no cast.
        target.borderDateRange = Utils.findRequiredView(source, R.id.border_date_range, "field 'borderDateRange'");
        target.borderOperator = Utils.findRequiredView(source, R.id.border_operator, "field 'borderOperator'");
        target.borderOthers = Utils.findRequiredView(source, R.id.border_others, "field 'borderOthers'");
        target.borderChatStatus = Utils.findRequiredView(source, R.id.border_chat_status, "field 'borderChatStatus'");
        target.borderLead = Utils.findRequiredView(source, R.id.border_lead, "field 'borderLead'");
        target.chatFilterBar = Utils.findRequiredViewAsType(source, R.id.chat_filter_bar, "field 'chatFilterBar'", LinearLayout.class);
        target.filteredDataText = Utils.findRequiredViewAsType(source, R.id.txt_chat_history_filter_selection_data, "field 'filteredDataText'", TextView.class);
        // Here the quoted text names the click method, for the same missing-view error.
        view = Utils.findRequiredView(source, R.id.alias_btn_date_range, "method 'onDateRangeClick'");
        dateRangeButton = view;
        // The debouncing listener ignores a rapid second tap, so one double tap triggers a single
        // onDateRangeClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                // Calls the activity's protected handler, which works because this class is in the
                // same package.
                target.onDateRangeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.alias_btn_operator, "method 'onOperatorClick'");
        operatorButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onOperatorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.alias_btn_others, "method 'onVisitorClick'");
        visitorButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onVisitorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.alias_btn_chat_status, "method 'onChatStatusClick'");
        chatStatusButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onChatStatusClick();
            }
        });
        // Wired the same way as the other tab buttons, routing to the lead tab handler.
        view = Utils.findRequiredView(source, R.id.alias_btn_lead, "method 'onLeadClick'");
        leadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onLeadClick();
            }
        });
        // Debouncing matters most on apply, since a double tap could otherwise store and search
        // twice.
        view = Utils.findRequiredView(source, R.id.chat_search_apply, "method 'onSearchApply'");
        searchApplyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onSearchApply();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChatHistoryFilterActivity target = this.target;
        // A second call fails here instead of touching a target that has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds views after unbinding.
        target.mToolbar = null;
        target.fragmentHolder = null;
        target.borderDateRange = null;
        target.borderOperator = null;
        target.borderOthers = null;
        target.borderChatStatus = null;
        target.borderLead = null;
        target.chatFilterBar = null;
        target.filteredDataText = null;

        // Removing each listener drops the anonymous class that captured the target, so the views
        // no longer keep the activity reachable.
        this.dateRangeButton.setOnClickListener(null);
        this.dateRangeButton = null;
        this.operatorButton.setOnClickListener(null);
        this.operatorButton = null;
        this.visitorButton.setOnClickListener(null);
        this.visitorButton = null;
        this.chatStatusButton.setOnClickListener(null);
        this.chatStatusButton = null;
        this.leadButton.setOnClickListener(null);
        this.leadButton = null;
        this.searchApplyButton.setOnClickListener(null);
        this.searchApplyButton = null;
    }
}
