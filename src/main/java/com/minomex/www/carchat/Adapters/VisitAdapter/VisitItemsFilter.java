package com.minomex.www.carchat.Adapters.VisitAdapter;

/**
 * One option of a visit filter list: its name and whether it is chosen.
 */
public class VisitItemsFilter {
    public boolean isChecked;
    public String name;
}
