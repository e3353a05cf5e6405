// Stand-in for the haibin CalendarView library: a paged month grid in multi-select mode.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout implements View.OnClickListener {
    private static final int SELECT_COLOR = 0xFF1279E0;
    private final TextView[] cells = new TextView[42];
    private final List<Calendar> multiSelect = new ArrayList<>();
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private final Calendar today;
    private int year;
    private int month;
    private int maxMultiSelectSize = Integer.MAX_VALUE;
    private OnCalendarMultiSelectListener multiSelectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);

        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int h = (int) (40 * getResources().getDisplayMetrics().density);
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        for (int r = -1; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                if (r < 0) {
                    tv.setText(week[c]);
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setOnClickListener(this);
                    cells[r * 7 + c] = tv;
                }
                row.addView(tv, new LayoutParams(0, h, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        year = today.year;
        month = today.month;
        render();
    }

    private static Calendar date(int y, int m, int d) {
        Calendar c = new Calendar();
        c.year = y;
        c.month = m;
        c.day = d;
        return c;
    }

    private void render() {
        java.util.Calendar first = new GregorianCalendar(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView tv = cells[i];
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                tv.setText("");
                tv.setTag(null);
                tv.setBackground(null);
                continue;
            }
            Calendar c = date(year, month, d);
            Calendar scheme = schemeDates.get(c.toString());
            tv.setText(String.valueOf(d));
            tv.setTag(c);
            tv.setTypeface(null, c.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
            int color = scheme == null ? 0 : (scheme.schemeColor != 0 ? scheme.schemeColor : SELECT_COLOR);
            GradientDrawable bg = null;
            if (multiSelect.contains(c)) {
                bg = new GradientDrawable();
                bg.setColor(SELECT_COLOR);
                tv.setTextColor(Color.WHITE);
            } else if (scheme != null) {
                bg = new GradientDrawable();
                bg.setStroke(2, color);
                tv.setTextColor(color);
            } else {
                tv.setTextColor(Color.DKGRAY);
            }
            if (bg != null) {
                bg.setShape(GradientDrawable.OVAL);
            }
            tv.setBackground(bg);
        }
    }

    private void showMonth(int y, int m) {
        if (m < 1) {
            y--;
            m = 12;
        } else if (m > 12) {
            y++;
            m = 1;
        }
        boolean yearChanged = y != year;
        boolean monthChanged = yearChanged || m != month;
        year = y;
        month = m;
        render();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(y);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(y, m);
        }
    }

    @Override
    public void onClick(View v) {
        Calendar c = (Calendar) v.getTag();
        if (c == null) return;
        if (multiSelect.contains(c)) {
            multiSelect.remove(c);
        } else if (multiSelect.size() >= maxMultiSelectSize) {
            if (multiSelectListener != null) {
                multiSelectListener.onMultiSelectOutOfSize(c, maxMultiSelectSize);
            }
            return;
        } else {
            multiSelect.add(c);
        }
        render();
        if (multiSelectListener != null) {
            multiSelectListener.onCalendarMultiSelect(c, multiSelect.size(), maxMultiSelectSize);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(c, true);
        }
    }

    public void scrollToPre(boolean smoothScroll) {
        showMonth(year, month - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(year, month + 1);
    }

    public void scrollToCurrent() {
        showMonth(today.year, today.month);
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
    }

    public void setMaxMultiSelectSize(int maxMultiSelectSize) {
        this.maxMultiSelectSize = maxMultiSelectSize;
    }

    public int getMaxMultiSelectSize() {
        return maxMultiSelectSize;
    }

    public List<Calendar> getMultiSelectCalendars() {
        return new ArrayList<>(multiSelect);
    }

    public void putMultiSelect(Calendar... calendars) {
        for (Calendar c : calendars) {
            if (!multiSelect.contains(c)) multiSelect.add(c);
        }
        render();
    }

    public void clearMultiSelect() {
        multiSelect.clear();
        render();
    }

    public void setSchemeDate(Map<String, Calendar> dates) {
        schemeDates.clear();
        for (Calendar c : dates.values()) {
            schemeDates.put(c.toString(), c);
        }
        render();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        render();
    }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }
}
