package com.db.agent.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        return f;
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    /** A number with exactly two decimals ("12.5" -> "12.50"); text that is not a number is returned as is. */
    public static String getTwoDouble(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    public static String ConverToStringDot(Date date) {
        return fmt("yyyy.MM.dd").format(date);
    }

    public static Date ConverToDateDot(String str) throws ParseException {
        return fmt("yyyy.MM.dd").parse(str);
    }

    public static String ConverToStringMore(Date date) {
        return fmt("yyyy年MM月").format(date);
    }

    public static String formatTime_(long millis) {
        return fmt("HH:mm").format(new Date(millis));
    }

    public static Date ConverToDateMore(String str) throws ParseException {
        return fmt("yyyyMMdd").parse(str);
    }

    public static String ConverToString(Date date) {
        return fmt("yyyy-MM-dd").format(date);
    }

    public static Date ConverToDate_(String str) throws ParseException {
        return fmt("yyyy-MM-dd").parse(str);
    }

    public static String ConverToStringNoDay(Date date) {
        return fmt("yyyy-MM").format(date);
    }
}
