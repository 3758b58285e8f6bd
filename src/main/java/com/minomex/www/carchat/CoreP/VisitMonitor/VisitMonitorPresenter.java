/*
 * Loads real-time visit data for the visit monitor screen and turns each visit into a list row.
 * initVisitLoad checks the stored site-monitoring setting. When it is on, it enables the view's
 * refresh timer and requests both unknown-session visits and general visitor data through
 * VisitMonitorTask. When it is off, it shows a warning and disables the timer. Each successful
 * response is parsed from JSON and handed to VisitController; both success and failure callbacks
 * then refresh the view if it still exists.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor;

import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.CoreP.VisitMonitor.VisitMonitorTask.VisitMonitorTask;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.CoreX.VisitController;
import com.minomex.www.carchat.Gson.GsonBuilder;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorData;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorVisitData;
import com.minomex.www.carchat.Models._Enum._BrowserPlatformType;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitMonitorPresenter implements IVisitMonitorPresenter {

    /**
     * Held weakly so the presenter does not keep a closed screen alive; get() may return null once
     * the screen is collected.
     */
    private WeakReference<IVisitMonitorView> view;
    private VisitMonitorTask visitMonitorTask;
    private StorageManager localStorage;
    private String loggedInSubscriberID;

    public VisitMonitorPresenter(IVisitMonitorView view, StorageManager localStorage){
        this.view = new WeakReference<>(view);
        visitMonitorTask = new VisitMonitorTask();
        this.localStorage = localStorage;
        // Captured once, so getVisitorItem compares against the subscriber who was logged in when
        // this presenter was built.
        loggedInSubscriberID = CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId;
    }

    public void initVisitLoad(){

        if( isSiteMonitoringEnabled()){
            /**
             * If site monitoring is enabled, operator will see unknown visits,
             * so enable visit refresh timer tick for site monitoring
             */
            view.get().enabledVisitTimerTick();

            String authtoken = CWApplication.getInstance().getAuthToken();
            // get unknown session id list
            ArrayList<String> unknownSessions = getUnknownSessions();

            // Sent with the application's current unknown session IDs; on success the parsed
            // visits go through the same path as ordinary visitor data.
            visitMonitorTask.loadUnknownSessions(authtoken,unknownSessions, new VisitMonitorTask.IVisitMonitoringCallback() {
                @Override
                public void onSuccess(CC24WebResponse apiResponse) {
                    // save data in-memory
                    ArrayList<RealtimeVisitorData> visitorDataList = getVisitDataFromJson(apiResponse.Data); // parse json
                    onVisitDataLoadSuccess(visitorDataList);
                }

                @Override
                public void onFailed(String errorMsg) {
                    IVisitMonitorView v = view.get();
                    if (v != null) v.refresh(); // just refresh view
                }
            });

            // also load visitor data
            loadVisitData();

        }else {
            // With monitoring disabled no requests are made; the view only gets the warning and
            // stops its periodic refresh.
            view.get().siteMonitorNotEnabledWarning();
            // so disable visit refresh timer tick
            view.get().disabledVisitTimerTick();
        }

    }

    private ArrayList<String> getUnknownSessions(){
        return CWApplication.getInstance().getUnknownSessionIDs();
    }

    public boolean isSiteMonitoringEnabled(){
        // Read from stored custom settings on each call, so a changed setting takes effect at the
        // next initVisitLoad.
        return localStorage.getCustomSettings().siteMonitoring;
    }


    /**
     * Expects an object whose DATA key holds an array of visits, such as {"DATA":[...]}; null or
     * empty input, a missing DATA key or malformed JSON each yield an empty list.
     */
    private ArrayList<RealtimeVisitorData> getVisitDataFromJson(String jsonValue){

        ArrayList<RealtimeVisitorData> visitorData = new ArrayList<>();

        if(AppUtils.isStringNullOrEmpty(jsonValue)) return visitorData;

        JSONArray jsonArray;

        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            jsonArray = jsonObject.getJSONArray("DATA");

            // An empty array skips Gson and keeps the empty list.
            if(!jsonArray.toString().equals("[]")){
                Type listType = new TypeToken<ArrayList<RealtimeVisitorData>>(){}.getType();
                // Timestamps must match the given pattern exactly, with no time zone or fractional
                // seconds.
                visitorData = GsonBuilder.getBuilder("yyyy-MM-dd'T'HH:mm:ss").fromJson(jsonArray.toString(), listType);
            }

        } catch (JSONException e) {
            visitorData = new ArrayList<>();
        }
        return visitorData;

    }

    public void loadVisitData(){

        String auth_token =  CWApplication.getInstance().getAuthToken();

        visitMonitorTask.getVisitorData(auth_token, new VisitMonitorTask.IVisitMonitoringCallback() {
            @Override
            public void onSuccess(CC24WebResponse apiResponse) {
                // save data in-memory
                ArrayList<RealtimeVisitorData> visitorDataList = getVisitDataFromJson(apiResponse.Data); // parse json
                onVisitDataLoadSuccess(visitorDataList);
            }

            @Override
            public void onFailed(String errorMsg) {
                IVisitMonitorView v = view.get();
                if (v != null) v.refresh(); // just refresh (don't consider any failure)
            }
        });

    }



    /**
     * VisitController gets the parsed list before the refresh, so the view reads processed data
     * when it redraws.
     */
    private void onVisitDataLoadSuccess(ArrayList<RealtimeVisitorData> visitorData){
        // process data to be ready for use
        VisitController.getInstance().processData(visitorData);
        IVisitMonitorView v = view.get();
        if (v != null) v.refresh();
    }


    /**
     * Builds one list row from a visit; visit_data.subscriberId must be non-null because equals is
     * called on it.
     */
    public VisitItems getVisitorItem(RealtimeVisitorVisitData visit_data){

        VisitItems item = new VisitItems();

        item.flag = AppUtils.getCountryFlag(visit_data.country);
        item.visitorName = visit_data.visitorName;
        item.chatStatus = visit_data.chatStatus;
        item.ip = visit_data.ipAddress;
        item.address = ChatUtils.getLocation(visit_data.city, visit_data.state, visit_data.country);
        item.pageCount = getPageCount(visit_data.pages);

        // for current-operator, we always display blank
        if(visit_data.subscriberId.equals(loggedInSubscriberID)){item.subscriberName = "";}
        else {item.subscriberName = visit_data.subscriberName;}
        item.subscriberNameAltr = visit_data.subscriberName; // sending separate subscriber name in item-data
        item.subscriberID = visit_data.subscriberId;

        item.siteName = visit_data.siteName;
        item.siteID = visit_data.siteId;
        item.sessionID = visit_data.sessionId;

        item.browserType = AppUtils.getBrowserResource(visit_data.browser);
        // A visit with no device is shown as Desktop.
        item.deviceType = AppUtils.getDeviceType(visit_data.device == null ?
                _BrowserPlatformType.Desktop.getValue() : visit_data.device.getValue());

        // assign page-entry-date
        item.pageEntryTime = visit_data.siteEntryTime == null ? new Date(System.currentTimeMillis()) : visit_data.siteEntryTime;
        item.visitStatus = visit_data.visitStatus;

        item.currentPage = visit_data.currentPage;
        return item;
    }


    /**
     * 0 and 1 take the singular: 1 gives "1 page", 0 gives "0 page", 3 gives "3 pages".
     */
    private String getPageCount(int _pageCount){
        if(_pageCount == 0 || _pageCount == 1) return _pageCount + " page";
        return _pageCount + " pages";
    }

}
