/*
 * Builds the canned-response menus for one requested subscriber by merging its stored responses
 * with those of the logged-in user's own subscriber. init must run first: it groups every response
 * by its ca category code into groupedCannedResponse, which the three list builders read.
 * getDropdownloadListItem turns category codes into labels, getGroupList gives the distinct ty
 * topics of one category, and getChildList maps each topic to its t texts.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.Enum._AppCategory;
import com.minomex.www.carchat.Models.CannedResponse;
import com.minomex.www.carchat.Models.CannedResponseContainer;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CannedController {
    private String requestSubscriberID = "";
    /**
     * Refers to the own subscriber's stored list itself, so merging in another subscriber appends
     * to that container's list.
     */
    private ArrayList<CannedResponse> totalCannedResponse = null;
    /**
     * Maps a category code to its responses in the order they appear in totalCannedResponse; null
     * until init runs.
     */
    private HashMap<Integer, List<CannedResponse>> groupedCannedResponse = null;
    /**
     * Controls the code-3 label in getDropdownloadListItem; nothing in this class changes it.
     */
    boolean isCarchatOperator = true;
    private SubscriberStorage subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
    private String userOwnSubscriberID;

    /**
     * Reads the own subscriber ID from the current user info, so a user must be loaded in
     * CWApplication before construction.
     */
    public CannedController(String subscriberID) {
        requestSubscriberID = subscriberID;
        userOwnSubscriberID = CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId;
    }

    /**
     * True only when both the own and the requested subscriber have canned data stored; when the
     * two IDs match, the same check simply runs twice.
     */
    public boolean isCannedDataLoaded() {
        return isCannedPresentInDB(userOwnSubscriberID) && isCannedPresentInDB(requestSubscriberID);
    }

    private boolean isCannedPresentInDB(String subscriberID) {
        return subscriberStorage.getCannedData(subscriberID) != null;
    }

    private boolean isOwnSubscriber() {
        return requestSubscriberID.equals(userOwnSubscriberID);
    }

    /**
     * Precondition: the own subscriber's canned data must be stored, since the grouping loop walks
     * totalCannedResponse.
     */
    public void init() {
        CannedResponseContainer ownCannedResponse = subscriberStorage.getCannedData(userOwnSubscriberID);
        CannedResponseContainer requestSubscriberCanned = subscriberStorage.getCannedData(requestSubscriberID);
        if (ownCannedResponse != null) {
            totalCannedResponse = ownCannedResponse.cannedResponses;
        }

        // Skipped when the request is for the user's own subscriber, so its responses are not
        // added twice.
        if (requestSubscriberCanned != null && !isOwnSubscriber()) {
            totalCannedResponse.addAll(requestSubscriberCanned.cannedResponses);
        }

        groupedCannedResponse = new HashMap<>();

        // Example: responses with ca values 1, 0, 1 give {0: [second], 1: [first, third]}.
        for (CannedResponse cannedResponse : totalCannedResponse) {
            if (!groupedCannedResponse.containsKey(cannedResponse.ca)) {
                //add to the category
                List<CannedResponse> listCannedPerCategory = new ArrayList<>();
                listCannedPerCategory.add(cannedResponse);
                groupedCannedResponse.put(cannedResponse.ca, listCannedPerCategory);
            } else {
                //add to the existing category
                groupedCannedResponse.get(cannedResponse.ca).add(cannedResponse);
            }
        }
    }

    public List<String> getDropdownloadListItem() {
        List<String> categoryNames = new ArrayList<>();
        // Labels follow the order of the sorted category keys, so a label's list index need not
        // equal its code: keys {0, 2} give labels at positions 0 and 1.
        Object[] categories = AppUtils.asSortedList(groupedCannedResponse.keySet()).toArray();

        for (Object category : categories) {

            // Codes outside 0 to 4 add no label, and code 3 adds one only when isCarchatOperator
            // is set.
            switch ((Integer) category) {
                case 0: //Auto Generated from Dealer
                    if (AppConfig.appCategory == _AppCategory.LEGALCHAT) {
                        //category name for legalchat
                        categoryNames.add("Auto Generated For Firm");
                    } else {
                        categoryNames.add("Auto Generated For Dealer");
                    }
                    break;
                case 1: //User Created
                    if (AppConfig.appCategory == _AppCategory.LEGALCHAT || AppConfig.appCategory == _AppCategory.RVCHAT) {
                        //category name for legalchat or rvchat
                        categoryNames.add("User Created");
                    } else {
                        categoryNames.add("User Canned");
                    }
                    break;
                case 2: //Distributed
                    categoryNames.add("Distributed");
                    break;
                case 3: //Auto Generated from MinoMex
                    if (isCarchatOperator) {
                        categoryNames.add("AutoGenerated For MinoMex");
                    }
                    break;
                case 4: //Manually Created from MinoMex
                    categoryNames.add("Manually Created By MinoMex");
                    break;
            }
        }

        return categoryNames;
    }

    /**
     * Sorts the category's shared list in place by tyso, then keeps each ty topic once, in
     * first-seen order: entries (tyso 2, topic A), (tyso 1, topic B), (tyso 3, topic A) give [B,
     * A].
     */
    public List<String> getGroupList(int responseCategory) {
        List<CannedResponse> cannedResponses = groupedCannedResponse.get(responseCategory);
        Collections.sort(cannedResponses, new Comparator<CannedResponse>() {
            @Override
            public int compare(CannedResponse canned1, CannedResponse canned2) {
                return Integer.compare(canned1.tyso, canned2.tyso);
            }
        });

        List<String> topics = new ArrayList<>();

        for (CannedResponse cannedResponse : cannedResponses) {
            String currentTopic = cannedResponse.ty;
            if (!topics.contains(currentTopic)) {
                topics.add(currentTopic);
            }
        }

        return topics;
    }

    public HashMap<String, List<String>> getChildList(int responseCategory) {

        HashMap<String, List<String>> groupedCannedResponses = new HashMap<>();

        List<CannedResponse> cannedResponses = groupedCannedResponse.get(responseCategory);
        // Re-sorts the same shared list by tso, which replaces the tyso order left by
        // getGroupList.
        Collections.sort(cannedResponses, new Comparator<CannedResponse>() {
            @Override
            public int compare(CannedResponse canned1, CannedResponse canned2) {
                return Integer.compare(canned1.tso, canned2.tso);
            }
        });

        for (CannedResponse cannedResponse : cannedResponses) {
            String topic = cannedResponse.ty;
            String text = cannedResponse.t;

            // Texts stay in tso order within each topic, but the returned HashMap's topic keys
            // have no defined order; getGroupList supplies the topic order.
            if (!groupedCannedResponses.containsKey(topic)) {
                List<String> cannGroupItems = new ArrayList<>();
                cannGroupItems.add(text);
                groupedCannedResponses.put(topic, cannGroupItems);
            } else {
                groupedCannedResponses.get(topic).add(text);
            }
        }

        return groupedCannedResponses;
    }


}
