package com.minomex.www.carchat.Models;

/**
 * Envelope of every CC24 web service reply: {"StatusCode": int, "Data": string}. Data is often
 * JSON text itself.
 */
public class CC24WebResponse {
    public int StatusCode;
    public String Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public String getData() {
        return Data;
    }
}
