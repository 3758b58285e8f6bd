/*
 * Saves CustomSettings as Gson JSON in a DBFlow row whose id is fixed at 1, and reads back
 * whatever single row the table query returns. Unlike the filter storage, getCustomSettings falls
 * back to null rather than a default object.
 */
package com.minomex.www.carchat.Storage.Settings;

import com.minomex.www.carchat.DAO.Settings.CustomSettings_DAO;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Storage.StorageBase;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class Settings extends StorageBase implements ISettings {
    @Override
    public void setCustomSettings(CustomSettings customSettings)  {
        CustomSettings_DAO dao = new CustomSettings_DAO();
        dao.id = 1;

        String json = new Gson().toJson(customSettings);
        dao.data = json;
        dao.save();
    }

    @Override
    public CustomSettings getCustomSettings()  {
        CustomSettings_DAO dao = SQLite.select().from(CustomSettings_DAO.class).querySingle();
        if(dao != null){
            return new Gson().fromJson(dao.data, CustomSettings.class);
        }
        // Nothing saved yet means null, so callers must handle that case.
        return null;
    }
}
