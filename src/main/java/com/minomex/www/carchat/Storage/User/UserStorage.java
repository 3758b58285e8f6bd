/*
 * Keeps the auth token and the user's info in single DBFlow rows, each written with id 1. User
 * info is stored as Gson JSON and read back by an unfiltered single-row query.
 */
package com.minomex.www.carchat.Storage.User;

import com.minomex.www.carchat.DAO.User.AuthToken_DAO;
import com.minomex.www.carchat.DAO.User.UserInfo_DAO;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Storage.StorageBase;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class UserStorage extends StorageBase implements IUserStorageHelper
{
   @Override
   public void storeAuthToken(String authToken)
   {
      AuthToken_DAO dao = new AuthToken_DAO();
      // Fixed id 1 for the single token row.
      dao.id = 1;
      dao.data = authToken;
      dao.save();
   }

   @Override
   public String getAuthToken()
   {
      AuthToken_DAO dao = SQLite.select().from(AuthToken_DAO.class).querySingle();
      // Yields an empty string, not null, when no token row exists.
      return dao != null ? dao.data : "";
   }

   @Override
   public void storeUserInfo(UserInfo data)
   {
      UserInfo_DAO dao = new UserInfo_DAO();
      dao.id = 1;
      dao.data = new Gson().toJson(data);
      dao.save();
   }

   @Override
   public UserInfo getUserInfo()
   {
      // Returns null when nothing has been stored yet.
      UserInfo_DAO dao = SQLite.select().from(UserInfo_DAO.class).querySingle();
      if (dao != null)
      {
         return new Gson().fromJson(dao.data, UserInfo.class);
      }
      else
      {
         return null;
      }
   }
}
