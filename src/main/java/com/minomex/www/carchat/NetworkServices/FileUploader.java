package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads one file (part "photo"); the reply's Data is the URL of the stored file.
 */
public interface FileUploader {
    @Multipart
    @POST("UploaderService/api/Upload/UploadFile/")
    Call<CC24WebResponse> uploadFile(@Part MultipartBody.Part file);
}
