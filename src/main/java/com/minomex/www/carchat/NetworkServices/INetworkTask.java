/*
 * Callback contract taking a raw BaseResponse and an auth token string.
 */
package com.minomex.www.carchat.NetworkServices;

public interface INetworkTask {
    void validateAuthToken(BaseResponse response, String authToken);
}
