package com.minomex.www.carchat.Gson;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Gson that reads dates with the given SimpleDateFormat pattern (see DateDeserializer).
 */
public class GsonBuilder {

    public static Gson getBuilder(String dateFormat) {
        return new com.google.gson.GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer(dateFormat))
                .create();
    }
}
