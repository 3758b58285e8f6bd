/*
 * Finds each of TranslateActivity's bound views by id in a root view and stores it in the matching
 * field. unbind clears the same fields, and it may be called only once.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class TranslateActivity_ViewBinding implements Unbinder {
  private TranslateActivity target;

  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target) {
    // Uses the window's decor view as the root, so all ids are searched across the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.enableTrans = Utils.findRequiredViewAsType(source, R.id.enable_translation_switch, "field 'enableTrans'", Switch.class);
    target.transListView = Utils.findRequiredViewAsType(source, R.id.list_all_language, "field 'transListView'", ListView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.language_search_input_text, "field 'searchText'", EditText.class);
    target.rbGroupUser = Utils.findRequiredViewAsType(source, R.id.at_radio_group, "field 'rbGroupUser'", RadioGroup.class);
    target.rbOperatorLanguage = Utils.findRequiredViewAsType(source, R.id.at_operator_language, "field 'rbOperatorLanguage'", RadioButton.class);
    target.rbVisitorLanguage = Utils.findRequiredViewAsType(source, R.id.at_visitor_language, "field 'rbVisitorLanguage'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.enableTrans = null;
    target.transListView = null;
    target.searchText = null;
    target.rbGroupUser = null;
    target.rbOperatorLanguage = null;
    target.rbVisitorLanguage = null;
  }
}
