/*
 * Collects knowledge-base entries for the signed-in operator's own subscriber and for a requested
 * subscriber into one list. The constructor reads the own subscriber id from the application's
 * user info and takes subscriber storage from StorageFactory. init fills the list, so
 * getKnowledgeRepositories returns nothing before it runs, and each further init call appends the
 * entries again.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.KnowledgeRepository;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;

import java.util.ArrayList;

public class KnowledgeBaseController {

    /**
     * The subscriber whose entries are added on top of the operator's own.
     */
    String requestSubscriberID = "";
    /**
     * Built up by init, own entries first; shared with callers of getKnowledgeRepositories.
     */
    ArrayList<KnowledgeRepository> allKBData = new ArrayList<>();
    boolean isCarchatOperator = true;

    private SubscriberStorage subscriberStorage;
    String userOwnSubscriberID = "";

    public KnowledgeBaseController (String requestSubscriberID){
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        userOwnSubscriberID = CWApplication.getInstance().getUserInfo().UserInfo.SubscriberId;
        this.requestSubscriberID = requestSubscriberID;
    }

    public boolean isKBLoaded() {
        // An empty stored list still counts as loaded; only a null result from storage means
        // absent. Both subscribers must pass.
        return (isKBPresentInDB(userOwnSubscriberID)) && (isKBPresentInDB(requestSubscriberID));
    }

    private boolean isKBPresentInDB(String subscriberID){
        return !(subscriberStorage.getKBData(subscriberID) == null);
    }

    private boolean isOwnSubscriber(){
        return requestSubscriberID.equals(userOwnSubscriberID);
    }

    public void init(){
        ArrayList<KnowledgeRepository> kbOwnData = subscriberStorage.getKBData(userOwnSubscriberID);
        ArrayList<KnowledgeRepository> kbRequestData = subscriberStorage.getKBData(requestSubscriberID);
        if(kbOwnData != null) {
            allKBData.addAll(kbOwnData);

        }
        // When the requested id equals the own id, its data is skipped so the same entries are not
        // added twice; e.g. both ids equal yields one copy of the own list.
        if(kbRequestData != null && !isOwnSubscriber()) {
            allKBData.addAll(kbRequestData);
        }
    }

    public ArrayList<KnowledgeRepository> getKnowledgeRepositories(){
        // Returns the live list rather than a copy, so callers see and share later changes.
        return allKBData;
    }
}
