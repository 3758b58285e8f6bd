/*
 * Package-private contract for storing and reading the auth token and user info.
 */
package com.minomex.www.carchat.Storage.User;

import com.minomex.www.carchat.Models.Operator.UserInfo;

interface IUserStorageHelper
{
   void storeAuthToken(String authToken);
   String getAuthToken();
   void storeUserInfo(UserInfo data);
   UserInfo getUserInfo();
}
