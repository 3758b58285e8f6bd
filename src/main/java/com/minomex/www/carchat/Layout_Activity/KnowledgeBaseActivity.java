/*
 * Shows a searchable list of knowledge base entries for one subscriber and opens an entry's full
 * HTML content in a dialog. onCreate reads the subscriber id, builds the controller and shows a
 * loading dialog. If the controller reports the data as not loaded, a DataService download starts,
 * and the list is filled later when the "Knowledge base data loaded" string event arrives over
 * EventBus. Otherwise the list is filled at once. Typing in the search box filters the adapter,
 * and tapping a row fetches that entry by id through Retrofit. EventBus registration runs from
 * onStart to onStop, so the load events only reach this screen while it is started.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minomex.www.carchat.Adapters.KBAdapter;
import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.DataService;
import com.minomex.www.carchat.CoreX.KnowledgeBaseController;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.KnowledgeRepository;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowledgeBaseActivity extends AppCompatActivity{

    private EditText searchText;
    private ListView listView;

    /**
     * Set by populateKBListView from the controller; row clicks read it by position, so it stays
     * null until the knowledge base has been loaded.
     */
    private ArrayList<KnowledgeRepository> data;

    private KnowledgeBaseController knowledgeBaseController;
    private KBAdapter adapter;

    /**
     * Starts empty and is replaced in initSubscriberID; onSaveInstanceState writes it back so a
     * recreated activity keeps the same subscriber.
     */
    private String subscriberID = "";
    private String title = "Knowledge Base";
    private TextView txtNoDataFound;
    private ViewOperation viewOperation;


    /**
     * Only onTextChanged acts: on every edit it passes the whole current text of the box to
     * filterKB, not just the changed part.
     */
    private final TextWatcher textWatcher = new TextWatcher(){
        public void afterTextChanged(Editable s){

        }
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after){
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count){
            filterKB(s.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_base);
        viewOperation = new ViewOperation(this);

        initView();
        initSubscriberID(savedInstanceState);

        // Built after initSubscriberID because the controller is bound to the subscriber id read
        // there.
        knowledgeBaseController = new KnowledgeBaseController(subscriberID);

        //if not loaded initially setup background service to download kb
        AppUtils.showLoadingDialog(this, "Please wait while Knowledge Base data loading...", false);

        // The loading dialog shown above is hidden either in populateKBListView or by the "load
        // failed" event in onMessageEvent, so both branches must end in one of those.
        if(!knowledgeBaseController.isKBLoaded()){
            DataService dataService = new DataService();
            dataService.downloadAndStoreKB(subscriberID);
        }
        else{
            populateKBListView();
        }
    }

    private void initView(){
        Toolbar mToolbar = findViewById(R.id.toolbar_layout);
        listView = findViewById(R.id.listview_kb_data);
        searchText = findViewById(R.id.kb_search_input_text);
        txtNoDataFound = findViewById(R.id.txt_no_data_found);

        setSupportActionBar(mToolbar);

        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, which is why it can be used
        // without a null check here.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is used directly as an index into data, and only the
                // entry's Id is passed on; the full content is fetched separately.
                KnowledgeRepository kb = data.get(position);
                displayKBFullData(kb.Id);
            }
        });

        // The "no data" text shows while the list has no adapter or the adapter is empty, which
        // covers the time before loading finishes.
        listView.setEmptyView(txtNoDataFound);

        searchText.addTextChangedListener(textWatcher);
    }

    /**
     * On a fresh start the id comes from the intent extra "subscriberID", or stays "" when there
     * are no extras. After recreation it comes from the saved bundle, and the current value is
     * kept if the key is absent.
     */
    private void initSubscriberID(Bundle savedInstanceState){
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                subscriberID = "";
            }
            else {
                subscriberID = extras.getString("subscriberID");
            }
        } else {
            Serializable s = savedInstanceState.getSerializable("subscriberID");
            if (s != null) {
                subscriberID = (String) s;
            }
        }
    }

    /**
     * Fetches one entry with the application's auth token and the current subscriber id, then
     * shows its HTML or a toast; the loading dialog is hidden in both callbacks.
     */
    private void displayKBFullData(String kbId){
        Call<CC24WebResponse> call = RestServices.downloadKBInfo(CWApplication.getInstance().getAuthToken(), subscriberID, kbId);
        //show progress dialog
        AppUtils.showLoadingDialog(this, "Please wait while Knowledge Base data loading...", true);

        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                //hide progress dialog
                AppUtils.hideLoadingDialog();
                CC24WebResponse webResponse = response.body();
                // A null body or a non-OK status code ends here silently, after the dialog has
                // been hidden.
                if (webResponse != null && webResponse.getStatusCode() == StatusCode.OK){
                    String res = webResponse.getData();
                    KnowledgeRepository kbi = new KnowledgeRepository();
                    // The response data is a JSON string whose "DATA" object is mapped onto
                    // KnowledgeRepository by Gson. If parsing throws, kbi keeps its fresh instance
                    // with Content set to "", so the "No content found" toast is shown.
                    try{
                        JSONObject jsonObject = new JSONObject(res);
                        JSONObject dataObj = jsonObject.getJSONObject("DATA");
                        Gson gson = new Gson();
                        kbi = gson.fromJson(dataObj.toString(), kbi.getClass());

                    } catch(Exception e){
                        kbi.Content = "";
                    }

                    String content = kbi.Content;
                    final String htmlCopy = content;
                    String htmlTitle = kbi.Title;

                    if(!content.isEmpty()){
                         //display html dialog
                        DisplayWebviewDialog(htmlCopy, htmlTitle);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No content found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                //hide progress dialog
                AppUtils.hideLoadingDialog();
            }
        });
    }

    private void DisplayWebviewDialog(String html, String title){
        // The plain-text copy is made once, up front, so the Copy button puts readable text on the
        // clipboard rather than the HTML markup.
        final String copyData = AppUtils.html2text(html);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(title);
        WebView wv = new WebView(this);
        wv.loadData(html, "text/html; charset=utf-8", "UTF-8");

        // Returning true after loadUrl keeps link clicks inside this dialog's WebView instead of
        // handing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        alert.setView(wv);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("KB_DATA", copyData);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Data copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    private void filterKB(String textToFilter){
        // the adapter only exists once the knowledge base has been loaded
        if (adapter != null) {
            adapter.filter(textToFilter);
        }
    }

    /**
     * init must run before getKnowledgeRepositories. The adapter is built on the same list object
     * that row clicks index into, and the loading dialog from onCreate is hidden last.
     */
    private void populateKBListView(){
        knowledgeBaseController.init();
        data = knowledgeBaseController.getKnowledgeRepositories();

        adapter = new KBAdapter(KnowledgeBaseActivity.this, data);
        listView.setAdapter(adapter);
        AppUtils.hideLoadingDialog();
    }

    /**
     * Receives plain string events on the main thread. "data" is ignored here, but every event,
     * matched or not, is still passed to viewOperation.generalEvent after the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(String event) {
        switch (event) {
            case "data":
                break;
            case "Knowledge base data loaded":
                populateKBListView();
                break;
            case "Knowledge base data load failed":
                AppUtils.hideLoadingDialog();
                Toast.makeText(this, "Unable to download knowledge base data", Toast.LENGTH_SHORT).show();
                break;
        }
        viewOperation.generalEvent(event);
    }

    /**
     * Message-contract events are handed straight to viewOperation to update the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onSignalRData(IMessageContract messageContract){
        viewOperation.processSignalRDataForView(messageContract);
    }

    /**
     * Up/Home goes through onBackPressed; every other item is also reported as handled by
     * returning true, without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling, so the activity always closes rather
        // than depending on the back stack.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("subscriberID", subscriberID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The application-wide foreground flag follows this screen: false on pause and true again
        // on resume.
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
    }
}
