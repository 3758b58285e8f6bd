package com.minomex.www.carchat.Storage;

import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Filters.FilterStorage;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage.User.UserStorage;

/**
 * Hands out the local store of a kind; callers cast to the class they asked for. The stores keep
 * no state of their own (everything is in the tables), so one instance of each is shared.
 */
public class StorageFactory {

    private static final UserStorage userStorage = new UserStorage();
    private static final SubscriberStorage subscriberStorage = new SubscriberStorage();
    private static final ChatStorageHelper chatStorageHelper = new ChatStorageHelper();
    private static final LeadStorage leadStorage = new LeadStorage();
    private static final FilterStorage filterStorage = new FilterStorage();

    public static StorageBase getStorageManager(_StorageType storageType) {
        switch (storageType) {
            case USER:
                return userStorage;
            case SUBSCRIBER:
                return subscriberStorage;
            case CHAT:
                return chatStorageHelper;
            case LEAD:
                return leadStorage;
            case FILTER:
                return filterStorage;
            default:
                return null;
        }
    }
}
