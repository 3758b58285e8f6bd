package com.minomex.www.carchat.Config;

import com.minomex.www.carchat.Enum._AppCategory;

public final class AppConfig {

    /**
     * Base URLs end with "/" so service paths can be appended directly.
     */
    public static final String BASE_URL_DEVELOPMENT = "http://development.liveconsole.example/CC24WebServices/";

    public static final String BASE_URL_TEST_SERVER = "http://test1.liveconsole.example/CC24WebServices/";

    public static final String BASE_URL_TEST_SERVER_S = "https://srvtest.devhost.example/WebServices/";

    public static final String BASE_URL_PROD_TEST = "http://prodtest.liveconsole.example/CC24WebServices/";

    public static final String LIVE_SERVER = "https://service11.liveconsole.example/CC24WebServices/";

    public static final String ONE_NINE_SIX_SERVER = "http://203.0.113.196/CC24WebServices/";


    public static final String ANDROID_DEVICE_ID = "YOUR_ANDROID_DEVICE_ID";

    public static final String CONSOLE_HUB = "ConsoleHub";

    public static final String DEV_SIGNALR_URL = "http://development.liveconsole.example:443/cc24realtime";

    /**
     * Raising this value marks a schema change of CarchatDB.
     */
    public static final int DATABASE_VERSION = 3;

    public static final String DATABASE_NAME = "CarchatDB";

    /**
     * Holds the same digits as APP_CONSOLE_VERSION.
     */
    public static final long APP_CONSOLE_NUMBER = 5202;

    public static final String APP_CONSOLE_VERSION = "Version 5.2.0.2";

    public static final _AppCategory appCategory = _AppCategory.MINOMEX;

    public static final String SHARED_PREF = "cc24_shared_pref";

    /**
     * The path on the server named by the JVM system property carchat.server (e.g.
     * "http://127.0.0.1:8080/"), read on each call, which replaces the live server; the live URL
     * when it is not set.
     */
    public static String serverUrl(String path, String liveUrl) {
        String server = System.getProperty("carchat.server");
        return server != null ? server + path : liveUrl;
    }

    //make our class an only be a utility that will only hold of initialization for constant values
    //that can not be changed in the whole application
    private AppConfig() throws InstantiationException {
        // Throwing here stops instantiation even through reflection, since the private constructor
        // alone would not.
        throw new InstantiationException("This class is not created for instantiation");
    }
}
