package com.minomex.www.carchat.NetworkServices;

import android.os.Handler;
import android.os.Looper;

import com.minomex.www.carchat.Config.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit every web service interface is created from. Its base URL is the live server,
 * or <carchat.server>CC24WebServices/ when that system property is set. Callbacks run on the main
 * thread, as Retrofit does by itself on a device but not on a plain JVM host.
 */
public class RetrofitAPI {

    private static RetrofitAPI instance;

    private final Retrofit retrofit;

    private RetrofitAPI() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl("CC24WebServices/", AppConfig.LIVE_SERVER))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    public static synchronized RetrofitAPI getInstance() {
        if (instance == null) {
            instance = new RetrofitAPI();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
