/*
 * Declares the two roles of the settings screen. SettingsTask implements the fetch side,
 * ISettingsPresenter, and SettingsActivity implements ISettingsView, which the presenter drives.
 */
package com.minomex.www.carchat.UI.Settings;

import com.minomex.www.carchat.Models.CustomSettings;

import java.util.ArrayList;

public interface SettingsContract {
    interface ISettingsPresenter{
        void fetchScheduledData(String authToken, ArrayList<String> parameters, SettingsTask.IOnSettingsResponse response);
    }

    interface ISettingsView{
        void showLoading(String message);
        void hideLoading();
        void populateSettings(CustomSettings settings);
        void showMessage(String message);
    }
}
