/*
 * Builds the checklist of operator user names from the operator list held by the application's
 * storage manager. setStoredOperatorData pre-checks the stored names, and report passes the
 * checked names to the registered listener.
 */
package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.Operator.OperatorData;

import java.util.ArrayList;

/**
 * Chat-history filter page: the operators (by user name, as the search sends them) whose chats to
 * search, from the stored operator list.
 */
public class OperatorDataFrag extends CheckListFrag {

    public interface OnOperatorChange {
        void setOperator(ArrayList<String> list);
    }

    private OnOperatorChange callback;

    public void setOnOperatorChangeCallback(OnOperatorChange callback) {
        this.callback = callback;
    }

    public void setStoredOperatorData(ArrayList<String> usernames) {
        setChecked(usernames);
    }

    @Override
    protected ArrayList<String> getLabels() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<OperatorData> operators = CWApplication.getInstance().getStorageManager().getOperatorsData();
        // A null stored list gives an empty checklist rather than an exception. Each entry adds
        // its Username in stored order, duplicates included.
        if (operators != null) for (OperatorData o : operators) names.add(o.Username);
        return names;
    }

    @Override
    protected void report(ArrayList<String> checked) {
        if (callback != null) callback.setOperator(checked);
    }
}
