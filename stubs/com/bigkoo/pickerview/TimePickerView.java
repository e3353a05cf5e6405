// Stand-in for the Android-PickerView library (old API): a dialog of NumberPickers returning a Date.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimePickerView extends Dialog {
    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS, YEAR_MONTH
    }

    private final Type type;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        boolean date = type != Type.HOURS_MINS;
        year = date ? wheel(wheels, 1900, 2100, "年") : null;
        month = date ? wheel(wheels, 1, 12, "月") : null;
        day = type == Type.YEAR_MONTH_DAY ? wheel(wheels, 1, 31, "日") : null;
        hour = date ? null : wheel(wheels, 0, 23, "时");
        minute = date ? null : wheel(wheels, 0, 59, "分");
        if (day != null) {
            NumberPicker.OnValueChangeListener fix = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            year.setOnValueChangedListener(fix);
            month.setOnValueChangedListener(fix);
        }
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTime(time.getTime());
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, String unit) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        parent.addView(p);
        TextView label = new TextView(getContext());
        label.setText(unit);
        parent.addView(label);
        return p;
    }

    public void setRange(int startYear, int endYear) {
        if (year != null) {
            year.setMinValue(startYear);
            year.setMaxValue(endYear);
        }
    }

    public void setTime(Date date) {
        time.setTime(date);
        if (year != null) {
            year.setValue(time.get(Calendar.YEAR));
            month.setValue(time.get(Calendar.MONTH) + 1);
        }
        if (day != null) {
            day.setMaxValue(time.getActualMaximum(Calendar.DAY_OF_MONTH));
            day.setValue(time.get(Calendar.DAY_OF_MONTH));
        }
        if (hour != null) {
            hour.setValue(time.get(Calendar.HOUR_OF_DAY));
            minute.setValue(time.get(Calendar.MINUTE));
        }
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            if (p != null) p.setWrapSelectorWheel(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private void confirm() {
        Calendar c = (Calendar) time.clone();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (year != null) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, year.getValue());
            c.set(Calendar.MONTH, month.getValue() - 1);
            if (day != null) {
                c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        } else {
            c.set(Calendar.HOUR_OF_DAY, hour.getValue());
            c.set(Calendar.MINUTE, minute.getValue());
        }
        dismiss();
        if (listener != null) {
            listener.onTimeSelect(c.getTime());
        }
    }
}
