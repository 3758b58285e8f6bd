package com.minomex.www.carchat.Models.Chat;

/**
 * One entry of a chat's "participants" list. The app keeps the entries but reads none of their
 * fields.
 */
public class ChatParticipant {
}
