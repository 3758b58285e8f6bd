/*
 * Fetches the operator's online-schedule record from the server and turns it into a short label
 * stored as CustomSettings.onlineSchedule. After an HTTP_OK reply with application status OK,
 * getUserPresentMaster parses the first element of the returned JSON array. storeSettingsStatus
 * then maps its PresentMode to one of three labels, and updateSettings writes that label to
 * storage, all before the caller's onSuccess. A NO_RECORD_FOUND status stores the "Not set" label
 * and also reports success. Any other outcome reports onFailed and leaves storage unchanged.
 */
package com.minomex.www.carchat.UI.Settings;

import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresenceMaster;
import com.minomex.www.carchat.Models.OnlineSchedule.UserAutoPresencedetails;
import com.minomex.www.carchat.Models._Enum.DayOfWeek;
import com.minomex.www.carchat.Models._Enum._DaysType;
import com.minomex.www.carchat.Models._Enum._PresentMode;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Utils.StatusCode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsTask implements SettingsContract.ISettingsPresenter {

    private StorageManager localStorage;
    /**
     * Labels written into onlineSchedule and shown as text on the settings screen.
     */
    private static final String SETTINGS_SCHEDULED_INACTIVE = "Schedule Inactive";
    private static final String SETTINGS_SCHEDULED_ACTIVE = "Schedule Active";
    private static final String SETTINGS_SCHEDULED_DEFAULT = "Not set";

    /**
     * Package-private callback; its methods are invoked from inside the Retrofit callback below.
     */
    interface IOnSettingsResponse {
        void onSuccess(String message);

        void onFailed(String errorMessage);
    }

    public SettingsTask(StorageManager storageManager) {
        this.localStorage = storageManager;
    }

    @Override
    public void fetchScheduledData(String authToken, ArrayList<String> parameters, final IOnSettingsResponse response) {
        Call<CC24WebResponse> call = RestServices.searchOnlineScheduleInfo(authToken, parameters);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response1) {
                // Two checks apply: the HTTP code must equal StatusCode.HTTP_OK, and then the
                // body's own StatusCode decides between parsed data, no record and failure.
                if (response1.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse data = response1.body();
                    if (data != null && data.StatusCode == StatusCode.OK) {
                        // Only JSONException is caught here; when it occurs, nothing is stored and
                        // the previous label stays. An ordinal outside an enum's range raises
                        // ArrayIndexOutOfBoundsException instead, and this catch does not handle
                        // that.
                        try {
                            UserAutoPresenceMaster userAutoPresenceMaster = getUserPresentMaster(data.Data);
                            storeSettingsStatus(userAutoPresenceMaster);
                            response.onSuccess("Settings stored successfully");
                        } catch (JSONException jsonException) {
                            response.onFailed("Data parse error");
                        }
                    } else if (data != null && data.StatusCode == StatusCode.NO_RECORD_FOUND) {
                        //Scheduled info not found
                        updateSettings(SETTINGS_SCHEDULED_DEFAULT);
                        // Reported as success, so the presenter marks the fetch done and does not
                        // retry.
                        response.onSuccess("No scheduled found");
                    } else {
                        // Covers a null body and any application status other than OK or
                        // NO_RECORD_FOUND.
                        response.onFailed("Unable to load data. Please try again later");
                    }
                } else {
                    response.onFailed("Unable to load data. Please try again later");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                response.onFailed("Unable to load data. Please try again later");
            }
        });
    }

    private UserAutoPresenceMaster getUserPresentMaster(String data) throws JSONException {
        // Null or empty data skips parsing and returns a fresh master, which storeSettingsStatus
        // then labels from whatever PresentMode construction left.
        if (data == null || data.equals("")) {
            return new UserAutoPresenceMaster();
        }
        UserAutoPresenceMaster userAutoPresenceMaster = new UserAutoPresenceMaster();
        JSONArray jsonArray = new JSONArray(data);
        // Only the first record is read. An empty array makes getJSONObject(0) throw
        // JSONException, which is reported as "Data parse error".
        JSONObject object = jsonArray.getJSONObject(0);
        userAutoPresenceMaster.UserName = object.getString("UserName");
        userAutoPresenceMaster.Subscriberid = object.getString("Subscriberid");
        // The integer is an ordinal: 1 selects values()[1], the second declared constant, so the
        // server's numbering must match the enum's declaration order.
        userAutoPresenceMaster.PresentMode = _PresentMode.values()[object.getInt("PresentMode")];
        userAutoPresenceMaster.Duration = object.getInt("Duration");
        // Only a JSON null is handled here. A non-null StartDatetime or EndDatetime is not read,
        // and those fields keep their constructed values.
        if (object.isNull("StartDatetime")) {
            userAutoPresenceMaster.StartDatetime = null;
        }
        if (object.isNull("EndDatetime")) {
            userAutoPresenceMaster.EndDatetime = null;
        }
        // getString, getInt and getBoolean throw JSONException when the key is missing, which
        // aborts the whole parse.
        userAutoPresenceMaster.HasAutoSettings = object.getBoolean("HasAutoSettings");
        userAutoPresenceMaster.TimeZone = object.getInt("TimeZone");
        JSONArray detailsJsonArray = object.getJSONArray("SettingDetails");
        userAutoPresenceMaster.SettingDetails = getSettingsDetails(detailsJsonArray);
        return userAutoPresenceMaster;
    }

    private ArrayList<UserAutoPresencedetails> getSettingsDetails(JSONArray settingsArray) throws JSONException {
        ArrayList<UserAutoPresencedetails> detailsArrayList = new ArrayList<>();
        // An empty SettingDetails array yields an empty list.
        for (int x = 0; x < settingsArray.length(); x++) {
            JSONObject details = settingsArray.getJSONObject(x);
            UserAutoPresencedetails presencedetails = new UserAutoPresencedetails();
            presencedetails.UserName = details.getString("UserName");
            presencedetails.Days = DayOfWeek.values()[details.getInt("Days")];
            // The four System fields are always set to null, and the JSON does not feed them.
            presencedetails.SystemOnlineTime = null;
            presencedetails.SystemOnlineDays = null;
            presencedetails.SystemOfflineTime = null;
            presencedetails.SystemOfflineDays = null;
            presencedetails.DayType = _DaysType.values()[details.getInt("DayType")];
            // isNull is true both for a JSON null and for a missing key, and either case leaves
            // the boxed field null. For example, a record whose only time key is "StartHour":9
            // gets StartHour 9, and StartMint, EndHour and EndMint stay null.
            if (details.isNull("StartHour")) {
                presencedetails.StartHour = null;
            } else {
                presencedetails.StartHour = details.getInt("StartHour");
            }
            if (details.isNull("StartMint")) {
                presencedetails.StartMint = null;
            } else {
                presencedetails.StartMint = details.getInt("StartMint");
            }
            if (details.isNull("EndHour")) {
                presencedetails.EndHour = null;
            } else {
                presencedetails.EndHour = details.getInt("EndHour");
            }
            if (details.isNull("EndMint")) {
                presencedetails.EndMint = null;
            } else {
                presencedetails.EndMint = details.getInt("EndMint");
            }
            detailsArrayList.add(presencedetails);
        }
        return detailsArrayList;
    }

    private void storeSettingsStatus(UserAutoPresenceMaster userAutoPresenceMaster){
        // A null master or a null PresentMode maps to "Not set".
        if(userAutoPresenceMaster == null || userAutoPresenceMaster.PresentMode == null){
            //Unknown
            updateSettings(SETTINGS_SCHEDULED_DEFAULT);
        } else {
            // Auto maps to "Schedule Active", Manual maps to "Schedule Inactive", and any other
            // constant maps to "Not set".
            if(userAutoPresenceMaster.PresentMode == _PresentMode.Auto){
                //Active
                updateSettings(SETTINGS_SCHEDULED_ACTIVE);
            } else if(userAutoPresenceMaster.PresentMode == _PresentMode.Manual){
                //Not active
                updateSettings(SETTINGS_SCHEDULED_INACTIVE);
            } else {
                //Unknown
                updateSettings(SETTINGS_SCHEDULED_DEFAULT);
            }
        }
    }

    private void updateSettings(String settingsDetails){
        // The read-modify-write keeps every other CustomSettings field, such as siteMonitoring and
        // scriptedResponse, unchanged.
        CustomSettings settings = localStorage.getCustomSettings();
        settings.onlineSchedule = settingsDetails;
        localStorage.setCustomSettings(settings);
    }
}
