/*
 * Gson calls this to turn a JSON value into a Date. It reads the value as a string, shortens it if
 * it is long, and parses it with one SimpleDateFormat built from the constructor's pattern. Text
 * that does not parse gives null instead of an exception.
 */
package com.minomex.www.carchat.Gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses JSON date strings with the given format; values longer than 23 characters
 * are cut to their first 22 characters before parsing.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    private SimpleDateFormat mFormatter;

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        String date = json.getAsString();
        // For a 27-character value only indexes 0 to 21 are kept. Values of 23 characters or fewer
        // pass unchanged.
        if (date.length() > 23)
            date = date.substring(0, 22);

        try
        {
            return mFormatter.parse(date);
        }
        catch (ParseException e)
        {
            return null;
        }

    }

    public DateDeserializer(String format) {
        mFormatter = new SimpleDateFormat(format);
    }
}
