/*
 * Sends operator profile changes to the server over Retrofit: a multipart image upload, a
 * profile-image registration, a name update and a status change. Each method builds or fetches a
 * Call, enqueues it and turns the asynchronous outcome into one callback, either onSuccess with
 * the response body or onFailed with a fixed message. The methods share no mutable instance state
 * and need no call order. Only profileToServer builds its own Retrofit client, and it does so on
 * every call.
 */
package com.minomex.www.carchat.UI.Profile;

import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Operator.UploadInformation;
import com.minomex.www.carchat.NetworkServices.ProfileUploader;
import com.minomex.www.carchat.NetworkServices.UploaderService;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProfileTask implements ProfileContract.IProfileTask {


    private static final String TAG = "ProfileTask";
    /**
     * The one message uploadToServer reports, both for a non-OK status and for a transport
     * failure; the other methods repeat their messages as literals.
     */
    private static final String UPLOAD_ERROR_MESSAGE = "Unable to upload";

    /**
     * These are static and non-final, so every instance shares one value. Retrofit's baseUrl needs
     * a path ending in "/", which these keep. profileToServer reads BASE_URL_LEGALCHAT and
     * SERVER_LEGALCHAT.
     */
    private static String BASE_URL_RVCHAT = "https://upload4.example/";
    private static String BASE_URL_CARCHAT = "https://upload1.example/";
    private static String BASE_URL_LEGALCHAT = "https://upload3.example/";
    private static String BASE_URL_BOATCHAT = "https://upload2.example/";
    private static String BASE_URL_CARCHAT_TEST_SERVER = "https://testserver1.example/";
    private static String BASE_URL_CARCHAT_TEST_SERVER_CLCW = "https://testserver2.example/";
    private static String LEGAL_TEST = "https://testserver3.example/";
    private static String BASE_URL_BOATCHAT_TEST_SERVER_CLCW = "https://testserver2.example/";
    private static String SERVER_LEGALCHAT = "LegalChat";
    private static String SERVER_CARCHAT = "CarChat";
    private static String SERVER_BOATCHAT = "BoatChat";
    private static String SERVER_RVCHAT = "RvChat";



    @Override
    public void uploadToServer(MultipartBody.Part file, final IWebCallback callback) {
        // enqueue returns at once, and the result arrives later through one of the two methods
        // below.
        Call<CC24WebResponse> call = UploaderService.uploadFile(file);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // Success needs response.code() to equal StatusCode.HTTP_OK exactly; every other
                // code goes to onFailed, and body() may still be null on the success path.
                if(response.code() == StatusCode.HTTP_OK){
                    CC24WebResponse data = response.body();
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(UPLOAD_ERROR_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network errors and body conversion errors arrive here. The Throwable is not
                // passed on, so the caller sees only the fixed message.
                callback.onFailed(UPLOAD_ERROR_MESSAGE);
            }
        });
    }

    @Override
    public void profileToServer(String serverUrl, String userName, final ProfileContract.IProfileToServerCallback callback) {
        // Ordered payload: index 0 holds the UploadInformation JSON and index 1 holds the image
        // file name.
        ArrayList<String> list = new ArrayList<>();
        UploadInformation uploadInformation = new UploadInformation();
        // ServerName and the base URL are always the LegalChat entries (the base URL is
        // <carchat.server> when that setting is given), whatever serverUrl is. serverUrl only
        // travels inside the JSON.
        uploadInformation.ServerName = SERVER_LEGALCHAT;
        // Gson skips null fields by default, so a null serverUrl leaves the Url key out of the
        // JSON entirely.
        uploadInformation.Url = serverUrl;
        String jsonResult = new Gson().toJson(uploadInformation);
        // Plain concatenation: userName "op7" gives "op7.jpeg", and a null userName gives
        // "null.jpeg".
        String imageNamePart = userName+".jpeg";
        list.add(jsonResult);
        list.add(imageNamePart);
        // A new Retrofit instance and Gson converter are built on every call. If the resolved base
        // URL is malformed or its path lacks a trailing "/", baseUrl throws
        // IllegalArgumentException here, before enqueue, and the callback is never called.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConfig.serverUrl("", BASE_URL_LEGALCHAT))
                .addConverterFactory(GsonConverterFactory.create()).build();
        ProfileUploader uploader = retrofit.create(ProfileUploader.class);
        Call<String> call = uploader.uploadProfileImage(list);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // This uses the same exact HTTP_OK test as uploadToServer, and the String body may
                // be null on success.
                if (response.code()==StatusCode.HTTP_OK){
                    String data = response.body();
                    callback.onSuccess(data);
                } else {
                    callback.onFailed("Unable to upload");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailed("Unable to upload");
            }
        });
    }

    @Override
    public void updateProfileName(String authToken, String userName, final IWebCallback callback) {
        List<String> stringList = new ArrayList<>();
        // The new name travels as the only element of the list handed to RestServices along with
        // the auth token.
        stringList.add(userName);
        Call<CC24WebResponse> call = RestServices.uploadProfileImageNameV2(authToken,stringList);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // Only the single value StatusCode.HTTP_OK reaches onSuccess. Any other 2xx code
                // fails here, although it would pass isSuccessful in changeOperatorStatus.
                if (response.code()==StatusCode.HTTP_OK){
                    CC24WebResponse data = response.body();
                    callback.onSuccess(data);
                } else {
                    callback.onFailed("Unable to upload");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onFailed("Unable to upload");
            }
        });
    }

    @Override
    public void changeOperatorStatus(String authToken, int statusId, final IWebCallback callback) {
        // statusId is passed as given, with no range check here.
        Call<CC24WebResponse> call = RestServices.changeOperatorStatus(authToken, statusId);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // A 2xx response goes to onSuccess with a body that may be null. Any other code
                // and a transport failure reach onFailed.
                if (response.isSuccessful()) {
                    CC24WebResponse data = response.body();
                    callback.onSuccess(data);
                } else {
                    callback.onFailed("Unable to change status");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onFailed("Unable to change status");
            }
        });
    }
}
