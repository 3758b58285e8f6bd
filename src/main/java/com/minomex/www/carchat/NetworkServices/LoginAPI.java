/*
 * Declares login and logout endpoints on the user service as Retrofit methods. Each returns an
 * unsent Call whose body and response pass through the Retrofit instance's converter.
 */
package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.LoginCredential;
import com.minomex.www.carchat.Models.LoginCredential_V2;
import com.minomex.www.carchat.Models.MobileLogin;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginAPI {
    @POST("CC24UserService/json/User/Mobile/Login/{deviceID}/{strVersion}/{versionNumber}")
    Call<CC24WebResponse> loginUser(@Path("deviceID") String deviceId, @Path("strVersion") String strVersion, @Path("versionNumber") int version, @Body LoginCredential param);

    /**
     * The two loginCall overloads differ only by body type, and that type also selects the URL:
     * this one adds a CC24WebServices prefix and the MobileLogin one does not.
     */
    @POST("CC24WebServices/CC24UserService/json/Mobile/Login/")
    Call<CC24WebResponse> loginCall(@Body LoginCredential_V2 param);

    @POST("CC24UserService/json/Mobile/Login/")
    Call<CC24WebResponse> loginCall(@Body MobileLogin param);

    @POST("CC24UserService/json/User/Logout/{userName}/{authToken}")
    Call<CC24WebResponse> logout(@Path("userName") String userName, @Path("authToken") String authToken);

    @POST("CC24WebServices/CC24UserService/json/PagesInfo/{AuthToken}")
    Call<CC24WebResponse> testMethod(@Path("AuthToken") String authToken, @Body String[] param);

}
