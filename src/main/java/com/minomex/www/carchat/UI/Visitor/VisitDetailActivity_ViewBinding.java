/*
 * Connects the fourteen bound views of VisitDetailActivity to their layout IDs and clears them
 * again. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each ID in the given source view and assigns the result to the matching
 * field. unbind nulls the stored target first, so a second call throws IllegalStateException, and
 * then nulls every field it assigned.
 */
package com.minomex.www.carchat.UI.Visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class VisitDetailActivity_ViewBinding implements Unbinder {
  private VisitDetailActivity target;

  @UiThread
  public VisitDetailActivity_ViewBinding(VisitDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitDetailActivity_ViewBinding(VisitDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the ID is missing or the view
    // has a different class, so the layout must contain all fourteen IDs with these types.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtSingleName = Utils.findRequiredViewAsType(source, R.id.txt_s_name, "field 'txtSingleName'", TextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txt_full_name, "field 'txtFullName'", TextView.class);
    target.txtIP = Utils.findRequiredViewAsType(source, R.id.txt_ip, "field 'txtIP'", TextView.class);
    target.txtVisitorType = Utils.findRequiredViewAsType(source, R.id.txt_visitor_type, "field 'txtVisitorType'", TextView.class);
    target.imgCountryType = Utils.findRequiredViewAsType(source, R.id.country_type, "field 'imgCountryType'", ImageView.class);
    target.imgDeviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'imgDeviceType'", ImageView.class);
    target.imgBrowserType = Utils.findRequiredViewAsType(source, R.id.browser_type, "field 'imgBrowserType'", ImageView.class);
    target.txtSubscriberName = Utils.findRequiredViewAsType(source, R.id.txt_subscriber_name, "field 'txtSubscriberName'", TextView.class);
    target.txtSiteName = Utils.findRequiredViewAsType(source, R.id.txt_site_name, "field 'txtSiteName'", TextView.class);
    target.txtSiteUrl = Utils.findRequiredViewAsType(source, R.id.txt_site_url, "field 'txtSiteUrl'", TextView.class);
    target.txtSiteEntryTime = Utils.findRequiredViewAsType(source, R.id.txt_site_entry_time, "field 'txtSiteEntryTime'", TextView.class);
    target.txtSitePageCount = Utils.findRequiredViewAsType(source, R.id.txt_site_pages, "field 'txtSitePageCount'", TextView.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views after unbinding.
    target.mToolbar = null;
    target.txtSingleName = null;
    target.txtFullName = null;
    target.txtIP = null;
    target.txtVisitorType = null;
    target.imgCountryType = null;
    target.imgDeviceType = null;
    target.imgBrowserType = null;
    target.txtSubscriberName = null;
    target.txtSiteName = null;
    target.txtSiteUrl = null;
    target.txtSiteEntryTime = null;
    target.txtSitePageCount = null;
    target.txtLocation = null;
  }
}
