/*
 * Screen where the user builds a visit filter from four choices: subscriber name, site name,
 * location and status. Each choice is picked in BaseFilterUIActivity. The filter lives in
 * FilterStorage. onCreate snapshots the stored filter, and each onResume rereads it to show the
 * current picks. The display handlers launch the picker with a title and a Gson-encoded string
 * array of options, and the site options depend on the chosen subscribers. Leaving with back or up
 * writes the snapshot back, undoing the picks, unless applyFilter or clear-all set isFilterApplied
 * first.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.CoreP.ViewOperation.ViewOperation;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.IMessageContract;
import com.minomex.www.carchat.Models.Subscriber.Site;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Filters.FilterStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterVisitActivity extends AppCompatActivity {
    private static final String TAG = FilterVisitActivity.class.getSimpleName();

    @BindView(R.id.toolbar_layout) Toolbar mToolbar;
    @BindView(R.id.txt_subscriber_name_filter_data) TextView subNameData;
    @BindView(R.id.txt_site_name_filter_data) TextView siteNameData;
    @BindView(R.id.txt_location_filter_data) TextView locationData;
    @BindView(R.id.txt_status_filter_data) TextView statusData;

    private String title = "Filter";
    /**
     * Intent extra keys for the title and the JSON option list passed to BaseFilterUIActivity.
     */
    private static final String TITLE = "title";
    private static final String DATA = "data";
    private FilterStorage filterStorage;
    private SubscriberStorage subscriberStorage;
    private ViewOperation viewOperation;
    /**
     * Filter as it was when the screen opened; onBackPressed restores it unless isFilterApplied is
     * set.
     */
    private VisitFilterData oldFilterData;
    /**
     * Set by both clear-all and applyFilter, so that onBackPressed keeps what they stored instead
     * of restoring the snapshot.
     */
    private boolean isFilterApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_visit);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        filterStorage = (FilterStorage) StorageFactory.getStorageManager(_StorageType.FILTER);
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        viewOperation = new ViewOperation(this);

        oldFilterData = filterStorage.getVisitFilterData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clear, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.visit_filter_clear_all:
                // Clear-all replaces the stored filter with a new VisitFilterData marked as not
                // applied.
                VisitFilterData visitFilterData = new VisitFilterData();
                visitFilterData.isFilterApplied = false;
                filterStorage.storeVisitFilterData(visitFilterData);

                // Set to true even though the stored filter is not applied, only so that back does
                // not restore the old snapshot over the cleared one.
                isFilterApplied = true;
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity; the storage write still
        // happens in this call.
        if(!isFilterApplied){
            filterStorage.storeVisitFilterData(oldFilterData);
        }
    }

    /*---------- Event Listener----------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalRData(IMessageContract data) {
        viewOperation.processSignalRDataForView(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        viewOperation.generalEvent(event);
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
        CWApplication.getInstance().setApplicationForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWApplication.getInstance().setApplicationForeground(true);
        // Refreshing here, not in onCreate, makes picks made in BaseFilterUIActivity show when the
        // user returns.
        initFilterInfo();
    }

    private void initFilterInfo(){
        VisitFilterData visitFilterData = filterStorage.getVisitFilterData();
        String tempData;

        // The same rule applies to each of the four fields: show "All" if that entry is among the
        // picks, otherwise show the picks joined.
        if(getAllPresent(visitFilterData.subscriberName)){
            tempData = "All";
            subNameData.setText(tempData);
        }else{
            tempData = getNameFromList(visitFilterData.subscriberName);
            subNameData.setText(tempData);
        }

        if(getAllPresent(visitFilterData.siteName)){
            tempData = "All";
            siteNameData.setText(tempData);
        }else{
            tempData = getNameFromList(visitFilterData.siteName);
            siteNameData.setText(tempData);
        }

        if(getAllPresent(visitFilterData.location)){
            tempData = "All";
            locationData.setText(tempData);
        }else{
            tempData = getNameFromList(visitFilterData.location);
            locationData.setText(tempData);
        }

        if(getAllPresent(visitFilterData.status)){
            tempData = "All";
            statusData.setText(tempData);
        }else{
            tempData = getNameFromList(visitFilterData.status);
            statusData.setText(tempData);
        }
    }

    /**
     * Joins entries with ", ", for example {"Invited", "In Chat"} gives "Invited, In Chat"; an
     * empty array gives an empty string. The counter only marks the first entry so that no
     * separator comes before it.
     */
    private String getNameFromList(String[] arrName){
        String newString = new String();
        
        Log.d(TAG,"arrName: " + new Gson().toJson(arrName));

        int i = 0;
        for(String item : arrName){
            if(i == 0){
                newString = newString + item;
                i++;
            }else{
                newString = newString + ", " + item;
            }
        }
        return newString;
    }

    /**
     * Exact, case-sensitive match on "All"; an empty array gives false.
     */
    private boolean getAllPresent(String[] arrName){
        for(String item : arrName){
            if(item.equals("All")){
                return true;
            }
        }
        return false;
    }

    public void displaySubscriberFilter(View view){
        Intent intent = new Intent(this,BaseFilterUIActivity.class);
        intent.putExtra(TITLE,"Subscriber Name");
        String[] arr = getSubscriberNameList();
        String packedArr = new Gson().toJson(arr);
        intent.putExtra(DATA,packedArr);
        startActivity(intent);
    }

    /**
     * The array is one longer than the subscriber count, with "All" at index 0. For example, two
     * subscribers A and B give ["All", "A", "B"].
     */
    private String[] getSubscriberNameList(){
        ArrayList<SubscriberData> taSubscriberData = subscriberStorage.getSubscriberData();
        String[] subNameArr = new String[taSubscriberData.size() + 1];
        int i = 0;
        subNameArr[i++] = "All";
        for(SubscriberData item : taSubscriberData){
            subNameArr[i++] = item.name;
        }

        return subNameArr;
    }

    public void displaySiteFilter(View view){
        Intent intent = new Intent(this,BaseFilterUIActivity.class);
        intent.putExtra(TITLE,"Site Name");
        String[] arr = getSiteNameList();
        String packedArr = new Gson().toJson(arr);
        intent.putExtra(DATA,packedArr);
        startActivity(intent);
    }

    /**
     * If "All" is among the chosen subscribers, every subscriber's sites are listed. Otherwise
     * only sites of subscribers whose names are in the filter are listed. Duplicate site names are
     * kept, and "All" is always first.
     */
    private String[] getSiteNameList(){
        if(getAllSubscriberNameSelected()){
            return getAllSubscribersSite();
        }

        int i = 0;
        ArrayList<SubscriberData> taSubscriberData = subscriberStorage.getSubscriberData();
        ArrayList<String> taSiteName = new ArrayList<>();
        for(SubscriberData item : taSubscriberData){
            if(getIsSubscriberPresentInFilter(item.name)){
                for(Site site : item.sites){
                    taSiteName.add(site.name);
                }
            }
        }

        String[] siteNameArr = new String[taSiteName.size() + 1];

        siteNameArr[i++] = "All";
        for(String item : taSiteName){
            siteNameArr[i++] = item;
        }

        return siteNameArr;
    }

    /**
     * Reads the stored filter again on every call, so getSiteNameList reads storage once per
     * subscriber.
     */
    private boolean getIsSubscriberPresentInFilter(String subName){
        String[] subArr = filterStorage.getVisitFilterData().subscriberName;
        for(String item : subArr){
            if(item.equals(subName)){
                return true;
            }
        }
        return false;
    }

    private boolean getAllSubscriberNameSelected(){
        String[] subArr = filterStorage.getVisitFilterData().subscriberName;
        for(String item : subArr){
            if (item.equals("All")){
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens the sites of all subscribers in storage order, with "All" prepended.
     */
    private String[] getAllSubscribersSite(){
        ArrayList<SubscriberData> taSubscriberData = subscriberStorage.getSubscriberData();
        ArrayList<String> taSiteName = new ArrayList<>();
        for(SubscriberData item : taSubscriberData){
            for(Site site : item.sites){
                taSiteName.add(site.name);
            }
        }

        int i = 0;
        String[] siteNameArr = new String[taSiteName.size() + 1];
        siteNameArr[i++] = "All";

        for(String item : taSiteName){
            siteNameArr[i++] = item;
        }

        return siteNameArr;
    }

    public void displayLocationFilter(View view){
        Intent intent = new Intent(this,BaseFilterUIActivity.class);
        intent.putExtra(TITLE,"Location");
        // Location options come from AppUtils.getCountyNameArr and are passed without an added
        // "All" entry.
        String[] arr = AppUtils.getCountyNameArr();
        String packedArr = new Gson().toJson(arr);
        intent.putExtra(DATA,packedArr);
        startActivity(intent);
    }

    public void displayStatusFilter(View view){
        Intent intent = new Intent(this,BaseFilterUIActivity.class);
        intent.putExtra(TITLE,"Status");
        // Fixed status labels, with "All" first as in the other lists, so getAllPresent can
        // recognise it.
        String[] arr = {
                "All",
                "Ended Chat",
                "Invited",
                "In Chat",
                "New Visitor",
                "Pre Chat",
                "Ready To Chat",
                "Returning"
        };
        String packedArr = new Gson().toJson(arr);
        intent.putExtra(DATA,packedArr);
        startActivity(intent);
    }

    /**
     * Rereads the current stored filter, which holds the picks, rather than the snapshot. It marks
     * that filter applied, saves it, and sets the field first so onBackPressed does not undo it.
     */
    public void applyFilter(View view){
        VisitFilterData visitFilterData = filterStorage.getVisitFilterData();
        visitFilterData.isFilterApplied = true;

        isFilterApplied = true;

        filterStorage.storeVisitFilterData(visitFilterData);
        onBackPressed();
    }
}
