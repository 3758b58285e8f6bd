package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Config.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit every web service interface is created from. Its base URL is the live server,
 * or <carchat.server>CC24WebServices/ when that system property is set.
 */
public class RetrofitAPI {

    private static RetrofitAPI instance;

    private final Retrofit retrofit;

    private RetrofitAPI() {
        String server = AppConfig.getServerOverride();
        String baseUrl = server != null ? server + "CC24WebServices/" : AppConfig.LIVE_SERVER;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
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
