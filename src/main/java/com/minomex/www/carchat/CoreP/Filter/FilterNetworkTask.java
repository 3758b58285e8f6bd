/*
 * Sends the chat search request through Retrofit and turns the result into exactly one callback
 * call. It checks two levels of status: first the HTTP code, then the StatusCode field in the
 * CC24WebResponse body. A successful reply is parsed from the body's Data JSON string, stored in
 * chat storage and then passed to onSuccess.
 */
package com.minomex.www.carchat.CoreP.Filter;

import android.text.TextUtils;
import android.util.Log;

import com.minomex.www.carchat.CoreP.RCallback;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Gson.GsonBuilder;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.MinimalChatDataV2;
import com.minomex.www.carchat.Models.Chat.MobileSearchParam;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterNetworkTask {
    private static final String TAG = "FilterNetworkTask";

    public void getSearchChatData(final RCallback.Callback<List<MinimalChatDataV2>> callback, MobileSearchParam parameter) {
        String authToken = CWApplication.getInstance().getAuthToken();
        Call<CC24WebResponse> chatSearchCall = RestServices.getChatSearchData(authToken, parameter);
        // The parameters are turned into JSON only for the debug log. RestServices builds the
        // actual request from the object itself.
        Gson jsonObj = new Gson();
        String json = jsonObj.toJson(parameter);
        Log.d(TAG, "Search Data: \n" + json);
        // enqueue runs the call off the caller's thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread.
        chatSearchCall.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                String message = response.message();
                int statusCode = response.code();

                Log.d(FilterNetworkTask.TAG, String.valueOf(statusCode));
                // Only HTTP 200 reaches the body checks, and the code then reads response.body()
                // assuming it is non-null.
                if (statusCode == StatusCode.HTTP_OK) {
                    int modelStatusCode = response.body().StatusCode;
                    ChatStorageHelper chatStorage = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
                    if (modelStatusCode == StatusCode.OK) {
                        // Data is itself a JSON string inside the body. TextUtils.isEmpty is true
                        // for both null and "", so an OK status with empty Data is reported as an
                        // error, not as an empty result.
                        if (response.body().Data != null && !TextUtils.isEmpty(response.body().Data)) {
                            Log.d(FilterNetworkTask.TAG, response.body().Data);
                            Type type = new TypeToken<ArrayList<MinimalChatDataV2>>() {
                            }.getType();
                            // Dates in Data are parsed with a pattern that has no time-zone part.
                            ArrayList<MinimalChatDataV2> resultList = GsonBuilder.getBuilder("yyyy-MM-dd'T'HH:mm:ss").fromJson(response.body().Data, type);

                            // The list is stored before the callback runs, so anything the
                            // callback triggers, such as opening the result screen, can read it
                            // from storage.
                            chatStorage.storeChatSearchResult(resultList);

                            callback.onSuccess(resultList);
                        } else {
                            callback.onError(new Throwable("Empty search data"));
                        }
                    } else if (modelStatusCode == StatusCode.NO_RECORD_FOUND) {
                        // no record found: return empty list
                        chatStorage.storeChatSearchResult(new ArrayList<MinimalChatDataV2>());
                        // Unlike the database-error branch below, this branch also writes the
                        // empty list to chat storage before reporting success.
                        callback.onSuccess(new ArrayList<MinimalChatDataV2>());
                        Log.d(FilterNetworkTask.TAG, "No record found");
                    } else if (modelStatusCode == StatusCode.DATABASE_ERROR) {
                        // database error: return empty list
                        Log.d(FilterNetworkTask.TAG, "Database error");
                        callback.onSuccess(new ArrayList<MinimalChatDataV2>());
                    } else {
                        // Any other model status becomes an error that carries the numeric code.
                        callback.onError(new Throwable("Unexpected search status: " + modelStatusCode));
                    }

                } else {
                    // http error
                    callback.onError(new Throwable("Http request error"));
                }
            }

            // Transport failures pass the original Throwable through unchanged.
            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                String message = t.getMessage();
                callback.onError(t);
            }
        });
    }
}
