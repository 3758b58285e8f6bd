/*
 * Runs the login flow between the login screen and the network tasks. loginProcess fills one
 * reusable MobileLogin request and sends it. On success, processLoginData maps the status code to
 * an error message, to the splash screen, or to a force-login prompt. For the OK and
 * already-logged-in cases, the returned user record is parsed, stored in UserStorage and the
 * application object, and its token is copied into the request. forceLogin then resends that same
 * request with the force flag set, so it relies on an earlier loginProcess having reached the
 * already-logged-in case.
 */
package com.minomex.www.carchat.UI.Login;

import android.util.Log;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.MobileLogin;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.NetworkServices.APIContracts.LoginTasks;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class LoginPresenter {

    private MobileLogin param;
    /**
     * Held weakly so a pending request does not keep a closed screen alive; the callbacks check
     * for null before using it.
     */
    private WeakReference<LoginContract.ILoginView> view;
    private LoginTasks loginTasks;
    private UserStorage userStorage;

    private static final String TAG = LoginPresenter.class.getSimpleName();

    public LoginPresenter(LoginContract.ILoginView view, UserStorage userStorage, LoginTasks loginTasks){
        this.view = new WeakReference<>(view);
        this.loginTasks = loginTasks;
        this.userStorage = userStorage;
        // One request object lives for the presenter's whole life; loginProcess overwrites its
        // fields and forceLogin reuses whatever is left in it.
        param = new MobileLogin();
    }

    /**
     * Returns as soon as the request is handed to loginTasks; results come back through the
     * anonymous callback, which drops them if the view has been collected.
     */
    public void loginProcess(String username, String password) {
        param.username = username;
        param.password = password;
        // The application's push token is sent as the device identity and may be null; the debug
        // log below reports only whether it is present, never its value.
        param.deviceIdentityNumber = CWApplication.getInstance().getPushToken();
        param.consoleVersion = getAppConsoleVersion();
        param.forceLogin = false;
        // Overwriting the token on each attempt means a token copied in by an earlier response is
        // not carried into a new username and password.
        param.authToken = "00000000-0000-0000-0000-000000000000";

        view.get().showProgressBar("Please wait...");
        loginTasks.doLogin(param, new LoginTasks.IOnDoLogin(){

            @Override
            public void onSuccess(CC24WebResponse response) {
                LoginContract.ILoginView v = view.get();
                if (v == null) return;
                v.hideProgressBar();
                // The progress bar is hidden before the status code is examined, so every branch
                // in processLoginData starts with it gone.
                processLoginData(response);
            }

            @Override
            public void onFailure(String message) {
                LoginContract.ILoginView v = view.get();
                if (v == null) return;
                v.hideProgressBar();
                v.showErrorMessages(message);
            }
        });

        Log.d(TAG, "Push Token present: " + (param.deviceIdentityNumber != null));
    }

    public void forceLogin() {

        view.get().showProgressBar("Please wait...");
        // Only the flag changes; username, password and the token that processResponseData copied
        // from the already-logged-in response are sent again unchanged.
        param.forceLogin = true;
        loginTasks.doForceLogin(param, new LoginTasks.IOnForceLogin() {
            @Override
            public void onSuccess(CC24WebResponse response) {
                // Any nonzero status clears stored auth and user data before the code is shown, also
                // when the screen is gone, so a failed force login leaves no stored session.
                if (response.StatusCode != StatusCode.OK)
                    AppUtils.clearUserAuthAndData();
                // Status handling above runs before this check, so stored data is cleared even
                // when the screen has already been collected.
                LoginContract.ILoginView v = view.get();
                if (v == null) return;
                v.hideProgressBar();
                // OK moves on to the splash screen; any other code is shown as its number after a
                // generic login error text.
                if (response.StatusCode == StatusCode.OK)
                    v.initSplashActivity();
                else
                    v.showErrorMessages("Login error.\nResponse code: " + response.StatusCode);
            }

            @Override
            public void onFailure(String message) {
                LoginContract.ILoginView v = view.get();
                if (v == null) return;
                v.hideProgressBar();
                v.showErrorMessages(message);
            }
        });
    }

    private String getAppConsoleVersion(){
        String version = "Version 5.2.0.2";

        version = version.replace("Version ", "");

        return version;
    }



    /**
     * Chooses the outcome only from response.StatusCode; only the OK and already-logged-in
     * branches read response.Data, and every other branch just shows a message.
     */
    private void processLoginData(CC24WebResponse response) {


        int statusCode = response.StatusCode;
        switch (statusCode) {
            case StatusCode.OK: {
                String data = response.Data;
                // User and token are stored before the splash screen is started, so they are in
                // place by the time it launches.
                processResponseData(data);
                view.get().initSplashActivity();
                break;
            }

            case StatusCode.INVALID_SUBSCRIBER_ID: {
                view.get().showErrorMessages("Invalid subscriber id.");
                break;
            }

            // blocked user
            case StatusCode.USER_BLOCKED:{
                view.get().showErrorMessages("User is blocked");
                break;
            }

            // invalid user id and password
            case StatusCode.USERNAME_OR_PASSWORD_INCORRECT: {
                view.get().showErrorMessages("Incorrect user ID/password provided.");
                break;
            }

            case StatusCode.SERVER_MAINTEINANCE: {
                view.get().showErrorMessages("Server maintenance in progress.\nPlease try again later.");
                break;
            }

            // subscription not valid
            case StatusCode.SUBSCRIPTION_NOT_VALID: {
                view.get().showErrorMessages("Subscription not valid.");
                break;
            }

            // invalid input
            case StatusCode.INVALID_INPUT: {
                view.get().showErrorMessages("Invalid input");
                break;
            }

            // unauthorized
            case StatusCode.HTTP_UNAUTHORISED_ACCESS: {
                view.get().showErrorMessages("Unauthorized access");
                break;
            }

            // server maintenance
            case StatusCode.HTTP_NOT_FOUND: {
                view.get().showErrorMessages("Server maintenance in progress.\nPlease try again later.");
                break;
            }

            // request timeout
            case StatusCode.HTTP_REQUEST_TIMED_OUT: {
                view.get().showErrorMessages("Request time out. Please try again later");
                break;
            }

            // user already logged in
            case StatusCode.USER_ALREADY_LOGGED_IN_OTHER_MOBILE_DEVICE: {
                // The user record and token are stored even though the session is not yet granted,
                // because forceLogin sends the token kept in param; cancelling the dialog leaves
                // them stored.
                String data = response.Data;
                processResponseData(data);
                view.get().showForceLoginDialog();
                break;
            }

            // Any code not listed above, including an unexpected one, gets the same maintenance
            // text used for SERVER_MAINTEINANCE and HTTP_NOT_FOUND.
            default: {
                view.get().showErrorMessages("Server maintenance in progress.\nPlease try again later.");
                break;
            }
        }

    }

    /**
     * Parses Data as a UserInfo JSON object with Gson, then writes the user and token to
     * persistent storage and to the application object, and last copies the token into param for a
     * following forceLogin.
     */
    private void processResponseData(String data) {
        Gson gson = new Gson();
        UserInfo mUser = gson.fromJson(data, UserInfo.class);

        String token = mUser.AuthToken;

        storeUserDetails(mUser);
        storeAuthToken(token);
        param.authToken = token;
    }

    /**
     * Writes to both places so the persisted copy and the in-memory application copy agree.
     */
    private void storeUserDetails(UserInfo user) {
        userStorage.storeUserInfo(user);
        CWApplication.getInstance().setUserInfo(user);
    }

    private void storeAuthToken(String token){
        userStorage.storeAuthToken(token);
        CWApplication.getInstance().setAuthToken(token);
    }
}
