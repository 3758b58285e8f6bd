package com.minomex.www.carchat.Models.Visitor;

import com.minomex.www.carchat.Types.VisitData;

/**
 * The visitor of a chat: name, where they are, and the visit that led to the chat.
 */
public class Visitor {
    public String name;
    public Address address;
    public VisitData visit;
}
