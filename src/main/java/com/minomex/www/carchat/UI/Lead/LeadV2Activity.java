/*
 * Runs the lead-entry screen for one chat, whose ID comes from the launching intent. The activity
 * implements ILeadView for a LeadPresenter built with that chat ID. It forwards user actions to
 * the presenter: category and payment-type picks, edits to contact fields, and the submit menu
 * item. The presenter calls back to fill suggestion spinners, show validation toasts, raise
 * confirmation dialogs and show or hide a progress loader. The appointment field is filled by a
 * date picker and a time picker held in two static dialog fragments, which reach the field through
 * a shared static callback. Leaving the screen asks for confirmation unless the presenter reports
 * the lead as submitted.
 */
package com.minomex.www.carchat.UI.Lead;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreP.Lead.ILeadView;
import com.minomex.www.carchat.CoreP.Lead.LeadPresenter;
import com.minomex.www.carchat.Models.Lead.LeadInfo;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.AppUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeadV2Activity extends AppCompatActivity implements ILeadView {

    public static final String TAG = "LeadV2Activity";

    private String title = "Lead";
    /**
     * Replaced by each showLoader call, so hideLoader only dismisses the most recently shown
     * dialog.
     */
    private ProgressDialog loaderDialog;
    /**
     * Created in onCreate after initBasicView, so the listeners and text watchers registered there
     * rely on input arriving only after onCreate finishes.
     */
    private LeadPresenter presenter;
    private String chatID = "";
    private TabHost host;
    private ScrollView scrollView;


    @BindView(R.id.toolbar_layout)Toolbar mToolbar;

    @BindView(R.id.lead_type_v2)TextView txtLeadInfo;

    @BindView(R.id.lead_subscriber_v2)MaterialSpinner ddlLeadSubscriber;
    @BindView(R.id.lead_department_v2)MaterialSpinner ddlLeadDepartment;
    @BindView(R.id.lead_category_v2) MaterialSpinner ddlLeadCategory;

    @BindView(R.id.lead_subject_v2)EditText txtSubject;
    @BindView(R.id.lead_notes_v2)EditText txtNotes;

    @BindView(R.id.lead_visitor_email_v2)EditText txtEmail;
    @BindView(R.id.lead_visitor_name_v2)EditText txtVisitorName;
    @BindView(R.id.lead_visitor_phone_v2)EditText txtPhone;
    @BindView(R.id.lead_visitor_phone2_v2)EditText txtPhone2;
    @BindView(R.id.lead_visitor_ziporpc_v2)EditText txtZipOrPC;
    @BindView(R.id.lead_appointment_v2)EditText txtAppointmentTime;

    @BindView(R.id.lead_interested_in_v2)MaterialSpinner ddlInterestedIn;
    @BindView(R.id.lead_vehicle_state_v2)MaterialSpinner ddlVehicleState;
    @BindView(R.id.vehicle_make_v2)EditText txtVehicleMake;
    @BindView(R.id.vehicle_model_v2)EditText txtVehicleModel;
    @BindView(R.id.vehicle_year_v2)EditText txtVehicleYear;
    @BindView(R.id.vehicle_type_v2)EditText txtVehicleType;
    @BindView(R.id.vehicle_vin_v2)EditText txtVehicleVin;
    @BindView(R.id.vehicle_stock_v2)EditText txtVehicleStock;

    @BindView(R.id.vehicle_trade_in_make_v2)EditText txtTradeInMake;
    @BindView(R.id.vehicle_trade_in_model_v2)EditText txtTradeInModel;
    @BindView(R.id.vehicle_trade_in_year_v2)EditText txtTradeInYear;
    @BindView(R.id.vehicle_trade_in_type_v2)EditText txtTradeInType;
    @BindView(R.id.vehicle_trade_in_odo_v2)EditText txtOdo;
    @BindView(R.id.odo_v2)MaterialSpinner ddlVehicleOdo;

    @BindView(R.id.payment_type_v2)MaterialSpinner ddlPaymentType;
    @BindView(R.id.down_payment_v2)EditText txtDownPayment;
    /**
     * The three suggestion spinners are filled by the presenter and, when an item is picked, copy
     * it into the email or phone field.
     */
    @BindView(R.id.suggestion_emails_v2)MaterialSpinner suggestion_email;
    @BindView(R.id.suggestion_phone_v2)MaterialSpinner suggestion_phone;
    @BindView(R.id.suggestion_phone2_v2)MaterialSpinner suggestion_phone2;

    /**
     * Set only by the Yes button of the exit warning, so the second onBackPressed call goes
     * through.
     */
    private boolean exitLead = false;

    @Override
    public void disablePaymentMethod() {
        // Hides the down-payment field as well as disabling it; initBasicView calls this so the
        // field starts hidden until enablePaymentMethod runs.
        txtDownPayment.setEnabled(false);
        txtDownPayment.setVisibility(View.GONE);
    }

    @Override
    public void enablePaymentMethod() {
        txtDownPayment.setEnabled(true);
        txtDownPayment.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSubmittedLead(LeadInfo leadInfo) {

    }

    @Override
    public void setLeadSummary(String leadSummery) {
        // Receives the summary text from the presenter, which is asked for it on every keystroke
        // in the contact fields through the text watchers.
        txtLeadInfo.setText(leadSummery);
    }

    @Override
    public void displayError(String error) {

    }

    @Override
    public void navigateToChatScreen() {

    }

    @Override
    public String getLeadCategory() {
        // Returns the spinner's displayed text, so before any pick it is whatever the spinner
        // shows by default.
        return ddlLeadCategory.getText().toString();
    }

    @Override
    public String getEmail() {
        return txtEmail.getText().toString();
    }

    @Override
    public void setEmail(String email) {
        txtEmail.setText(email);
    }

    @Override
    public String getPhone() {
        // Returns the field as displayed, including whatever formatting setPhone or a suggestion
        // pick applied.
        return txtPhone.getText().toString();
    }

    @Override
    public void setPhone(String phone) {
        // Formats through AppUtils before display, the same formatting the phone suggestion
        // spinners apply.
        txtPhone.setText(AppUtils.formatPhoneNumber(phone));
    }

    @Override
    public String getAppointment() {
        return txtAppointmentTime.getText().toString();
    }


    /**
     * Lets the static picker fragments read and write the appointment field without holding the
     * activity; the activity's implementation is the appointmnetDateTime field below.
     */
    interface AppointmnetDateTime{
        String getTime();
        void setTime(String dateTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_v2);
        ButterKnife.bind(this);

        // Registers the callback before any picker can open; the static fields keep it for
        // fragments the system recreates, and onDestroy clears it.
        TimePickerFragment.setAppointmnetDateTime(appointmnetDateTime);
        DatePickerFragment.setAppointmnetDateTime(appointmnetDateTime);

        initBasicView();

        // Requires the intent to carry extras; the chat ID keys the presenter to one conversation.
        chatID = getIntent().getExtras().getString("chatID");

        Log.d(TAG, "ChatID: "+chatID);

        presenter = new LeadPresenter(this, chatID);
        // Runs after the views are bound and listeners attached, so anything the presenter pushes
        // into the view lands on ready widgets.
        presenter.init();

        scrollView = (ScrollView) findViewById(R.id.scroll_view_v2);

        // Posted so it runs after the first layout pass, when the scroll view knows its content
        // height and can jump to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void initBasicView(){

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed on the line above, which is why it is
        // used without a null check.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        tabSetup();

        // Each watched field asks the presenter to recompute the lead type on every text change.
        txtEmail.addTextChangedListener(emailTextChangeWatcher);
        txtPhone.addTextChangedListener(phoneTextChangeWatcher);
        txtPhone2.addTextChangedListener(phoneTextChangeWatcher);
        // The appointment field shares the email watcher; both watchers make the same presenter
        // call.
        txtAppointmentTime.addTextChangedListener(emailTextChangeWatcher);

        txtAppointmentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens both dialogs at once; the date picker writes only the date and the time
                // picker then keeps that date part and appends the time.
                showTimePDialog(view);
                showDatePDialog(view);
            }
        });

        //load spinner items from array resources
        String dir[] = getResources().getStringArray(R.array.lead_department);
        String category[] = getResources().getStringArray(R.array.lead_category);
        String state[] = getResources().getStringArray(R.array.vehicle_state);
        String odo[] = getResources().getStringArray(R.array.vehicle_odo);
        String interestIn[] = getResources().getStringArray(R.array.interested_in);
        String payment[] = getResources().getStringArray(R.array.payment_method);

        //pass the dynamic array data to the spinner
        ddlLeadDepartment.setItems(dir);
        ddlLeadCategory.setItems(category);
        ddlVehicleState.setItems(state);
        ddlVehicleOdo.setItems(odo);
        ddlInterestedIn.setItems(interestIn);
        ddlPaymentType.setItems(payment);


        // Spinner item text is passed as-is, so the presenter matches on the displayed strings
        // from the category array.
        ddlLeadCategory.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int position, long id, Object item) {
                presenter.leadCategoryChanged(item.toString());
            }
        });

        ddlPaymentType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int position, long id, Object item) {
                // Clears any earlier down payment before the presenter reacts to the new payment
                // type.
                txtDownPayment.setText("");
                presenter.paymentTypeChanged(item.toString());
            }
        });

        ddlVehicleState.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int position, long id, Object item) {
                // Compares in lower case against the spinner's placeholder entry; choosing it
                // locks the six vehicle fields again, and any real choice unlocks them.
                if (item.toString().toLowerCase().equals("select new/used")){
                    disableVIInputs();
                }else {
                    enableVIInputs();
                }
            }
        });


        suggestion_email.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                txtEmail.setText(item.toString());
            }
        });

        suggestion_phone.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Phone suggestions go through the same formatter as setPhone, so picked and
                // loaded numbers look alike.
                txtPhone.setText(AppUtils.formatPhoneNumber(item.toString()));
            }
        });

        suggestion_phone2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                txtPhone2.setText(AppUtils.formatPhoneNumber(item.toString()));
            }
        });


        // Sets the starting state: vehicle details stay locked until a new/used choice is made,
        // and the down payment stays hidden until the presenter enables it.
        disableVIInputs();
        disablePaymentMethod();
    }

    /**
     * Touches only the vehicle-of-interest text fields; the state spinner itself stays usable so
     * the user can unlock them.
     */
    private void disableVIInputs(){
        txtVehicleMake.setEnabled(false);
        txtVehicleModel.setEnabled(false);
        txtVehicleYear.setEnabled(false);
        txtVehicleType.setEnabled(false);
        txtVehicleVin.setEnabled(false);
        txtVehicleStock.setEnabled(false);
    }

    private void enableVIInputs(){
        txtVehicleMake.setEnabled(true);
        txtVehicleModel.setEnabled(true);
        txtVehicleYear.setEnabled(true);
        txtVehicleType.setEnabled(true);
        txtVehicleVin.setEnabled(true);
        txtVehicleStock.setEnabled(true);
    }


    /**
     * setup must run before addTab because the TabHost is found by ID rather than hosted by a
     * TabActivity.
     */
    private void tabSetup(){
        host = (TabHost)findViewById(R.id.tab_host);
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

        // Restyles each tab title after all three tabs exist, turning off all-caps and centring
        // bold text.
        int tabCount = host.getTabWidget().getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tb = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tb.setAllCaps(false);
            tb.setTypeface(null, Typeface.BOLD);
            tb.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

    }

    /**
     * Locks every input including the suggestion spinners, unlike disableVIInputs, which only
     * covers the vehicle fields.
     */
    @Override
    public void disableAllInput(){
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
    }

    private void displayLeadSubmitStatus(){
        Toast.makeText(LeadV2Activity.this, "Lead already submitted for this chat", Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadLeadInfo(LeadInfo_V2 leadInfo_v2) {
        txtVisitorName.setText(leadInfo_v2.VisitorName);
    }

    @Override
    public void setSubscriberData(ArrayList<String> subscribers) {
        // An empty list leaves the spinner's current items in place rather than clearing them.
        if (subscribers.size() > 0) {
            ddlLeadSubscriber.setItems(subscribers);
        }
    }

    @Override
    public void setDefaultSubscriber(String subscriberName) {
        // Finds the index of the first exact match; for items A, B, C and name B the loop stops
        // with i at 1, and with no match i ends equal to the size, so nothing is selected.
        List<String> subscribers = ddlLeadSubscriber.getItems();
        if (subscribers.size() > 0) {
            int i = 0;
            for (String s : subscribers) {
                if (s.equals(subscriberName)) {
                    break;
                }
                i++;
            }
            if (i < subscribers.size()) {
                ddlLeadSubscriber.setSelectedIndex(i);
            }
        }
    }

    @Override
    public void loadEmailSuggestion(ArrayList<String> emails) {
        // Empty lists are ignored, keeping earlier suggestions.
        if (emails.size() > 0) {
            suggestion_email.setItems(emails);
        }
    }

    @Override
    public void loadPhoneSuggestion(ArrayList<String> phones) {
        if (phones.size() > 0) {
            // The same phone list feeds both phone suggestion spinners.
            suggestion_phone.setItems(phones);
            suggestion_phone2.setItems(phones);
        }
    }

    @Override
    public void showSubjectError() {
        showMessage("Please enter subject");
    }

    @Override
    public void showEmailPhoneError() {
        showMessage("Please enter email/phone");
    }

    @Override
    public void showPhoneInvalidError() {
        showMessage("Please enter valid phone number");
    }

    @Override
    public void showEmailInvalidError() {
        showMessage("Please enter valid email");
    }

    /**
     * Yes records the email confirmation on the presenter and submits again; No dismisses and
     * calls resetConfirm. The phone and previous-lead dialogs below follow the same pattern with
     * their own confirm setters.
     */
    @Override
    public void showWarningEmailID() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Submit Lead");
        builder.setMessage("Email Warning");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                presenter.setEmailConfirmed(true);
                presenter.submitLead();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                presenter.resetConfirm();
            }
        });
        builder.show();
    }

    @Override
    public void showWarningPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Submit Lead");
        builder.setMessage("Phone warning");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                presenter.setPhoneConfirmed(true);
                presenter.submitLead();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                presenter.resetConfirm();
            }
        });
        builder.show();
    }

    /**
     * Shows the presenter's message text as given, unlike the two fixed-message warnings above.
     */
    @Override
    public void confirmPreviousLeadInfo(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Submit Lead");
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                presenter.setPreviousLeadConfirmed(true);
                presenter.submitLead();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                presenter.resetConfirm();
            }
        });
        builder.show();
    }

    @Override
    public void showLoader(String msg) {
        // Each call creates a fresh dialog and replaces the stored reference.
        loaderDialog = new ProgressDialog(this);
        loaderDialog.setMessage(msg);
        loaderDialog.show();
    }

    @Override
    public void hideLoader() {
        // The null check covers hideLoader being called before any showLoader.
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(LeadV2Activity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /*

         CODE FOR DATE TIME PICKER

     */

    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        /**
         * Static so a fragment recreated by the framework still reaches the current activity's
         * field; onDestroy resets it to null when it belongs to the destroyed activity.
         */
        static AppointmnetDateTime appointmnetDateTime;

        public static void setAppointmnetDateTime(AppointmnetDateTime a){
            appointmnetDateTime = a;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);


            int minute = c.get(Calendar.MINUTE);


            // An empty field keeps the current time as the picker default.
            String DATE_TIME = appointmnetDateTime.getTime();
            if (!DATE_TIME.equals("")){
                String split[] = DATE_TIME.split(" ");
                if (split.length > 0) {
                    // The pattern needs both date and time; a field holding only a date fails to
                    // parse and the catch leaves the current time in place.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy HH:mm");
                    try {
                        Date selected = simpleDateFormat.parse(DATE_TIME);

                        hour = selected.getHours();
                        minute = selected.getMinutes();

                    } catch (ParseException e) {}
                }
            }



            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * This keeps only the date part of the field and appends the new time, so an earlier time
         * is replaced.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String DATE_TIME = appointmnetDateTime.getTime();
            // Keeps the text before the first space as the date and appends zero-padded hour and
            // minute, so 9 and 5 become "09:05"; if the field is empty, the result is a space
            // followed by the time.
            appointmnetDateTime.setTime(DATE_TIME.split(" ")[0] + " " + getTimeFormat(hourOfDay)
                    + ":" + getTimeFormat(minute));
        }
    }


    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Shares the same callback object as the time fragment; both setters in this class and the
         * time fragment must point to the activity's field.
         */
        static AppointmnetDateTime appointmnetDateTime;

        public static void setAppointmnetDateTime(AppointmnetDateTime a){
            appointmnetDateTime = a;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            String DATE_TIME = appointmnetDateTime.getTime();
            Log.d(TAG, "DATE_TIME: "+ DATE_TIME);

            // Only a three-part dash-separated date overrides the current-date defaults; anything
            // else keeps today's date.
            if(!DATE_TIME.equals("")){
                String split_date_time[] = DATE_TIME.split(" ");
                Log.d(TAG, "DATE: "+split_date_time[0]);

                String splits_date[] = split_date_time[0].split("-");

                if (splits_date.length == 3){
                    year = Integer.parseInt(splits_date[2]);
                    // Stored months are one-based, as written by onDateSet, while the picker wants
                    // zero-based, so 3 becomes 2; a stored 0 is kept at 0.
                    month = Integer.parseInt(splits_date[1]) == 0 ? 0 : Integer.parseInt(splits_date[1]) - 1 ;
                    day = Integer.parseInt(splits_date[0]);

                }

                Log.d(TAG, String.format("Day: %s, Month: %s, Year: %s", day, month, year));
            }

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Blocks past days in the picker, so an appointment can only be today or later.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Writes only the date and drops any time already in the field; the picker's
            // zero-based month is shifted back, so day 5 and month index 2 give "05-03-" followed
            // by the year.
            String DATE_STR = getTimeFormat(day)+"-"+getTimeFormat(month + 1)+"-"+year;
            appointmnetDateTime.setTime(DATE_STR);
        }
    }

    /**
     * Zero-pads single-digit values to two characters, for example 7 becomes "07" while 12 is
     * returned unchanged, matching the dd and HH:mm parts read back by the pickers.
     */
    private static String getTimeFormat(int time){
        String timeStr = String.valueOf(time);
        int length = timeStr.length();
        return length == 1 ? "0"+time : timeStr;
    }

    TextWatcher emailTextChangeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every character, so the lead summary tracks the field as the user types.
            presenter.showLeadType();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher phoneTextChangeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Used for both phone fields, so an edit to either one updates the lead type.
            presenter.showLeadType();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /////////////////////////// OPTIONS MENU ////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_action, menu);
        return true;
    }

    /**
     * Returns true for any item, including ones not matched by the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.lead_submit:
                // Validation and any confirmation dialogs come from the presenter, which may call
                // back into the show-warning methods before anything is submitted.
                presenter.submitLead();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Lets the user leave without a prompt after a successful submit or after confirming the
        // warning.
        if (presenter.isLeadSubmitted() || exitLead){
            super.onBackPressed();
        }else {
            confirmExitWithoutSaving();
        }
    }

    private void confirmExitWithoutSaving(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the flag first so the repeated onBackPressed call skips the warning and
                // closes the screen.
                exitLead = true;
                onBackPressed();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle("Warning");
        builder.setMessage("Leaving this screen will lost the data you entered manually.\nAre you sure you want to go back?");
        builder.show();
    }

    public void resetDateTime(View view) {
        // Clearing the text makes both pickers fall back to the current date and time on next
        // open.
        txtAppointmentTime.setText("");
    }

    public void showTimePDialog(View view) {
        DialogFragment timePicker = new LeadV2Activity.TimePickerFragment();
        // Registers the shared callback on the date fragment; since the appointment click opens
        // both dialogs, both fragments end up pointing at this activity's field.
        LeadV2Activity.DatePickerFragment.setAppointmnetDateTime(appointmnetDateTime);
        timePicker.show(getSupportFragmentManager(), "timePicker");
    }

    public void showDatePDialog(View view) {
        DialogFragment datePicker = new LeadV2Activity.DatePickerFragment();
        // The time fragment gets the same callback, keeping both static references on the current
        // activity.
        LeadV2Activity.TimePickerFragment.setAppointmnetDateTime(appointmnetDateTime);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The single bridge between the picker fragments and the appointment EditText; reads and
     * writes go straight to the field's text.
     */
    private AppointmnetDateTime appointmnetDateTime = new AppointmnetDateTime() {
        @Override
        public String getTime() {
            Log.d(TAG, "Get Time Called...");
            return txtAppointmentTime.getText().toString();
        }

        @Override
        public void setTime(String dateTime) {
            txtAppointmentTime.setText(dateTime);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears each static reference only if it still belongs to this activity, so a newer
        // instance's callback is not wiped and the destroyed activity's views are not kept
        // reachable.
        if (TimePickerFragment.appointmnetDateTime == appointmnetDateTime) {
            TimePickerFragment.setAppointmnetDateTime(null);
        }
        if (DatePickerFragment.appointmnetDateTime == appointmnetDateTime) {
            DatePickerFragment.setAppointmnetDateTime(null);
        }
    }
}
