/*
 * Lays out four NumberPickers side by side (day, AM/PM, hour, minute) with width weights 2:1:1:1,
 * each showing text labels over an index range. The day wheel's index also indexes the days list,
 * which holds the longer text with year handed to callers. Every wheel change and every setter
 * that changes something goes through notifyTimeChanged, which rereads all getters, so the
 * listener gets the whole selection each time. Hour and AM/PM are separate, so a caller combines
 * getCurrentHour with getCurrentIsAM for a 24-hour time.
 */
package com.belvitra.website.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 预约时间选择：day + 上午/下午 + hour (12-hour: 0 is shown as 12) + minute. The days are today
 * and the following DAYS - 1 days; it starts at the current time.
 */
public class TimePicker extends LinearLayout {

	/**
	 * @param day e.g. "2015年6月18日 周四"
	 * @param hourOfDay 0..11 (12-hour, see getCurrentIsAM)
	 */
	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, String day, int hourOfDay, int minute);
	}

	private static final int DAYS = 30;
	private static final String[] AMPM = { "上午", "下午" };

	private final NumberPicker dayPicker;
	private final NumberPicker ampmPicker;
	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;
	/**
	 * Kept parallel to the day wheel: entry i is the text for index i, so it must stay DAYS long.
	 */
	private final List<String> days = new ArrayList<String>();
	private OnTimeChangedListener onTimeChangedListener;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		Calendar day = Calendar.getInstance();
		// Two formats for the same dates: the stored text includes the year, the wheel label
		// leaves it out.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 EEE", Locale.CHINA);
		String[] dayLabels = new String[DAYS];
		SimpleDateFormat label = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
		for (int i = 0; i < DAYS; i++) {
			days.add(format.format(day.getTime()));
			dayLabels[i] = label.format(day.getTime());
			// Adding to DAY_OF_MONTH rolls over month and year ends, so the 30 dates are
			// consecutive.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		dayPicker = addPicker(context, 2f, 0, DAYS - 1, dayLabels);
		ampmPicker = addPicker(context, 1f, 0, 1, AMPM);
		String[] hours = new String[12];
		for (int i = 0; i < 12; i++) {
			// Index 0 is labelled 12, so noon and midnight read 12 while the value stays 0.
			hours[i] = String.valueOf(i == 0 ? 12 : i);
		}
		hourPicker = addPicker(context, 1f, 0, 11, hours);
		String[] minutes = new String[60];
		for (int i = 0; i < 60; i++) {
			minutes[i] = (i < 10 ? "0" : "") + i;
		}
		minutePicker = addPicker(context, 1f, 0, 59, minutes);

		// The day wheel stays at index 0, today. Calendar.HOUR is already 0..11 and matches the
		// hour index directly: at 13:05 the wheels read PM, 1, 05.
		Calendar now = Calendar.getInstance();
		ampmPicker.setValue(now.get(Calendar.AM_PM) == Calendar.AM ? 0 : 1);
		hourPicker.setValue(now.get(Calendar.HOUR));
		minutePicker.setValue(now.get(Calendar.MINUTE));

		NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyTimeChanged();
			}
		};
		dayPicker.setOnValueChangedListener(changed);
		ampmPicker.setOnValueChangedListener(changed);
		hourPicker.setOnValueChangedListener(changed);
		minutePicker.setOnValueChangedListener(changed);
	}

	/**
	 * labels must cover max - min + 1 entries for NumberPicker's displayed values. Blocking
	 * descendant focus keeps the inner edit field from taking focus; no wrapping means the last
	 * day never rolls back to today. Width 0 with a weight shares the row, giving the day wheel
	 * 2/5.
	 */
	private NumberPicker addPicker(Context context, float weight, int min, int max, String[] labels) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setDisplayedValues(labels);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	private void notifyTimeChanged() {
		if (onTimeChangedListener != null) {
			onTimeChangedListener.onTimeChanged(this, getCurrentDay(), getCurrentHour(),
					getCurrentMinute());
		}
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		this.onTimeChangedListener = listener;
	}

	public boolean getCurrentIsAM() {
		return ampmPicker.getValue() == 0;
	}

	/**
	 * "yyyy年M月d日 周X"
	 */
	public String getCurrentDay() {
		return days.get(dayPicker.getValue());
	}

	/**
	 * 0..11 (12-hour)
	 */
	public int getCurrentHour() {
		return hourPicker.getValue();
	}

	public int getCurrentMinute() {
		return minutePicker.getValue();
	}

	/**
	 * Picks the day whose text starts with day (e.g. "2015年6月18日"); unknown days are ignored.
	 */
	public void setCurrentDay(String day) {
		if (day == null) {
			return;
		}
		String wanted = day.trim();
		for (int i = 0; i < days.size(); i++) {
			// A blank string matches nothing because the length check sits inside the loop; with
			// no match the selection stays and no notification is sent.
			if (wanted.length() > 0 && days.get(i).startsWith(wanted)) {
				dayPicker.setValue(i);
				notifyTimeChanged();
				return;
			}
		}
	}

	/**
	 * @param hour 0..11, or 12..23 (then 下午 is picked too)
	 */
	public void setCurrentHour(int hour) {
		// Hours 12..23 switch to PM and drop 12, so 15 becomes PM, 3. Below 12 the AM/PM wheel is
		// left as it was; out-of-range values clamp, so 30 ends at 11 and -1 at 0.
		if (hour >= 12) {
			ampmPicker.setValue(1);
			hour -= 12;
		}
		hourPicker.setValue(Math.max(0, Math.min(11, hour)));
		notifyTimeChanged();
	}

	public void setCurrentMinute(int minute) {
		minutePicker.setValue(Math.max(0, Math.min(59, minute)));
		notifyTimeChanged();
	}

	/**
	 * "上午"/"AM" or "下午"/"PM"; other text is ignored.
	 */
	public void setCurrentAMPM(String ampm) {
		if (ampm == null) {
			return;
		}
		// The AM test runs first, so text holding both markers picks AM; uppercasing with
		// Locale.US keeps the match independent of the device language.
		if (ampm.contains("上午") || ampm.toUpperCase(Locale.US).contains("AM")) {
			ampmPicker.setValue(0);
		} else if (ampm.contains("下午") || ampm.toUpperCase(Locale.US).contains("PM")) {
			ampmPicker.setValue(1);
		} else {
			return;
		}
		notifyTimeChanged();
	}
}
