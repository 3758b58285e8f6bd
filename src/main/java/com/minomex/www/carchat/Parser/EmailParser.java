package com.minomex.www.carchat.Parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds an e-mail address a visitor wrote in a chat message.
 */
public class EmailParser {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    /** The first e-mail address in the text, or "" when there is none. */
    public static String extractEmailID(String text) {
        Matcher m = EMAIL.matcher(text);
        return m.find() ? m.group() : "";
    }
}
