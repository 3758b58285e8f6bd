package com.minomex.www.carchat.Models.Visitor;

/**
 * The visits-monitor filter. Each list starts as {"All"} and the filter as not applied.
 */
public class VisitFilterData {
    public String[] subscriberName = {"All"};
    public String[] siteName = {"All"};
    public String[] location = {"All"};
    public String[] status = {"All"};
    public boolean isFilterApplied;
}
