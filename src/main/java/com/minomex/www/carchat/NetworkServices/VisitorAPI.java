/*
 * Two Retrofit endpoints on the visitor service for real-time visitor data, built on the baseURL
 * prefix.
 */
package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VisitorAPI {
    String baseURL = "CC24VisitorService";
    @GET(baseURL+"/json/Mobile/RealTime/Visitor/{authToken}")
    Call<CC24WebResponse> getRealtimeVisitorsData(@Path("authToken") String authToken);
    /**
     * Unlike the GET above, this posts a list of server IDs as the body.
     */
    @POST(baseURL+"/json/Mobile/RealTime/Visitor/Data/{authToken}")
    Call<CC24WebResponse> getRealtimeVisitors(@Path("authToken") String authToken, @Body ArrayList<String> allServerId);
}
