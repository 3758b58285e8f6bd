package com.minomex.www.carchat.Adapters.AdapterModel;

/**
 * One row of a check list (ChatSearchListAdapter): its label and whether it is checked.
 */
public class CheckListItems {
    public String name;
    public boolean isChecked;

    public CheckListItems(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }
}
