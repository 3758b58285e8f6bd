package com.minomex.www.carchat.Gxon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * Gson that reads dates with the given SimpleDateFormat pattern (see DateDeserializer).
 */
public class GxonBuilder {

    public static Gson getBuilder(String dateFormat) {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer(dateFormat))
                .create();
    }
}
