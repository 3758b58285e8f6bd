/*
 * Persists the visit filter and chat filter settings as Gson JSON inside DBFlow rows and reads
 * them back. Each store call serializes the whole object into a row whose id is fixed at 1, so
 * saves of one filter kind always target the same id. Each get call takes whatever single row the
 * table query returns and deserializes its data.
 */
package com.minomex.www.carchat.Storage.Filters;

import com.minomex.www.carchat.DAO.Filters.ChatFilter_DAO;
import com.minomex.www.carchat.DAO.Filters.VisitFilter_DAO;
import com.minomex.www.carchat.Models.Chat.ChatFilterData;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;
import com.minomex.www.carchat.Storage.StorageBase;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class FilterStorage extends StorageBase implements IFilterStorage {

    @Override
    public void storeVisitFilterData(VisitFilterData data) {
        VisitFilter_DAO dao = new VisitFilter_DAO();
        dao.id = 1;

        String json = new Gson().toJson(data);
        dao.data = json;
        dao.save();
    }

    @Override
    public VisitFilterData getVisitFilterData() {
        VisitFilter_DAO dao = SQLite.select().from(VisitFilter_DAO.class).querySingle();
        if(dao != null){
            return new Gson().fromJson(dao.data, VisitFilterData.class);
        }
        // No row yet yields a default-constructed filter rather than null, so callers need no null
        // check.
        return new VisitFilterData();
    }

    @Override
    public void storeChatFilterData(ChatFilterData data) {
        ChatFilter_DAO dao = new ChatFilter_DAO();
        dao.id = 1;

        String json = new Gson().toJson(data);
        dao.data = json;
        dao.save();
    }

    @Override
    public ChatFilterData getChatFilterData() {
        ChatFilter_DAO dao = SQLite.select().from(ChatFilter_DAO.class).querySingle();
        if(dao != null){
            return new Gson().fromJson(dao.data, ChatFilterData.class);
        }
        // Same fallback as the visit filter: never null.
        return new ChatFilterData();
    }
}
