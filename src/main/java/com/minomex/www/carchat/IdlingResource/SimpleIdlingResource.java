package com.minomex.www.carchat.IdlingResource;

import android.support.test.espresso.IdlingResource;

/**
 * The login screen's hook for UI tests. Nothing in the app marks the screen busy, so it is
 * always idle.
 */
public class SimpleIdlingResource implements IdlingResource {

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public boolean isIdleNow() {
        return true;
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
    }
}
