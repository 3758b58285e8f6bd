/*
 * Declares Retrofit endpoints for a subscriber's knowledge-base entries, canned data and cached
 * subscriber data, plus an auth-token check. Every URL is relative, and each placeholder is filled
 * from the @Path argument of the same name.
 */
package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestClient {

    /**
     * Input travels both as two path segments and as a String body sent alongside them.
     */
    @POST("CC24SubscriberService/json/Mobile/KnowledgeBase/All/{authToken}/{targetSubscriberId}")
    Call<CC24WebResponse> getAllKBData(@Path("authToken") String authToken, @Path("targetSubscriberId") String targetSubscriberId, @Body String value);

    @GET("CC24SubscriberService/json/Mobile/KnowledgeBase/Individual/{authToken}/{targetSubscriberId}/{KnowledgeId}")
    Call<CC24WebResponse> getKBByID(@Path("authToken") String authToken, @Path("targetSubscriberId") String targetSubscriberId, @Path("KnowledgeId") String knowledgeID);

    @POST("CC24SubscriberService/json/Mobile/Canned/All/{authToken}/{targetSubscriberId}")
    Call<CC24WebResponse> getCannedData(@Path("authToken") String authToken, @Path("targetSubscriberId") String targetSubscriberId, @Body String value);

    /**
     * lastUpdateAt is a string path segment, so the caller formats it. It sits before the token in
     * the URL.
     */
    @GET("CC24SubscriberService/json/Mobile/Init/Subscribers/Cache/{dataRequestMode}/{lastUpdateAt}/{authToken}")
    Call<CC24WebResponse> getSubscriberData(@Path("dataRequestMode") String dataRequestMode, @Path("lastUpdateAt") String lastUpdateAt, @Path("authToken") String authToken);

    @GET("CC24UserService/json/IsValidAuthtoken/{AUTHTOKEN}")
    Call<CC24WebResponse> isValidAuthtoken(@Path("AUTHTOKEN") String AuthToken);
}
