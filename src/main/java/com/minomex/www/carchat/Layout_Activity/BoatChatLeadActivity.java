/*
 * Lets an agent fill in or review a sales lead for one chat, across visitor, boat, trade-in and
 * payment fields, and hands the result to a LeadController for checks and submission. onCreate
 * binds the views, reads the chat ID, builds the controller, fills the spinners from resources and
 * from the controller, and copies known visitor details into the form. The controller calls back
 * through the ILeadView methods here to show progress, load a stored lead, lock the form, or ask
 * for confirmation in dialogs. Each dialog answer reads a fresh snapshot built by
 * getCurrentLeadState. The appointment field is shared with two static picker fragments through an
 * AppointmentDateTime holder, and the lead-type label is recomputed whenever contact or
 * appointment text changes.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._PaymentMethod;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.UI.Lead.ILeadView;
import com.minomex.www.carchat.UI.Lead.LeadController;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoatChatLeadActivity extends AppCompatActivity implements ILeadView {
    private final static String TAG = BoatChatLeadActivity.class.getSimpleName();
    /**
     * Labels shown in txtLeadInfo; getCurrentLeadState maps the same strings back to _LeadType
     * values, so changing one of these texts changes both directions.
     */
    private static final String LEAD_TYPE_VIP_LEAD = "VIP-Lead";
    private static final String LEAD_TYPE_P_LEAD = "P-Lead";
    private static final String LEAD_TYPE_E_LEAD = "E-Lead";
    private static final String LEAD_TYPE_QUERY = "Query";

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    @BindView(R.id.lead_visitor_name)
    EditText txtVisitorName;

    @BindView(R.id.suggestion_emails)
    MaterialSpinner suggestion_email;

    @BindView(R.id.suggestion_phone)
    MaterialSpinner suggestion_phone;

    @BindView(R.id.suggestion_phone2)
    MaterialSpinner suggestion_phone2;

    @BindView(R.id.lead_visitor_email)
    EditText txtEmail;

    @BindView(R.id.lead_visitor_phone)
    EditText txtPhone;

    @BindView(R.id.lead_visitor_ziporpc)
    EditText txtZipOrPC;

    @BindView(R.id.lead_visitor_phone2)
    EditText txtPhone2;

    @BindView(R.id.lead_type)
    TextView txtLeadInfo;

    /*region Basic Info*/
    @BindView(R.id.lead_subject)
    EditText txtSubject;

    @BindView(R.id.lead_appointment)
    EditText txtAppointmentTime;

    @BindView(R.id.lead_department)
    MaterialSpinner ddlLeadDepartment;

    @BindView(R.id.payment_type)
    MaterialSpinner ddlPaymentType;

    @BindView(R.id.lead_category)
    MaterialSpinner ddlLeadCategory;

    @BindView(R.id.lead_interested_in)
    MaterialSpinner ddlInterestedIn;

    @BindView(R.id.lead_notes)
    EditText txtNotes;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /*endregion */

    /*region Vehicle Details*/
    @BindView(R.id.vehicle_type)
    EditText txtVehicleType;

    @BindView(R.id.vehicle_model)
    EditText txtVehicleModel;

    @BindView(R.id.vehicle_year)
    EditText txtVehicleYear;

    @BindView(R.id.vehicle_make)
    EditText txtVehicleMake;

    @BindView(R.id.vehicle_stock)
    EditText txtVehicleStock;

    @BindView(R.id.vehicle_vin)
    EditText txtVehicleVin;

    // New or used
    @BindView(R.id.lead_vehicle_state)
    MaterialSpinner ddlVehicleState;
    /*endregion */

    /*region Trade-in Vehicle Info*/
    @BindView(R.id.vehicle_trade_in_make)
    EditText txtTradeInMake;

    @BindView(R.id.vehicle_trade_in_model)
    EditText txtTradeInModel;

    @BindView(R.id.vehicle_trade_in_year)
    EditText txtTradeInYear;

    @BindView(R.id.vehicle_trade_in_type)
    EditText txtTradeInType;

    @BindView(R.id.vehicle_trade_in_odo)
    EditText txtOdo;

    /**
     * Unit part of the trade-in odometer; its text is appended to txtOdo when a snapshot is built
     * and split back out when a stored lead is loaded.
     */
    @BindView(R.id.odo)
    MaterialSpinner ddlVehicleOdo;

    @BindView(R.id.down_payment)
    EditText txtDownPayment;
    /*endregion */

    private ProgressDialog progressDialog;
    private ViewOperation viewOperation;
    private LeadController leadController;
    /**
     * Comes from the launching intent or the saved state, is passed to the LeadController
     * constructor, and is written back in onSaveInstanceState.
     */
    private String chatID;
    /**
     * Changed only by setDownPaymentItem and copied into each snapshot; it stays None until a
     * payment spinner item or a stored lead sets it.
     */
    private _PaymentMethod paymentMethod = _PaymentMethod.None;

    @BindView(R.id.clear_appointment_time_button)
    ImageView clearAppointmentTimeButton;

    /**
     * Adapter that lets the static picker fragments read and replace the appointment text without
     * a reference to the activity; getTime returns the whole field, date and time together.
     */
    private AppointmentDateTime appointmentDateTime = new AppointmentDateTime() {
        @Override
        public String getTime() {
            return txtAppointmentTime.getText().toString();
        }

        @Override
        public void setTime(String timeText) {
            txtAppointmentTime.setText(timeText);
        }
    };

    /**
     * The order of steps matters: views must be bound before anything touches them, and the
     * controller is built only after the chat ID is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_chat_lead);
        ButterKnife.bind(this);
        // Restored picker fragments read and write the appointment field through these holders.
        TimePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        DatePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.title_lead));

        tabSetup();
        // chatID must be set before the controller is built, since it is passed to the
        // constructor.
        loadBundleData(savedInstanceState);
        initInputs();
        String authToken = CWApplication.getInstance().getAuthToken();
        leadController = new LeadController(chatID, authToken, this);
        // Needs the controller for the subscriber list, the email and phone suggestions and the
        // own-subscriber index, so it follows construction.
        setDropdownInitials();
        leadController.init();
        // Copies visitor email, phone and name from the controller's lead info and then sets the
        // lead-type label.
        initData();
        // Moves initial focus to the root view rather than to the first input.
        findViewById(R.id.root_view).requestFocus();
        // Posted to the view's queue so the scroll runs after layout, once the scroll view has its
        // content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
            }
        });
    }

    private void scrollToTop() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Builds three tabs over the tab1 to tab3 containers, then restyles each tab title to bold,
     * centered, mixed-case text; the title view is found by the framework id android.R.id.title.
     */
    private void tabSetup() {

        TabHost tabHost = (TabHost) this.findViewById(R.id.tab_host);
        tabHost.setup();

        TabHost.TabSpec spec1 = tabHost.newTabSpec("Boat Details");
        spec1.setContent(R.id.tab1);
        spec1.setIndicator("Boat Details");
        tabHost.addTab(spec1);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("Trade In");
        spec2.setContent(R.id.tab2);
        spec2.setIndicator("Trade In");
        tabHost.addTab(spec2);

        TabHost.TabSpec spec6 = tabHost.newTabSpec("Payment Type");
        spec6.setContent(R.id.tab3);
        spec6.setIndicator("Payment Type");
        tabHost.addTab(spec6);

        int tabCount = tabHost.getTabWidget().getTabCount();
        for (int currentTab = 0; currentTab < tabCount; currentTab++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(currentTab).findViewById(android.R.id.title);
            tv.setAllCaps(false);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Email, both phone fields and the appointment field all end up calling showLeadType on each
     * change, so the label follows what is typed.
     */
    private void initInputs() {
        txtEmail.addTextChangedListener(txtChangeWatcherEmail);

        txtPhone.addTextChangedListener(phoneControlW);
        txtPhone2.addTextChangedListener(phoneControlW);

        // The appointment field reuses this watcher only for its showLeadType call.
        txtAppointmentTime.addTextChangedListener(txtChangeWatcherEmail);

        txtAppointmentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens both pickers at once. Each show call also sets the other
                // fragment's static holder, so after both calls both pickers point at this
                // activity's field. The date dialog replaces the whole text with a date only,
                // while the time dialog keeps the date part, so choosing the date first and then
                // the time leaves both in the field.
                showTimePDialog(v);
                showDatePDialog(v);
            }
        });
    }

    /**
     * Locks the form's inputs, including the spinners and the appointment clear button, for a lead
     * that may no longer be edited, and tells the user with a toast. loadStoredLead calls it when
     * readOnly is true.
     */
    @Override
    public void disableAllInput() {
        ddlLeadSubscriber.setEnabled(false);
        ddlLeadDepartment.setEnabled(false);
        ddlLeadCategory.setEnabled(false);
        txtSubject.setEnabled(false);
        txtNotes.setEnabled(false);
        txtVisitorName.setEnabled(false);
        txtEmail.setEnabled(false);
        txtPhone.setEnabled(false);
        txtPhone2.setEnabled(false);
        txtZipOrPC.setEnabled(false);
        txtAppointmentTime.setEnabled(false);
        clearAppointmentTimeButton.setEnabled(false);
        ddlInterestedIn.setEnabled(false);
        ddlVehicleState.setEnabled(false);
        txtVehicleMake.setEnabled(false);
        txtVehicleModel.setEnabled(false);
        txtTradeInModel.setEnabled(false);
        txtVehicleYear.setEnabled(false);
        txtVehicleType.setEnabled(false);
        txtVehicleVin.setEnabled(false);
        txtVehicleStock.setEnabled(false);
        txtTradeInMake.setEnabled(false);
        txtTradeInModel.setEnabled(false);
        txtTradeInYear.setEnabled(false);
        txtTradeInType.setEnabled(false);
        txtOdo.setEnabled(false);
        ddlVehicleOdo.setEnabled(false);
        ddlPaymentType.setEnabled(false);
        txtDownPayment.setEnabled(false);
        suggestion_email.setEnabled(false);
        suggestion_phone.setEnabled(false);
        suggestion_phone2.setEnabled(false);
        showMessage("Lead already submitted for this chat");
    }

    /**
     * Lists subscriber names from the controller; the chosen name is turned back into an ID by
     * getSubscriberID when a snapshot is built.
     */
    @BindView(R.id.lead_subscriber)
    MaterialSpinner ddlLeadSubscriber;
    /**
     * Fills each spinner, then wires listeners that keep dependent fields in step. Category drives
     * the lead-type label, payment method shows or hides the down payment, vehicle state clears
     * and toggles the vehicle inputs, and suggestion picks copy into the contact fields.
     */
    private void setDropdownInitials() {
        String[] leadDepartmentArray = getResources().getStringArray(R.array.lead_department);
        String[] leadCategoryArray = getResources().getStringArray(R.array.lead_category);
        String[] vehicleStateArray = getResources().getStringArray(R.array.vehicle_state);
        String[] vehicleOdoArray = getResources().getStringArray(R.array.vehicle_odo);
        String[] interestedInArray = getResources().getStringArray(R.array.interested_in);
        String[] paymentMethodArray = getResources().getStringArray(R.array.payment_method);
        String[] subscriberArray = leadController.getSubscribers();
        String[] sEmailArray = leadController.getEmails().toArray(new String[0]);
        String[] sPhoneArray = leadController.getPhoneNumbers().toArray(new String[0]);

        // An empty suggestion array is swapped for a single placeholder entry, so the spinner
        // shows that text instead of an empty list.
        if (sEmailArray.length == 0) {
            sEmailArray = new String[]{"No suggestion available"};
        }
        if (sPhoneArray.length == 0) {
            sPhoneArray = new String[]{"No suggestion available"};
        }
        ddlLeadDepartment.setItems(leadDepartmentArray);
        ddlLeadCategory.setItems(leadCategoryArray);
        ddlVehicleState.setItems(vehicleStateArray);
        ddlVehicleOdo.setItems(vehicleOdoArray);
        ddlInterestedIn.setItems(interestedInArray);
        ddlPaymentType.setItems(paymentMethodArray);
        ddlLeadSubscriber.setItems(subscriberArray);
        // Preselects the agent's own subscriber by the index the controller returns.
        ddlLeadSubscriber.setSelectedIndex(leadController.getIndexOfOwnSubscriber());
        suggestion_email.setItems(sEmailArray);
        suggestion_phone.setItems(sPhoneArray);
        // The second phone spinner reuses the same number list as the first.
        suggestion_phone2.setItems(sPhoneArray);

        // Query sets the label directly; any other category falls back to showLeadType, which
        // derives E-, P- or VIP-Lead from the contact and appointment fields.
        ddlLeadCategory.setOnItemSelectedListener((materialSpinner, position, id, o) -> {
            String selectedItem = o.toString();
            switch (selectedItem) {
                case LEAD_TYPE_QUERY:
                    txtLeadInfo.setText(LEAD_TYPE_QUERY);
                    break;
                default:
                    showLeadType();
            }
        });

        // The down payment starts hidden and disabled until Finance is chosen.
        txtDownPayment.setEnabled(false);
        txtDownPayment.setVisibility(View.GONE);
        ddlPaymentType.setOnItemSelectedListener((materialSpinner, position, id, o) -> {
            // Each payment change empties the down payment first, so an amount typed under Finance
            // does not carry over to another method.
            txtDownPayment.setText("");
            String selectedItem = o.toString();
            setDownPaymentItem(selectedItem);
        });

        ddlVehicleState.setOnItemSelectedListener((materialSpinner, position, id, o) -> {
            // Vehicle fields are wiped on every state change, before they are enabled or disabled
            // for the new state.
            clearVehicleInfo();
            String itemString = o.toString();
            setVehicleStateSys(itemString);
        });

        suggestion_email.setOnItemSelectedListener((materialSpinner, position, id, o) -> txtEmail.setText(o.toString()));

        // Picked numbers go through formatPhoneNumber here, and the PhoneTextWatcher on the field
        // reformats them again once they are set.
        suggestion_phone.setOnItemSelectedListener((materialSpinner, position, id, o) -> txtPhone.setText(AppUtils.formatPhoneNumber(o.toString())));

        suggestion_phone2.setOnItemSelectedListener((materialSpinner, position, id, o) -> txtPhone2.setText(AppUtils.formatPhoneNumber(o.toString())));
    }

    /**
     * Maps the payment spinner text to paymentMethod and shows the down payment field only for
     * Finance. Matching is on exact text, so any other string falls to default and leaves both
     * paymentMethod and the field as they were.
     */
    private void setDownPaymentItem(String item) {
        switch (item) {
            case "Cash":
                paymentMethod = _PaymentMethod.Cash;
                txtDownPayment.setEnabled(false);
                txtDownPayment.setVisibility(View.GONE);
                break;
            case "Finance":
                paymentMethod = _PaymentMethod.Finance;
                txtDownPayment.setEnabled(true);
                txtDownPayment.setVisibility(View.VISIBLE);
                break;
            case "Select Payment Method":
                paymentMethod = _PaymentMethod.None;
                txtDownPayment.setEnabled(false);
                txtDownPayment.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The placeholder "Select New/Used" is matched without regard to case and disables the vehicle
     * inputs; any real choice enables them. loadStoredLead passes this same placeholder when no
     * state is stored.
     */
    private void setVehicleStateSys(String itemString) {
        if (itemString.toLowerCase().equals("select new/used")) {
            setVInterestInput(false);
        } else {
            setVInterestInput(true);
        }
    }

    /**
     * Empties the six vehicle-detail fields; the trade-in fields are not touched.
     */
    private void clearVehicleInfo() {
        txtVehicleMake.setText("");
        txtVehicleModel.setText("");
        txtVehicleYear.setText("");
        txtVehicleType.setText("");
        txtVehicleVin.setText("");
        txtVehicleStock.setText("");
    }

    private void setVInterestInput(boolean enable) {
        txtVehicleMake.setEnabled(enable);
        txtVehicleModel.setEnabled(enable);
        txtVehicleYear.setEnabled(enable);
        txtVehicleType.setEnabled(enable);
        txtVehicleVin.setEnabled(enable);
        txtVehicleStock.setEnabled(enable);
    }

    /**
     * Derives the label shown in txtLeadInfo. The Query category wins outright; otherwise each
     * later check overrides the earlier one, so appointment beats phone and phone beats email.
     * Example: email and phone filled with an empty appointment give P-Lead, and adding an
     * appointment gives VIP-Lead. With all three empty the label stays plain Lead, which
     * getCurrentLeadState maps to _LeadType.None.
     */
    private void showLeadType() {
        String leadType = "Lead";
        if (ddlLeadCategory.getText().toString().equals(LEAD_TYPE_QUERY)) leadType = LEAD_TYPE_QUERY;
        else {
            if (!txtEmail.getText().toString().equals("")) leadType = LEAD_TYPE_E_LEAD;
            if (!txtPhone.getText().toString().equals("")) leadType = LEAD_TYPE_P_LEAD;
            if (!txtAppointmentTime.getText().toString().equals(""))
                leadType = LEAD_TYPE_VIP_LEAD;
        }
        if (leadType.equals("Lead")) {
        }

        txtLeadInfo.setText(leadType);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(BoatChatLeadActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call puts a new non-cancelable dialog into the field; hideLoading dismisses only the
     * one the field holds at that time.
     */
    @Override
    public void showLoading(String loadingMessage) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(loadingMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void submitLead(LeadInfo_V2 currentInfo, boolean readOnly) {

    }

    /**
     * Fills the form from a saved lead, turning stored values back into the texts the spinners and
     * fields show. It then recomputes the lead-type label and, when readOnly is true, locks the
     * form.
     */
    @Override
    public void loadStoredLead(LeadInfo_V2 storedLead, boolean readOnly) {
        ddlLeadSubscriber.setText(leadController.getSubscriberName(storedLead.SubscriberId));

        String leadDepartment = storedLead.Department;
        if(null != leadDepartment){
            ddlLeadDepartment.setText(leadDepartment);
        }
        // A missing lead type counts as Query. The category spinner is then set by index, with
        // index 1 taken as the query entry and 0 used for the rest.
        String leadType = storedLead.LeadType == null ? LEAD_TYPE_QUERY : storedLead.LeadType.getDescription();
        boolean isQuery = leadType.equals(LEAD_TYPE_QUERY);
        if (isQuery) {
            ddlLeadCategory.setSelectedIndex(1);
        } else {
            ddlLeadCategory.setSelectedIndex(0);
        }
        txtSubject.setText(storedLead.Subject);
        txtNotes.setText(storedLead.Notes);
        txtVisitorName.setText(storedLead.VisitorName);
        txtEmail.setText(storedLead.EmailId);
        txtPhone.setText(AppUtils.formatPhoneNumber(storedLead.PhoneNumber));
        txtPhone2.setText(AppUtils.formatPhoneNumber(storedLead.Phone_2));
        txtZipOrPC.setText(storedLead.ZipOrPc);
        Date appDate = storedLead.AppointmentDate;
        Calendar calendar = Calendar.getInstance();
        if (appDate != null) {
            calendar.setTime(appDate);
            // Calendar months are zero-based; the text form uses 1-12
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int year = calendar.get(Calendar.YEAR);
            // Rebuilds the same day-month-year text that onDateSet writes, followed by the stored
            // time string. A lead with no appointment date leaves the field as it was.
            String dateText = String.format("%s-%s-%s", AppUtils.getTimeFormat(day), AppUtils.getTimeFormat(month), AppUtils.getTimeFormat(year));
            String timeText = storedLead.AppointmentTime;
            txtAppointmentTime.setText(String.format("%s %s", dateText, timeText));
        }

        String interestedInText = storedLead.Interest;
        // An empty interest resets the spinner to its first entry; otherwise the stored text is
        // shown.
        if (AppUtils.isStringNullOrEmpty(interestedInText))
            ddlInterestedIn.setSelectedIndex(0);
        else
            ddlInterestedIn.setText(interestedInText);

        String state = storedLead.VhState;
        // A missing state becomes the placeholder, and setVehicleStateSys is called directly so
        // the vehicle inputs are enabled or disabled to match.
        if (state == null || state.equals(""))
            state = "Select New/Used";
        ddlVehicleState.setText(state);
        setVehicleStateSys(state);

        // Vehicle values are written after the state has been applied, so any clearing tied to a
        // state change happens before them.
        txtVehicleMake.setText(storedLead.Make);


        txtVehicleModel.setText(storedLead.Model);
        txtVehicleYear.setText(storedLead.Year);
        txtVehicleType.setText(storedLead.Type);
        txtVehicleVin.setText(storedLead.VIN);
        txtVehicleStock.setText(storedLead.Stock);

        txtTradeInMake.setText(storedLead.TradeIn_Make);
        txtTradeInModel.setText(storedLead.TradeIn_Model);
        txtTradeInYear.setText(storedLead.TradeIn_Year);
        txtTradeInType.setText(storedLead.TradeIn_Type);
        if (storedLead.TradeIn_Odo_Km_Or_Miles != null) {
            // Splits at each point between a digit and a following non-digit, undoing the join
            // made in getCurrentLeadState. A value with no such boundary stays one piece and only
            // sets the unit.
            String[] sortedOdo = storedLead.TradeIn_Odo_Km_Or_Miles.split("(?<=\\d)(?=\\D)");
            // check only for odo range is set or not
            if (sortedOdo.length == 1) {
                // {"KM"}
                ddlVehicleOdo.setText(sortedOdo[0]);
            } else if (sortedOdo.length == 2) {
                // {"100", "KM"}
                txtOdo.setText(sortedOdo[0]);
                ddlVehicleOdo.setText(sortedOdo[1]);
            }
        }

        // A null method, or one described as None, shows the placeholder. setDownPaymentItem then
        // sets paymentMethod and the field's visibility from that same text, before the stored
        // amount is written.
        String paymentType = storedLead.PaymentMethod == null || storedLead.PaymentMethod.getDescription().equals("None") ?
                "Select Payment Method" :
                storedLead.PaymentMethod.getDescription();
        ddlPaymentType.setText(paymentType);
        setDownPaymentItem(paymentType);
        // An amount of zero shows as 0.0.
        txtDownPayment.setText(String.valueOf(storedLead.DownPayment));
        // Recomputed after the contact and appointment fields are filled, so the label matches
        // them.
        showLeadType();
        if (readOnly)
            disableAllInput();
    }

    /**
     * Seeds only the non-empty visitor email, phone and name from the controller's lead info,
     * leaving the other fields blank, and then sets the label.
     */
    private void initData() {
        LeadInfo_V2 leadInfoV2 = leadController.getLeadInfo();
        String visitorEmail = leadInfoV2.EmailId;
        if (!AppUtils.isStringNullOrEmpty(visitorEmail)) {
            txtEmail.setText(visitorEmail);
        }
        String visitorPhoneNumber = leadInfoV2.PhoneNumber;
        if (!AppUtils.isStringNullOrEmpty(visitorPhoneNumber)) {
            txtPhone.setText(AppUtils.formatPhoneNumber(visitorPhoneNumber));
        }
        String visitorName = leadInfoV2.VisitorName;
        if (!AppUtils.isStringNullOrEmpty(visitorName)) txtVisitorName.setText(visitorName);
        showLeadType();
    }

    /**
     * EventBus delivers these on the main thread; they forward to the ViewOperation created in
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract messageData) {
        viewOperation.processSignalRDataForView(messageData);
    }

    /**
     * Plain string events are passed to viewOperation as general event keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventKey) {
        viewOperation.generalEvent(eventKey);
    }

    /**
     * A fresh start takes chatID from the intent extras, or an empty string when there are none. A
     * recreated activity reads it from the saved state and leaves it null if the key is absent.
     */
    private void loadBundleData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                chatID = "";
            } else {
                chatID = extras.getString("chatID");
            }
        } else {
            Serializable tempChatID = savedInstanceState.getSerializable("chatID");
            if (tempChatID != null) {
                chatID = (String) tempChatID;
            }
        }
    }

    /**
     * Keeps chatID across recreation; loadBundleData reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chatID", chatID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.lead_action, menu);
        return true;
    }

    /**
     * Submit builds a snapshot and starts the controller's checks, which may come back through the
     * confirmation dialogs below. Any other item is also reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lead_submit:
                LeadInfo_V2 updatedLead = getCurrentLeadState();
                leadController.initSubmitLead(updatedLead);
                return true;
            default:
                return true;
        }
    }

    /**
     * Shown when the controller finds the email was not given by the visitor. Yes takes a new
     * snapshot and resumes through continueOnEmailConfirmation; No only closes the dialog, and the
     * lead stays unsent.
     */
    @Override
    public void showEmailNotMatchConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BoatChatLeadActivity.this);
        builder.setTitle("Confirm Email");
        builder.setMessage("Email not provided by visitor.\nWould you like to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                leadController.continueOnEmailConfirmation(getCurrentLeadState());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same flow as the email check: Yes resumes through continueOnPhoneConfirmation with a new
     * snapshot, and No stops there.
     */
    @Override
    public void showPhoneNotMatchConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BoatChatLeadActivity.this);
        builder.setTitle("Confirm Phone");
        builder.setMessage("Phone number not provided by visitor.\nWould you like to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                leadController.continueOnPhoneConfirmation(getCurrentLeadState());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Both buttons submit and differ only in IsApplicableForLeadToRing. The snapshot is rebuilt on
     * the click, so it reflects the form at that moment.
     */
    @Override
    public void showLeadToRingConfirmationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BoatChatLeadActivity.this);
        builder.setTitle("Confirm Submit Lead To Ring");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LeadInfo_V2 currentLead = getCurrentLeadState();
                currentLead.IsApplicableForLeadToRing = true;
                leadController.submitLeadToServer(currentLead);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LeadInfo_V2 currentLead = getCurrentLeadState();
                currentLead.IsApplicableForLeadToRing = false;
                leadController.submitLeadToServer(currentLead);
            }
        });
        builder.show();
    }

    @Override
    public void showConfirmationDialogForDuplicateLead() {

    }

    @Override
    public void showConfirmationDialogForLeadToRing() {

    }

    @Override
    public void navigateToChatScreen() {
        gotoChatScreen();
    }

    /**
     * Yes either submits directly or, when isLeadToRing is true, opens the lead-to-ring dialog
     * with l2rMessage so the flag is chosen there. No drops the submission.
     */
    @Override
    public void showDuplicationOfLeadWarning(String message, boolean isLeadToRing, String l2rMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BoatChatLeadActivity.this);
        builder.setTitle("Confirm Submit Lead");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!isLeadToRing) {
                    leadController.submitLeadToServer(getCurrentLeadState());
                } else {
                    showLeadToRingConfirmationDialog(l2rMessage);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * ViewOperation is created and EventBus is registered here and both are undone in onStop, so
     * the subscriber methods run only while the activity is started and find viewOperation set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        viewOperation = new ViewOperation(BoatChatLeadActivity.this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewOperation.unregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The static picker holders are cleared only if they still hold this activity's holder, so a
     * holder set by another instance is left alone. Clearing drops the static reference to this
     * activity's field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DatePickerFragment.appointmnetDateTime == appointmentDateTime)
            DatePickerFragment.setAppointmnetDateTime(null);
        if (TimePickerFragment.appointmnetDateTime == appointmentDateTime)
            TimePickerFragment.setAppointmnetDateTime(null);
    }

    /**
     * Returns to the main screen in chat mode. FLAG_ACTIVITY_CLEAR_TOP removes activities above an
     * existing instance of it, and finish closes this one.
     */
    private void gotoChatScreen() {
        Intent intent = new Intent(BoatChatLeadActivity.this, MainV2Activity.class);
        intent.putExtra("isChatMode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Before leaving, an unsubmitted form is saved as a draft through storeLeadCurrentState; after
     * submission nothing is stored.
     */
    @Override
    public void onBackPressed() {
        if(! leadController.isLeadSubmitted) {
            LeadInfo_V2 leadInfo = getCurrentLeadState();
            leadController.storeLeadCurrentState(leadInfo);
        }
        super.onBackPressed();
    }

    /**
     * Copies the form values into the lead object returned by getLeadInfo and returns it, turning
     * placeholders into empty strings and UI text into enum values. Each call also gives the lead
     * a new random LeadId and the current time as submission date, so each snapshot carries its
     * own ID.
     */
    private LeadInfo_V2 getCurrentLeadState() {
        LeadInfo_V2 currentLeadInfo = leadController.getLeadInfo();
        String selectedLeadSubscriber = ddlLeadSubscriber.getText().toString();
        currentLeadInfo.SubscriberId = leadController.getSubscriberID(selectedLeadSubscriber);
        currentLeadInfo.Department = ddlLeadDepartment.getText().toString();


        _LeadType leadType = _LeadType.None;
        String compareLeadType = this.txtLeadInfo.getText().toString();
        // Turns the label text back into the enum; plain Lead or any other text stays None.
        switch (compareLeadType) {
            case LEAD_TYPE_P_LEAD:
                leadType = _LeadType.Plead;
                break;
            case LEAD_TYPE_E_LEAD:
                leadType = _LeadType.Elead;
                break;
            case LEAD_TYPE_VIP_LEAD:
                leadType = _LeadType.VIPlead;
                break;
            case LEAD_TYPE_QUERY:
                leadType = _LeadType.Query;
                break;
        }
        currentLeadInfo.LeadType = leadType;
        currentLeadInfo.Subject = txtSubject.getText().toString();
        currentLeadInfo.Notes = txtNotes.getText().toString();
        currentLeadInfo.VisitorName = txtVisitorName.getText().toString();
        currentLeadInfo.EmailId = txtEmail.getText().toString();
        currentLeadInfo.PhoneNumber = txtPhone.getText().toString();
        currentLeadInfo.Phone_2 = txtPhone2.getText().toString();
        currentLeadInfo.ZipOrPc = txtZipOrPC.getText().toString();
        currentLeadInfo.AppointmentDate =  null;
        // The controller parses both the time and the date from the same trimmed field text.
        currentLeadInfo.AppointmentTime = leadController.getAppointmentTime(txtAppointmentTime.getText().toString().trim());
        currentLeadInfo.AppointmentDate = leadController.getAppointmentDate(txtAppointmentTime.getText().toString().trim());
        // Placeholder texts become empty: Interest is compared exactly with Select, while any
        // vehicle state text containing Select is dropped.
        String iInterest = ddlInterestedIn.getText().toString().equals("Select") ? "" :
                ddlInterestedIn.getText().toString();
        currentLeadInfo.Interest = iInterest;

        String interestState = ddlVehicleState.getText().toString().contains("Select") ? "" :
                ddlVehicleState.getText().toString();

        currentLeadInfo.VhState = interestState;
        currentLeadInfo.Make = txtVehicleMake.getText().toString();
        currentLeadInfo.Model = txtVehicleModel.getText().toString();
        currentLeadInfo.Year = txtVehicleYear.getText().toString();
        currentLeadInfo.Type = txtVehicleType.getText().toString();
        currentLeadInfo.VIN = txtVehicleVin.getText().toString();
        currentLeadInfo.Stock = txtVehicleStock.getText().toString();

        currentLeadInfo.TradeIn_Make = txtTradeInMake.getText().toString();
        currentLeadInfo.TradeIn_Model = txtTradeInModel.getText().toString();
        currentLeadInfo.TradeIn_Year = txtTradeInYear.getText().toString();
        currentLeadInfo.TradeIn_Type = txtTradeInType.getText().toString();
        // set only if odo is specified else set empty
        String tOdo = txtOdo.getText().toString().trim().equals("") ? "" :
                txtOdo.getText().toString() + ddlVehicleOdo.getText().toString();
        // Example: a count of 100 with unit KM gives "100KM", which loadStoredLead splits back
        // apart. An empty count stores nothing, even if a unit is chosen.
        currentLeadInfo.TradeIn_Odo_Km_Or_Miles = tOdo;

        currentLeadInfo.PaymentMethod = paymentMethod;
        // A parsable amount, such as 12.5, replaces this zero default.
        currentLeadInfo.DownPayment = 0.0;

        String downPay = txtDownPayment.getText().toString();
        if (!AppUtils.isStringNullOrEmpty(downPay)) {
            try {
                currentLeadInfo.DownPayment = Double.valueOf(downPay);
            } catch (NumberFormatException e) {
                // non-numeric text keeps 0.0
            }
        }

        currentLeadInfo.LeadId = String.valueOf(UUID.randomUUID());
        currentLeadInfo.submissionDate = new Date(System.currentTimeMillis());
        return currentLeadInfo;
    }

    /**
     * Public handler taking a View, for use as a click callback. Emptying the field also fires its
     * watcher, so the label drops back from VIP-Lead to whatever the contact fields give.
     */
    public void resetDateTime(View view) {
        txtAppointmentTime.setText("");
    }

    public void showTimePDialog(View view) {
        DialogFragment newFragment = new TimePickerFragment();
        DatePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showDatePDialog(View view) {
        DialogFragment newFragment = new DatePickerFragment();
        TimePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Shared by the email and appointment fields; only onTextChanged does anything.
     */
    TextWatcher txtChangeWatcherEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            showLeadType();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * One instance serves both phone fields; its isEditing flag is set only during a single
     * afterTextChanged pass.
     */
    TextWatcher phoneControlW = new PhoneTextWatcher();

    /**
     * Pads single-digit values with a leading zero: 7 gives "07" and 12 stays "12". Both picker
     * fragments use it.
     */
    private static String getTimeFormat(int value) {
        String calendarValue = String.valueOf(value);
        if (calendarValue.length() == 1) {
            calendarValue = "0" + value;
        }
        return calendarValue;
    }

    /**
     * Time dialog whose holder is static, so a fragment the system recreates still reaches the
     * current activity's field once onCreate has set the holder again.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        static AppointmentDateTime appointmnetDateTime;

        public static void setAppointmnetDateTime(AppointmentDateTime appointmnetDateTime) {
            TimePickerFragment.appointmnetDateTime = appointmnetDateTime;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // The picker starts at the stored time when the text parses as day-month-year with
            // hours and minutes; a date-only text fails to parse and keeps the current time.
            String storedValue = appointmnetDateTime.getTime();
            if (!storedValue.equals("") && storedValue.split(" ").length > 0) {
                SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy HH:mm");
                try {
                    Date fDate = format.parse(storedValue);
                    hour = fDate.getHours();
                    minute = fDate.getMinutes();
                } catch (ParseException e) {
                    // do nothing
                }
            }
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Keeps only the date part of the current text and appends the new time, so any
            // earlier time is replaced. Example: hour 9 and minute 7 give " 09:07" after the date.
            appointmnetDateTime.setTime(appointmnetDateTime.getTime().split(" ")[0] + " " + getTimeFormat(hourOfDay) + ":" + getTimeFormat(minute));
        }
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        static AppointmentDateTime appointmnetDateTime;

        public static void setAppointmnetDateTime(AppointmentDateTime appointmnetDateTime) {
            DatePickerFragment.appointmnetDateTime = appointmnetDateTime;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Starts the picker at the stored date when the first space-separated part has three
            // dash-separated pieces, read as day, month and year, with the month made zero-based
            // again. Example: pieces 05 and 03 give day 5 and month index 2.
            String DATE_TIME = appointmnetDateTime.getTime();
            Log.d(TAG, "DATE_TIME: " + DATE_TIME);
            if (!DATE_TIME.equals("")) {
                String[] dTimeArr = DATE_TIME.split(" ");
                String dStr = dTimeArr[0];
                Log.d(TAG, "DATE: " + dStr);
                String[] dArr = dStr.split("-");
                if (dArr.length == 3) {
                    year = Integer.parseInt(dArr[2]);
                    month = Integer.parseInt(dArr[1]) == 0 ? 0 : Integer.parseInt(dArr[1]) - 1;
                    day = Integer.parseInt(dArr[0]);
                }
                Log.d(TAG, String.format("Day: %s, Month: %s, Year: %s", day, month, year));
            }
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Days before today cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            return datePickerDialog;
        }

        /**
         * Writes only the date, day-month-year with the month back to 1-based, replacing the whole
         * text including any time already set.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            appointmnetDateTime.setTime(getTimeFormat(day) + "-" + getTimeFormat(month + 1) + "-" + year);
        }
    }

    /**
     * Lets the static fragments read and write the appointment text without a reference to the
     * activity class.
     */
    interface AppointmentDateTime {
        String getTime();

        void setTime(String timeText);
    }

    /**
     * Recomputes the lead type on each change and reformats the number after it. Writing back into
     * the Editable fires afterTextChanged again, and isEditing makes that nested call return at
     * once. Dashes are stripped before formatting, so an already formatted number is reformatted
     * from its dash-free text.
     */
    class PhoneTextWatcher implements TextWatcher {
        boolean isEditing;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            showLeadType();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEditing) return;
            isEditing = true;
            String data = "" + s.toString().replace("-", "");
            String value = AppUtils.formatPhoneNumber(data);
            s.replace(0, s.length(), value);
            isEditing = false;
        }
    }
}
