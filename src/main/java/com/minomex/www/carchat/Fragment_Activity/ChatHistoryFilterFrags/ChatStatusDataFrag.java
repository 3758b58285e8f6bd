/*
 * Supplies CheckListFrag with three fixed status labels and forwards each change of the checked
 * set to the registered listener, if any.
 */
package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Chat-history filter page: the chat statuses to search for.
 */
public class ChatStatusDataFrag extends CheckListFrag {

    public interface OnChatStatusChange {
        void setChatStatusChange(ArrayList<String> list);
    }

    private OnChatStatusChange callback;

    public void setOnChatStatusChangeCallback(OnChatStatusChange callback) {
        this.callback = callback;
    }

    /**
     * Call this before the view is created, because onCreateView reads these values to pre-check
     * rows. Stored values must equal the labels exactly.
     */
    public void setStoredItems(ArrayList<String> items) {
        setChecked(items);
    }

    @Override
    protected ArrayList<String> getLabels() {
        return new ArrayList<>(Arrays.asList("On going chat", "Ringing chat", "Ended chat"));
    }

    @Override
    protected void report(ArrayList<String> checked) {
        if (callback != null) callback.setChatStatusChange(checked);
    }
}
