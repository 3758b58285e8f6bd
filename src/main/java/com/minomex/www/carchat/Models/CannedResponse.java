package com.minomex.www.carchat.Models;

/**
 * One canned (scripted) response as the server lists it: category (Enum._CannedCategory), topic,
 * topic sort order, text sort order and text.
 */
public class CannedResponse {
    public int ca;
    public String ty;
    public int tyso;
    public int tso;
    public String t;
}
