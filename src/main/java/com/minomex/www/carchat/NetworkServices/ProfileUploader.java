/*
 * Retrofit endpoints for an operator's profile image: one posts raw image data to the uploader
 * service, and two record image names on the user service.
 */
package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProfileUploader {
    @GET("CC24UserService/json/Mobile/Update/Image/Operator/{authToken}/{Image}")
    Call<CC24WebResponse> uploadProfileImageName(@Path("authToken") String authToken, @Path("Image") String imageName);

    @POST("CC24UserService/json/Mobile/Update/Image/Operator/{authToken}")
    Call<CC24WebResponse> uploadProfileImageNameV2(@Path("authToken") String authToken, @Body List<String> imageNames);

    /**
     * The fixed header forces a JSON content type. The response is typed as plain String, not
     * CC24WebResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("UploaderService/api/Upload/UploadImageForMobile/")
    Call<String> uploadProfileImage(@Body ArrayList<String> imageData);
}
