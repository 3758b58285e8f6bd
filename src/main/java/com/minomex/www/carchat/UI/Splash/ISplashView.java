/*
 * Calls a splash presenter makes to drive the screen: progress, text messages, network and server
 * errors, and moving on to the login or main screen.
 */
package com.minomex.www.carchat.UI.Splash;

public interface ISplashView {
    void navigateToMainActivity();

    void navigateToLoginScreen();

    void showProgressBar();

    void hideProgressBar();

    void showMessage(String message);

    void showNetworkError();

    void showServerError(String message);
}
