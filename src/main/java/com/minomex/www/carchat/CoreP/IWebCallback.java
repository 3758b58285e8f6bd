package com.minomex.www.carchat.CoreP;

import com.minomex.www.carchat.Models.CC24WebResponse;

/**
 * Answer of a web service call: the reply, or a message saying why there is none.
 */
public interface IWebCallback {
    void onSuccess(CC24WebResponse response);

    void onFailed(String message);
}
