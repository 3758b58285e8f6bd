/*
 * Names integer result codes, and after them the HTTP status codes the app compares against. The
 * result codes mix zero, positive and negative values, so a check must compare against the exact
 * constant rather than a sign or range. USER_BLOCKED and USER_BLOCKED_XX differ only in sign.
 */
package com.minomex.www.carchat.Utils;

public class StatusCode {
    public static final int OK=0;
    public static final int USER_ALREADY_LOGGED_IN_OTHER_MOBILE_DEVICE=10;
    public static final int INVALID_SUBSCRIBER_ID=-9004;
    public static final int USERNAME_OR_PASSWORD_INCORRECT=-1007;
    public static final int USER_BLOCKED=-20095;
    public static final int SUBSCRIPTION_NOT_VALID=-16072;
    public static final int SERVER_ERROR=-16002;
    public static final int INTERNAL_ERROR =-16000;
    public static final int SERVER_MAINTEINANCE=-16034;
    public static final int INVALID_CHAT_CONTEXT=-16077;
    public static final int CHAT_ALREADY_ENDED =20002;
    public static final int INVALID_INPUT = 20;
    public static final int OPERATOR_NOT_EXISTS_IN_THIS_CHAT=11001;
    public static final int LEAD_ALREADY_SUBMITTED=-11033;
    public static final int INVALID_AUTHTOKEN=-16005;
    public static final int NO_RECORD_FOUND=-20001;

    public static final int USER_BLOCKED_XX=20095;

    //http result code
    public static final int HTTP_OK=200;
    public static final int HTTP_BAD_REQUEST=400;
    public static final int HTTP_UNAUTHORISED_ACCESS=401;
    public static final int HTTP_FORBIDDEN=403;
    public static final int HTTP_NOT_FOUND=404;
    public static final int HTTP_METHOD_NOT_ALLOWED=405;
    public static final int HTTP_REQUEST_TIMED_OUT = 408;
    /**
     * Although listed after the HTTP codes, this value and the two after it are result codes, not
     * HTTP statuses.
     */
    public static final int COULD_NOT_UPDATE_CHAT_TYPE_BCOZ_LEAD_ALREADY_EXISTS = 20012;
    public static final int VISITOR_ALREADY_BLOCKED=-20078;

    public static final int VISITOR_OPTED_OUT=-20147;
    public static final int DATABASE_ERROR = -20000;
    public static final int ANOTHER_CHAT_ALREADY_ACTIVE=-10034;
}
