/*
 * Lets the user pick chat search filters, brings back the filters used last time, and runs a chat
 * search against the server. onCreate loads the dropdown lists from subscriber storage and binds
 * their adapters. It then requests the operator list and applies the saved criteria, and only
 * after that attaches the subscriber text watcher. Changing the subscriber reloads sites from
 * local storage and operators from the server. On search, the form is saved as a SearchCriteria
 * and sent as a ChatSearchParam; results go to the storage manager, and ChatSearchResultActivity
 * opens when there are any.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Gson.GsonBuilder;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models._Enum._ChatStatusType;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.BaseActivity;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own OnCheckedChangeListener only for the three chat-type toggles, so they
 * act as a single-choice group; the two radio buttons get separate listeners in onCreate.
 */
public class ChatSearchActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    //region Private Static Variable
    private static final String TAG = ChatSearchActivity.class.getSimpleName();
    //SharedPreference
    private static final String SEARCH_CRITERIA_STORE_KEY = AppConfig.appCategory + "_Search_Criteria_store_key";
    //region
    private static long OneDayMillis = 24l * 60l * 60l * 1000l;
    /**
     * OneDayMillis is 24*60*60*1000 = 86,400,000 ms, so three days is 259,200,000 ms and seven
     * days is 604,800,000 ms.
     */
    private static long ThreeDaysMillis = 3l * OneDayMillis;
    private static long SevenDaysMillis = 7l * OneDayMillis;
    //endregion

    //region private Constant values
    //DDL Date range value.
    private static final String LAST_24_HOURS = "Last 24 hours";
    /**
     * These texts must equal the entries built in loadDDLData and the SearchCriteria default,
     * because onSearchClick picks the start date by equals against them; any other text falls
     * through to seven days.
     */
    private static final String LAST_3_DAYS = "Last 3 days";
    private static final String LAST_7_DAYS = "Last 7 days";
    //region SharedPref name and request param keys
    private static final String SHARED_PREF = "cc24_shared_pref";
    private static final String CHAT_STATUS = "Chatstatus";
    private static final String CHAT_MODE = "ChatMode";
    private static final String START_DATE = "StartDate";
    private static final String END_DATE = "EndDate";
    private static final String SUBSCRIBER_ID = "SubscriberId";
    private static final String SITE_ID = "siteId";
    private static final String OPERATOR_USER_NAME = "OperatorUserName";
    //endregion
    //endregion

    //region private fields
    private String[] arrDateRange;
    /**
     * These arrays back the dropdown adapters; arrSiteName and arrOperatorName are replaced when
     * the subscriber changes or an operator reply arrives.
     */
    private String[] arrSubscriberName;
    private String[] arrSiteName;
    private String[] arrOperatorName;
    //region Data Storage
    SubscriberStorage subscriberStorage;
    /**
     * Holds the operators parsed from the latest successful operator reply; populateOperators
     * builds the dropdown entries from it.
     */
    private ArrayList<OperatorData> operators;
    //endregion

    private ArrayAdapter<String> dataAdapter1;
    private ArrayAdapter<String> dataAdapterSubscriber;
    //endregion

    //region View Binding
    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    @BindView(R.id.acs_rb_group_chat_coverage)
    RadioGroup rbGroupChatCoverage;
    @BindView(R.id.acs_rb_missed_chat) RadioButton rbMissedChat;
    @BindView(R.id.acs_rb_completed_chat)
    RadioButton rbCompletedChat;
    @BindView(R.id.acs_toggle_web) ToggleButton tbWeb;
    @BindView(R.id.acs_toggle_sms) ToggleButton tbSMS;
    @BindView(R.id.acs_toggle_facebook) ToggleButton tbFacebook;
    @BindView(R.id.acs_ddl_date_range)
    MaterialBetterSpinner ddlDateRange;
    @BindView(R.id.acs_ddl_sub_name)
    MaterialBetterSpinner ddlSubscriberName;
    @BindView(R.id.acs_ddl_site_name)
    MaterialBetterSpinner ddlSiteName;
    @BindView(R.id.acs_ddl_operator_name)
    MaterialBetterSpinner ddlOperatorName;
    @BindView(R.id.acs_btn_search) Button btnApplySearch;
    //endregion

    //region Live Code
    private TextWatcher onSubscriberChange = new TextWatcher() {
        // Only afterTextChanged does anything, reloading sites and operators for the subscriber
        // name now shown.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onSubscriberNameRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_search);

        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_chat_basic_search);


        // The storage must be fetched before loadDDLData, which reads subscriber and site names
        // from it.
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        //Build Data for DropDown List
        loadDDLData();
        // The toggle listeners are attached before populateSearchStoredData, so restoring the
        // saved chat type also runs onCheckedChanged.
        tbWeb.setOnCheckedChangeListener(this);
        tbSMS.setOnCheckedChangeListener(this);
        tbFacebook.setOnCheckedChangeListener(this);

        // Creating adapter for spinner
        dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arrDateRange);
        // Adapters wrap the arrays filled by loadDDLData just above; the site and operator
        // adapters are rebuilt later when those lists change.
        dataAdapterSubscriber = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, arrSubscriberName);
        ArrayAdapter<String> adapterSiteName = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, arrSiteName);
        ArrayAdapter<String> adapterOperatorName = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, arrOperatorName);

        ddlDateRange.setAdapter(dataAdapter1);
        ddlSubscriberName.setAdapter(dataAdapterSubscriber);
        ddlSiteName.setAdapter(adapterSiteName);
        ddlOperatorName.setAdapter(adapterOperatorName);
        // These starting texts are shown only until populateSearchStoredData overwrites them with
        // the saved values at the end of onCreate.
        ddlDateRange.setText(LAST_24_HOURS);
        ddlSubscriberName.setText("All");
        ddlSiteName.setText("All");
        ddlOperatorName.setText(arrOperatorName[0]);

        btnApplySearch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSearchClick();
                    }
                }
        );

        // The operator list loads for the logged-in user's subscriber. When the reply arrives,
        // populateOperators keeps the operator restored below if the list has it, else "All".
        changeOperatorsList(CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId);

        SearchCriteria searchCriteria = getSearchCriteria();
        Log.d(TAG, "onCreate: Chat Search Criteria: " + new Gson().toJson(searchCriteria));

        // Both radio listeners are attached before populateSearchStoredData, so restoring the
        // saved category also sets the operator dropdown's visibility.
        rbCompletedChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                displayOperatorList();
            }
        });

        rbMissedChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                displayOperatorList();
            }
        });

        populateSearchStoredData(searchCriteria);


    }

    private void displayOperatorList() {
        // The operator filter is shown only for completed chats; for missed chats it is hidden,
        // and onSearchClick saves "All" as the operator.
        Boolean isCompletedChat = rbCompletedChat.isChecked();

        ddlOperatorName.setVisibility(isCompletedChat ? View.VISIBLE : View.GONE);
    }

    private void populateSearchStoredData(SearchCriteria searchCriteria) {

        //Complete Chat
        if (searchCriteria.chatCategory.equals("Completed Chat")) {
            // Any saved category other than "Completed Chat" restores as missed, with the operator
            // dropdown hidden and reset to its first entry.
            rbCompletedChat.setChecked(true);
        } else {
            rbMissedChat.setChecked(true);
            ddlOperatorName.setVisibility(View.GONE);
            ddlOperatorName.setSelection(0);
        }

        //Chat Type
        uncheckedAll();
        // All toggles are cleared first and then exactly one is checked; a saved chatType other
        // than WEB or SMS, such as FACEBOOK, restores as Facebook.
        if (searchCriteria.chatType.equals("WEB")) {
            tbWeb.setChecked(true);
        } else if (searchCriteria.chatType.equals("SMS")) {
            tbSMS.setChecked(true);
        } else {
            tbFacebook.setChecked(true);
        }

        //Date Range
        ddlDateRange.setText(searchCriteria.dateRange);

        //Subscriber
        ddlSubscriberName.setText(searchCriteria.subscriberName);
        //Site
        ddlSiteName.setText(searchCriteria.siteName);
        //Operator
        ddlOperatorName.setText(searchCriteria.operatorName);

        // The watcher is attached only after the saved subscriber, site and operator texts are
        // set. Attaching it earlier would make the restored subscriber reload the sites and reset
        // the restored site to the first entry of the list. Texts are set directly, so a saved
        // name shows, and is searched as typed, even if the current list lacks it.
        ddlSubscriberName.addTextChangedListener(onSubscriberChange);
    }

    //endregion

    //region Search Criteria
    private class SearchCriteria {
        /**
         * This object is saved to preferences as JSON, so the field names are the stored keys;
         * renaming one makes earlier saved data load without that value. The no-arg defaults apply
         * on first run and are the base that onSearchClick fills in.
         */
        public SearchCriteria() {
            chatCategory = "Completed Chat";
            chatType = "WEB";
            dateRange = "Last 24 hours";
            subscriberName = "All";
            siteName = "All";
            operatorName = "All";
        }
        public SearchCriteria(String chatCategory, String chatType, String dateRange, String subscriberName, String siteName, String operatorName) {
            this.chatCategory = chatCategory;
            this.chatType = chatType;
            this.dateRange = dateRange;
            this.subscriberName = subscriberName;
            this.siteName = siteName;
            this.operatorName = operatorName;
        }
        public String chatCategory;
        public String chatType;
        public String dateRange;
        public String subscriberName;
        public String siteName;
        public String operatorName;
    }
    private SearchCriteria getSearchCriteria() {
        // When nothing has been saved yet, the fallback is the JSON of a fresh SearchCriteria, so
        // the parsed result carries the defaults.
        SharedPreferences pref = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        Gson gson = new Gson();
        String searchCriteriaStorage = pref.getString(SEARCH_CRITERIA_STORE_KEY, gson.toJson(new SearchCriteria()));
        return gson.fromJson(searchCriteriaStorage, SearchCriteria.class);
    }
    private void setSearchCriteria(SearchCriteria searchCriteria) {
        SharedPreferences prefs = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        Gson gson = new Gson();
        // apply() commits the edit to memory at once and writes it to disk in the background.
        prefs.edit().putString(SEARCH_CRITERIA_STORE_KEY, gson.toJson(searchCriteria)).apply();
    }
    //endregion

    //region Subscribers
    private void onSubscriberNameRefresh() {
        String subscriberName = ddlSubscriberName.getText().toString();

        // Choosing "All" leaves the site and operator lists as they are; any other name is mapped
        // to an id through storage, and both lists are reloaded for that subscriber.
        if( !subscriberName.equals("All")) {
            String subscriberId = ChatUtils.getSubscriberID(subscriberName, subscriberStorage);

            changeSites(subscriberId);
            changeOperatorsList(subscriberId);
        }
    }
    //endregion

    //region Operators
    private void changeOperatorsList(final String subscriberId) {

        // The auth token goes with the request, and the reply arrives later on the callback, which
        // updates the operator dropdown.
        String authToken = CWApplication.getInstance().getAuthToken();
        Call<CC24WebResponse> call = RestServices.getOpratorsList(authToken, subscriberId);

        // The progress dialog is shown before enqueueing, and both callbacks dismiss it first.
        showProgress("Please wait...");

        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                dismissProgress();

                Log.d(TAG, "onResponse: operators: " + new Gson().toJson(response.body()));
                int code = response.code();
                CC24WebResponse body = response.body();

                // A non-200 code or an empty body shows "Network error"; a database error or any
                // other status code shows a toast; in each case the current operator list stays.
                if( code == StatusCode.HTTP_OK && body != null) {
                    String data;

                    switch (body.StatusCode) {
                        case StatusCode.OK:
                            data = body.Data;

                            Gson gson = new Gson();

                            // The TypeToken keeps the ArrayList<OperatorData> element type so Gson
                            // builds OperatorData objects from the Data JSON array.
                            Type userType = new TypeToken<ArrayList<OperatorData>>(){}.getType();

                            operators = gson.fromJson(data, userType);
                            Log.d(TAG, "onResponse: operators: " + data);
                            populateOperators();
                            break;
                        case StatusCode.DATABASE_ERROR:
                            showToastShortTime("Database error");
                            break;
                        default:
                            showToastShortTime("Connection error");
                            break;
                    }
                } else {
                    showToastShortTime("Network error");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: operators: " + new Gson().toJson(t));
                dismissProgress();
                showToastShortTime("Network error");
            }
        });
    }
    /**
     * "All" is always put at index 0, so the first entry is the no-filter choice. The shown
     * operator stays when the new list has it.
     */
    private void populateOperators() {
        // The shown operator is read before the adapter is replaced so it can be kept afterwards.
        String operatorName = ddlOperatorName.getText().toString();

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("All");
        for(OperatorData operatorData : operators) {
            arrayList.add(operatorData.DisplayName);
        }

        arrOperatorName = arrayList.toArray(new String[0]);
        ArrayAdapter<String> adapterOperatorName = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, arrOperatorName);

        ddlOperatorName.setAdapter(adapterOperatorName);
        // Example: if "X" is shown and the new list is ["All", "X", "Y"], "X" stays; if the new
        // list lacks "X", the text becomes "All".
        ddlOperatorName.setText(arrayList.contains(operatorName) ? operatorName : arrOperatorName[0]);
    }
    //endregion

    //region Sites
    private void changeSites(String subscriberId) {
        //get Site List from storage
        arrSiteName = ChatUtils.getSiteList(subscriberId, subscriberStorage);

        // The site list comes from local storage, with no server request, and the shown site is
        // reset to the first entry of the new list, dropping the earlier choice.
        ArrayAdapter<String> adapterSiteName = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arrSiteName);
        ddlSiteName.setAdapter(adapterSiteName);
        ddlSiteName.setText(arrSiteName[0]);
    }
    //endregion

    //region Date Range
    private void loadDDLData() {
        // These three strings are the same values as the LAST_* constants that onSearchClick
        // compares against.
        arrDateRange = new String[] {"Last 24 hours", "Last 3 days", "Last 7 days"};
        arrSubscriberName = ChatUtils.getAllSubscriberName(subscriberStorage);
        arrSiteName = ChatUtils.getAllSiteName(subscriberStorage);
        // The operator names come from ChatUtils until the first operator reply replaces them
        // through populateOperators.
        arrOperatorName = ChatUtils.getAllOperatorsName();
    }
    //endregion

    //region On Search
    private void onSearchClick() {
        // The search starts from the defaults, and each field is overwritten below from the form.
        SearchCriteria searchCriteria = new SearchCriteria();

        //check if at least one checked
        boolean isChecked = tbWeb.isChecked() || tbSMS.isChecked() || tbFacebook.isChecked();

        // If the user unchecks the only checked toggle, none is checked; the search then stops
        // here, and nothing is saved or sent.
        if( !isChecked ) {
            showToastShortTime("Please check chat type");
            return;
        }

        long currentTime = System.currentTimeMillis();
        String sDateRange = ddlDateRange.getText().toString();
        searchCriteria.dateRange = sDateRange;
        Date startDate;
        // Example: with currentTime = 1,000,000,000,000 and "Last 3 days", the start is
        // 1,000,000,000,000 − 259,200,000 = 999,740,800,000.
        if( LAST_24_HOURS.equals(sDateRange)) {
            startDate = new Date(currentTime - OneDayMillis);
        } else if(LAST_3_DAYS.equals(sDateRange)) {
            startDate = new Date(currentTime - ThreeDaysMillis);
        } else { //sevendays
            startDate = new Date(currentTime - SevenDaysMillis);
        }
        // The end is one day past now, e.g. 1,000,000,000,000 + 86,400,000 = 1,000,086,400,000.
        Date endDate = new Date(currentTime + 1l * 24l * 60l * 60l * 1000l);

        String operatorName = ddlOperatorName.getText().toString();
        searchCriteria.operatorName = operatorName;
        String sOperatorName = null;
        // For operator, subscriber and site alike, "All" leaves the request value null for no
        // filter; any other name is mapped through ChatUtils or storage.
        if( ! operatorName.equals("All") ) {
            sOperatorName = ChatUtils.getOperatorName(operatorName);
        }

        String subscriberName = ddlSubscriberName.getText().toString();
        searchCriteria.subscriberName = subscriberName;
        String subscriberId = null;
        if( !subscriberName.equals("All") ) {
            subscriberId = ChatUtils.getSubscriberID(subscriberName, subscriberStorage);
        }

        String siteName = ddlSiteName.getText().toString();
        searchCriteria.siteName = siteName;
        String siteId = null;
        if( !siteName.equals("All") ) {
            siteId = ChatUtils.getSiteID(siteName, subscriberStorage);
        }

        _ChatStatusType chatStatus;
        if( rbMissedChat.isChecked()) {
            chatStatus = _ChatStatusType.Missed;
            searchCriteria.chatCategory = "Missed Chat";
            // A missed-chat search saves the operator as "All", so the hidden operator dropdown
            // restores with no filter.
            searchCriteria.operatorName = "All";
        } else {
            chatStatus = _ChatStatusType.Completed;
            searchCriteria.chatCategory = "Completed Chat";
        }

        // The SignalR starting value only holds if no toggle is checked, which the check above
        // already rules out; the web chat type maps to SignalR too.
        _VisitorConnection chatMode = _VisitorConnection.SignalR;

        if (tbWeb.isChecked()) {
            searchCriteria.chatType = "WEB";
            chatMode = _VisitorConnection.SignalR;
        } else if(tbSMS.isChecked()) {
            searchCriteria.chatType = "SMS";
            chatMode = _VisitorConnection.SMS;
        } else if(tbFacebook.isChecked()) {
            searchCriteria.chatType = "FACEBOOK";
            chatMode = _VisitorConnection.Facebook;
        }

        // The criteria are saved before the request, so they are remembered even if the search
        // fails.
        setSearchCriteria(searchCriteria);
        final ChatSearchParam chatSearchParam = new ChatSearchParam();
        chatSearchParam.Chatstatus = chatStatus;
        chatSearchParam.ChatMode = chatMode;
        // Dates are sent as "/Date(<epoch ms>-0400)/" with that offset text fixed, e.g.
        // "/Date(999740800000-0400)/".
        chatSearchParam.StartDate = "/Date(" + startDate.getTime() + "-0400)/";
        chatSearchParam.EndDate = "/Date(" + endDate.getTime() + "-0400)/";
        chatSearchParam.SubscriberId = subscriberId;
        chatSearchParam.siteId = siteId;
        chatSearchParam.OperatorUserName = sOperatorName;
        String authToken = CWApplication.getInstance().getAuthToken();
        Call<CC24WebResponse> chatSearchCall = RestServices.chatSearchRequest(authToken, chatSearchParam);

        Log.d(TAG, "onSearchClick: param = " + new Gson().toJson(chatSearchParam));
        showProgress("Please wait...");
        chatSearchCall.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                dismissProgress();
                Log.d(TAG, "onResponse: " + new Gson().toJson(response.body()));
                // Only a 200 reply reads the body's StatusCode; any other HTTP code or a failure
                // shows the server-error toast.
                if( response.code() == StatusCode.HTTP_OK ) {
                    int errorCode = response.body().StatusCode;

                    if( errorCode == StatusCode.OK) {
                        String data = response.body().Data;

                        // A status of OK with null or empty Data shows no toast, stores nothing
                        // and stays on this screen.
                        if( data != null && !data.equals("")) {


                            Gson gson = GsonBuilder.getBuilder("yyyy-MM-dd'T'HH:mm:ss");

                            Type userType = new TypeToken<ArrayList<ChatSearchResultData>>(){}.getType();

                            ArrayList<ChatSearchResultData> chatSearchResults = gson.fromJson(data, userType);

                            CWApplication.getInstance().getStorageManager().storeChatSearchData(chatSearchResults);

                            // Only a non-empty result list opens the results screen; an empty one
                            // shows "No search record found".
                            if( chatSearchResults.size() > 0 ) {

                                CWApplication.getInstance().getStorageManager().storeChatSearchData(chatSearchResults);

                                // Switching to next Activity
                                Intent nextActivity = new Intent(getApplicationContext(), ChatSearchResultActivity.class);
                                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    // clears activities above the target if it is already running
                                startActivity(nextActivity);
                            } else {
                                showToastShortTime("No search record found");
                            }
                        }
                    } else if (errorCode == StatusCode.DATABASE_ERROR) {
                        showToastShortTime("Database error");
                    } else if (errorCode == StatusCode.NO_RECORD_FOUND) {
                        // For no record found, an empty list is stored so that the stored results
                        // of an earlier search are replaced.
                        ArrayList<ChatSearchResultData> chatSearchResults = new ArrayList<>();
                        CWApplication.getInstance().getStorageManager().storeChatSearchData(chatSearchResults);
                        showToastShortTime("No search record found");
                    } else {
                        showToastShortTime("Unable to fetch data");
                    }
                } else {
                    showToastShortTime("Server response error. Please try again later.");
                }

            }


            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                dismissProgress();
                Log.d(TAG, "onFailure: " + new Gson().toJson(t));
                showToastShortTime("Server response error. Please try again later.");
            }
        });


    }
    //endregion

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are inflated; returning true still lets the menu be shown.
        return true;
    }

    /**
     * The home item is the up arrow enabled in onCreate and acts as back; every item is reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * This only delegates to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //region Radio Button group handler
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is cleared, then only the one just checked is checked again. If the event
        // was an uncheck, all three stay off, and onSearchClick then refuses to search.
        uncheckedAll();

        if(isChecked) {
            switch (buttonView.getId()) {
                case R.id.acs_toggle_web: tbWeb.setChecked(true); break;
                case R.id.acs_toggle_sms: tbSMS.setChecked(true); break;
                case R.id.acs_toggle_facebook: tbFacebook.setChecked(true); break;
            }
        }
    }

    /**
     * Each setChecked that changes a toggle's state runs onCheckedChanged again for that toggle.
     */
    private void uncheckedAll() {
        tbWeb.setChecked(false);
        tbSMS.setChecked(false);
        tbFacebook.setChecked(false);
    }

    //endregion

}
