package com.brisato.netapp.util;

import java.util.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.brisato.netapp.R;

/**
 * A date picker and a time picker in one view (layout datetimepicker), shown one at a time: the
 * Date and Time buttons switch between them. It starts at the current date and time; get() reads
 * the picked values as Calendar fields.
 */
public class DateTimePicker extends LinearLayout implements View.OnClickListener {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private final ViewSwitcher viewSwitcher;
	private final Button switchToDate;
	private final Button switchToTime;

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.datetimepicker, this);
		datePicker = (DatePicker) findViewById(R.id.DatePicker);
		timePicker = (TimePicker) findViewById(R.id.TimePicker);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.DateTimePickerVS);
		switchToDate = (Button) findViewById(R.id.SwitchToDate);
		switchToTime = (Button) findViewById(R.id.SwitchToTime);
		switchToDate.setOnClickListener(this);
		switchToTime.setOnClickListener(this);
		reset();
	}

	/** Shows the date picker or the time picker; the button of the one shown is disabled. */
	@Override
	public void onClick(View v) {
		boolean toTime = v.getId() == R.id.SwitchToTime;
		viewSwitcher.setDisplayedChild(toTime ? 1 : 0);
		switchToDate.setEnabled(toTime);
		switchToTime.setEnabled(!toTime);
	}

	/**
	 * The picked date and time as a Calendar field: YEAR, MONTH (0-based), DAY_OF_MONTH,
	 * HOUR_OF_DAY, HOUR, MINUTE, AM_PM and the others Calendar derives from them.
	 */
	@SuppressWarnings("deprecation")
	public int get(int field) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		return c.get(field);
	}

	/** Both pickers back to the current date and time. */
	@SuppressWarnings("deprecation")
	public void reset() {
		Calendar now = Calendar.getInstance();
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
	}

	public boolean is24HourView() {
		return timePicker.is24HourView();
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}
}
