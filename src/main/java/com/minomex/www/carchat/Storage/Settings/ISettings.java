/*
 * Contract for reading and writing the CustomSettings object.
 */
package com.minomex.www.carchat.Storage.Settings;

import com.minomex.www.carchat.Models.CustomSettings;

public interface ISettings {
    CustomSettings getCustomSettings();

    void setCustomSettings(CustomSettings customSettings);
}
