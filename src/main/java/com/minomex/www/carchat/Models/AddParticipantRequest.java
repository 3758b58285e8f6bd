/*
 * Carries a note, a chat UUID and a list of invited participant strings.
 */
package com.minomex.www.carchat.Models;

import java.util.ArrayList;
import java.util.UUID;

public class AddParticipantRequest {
    private String Note;
    private UUID ChatID;
    private ArrayList<String> InvitedParticipants;
}
