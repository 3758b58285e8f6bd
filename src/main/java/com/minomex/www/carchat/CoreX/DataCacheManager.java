/*
 * Process-wide in-memory cache of realtime visitor visit data, keyed by string, and of chat
 * history summaries, reached through a lazily created singleton. Chat history is merged without
 * duplicate chat IDs and handed out as the live list, re-sorted newest first on each read.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.Chat.MinimalChatData;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorVisitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class DataCacheManager {

    private HashMap<String, RealtimeVisitorVisitData> realTimeVisitorVisitData;
    private ArrayList<MinimalChatData> chatHistoryData;

    private DataCacheManager() {
        realTimeVisitorVisitData = new HashMap<>();
        chatHistoryData = new ArrayList<>();
    }

    /**
     * The nested holder class is initialised on the first call, and the JVM creates the instance
     * only once, even under concurrent calls.
     */
    public static DataCacheManager getInstance() {
        return cacheManager.instance;
    }

    public HashMap<String, RealtimeVisitorVisitData> getRealtimeVisitorsData() {
        return realTimeVisitorVisitData;
    }

    /**
     * Sorts the live list in place and returns it, so callers see the cached objects and can
     * change them.
     */
    public ArrayList<MinimalChatData> getAllChatHistoryData() {
        // newest chat first
        Collections.sort(chatHistoryData, new Comparator<MinimalChatData>() {
            @Override
            public int compare(MinimalChatData chatHistoryData1, MinimalChatData chatHistoryData2) {
                // The arguments are swapped in the comparison: chat 2 is compared to chat 1, which
                // gives descending start dates.
                Date date1 = new Date(chatHistoryData2.chatStartDate.getTime());
                return date1.compareTo(new Date(chatHistoryData1.chatStartDate.getTime()));
            }
        });

        return chatHistoryData;
    }

    public MinimalChatData getMinimalChatData(String currentChatID) {

        MinimalChatData found = null;

        for (MinimalChatData minimalChatData : getAllChatHistoryData()) {
            if (minimalChatData.chatID.equals(currentChatID)) {
                found = minimalChatData;
                break;
            }
        }

        return found;
    }

    /**
     * Swaps in a new list; lists returned earlier keep the old entries.
     */
    public void resetChatHistoryData() {
        chatHistoryData = new ArrayList<>();
    }

    public void setChatHistoryData(ArrayList<MinimalChatData> receivedHistoryData) {
        // The duplicate check scans the list as it grows, so a chat ID repeated within one batch
        // is also kept only once, and the first occurrence wins.
        for (MinimalChatData minimalChatData : receivedHistoryData) {
            if (getIsDataContain(minimalChatData)) {
                continue;
            }
            chatHistoryData.add(minimalChatData);
        }
    }

    private boolean getIsDataContain(MinimalChatData minimalData) {
        for (MinimalChatData minimalChatData : chatHistoryData) {
            if (minimalData.chatID.equals(minimalChatData.chatID))
                return true;
        }
        return false;
    }

    private static class cacheManager {
        static DataCacheManager instance = new DataCacheManager();
    }
}
