package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.florent37.singledateandtimepicker.widget.WheelDayPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the date-and-time picker library (served only from JitPack): four wheels, day,
 * hour (1 to 12), minute (in steps) and AM/PM. Until a wheel is turned the picker shows its
 * default date; once one is (by a scroll or by a wheel's setValue), the picked time stays.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    public interface Listener {
        void onDateChanged(String displayed, Date date);
    }

    private final WheelDayPicker days;
    private final Wheel hours;
    private final Wheel minutes;
    private final Wheel amPm;
    private int stepMinutes = 5;
    private boolean picked;
    private boolean showing;
    private Listener listener;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Runnable pick = new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    picked = true;
                    if (listener != null) {
                        listener.onDateChanged(new SimpleDateFormat("EEE d MMM hh:mm a", Locale.getDefault()).format(getDate()), getDate());
                    }
                }
            }
        };
        days = new WheelDayPicker(context);
        days.setOnPick(pick);
        hours = new Wheel(context, 1, 12, null, pick);
        minutes = new Wheel(context, 0, 0, null, pick);
        amPm = new Wheel(context, 0, 1, new String[]{"AM", "PM"}, pick);
        addView(days);
        addView(hours);
        addView(minutes);
        addView(amPm);
        setStepMinutes(stepMinutes);
        show(new Date());
    }

    /** A wheel whose every change, by a scroll or by setValue, counts as a pick. */
    private static class Wheel extends NumberPicker {
        private final Runnable onPick;

        Wheel(Context context, int min, int max, String[] labels, Runnable onPick) {
            super(context);
            setMinValue(min);
            setMaxValue(max);
            setDisplayedValues(labels);
            this.onPick = onPick;
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setValue(newVal);
                }
            });
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            if (onPick != null) {
                onPick.run();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStepMinutes(int step) {
        stepMinutes = step;
        String[] labels = new String[60 / step];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.US, "%02d", i * step);
        }
        minutes.setDisplayedValues(null);
        minutes.setMinValue(0);
        minutes.setMaxValue(labels.length - 1);
        minutes.setDisplayedValues(labels);
    }

    /** Shows this date on the wheels unless the user has already picked one. */
    public void setDefaultDate(Date date) {
        if (!picked) {
            show(date);
        }
    }

    private void show(Date date) {
        showing = true;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar today = Calendar.getInstance();
        long dayMs = 24L * 60 * 60 * 1000;
        int offset = (int) ((strip(c) - strip(today)) / dayMs);
        days.setValue(Math.max(0, Math.min(offset, days.getMaxValue())));
        int hour = c.get(Calendar.HOUR);
        hours.setValue(hour == 0 ? 12 : hour);
        minutes.setValue(c.get(Calendar.MINUTE) / stepMinutes);
        amPm.setValue(c.get(Calendar.AM_PM));
        showing = false;
    }

    private static long strip(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 12);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedDay());
        c.set(Calendar.HOUR, getHours() % 12);
        c.set(Calendar.MINUTE, getMinu());
        c.set(Calendar.AM_PM, amPm.getValue());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private long selectedDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days.getValue());
        return day.getTimeInMillis();
    }

    /** The hour on the wheel, 1 to 12. */
    public int getHours() {
        return hours.getValue();
    }

    public int getMinu() {
        return minutes.getValue() * stepMinutes;
    }

    /** "0" for AM, "1" for PM. */
    public String getAmPm() {
        return String.valueOf(amPm.getValue());
    }
}
