package com.minomex.www.carchat.CoreP;

import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;

import java.util.ArrayList;

/**
 * Runs four stages in order, each narrowing the previous result: subscriber, site, location,
 * status. filterObj and items are stored in fields for the helpers, so every call overwrites the
 * previous call's state.
 */
public class VisitFilterProcessor implements IVisitFilter {

    private ArrayList<VisitItems> data;
    private VisitFilterData filterObj;

    @Override
    public ArrayList<VisitItems> getFilteredData(VisitFilterData filterObj, ArrayList<VisitItems> items) {
        this.filterObj = filterObj;
        this.data = items;

        // A null filterObj makes the first stage return an empty list. Later stages return empty
        // too, so the final result is empty.
        ArrayList<VisitItems> subscriberResult = getSubscriberFilter(filterObj);
        ArrayList<VisitItems> siteResult = getSiteFilter(subscriberResult);
        ArrayList<VisitItems> locationResult = getLocationFilter(siteResult);
        return getStatusFilter(locationResult);
    }

    /**
     * get list of subscriber only - (subscriber will be filtered having by first condition)
     * @return - subscribers
     */
    private ArrayList<VisitItems> getSubscriberFilter(VisitFilterData visitFilterData) {
        // A null filter yields an empty list rather than the full data.
        if (visitFilterData == null) {
            return new ArrayList<>();
        }

        // Any "All" or "None" entry turns this stage off. For example, {"All", "S1"} keeps every
        // item.
        boolean allOrNoneFound = isAllOrNoneSelected(visitFilterData.subscriberName);
        ArrayList<VisitItems> subscriberFilterResult;
        subscriberFilterResult = new ArrayList<>();
        if (allOrNoneFound) {
            subscriberFilterResult.addAll(this.data);
        } else {
            ArrayList<VisitItems> subscriberFilter = new ArrayList<>();
            for (VisitItems model : this.data) {
                if (getSubscriberPresent(model.subscriberNameAltr)) {
                    subscriberFilter.add(model);
                }
            }

            if (subscriberFilter.size() > 0) {
                subscriberFilterResult.addAll(subscriberFilter);
            }
        }

        return subscriberFilterResult;
    }

    private boolean getSubscriberPresent(String subscriberName) {
        // Exact, case-sensitive match against the selected subscriber names.
        for (String name : this.filterObj.subscriberName) {
            if (name.equals(subscriberName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Condition Two
     * check for existing selected sites in selected subscriber collection of condition one
     *
     * @param subCollection - subscriber collection from condition one
     * @return - return the site list from condition one
     */
    private ArrayList<VisitItems> getSiteFilter(ArrayList<VisitItems> subCollection) {
        ArrayList<VisitItems> collectionResult = new ArrayList<>();
        // if filter object is null return empty collection
        if (this.filterObj == null) {
            return collectionResult;
        }

        boolean allOrNoneFound = isAllOrNoneSelected(filterObj.siteName);
        if (allOrNoneFound) {
            collectionResult.addAll(subCollection);
        } else {
            ArrayList<VisitItems> selectedSiteForSubscriber = new ArrayList<>();
            for (VisitItems model : subCollection) {
                if (getSitePresentInFilter(model.siteName)) {
                    selectedSiteForSubscriber.add(model);
                }
            }

            // if the sub collection contains any value then add it
            if (selectedSiteForSubscriber.size() > 0) {
                collectionResult.addAll(selectedSiteForSubscriber);
            }
        }

        return collectionResult;
    }

    private boolean getSitePresentInFilter(String siteName) {
        for (String name : this.filterObj.siteName) {
            // siteName is dereferenced here, so every item reaching this stage needs a non-null
            // siteName.
            if (siteName.equals(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Condition Three
     * check for existing location selected in site list from condition two
     *
     * @param collection - site collection from condition two
     * @return - return location list from condition two
     */
    private ArrayList<VisitItems> getLocationFilter(ArrayList<VisitItems> collection) {
        ArrayList<VisitItems> collectionResult = new ArrayList<>();
        // if filter object is null return empty collection
        if (this.filterObj == null) {
            return collectionResult;
        }

        boolean allOrNoneFound = isAllOrNoneSelected(filterObj.location);
        if (allOrNoneFound) {
            collectionResult.addAll(collection);
        } else {
            ArrayList<VisitItems> selectedLocationForSite = new ArrayList<>();
            for (VisitItems model : collection) {
                if (getLocationPresentInFilter(model.address)) {
                    selectedLocationForSite.add(model);
                }
            }

            // if the sub collection contains any value then add it
            if (selectedLocationForSite.size() > 0) {
                collectionResult.addAll(selectedLocationForSite);
            }
        }

        return collectionResult;
    }

    private boolean getLocationPresentInFilter(String address) {
        for (String name : this.filterObj.location) {
            // Substring match: a selected location "York" keeps the address "New York, US".
            // address must be non-null.
            if (address.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Condition Four
     *
     * @param collection - condition three collection
     * @return - return completed filter collection based on conditions
     */
    private ArrayList<VisitItems> getStatusFilter(ArrayList<VisitItems> collection) {
        ArrayList<VisitItems> collectionResult = new ArrayList<>();
        // if filter object is null return empty collection
        if (this.filterObj == null) {
            return collectionResult;
        }

        boolean allOrNoneFound = isAllOrNoneSelected(filterObj.status);
        if (allOrNoneFound) {
            collectionResult.addAll(collection);
        } else {
            ArrayList<VisitItems> selectedStatusForLocation = new ArrayList<>();
            for (VisitItems model : collection) {
                if (getStatusPresentInFilter(model.chatStatus, model.visitStatus)) {
                    selectedStatusForLocation.add(model);
                }
            }

            // if the sub collection contains any value then add it
            if (selectedStatusForLocation.size() > 0) {
                collectionResult.addAll(selectedStatusForLocation);
            }
        }

        return collectionResult;
    }

    private boolean getStatusPresentInFilter(String chatStatus, String visitStatus) {
        for (String status : this.filterObj.status) {
            // An item is kept if either status equals a selected one. chatStatus must be non-null.
            // visitStatus is read only when chatStatus does not match.
            if (chatStatus.equals(status) || visitStatus.equals(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The array and its entries must be non-null. An empty array returns false, so the stage
     * matches nothing and returns an empty list.
     */
    private boolean isAllOrNoneSelected(String[] filterData) {
        boolean allOrNone = false;
        for (String name : filterData) {
            if (name.equals("All") || name.equals("None")) {
                allOrNone = true;
                break;
            }
        }
        return allOrNone;
    }
}
