package com.minomex.www.carchat.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the phone numbers a visitor wrote in a chat message.
 */
public class PhoneNumberParser {

    /** Digits with the usual separators (spaces, dots, dashes, brackets) and an optional leading +. */
    private static final Pattern PHONE = Pattern.compile("\\+?\\(?\\d[\\d\\s().-]{5,}\\d");

    /**
     * The numbers in the text as digits only (e.g. "(555) 123-4567" gives "5551234567"); only
     * runs of 7 to 15 digits count. Never null.
     */
    public static List<String> getPhoneNumberFromMessage(String text) {
        List<String> numbers = new ArrayList<>();
        Matcher m = PHONE.matcher(text);
        while (m.find()) {
            String digits = m.group().replaceAll("\\D", "");
            if (digits.length() >= 7 && digits.length() <= 15) numbers.add(digits);
        }
        return numbers;
    }
}
