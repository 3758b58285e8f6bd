/*
 * Sends a stored token to the user service and sorts the outcome into three paths. A non-200 code
 * goes to onSuccess with only that code, and a 200 reply with a body goes to onSuccess as is. A
 * 200 reply with no body, or a failed call, goes to onFailure with a text.
 */
package com.minomex.www.carchat.NetworkServices.APIContracts;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.NetworkServices.UserServices;
import com.minomex.www.carchat.Utils.StatusCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Checks a stored auth token with the server. On success the reply's Data holds the subscriber
 * id and the operator's presence. A non-200 reply comes back as a response whose StatusCode is the
 * HTTP code.
 */
public class ValidatorAuthToken {

    private Retrofit retrofit;
    private UserServices userServices;

    public ValidatorAuthToken() {
        retrofit = RetrofitAPI.getInstance().getRetrofit();
        userServices = retrofit.create(UserServices.class);
    }

    public void validateAuthToken(String authToken, final IOnValidateAuth listener) {
        Call<CC24WebResponse> call = userServices.validateAuthToken_V2(authToken);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // A non-200 code goes to onSuccess, not onFailure. For example, 401 gives a new
                // response holding only StatusCode 401. Callers must check StatusCode before they
                // read Data.
                if (response.code() != StatusCode.HTTP_OK) {
                    CC24WebResponse responseObj = new CC24WebResponse();
                    responseObj.StatusCode = response.code();
                    listener.onSuccess(responseObj);
                } else if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    // Only a 200 reply whose body Gson could not fill reaches this text.
                    listener.onFailure("Error validating user");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // The Throwable's own message is passed on when it has text. A null or empty
                // message gets the generic timeout text instead.
                String errorMessage = t.getMessage();
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    listener.onFailure(errorMessage);
                } else {
                    listener.onFailure("Request timeout\nPlease try again later");
                }
            }
        });
    }

    public interface IOnValidateAuth {
        void onSuccess(CC24WebResponse response);
        void onFailure(String message);
    }
}
