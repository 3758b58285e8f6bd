/*
 * Shows four fixed lead kinds as a checklist through the CheckListFrag hooks: getLabels supplies
 * the options, setStoredLeadStatus pre-checks earlier choices, and report passes the checked
 * labels to the registered listener.
 */
package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Chat-history filter page: the lead kinds to search for.
 */
public class LeadDataFrag extends CheckListFrag {

    public interface OnLeadStatusChange {
        void setLeadStatusChange(ArrayList<String> list);
    }

    private OnLeadStatusChange callback;

    public void setOnLeadChangeStatusCallback(OnLeadStatusChange callback) {
        this.callback = callback;
    }

    public void setStoredLeadStatus(ArrayList<String> items) {
        setChecked(items);
    }

    @Override
    protected ArrayList<String> getLabels() {
        return new ArrayList<>(Arrays.asList("E Lead", "P Lead", "VIP Lead", "Query"));
    }

    @Override
    protected void report(ArrayList<String> checked) {
        // With no listener set, the checked labels are dropped, not queued.
        if (callback != null) callback.setLeadStatusChange(checked);
    }
}
