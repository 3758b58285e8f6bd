package com.minomex.www.carchat.Models._Enum;

/**
 * Alert sounds; each name is also the name of its file in res/raw.
 */
public enum _Sounds {
    chat_request,
    system_alert,
    prospect_detected,
    operator_logout,
    operator_login,
    message_received,
    new_visitor_entry
}
