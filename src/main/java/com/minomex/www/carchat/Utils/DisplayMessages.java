/*
 * Collects the texts the app shows to the user. These include login and subscription errors,
 * confirmation prompts for status changes, lead submission and forced login, dialog button labels,
 * progress texts, and success or failure results of chat actions. All members are public static
 * final strings, so callers read them directly and no instance is needed.
 */
package com.minomex.www.carchat.Utils;

public class DisplayMessages {

    public static final String INVALID_SUBSCRIBER_ID="Invalid subscriber id.";
    public static final String INCORRECT_ID_PASSWORD="Incorrect user ID/password provided.";
    public static final String USER_BLOCKED="User is blocked";
    public static final String SUBSCRIPTION_NOT_VALID="Subscription not valid.";
    public static final String NETWORK_UNAVAILABLE="Internet connection is not available.";
    /**
     * The embedded \n breaks the text onto a second line in any view that honours line breaks,
     * such as a TextView or an AlertDialog message.
     */
    public static final String SERVER_MAINTENANCE_MESSAGE="Server maintenance in progress.\nPlease try again later.";
    public static final String EXIT_APP_MESSAGE="Please click BACK again to exit";
    /**
     * The three status texts wrap their wording in HTML font tags, each with its own color. They
     * only show that color when passed through an HTML parser such as Html.fromHtml; set as plain
     * text, the tags appear literally.
     */
    public static final String OFFLINE_STATUS_INFO="<font color='#939393'>You have about to change your status to Offline. This will " +
            "end all live chats. You will not receive new chat requests or" +
            " visit notifications.  Please confirm.</font>";
    public static final String ONLINE_STATUS_INFO="<font color='#27D34D'>You have about to change your status to Online. You " +
            "will receive new chat requests and visit notifications. " +
            "Please confirm.</font>";
    public static final String BUSY_STATUS_INFO="<font color='#FF9D2F'>You have about to change your status to Busy. You " +
            "will not receive new chat requests. You can continue " +
            "existing chats and receive visit notifications.  Please confirm.</font>";
    public static final String UNABLE_TO_START_CHAT="Unable to start chat";
    public static final String NO_LEAD_TYPE_STATUS="Lead";
    /**
     * Both prompts end in a question, so they suit a dialog that offers a choice rather than a
     * plain notice.
     */
    public static final String CONFIRM_EMAIL="Email not provided by visitor.\nWould you like to continue?";
    public static final String CONFIRM_PHONE="Phone number not provided by visitor.\nWould you like to continue?";
    public static final String CHAT_ALREADY_ENDED="Chat already ended";
    public static final String OK="Ok";
    public static final String CANCEL="Cancel";
    public static final String INVALID_INPUT="Invalid input";
    public static final String LEAD_ALREADY_SUBMITTED_FOR_THIS_CHAT="Lead already submitted for this chat";
    public static final String OPERATOR_NOT_EXISTS_IN_THIS_CHAT="Operator does not exist in this chat";



    public static final String SIGN_OUT_SUCCESS_MESSAGE="You successfully signed out!";
    public static final String FORCE_LOGIN_MESSAGE="You are logged in on another device.\nDo you want to continue on this device?";
    public static final String YES="Yes";
    public static final String NO="No";
    public static final String VISITOR_BLOCKED_SUCCESS="Visitor successfully blocked.";
    public static final String VISITOR_BLOCKED_FAILED="Error: Unable to block visitor.";
    public static final String CHAT_TYPE_SET_SUCCESS="Chat type set successfully.";
    public static final String CHAT_TYPE_SET_FAIL="Unable to set chat type.";

    public static final String END_CHAT_FAILED="Unable to end chat.";

    public static final String LEAD_SUBMITTED="Lead has been submitted";
    public static final String SUBMITTING_LEAD="Submitting lead...";

    public static final String PLEASE_LOGIN_TO_CONTINUE="Please login to continue.";

    public static final String CONFIRM_SUBMIT_LEAD="Confirm Submit Lead";
    public static final String CONFIRM_SUBMIT_LEAD_TO_RING="Confirm Submit Lead To Ring";

    public static final String LOADING_CHAT_DATA="Loading chat data...";

    /**
     * As in the other multi-line texts, \n puts the reason on its own line.
     */
    public static final String CHAT_TYPE_SET_FAILED_LEAD_ALREADY_EXIST="Could not update chat type\nLead already exist.";

    public static final String CLOSE="Close";

    public static final String AUTOMATIC_TRANSLATION_ON="Automatic translation is on.";
    public static final String AUTOMATIC_TRANSLATION_OFF="Automatic translation is off.";
    public static final String AUTOMATIC_TRANSLATION_ENABLE_ERROR="Unable to enable auto translation.";

    public static final String CHAT_SESSION_ENDED="Chat session has ended.";
    public static final String PLEASE_WAIT="Please wait...";
    public static final String LOADING_ACTIVE_CHATS="Loading active chats...";
    public static final String NO_CONTENT_FOUND="No content found";
    public static final String NO_CONVERSATION_FOUND="No conversation found";
    public static final String KB_DATA_LOADING_MESSAGE="Please wait while Knowledge Base data loading...";
    public static final String COPY="Copy";


}
