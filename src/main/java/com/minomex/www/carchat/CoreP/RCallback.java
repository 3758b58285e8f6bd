/*
 * Delivers one asynchronous result, either a success value or an error.
 */
package com.minomex.www.carchat.CoreP;

public interface RCallback {

    interface Callback<T> {

        void onSuccess(T response);

        void onError(Throwable error);
    }
}
