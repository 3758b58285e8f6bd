/*
 * Connects a LeadActivity's view fields to the widgets in its layout and later releases them,
 * through Butter Knife's Unbinder contract. The one-argument constructor passes the window's decor
 * view to the two-argument one. That constructor looks up each id under the root and stores the
 * cast widget straight into the activity's fields, so those fields cannot be private. Binding must
 * happen after the activity's content view is set, or the lookups fail. unbind clears the same
 * fields and the stored target, and it may run only once.
 */
package com.minomex.www.carchat.UI.Lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class LeadActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value here means the bindings are already
   * cleared.
   */
  private LeadActivity target;

  /**
   * Uses the decor view as the search root, so a widget anywhere in the activity's window can be
   * found; the content view must already be in place.
   */
  @UiThread
  public LeadActivity_ViewBinding(LeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the bindings can be resolved against any view hierarchy that holds
   * these ids; it must be called on the main thread.
   */
  @UiThread
  public LeadActivity_ViewBinding(LeadActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the widget is not of the given class. A layout change that drops or retypes one of
    // these views therefore fails here, at bind time, rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtLeadInfo = Utils.findRequiredViewAsType(source, R.id.lead_type, "field 'txtLeadInfo'", TextView.class);
    target.ddlLeadSubscriber = Utils.findRequiredViewAsType(source, R.id.lead_subscriber, "field 'ddlLeadSubscriber'", MaterialSpinner.class);
    target.ddlLeadDepartment = Utils.findRequiredViewAsType(source, R.id.lead_department, "field 'ddlLeadDepartment'", MaterialSpinner.class);
    target.ddlLeadCategory = Utils.findRequiredViewAsType(source, R.id.lead_category, "field 'ddlLeadCategory'", MaterialSpinner.class);
    target.ddlVehicleState = Utils.findRequiredViewAsType(source, R.id.lead_vehicle_state, "field 'ddlVehicleState'", MaterialSpinner.class);
    // ddlVehicleOdo binds R.id.odo, while txtOdo further down binds the separate
    // R.id.vehicle_trade_in_odo; keep both ids present and distinct when editing the layout.
    target.ddlVehicleOdo = Utils.findRequiredViewAsType(source, R.id.odo, "field 'ddlVehicleOdo'", MaterialSpinner.class);
    target.ddlInterestedIn = Utils.findRequiredViewAsType(source, R.id.lead_interested_in, "field 'ddlInterestedIn'", MaterialSpinner.class);
    target.ddlPaymentType = Utils.findRequiredViewAsType(source, R.id.payment_type, "field 'ddlPaymentType'", MaterialSpinner.class);
    target.txtSubject = Utils.findRequiredViewAsType(source, R.id.lead_subject, "field 'txtSubject'", EditText.class);
    target.txtNotes = Utils.findRequiredViewAsType(source, R.id.lead_notes, "field 'txtNotes'", EditText.class);
    target.txtVisitorName = Utils.findRequiredViewAsType(source, R.id.lead_visitor_name, "field 'txtVisitorName'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.lead_visitor_email, "field 'txtEmail'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.lead_visitor_phone, "field 'txtPhone'", EditText.class);
    target.txtPhone2 = Utils.findRequiredViewAsType(source, R.id.lead_visitor_phone2, "field 'txtPhone2'", EditText.class);
    target.txtZipOrPC = Utils.findRequiredViewAsType(source, R.id.lead_visitor_ziporpc, "field 'txtZipOrPC'", EditText.class);
    target.txtVehicleMake = Utils.findRequiredViewAsType(source, R.id.vehicle_make, "field 'txtVehicleMake'", EditText.class);
    target.txtVehicleModel = Utils.findRequiredViewAsType(source, R.id.vehicle_model, "field 'txtVehicleModel'", EditText.class);
    target.txtVehicleYear = Utils.findRequiredViewAsType(source, R.id.vehicle_year, "field 'txtVehicleYear'", EditText.class);
    target.txtVehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'txtVehicleType'", EditText.class);
    target.txtVehicleVin = Utils.findRequiredViewAsType(source, R.id.vehicle_vin, "field 'txtVehicleVin'", EditText.class);
    target.txtVehicleStock = Utils.findRequiredViewAsType(source, R.id.vehicle_stock, "field 'txtVehicleStock'", EditText.class);
    target.txtTradeInMake = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_make, "field 'txtTradeInMake'", EditText.class);
    target.txtTradeInModel = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_model, "field 'txtTradeInModel'", EditText.class);
    target.txtTradeInYear = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_year, "field 'txtTradeInYear'", EditText.class);
    target.txtTradeInType = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_type, "field 'txtTradeInType'", EditText.class);
    target.txtOdo = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_odo, "field 'txtOdo'", EditText.class);
    target.txtDownPayment = Utils.findRequiredViewAsType(source, R.id.down_payment, "field 'txtDownPayment'", EditText.class);
    target.txtAppointmentTime = Utils.findRequiredViewAsType(source, R.id.lead_appointment, "field 'txtAppointmentTime'", EditText.class);
    // The clear control is bound as an ImageView, so the cast succeeds only while the layout
    // declares an ImageView or a subclass for this id.
    target.clearAppointmentTimeButton = Utils.findRequiredViewAsType(source, R.id.clear_appointment_time_button, "field 'clearAppointmentTimeButton'", ImageView.class);
    // The three suggestion widgets are MaterialSpinner, like the ddl fields, so the layout must
    // use that class for these ids.
    target.suggestion_email = Utils.findRequiredViewAsType(source, R.id.suggestion_emails, "field 'suggestion_email'", MaterialSpinner.class);
    target.suggestion_phone = Utils.findRequiredViewAsType(source, R.id.suggestion_phone, "field 'suggestion_phone'", MaterialSpinner.class);
    target.suggestion_phone2 = Utils.findRequiredViewAsType(source, R.id.suggestion_phone2, "field 'suggestion_phone2'", MaterialSpinner.class);
    // Lookup order has no effect, because each lookup searches the same root independently.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the member is nulled, so a second unbind finds null
    // and throws instead of running again.
    LeadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so any later use of
    // them throws NullPointerException. This list must stay in step with the fields assigned in
    // the constructor.
    target.mToolbar = null;
    target.txtLeadInfo = null;
    target.ddlLeadSubscriber = null;
    target.ddlLeadDepartment = null;
    target.ddlLeadCategory = null;
    target.ddlVehicleState = null;
    target.ddlVehicleOdo = null;
    target.ddlInterestedIn = null;
    target.ddlPaymentType = null;
    target.txtSubject = null;
    target.txtNotes = null;
    target.txtVisitorName = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtPhone2 = null;
    target.txtZipOrPC = null;
    target.txtVehicleMake = null;
    target.txtVehicleModel = null;
    target.txtVehicleYear = null;
    target.txtVehicleType = null;
    target.txtVehicleVin = null;
    target.txtVehicleStock = null;
    target.txtTradeInMake = null;
    target.txtTradeInModel = null;
    target.txtTradeInYear = null;
    target.txtTradeInType = null;
    target.txtOdo = null;
    target.txtDownPayment = null;
    target.txtAppointmentTime = null;
    target.clearAppointmentTimeButton = null;
    target.suggestion_email = null;
    target.suggestion_phone = null;
    target.suggestion_phone2 = null;
    target.scrollView = null;
  }
}
