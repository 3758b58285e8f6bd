/*
 * Screen where the user turns auto translation on or off for one chat and picks the operator's or
 * the visitor's language from a searchable list. The chat id comes from the launching intent or
 * from saved state. The stored ongoing-chat record for that id sets the switch's starting state
 * and the selected languages. Toggling the switch or tapping a row sends a REST call: on success
 * the in-memory record changes and a toast appears, and a failed toggle flips the switch back.
 * While started, EventBus messages are passed to ViewOperation.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.Adapters.AdapterModel.TranslateItems;
import com.minomex.www.carchat.Adapters.TranslateLanguageAdapter;
import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;
import com.minomex.www.carchat.Models._Enum._UserType;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TranslateActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    @BindView(R.id.enable_translation_switch)
    Switch enableTrans;

    @BindView(R.id.list_all_language)
    ListView transListView;

    @BindView(R.id.language_search_input_text)
    EditText searchText;

    @BindView(R.id.at_radio_group)
    RadioGroup rbGroupUser;

    @BindView(R.id.at_operator_language)
    RadioButton rbOperatorLanguage;

    @BindView(R.id.at_visitor_language)
    RadioButton rbVisitorLanguage;

    /**
     * Rows rebuilt by populateLanguage; the adapter gets this list at construction and again as
     * its unfiltered source through updateOriginal.
     */
    private ArrayList<TranslateItems> data;
    private TranslateLanguageAdapter adapter;
    /**
     * Empty until loadBundleData fills it; it keys the storage lookup, the stored write and every
     * REST call.
     */
    private String chatID = "";
    /**
     * Null when storage has no record for chatID; then the switch starts off and populateLanguage
     * leaves the list empty.
     */
    private OnGoingChatData onGoingChatData;
    private ChatStorageHelper chatStorageHelper;
    private ViewOperation viewOperation;


    /**
     * Refilters the list on every keystroke; only onTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            filterLanguage(charSequence.toString());
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            String text;
            // Maps the switch state to the verb used in toasts, e.g. checked gives "enable", which
            // the success toast turns into "Auto translation is enabled."
            if (b) {
                text = "enable";
            } else {
                text = "disable";
            }
            enableAutoTranslation(text, b);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        viewOperation = new ViewOperation(this);
        ButterKnife.bind(this);
        initView();
        // The helper must exist before the record lookup below.
        chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        // Must run before the lookup on the next line, since chatID is the key.
        loadBundleData(savedInstanceState);
        onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        boolean translationEnabled = false;
        if (onGoingChatData != null) {
            translationEnabled = onGoingChatData.startChatResponse.isTranslationEnabled;
        }
        // Set before the change listener is attached further down, so this initial state does not
        // send a request.
        enableTrans.setChecked(translationEnabled);
        // OnItemClickListener on Langauge Item in list.
        data = new ArrayList<>();
        // The adapter must exist before populateLanguage runs, because that method fills data and
        // refreshes the adapter.
        adapter = new TranslateLanguageAdapter(this, data);
        transListView.setAdapter(adapter);
        transListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position goes to setLanguage, which reads that row from data.
                setLanguage(i);
            }
        });
        enableTrans.setOnCheckedChangeListener(checkedChangeListener);

        // Initial fill uses the operator side; setLanguage later chooses the side from which radio
        // button is checked.
        populateLanguage(_UserType.Operator);

    }

    private void initView() {
        //bind Toolbar
        setSupportActionBar(mToolbar);
        //ActionBar
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.title_translate));

        // Only the operator button has a listener: when it becomes checked the operator languages
        // are shown, and whenever it becomes unchecked the visitor languages are shown.
        rbOperatorLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked) {
                   populateLanguage(_UserType.Operator);
                }
                else {
                     populateLanguage(_UserType.Visitor);
                }
            }
        });
        searchText.addTextChangedListener(textWatcher);
    }


    private void filterLanguage(String language){
        adapter.filter(language);

    }

    /**
     * Sends the new switch state to the server; event is only used to build the toast text.
     */
    private void enableAutoTranslation(final String event, final boolean enabled) {
        String authToken = CWApplication.getInstance().getAuthToken();
        Call<CC24WebResponse> call = RestServices.setTranslationState(authToken, chatID, enabled);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse cc24WebResponse = response.body();
                // Success needs both a parsed body and an OK status, and only then is the stored
                // chat record updated.
                if (cc24WebResponse != null && cc24WebResponse.getStatusCode() == StatusCode.OK) {
                    if (onGoingChatData != null) {
                        onGoingChatData.startChatResponse.isTranslationEnabled = enabled;
                        chatStorageHelper.storeOngoingChat(chatID, onGoingChatData);
                    }
                    // event plus "d" gives "enabled" or "disabled".
                    showMessage("Auto translation is " + event + "d.");
                } else {
                    showMessage("Unable to " + event + " auto translation");
                    // Puts the switch back to where it was before the tap.
                    restoreCheck(!enabled);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                showMessage("Unable to " + event + " auto translation");
                restoreCheck(!enabled);
            }
        });

    }

    /**
     * The listener is detached while the switch is set, so the revert does not call
     * enableAutoTranslation and send another request; it is reattached right after.
     */
    private void restoreCheck(boolean b){
        enableTrans.setOnCheckedChangeListener(null);
        enableTrans.setChecked(b);
        enableTrans.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Marks the given side's current language as selected and lists every other language
     * unselected.
     */
    private void populateLanguage(_UserType userType){
        if (onGoingChatData == null) {
            return;
        }
        int languageIndex = 0;
       if (userType == _UserType.Operator) {
           String operatorLanguage = onGoingChatData.startChatResponse.operatorLanguage;
           // An empty stored name falls back to "English"; Enum.valueOf throws
           // IllegalArgumentException for any name that is not an exact constant name.
           if (operatorLanguage.equals("")) {
               operatorLanguage = "English";
           }
           languageIndex = Enum.valueOf(_TranslationLanguage.class, operatorLanguage).getValue();
        } else if (userType == _UserType.Visitor) {
           String visitorLanguage = onGoingChatData.startChatResponse.visitorLanguage;
           if (visitorLanguage.equals("")) {
               visitorLanguage = "English";
           }
           languageIndex = Enum.valueOf(_TranslationLanguage.class, visitorLanguage).getValue();
        }
        data.clear();
        // Every constant except None becomes a row; only the one whose value equals languageIndex
        // is flagged true.
        for (_TranslationLanguage language : _TranslationLanguage.values()) {
            if (language != _TranslationLanguage.None) {
                if (language.getValue() == languageIndex) {
                    data.add(new TranslateItems(true, language.getValue(), language.getDescription()));
                } else {
                    data.add(new TranslateItems(false, language.getValue(), language.getDescription()));
                }
            }
        }
        adapter.updateOriginal(data);
        // Reapplies the current search text so a rebuilt list stays filtered the way the user left
        // it.
        adapter.filter(searchText.getText().toString());
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server to set the tapped language for the side chosen by the radio buttons, with a
     * blocking dialog shown until the reply.
     */
    private void setLanguage(int position){
        TranslateItems items = data.get(position);
        // The row's value is used as an index into values(), so lang is the name of the constant
        // at that position; on success it becomes the side's stored language name.
        final String lang = _TranslationLanguage.values()[items.value].toString();
        String authToken = CWApplication.getInstance().getAuthToken();
        final _UserType selectedUser;
        if (rbOperatorLanguage.isChecked()) {
            selectedUser = _UserType.Operator;
        }
        else {
            selectedUser = _UserType.Visitor;
        }
        Call<CC24WebResponse> call = RestServices.changeLanguage(authToken, chatID, selectedUser.getValue(), items.value);
        // Non-cancelable dialog; both callbacks hide it before doing anything else.
        AppUtils.showLoadingDialog(this, "Please wait...", false);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                AppUtils.hideLoadingDialog();
                CC24WebResponse cc24WebResponse = response.body();
                if (cc24WebResponse == null) {
                    showMessage("Unable to change language");
                    return;
                }
                int statusCode = cc24WebResponse.getStatusCode();
                if (statusCode == StatusCode.OK) {
                    String operator = "";
                    if (selectedUser == _UserType.Operator) {
                        operator = "Operator";
                        // Only the in-memory record changes here; populateLanguage below then
                        // moves the selection mark.
                        onGoingChatData.startChatResponse.operatorLanguage = lang;
                    }
                    else if (selectedUser == _UserType.Visitor) {
                        operator = "Visitor";
                        onGoingChatData.startChatResponse.visitorLanguage = lang;
                    }
                    showMessage(operator + " Language changed");
                    populateLanguage(selectedUser);
                } else {
                    showMessage("Unable to change language: " + statusCode);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                AppUtils.hideLoadingDialog();
                showMessage("Error: " + t.getMessage());
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A fresh launch reads the id from intent extras and stays empty when there are none. A
     * recreation reads the value that onSaveInstanceState wrote and keeps the current value if it
     * is missing.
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
            Serializable pChatID = savedInstanceState.getSerializable("chatID");
            if (pChatID != null) {
                chatID = (String) pChatID;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chatID", chatID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections are consumed; only Home navigates
        // back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void  onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscribers below receive events only between onStart and onStop, and
        // ThreadMode.MAIN delivers them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract iMessageContract) {
        viewOperation.processSignalRDataForView(iMessageContract);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        viewOperation.generalEvent(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not in the foreground while this screen is paused; onResume sets it
        // back.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
    }
}
