/*
 * Parses birthday strings in yyyy-MM-dd format into a Date.
 */
package com.tordarex.home.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JoloDateUtils {

    /** 服务器下发的生日格式 */
    public static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

    /** 解析生日，为空或格式不对时返回 null */
    public static Date getDate(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        try {
            // A new formatter is made on each call, as SimpleDateFormat isn't thread-safe.
            // Locale.US fixes how the digits are parsed.
            return new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }
}
