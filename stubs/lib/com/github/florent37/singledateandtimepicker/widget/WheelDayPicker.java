package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the date-and-time picker library's day wheel (served only from JitPack): today and
 * the following days. The day last shown or picked is kept in the static sel_dai_* fields
 * (month 1-based), which the app reads.
 */
public class WheelDayPicker extends NumberPicker {

    public static int sel_dai_day;
    public static int sel_dai_month;
    public static int sel_dai_year;
    static final int DAYS = 30;

    private Runnable onPick;

    public WheelDayPicker(Context context) {
        super(context);
        String[] labels = new String[DAYS];
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) {
            labels[i] = i == 0 ? "Today" : format.format(dayAt(i).getTime());
        }
        setMinValue(0);
        setMaxValue(DAYS - 1);
        setDisplayedValues(labels);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValue(newVal);
            }
        });
    }

    /** Runs on every change of the value, by a scroll or by setValue. */
    public void setOnPick(Runnable onPick) {
        this.onPick = onPick;
    }

    @Override
    public void setValue(int value) {
        super.setValue(value);
        remember();
        if (onPick != null) {
            onPick.run();
        }
    }

    /** The calendar day at this wheel position, counted from today. */
    static Calendar dayAt(int position) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    public void remember() {
        Calendar day = dayAt(getValue());
        sel_dai_day = day.get(Calendar.DAY_OF_MONTH);
        sel_dai_month = day.get(Calendar.MONTH) + 1;
        sel_dai_year = day.get(Calendar.YEAR);
    }
}
