/*
 * Runs the main screen's REST calls through Retrofit's enqueue, so each result arrives later in a
 * Callback. The visitor and other-chat loaders parse their lists and hand them to the
 * VisitController and OthersChatDataController singletons. The logout, operator and message
 * loaders translate the outcome into IWebCallback onSuccess or onFailed. They pass on the raw
 * CC24WebResponse, whose Data text the caller parses. Every server response wraps its payload as
 * JSON text in Data, and the lists sit under a DATA member of that text.
 */
package com.minomex.www.carchat.UI.Main;

import android.util.Log;

import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.OthersChatDataController;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.CoreX.VisitController;
import com.minomex.www.carchat.Gson.GsonBuilder;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.OperatorMessageParam;
import com.minomex.www.carchat.Models.Chat.OthersChatData;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorData;
import com.minomex.www.carchat.NetworkServices.LoginAPI;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainTask implements MainContract.IMainTask{

    private static final String TAG = "MainTask";

    @Override
    public void loadUnknownSessionsVisit(String authToken,  ArrayList<String> sessionIDs, IWebCallback callback) {
        Call<CC24WebResponse> call = RestServices.getRealtimeVisitors(authToken, sessionIDs);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse response1 = response.body();
                // A missing body or a non-OK status ends the handler with nothing done; only the
                // body is checked here, not the HTTP code.
                if(response1 != null && response1.getStatusCode() == StatusCode.OK) {
                    // The mapped form only gates the work: parsing goes ahead only when
                    // getResponseMapped returns non-null.
                    Map<String, Object> json = AppUtils.getResponseMapped(response1);
                    if (json != null) {
                        Type listType = new TypeToken<ArrayList<RealtimeVisitorData>>() {
                        }.getType();
                        // The typed RealtimeVisitorData objects are read from the response's own "DATA"
                        // text with the visit date format (the map's copy holds numbers as doubles).
                        ArrayList<RealtimeVisitorData> realTimeVisitors = null;
                        // Any exception from parsing or from VisitController is logged and ends the
                        // handler with no further action.
                        try{
                            // Data is parsed as a JSON object and its DATA member is deserialized
                            // with a date pattern of year-month-day, a literal T, then hours,
                            // minutes and seconds.
                            realTimeVisitors = GsonBuilder.getBuilder("yyyy-MM-dd'T'HH:mm:ss").fromJson(new JsonParser().parse(response1.getData()).getAsJsonObject().get("DATA"), listType);
                            // If parsing throws, processData is not reached for this response.
                            VisitController.getInstance().processData(realTimeVisitors);
                        }catch (Exception ex){
                            Log.e(TAG, "loadUnknownSessionsVisit: unable to process visitor data", ex);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void loadOthersChatData(String authToken, IWebCallback callback) {
        Call<CC24WebResponse> call = RestServices.getOthersChat(authToken);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                // Two gates: the HTTP status must be 200 and the body's own StatusCode must be OK;
                // otherwise the response is ignored.
                if(response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse strJson = response.body();
                    if (strJson.StatusCode == StatusCode.OK) {
                        String str = strJson.Data;
                        Log.d(TAG, "onResponse: " + str);
                        JSONArray jsonArray = null;
                        try {
                            // org.json pulls the DATA array out of the Data text, and Gson then
                            // reads that array's text back into typed items.
                            jsonArray = new JSONObject(str).getJSONArray("DATA");

                            Type type = new TypeToken<ArrayList<OthersChatData>>() {
                            }.getType();
                            ArrayList<OthersChatData> others = new Gson().fromJson(jsonArray.toString(), type);
                            // The whole parsed list is handed to the OthersChatDataController
                            // singleton as its active other-chat data.
                            OthersChatDataController.getInstance().setActiveOthersChatData(others);

                        } catch (JSONException e) {
                            // A malformed Data string is printed and dropped, and the controller
                            // is not updated.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void logoutUser(String authToken, String userName, IWebCallback callback){
        RetrofitAPI retrofitAPI = RetrofitAPI.getInstance();
        // A LoginAPI proxy is created from the shared Retrofit instance on each call.
        LoginAPI loginAPI = retrofitAPI.getRetrofit().create(LoginAPI.class);
        loginAPI.logout(userName, authToken).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                // Any HTTP 200 reaches onSuccess whatever the body's StatusCode, so the caller has
                // to inspect it. Other HTTP codes and network errors give the same retry message.
                if(response.code() == StatusCode.HTTP_OK){
                    CC24WebResponse webResponse = response.body();
                    callback.onSuccess( webResponse );
                } else {
                    callback.onFailed( "Please try again later" );
                }

            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onFailed( "Please try again later" );
            }
        });
    }

    @Override
    public void loadOperatorData(String authToken, String subscriberId, final IWebCallback callback) {
        Call<CC24WebResponse> call = RestServices.getOpratorsList(authToken, subscriberId);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // The body is logged before the checks, so rejected responses are logged too; Gson
                // writes null for a missing body.
                Log.d(TAG, "onResponse: operators: " + new Gson().toJson(response.body()));

                // onSuccess fires only for HTTP 200 with StatusCode 0. onFailed fires in every
                // other case.
                if(response.code() == StatusCode.HTTP_OK && response.body().StatusCode == StatusCode.OK) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailed("Unable to load operator data");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onFailed("Unable to load operator data");
            }
        });
    }

    @Override
    public void loadOperatorMessages(String authKey, OperatorMessageParam param, IWebCallback callback) {
        // param carries LastTextUpdatedTime, the millisecond start that MainPresenter sets.
        Call<CC24WebResponse> call = RestServices.getAllOperatorMessages(authKey, param);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                // Same filtering as loadOperatorData. onSuccess needs HTTP 200 and StatusCode 0,
                // and onFailed fires in every other case.
                if(response.code() == StatusCode.HTTP_OK && response.body().StatusCode == StatusCode.OK) {
                    callback.onSuccess( response.body() );
                } else {
                    callback.onFailed( "HTTP server response error: Get operator chat message" );
                }

            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network errors give the same message as a rejected response, so the caller
                // cannot tell them apart.
                callback.onFailed( "HTTP server response error: Get operator chat message" );
            }
        });
    }
}
