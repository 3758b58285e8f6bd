/*
 * Drives the screen that sends a proactive SMS chat invite. init loads subscriber data from
 * storage and either fills the subscriber spinner or, when no site of any subscriber has SMS
 * enabled, shows a warning and disables every input. Each spinner choice is copied into a matching
 * EditText, and sendInvite reads the selection back from those EditTexts, not from the spinners.
 * After checks pass, names are mapped to IDs through subscriberData and the request is posted as
 * JSON through RestServices without blocking. A successful reply shows a toast and closes the
 * screen.
 */
package com.minomex.www.carchat.UI.Chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ProactiveNewSMSChatRequest;
import com.minomex.www.carchat.Models.Subscriber.Site;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.BaseActivity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProactiveChatActivity extends BaseActivity {
    private final static String TAG = NewProactiveChatActivity.class.getSimpleName();
    /**
     * Both arrays always start with the "Select" placeholder at index 0, followed by real names.
     */
    private String[] subscriberNames, siteNames;
    private SubscriberStorage subscriberStorage;

    @BindView(R.id.toolbar_layout) Toolbar mToolbar;

    /**
     * Shown only when getIsEnableForSMSInvite finds no SMS-enabled site.
     */
    @BindView(R.id.npc_txt_warning) TextView txtWarningView;

    @BindView(R.id.npc_ms_subscriber_name) MaterialSpinner ddlSubscriberName;
    @BindView(R.id.npc_ms_site_name) MaterialSpinner ddlSiteName;

    @BindView(R.id.npc_edt_name) EditText name;
    /**
     * subName and siteName mirror the current spinner choices; validation and ID lookup read these
     * fields, so they must stay in step with the spinners.
     */
    @BindView(R.id.npc_edt_sub_name) EditText subName;
    @BindView(R.id.npc_edt_site_name) EditText siteName;
    @BindView(R.id.npc_edt_visitor_phone) EditText phone;
    @BindView(R.id.npc_edt_message) EditText message;

    @BindView(R.id.npc_chk_agree_term) CheckBox chkAgreeTerm;
    @BindView(R.id.npc_txt_sms_invite_confirm) TextView txtSendInviteWarning;
    @BindView(R.id.npc_btn_send_invite) Button btnSendInvite;

    /**
     * Filled in init; only getIsEnableForSMSInvite checks it for null, and in that case every
     * input is disabled.
     */
    ArrayList<SubscriberData> subscriberData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_proactive_chat);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_proctive_sms_chat));

        //Init Storage
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);

        // Warning View
        txtWarningView.setVisibility(View.GONE);

        // The name is written into subName before loadSiteList runs because getSitesList filters
        // sites by the text of subName; the other order would build the previous subscriber's
        // sites.
        ddlSubscriberName.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                subName.setText(item.toString());
                loadSiteList();
            }
        });

        ddlSiteName.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                siteName.setText(item.toString());
            }
        });

        // Keeps the send button enabled only while the terms box is checked.
        chkAgreeTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnSendInvite.setEnabled(b);
            }
        });

        btnSendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInvite();
            }
        });

        // Runs after the listeners are attached, so the items it sets on the spinners do not
        // depend on listener order.
        init();

        // init's enabledAllInputs(true) turns the send button on, so it is turned off again here
        // until the terms box is checked.
        btnSendInvite.setEnabled(false);
    }

    /**
     * Rebuilds the site spinner for the subscriber now in subName and resets siteName to "Select".
     * Index 0 always exists because getSitesList adds the placeholder first, even when the
     * subscriber has no sites.
     */
    private void loadSiteList(){
        siteNames = getSitesList();
        ddlSiteName.setItems(siteNames);
        siteName.setText(siteNames[0]);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast. The subscriber
     * and site checks reject only the "Select" placeholder. The phone check is left to
     * AppUtils.isValidPhone.
     */
    private void sendInvite() {
        String _name = name.getText().toString().trim();
        if(_name.equals("")){
            showToastShortTime("Please enter name");
            return;
        }
        String _subname = subName.getText().toString().trim();
        if(_subname.equals("Select")){
            showToastShortTime("Please select subscriber name");
            return;
        }
        String _sitenname = siteName.getText().toString().trim();
        if(_sitenname.equals("Select")){
            showToastShortTime("Please select site name");
            return;
        }

        String _phone = phone.getText().toString().trim();
        if(!AppUtils.isValidPhone(_phone)){
            showToastShortTime("Please enter valid phone number");
            return;
        }

        String _message = message.getText().toString().trim();
        if(_message.equals("")){
            showToastShortTime("Please enter message");
            return;
        }

        // Subscriber and site IDs come back as "" when no name matches.
        ProactiveNewSMSChatRequest req = new ProactiveNewSMSChatRequest(_name, _phone, _message);
        req.SubscriberId = getSubscriberID(_subname);
        req.SiteId = getSiteID(_sitenname);
        req.OperatorUserName = CWApplication.getInstance().getUserInfo().UserInfo.Username;

        // The progress dialog is dismissed in both onResponse and onFailure.
        showProgress("Please wait...");
        sendInviteToServer(req);
    }

    /**
     * Serialises the request with Gson and sends it as the single element of args, together with
     * the app's auth token.
     */
    private void sendInviteToServer(ProactiveNewSMSChatRequest proactiveNewSMSChatRequest) {
        ArrayList<String> args = new ArrayList<>();
        Gson gson = new Gson();
        String postData = gson.toJson(proactiveNewSMSChatRequest);
        args.add(postData);
        String authToken = CWApplication.getInstance().getAuthToken();
        Log.d(TAG, "sendInviteToServer: POST DATA = " + postData);

        Call<CC24WebResponse> call = RestServices.inviteProactiveSMSChat(authToken, args);
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views and show toasts directly.
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(@NonNull Call<CC24WebResponse> call, @NonNull Response<CC24WebResponse> response) {
                dismissProgress();
                Log.d(TAG, "onResponse: " + new Gson().toJson(response.body()));
                // Success needs both an HTTP OK and a body whose StatusCode is OK. A null body or
                // any other code gives the same error toast.
                if(response.code() == StatusCode.HTTP_OK){
                    CC24WebResponse res = response.body();

                    if(res != null && res.StatusCode == StatusCode.OK){
                        showToastLongTime("Invite sent successfully");
                        onBackPressed();
                    } else {
                        showToastShortTime("Server response error");
                    }
                } else {
                    showToastShortTime("Server response error");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CC24WebResponse> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                dismissProgress();
                showToastShortTime("Unable to process your request");
            }
        });
    }

    /**
     * Matches the site name among the sites of the selected subscriber only. The
     * first match in list order wins.
     */
    private String getSiteID(String _suntName) {
        // The selected subscriber is read from subName, not passed in. If two subscribers both
        // have a site named "Main", this returns the ID from the selected subscriber.
        String _selectedSub = subName.getText().toString().trim();
        for (SubscriberData d : subscriberData) {
            if(!_selectedSub.equals(d.name)){
                continue;
            }
            for (Site s: d.sites) {
                if(s.name.equals(_suntName)){
                    return s.id;
                }
            }
        }
        // Returned when the selected subscriber has no site with that name.
        return "";
    }

    /**
     * Returns the ID of the first subscriber in list order whose name matches exactly, or "" if
     * none does; a duplicate name always resolves to the earlier entry.
     */
    private String getSubscriberID(String _subName) {
        for (SubscriberData d : subscriberData) {
            if(_subName.equals(d.name)){
                return d.id;
            }
        }
        return "";
    }

    /**
     * On the enabled path, subName starts as "Select". Unless a subscriber is literally named
     * "Select", the first site list is then just ["Select"] until a subscriber is chosen.
     */
    private void init() {
        subscriberData = subscriberStorage.getSubscriberData();
        if(getIsEnableForSMSInvite()) {
            txtWarningView.setVisibility(View.GONE);
            enabledAllInputs(true);

            subscriberNames = getSubscribersList();
            ddlSubscriberName.setItems(subscriberNames);

            subName.setText(subscriberNames[0]);

            loadSiteList();
        } else {
            txtWarningView.setVisibility(View.VISIBLE);
            enabledAllInputs(false);
        }
    }

    /**
     * Example: subscriber "A" with sites "X" and "Y" selected gives ["Select", "X", "Y"]. The loop
     * does not stop at the first match, so subscribers that share a name have their sites joined
     * together.
     */
    private String[] getSitesList() {
        ArrayList<String> sites = new ArrayList<>();
        sites.add("Select");
        for (SubscriberData d : subscriberData) {
            if(subName.getText().toString().trim().equals(d.name)){
                for(Site s : d.sites){
                    sites.add(s.name);
                }
            }
        }
        return sites.toArray(new String[0]);
    }

    /**
     * Gives the placeholder followed by every subscriber name in storage order, duplicates
     * included.
     */
    private String[] getSubscribersList() {
        ArrayList<String> subs = new ArrayList<>();
        subs.add("Select");
        for (SubscriberData d : subscriberData) {
            subs.add(d.name);
        }
        return subs.toArray(new String[0]);
    }

    /**
     * Also sets the send button, so callers that want it off after enabling must disable it again.
     */
    private void enabledAllInputs(boolean isEnabled){
        name.setEnabled(isEnabled);
        ddlSubscriberName.setEnabled(isEnabled);
        ddlSiteName.setEnabled(isEnabled);
        phone.setEnabled(isEnabled);
        message.setEnabled(isEnabled);
        chkAgreeTerm.setEnabled(isEnabled);
        btnSendInvite.setEnabled(isEnabled);
        txtSendInviteWarning.setEnabled(isEnabled);
    }

    /**
     * Returns true as soon as any site of any subscriber has SMS enabled, not only a site of the
     * selected subscriber. It returns false for null data or an empty list.
     */
    private boolean getIsEnableForSMSInvite(){
        if(subscriberData != null) {
            for (SubscriberData d : subscriberData) {
                for (Site s : d.sites) {
                    if (s.isSMSEnabled) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
