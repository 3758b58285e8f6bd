/*
 * Binds the lead form's views from a layout into LeadV2Activity's fields and releases them again.
 * The constructor looks up each view by its resource id under a root view and assigns it to the
 * matching field. unbind then nulls every one of those fields and forgets the activity.
 * Construction must run before any code reads the fields, and unbind may run only once per binding
 * because a second call throws. The bound fields are one toolbar, one text view, ten spinners and
 * twenty edit texts.
 */
package com.minomex.www.carchat.UI.Lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class LeadV2Activity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private LeadV2Activity target;

  @UiThread
  public LeadV2Activity_ViewBinding(LeadV2Activity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // hierarchy can be found; the content view must already be set, or the required lookups below
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadV2Activity_ViewBinding(LeadV2Activity target, View source) {
    // target is stored first so that unbind can later reach the same activity.
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. A missing view or a wrong type raises an exception whose message carries the quoted
    // field description, so a layout mismatch shows up at bind time rather than as a later null
    // field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtLeadInfo = Utils.findRequiredViewAsType(source, R.id.lead_type_v2, "field 'txtLeadInfo'", TextView.class);
    target.ddlLeadSubscriber = Utils.findRequiredViewAsType(source, R.id.lead_subscriber_v2, "field 'ddlLeadSubscriber'", MaterialSpinner.class);
    target.ddlLeadDepartment = Utils.findRequiredViewAsType(source, R.id.lead_department_v2, "field 'ddlLeadDepartment'", MaterialSpinner.class);
    target.ddlLeadCategory = Utils.findRequiredViewAsType(source, R.id.lead_category_v2, "field 'ddlLeadCategory'", MaterialSpinner.class);
    target.suggestion_email = Utils.findRequiredViewAsType(source, R.id.suggestion_emails_v2, "field 'suggestion_email'", MaterialSpinner.class);
    target.suggestion_phone = Utils.findRequiredViewAsType(source, R.id.suggestion_phone_v2, "field 'suggestion_phone'", MaterialSpinner.class);
    target.suggestion_phone2 = Utils.findRequiredViewAsType(source, R.id.suggestion_phone2_v2, "field 'suggestion_phone2'", MaterialSpinner.class);
    target.ddlInterestedIn = Utils.findRequiredViewAsType(source, R.id.lead_interested_in_v2, "field 'ddlInterestedIn'", MaterialSpinner.class);
    target.ddlVehicleState = Utils.findRequiredViewAsType(source, R.id.lead_vehicle_state_v2, "field 'ddlVehicleState'", MaterialSpinner.class);
    // ddlVehicleOdo comes from odo_v2, while txtOdo further down comes from
    // vehicle_trade_in_odo_v2; swapping the two ids would attach each field to the other control.
    target.ddlVehicleOdo = Utils.findRequiredViewAsType(source, R.id.odo_v2, "field 'ddlVehicleOdo'", MaterialSpinner.class);
    target.ddlPaymentType = Utils.findRequiredViewAsType(source, R.id.payment_type_v2, "field 'ddlPaymentType'", MaterialSpinner.class);
    // From here on every field is an EditText, so a layout that turns one of these ids into
    // another widget type fails the cast check.
    target.txtSubject = Utils.findRequiredViewAsType(source, R.id.lead_subject_v2, "field 'txtSubject'", EditText.class);
    target.txtNotes = Utils.findRequiredViewAsType(source, R.id.lead_notes_v2, "field 'txtNotes'", EditText.class);
    target.txtVisitorName = Utils.findRequiredViewAsType(source, R.id.lead_visitor_name_v2, "field 'txtVisitorName'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.lead_visitor_email_v2, "field 'txtEmail'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.lead_visitor_phone_v2, "field 'txtPhone'", EditText.class);
    target.txtPhone2 = Utils.findRequiredViewAsType(source, R.id.lead_visitor_phone2_v2, "field 'txtPhone2'", EditText.class);
    target.txtZipOrPC = Utils.findRequiredViewAsType(source, R.id.lead_visitor_ziporpc_v2, "field 'txtZipOrPC'", EditText.class);
    target.txtAppointmentTime = Utils.findRequiredViewAsType(source, R.id.lead_appointment_v2, "field 'txtAppointmentTime'", EditText.class);
    target.txtVehicleMake = Utils.findRequiredViewAsType(source, R.id.vehicle_make_v2, "field 'txtVehicleMake'", EditText.class);
    target.txtVehicleModel = Utils.findRequiredViewAsType(source, R.id.vehicle_model_v2, "field 'txtVehicleModel'", EditText.class);
    target.txtVehicleYear = Utils.findRequiredViewAsType(source, R.id.vehicle_year_v2, "field 'txtVehicleYear'", EditText.class);
    target.txtVehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type_v2, "field 'txtVehicleType'", EditText.class);
    target.txtVehicleVin = Utils.findRequiredViewAsType(source, R.id.vehicle_vin_v2, "field 'txtVehicleVin'", EditText.class);
    target.txtVehicleStock = Utils.findRequiredViewAsType(source, R.id.vehicle_stock_v2, "field 'txtVehicleStock'", EditText.class);
    target.txtTradeInMake = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_make_v2, "field 'txtTradeInMake'", EditText.class);
    target.txtTradeInModel = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_model_v2, "field 'txtTradeInModel'", EditText.class);
    target.txtTradeInYear = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_year_v2, "field 'txtTradeInYear'", EditText.class);
    target.txtTradeInType = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_type_v2, "field 'txtTradeInType'", EditText.class);
    target.txtOdo = Utils.findRequiredViewAsType(source, R.id.vehicle_trade_in_odo_v2, "field 'txtOdo'", EditText.class);
    target.txtDownPayment = Utils.findRequiredViewAsType(source, R.id.down_payment_v2, "field 'txtDownPayment'", EditText.class);
  }

  /**
   * Clears the activity's view fields so the activity stops holding the views once its layout is
   * gone; the CallSuper mark requires an overriding binding to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    LeadV2Activity target = this.target;
    // A second unbind on the same binding lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, and the local copy
    // keeps the activity reachable for the nulling below.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there without a matching
    // line here would keep its view referenced after unbind.
    target.mToolbar = null;
    target.txtLeadInfo = null;
    target.ddlLeadSubscriber = null;
    target.ddlLeadDepartment = null;
    target.ddlLeadCategory = null;
    target.suggestion_email = null;
    target.suggestion_phone = null;
    target.suggestion_phone2 = null;
    target.ddlInterestedIn = null;
    target.ddlVehicleState = null;
    target.ddlVehicleOdo = null;
    target.ddlPaymentType = null;
    target.txtSubject = null;
    target.txtNotes = null;
    target.txtVisitorName = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtPhone2 = null;
    target.txtZipOrPC = null;
    target.txtAppointmentTime = null;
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
  }
}
