// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): init opens the app's database
// (DataBase.NAME, DataBase.VERSION) with the 20 table adapters of the project (the *_Table files,
// which the real library's code generator would have listed) and creates their tables.
package com.raizlabs.android.dbflow.config;

import com.minomex.www.carchat.DAO.Chat.ChatBasicData_Table;
import com.minomex.www.carchat.DAO.Chat.ChatMessages_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatSearch_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatStart_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatVideoChat_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.NotificationData_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.OnGoingChat_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.OthersChat_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.PreChatData_DAO_Table;
import com.minomex.www.carchat.DAO.DataBase;
import com.minomex.www.carchat.DAO.Filters.ChatFilter_DAO_Table;
import com.minomex.www.carchat.DAO.Filters.VisitFilter_DAO_Table;
import com.minomex.www.carchat.DAO.Lead.LeadInfo_DAO_Table;
import com.minomex.www.carchat.DAO.Settings.CustomSettings_DAO_Table;
import com.minomex.www.carchat.DAO.Subscriber.Canned_DAO_Table;
import com.minomex.www.carchat.DAO.Subscriber.KB_DAO_Table;
import com.minomex.www.carchat.DAO.Subscriber.SubscriberData_DAO_Table;
import com.minomex.www.carchat.DAO.User.AuthToken_DAO_Table;
import com.minomex.www.carchat.DAO.User.Operators_DAO_Table;
import com.minomex.www.carchat.DAO.User.UserInfo_DAO_Table;
import com.minomex.www.carchat.Storage.OperatorChat.OperatorChatData_Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Keeps one process-wide database: init closes any open one, registers each table adapter with a
 * new definition and only then opens it writable, so creation finds every table, before publishing
 * it. Until init runs, getDatabase and getModelAdapter throw IllegalStateException.
 */
public class FlowManager {

    private static DatabaseDefinition database;

    public static synchronized void init(FlowConfig config) {
        if (database != null) {
            database.close();
        }
        DatabaseDefinition d = new DatabaseDefinition(config.context, DataBase.NAME, DataBase.VERSION);
        ModelAdapter<?>[] tables = {
                new ChatBasicData_Table(d), new ChatMessages_DAO_Table(d), new ChatSearch_DAO_Table(d),
                new ChatStart_DAO_Table(d), new ChatVideoChat_DAO_Table(d), new NotificationData_DAO_Table(d),
                new OnGoingChat_DAO_Table(d), new OthersChat_DAO_Table(d), new PreChatData_DAO_Table(d),
                new ChatFilter_DAO_Table(d), new VisitFilter_DAO_Table(d), new LeadInfo_DAO_Table(d),
                new CustomSettings_DAO_Table(d), new Canned_DAO_Table(d), new KB_DAO_Table(d),
                new SubscriberData_DAO_Table(d), new AuthToken_DAO_Table(d), new Operators_DAO_Table(d),
                new UserInfo_DAO_Table(d), new OperatorChatData_Table(d)};
        for (ModelAdapter<?> table : tables) {
            d.addModelAdapter(table);
        }
        d.getWritableDatabase();
        database = d;
    }

    public static synchronized DatabaseDefinition getDatabase() {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabase().getModelAdapter(table);
    }
}
