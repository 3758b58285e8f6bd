/*
 * Declares Retrofit endpoints for operators, presence, online schedules and subscriber data across
 * the user, subscriber and chat services. Several overlap RestClient's, but getAllKBData here is a
 * GET with the last update time in the path rather than a POST with a body.
 */
package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserServices {
    /**
     * Argument order differs from URL order. Retrofit binds by placeholder name, so subscriberID
     * still lands before the token.
     */
    @GET("CC24UserService/json/Get/All/User/{subscriberID}/{authToken}")
    Call<CC24WebResponse> getOperatorsList(@Path("authToken") String AuthToken, @Path("subscriberID") String subscriberID);

    @GET("CC24SubscriberService/json/Mobile/KnowledgeBase/All/{authToken}/{targetSubscriberId}/{lastUpdatedAt}")
    Call<CC24WebResponse> getAllKBData(@Path("authToken") String authToken, @Path("targetSubscriberId") String targetSubscriberId, @Path("lastUpdatedAt") String lastUpdatedAt);

    @GET("CC24SubscriberService/json/Mobile/KnowledgeBase/Individual/{authToken}/{targetSubscriberId}/{KnowledgeId}")
    Call<CC24WebResponse> getKBByID(@Path("authToken") String authToken, @Path("targetSubscriberId") String targetSubscriberId, @Path("KnowledgeId") String knowledgeID);

    @POST("CC24SubscriberService/json/Mobile/Canned/All/{authToken}/{targetSubscriberId}")
    Call<CC24WebResponse> getCannedData(@Path("authToken") String authToken, @Path("targetSubscriberId") String targetSubscriberId, @Body String value);

    @GET("CC24SubscriberService/json/Mobile/Init/Subscribers/Cache/{dataRequestMode}/{lastUpdateAt}/{authToken}")
    Call<CC24WebResponse> getSubscriberData(@Path("dataRequestMode") String dataRequestMode, @Path("lastUpdateAt") String lastUpdateAt, @Path("authToken") String authToken);

    /**
     * Despite sitting among user endpoints, this URL targets the chat service, and presence is
     * sent as a raw path string.
     */
    @GET("CC24ChatService/json/Mobile/Xmpp/status/{authToken}/{presence}")
    Call<CC24WebResponse> changeOperatorStatus(@Path("authToken") String authToken, @Path("presence") String presence);

    @GET("CC24UserService/json/IsValidAuthtoken/{AUTHTOKEN}")
    Call<CC24WebResponse> isValidAuthtoken(@Path("AUTHTOKEN") String AuthToken);

    @GET("CC24UserService/json/SubscriberId/V2/{authToken}")
    Call<CC24WebResponse> validateAuthToken_V2(@Path("authToken") String AuthToken);

    @POST("CC24UserService/json/User/Auto/Presence/Search/{authToken}")
    Call<CC24WebResponse> searchOnlineScheduleInfo(@Path("authToken") String authToken, @Body ArrayList<String> param);

    /**
     * operation is written into the path as a decimal number ahead of the token. The schedule
     * values travel as a string-list body.
     */
    @POST("CC24UserService/json/User/Auto/Presence/Set/{operation}/{authToken}")
    Call<CC24WebResponse> storeOnlineScheduleInfo(@Path("operation") int operation, @Path("authToken") String authToken, @Body ArrayList<String> param);

    @GET("CC24UserService/json/User/Info/All/{subscriberID}/{authToken}")
    Call<CC24WebResponse> getAllOperators(@Path("subscriberID") String subscriberID, @Path("authToken") String AuthToken);

}
