package com.minomex.www.carchat.NetworkServices;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Utils.FileUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UploaderService {

    /**
     * Both fields are built once, when the class loads, so RetrofitAPI must be usable before first
     * use.
     */
    private static Retrofit retrofit = RetrofitAPI.getInstance().getRetrofit();
    private static FileUploader fileUploader = retrofit.create(FileUploader.class);

    /**
     * The part is always labelled image/jpeg, and the file's own name becomes the multipart
     * filename.
     */
    @NonNull
    private static MultipartBody.Part prepareFilePart(String partName, Uri fileUri, Context context) {
        // use the FileUtils to get the actual file by uri
        File file =FileUtils.getFile(context, fileUri);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Returns the Call without running it; the caller must enqueue or execute it.
     */
    public static Call<CC24WebResponse> uploadFile(MultipartBody.Part fileToUpload) {
        return fileUploader.uploadFile(fileToUpload);
    }
}
