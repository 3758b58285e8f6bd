/*
 * Binds the activity's three view fields by id from a root view and clears them again on unbind.
 * Each lookup is required, so a missing id or a view of another type fails during binding instead
 * of leaving a null field.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class ChatSearchResultActivity_ViewBinding implements Unbinder {
  private ChatSearchResultActivity target;

  @UiThread
  public ChatSearchResultActivity_ViewBinding(ChatSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSearchResultActivity_ViewBinding(ChatSearchResultActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.acsr_list_result, "field 'listView'", ListView.class);
    target.txtNoResultView = Utils.findRequiredViewAsType(source, R.id.acsr_txt_no_result_view, "field 'txtNoResultView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSearchResultActivity target = this.target;
    // Unbinding works only once; a second call throws because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.listView = null;
    target.txtNoResultView = null;
  }
}
