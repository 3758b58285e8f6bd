/*
 * Keeps lead records as Gson JSON in DBFlow rows keyed by the lead's chat id. storeLeadInfo copies
 * ChatId onto the row and saves the serialized object. getLeadInfo selects the row whose chatID
 * equals the argument and deserializes it.
 */
package com.minomex.www.carchat.Storage.Lead;

import com.minomex.www.carchat.DAO.Lead.LeadInfo_DAO;
import com.minomex.www.carchat.DAO.Lead.LeadInfo_DAO_Table;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Storage.StorageBase;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class LeadStorage extends StorageBase implements ILeadStorage {

    @Override
    public void storeLeadInfo(LeadInfo_V2 leadInfo) {
        LeadInfo_DAO dao = new LeadInfo_DAO();
        // Dereferences leadInfo, so a null argument throws a NullPointerException here.
        dao.chatID = leadInfo.ChatId;

        String json = new Gson().toJson(leadInfo);
        dao.data = json;
        dao.save();
    }

    @Override
    public LeadInfo_V2 getLeadInfo(String chatId) {
        LeadInfo_DAO dao = SQLite.select().from(LeadInfo_DAO.class).where(LeadInfo_DAO_Table.chatID.eq(chatId)).querySingle();
        if(dao != null){
            return new Gson().fromJson(dao.data, LeadInfo_V2.class);
        }
        // Unlike the filter storage, a missing lead gives null, so callers must check.
        return null;
    }

}
