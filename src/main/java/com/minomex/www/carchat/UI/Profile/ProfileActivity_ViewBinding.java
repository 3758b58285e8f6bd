/*
 * Connects ProfileActivity's annotated view fields to the views in its layout, wires the upload
 * button's click to onUploadClick, and undoes both in unbind. The one-argument constructor looks
 * views up in the activity's window, so it must run after setContentView, which is the order
 * onCreate uses before ButterKnife.bind.
 */
package com.minomex.www.carchat.UI.Profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;
import com.flipboard.bottomsheet.BottomSheetLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View uploadPicView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.operator_image_profile, "field 'circleImageView'", CircleImageView.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.profile_bottom_sheet, "field 'bottomSheetLayout'", BottomSheetLayout.class);
    target.operatorFullName = Utils.findRequiredViewAsType(source, R.id.operator_full_name, "field 'operatorFullName'", TextView.class);
    target.operatorID = Utils.findRequiredViewAsType(source, R.id.operator_id, "field 'operatorID'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_xmpp_status, "field 'radioGroup'", RadioGroup.class);
    target.rbOnline = Utils.findRequiredViewAsType(source, R.id.radio_online, "field 'rbOnline'", RadioButton.class);
    target.rbBusy = Utils.findRequiredViewAsType(source, R.id.radio_busy, "field 'rbBusy'", RadioButton.class);
    target.rbOffline = Utils.findRequiredViewAsType(source, R.id.radio_offline, "field 'rbOffline'", RadioButton.class);
    target.rbServerOffline = Utils.findRequiredViewAsType(source, R.id.radio_server_offline, "field 'rbServerOffline'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.upload_pic, "method 'onUploadClick'");
    uploadPicView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap starts
    // only one permission check or chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.circleImageView = null;
    target.bottomSheetLayout = null;
    target.operatorFullName = null;
    target.operatorID = null;
    target.radioGroup = null;
    target.rbOnline = null;
    target.rbBusy = null;
    target.rbOffline = null;
    target.rbServerOffline = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    uploadPicView.setOnClickListener(null);
    uploadPicView = null;
  }
}
