/*
 * Persists subscriber data locally by serializing each model to JSON with Gson, saving it in a
 * DBFlow row, then reading rows back with SQLite queries and deserializing. The subscriber list
 * lives in one row written with id 1, while canned responses and knowledge-base lists are stored
 * per subscriber ID. The ID lookup and the two isLoaded checks build on the getters, so a missing
 * row surfaces as null there too.
 */
package com.minomex.www.carchat.Storage.Subscriber;

import com.minomex.www.carchat.DAO.Subscriber.Canned_DAO;
import com.minomex.www.carchat.DAO.Subscriber.Canned_DAO_Table;
import com.minomex.www.carchat.DAO.Subscriber.KB_DAO;
import com.minomex.www.carchat.DAO.Subscriber.KB_DAO_Table;
import com.minomex.www.carchat.DAO.Subscriber.SubscriberData_DAO;
import com.minomex.www.carchat.Models.CannedResponseContainer;
import com.minomex.www.carchat.Models.KnowledgeRepository;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.Storage.StorageBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubscriberStorage extends StorageBase implements ISubscriberStorage
{
   @Override
   public void storeSubscriberData(ArrayList<SubscriberData> data)
   {
      SubscriberData_DAO dao = new SubscriberData_DAO();
      // The list is always written with id 1, so the whole list goes into one JSON string rather
      // than one row per subscriber.
      dao.id = 1;
      dao.data = new Gson().toJson(data);
      dao.save();
   }

   @Override
   public void storeCanned(String subscriberID, CannedResponseContainer data)
   {
      Canned_DAO dao = new Canned_DAO();
      dao.subscriberID = subscriberID;
      dao.data = new Gson().toJson(data);
      dao.save();
   }

   @Override
   public void storeKB(String subscriberID, ArrayList<KnowledgeRepository> data)
   {
      KB_DAO dao = new KB_DAO();
      dao.subscriberID = subscriberID;
      dao.data = new Gson().toJson(data);
      dao.save();
   }

   @Override
   public ArrayList<SubscriberData> getSubscriberData()
   {
      // No filter is applied, so this reads whichever single row the query returns, and yields
      // null when the table is empty.
      SubscriberData_DAO dao = SQLite.select().from(SubscriberData_DAO.class).querySingle();
      if (dao != null)
      {
         String authToken = dao.data;
         // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
         // SubscriberData items instead of generic maps.
         Type listType = new TypeToken<ArrayList<SubscriberData>>()
         {
         }.getType();
         return new Gson().fromJson(authToken, listType);
      }
      else
      {
         return null;
      }
   }

   @Override
   public SubscriberData getSubscriberData(String subscriberId)
   {

      // Linear scan of the stored list that returns the first entry whose id matches, or null if
      // nothing is stored or no entry matches.
      ArrayList<SubscriberData> subscribers = getSubscriberData();
      if (subscribers != null)
      {
         for (SubscriberData subscriber : subscribers)
         {
            if (subscriber.id.equals(subscriberId))
            {
               return subscriber;
            }
         }
      }
      return null;

   }

   @Override
   public CannedResponseContainer getCannedData(String subscriberId)
   {
      Canned_DAO dao = SQLite.select().from(Canned_DAO.class).where(Canned_DAO_Table.subscriberID.eq(subscriberId)).querySingle();
      if (dao != null)
      {
         return new Gson().fromJson(dao.data, CannedResponseContainer.class);
      }
      else
      {
         return null;
      }
   }

   @Override
   public ArrayList<KnowledgeRepository> getKBData(String subscriberId)
   {
      KB_DAO dao = SQLite.select().from(KB_DAO.class).where(KB_DAO_Table.subscriberID.eq(subscriberId)).querySingle();
      if (dao != null)
      {
         String authToken = dao.data;
         Type listType = new TypeToken<ArrayList<KnowledgeRepository>>()
         {
         }.getType();
         return new Gson().fromJson(authToken, listType);
      }
      else
      {
         return null;
      }
   }

   public boolean isCannedLoaded(UserInfo info)
   {
      CannedResponseContainer data = getCannedData(info.UserInfo.SubscriberId);
      // A missing row and an empty response list both count as not loaded.
      if (data == null || data.cannedResponses.size() == 0)
      {
         return false;
      }
      return true;
   }

   public boolean isKBLoaded(UserInfo info)
   {
      ArrayList<KnowledgeRepository> data = getKBData(info.UserInfo.SubscriberId);
      // Only a missing stored row counts as not loaded; an empty list still returns true.
      if (data == null)
      {
         return false;
      }
      return true;
   }
}
