/*
 * Contract for persisting and reading back per-subscriber data: the subscriber list, plus canned
 * responses and knowledge-base entries, the latter two keyed by subscriber ID.
 */
package com.minomex.www.carchat.Storage.Subscriber;

import com.minomex.www.carchat.Models.CannedResponseContainer;
import com.minomex.www.carchat.Models.KnowledgeRepository;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;

import java.util.ArrayList;

public interface ISubscriberStorage
{
   void storeSubscriberData(ArrayList<SubscriberData> data);
   void storeCanned(String subscriberID, CannedResponseContainer data);
   void storeKB(String subscriberID, ArrayList<KnowledgeRepository> data);
   ArrayList<SubscriberData> getSubscriberData();
   /**
    * Looks up one entry by its ID within the stored subscriber list.
    */
   SubscriberData getSubscriberData(String subscriberId);
   CannedResponseContainer getCannedData(String subscriberId);
   ArrayList<KnowledgeRepository> getKBData(String subscriberId);
}
