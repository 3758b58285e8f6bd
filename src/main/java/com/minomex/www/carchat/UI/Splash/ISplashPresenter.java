/*
 * Presenter operations that start the start-up sequence and load subscriber data.
 */
package com.minomex.www.carchat.UI.Splash;

public interface ISplashPresenter {
    void init();

    void loadSubscriberData();
}
