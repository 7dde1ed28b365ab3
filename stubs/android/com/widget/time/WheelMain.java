// Stand-in for the outside date-time wheel widget: a small working replacement on the NumberPickers of the app's timepicker layout.
package com.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import com.vallarel.fyjz.R;

import java.util.Calendar;

public class WheelMain {
	public int screenheight;
	private final boolean hasSelectTime;
	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private final NumberPicker hour;
	private final NumberPicker min;

	public WheelMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		day = (NumberPicker) view.findViewById(R.id.day);
		hour = (NumberPicker) view.findViewById(R.id.hour);
		min = (NumberPicker) view.findViewById(R.id.min);
	}

	// month counts from 0, as in Calendar
	public void initDateTimePicker(int y, int m, int d, int h, int minute) {
		set(year, 1900, 2100, y);
		set(month, 1, 12, m + 1);
		set(day, 1, 31, d);
		fitDays();
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(listener);
		month.setOnValueChangedListener(listener);
		set(hour, 0, 23, h);
		set(min, 0, 59, minute);
		int visibility = hasSelectTime ? View.VISIBLE : View.GONE;
		hour.setVisibility(visibility);
		min.setVisibility(visibility);
	}

	// the day picker ends at the last day of the chosen month
	private void fitDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private static void set(NumberPicker picker, int from, int to, int value) {
		picker.setMinValue(from);
		picker.setMaxValue(to);
		picker.setValue(value);
	}

	// yyyy-MM-dd HH:mm (yyyy-MM-dd without the time pickers)
	public String getTime() {
		String date = String.format("%d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
		return hasSelectTime ? date + String.format(" %02d:%02d", hour.getValue(), min.getValue()) : date;
	}
}
