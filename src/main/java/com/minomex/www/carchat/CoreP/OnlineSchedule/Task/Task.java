/*
 * Implements ITask by fetching and saving a user's online-schedule settings through RestServices.
 * Request data is serialized to JSON with Gson, and results reach the caller only through its
 * callback. The search and store methods each wrap one JSON string in a single-element list,
 * enqueue the call and turn the HTTP result into success or failure text. getParsedJsonData and
 * its helper turn a server JSON array into a UserAutoPresenceMaster with its per-day detail rows.
 * They are separate from the network methods, so a caller must invoke them on the returned text
 * itself.
 */
package com.minomex.www.carchat.CoreP.OnlineSchedule.Task;

import android.util.Log;

import com.minomex.www.carchat.CoreP.OnlineSchedule.ISearchOnlineScheduleCallback;
import com.minomex.www.carchat.CoreP.OnlineSchedule.IStoreOnlineScheduleCallback;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresencedetails;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models._Enum.DayOfWeek;
import com.minomex.www.carchat.Models._Enum._DaysType;
import com.minomex.www.carchat.Models._Enum._PresentMode;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Task implements ITask{
    @Override
    public UserAutoPresenceMaster getUserAutoPresennceMaster() {
        // Returns a fresh instance on every call; nothing is cached or fetched.
        return new UserAutoPresenceMaster();
    }

    @Override
    public void getUserAutoPresenceMasterAsyc(final ISearchOnlineScheduleCallback onlineScheduleCallback)
    {
        //endpoint remote call
        ArrayList<String> params = new ArrayList<String>();

        // The search payload holds only the subscriber id and username of the signed-in user, read
        // from the application-wide UserInfo at call time.
        UserAutoPresenceSearchParam autoPresenceSearchParam=new UserAutoPresenceSearchParam();
        UserInfo userInfo = CWApplication.getInstance().getUserInfo();
        String authToken = userInfo.AuthToken;
        autoPresenceSearchParam.Subscriberid = userInfo.UserInfo.SubscriberId;
        autoPresenceSearchParam.UserName = userInfo.UserInfo.Username;

        // The request body is a one-element list whose element is itself a JSON string, so the
        // payload is JSON nested inside the list.
        params.add(new Gson().toJson(autoPresenceSearchParam));
        Log.d("REST_INIT_SEARCH_OS",new Gson().toJson(params));
        RestServices.searchOnlineScheduleInfo(authToken,params).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                Log.d("REST_PASS_SEARCH_OS", new Gson().toJson(response));
                int responseCode = response.code();
                // Only the HTTP status is checked here. The whole body, including its own status
                // field, is re-serialized and passed to the caller to interpret.
                if (responseCode == StatusCode.HTTP_OK) {
                    String userDetailJson = new Gson().toJson(response.body());
                    onlineScheduleCallback.onSearchSuccess(userDetailJson);
                } else {
                    onlineScheduleCallback.onSearchFailure("Error occurred");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                Log.d("REST_PASS_SEARCH_OS", new Gson().toJson(t));
                // A null or empty throwable message falls back to the fixed text, so the callback
                // always receives non-empty failure text.
                if (t.getMessage() != null && !t.getMessage().equals("")) {
                    onlineScheduleCallback.onSearchFailure(t.getMessage());
                } else {
                    onlineScheduleCallback.onSearchFailure("Error occurred");
                }
            }
        });
    }

    @Override
    public void storeApplySettings(final int CMD, UserAutoPresenceMaster autoPresenceMaster, final IStoreOnlineScheduleCallback onlineScheduleCallback) {
        CWApplication app=CWApplication.getInstance();
        // The token comes from CWApplication.getAuthToken() here, while the search method reads it
        // from UserInfo.AuthToken.
        String authToken=app.getAuthToken();
        String autoPresenceMasterJson= new Gson().toJson(autoPresenceMaster);
        ArrayList<String> params = new ArrayList<String>();
        params.add(autoPresenceMasterJson);
        Log.d("REST_INIT_STORE_OS",autoPresenceMasterJson);
        RestServices.storeOnlineScheduleInfo(CMD,authToken,params).enqueue(new Callback<CC24WebResponse>(){
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                Log.d("REST_PASS_STORE_OS", new Gson().toJson(response));
                int responseCode = response.code();
                if(responseCode == StatusCode.HTTP_OK){
                    String userStoreJson = new Gson().toJson(response.body());
                    // CMD is passed back so one callback can tell which command finished.
                    onlineScheduleCallback.onStoreSuccess(userStoreJson,CMD);
                }else{
                    // The HTTP code is appended; for example, a 500 reply gives "Error occurred:
                    // 500".
                    onlineScheduleCallback.onStoreFailure("Error occurred: "+responseCode);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                Log.d("REST_PASS_STORE_OS", new Gson().toJson(t));
                // A missing or empty throwable message is reported as "Timeout error".
                if(t.getMessage() != null && !t.getMessage().equals("")) {
                    onlineScheduleCallback.onStoreFailure(t.getMessage());
                }else{
                    onlineScheduleCallback.onStoreFailure("Timeout error");
                }

            }
        });
    }

    public UserAutoPresenceMaster getParsedJsonData(String jsonfeedPresentMasterData) throws JSONException
    {
        UserAutoPresenceMaster presentMaster=new UserAutoPresenceMaster();

        // Expects a JSON array and reads only its first object. An empty array or a missing key
        // makes org.json throw JSONException.
        JSONArray presenceJsonArray = new JSONArray(jsonfeedPresentMasterData);
        JSONObject presenceObj = presenceJsonArray.getJSONObject(0);

        presentMaster.UserName=presenceObj.getString("UserName");

        presentMaster.Subscriberid=presenceObj.getString("Subscriberid");

        // The integer is used as an ordinal into _PresentMode, so 1 selects the second constant.
        // An index outside the enum throws ArrayIndexOutOfBoundsException, not JSONException.
        presentMaster.PresentMode= _PresentMode.values()[presenceObj.getInt("PresentMode")];

        presentMaster.Duration=presenceObj.getInt("Duration");

        // Only a JSON null is handled here. Any other value is not read, and the field keeps
        // whatever the new instance holds.
        if(presenceObj.isNull("StartDatetime"))
        {
            presentMaster.StartDatetime=null;
        }

        if(presenceObj.isNull("EndDatetime"))
        {
            presentMaster.EndDatetime=null;
        }

        presentMaster.HasAutoSettings=presenceObj.getBoolean("HasAutoSettings");

        presentMaster.TimeZone=presenceObj.getInt("TimeZone");

        presentMaster.SettingDetails=getSettingsDetails(presenceObj.getJSONArray("SettingDetails"));

        return presentMaster;
    }

    private ArrayList<UserAutoPresencedetails> getSettingsDetails(JSONArray settingDetails) throws JSONException
    {
        // One detail object is built per array element, in array order; an empty array yields an
        // empty list.
        ArrayList<UserAutoPresencedetails> userAutoPresencedetails=new ArrayList<UserAutoPresencedetails>();
        for (int i = 0; i < settingDetails.length(); i++)
        {
            JSONObject  settingDetail = settingDetails.getJSONObject(i);

            UserAutoPresencedetails presencedetails=new UserAutoPresencedetails();

            presencedetails.UserName=settingDetail.getString("UserName");

            // Days and DayType are enum ordinals like PresentMode, with the same out-of-range
            // behavior.
            presencedetails.Days=DayOfWeek.values()[settingDetail.getInt("Days")];

            // The system online and offline fields are always cleared and never read from the
            // JSON.
            presencedetails.SystemOnlineTime=null;
            presencedetails.SystemOnlineDays=null;
            presencedetails.SystemOfflineTime=null;
            presencedetails.SystemOfflineDays=null;

            presencedetails.DayType=_DaysType.values()[settingDetail.getInt("DayType")];


            // isNull is true for both an explicit JSON null and a missing key, so absent time
            // parts become null instead of throwing. For example, {"StartHour":9} with no
            // StartMint gives StartHour 9 and StartMint null.
            if(settingDetail.isNull("StartHour"))
            {
                presencedetails.StartHour=null;
            }
            else
            {
                presencedetails.StartHour=settingDetail.getInt("StartHour");
            }


            if(settingDetail.isNull("StartMint"))
            {
                presencedetails.StartMint=null;
            }
            else
            {
                presencedetails.StartMint=settingDetail.getInt("StartMint");
            }


            if(settingDetail.isNull("EndHour"))
            {
                presencedetails.EndHour=null;
            }
            else
            {
                presencedetails.EndHour=settingDetail.getInt("EndHour");
            }

            if(settingDetail.isNull("EndMint"))
            {
                presencedetails.EndMint=null;
            }
            else
            {
                presencedetails.EndMint=settingDetail.getInt("EndMint");
            }

            userAutoPresencedetails.add(presencedetails);
        }
        return userAutoPresencedetails;
    }

    /**
     * Gson serializes the two public fields under these exact names, and they form the search
     * request body.
     */
    class UserAutoPresenceSearchParam{
        public String UserName;
        public String Subscriberid;
    }
}
