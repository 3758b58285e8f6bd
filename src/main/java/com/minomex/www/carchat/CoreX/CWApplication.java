/*
 * Application subclass that holds process-wide session state: the auth token, user info,
 * preferences, user storage, the SignalR client and several UI flags. onCreate sets up crash
 * reporting, the database, the logger and storage, then publishes the instance for static access
 * through getInstance, which CannedController and ChatUtils use. The token and user info are
 * cached in memory and refilled lazily from UserStorage when absent.
 */
package com.minomex.www.carchat.CoreX;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.SignalR.SignalRClient;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.StringUtils;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class CWApplication extends Application {

    private static final String TAG = CWApplication.class.getSimpleName();

    // key for shared preferences
    private static final String CC24_PREFERENCE_KEY = "cc24_preference_key";
    /**
     * Preference key for the first-run flag; when the key is absent, isFirstTimeUser treats it as
     * the first run because its default is true.
     */
    private static final String IS_FIRST_TIME_USER = "is_first_time_user";

    // CWApplication Class' Instance
    private static CWApplication cwApplication = null;

    // User Credentials
    private String authToken;
    private UserInfo userInfo;

    private String userSelectedCanned = "";

    // Application level storage
    private UserStorage userStorage;
    private SharedPreferences sharedPreferences;
    private Context currentContext;

    public SignalRClient getSignalRClient() {
        return signalRClient;
    }

    private SignalRClient signalRClient;

    private boolean isSettingsFetchedFromServer;

    /**
     * Null until storeUnknownSessionID is called; getUnknownSessionIDs hides that null from
     * callers.
     */
    private ArrayList<String> unknownSessionID;
    private boolean isApplicationForeground = false;
    private VisitController.VisitHandler handler;

    /**
     * Returns null until onCreate has run, because the static field is only assigned there.
     */
    public static synchronized CWApplication getInstance() {
        return cwApplication;
    }

    public StorageManager getStorageManager() {
        return StorageManager.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();


        //Initialize Fabric
        Fabric.with(this, new Crashlytics());

        //Initialize FlowManager
        FlowManager.init(new FlowConfig.Builder(this).build());

        //Initialize Logger
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority silences all Logger output while the adapter
                // stays registered.
                return false;
            }
        });

        // Published before the remaining setup steps, so getInstance is non-null from here on.
        cwApplication = this;

        // Must run before isFirstTimeUser, which reads sharedPreferences and would fail on a null
        // field.
        initializeInstance();

        userStorage = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);

        signalRClient = new SignalRClient();

        // On the first launch the flag is cleared and initBasicFunctionality is skipped; every
        // later launch calls it instead.
        if (isFirstTimeUser()) {
            Log.d(TAG, "First time user detected...");

            setFirstTimeUser(false);
        } else {
            Log.d(TAG, "Loading data in cache...");
            initBasicFunctionality();
        }

        userInfo = userStorage.getUserInfo();
        if (userInfo != null) {
            loadFabric(userInfo);
        }
    }

    /**
     * Rebuilds Fabric with debuggable off and tags crash reports with the subscriber name as user
     * name and the operator's username as email.
     */
    private void loadFabric(UserInfo userInfo) {
        //Initialize Fabric
        Fabric.Builder builder = new Fabric.Builder(this).kits(new Crashlytics()).debuggable(false);
        Fabric.with(builder.build());

        //get subscriber name and username
        String subscriberName = userInfo.SubscriberName;
        String email = userInfo.UserInfo.Username;

        //set user.
        Crashlytics.setUserName(subscriberName);
        Crashlytics.setUserEmail(email);
    }

    /**
     * Has no body, so the later-launch branch of onCreate only logs.
     */
    public void initBasicFunctionality() {
    }

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// CCUser ////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * An empty string counts as missing too; the stored value is cached even when it is null or
     * empty, so the next call reads storage again.
     */
    public String getAuthToken() {

        // Fall back to the stored token when none is cached.
        if (StringUtils.isNullOrEmpty(authToken)) {
            authToken = userStorage.getAuthToken();
        }

        return authToken;
    }

    /**
     * Lazy in the same way as getAuthToken, but only null triggers a reload, and a reload here
     * does not tag Fabric.
     */
    public UserInfo getUserInfo() {

        if (userInfo == null) {
            userInfo = userStorage.getUserInfo();
        }

        return userInfo;
    }

    /**
     * Every non-null value re-registers the Crashlytics user details through loadFabric; passing
     * null clears the cache, so the next getUserInfo reloads from storage.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (this.userInfo != null) {
            loadFabric(this.userInfo);
        }
    }

    public void setFirstTimeUser(boolean firstTimeUser) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_FIRST_TIME_USER, firstTimeUser);
        // apply writes to disk asynchronously, but the in-memory value changes at once, so
        // isFirstTimeUser sees the new value immediately.
        editor.apply();
    }

    public Context getCurrentContext() {
        return currentContext;
    }

    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }


    public void setUserSelectedCanned(String selectedCanned) {
        userSelectedCanned = selectedCanned;
    }

    public String getUserSelectedCanned() {
        return userSelectedCanned;
    }


    public void initializeInstance() {
        sharedPreferences = getApplicationContext().getSharedPreferences(CC24_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeUser() {
        return sharedPreferences.getBoolean(IS_FIRST_TIME_USER, true);
    }

    public boolean isSettingsFetchedFromServer() {
        return isSettingsFetchedFromServer;
    }

    public void setSettingsFetchedFromServer(boolean settingsFetchedFromServer) {
        isSettingsFetchedFromServer = settingsFetchedFromServer;
    }

    /**
     * Replaces the list held: callers pass back the list they took from getUnknownSessionIDs and
     * changed, or a new empty one.
     */
    public void storeUnknownSessionID(ArrayList<String> unknownSessionID) {
        this.unknownSessionID = unknownSessionID;
    }

    /**
     * When nothing is stored, a fresh empty list is returned but not kept, so additions to it are
     * lost unless it is handed to storeUnknownSessionID.
     */
    public ArrayList<String> getUnknownSessionIDs() {
        if (unknownSessionID == null) {
            return new ArrayList<>();
        } else {
            return unknownSessionID;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public String getPushToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public boolean isApplicationForeground() {
        return isApplicationForeground;
    }

    public void setApplicationForeground(boolean applicationForeground) {
        isApplicationForeground = applicationForeground;
    }

    /**
     * Keeps a single handler: a later registration replaces the earlier one, and getVisitHandler
     * returns null until one is registered.
     */
    public void registerVisitHandler(VisitController.VisitHandler visitHandler) {
        this.handler = visitHandler;
    }

    public VisitController.VisitHandler getVisitHandler() {
        return handler;
    }
}
