/*
 * Connects ChatHistoryActivity's toolbar and filter-row fields to views in a layout and clears
 * them again. The one-argument constructor uses the window's decor view as the search root. unbind
 * nulls both fields and drops the target, so a second unbind throws.
 */
package com.minomex.www.carchat.UI.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class ChatHistoryActivity_ViewBinding implements Unbinder
{
    private ChatHistoryActivity target;

    @UiThread
    public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target, View source)
    {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type. The quoted text names the
        // field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.chat_history_filter, "field 'filterLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChatHistoryActivity target = this.target;
        // Guards against a double unbind, which would otherwise null fields on a target that has
        // already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.filterLayout = null;
    }
}
