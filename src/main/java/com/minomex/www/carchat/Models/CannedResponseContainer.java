package com.minomex.www.carchat.Models;

import java.util.ArrayList;

/**
 * All canned responses of one subscriber. The list starts empty, never null.
 */
public class CannedResponseContainer {
    public ArrayList<CannedResponse> cannedResponses = new ArrayList<>();
}
