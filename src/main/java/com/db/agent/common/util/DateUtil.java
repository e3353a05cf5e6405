package com.db.agent.common.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtil {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Every day from start to end inclusive (both in ConverToStringDot form), each as "y-m-d". */
    public static List<String> getEndDay(String start, String end) throws ParseException {
        // When end is before start the list is empty. Months and days are not zero-padded, so a
        // day in January is written as y-1-5.
        Calendar c = Calendar.getInstance();
        c.setTime(StringUtils.ConverToDateDot(start));
        Calendar last = Calendar.getInstance();
        last.setTime(StringUtils.ConverToDateDot(end));
        List<String> days = new ArrayList<>();
        while (!c.after(last)) {
            days.add(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
            // Adding a day rolls over month and year ends.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Whether the "yyyyMMdd" day falls on one of the weekdays named in weekStr ("周一".."周日"). */
    public static boolean isCanAddDate(String yyyyMMdd, String weekStr) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(StringUtils.ConverToDateMore(yyyyMMdd));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes WEEK, which starts at
            // 周日. A null weekStr or an unparsable date gives false.
            return weekStr != null && weekStr.contains(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
        } catch (ParseException e) {
            return false;
        }
    }
}
