/*
 * Collects a sales lead for one chat, loads any stored draft into the form, and hands the form's
 * contents to LeadController for checks and submission. The chat id comes from the intent or the
 * saved state, and the controller built from it supplies the subscriber, email and phone
 * suggestion lists, the stored lead and the confirmation prompts this activity shows through
 * ILeadView. Every change to email, phone, appointment or category recomputes a lead-type label,
 * and getCurrentLeadState turns that label and the other fields back into a LeadInfo_V2. The
 * appointment text box is shared with two static picker fragments through AppointmentDateTime: the
 * date picker writes the date, then the time picker appends the time after it.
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
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._PaymentMethod;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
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

public class LeadLegalActivity extends AppCompatActivity implements ILeadView {
    private static final String TAG = LeadLegalActivity.class.getSimpleName();
    /**
     * These label texts are written to txtLeadInfo by showLeadType and matched again in
     * getCurrentLeadState, so both places must use exactly the same strings.
     */
    private static final String LEAD_TYPE_QUERY = "Query";
    private static final String LEAD_TYPE_E_LEAD = "E-Lead";
    private static final String LEAD_TYPE_P_LEAD = "P-Lead";
    private static final String LEAD_TYPE_VIP_LEAD = "VIP-Lead";
    /**
     * Lets the static picker fragments read and write the appointment text box without holding a
     * reference to the activity.
     */
    interface AppointmentDateTime{
        String getTime();
        void setTime(final String time);
    }

    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    /**
     * Empty when the activity starts without extras; it is also saved in onSaveInstanceState so
     * the same chat is used after recreation.
     */
    private String chatID;
    private ProgressDialog progressDialog;
    private LeadController leadController;
    /**
     * Set only by the payment spinner listener or by loadStoredLead, and copied into the lead by
     * getCurrentLeadState.
     */
    private _PaymentMethod paymentMethod = _PaymentMethod.None;
    private ViewOperation viewOperation;

    /**
     * Reads and writes txtAppointmentTime, so picker results land in the field and fire its text
     * watcher, which refreshes the lead-type label.
     */
    private AppointmentDateTime appointmentDateTime = new AppointmentDateTime() {
        @Override
        public String getTime() {
            return txtAppointmentTime.getText().toString();
        }

        @Override
        public void setTime(String time) {
            txtAppointmentTime.setText(time);
        }
    };


    @BindView(R.id.lead_subscriber) MaterialSpinner ddlLeadSubscriber;
    @BindView(R.id.lead_department) MaterialSpinner ddlLeadDepartment;
    @BindView(R.id.lead_category) MaterialSpinner ddlLeadCategory;
    @BindView(R.id.lead_subject)
    EditText txtSubject;
    @BindView(R.id.lead_notes)
    EditText txtNotes;
    @BindView(R.id.lead_visitor_name)
    EditText txtVisitorName;
    @BindView(R.id.lead_visitor_email)
    EditText txtEmail;
    @BindView(R.id.lead_visitor_phone)
    EditText txtPhone;
    @BindView(R.id.lead_visitor_phone2)
    EditText txtPhone2;
    @BindView(R.id.lead_visitor_ziporpc)
    EditText txtZipOrPC;
    @BindView(R.id.lead_appointment) EditText txtAppointmentTime;
    @BindView(R.id.clear_appointment_time_button) ImageView clearAppointmentTimeButton;
    @BindView(R.id.lead_interested_in)MaterialSpinner ddlInterestedIn;
    @BindView(R.id.lead_type)
    TextView txtLeadInfo;
    @BindView(R.id.lead_vehicle_state) MaterialSpinner ddlVehicleState;
    @BindView(R.id.vehicle_make)
    EditText txtVehicleMake;
    @BindView(R.id.vehicle_model)
    EditText txtVehicleModel;
    @BindView(R.id.vehicle_year)
    EditText txtVehicleYear;
    @BindView(R.id.vehicle_type)
    EditText txtVehicleType;
    @BindView(R.id.vehicle_vin)
    EditText txtVehicleVin;
    @BindView(R.id.vehicle_stock)
    EditText txtVehicleStock;
    @BindView(R.id.vehicle_trade_in_make)EditText txtTradeInMake;
    @BindView(R.id.vehicle_trade_in_model)
    EditText txtTradeInModel;
    @BindView(R.id.vehicle_trade_in_year)
    EditText txtTradeInYear;
    @BindView(R.id.vehicle_trade_in_type)
    EditText txtTradeInType;
    @BindView(R.id.vehicle_trade_in_odo)
    EditText txtOdo;
    @BindView(R.id.odo) MaterialSpinner ddlVehicleOdo;
    @BindView(R.id.payment_type) MaterialSpinner ddlPaymentType;
    @BindView(R.id.down_payment) EditText txtDownPayment;
    @BindView(R.id.suggestion_emails) MaterialSpinner suggestion_email;
    @BindView(R.id.suggestion_phone) MaterialSpinner suggestion_phone;
    @BindView(R.id.suggestion_phone2) MaterialSpinner suggestion_phone2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_legal);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.title_lead));
        tabSetup();
        loadBundleData(savedInstanceState);
        initInputs();
        DatePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        TimePickerFragment.setAppointmnetDateTime(appointmentDateTime);
        String auth = CWApplication.getInstance().getAuthToken();
        leadController = new LeadController(chatID, auth, this);
        setDropdownInitials();
        leadController.init();
        initData();
        findViewById(R.id.root_view).requestFocus();

        // Posted so the scroll runs after the first layout pass; scrolling inside onCreate would
        // happen before the views have a size.
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollToTop();
            }
        });
    }

    private void scrollToTop() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Builds three tabs, each backed by a layout section, then restyles every tab title as bold,
     * centred and not all caps.
     */
    private void tabSetup() {
        TabHost tabHost = findViewById(R.id.tab_host);
        tabHost.setup();

        TabHost.TabSpec tab1 = tabHost.newTabSpec("Vehicle of Interest");
        tab1.setContent(R.id.tab1);
        tab1.setIndicator("Vehicle of Interest");
        tabHost.addTab(tab1);

        TabHost.TabSpec tab2 = tabHost.newTabSpec("Trade In");
        tab2.setContent(R.id.tab2);
        tab2.setIndicator("Trade In");
        tabHost.addTab(tab2);


        TabHost.TabSpec tab3 = tabHost.newTabSpec("Payment Type");
        tab3.setContent(R.id.tab3);
        tab3.setIndicator("Payment Type");
        tabHost.addTab(tab3);

        final int totalTabs = tabHost.getTabWidget().getTabCount();
        for(int i = 0; i < totalTabs; i++) {
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setAllCaps(false);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Attached to both the email field and the appointment field; any edit in either one
     * recomputes the lead-type label.
     */
    TextWatcher txtChangeWatcherEmail = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            showLeadType();
        }

        @Override public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by both phone fields, so the single isEditing flag guards whichever field is being
     * reformatted.
     */
    TextWatcher phoneControlW = new TextWatcher() {
        boolean isEditing;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            showLeadType();
        }

        @Override public void afterTextChanged(Editable s) {
            // Replacing the Editable below fires afterTextChanged again; this guard stops that
            // nested call from reformatting a second time and looping.
            if(isEditing)
                return;

            isEditing = true;

            // Strips the dashes added by earlier formatting before reformatting; for example,
            // typing a digit after "555-12" sends "55512" to AppUtils.formatPhoneNumber.
            String p = AppUtils.formatPhoneNumber("" + s.toString().replace("-", ""));
            s.replace(0, s.length(), p);

            isEditing = false;
        }
    };

    private void initInputs(){
        txtEmail.addTextChangedListener(txtChangeWatcherEmail);
        txtPhone.addTextChangedListener(phoneControlW);
        txtPhone2.addTextChangedListener(phoneControlW);
        txtAppointmentTime.addTextChangedListener(txtChangeWatcherEmail);
        // Opens both pickers on one tap. onDateSet replaces the whole text with the date, while
        // onTimeSet keeps only the text before the first space and appends the time, so the field
        // ends up as "date time" only when the date is chosen before the time.
        txtAppointmentTime.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePDialog(v);
                showDatePDialog(v);
            }
        });
    }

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
     * Fills every spinner from resources, the subscriber's departments, or the controller, then
     * attaches listeners that keep the lead label, the payment method and the contact fields in
     * step with the selections.
     */
    private void setDropdownInitials() {

        final String[] subsDep = getLegalDepartments();
        String[] catInfo = getResources().getStringArray(R.array.lead_category);
        String[] vState = getResources().getStringArray(R.array.vehicle_state);
        String[] vOdo = getResources().getStringArray(R.array.vehicle_odo);
        String[] vInterest = getResources().getStringArray(R.array.interested_in);
        String[] payMethod = getResources().getStringArray(R.array.payment_method);
        String[] subscribers = leadController.getSubscribers();

        String[] emails = leadController.getEmails().toArray(new String[0]);
        String[] phones = leadController.getPhoneNumbers().toArray(new String[0]);

        // An empty suggestion list is replaced with a single notice item so the spinner still has
        // something to show.
        if(emails.length == 0){
            emails = new String[]{"No suggestion available"};
        }

        if(phones.length == 0){
            phones = new String[]{"No suggestion available"};
        }

        ddlLeadDepartment.setItems(subsDep);
        ddlLeadCategory.setItems(catInfo);
        ddlVehicleState.setItems(vState);
        ddlVehicleOdo.setItems(vOdo);
        ddlInterestedIn.setItems(vInterest);
        ddlPaymentType.setItems(payMethod);
        ddlLeadSubscriber.setItems(subscribers);
        // Preselects the subscriber that the controller reports as the user's own.
        ddlLeadSubscriber.setSelectedIndex(leadController.getIndexOfOwnSubscriber());

        suggestion_email.setItems(emails);
        suggestion_phone.setItems(phones);
        // Both phone suggestion spinners share the same list of numbers.
        suggestion_phone2.setItems(phones);

        ddlLeadCategory.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                String category = item.toString();
                // Choosing the Query category forces the label to Query; any other category falls
                // back to the rules in showLeadType.
                switch (category){
                    case LEAD_TYPE_QUERY:{
                        txtLeadInfo.setText(LEAD_TYPE_QUERY);
                    }break;
                    default:{
                        showLeadType();
                    }
                }
            }
        });

        // The down payment field starts hidden and disabled; only the Finance choice below shows
        // it again.
        txtDownPayment.setEnabled(false);
        txtDownPayment.setVisibility(View.GONE);

        ddlPaymentType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Any new selection clears the previous down payment. The case labels must match
                // the entries in R.array.payment_method; a label that matches none of them leaves
                // paymentMethod unchanged.
                txtDownPayment.setText("");
                String type = item.toString();
                switch (type){
                    case "Select Payment Method":{
                        paymentMethod = _PaymentMethod.None;
                        txtDownPayment.setEnabled(false);
                        txtDownPayment.setVisibility(View.GONE);
                    }break;
                    case "Cash":{
                        paymentMethod = _PaymentMethod.Cash;
                        txtDownPayment.setEnabled(false);
                        txtDownPayment.setVisibility(View.GONE);
                    }break;
                    case "Finance":{
                        paymentMethod = _PaymentMethod.Finance;
                        txtDownPayment.setEnabled(true);
                        txtDownPayment.setVisibility(View.VISIBLE);
                    }break;
                }
            }
        });

        suggestion_email.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                txtEmail.setText(item.toString());
            }
        });

        suggestion_phone.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Suggested numbers go through the same formatter as typed ones, and setting the
                // text also triggers phoneControlW.
                txtPhone.setText(AppUtils.formatPhoneNumber(item.toString()));
            }
        });

        suggestion_phone2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                txtPhone2.setText(AppUtils.formatPhoneNumber(item.toString()));
            }
        });
    }

    /**
     * Looks up the chat's subscriber through its start-chat response and returns that subscriber's
     * department names, or a one-item "No department found" list when there is no subscriber data
     * or the list is empty.
     */
    private String[] getLegalDepartments(){
        ChatStorageHelper chatStorageHelper;
        OnGoingChatData data;

        String[] subsDep = new String[]{"No department found"};
        chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);

        data = chatStorageHelper.getOngoingChatData(chatID);
        SubscriberStorage subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);

        SubscriberData subscriberData = subscriberStorage.getSubscriberData(data.startChatResponse.subscriberId);

        if(subscriberData != null){
            if(subscriberData.departments != null && subscriberData.departments.size() > 0){
                subsDep = subscriberData.departments.toArray(new String[0]);
            }else {
                subsDep = new String[]{"No department found"};
            }
        }else {
            subsDep = new String[]{"No department found"};
        }

        return subsDep;
    }

    /**
     * Only a non-empty visitor name replaces the field text; the lead label is then computed once
     * for the initial field values.
     */
    private void initData(){
        String visitorName = leadController.getLeadInfo().VisitorName;
        if(!AppUtils.isStringNullOrEmpty(visitorName)){
            txtVisitorName.setText(visitorName);
        }
        showLeadType();
    }

    @Override public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new non-cancellable dialog on each call; hideLoading dismisses it and drops the
     * reference.
     */
    @Override public void showLoading(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override public void hideLoading() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

    /**
     * Fills the form from a saved lead; when leadAlreadySubmitted is true, it locks the form
     * afterwards.
     */
    @Override public void loadStoredLead(LeadInfo_V2 leadInfo, boolean leadAlreadySubmitted) {
        ddlLeadSubscriber.setText(leadController.getSubscriberName(leadInfo.SubscriberId));
        if(leadInfo.Department != null) {
            ddlLeadDepartment.setText(leadInfo.Department);
        }
        if(leadInfo.LeadType != null) {
            ddlLeadCategory.setText(leadInfo.LeadType.getDescription());
        }
        txtSubject.setText(leadInfo.Subject);
        txtNotes.setText(leadInfo.Notes);
        txtVisitorName.setText(leadInfo.VisitorName);
        txtEmail.setText(leadInfo.EmailId);
        txtPhone.setText(AppUtils.formatPhoneNumber(leadInfo.PhoneNumber));
        txtPhone2.setText(AppUtils.formatPhoneNumber(leadInfo.Phone_2));
        txtZipOrPC.setText(leadInfo.ZipOrPc);

        Date date = leadInfo.AppointmentDate;

        Calendar mCalendar = Calendar.getInstance();

        if(date != null){
            mCalendar.setTime(date);
            int m = mCalendar.get(Calendar.MONTH); // Note: zero based!
            int d = mCalendar.get(Calendar.DAY_OF_MONTH);
            int y = mCalendar.get(Calendar.YEAR);

            // Builds the date as day-month-year to match what onDateSet writes; Calendar.MONTH is
            // zero based, so a month index of 2 is written as 3.
            String dateString = AppUtils.getTimeFormat(d) + "-"
                    + AppUtils.getTimeFormat(m + 1) + "-"
                    + AppUtils.getTimeFormat(y);

            String timeString = leadInfo.AppointmentTime;
            // The stored time string is appended after a single space, the same layout the picker
            // fragments split on.
            txtAppointmentTime.setText(dateString + " " + timeString);
        }

        String interested = leadInfo.Interest;
        // With no stored interest, the first spinner entry is selected; otherwise the stored text
        // is shown as is.
        if(AppUtils.isStringNullOrEmpty(interested)){
            ddlInterestedIn.setSelectedIndex(0);
        }else{
            ddlInterestedIn.setText(interested);
        }
        String vState = leadInfo.VhState;
        if(AppUtils.isStringNullOrEmpty(vState)){
            ddlVehicleState.setText("Select New/Used");
        }else {
            ddlVehicleState.setText(vState);
        }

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

        if(leadInfo.TradeIn_Odo_Km_Or_Miles != null) {
            String odoString = leadInfo.TradeIn_Odo_Km_Or_Miles;
            // Splits between a digit and the non-digit that follows it, reversing how
            // getCurrentLeadState joins the reading and the unit: "12000km" gives "12000" for the
            // text field and "km" for the unit spinner. A value with one part goes to the spinner,
            // and a value such as "12,000km" gives three parts and sets neither field.
            String[] items = odoString.split("(?<=\\d)(?=\\D)");
            if(items.length == 1){
                ddlVehicleOdo.setText(items[0]);
            }else if(items.length == 2){
                txtOdo.setText(items[0]);
                ddlVehicleOdo.setText(items[1]);
            }
        }

        if(leadInfo.PaymentMethod != null) {
            ddlPaymentType.setText(leadInfo.PaymentMethod.getDescription());
            paymentMethod = leadInfo.PaymentMethod;
            // Only a stored Finance method makes the down payment field visible again, since
            // setDropdownInitials hid it.
            if(paymentMethod == _PaymentMethod.Finance){
                txtDownPayment.setEnabled(true);
                txtDownPayment.setVisibility(View.VISIBLE);
            }
        }

        // Written whatever the payment method is, so a lead with no down payment shows "0.0" in
        // the field.
        txtDownPayment.setText(String.valueOf(leadInfo.DownPayment));
        showLeadType();
        if(leadAlreadySubmitted){
            disableAllInput();
        }
    }

    /**
     * Both EventBus handlers run on the main thread and pass their events to the ViewOperation
     * created in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onSignalRData(IMessageContract message) {
        viewOperation.processSignalRDataForView(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(String tag) {
        viewOperation.generalEvent(tag);
    }
    /**
     * Precedence follows the order of the checks, since each later match overwrites the earlier
     * one: appointment gives VIP-Lead, then phone gives P-Lead, then email gives E-Lead, and with
     * none of them it stays "Lead". For example, an email and a phone with no appointment give
     * P-Lead, and a Query category overrides all of these.
     */
    private void showLeadType(){
        String leadType = "Lead";
        if(ddlLeadCategory.getText().toString().equals("Query")){
            leadType = LEAD_TYPE_QUERY;
        }else{
            if(!txtEmail.getText().toString().equals("")){
                leadType = LEAD_TYPE_E_LEAD;
            }
            if(!txtPhone.getText().toString().equals("")){
                leadType = LEAD_TYPE_P_LEAD;
            }
            if(!txtAppointmentTime.getText().toString().equals("")){
                leadType = LEAD_TYPE_VIP_LEAD;
            }
            if(leadType.equals("Lead")){}
        }
        txtLeadInfo.setText(leadType);
    }

    /**
     * On a fresh start the id comes from the intent extras, or "" when there are none; after
     * recreation it comes from the saved state and is changed only when a value was saved.
     */
    private void loadBundleData(Bundle savedInstanceState){
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null){
                chatID= "";
            } else{
                chatID= extras.getString("chatID");
            }
        } else{
            Serializable id = savedInstanceState.getSerializable("chatID");
            if(id != null)
                chatID= (String) id;
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chatID", chatID);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_action, menu);
        return true;
    }

    /**
     * Submit reads the whole form into a lead and starts the controller's submission flow, which
     * may call back into the confirmation dialogs below. Every item is reported as handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id){
            case android.R.id.home:{
                onBackPressed();
            }break;
            case R.id.lead_submit:{
                LeadInfo_V2 lead = getCurrentLeadState();
                leadController.initSubmitLead(lead);
            }
        }
        return true;
    }

    /**
     * Shown when the entered email doesn't match what the visitor gave; Yes re-reads the form and
     * lets the controller continue, and No just closes the dialog.
     */
    @Override public void showEmailNotMatchConfirmationDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Confirm Email");
        builder.setMessage("Email not provided by visitor.\nWould you like to continue?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                leadController.continueOnEmailConfirmation(getCurrentLeadState());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    @Override public void submitLead(LeadInfo_V2 leadInfo_v2, boolean isUserAccepted) {

    }

    /**
     * Works like the email confirmation, but for the phone number, and continues through
     * continueOnPhoneConfirmation.
     */
    @Override public void showPhoneNotMatchConfirmationDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Confirm Phone");
        builder.setMessage("Phone number not provided by visitor.\nWould you like to continue?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                leadController.continueOnPhoneConfirmation(getCurrentLeadState());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Both buttons submit the lead and differ only in IsApplicableForLeadToRing; the form is
     * re-read for each choice.
     */
    @Override public void showLeadToRingConfirmationDialog(final String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LeadLegalActivity.this);
        builder.setTitle("Confirm Submit Lead To Ring");
        builder.setMessage(message);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LeadInfo_V2 ui = getCurrentLeadState();
                ui.IsApplicableForLeadToRing = true;
                leadController.submitLeadToServer(ui);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LeadInfo_V2 ui = getCurrentLeadState();
                ui.IsApplicableForLeadToRing = false;
                leadController.submitLeadToServer(ui);
            }
        });
        builder.show();
    }

    @Override public void navigateToChatScreen() {
        gotoChatScreen();
    }

    @Override public void showConfirmationDialogForLeadToRing() {

    }

    @Override public void showConfirmationDialogForDuplicateLead() {

    }

    /**
     * Yes either submits straight away or, when lead-to-ring applies, chains to the lead-to-ring
     * dialog with l2rMessage; No cancels the submission.
     */
    @Override
    public void showDuplicationOfLeadWarning(String msg, final boolean isLeadToRing, final String l2rMessage) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LeadLegalActivity.this);
        builder.setTitle("Confirm Submit Lead");
        builder.setMessage(msg);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (!isLeadToRing)
                    leadController.submitLeadToServer(getCurrentLeadState());
                else{
                    showLeadToRingConfirmationDialog(l2rMessage);
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * A new ViewOperation is made and the activity joins EventBus on every start, and onStop
     * undoes both, so the handlers only get events while the activity is visible.
     */
    @Override protected void onStart() {
        super.onStart();
        viewOperation = new ViewOperation(this);
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        viewOperation.unregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the static picker holders only if they still point to this activity's instance, so a
     * newer instance that has re-pointed them keeps its own holder.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if(DatePickerFragment.appointmnetDateTime == appointmentDateTime)
            DatePickerFragment.setAppointmnetDateTime(null);
        if(TimePickerFragment.appointmnetDateTime == appointmentDateTime)
            TimePickerFragment.setAppointmnetDateTime(null);
    }

    /**
     * Returns to the main screen in chat mode, clearing the activities above it, and closes this
     * one.
     */
    private void gotoChatScreen(){
        Intent intent = new Intent(this, MainV2Activity.class);
        intent.putExtra("isChatMode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An unsubmitted form is saved as a draft through the controller before leaving, so
        // loadStoredLead can restore it later.
        if(!leadController.isLeadSubmitted){
            LeadInfo_V2 leadInfo = getCurrentLeadState();
            leadController.storeLeadCurrentState(leadInfo);
        }
        super.onBackPressed();
    }

    /**
     * Copies every field into the object returned by leadController.getLeadInfo() and returns it.
     * A new LeadId and submission date are made on each call, so each confirmation path that calls
     * this again produces a new id.
     */
    private LeadInfo_V2 getCurrentLeadState(){
        LeadInfo_V2 leadInfo = leadController.getLeadInfo();
        String subscName = ddlLeadSubscriber.getText().toString();
        leadInfo.SubscriberId = leadController.getSubscriberID(subscName);
        leadInfo.Department = ddlLeadDepartment.getText().toString();
        _LeadType type = _LeadType.None;
        // The lead type is derived from the label text, not the category spinner; the plain "Lead"
        // label matches no case and maps to _LeadType.None.
        String selected = txtLeadInfo.getText().toString();
        switch (selected){
            case LEAD_TYPE_QUERY:{type = _LeadType.Query;}break;
            case LEAD_TYPE_E_LEAD:{type = _LeadType.Elead;}break;
            case LEAD_TYPE_P_LEAD:{type = _LeadType.Plead;}break;
            case LEAD_TYPE_VIP_LEAD:{type = _LeadType.VIPlead;}break;
        }
        leadInfo.LeadType = type;
        leadInfo.Subject = txtSubject.getText().toString();
        leadInfo.Notes = txtNotes.getText().toString();
        leadInfo.VisitorName = txtVisitorName.getText().toString();
        leadInfo.EmailId = txtEmail.getText().toString();
        leadInfo.PhoneNumber = txtPhone.getText().toString();
        leadInfo.Phone_2 = txtPhone2.getText().toString();
        leadInfo.ZipOrPc = txtZipOrPC.getText().toString();
        leadInfo.AppointmentDate = null;
        // The controller splits the trimmed "date time" text of the appointment field into its
        // time and date parts.
        leadInfo.AppointmentTime = leadController.getAppointmentTime(txtAppointmentTime.getText().toString().trim());
        leadInfo.AppointmentDate = leadController.getAppointmentDate(txtAppointmentTime.getText().toString().trim());

        // Spinner placeholders become empty strings: interest only on an exact "Select", and
        // vehicle state on any text containing "Select".
        leadInfo.Interest = ddlInterestedIn.getText().toString().equals("Select")?"":ddlInterestedIn.getText().toString();
        leadInfo.VhState = ddlVehicleState.getText().toString().contains("Select")?"":ddlVehicleState.getText().toString();

        leadInfo.Make = txtVehicleMake.getText().toString();
        leadInfo.Model = txtVehicleModel.getText().toString();
        leadInfo.Year = txtVehicleYear.getText().toString();
        leadInfo.Type = txtVehicleType.getText().toString();
        leadInfo.VIN = txtVehicleVin.getText().toString();
        leadInfo.Stock = txtVehicleStock.getText().toString();

        leadInfo.TradeIn_Make = txtTradeInMake.getText().toString();
        leadInfo.TradeIn_Model= txtTradeInModel.getText().toString();
        leadInfo.TradeIn_Year = txtTradeInYear.getText().toString();
        leadInfo.TradeIn_Type = txtTradeInType.getText().toString();

        // A blank reading stores an empty string, so the unit alone is never saved; otherwise
        // "12000" and "km" are joined into "12000km".
        if(txtOdo.getText().toString().trim().equals("")){
            leadInfo.TradeIn_Odo_Km_Or_Miles = "";
        }else {
            //Return odo with 'miles' / 'km' appended
            leadInfo.TradeIn_Odo_Km_Or_Miles = txtOdo.getText().toString() + ddlVehicleOdo.getText().toString();
        }

        leadInfo.PaymentMethod = paymentMethod;
        leadInfo.DownPayment = 0.0;
        String downPayment = txtDownPayment.getText().toString();
        if(!AppUtils.isStringNullOrEmpty(downPayment)){
            // Any non-empty text that is not a valid double leaves the down payment at 0.0.
            try {
                leadInfo.DownPayment = Double.valueOf(downPayment);
            } catch (NumberFormatException e) {
                leadInfo.DownPayment = 0.0;
            }
        }

        leadInfo.LeadId = String.valueOf(UUID.randomUUID());
        leadInfo.submissionDate = new Date(System.currentTimeMillis());
        return leadInfo;
    }

    /**
     * Clearing the field also fires its watcher, so the label drops back from VIP-Lead to whatever
     * email and phone now imply.
     */
    public void resetDateTime(View v){
        txtAppointmentTime.setText("");
    }

    /**
     * Converts a 24-hour value to 12-hour text: hour 13 with minute 5 gives the formatted 1 and 5
     * with " PM", hour 12 gives "12" with PM, hour 0 gives "12" with AM, and hour 9 stays 9 with
     * AM.
     */
    private static String getTimeAMP(int hourOfDay, int minute){
        String format = "";
        if(hourOfDay > 12){
            format = AppUtils.getTimeFormat(hourOfDay - 12) + ":" + AppUtils.getTimeFormat(minute) + " PM";
        }else if(hourOfDay == 12){
            format = "12" + ":" + AppUtils.getTimeFormat(minute) + " PM";
        }else if(hourOfDay < 12){
            if(hourOfDay == 0){
                format = "12" + ":" + AppUtils.getTimeFormat(minute) + " AM";
            }else
                format = AppUtils.getTimeFormat(hourOfDay) + ":" + AppUtils.getTimeFormat(minute) + " AM";
        }
        return format;
    }

    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        /**
         * Static so the fragment can reach the appointment field after being recreated without a
         * link to its activity; the activity sets it and clears it in onDestroy.
         */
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

            // Prefills the picker from a time already in the field. The pattern expects a
            // twelve-hour time with an AM/PM marker, so text that doesn't parse, such as a 24-hour
            // time, leaves the picker at the current time.
            String time = appointmnetDateTime.getTime();
            if(!time.equals("")){
                String arr[] = time.split(" ");
                if(arr.length > 0){
                    SimpleDateFormat readFormat = new SimpleDateFormat( "dd-M-yyyy hh:mm a" ) ;
                    try {
                        Date date = readFormat.parse(time);
                        hour = date.getHours();
                        minute = date.getMinutes();
                    } catch (ParseException e) {
                        // keep the current time as default
                    }
                }
            }

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Writes 24-hour "HH:mm" when the device uses 24-hour time, otherwise the AM/PM text
            // from getTimeAMP.
            if(DateFormat.is24HourFormat(getActivity())){
                // Keeps only the date part of the existing text, from onDateSet, and appends the
                // new time, so an earlier time is replaced.
                appointmnetDateTime.setTime(appointmnetDateTime.getTime().split(" ")[0] + " " + AppUtils.getTimeFormat(hourOfDay) + ":" + AppUtils.getTimeFormat(minute));
            }else {
                appointmnetDateTime.setTime(appointmnetDateTime.getTime().split(" ")[0] + " " + getTimeAMP(hourOfDay, minute));
            }
        }
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Static for the same reason as in TimePickerFragment, and pointed at the same activity
         * holder.
         */
        static AppointmentDateTime appointmnetDateTime;
        public static void setAppointmnetDateTime(AppointmentDateTime appointmnetDateTime) {
            DatePickerFragment.appointmnetDateTime = appointmnetDateTime;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker

            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Reads day, month and year back from the "d-m-y" part before the first space; the
            // 1-based month is turned back into Calendar's 0-based index, and a month of 0 is kept
            // as 0.
            String date_time = appointmnetDateTime.getTime();
            Log.d(TAG, "DATE_TIME: " + date_time);
            if(!date_time.equals("")){
                String arr[] = date_time.split(" ");
                Log.d(TAG, "DATE: " + arr[0]);
                String date[] = arr[0].split("-");
                if(date.length == 3){
                    year = Integer.parseInt(date[2]);
                    month = Integer.parseInt(date[1]) == 0? 0: Integer.parseInt(date[1]) - 1;
                    day = Integer.parseInt(date[0]);
                }
                Log.d(TAG, String.format("Day: %s, Month: %s, Year: %s", day, month, year));
            }

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog d = new DatePickerDialog(getActivity(), this, year, month, day);
            // The minimum date is set to now, so no past day can be chosen for an appointment.
            d.getDatePicker().setMinDate(System.currentTimeMillis());
            return d;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Replaces the whole field with the date alone, dropping any earlier time, so the time
            // picker has to run after it.
            String x = AppUtils.getTimeFormat(day) + "-" + AppUtils.getTimeFormat(month + 1) + "-" + year;
            appointmnetDateTime.setTime(x);
        }
    }

    /**
     * Each show method re-points the other fragment's holder; since the click handler calls both,
     * both fragments end up writing to this activity's field.
     */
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
}
