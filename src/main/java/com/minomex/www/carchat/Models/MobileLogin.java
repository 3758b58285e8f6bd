/*
 * Login request payload for the mobile client. The constructors fill in the device model and fixed
 * defaults. Callers then set the credentials and may change the identity number, force flag and
 * token through the accessors.
 */
package com.minomex.www.carchat.Models;

import android.os.Build;

public class MobileLogin {

    public String machineName;
    public String consoleVersion;
    public long consoleVersionNumber;
    public String username;
    public String password;
    public String deviceIdentityNumber;
    public String deviceId;
    public boolean forceLogin;
    public String authToken;

    /**
     * Takes the model from android.os.Build and gives every instance the same fixed version
     * number, deviceId and authToken; forceLogin starts false. consoleVersion,
     * deviceIdentityNumber, username and password stay null here.
     */
    public MobileLogin(){
        machineName = Build.MODEL;
        consoleVersionNumber = 5202;
        deviceId = "53a0754b-126d-49f5-91bb-3e53b91d747c";
        forceLogin = false;
        authToken = "00000000-0000-0000-0000-000000000000";
    }
    /**
     * Runs the no-arg constructor first so the defaults are in place before username and password
     * are set.
     */
    public MobileLogin(String username, String password){
        this();
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeviceIdentityNumber() {
        return deviceIdentityNumber;
    }

    public void setDeviceIdentityNumber(String deviceIdentityNumber) {
        this.deviceIdentityNumber = deviceIdentityNumber;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Replaces the constant token set by the constructor.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
