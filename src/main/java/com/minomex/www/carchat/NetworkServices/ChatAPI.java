/*
 * Declares the chat and site service endpoints as Retrofit methods, each returning an unsent
 * Call<CC24WebResponse> that the caller runs with execute() or enqueue(). Every URL is relative
 * and carries the auth token as a path segment. Retrofit fills each {name} placeholder from the
 * @Path argument of the same name and URL-encodes it.
 */
package com.minomex.www.carchat.NetworkServices;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.MobileSearchParam;
import com.minomex.www.carchat.Models.Chat.OperatorMessageParam;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchParam;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatAPI {
    /**
     * This must stay a compile-time constant, because annotation values that concatenate it must
     * be constant expressions. With no leading slash, the paths resolve under the base URL's own
     * path.
     */
    String chatAPI_BaseURL = "CC24ChatService";
    /**
     * This prefix is used only by the two translation endpoints at the end; all others use the
     * chat prefix.
     */
    String siteAPI_BaseURL = "CC24SiteService";
    /**
     * With chatId "42", the path becomes CC24ChatService/json/Mobile/Chat/Start/42/ followed by
     * the token. A null path value makes Retrofit fail the call with IllegalArgumentException
     * instead of sending it.
     */
    @POST(chatAPI_BaseURL+"/json/Mobile/Chat/Start/{chatId}/{authToken}")
    Call<CC24WebResponse> startChat(@Path("chatId") String chatId, @Path("authToken") String AuthToken, @Body HashMap<String, String> value);

    @POST(chatAPI_BaseURL+"/json/Mobile/Chat/End/{chatId}/{authToken}")
    Call<CC24WebResponse> endChat(@Path("chatId") String chatId, @Path("authToken") String AuthToken, @Body HashMap<String, String> value);

    /**
     * The lead goes as one pre-serialized string body, while submitLeadList posts a list to the
     * path without V2.
     */
    @POST(chatAPI_BaseURL+"/json/Mobile/Chat/Lead/V2/{authToken}")
    Call<CC24WebResponse> submitLead(@Path("authToken") String AuthToken, @Body String leadData);

    @POST(chatAPI_BaseURL+"/json/Mobile/Chat/Lead/{authToken}")
    Call<CC24WebResponse> submitLeadList(@Path("authToken") String AuthToken, @Body ArrayList<String> val);

    @POST(chatAPI_BaseURL+"/json/Mobile/Chat/Type/Update/{authToken}")
    Call<CC24WebResponse> updateChatType(@Path("authToken") String authToken, @Body String data);

    /**
     * Both chatSearchRequest overloads hit the same URL, and Java picks one by argument type,
     * which decides the body shape.
     */
    @POST(chatAPI_BaseURL+"/json/Mobile/ChatSearchData/{authToken}")
    Call<CC24WebResponse> chatSearchRequest(@Path("authToken") String authToken, @Body ChatSearchParam params);

    @POST(chatAPI_BaseURL+"/json/Mobile/ChatSearchData/{authToken}")
    Call<CC24WebResponse> chatSearchRequest(@Path("authToken") String authToken, @Body ArrayList<VObject> val);

    @POST(chatAPI_BaseURL+"/json/Mobile/Previous/Lead/Details/{authToken}")
    Call<CC24WebResponse> getPreviousLead(@Path("authToken") String AuthToken, @Body String requestParam);

    /**
     * As a GET it takes no body, so the token is its only input.
     */
    @GET(chatAPI_BaseURL+"/json/Mobile/Active/Chat/V2/{authToken}")
    Call<CC24WebResponse> getActiveChats(@Path("authToken") String AuthToken);

    /**
     * index is written into the path as its decimal string; for example, 3 ends the URL with /3.
     */
    @GET(chatAPI_BaseURL+"/json/Mobile/MinimalChatData/{operatorUserName}/{authToken}/{index}")
    Call<CC24WebResponse> getMinimalChatData(@Path("operatorUserName") String operatorUserName, @Path("authToken") String AuthToken, @Path("index") int index);

    /**
     * The last segment is a fixed literal rather than a placeholder, so only the token varies.
     */
    @GET(chatAPI_BaseURL+"/json/Mobile/Others/Chat/Data/{authToken}/53a0754b-126d-49f5-91bb-3e53b91d747c")
    Call<CC24WebResponse> getOthersChat(@Path("authToken") String AuthToken);

    /**
     * This variant and V3 post chat IDs as a body under different paths, while the first variant
     * takes operator name and index in the path.
     */
    @POST(chatAPI_BaseURL + "/json/Chat/MinimalChatData/Mobile/{AUTHTOKEN}")
    Call<CC24WebResponse> getMinimalChatData_V2(@Path("AUTHTOKEN")String AuthToken, @Body ArrayList<String> chatIds);

    @POST(chatAPI_BaseURL+"/json/OperatorChat/Context/{authToken}")
    Call<CC24WebResponse> getAllOperatorChatMessages(@Path("authToken") String AuthToken, @Body OperatorMessageParam param);

    @POST(chatAPI_BaseURL+"/json/Mobile/blockvisitor/{authToken}")
    Call<CC24WebResponse> blockVisitor(@Path("authToken") String AuthToken, @Body String[] param);

    @POST(chatAPI_BaseURL+"/json/Mobile/Request/Proactive/SMS/chat/{authToken}")
    Call<CC24WebResponse> inviteProactiveSMSChat(@Path("authToken") String authToken, @Body ArrayList<String> param);

    @POST(chatAPI_BaseURL+"/json/Mobile/ReconnectChat/{authToken}")
    Call<CC24WebResponse> reconnectFBSMS(@Path("authToken") String authToken, @Body ArrayList<String> param);

    @POST(chatAPI_BaseURL+"/json/Chat/Moile/Typing/Status/{authToken}")
    Call<CC24WebResponse> setTypingStatus(@Path("authToken") String authToken, @Body ArrayList<String> param);

    @POST(chatAPI_BaseURL+"/json/Mobile/MinimalChatData/{authToken}")
    Call<CC24WebResponse> getMinimalChatData_V3(@Path("authToken") String AuthToken, @Body ArrayList<String> chatIds);

    @GET(chatAPI_BaseURL+"/json/Mobile/historicalChat/{chatId}/{authToken}/{subscriberId}")
    Call<CC24WebResponse> getHistoricalChat(@Path("chatId") String chatId, @Path("authToken") String AuthToken, @Path("subscriberId") String subscriberId);

    @POST(chatAPI_BaseURL+"/json/Search/ChatInfo/{authToken}")
    Call<CC24WebResponse> getChatSearchData(@Path("authToken") String authToken, @Body MobileSearchParam param);

    @POST(chatAPI_BaseURL+"/json/Chat/OperatorToVisitorEndVideoChatByOperator/Mobile/{authToken}")
    Call<CC24WebResponse> endOperatorToVisitorVideoChat(@Path("authToken") String authToken, @Body ArrayList<VObject> param);

    @POST(chatAPI_BaseURL+"/json/Chat/StartOperatorToVisitorVideoChat/{AUTHTOKEN}")
    Call<CC24WebResponse> startOperatorToVisitorVideoChat(@Path("AUTHTOKEN") String authToken, @Body ArrayList<VObject> param);

    @POST(chatAPI_BaseURL+"/json/Chat/StartOperatorToVisitorVideoChat/Mobile/{AUTHTOKEN}")
    Call<CC24WebResponse> startOperatorToVisitorVideoChatV2(@Path("AUTHTOKEN") String authToken, @Body ArrayList<VObject> param);

    @POST(chatAPI_BaseURL+"/json/Chat/UpdateOperatorToVisitorVideoChatState/Mobile/{authToken}")
    Call<CC24WebResponse> initOperatorToVisitorVideoChat(@Path("authToken") String authToken, @Body ArrayList<VObject> param);

    @POST(chatAPI_BaseURL+"/json/Mobile/Conference/{authToken}")
    Call<CC24WebResponse> conference(@Path("authToken") String authToken, @Body ArrayList<VObject> param);

    /**
     * The boolean appears in the path as true or false.
     */
    @GET(siteAPI_BaseURL + "/json/Mobile/Enable/Translation/{authToken}/{ChatID}/{isEnable}")
    Call<CC24WebResponse> setTranslationState(@Path("authToken") String authToken, @Path("ChatID") String chatId, @Path("isEnable") boolean isEnable);

    /**
     * Both ints appear as plain decimal numbers, so the caller passes the numeric codes the
     * service expects.
     */
    @GET(siteAPI_BaseURL + "/json/Mobile/Change/ChatParticipant/Language/{authToken}/{ChatID}/{userType}/{language}")
    Call<CC24WebResponse> changeLanguage(@Path("authToken") String authToken, @Path("ChatID") String chatId, @Path("userType") int userType, @Path("language") int language);

}
