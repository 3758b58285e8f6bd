/*
 * Binds the login screen's views into LoginV2Activity's fields, wires the login button to
 * loginClick, and undoes both in unbind. The button's view is also kept in this binding, so its
 * click listener can be removed on unbind; a second unbind throws.
 */
package com.minomex.www.carchat.UI.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class LoginV2Activity_ViewBinding implements Unbinder {
  private LoginV2Activity target;

  /**
   * Kept so unbind can clear the listener even after the activity's own button field has been
   * nulled.
   */
  private View loginButtonView;

  @UiThread
  public LoginV2Activity_ViewBinding(LoginV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginV2Activity_ViewBinding(final LoginV2Activity target, View source) {
    this.target = target;

    target.mUsername = Utils.findRequiredViewAsType(source, R.id.text_username_v2, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.text_password_v2, "field 'mPassword'", EditText.class);
    View view;
    // The view is found once and used for both the field and the listener, so both refer to the
    // same button.
    view = Utils.findRequiredView(source, R.id.btn_login_v2, "field 'mBtnLogin' and method 'loginClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login_v2, "field 'mBtnLogin'", Button.class);
    loginButtonView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been fully handled, so a fast double tap calls loginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginClick();
      }
    });
    target.relative1LayoutLogin = Utils.findRequiredViewAsType(source, R.id.relative1_layout_login, "field 'relative1LayoutLogin'", ConstraintLayout.class);
    target.trustieImage = Utils.findRequiredViewAsType(source, R.id.image_truste, "field 'trustieImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;
    target.mBtnLogin = null;
    target.relative1LayoutLogin = null;
    target.trustieImage = null;

    // Removing the listener ends the anonymous listener's reference to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
