/*
 * A time picker made of four step buttons and hour, minute and AM/PM labels, which keeps the
 * chosen moment as epoch milliseconds in currentTime. The step listeners change currentTime
 * through setCurrentTimeAndRefresh, which redraws the labels and then notifies the
 * OnTimeChangedListener. setCurrentTime redraws without notifying. The 24-hour setting is read
 * once at construction and decides which hour pattern is used and whether the AM/PM label shows.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.utilities.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeSetterComponent extends LinearLayout {

    private View hourUpButton;
    private View minutesUpButton;
    private View hourDownButton;
    private View minutesDownButton;

    private TextView hourTV;
    private TextView minutesTV;
    private TextView ampmTV;

    private OnTimeChangedListener timeChangeListener;
    private boolean is24Hour;
    /**
     * Package-visible so the step listeners can read it; it is 0 until a time is set.
     */
    long currentTime;

    public TimeSetterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_time_setter, this);
        initViews();
        // initViews has to run first, because it sets is24Hour and finds ampmTV, which this call
        // reads.
        updateAmPmVisibility();
        setupListeners();
    }

    private void initViews() {
        is24Hour = AppUtils.is24HourFormat();
        hourUpButton = findViewById(R.id.timePickerComponent_hourUpButton);
        hourDownButton = findViewById(R.id.timePickerComponent_hourDownButton);
        minutesUpButton = findViewById(R.id.timePickerComponent_minutesUpButton);
        minutesDownButton = findViewById(R.id.timePickerComponent_minutesDownButton);
        hourTV = (TextView) findViewById(R.id.timePickerComponent_hourTV);
        minutesTV = (TextView) findViewById(R.id.timePickerComponent_minutesTV);
        ampmTV = (TextView) findViewById(R.id.timePickerComponent_ampmTV);
    }

    private void updateAmPmVisibility() {
        ampmTV.setVisibility(is24Hour ? GONE : VISIBLE);
    }

    private void setupListeners() {
        hourUpButton.setOnClickListener(new HourUpClickListener(this));
        hourDownButton.setOnClickListener(new HourDownClickListener(this));
        minutesUpButton.setOnClickListener(new MinuteUpClickListener(this));
        minutesDownButton.setOnClickListener(new MinuteDownClickListener(this));
    }

    private void updateDisplay() {
        String hour;
        // DateFormat.format works in the device's default time zone; "mm" gives zero-padded
        // minutes such as "05".
        String minute = (String) android.text.format.DateFormat.format("mm", currentTime);
        if (is24Hour) {
            // "kk" gives hours 1–24, so 00:30 shows as "24:30".
            hour = (String) android.text.format.DateFormat.format("kk", currentTime);
        } else {
            // "hh" gives 01–12 and "aa" the AM/PM marker; that label is only updated here because
            // it is hidden in 24-hour mode.
            hour = (String) android.text.format.DateFormat.format("hh", currentTime);
            String ampm = (String) android.text.format.DateFormat.format("aa", currentTime);
            ampmTV.setText(ampm);
        }

        hourTV.setText(hour);
        minutesTV.setText(minute);
    }

    /**
     * The labels are redrawn before the listener runs, so the screen already matches when the
     * listener reads getCurrentTime.
     */
    final void setCurrentTimeAndRefresh(long timeInMillis) {
        currentTime = timeInMillis;
        updateDisplay();
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(currentTime);
        }
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Reads HOUR_OF_DAY in the default time zone, so 2:35 PM yields hour 14 and minute 35 whatever
     * the display format.
     */
    public TimeOfDayData getCurrentTimeOfDayData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return new TimeOfDayData(this, hour, minute);
    }

    /**
     * Redraws without calling the OnTimeChangedListener, unlike setCurrentTimeAndRefresh.
     */
    public void setCurrentTime(long timeInMillis) {
        currentTime = timeInMillis;
        updateDisplay();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }
}
