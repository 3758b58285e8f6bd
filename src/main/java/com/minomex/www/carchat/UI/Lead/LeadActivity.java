/*
 * Lets the user fill in and submit a sales lead for one chat. The spinners are filled from
 * resources and from LeadController, and a label above the form follows the category, email, phone
 * and appointment fields. Every submit or back action collects all fields into a LeadInfo_V2
 * through getCurrentLeadState. The controller, built in onCreate with the chat id and the app's
 * auth token, answers through the ILeadView callbacks: toasts, a progress dialog, confirmation
 * dialogs that lead to submitLeadToServer, filling the form from a stored lead, or a return to the
 * main chat screen. Two static dialog fragments write the appointment field through an
 * AppointmentDateTime adapter held in static fields, and EventBus events go to a ViewOperation
 * that exists only between onStart and onStop.
 */
package com.minomex.www.carchat.UI.Lead;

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

/**
 * Implements ILeadView so the LeadController built in onCreate with this activity can show
 * messages, loading and dialogs and can fill the form from a stored lead; several of these
 * callbacks call back into the controller with a freshly collected form state.
 */
public class LeadActivity extends AppCompatActivity implements ILeadView {

    /**
     * Static because the static DatePickerFragment also logs with it.
     */
    private static final String TAG = "LeadActivity";

    /**
     * The four type strings serve both as the text shown in txtLeadInfo and as the switch keys in
     * getCurrentLeadState, so the label text and these constants must stay identical; LEAD_TYPE_Q
     * is also compared with _LeadType.getDescription() in loadStoredLead.
     */
    private static final String LEAD_TYPE_Q = "Query";
    private static final String LEAD_TYPE_E = "E-Lead";
    private static final String LEAD_TYPE_P = "P-Lead";
    private static final String LEAD_TYPE_V = "VIP-Lead";

    /**
     * Holds only the dialog from the latest showLoading call; hideLoading dismisses that one and
     * nulls the field.
     */
    private ProgressDialog progressDialog;
    private ViewOperation viewOperation;
    /**
     * Built in onCreate after chatID is loaded; subscribers, suggestions, the stored lead state
     * and every submission go through it.
     */
    private LeadController leadController;

    /**
     * Set by loadBundleData from the launching intent's "chatID" extra or from saved state, and
     * written back in onSaveInstanceState under the same key.
     */
    private String chatID;

    /**
     * Changed only by setDownPaymentItem and copied into the lead by getCurrentLeadState; it
     * starts as None, which matches the down-payment field starting hidden.
     */
    private _PaymentMethod paymentMethod = _PaymentMethod.None;


    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    @BindView(R.id.scroll_view) ScrollView scrollView;

    @BindView(R.id.lead_type) TextView txtLeadInfo;

    @BindView(R.id.lead_subscriber) MaterialSpinner ddlLeadSubscriber;
    @BindView(R.id.lead_department) MaterialSpinner ddlLeadDepartment;

    @BindView(R.id.lead_category) MaterialSpinner ddlLeadCategory;
    @BindView(R.id.lead_subject) EditText txtSubject;
    @BindView(R.id.lead_notes) EditText txtNotes;

    @BindView(R.id.lead_visitor_name) EditText txtVisitorName;
    @BindView(R.id.lead_visitor_email)  EditText txtEmail;
    @BindView(R.id.lead_visitor_phone) EditText txtPhone;
    @BindView(R.id.lead_visitor_phone2) EditText txtPhone2;
    @BindView(R.id.lead_visitor_ziporpc) EditText txtZipOrPC;

    /**
     * Holds "dd-MM-yyyy" after a date is picked and "dd-MM-yyyy HH:mm" once a time is added; the
     * picker fragments read and write it only through appointmentDateTime.
     */
    @BindView(R.id.lead_appointment) EditText txtAppointmentTime;
    @BindView(R.id.clear_appointment_time_button) ImageView clearAppointmentTimeButton;

    @BindView(R.id.lead_interested_in) MaterialSpinner ddlInterestedIn;
    @BindView(R.id.lead_vehicle_state) MaterialSpinner ddlVehicleState;

    @BindView(R.id.vehicle_make) EditText txtVehicleMake;
    @BindView(R.id.vehicle_model) EditText txtVehicleModel;
    @BindView(R.id.vehicle_year) EditText txtVehicleYear;
    @BindView(R.id.vehicle_type) EditText txtVehicleType;
    @BindView(R.id.vehicle_vin) EditText txtVehicleVin;
    @BindView(R.id.vehicle_stock) EditText txtVehicleStock;

    @BindView(R.id.vehicle_trade_in_make) EditText txtTradeInMake;
    @BindView(R.id.vehicle_trade_in_model) EditText txtTradeInModel;
    @BindView(R.id.vehicle_trade_in_year) EditText txtTradeInYear;
    @BindView(R.id.vehicle_trade_in_type) EditText txtTradeInType;

    @BindView(R.id.vehicle_trade_in_odo) EditText txtOdo;
    @BindView(R.id.odo) MaterialSpinner ddlVehicleOdo;

    @BindView(R.id.payment_type) MaterialSpinner ddlPaymentType;
    @BindView(R.id.down_payment) EditText txtDownPayment;

    @BindView(R.id.suggestion_emails) MaterialSpinner suggestion_email;
    @BindView(R.id.suggestion_phone) MaterialSpinner suggestion_phone;
    @BindView(R.id.suggestion_phone2) MaterialSpinner suggestion_phone2;


    /**
     * A narrow read/write view of the appointment text, so the static picker fragments can update
     * the field without holding the activity itself.
     */
    interface AppointmentDateTime {
        String getTime();

        void setTime(String dateTime);
    }

    /**
     * Reads and writes txtAppointmentTime directly; it is handed to both fragments' static slots
     * in onCreate and taken out of them in onDestroy.
     */
    private AppointmentDateTime appointmentDateTime = new AppointmentDateTime() {
        @Override
        public String getTime() {
            return txtAppointmentTime.getText().toString();
        }

        @Override
        public void setTime(String dateTime) {
            txtAppointmentTime.setText(dateTime);
        }
    };


    /**
     * ***********************************************************************************************************
     * This section process the Date & time selection
     * *************************************************************************************************************
     */

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Static because the framework creates the fragment through its no-argument constructor.
         * Every DatePickerFragment instance shares this one slot, and it must hold an adapter
         * before the dialog is created.
         */
        static AppointmentDateTime appointmnetDateTime;

        public static void setAppointmnetDateTime(AppointmentDateTime appointmnetDateTime) {
            DatePickerFragment.appointmnetDateTime = appointmnetDateTime;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Defaults to today; these values are replaced below when the field already holds a
            // date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            String dateTime = appointmnetDateTime.getTime();

            Log.d(TAG, "DATE_TIME: " + dateTime);
            if (!dateTime.equals("")) {
                // The date part is split on "-" as day, month and year. For example, a field
                // starting "07-03-" followed by a year gives day 7 and month index 2, because
                // DatePickerDialog expects zero-based months; a month of 0 is kept at 0 instead of
                // becoming -1.
                String[] dateTimeParts = dateTime.split(" ");
                Log.d(TAG, "DATE: " + dateTimeParts[0]);
                String[] dateArray = dateTimeParts[0].split("-");

                if (dateArray.length == 3) {
                    year = Integer.parseInt(dateArray[2]);
                    month = Integer.parseInt(dateArray[1]) == 0 ? 0 : Integer.parseInt(dateArray[1]) - 1;
                    day = Integer.parseInt(dateArray[0]);
                }
            Log.d(TAG, String.format("Day: %s, Month: %s, Year: %s", day, month, year));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Days before the current moment cannot be chosen.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            // i is the year, i1 the zero-based month and i2 the day, so month index 2 is written
            // as "03". This replaces the whole field and drops any time already in it, so a time
            // has to be set again after each date change.
            appointmnetDateTime.setTime(AppUtils.getTimeFormat(i2) + "-" + AppUtils.getTimeFormat(i1 + 1) + "-" + i);
        }
    }

    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        /**
         * Uses the same static slot pattern as the date fragment, shared by every instance and
         * needing to be set before the dialog is created.
         */
        static AppointmentDateTime appointmnetDateTime;

        public static void setAppointmnetDateTime(AppointmentDateTime appointmnetDateTime) {
            TimePickerFragment.appointmnetDateTime = appointmnetDateTime;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);

            String dateTime = appointmnetDateTime.getTime();

            // An empty field skips parsing, and the dialog opens at the current time.
            if (!dateTime.equals("")) {
                String[] dateTimeParts = dateTime.split(" ");
                if (dateTimeParts.length > 0) {
                    // "HH" is the 0-23 hour field. If parsing fails, the exception is swallowed
                    // and the dialog opens at the current hour and minute.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy HH:mm");
                    Date appointment;
                    try {
                        appointment = formatter.parse(dateTime);
                        // getHours and getMinutes give the 0-23 hour and the minute of the parsed
                        // value, so "... 14:30" opens the dialog at 14:30.
                        hour = appointment.getHours();
                        min = appointment.getMinutes();
                    } catch (ParseException ex) {
                    }
                }
            }

            // The choice between 24-hour and 12-hour mode follows the device setting.
            return new TimePickerDialog(getActivity(), this, hour, min, DateFormat.is24HourFormat(getActivity()));

        }

        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            // Keeps only the date part of the field, normally the text that onDateSet has just
            // written, and ignores the time when no date is present. The result is
            // "dd-MM-yyyy HH:mm", with both time parts zero-padded through AppUtils.getTimeFormat.
            String datePart = appointmnetDateTime.getTime().trim().split(" ")[0];
            // An empty field splits into a single empty string, so datePart is "" and the picked
            // time is discarded.
            if (!datePart.equals("")) {
                appointmnetDateTime.setTime(datePart + " " + AppUtils.getTimeFormat(i) + ":" + AppUtils.getTimeFormat(i1));
            }
        }
    }


    /**
     * Clearing the text fires txtChangeWatcherEmail, so the label falls back from VIP-Lead to
     * whatever the phone and email fields give.
     */
    public void resetDateTime(View view) {
        txtAppointmentTime.setText("");
    }

    public void showTimePDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        DatePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showDatePDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        TimePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private static String getTimeFormat(int i) {
        String data = String.valueOf(i);
        if (data.length() == 1) {
            return "0" + i;
        } else {
            return data;
        }
    }


    /**
     * The steps in onCreate run in a set order. Views are bound before anything touches them, and
     * chatID is loaded before the controller is built. setDropdownInitials reads subscribers,
     * emails and phones from the controller before init() is called, and initData then prefills
     * the form and recomputes the label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        ButterKnife.bind(this);
        // The fragments get the adapter through static setters rather than arguments, so dialogs
        // recreated after a configuration change find the new activity's adapter, because onCreate
        // runs again.
        DatePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        TimePickerFragment.setAppointmnetDateTime(appointmentDateTime);


        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.title_lead));

        tabSetup();

        loadBundleData(savedInstanceState);

        initInputs();

        String authToken = CWApplication.getInstance().getAuthToken();

        // The controller is bound to this chat id and the application's current auth token.
        leadController = new LeadController(chatID, authToken, this);
        setDropdownInitials();
        leadController.init();


        // Runs after init(), so the prefilled values come from the controller's lead info as it
        // stands at that point.
        initData();

        // try to make only the background of LL receive focus
        findViewById(R.id.root_view).requestFocus();

        // scroll view to top
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the scroll view has been laid out, not during
                // onCreate.
                scrollToTop();
            }
        });
    }

    private void scrollToTop() {
        // top
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Method to handle tab layout activities
     */
    private void tabSetup() {
        TabHost host = (TabHost) findViewById(R.id.tab_host);
        // setup() must be called before addTab on a TabHost that was found with findViewById.
        host.setup();

        //Tab 1
        TabHost.TabSpec spec = host.newTabSpec("Vehicle of Interest");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Vehicle of Interest");
        host.addTab(spec);

        //Tab 2
        spec = host.newTabSpec("Trade In");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Trade In");
        host.addTab(spec);

        //Tab 3
        spec = host.newTabSpec("Payment Type");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Payment Type");
        host.addTab(spec);


        // Restyles the title view of each indicator made by setIndicator(String); there are three,
        // one per tab added above.
        int tabCount = host.getTabWidget().getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            // Titles are shown in mixed case, bold and centered instead of the default all caps.
            tv.setAllCaps(false);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Called from loadStoredLead when the form has to be locked. It disables every input, spinner
     * and the clear-appointment button, then shows a toast giving the reason.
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
     * Method to init drop downs
     */
    private void setDropdownInitials() {
        // Fixed choice lists come from resources, while subscribers and the email and phone
        // suggestions come from the controller. An empty suggestion list is replaced by one
        // placeholder item so the spinner always has an entry.
        String[] leadDepartment = getResources().getStringArray(R.array.lead_department);
        String[] leadCategory = getResources().getStringArray(R.array.lead_category);
        String[] vehicleState = getResources().getStringArray(R.array.vehicle_state);
        String[] vehicleOdo = getResources().getStringArray(R.array.vehicle_odo);
        String[] interestedIn = getResources().getStringArray(R.array.interested_in);
        String[] paymentMethod = getResources().getStringArray(R.array.payment_method);

        String[] subscribers = this.leadController.getSubscribers();
        String[] emails = this.leadController.getEmails().toArray(new String[0]);
        String[] phones = this.leadController.getPhoneNumbers().toArray(new String[0]);
        emails = emails.length == 0 ? new String[]{"No suggestion available"} : emails;
        phones = phones.length == 0 ? new String[]{"No suggestion available"} : phones;

        ddlLeadDepartment.setItems(leadDepartment);
        ddlLeadCategory.setItems(leadCategory);
        ddlVehicleState.setItems(vehicleState);
        ddlVehicleOdo.setItems(vehicleOdo);
        ddlInterestedIn.setItems(interestedIn);
        ddlPaymentType.setItems(paymentMethod);

        ddlLeadSubscriber.setItems(subscribers);
        // Preselects the subscriber that the controller reports as the user's own.
        int selectedSubscriberIndex = this.leadController.getIndexOfOwnSubscriber();
        ddlLeadSubscriber.setSelectedIndex(selectedSubscriberIndex);

        suggestion_email.setItems(emails);
        suggestion_phone.setItems(phones);
        // Both phone spinners show the same list of numbers.
        suggestion_phone2.setItems(phones);

        // Choosing "Query" sets that label at once; any other category recomputes the label from
        // email, phone and appointment through showLeadType.
        ddlLeadCategory.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                switch (item) {
                    case LEAD_TYPE_Q:
                        txtLeadInfo.setText(LEAD_TYPE_Q);
                        break;
                    default:
                        showLeadType();
                        break;
                }
            }
        });
        // The down-payment field starts hidden and disabled, and only the Finance choice in
        // setDownPaymentItem shows it.
        txtDownPayment.setEnabled(false);
        txtDownPayment.setVisibility(View.GONE);
        ddlPaymentType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The amount is cleared on every payment change, so switching away from Finance
                // and back starts with an empty field.
                txtDownPayment.setText("");
                setDownPaymentItem(item);
            }
        });
        ddlVehicleState.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The vehicle fields are cleared first and then enabled or disabled, so changing
                // between new and used never keeps details from the earlier choice.
                clearVehicleInfo();
                setVehicleStateSys(item);
            }
        });

        suggestion_email.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Picking a suggestion copies it into the field, which fires that field's watcher
                // and updates the lead label.
                txtEmail.setText(item);
            }
        });
        suggestion_phone.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The number is formatted here, and the phone watcher formats the text again once
                // it is set.
                txtPhone.setText(AppUtils.formatPhoneNumber(item));
            }
        });
        suggestion_phone2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                txtPhone2.setText(AppUtils.formatPhoneNumber(item));
            }
        });

        // With exactly two suggestions, the second phone spinner is set to the second number, so
        // the two spinners start on different entries.
        if (phones.length == 2) {
            suggestion_phone2.setSelectedIndex(1);
        }
    }

    /**
     * The item text must match a case exactly. Text matching none of the three leaves
     * paymentMethod and the field unchanged. loadStoredLead also calls this with the enum
     * description or the placeholder.
     */
    private void setDownPaymentItem(String item) {
        switch (item) {
            case "Finance":
                this.paymentMethod = _PaymentMethod.Finance;
                this.txtDownPayment.setEnabled(true);
                this.txtDownPayment.setVisibility(View.VISIBLE);
                break;

            case "Cash":
                this.paymentMethod = _PaymentMethod.Cash;
                this.txtDownPayment.setEnabled(false);
                this.txtDownPayment.setVisibility(View.GONE);
                break;
            case "Select Payment Method":
                this.paymentMethod = _PaymentMethod.None;
                this.txtDownPayment.setEnabled(false);
                this.txtDownPayment.setVisibility(View.GONE);
                break;
        }
    }

    private void setVehicleStateSys(String item) {
        // The placeholder is matched case-insensitively; it alone disables the vehicle fields, and
        // any real choice enables them.
        if (item.toLowerCase().equals("select new/used")) {
            setVInterestInput(false);
        } else {
            setVInterestInput(true);
        }
    }

    private void clearVehicleInfo() {
        txtVehicleMake.setText("");
        txtVehicleModel.setText("");
        txtVehicleYear.setText("");
        txtVehicleType.setText("");
        txtVehicleVin.setText("");
        txtVehicleStock.setText("");
    }

    private void setVInterestInput(boolean isEnabled) {
        txtVehicleMake.setEnabled(isEnabled);
        txtVehicleModel.setEnabled(isEnabled);
        txtVehicleYear.setEnabled(isEnabled);
        txtVehicleType.setEnabled(isEnabled);
        txtVehicleVin.setEnabled(isEnabled);
        txtVehicleStock.setEnabled(isEnabled);
    }

    /**
     * Method to initialise inputs
     */
    private void initInputs() {

        //Type change listeners
        txtEmail.addTextChangedListener(txtChangeWatcherEmail);
        // One phone watcher instance, with its isEditing flag, serves both phone fields, which
        // works because text changes run one at a time on the main thread. The email watcher is
        // also attached to the appointment field, so picking or clearing a date updates the lead
        // label.
        txtPhone.addTextChangedListener(phoneControlW);
        txtPhone2.addTextChangedListener(phoneControlW);
        txtAppointmentTime.addTextChangedListener(txtChangeWatcherEmail);
        txtAppointmentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dialogs are shown on every tap. onTimeSet adds a time only once a date part
                // is in the field, so the date must be chosen before the picked time takes effect.
                showTimePDialog(view);
                showDatePDialog(view);
            }
        });

    }

    /**
     * A Query category wins outright. Otherwise each later check overwrites the earlier one, so
     * appointment beats phone and phone beats email. For example, email and first phone filled
     * with no appointment gives "P-Lead", and nothing filled leaves "Lead", which
     * getCurrentLeadState maps to _LeadType.None. The second phone field is not checked.
     */
    private void showLeadType() {
        String leadType = "Lead";

        if (ddlLeadCategory.getText().toString().equals(LEAD_TYPE_Q)) {
            leadType = LEAD_TYPE_Q;
        } else {
            if (!txtEmail.getText().toString().equals("")) {
                leadType = LEAD_TYPE_E;
            }
            if (!txtPhone.getText().toString().equals("")) {
                leadType = LEAD_TYPE_P;
            }
            if (!txtAppointmentTime.getText().toString().equals("")) {
                leadType = LEAD_TYPE_V;
            }
            if (leadType.equals("Lead")) {
                leadType = "Lead";
            }
        }

        txtLeadInfo.setText(leadType);
    }

    /**
     * Method to initial data
     */
    private void initData() {
        // Only non-empty values from the controller's lead info are copied in, so other fields
        // keep their text. Setting the email and phone fires their watchers, and showLeadType runs
        // once more at the end.
        LeadInfo_V2 currentLeadState = this.leadController.getLeadInfo();

        String email = currentLeadState.EmailId;
        if (!AppUtils.isStringNullOrEmpty(email)) {
            this.txtEmail.setText(email);
        }

        String phone = currentLeadState.PhoneNumber;
        if (!AppUtils.isStringNullOrEmpty(phone)) {
            this.txtPhone.setText(AppUtils.formatPhoneNumber(phone));
        }

        String visitorName = currentLeadState.VisitorName;
        if (!AppUtils.isStringNullOrEmpty(visitorName)) {
            this.txtVisitorName.setText(visitorName);
        }

        showLeadType();
    }

    /**
     * Method to process the signalR data
     *
     * @param messageEventObject received message contract
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract messageEventObject) {
        // Events reach this only between onStart and onStop, the window in which viewOperation
        // exists and this activity is registered on the bus.
        viewOperation.processSignalRDataForView(messageEventObject);
    }

    /**
     * Method to process the other data
     *
     * @param message general event message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Plain string events go to the same helper's general handler.
        viewOperation.generalEvent(message);
    }


    /**
     * Method to get bundle data
     *
     * @param savedInstanceState Bundle object
     */
    private void loadBundleData(Bundle savedInstanceState) {
        // On a fresh start, missing extras give "", and a missing key gives null from getString.
        // On a restored start, the saved value is used; if it is absent, chatID stays null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                chatID = "";
            } else {
                chatID = extras.getString("chatID");
            }
        } else {
            // Read as a Serializable; the value stored by putString is a String, so the cast
            // holds.
            Serializable serializable = savedInstanceState
                    .getSerializable("chatID");
            if (serializable != null) {
                chatID = (String) serializable;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that loadBundleData reads when the activity is recreated.
        outState.putString("chatID", chatID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, handled or not, is reported as consumed by returning true.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Go to previous activity
                onBackPressed();
                break;

            case R.id.lead_submit:
                // The form is collected anew on each submit; the confirmation dialogs below, when
                // shown, collect it again rather than reuse this object.
                LeadInfo_V2 leadInfo = getCurrentLeadState();
                this.leadController.initSubmitLead(leadInfo);
                break;
        }
        return true;
    }


    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String message) {
        // A new dialog is made on each call. The field keeps only the newest one, and hideLoading
        // dismisses only that one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check lets hideLoading run with no prior showLoading, or twice in a row.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * "Yes" passes a freshly collected form state to the controller to carry on; "No" only closes
     * the dialog and leaves the form for editing. The phone dialog below follows the same pattern.
     */
    @Override
    public void showEmailNotMatchConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Email");
        builder.setMessage("Email not provided by visitor.\nWould you like to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LeadActivity.this.leadController.continueOnEmailConfirmation(getCurrentLeadState());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void showPhoneNotMatchConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Phone");
        builder.setMessage("Phone number not provided by visitor.\nWould you like to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LeadActivity.this.leadController.continueOnPhoneConfirmation(getCurrentLeadState());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Both buttons submit the lead and differ only in IsApplicableForLeadToRing. The dialog
     * message is the registeredRingNumber string exactly as passed in.
     */
    @Override
    public void showLeadToRingConfirmationDialog(String registeredRingNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Submit Lead To Ring");
        builder.setMessage(registeredRingNumber);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LeadInfo_V2 leadInfo = getCurrentLeadState();
                leadInfo.IsApplicableForLeadToRing = true;

                LeadActivity.this.leadController.submitLeadToServer(leadInfo);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LeadInfo_V2 leadInfo = getCurrentLeadState();
                leadInfo.IsApplicableForLeadToRing = false;

                LeadActivity.this.leadController.submitLeadToServer(leadInfo);
            }
        });

        builder.show();
    }


    /**
     * "Yes" either submits at once or, when isToShowRingLeadPrompt is set, opens the ring dialog,
     * which collects the form and submits it itself. "No" drops this submit attempt.
     */
    @Override
    public void showDuplicationOfLeadWarning(String duplicateLeadMessage, boolean isToShowRingLeadPrompt, String registeredRingNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Submit Lead");
        builder.setMessage(duplicateLeadMessage);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if(!isToShowRingLeadPrompt){
                    LeadActivity.this.leadController.submitLeadToServer(getCurrentLeadState());
                } else{
                    showLeadToRingConfirmationDialog(registeredRingNumber);
                }

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    @Override
    public void navigateToChatScreen() {
        gotoChatScreen();
    }


    @Override
    public void showConfirmationDialogForDuplicateLead() {

    }

    @Override
    public void showConfirmationDialogForLeadToRing() {

    }

    @Override
    public void submitLead(LeadInfo_V2 leadToSubmit, boolean isLeadToRing){

    }

    /**
     * Paired with onStop: the helper is rebuilt and the bus registration made on every start, and
     * both are undone on every stop. This avoids registering twice, which EventBus rejects.
     */
    @Override
    protected void onStart() {
        super.onStart();
        viewOperation = new ViewOperation(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Leaving the view, unregister events and view operation(viewOperation)
     */
    @Override
    protected void onStop() {
        super.onStop();
        viewOperation.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The shared static slots are cleared only if they still point at this activity's adapter.
        // That keeps the destroyed activity's views out of them while leaving an adapter set by
        // another instance in place.
        super.onDestroy();
        if (DatePickerFragment.appointmnetDateTime == appointmentDateTime) {
            DatePickerFragment.setAppointmnetDateTime(null);
        }
        if (TimePickerFragment.appointmnetDateTime == appointmentDateTime) {
            TimePickerFragment.setAppointmnetDateTime(null);
        }
    }

    /**
     * Method to go to chat screen
     */
    private void gotoChatScreen() {
        // CLEAR_TOP reuses a MainV2Activity already in the task and removes the activities above
        // it; finish also closes this one.
        Intent intent = new Intent(this, MainV2Activity.class);
        intent.putExtra("isChatMode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Capture BACK button action from device.
     */
    @Override
    public void onBackPressed() {
        // The draft is stored only while no lead has been submitted, so leaving after a submit
        // stores nothing. The toolbar home button also comes through here.
        boolean leadSubmitted = this.leadController.isLeadSubmitted;
        if (!leadSubmitted) {
            LeadInfo_V2 leadInfo = getCurrentLeadState();
            leadController.storeLeadCurrentState(leadInfo);
        }
        super.onBackPressed();
    }



    /**
     * Method to collect the current field values into the lead info
     */
    private LeadInfo_V2 getCurrentLeadState() {
        // Fills the object returned by getLeadInfo field by field and returns it. The lead type is
        // taken from the label text rather than recomputed, so the label has to be current.
        LeadInfo_V2 leadInfo = this.leadController.getLeadInfo();
        leadInfo.SubscriberId = leadController.getSubscriberID(ddlLeadSubscriber.getText().toString());
        leadInfo.Department = ddlLeadDepartment.getText().toString();

        _LeadType leadType = _LeadType.None;
        // Text that matches no constant, such as "Lead", stays None.
        switch (txtLeadInfo.getText().toString()) {
            case LEAD_TYPE_E:
                leadType = _LeadType.Elead;
                break;
            case LEAD_TYPE_Q:
                leadType = _LeadType.Query;
                break;
            case LEAD_TYPE_P:
                leadType = _LeadType.Plead;
                break;
            case LEAD_TYPE_V:
                leadType = _LeadType.VIPlead;
                break;
        }
        leadInfo.LeadType = leadType;

        leadInfo.Subject = txtSubject.getText().toString();
        leadInfo.Notes = txtNotes.getText().toString();
        leadInfo.VisitorName = txtVisitorName.getText().toString();
        leadInfo.EmailId = txtEmail.getText().toString();
        leadInfo.PhoneNumber = txtPhone.getText().toString();
        leadInfo.Phone_2 = txtPhone2.getText().toString();
        leadInfo.ZipOrPc = txtZipOrPC.getText().toString();

        // Both the time and the date are derived by the controller from the same trimmed field
        // text.
        leadInfo.AppointmentDate = null;
        leadInfo.AppointmentTime = leadController.getAppointmentTime(txtAppointmentTime.getText().toString().trim());
        leadInfo.AppointmentDate = leadController.getAppointmentDate(txtAppointmentTime.getText().toString().trim());

        // Placeholder choices are stored as empty strings. The interest check needs an exact
        // match, while the vehicle state check only looks for "Select" anywhere in the text.
        leadInfo.Interest = ddlInterestedIn.getText().toString().equals("Select") ? "" : ddlInterestedIn.getText().toString();

        leadInfo.VhState = ddlVehicleState.getText().toString().contains("Select") ? "" : ddlVehicleState.getText().toString();
        leadInfo.Make = txtVehicleMake.getText().toString();
        leadInfo.Model = txtVehicleModel.getText().toString();
        leadInfo.Year = txtVehicleYear.getText().toString();
        leadInfo.Type = txtVehicleType.getText().toString();
        leadInfo.VIN = txtVehicleVin.getText().toString();
        leadInfo.Stock = txtVehicleStock.getText().toString();

        //Trade In Vehicle
        leadInfo.TradeIn_Make = txtTradeInMake.getText().toString();
        leadInfo.TradeIn_Model = txtTradeInModel.getText().toString();
        leadInfo.TradeIn_Year = txtTradeInYear.getText().toString();
        leadInfo.TradeIn_Type = txtTradeInType.getText().toString();

        // The unit text is appended right after the number with no space, so "12000" with unit
        // "Km" would give "12000Km", the form that loadStoredLead splits again. With no number,
        // the unit is dropped as well.
        if (txtOdo.getText().toString().trim().equals("")) {
            leadInfo.TradeIn_Odo_Km_Or_Miles = "";
        } else {
            leadInfo.TradeIn_Odo_Km_Or_Miles = txtOdo.getText().toString() + ddlVehicleOdo.getText().toString();
        }

        leadInfo.PaymentMethod = this.paymentMethod;

        leadInfo.DownPayment = 0.0;
        String downPaymentAsText = txtDownPayment.getText().toString();
        if (!AppUtils.isStringNullOrEmpty(downPaymentAsText)) {
            // Text that is not a number, such as "." alone, keeps the 0.0 default, as does empty
            // text.
            try {
                leadInfo.DownPayment = Double.valueOf(downPaymentAsText);
            } catch (NumberFormatException ex) {
                leadInfo.DownPayment = 0.0;
            }
        }
        // Every call makes a new random id and stamps the current time, so each collection,
        // including those inside the confirmation dialogs, yields a different LeadId.
        leadInfo.LeadId = String.valueOf(UUID.randomUUID());
        leadInfo.submissionDate = new Date(System.currentTimeMillis());

        return leadInfo;
    }

    /**
     * Method filling the view with a stored lead
     */
    @Override
    public void loadStoredLead(LeadInfo_V2 leadInfo, boolean isDisableAllInput) {
        // The subscriber spinner shows the name that the controller looks up from the stored id.
        String subscriberId = leadInfo.SubscriberId;
        ddlLeadSubscriber.setText(this.leadController.getSubscriberName(subscriberId));

        String leadDepartment = leadInfo.Department;
        if (leadDepartment != null) {
            ddlLeadDepartment.setText(leadDepartment);
        }

        _LeadType leadType = leadInfo.LeadType;
        // A missing lead type counts as Query. Category index 1 is chosen only for a Query lead
        // with a non-empty subject; otherwise index 0 is used.
        String leadTypeName = leadType == null ? LEAD_TYPE_Q : leadType.getDescription();
        if (leadTypeName.equals(LEAD_TYPE_Q) && leadInfo.Subject != null && !leadInfo.Subject.equals("")) {
            ddlLeadCategory.setSelectedIndex(1);
        } else {
            ddlLeadCategory.setSelectedIndex(0);
        }
        txtSubject.setText(leadInfo.Subject);
        txtNotes.setText(leadInfo.Notes);

        txtVisitorName.setText(leadInfo.VisitorName);
        txtEmail.setText(leadInfo.EmailId);
        // Setting the phone texts fires the phone watcher, which formats them once more.
        txtPhone.setText(AppUtils.formatPhoneNumber(leadInfo.PhoneNumber));
        txtPhone2.setText(AppUtils.formatPhoneNumber(leadInfo.Phone_2));
        txtZipOrPC.setText(leadInfo.ZipOrPc);

        Date appointmentDate = leadInfo.AppointmentDate;
        Calendar calendar = Calendar.getInstance();
        // With no stored appointment date, the field keeps its current text.
        if (appointmentDate != null) {
            calendar.setTime(appointmentDate);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int year = calendar.get(Calendar.YEAR);

            // Calendar months are zero-based, the displayed date is not
            String dateString = AppUtils.getTimeFormat(day) + "-" + AppUtils.getTimeFormat(month + 1) + "-" + AppUtils.getTimeFormat(year);
            String timeString = leadInfo.AppointmentTime;
            txtAppointmentTime.setText(dateString + " " + timeString);
        }

        String interestedIn = leadInfo.Interest;
        if (AppUtils.isStringNullOrEmpty(interestedIn)) {
            ddlInterestedIn.setSelectedIndex(0);
        } else {
            ddlInterestedIn.setText(interestedIn);
        }

        // An empty state falls back to the placeholder text. setVehicleStateSys is then called
        // directly so the vehicle fields get the matching enable state; the placeholder disables
        // them.
        String vehicleState = (leadInfo.VhState != null) && !leadInfo.VhState.equals("") ? leadInfo.VhState : "Select New/Used";
        ddlVehicleState.setText(vehicleState);
        // The vehicle texts are written after the enable state is set, so stored values appear
        // even when the fields end up disabled.
        setVehicleStateSys(vehicleState);
        txtVehicleMake.setText(leadInfo.Make);
        txtVehicleModel.setText(leadInfo.Model);
        txtVehicleYear.setText(leadInfo.Year);
        txtVehicleType.setText(leadInfo.Type);
        txtVehicleVin.setText(leadInfo.VIN);
        txtVehicleStock.setText(leadInfo.Stock);

        txtTradeInMake.setText(leadInfo.TradeIn_Make);
        txtTradeInModel.setText(leadInfo.TradeIn_Model);
        txtTradeInYear.setText(leadInfo.TradeIn_Year);
        txtTradeInType.setText(leadInfo.TradeIn_Type);

        if (leadInfo.TradeIn_Odo_Km_Or_Miles != null) {
            // The lookaround regex splits only where a digit is followed by a non-digit and drops
            // no characters, so "12000Km" gives "12000" and "Km". A value without that boundary,
            // such as "" or "Km", stays a single part.
            String[] odo = leadInfo.TradeIn_Odo_Km_Or_Miles.split("(?<=\\d)(?=\\D)");
            if (odo.length == 1) {
                // Only a unit, or nothing, was stored; the text goes to the unit spinner, which is
                // then reset to its first item, and the number field is left as it was.
                ddlVehicleOdo.setText(odo[0]);
                ddlVehicleOdo.setSelectedIndex(0);
            } else if (odo.length == 2) {
                txtOdo.setText(odo[0]);
                ddlVehicleOdo.setText(odo[1]);
            }
        }

        // Null or None becomes the placeholder. setDownPaymentItem is then applied so that
        // paymentMethod and the down-payment field match the shown choice.
        String paymentMethod = (leadInfo.PaymentMethod != null) && (!leadInfo.PaymentMethod.getDescription().equals("None")) ? leadInfo.PaymentMethod.getDescription() : "Select Payment Method";
        ddlPaymentType.setText(paymentMethod);
        setDownPaymentItem(paymentMethod);
        // The stored amount is written as text even when the field stays hidden, so 0.0 becomes
        // "0.0".
        txtDownPayment.setText(String.valueOf(leadInfo.DownPayment));

        // Recomputed after every field is filled, so the label reflects the stored email, phone
        // and appointment.
        showLeadType();

        if(isDisableAllInput){
            disableAllInput();
        }

    }

    /**
     * Method to watch lead submission fields for email
     */
    TextWatcher txtChangeWatcherEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs on each change to the email and appointment fields; the label is recomputed from
        // all fields, not only the one that changed.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //*****TO SHOW LEAD TYPE
            showLeadType();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Method to watch lead submission fields for phone numbers
     */
    TextWatcher phoneControlW = new TextWatcher() {
        // Guards against re-entry: editable.replace below changes the text again, which calls
        // afterTextChanged on this same watcher from inside itself.
        boolean isEditing = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //*****TO SHOW LEAD TYPE
            showLeadType();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Returning here ends the nested call; the outer call resets the flag when it
            // finishes.
            if (isEditing) return;

            isEditing = true;

            // Dashes are removed before formatting, so a number that is already formatted is not
            // formatted twice; the result then replaces the whole content.
            String formatedNumber = AppUtils.formatPhoneNumber("" + editable.toString().replace("-", ""));
            editable.replace(0, editable.length(), formatedNumber);

            // Reset after the replace so the next user edit gets formatted again.
            isEditing = false;

        }
    };


}
