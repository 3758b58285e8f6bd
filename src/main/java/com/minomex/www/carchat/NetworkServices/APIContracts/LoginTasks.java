/*
 * Wraps the login, forced-login and logout endpoints of LoginAPI as Retrofit calls that run
 * without blocking and report back through small listener interfaces. The constructor creates the
 * LoginAPI proxy from the shared Retrofit instance. Both login paths send the same MobileLogin
 * body to the same loginCall endpoint and differ only in listener type. They pass every HTTP
 * reply, even an error status, to onSuccess and keep onFailure for transport errors. Logout treats
 * anything other than HTTP 200 with a body as a failure.
 */
package com.minomex.www.carchat.NetworkServices.APIContracts;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.MobileLogin;
import com.minomex.www.carchat.NetworkServices.LoginAPI;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginTasks {

    private Retrofit retrofit;
    private LoginAPI loginAPI;

    public LoginTasks() {
        retrofit = RetrofitAPI.getInstance().getRetrofit();
        loginAPI = retrofit.create(LoginAPI.class);
    }


    /**
     * Do retrofit call for API login
     * @param loginObj : MobileLogin object
     * @param doLogin : callback listener for the result to be communicated back to the caller
     */
    public void doLogin(MobileLogin loginObj, final IOnDoLogin doLogin){
        Call<CC24WebResponse> call = loginAPI.loginCall(loginObj);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // A 200 passes the parsed body through as is, and it may be null if it could not
                // be read. Any other status, say 401, sends a fresh CC24WebResponse with only
                // StatusCode = 401 set through onSuccess, so callers must check StatusCode rather
                // than rely on which callback fired.
                int code = response.raw().code();
                if(code == StatusCode.HTTP_OK ){
                    CC24WebResponse responseObj = response.body();
                    doLogin.onSuccess(responseObj);
                }else{
                    CC24WebResponse responseObj = new CC24WebResponse();
                    responseObj.StatusCode = code;
                    doLogin.onSuccess(responseObj);
                }

            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // A null or empty throwable message falls back to a fixed timeout text, so the
                // listener always receives a non-empty string.
                String errorMessage = t.getMessage();
                if(!AppUtils.isStringNullOrEmpty(errorMessage)){
                    doLogin.onFailure(errorMessage);
                }else{
                    doLogin.onFailure("Request timeout\nPlease try again later");
                }
            }
        });
    }

    /**
     * Builds the request exactly as doLogin does, so whatever marks a login as forced has to
     * travel inside loginObj; the status handling is the same too.
     */
    public void doForceLogin(MobileLogin loginObj, final IOnForceLogin doLogin){
        Call<CC24WebResponse> call = loginAPI.loginCall(loginObj);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                int code = response.raw().code();
                if(code == StatusCode.HTTP_OK ){
                    CC24WebResponse responseObj = response.body();
                    doLogin.onSuccess(responseObj);
                }else{
                    CC24WebResponse responseObj = new CC24WebResponse();
                    responseObj.StatusCode = code;
                    doLogin.onSuccess(responseObj);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                String errorMessage = t.getMessage();
                if(!AppUtils.isStringNullOrEmpty(errorMessage)){
                    doLogin.onFailure(errorMessage);
                }else{
                    doLogin.onFailure("Request timeout\nPlease try again later");
                }
            }
        });

    }

    public void doLogout(String subscriberId, String authToken, final IOnLogout logoutCallback){
        // The token comes first and the subscriber ID second in this LoginAPI call, the reverse of
        // this method's parameter order.
        Call<CC24WebResponse> call = loginAPI.logout(authToken, subscriberId);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // response.code() gives the same status as the raw().code() the login paths read;
                // every failure branch sends the same retry message.
                if(response.code() == StatusCode.HTTP_OK){
                    CC24WebResponse responseObj = response.body();
                    if(responseObj != null){
                        logoutCallback.onSuccess(responseObj);
                    }else{
                        logoutCallback.onFailure("Please try again later");
                    }
                }else{
                    logoutCallback.onFailure("Please try again later");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                logoutCallback.onFailure("Please try again later");
            }
        });
    }

    /**
     * Listener for doLogin; onSuccess may carry a synthetic response whose only set field is
     * StatusCode.
     */
    public interface IOnDoLogin{
        void onSuccess(CC24WebResponse response);
        void onFailure(String message);
    }

    public interface IOnForceLogin{
        void onSuccess(CC24WebResponse response);
        void onFailure(String message);
    }

    public interface IOnLogout{
        void onSuccess(CC24WebResponse response);
        void onFailure(String message);
    }
}
