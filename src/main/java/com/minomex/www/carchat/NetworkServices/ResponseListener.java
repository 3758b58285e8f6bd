package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Enum._RestCallbackName;

/**
 * Answer of a REST call as JSON text, with the name of the call it answers.
 */
public interface ResponseListener {
    void onSuccess(String response, _RestCallbackName restCallback);

    void onFailure(String response, _RestCallbackName restCallback);
}
