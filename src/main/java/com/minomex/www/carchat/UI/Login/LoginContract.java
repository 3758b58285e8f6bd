/*
 * Declares the two sides of a login: a task that sends normal or forced login requests with a
 * callback, and the screen operations a presenter drives while a login runs.
 */
package com.minomex.www.carchat.UI.Login;

import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.Models.MobileLogin;

public interface LoginContract {

    interface ILoginTask {
        void login(IWebCallback callback, MobileLogin param);

        void forceLogin(IWebCallback callback, MobileLogin param);
    }

    /**
     * The progress methods form a show, update and hide set, so each show should be matched by a
     * hide on every result path.
     */
    interface ILoginView{
        void enableLoginButton();
        void disableLoginButton();

        void showProgressBar(String message);

        void setProgressBarMessage(String message);

        void hideProgressBar();

        void showForceLoginDialog();

        void showErrorMessages(String message);

        void navigateToMainActivity();

        void initSplashActivity();

        void hideSoftKeyboard();
    }
}
