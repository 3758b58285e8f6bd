/*
 * Binds the lead form of BoatChatLeadActivity: the constructor looks up each widget by id under a
 * root view and stores it in the activity's matching field, and unbind drops every one of those
 * references again. The one-argument constructor searches the whole window, while the two-argument
 * one searches whatever root it is given. Binding has to happen after the layout is in place,
 * because a missing id fails at once. Unbind may run only once per binding, and after it every
 * field listed here is null.
 */
package com.minomex.www.carchat.Layout_Activity;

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

/**
 * Ties BoatChatLeadActivity's view fields (its @BindView ids in activity_boat_chat_lead) to the
 * views by resource id, and clears them again in unbind, as ButterKnife's generated binders do.
 * The fields are assigned directly, so they cannot be private in the target.
 */
public class BoatChatLeadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to detect a second call.
   */
  private BoatChatLeadActivity target;

  @UiThread
  public BoatChatLeadActivity_ViewBinding(BoatChatLeadActivity target) {
    // The decor view is the window's root, so ids anywhere in the window are found, the toolbar
    // included.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; any view tree that contains the lead form layout
   * works.
   */
  @UiThread
  public BoatChatLeadActivity_ViewBinding(BoatChatLeadActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent or
    // the view is not of the given class. A layout change that drops or retypes a widget therefore
    // fails here at bind time rather than later as a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtLeadInfo = Utils.findRequiredViewAsType(source, R.id.lead_type, "field 'txtLeadInfo'", TextView.class);
    target.ddlLeadSubscriber = Utils.findRequiredViewAsType(source, R.id.lead_subscriber, "field 'ddlLeadSubscriber'", MaterialSpinner.class);
    target.ddlLeadDepartment = Utils.findRequiredViewAsType(source, R.id.lead_department, "field 'ddlLeadDepartment'", MaterialSpinner.class);
    target.ddlLeadCategory = Utils.findRequiredViewAsType(source, R.id.lead_category, "field 'ddlLeadCategory'", MaterialSpinner.class);
    target.ddlVehicleState = Utils.findRequiredViewAsType(source, R.id.lead_vehicle_state, "field 'ddlVehicleState'", MaterialSpinner.class);
    // Ids and field names do not always match: R.id.odo is the MaterialSpinner ddlVehicleOdo,
    // while the odometer text box is R.id.vehicle_trade_in_odo, bound to txtOdo below.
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
    target.clearAppointmentTimeButton = Utils.findRequiredViewAsType(source, R.id.clear_appointment_time_button, "field 'clearAppointmentTimeButton'", ImageView.class);
    // The field is suggestion_email but the id is R.id.suggestion_emails, plural; renaming either
    // one means editing this line.
    target.suggestion_email = Utils.findRequiredViewAsType(source, R.id.suggestion_emails, "field 'suggestion_email'", MaterialSpinner.class);
    target.suggestion_phone = Utils.findRequiredViewAsType(source, R.id.suggestion_phone, "field 'suggestion_phone'", MaterialSpinner.class);
    target.suggestion_phone2 = Utils.findRequiredViewAsType(source, R.id.suggestion_phone2, "field 'suggestion_phone2'", MaterialSpinner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  /**
   * After this runs, reading any bound field gives null, so code touching these widgets must not
   * run after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    BoatChatLeadActivity target = this.target;
    // A second unbind throws here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity either.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or the activity keeps holding that view after unbind.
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
