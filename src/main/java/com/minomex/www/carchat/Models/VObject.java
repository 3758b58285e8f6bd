package com.minomex.www.carchat.Models;

/**
 * One key/value pair of a request list, sent as {"Key": ..., "Value": ...}.
 */
public class VObject {
    public String Key;
    public String Value;

    public VObject(String key, String value) {
        this.Key = key;
        this.Value = value;
    }
}
