/*
 * Loads one appointment row, chosen by the "id" intent extra, into an editable form and writes the
 * edited values back to the same row on save. When the reminder is on, save also schedules an
 * alarm service for the day before the appointment. onCreate reads the row into the positional
 * string array s, seeds the date and time pickers and the doctor chooser (names from the Doctor
 * and Lab tables), then wires the listeners. The pickers write "MMM dd, yyyy" and "h:mm AM/PM"
 * labels plus the 24-hour pTime string, and the reminder check and save parse these back into
 * numbers by fixed character positions, so the formats must stay as they are. onPause closes the
 * database and onResume reopens it, so handlers must reach it through the db field.
 */
package com.brisato.netapp.mydoctors;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.localnotification.MyAlarmServiceEditAppointment;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class EditAppointmentActivity extends Activity {
	TextView doctor;
	EditText purpose;
	TextView datetime;
	TextView time;
	EditText copay;
	EditText notes;
	ToggleButton reminder;
	Button save;

	/**
	 * Set to this activity in onCreate; the reminder dialog builder and the Util messages use it
	 * as their context.
	 */
	public static Context context;
	SQLiteDatabase db;
	DatabaseManager helper;
	/**
	 * One ContentValues reused by every save; each save puts the same seven keys, so values from
	 * an earlier save are overwritten rather than carried over.
	 */
	ContentValues values;
	LayoutInflater mInflater;
	Calendar myCalendar = Calendar.getInstance();
	String selectPrescribedBy;
	private TimePickerDialog timePickDialog = null;
	/**
	 * Names of doctors and labs offered in the chooser, filled in onCreate; only the name field of
	 * each TestPrefs is set.
	 */
	ArrayList<TestPrefs> doctorDetails = new ArrayList<TestPrefs>();
	CustomAdapter doctorData;
	boolean checked_unchecked = false;
	/**
	 * Index of the row the chooser draws with a tick; set to size+1 after loading, so no row is
	 * ticked until the stored doctor is found or one is picked.
	 */
	int selectedItemdoctorPosition = 0;

	TextView header;
	ImageView menu;
	ImageView home;
	ImageView share;
	LinearLayout quickLayout;
	ListView quickList;
	/**
	 * Action ids given to the quick-action items and matched again in its click listener.
	 */
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	PendingIntent pendingIntent;
	/**
	 * date, month (1-based) and year are parsed from the date label by the reminder and save
	 * handlers; hour is the 24-hour hour that seeds the time picker; min is the minute used for
	 * the check and the alarm.
	 */
	int date, month, year, hour, min;
	int mDate, mMonth, mYear, mHour, mMinute;
	/**
	 * pTime is the last picked time as unpadded 24-hour "H:m" text, e.g. "9:5" for 09:05; mTime is
	 * scratch text for reading the time label in onCreate.
	 */
	String pTime, mTime;
	/**
	 * Today's date with a 0-based month, matching the date picker's monthOfYear, used by setDate
	 * to reject past dates.
	 */
	int pDate, pMonth, pYear;
	/**
	 * 24-hour hour of the appointment, parsed from pTime before the reminder check and the alarm.
	 */
	int hours;
	/**
	 * mYear_, mMonth_ (0-based) and mDay seed the date picker and are moved to each accepted date
	 * by updateLabel.
	 */
	int mDay;
	int mYear_, mMonth_;
	/**
	 * Minute that seeds the time picker, paired with hour.
	 */
	int min_;
	/**
	 * Receives parse results; when a parse fails it keeps its previous value, which starts as the
	 * current time.
	 */
	Date dat = new Date();
	Calendar cal = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment);
		context = this;
		helper = new DatabaseManager(this);
		// Writable handle used by the loader, the chooser query and save; onResume replaces it
		// with a new one.
		db = helper.getWritableDatabase();
		values = new ContentValues();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		doctor = (TextView) findViewById(R.id.doctor);
		purpose = (EditText) findViewById(R.id.purpose);
		datetime = (TextView) findViewById(R.id.datetime);
		time = (TextView) findViewById(R.id.time);
		copay = (EditText) findViewById(R.id.copay);
		notes = (EditText) findViewById(R.id.notes);
		reminder = (ToggleButton) findViewById(R.id.reminderalert);
		save = (Button) findViewById(R.id.save);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		// The quick-action menu built below is opened only from this icon's click listener.
		share.setVisibility(View.GONE);

		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"Helvetica56-Italic.ttf");
		doctor.setTypeface(type1);
		purpose.setTypeface(type1);
		datetime.setTypeface(type1);
		time.setTypeface(type1);
		copay.setTypeface(type1);
		notes.setTypeface(type1);

		ActionItem printer = new ActionItem(PRINTER,
				getString(R.string.print));
		ActionItem email = new ActionItem(EMAIL, getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				this, 3);
		quickActionPrientEmail.addActionItem(printer);
		quickActionPrientEmail.addActionItem(email);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {

						// Both actions pass the appointment title to HomeActivity helpers; any
						// other id is ignored.
						if (actionId == PRINTER) {
							HomeActivity.toprint(EditAppointmentActivity.this,
									getString(R.string.appointment));

						} else if (actionId == EMAIL) {
							HomeActivity.Email(EditAppointmentActivity.this,
									getString(R.string.appointment));
						}

					}
				});

		header.setText(getString(R.string.appointment));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				// 40dp converted to pixels for the current screen density and passed to
				// SlideoutActivity.prepare as the offset.
				int offset = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());

				SlideoutActivity.prepare(EditAppointmentActivity.this,
						R.id.mydata, offset, menu, "0", "netapp");
				startActivity(new Intent(EditAppointmentActivity.this,
						MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAppointmentActivity.this,
						HomeActivity.class);
				// With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
				// this one included, are finished instead of stacking a new home screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});
		ArrayList<String> status = new ArrayList<String>();
		Cursor cursor;
		// Reads the row whose Id equals the "id" extra; every column of every matching row is
		// appended in order to status, so with one match s holds that row's columns by position.
		cursor = db.query("Appoinment", null, "Id =?",
				new String[] { String.valueOf(getIntent().getStringExtra("id")) },
				null, null, null);

		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					status.add(cursor.getString(i));
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		int k = 0;
		String[] s = new String[status.size()];
		ListIterator<String> itr = status.listIterator();
		if (itr != null) {
			while (itr.hasNext()) {
				s[k] = itr.next();
				k++;
			}
		}

		// s is read by column position: 0 Id, 1 doctor, 2 purpose, 3 date label, 4 time label, 5
		// reminder, 6 co-pay, 7 notes; the table's column order must keep these positions.
		purpose.setText(s[2]);
		datetime.setText(s[3]);
		time.setText(s[4]);

		// Parses the stored label, e.g. "Mar 05, 2024", so the date picker can open on that day;
		// on a parse error dat keeps its previous value.
		SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
		try {

			dat = fmtDate.parse(s[3]);
		} catch (ParseException e) {
		}

		cal.setTime(dat);
		myCalendar.set(Calendar.YEAR, dat.getYear());
		myCalendar.set(Calendar.MONTH, dat.getMonth());
		myCalendar.set(Calendar.DAY_OF_MONTH, dat.getDate());
		// Date.getYear counts from 1900 and getMonth is 0-based, as DatePickerDialog expects: "Mar
		// 05, 2024" gives 2024, 2 and 5.
		mYear_ = dat.getYear() + 1900;
		mMonth_ = dat.getMonth();
		mDay = dat.getDate();

		// DateFormat.parse(String) stops after the pattern and ignores trailing text, so "1:30 PM"
		// parses as 1:30. 12 counts as 0, and a time without "AM" gets 12 added, which gives hour
		// 13 and min_ 30 to seed the 24-hour picker.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		try {

			dat = timeFormat.parse(s[4]);
		} catch (ParseException e) {
		}

		cal.setTime(dat);
		if (s[4].contains("AM")) {
			hour = dat.getHours() % 12;
			min_ = dat.getMinutes();
		} else {
			hour = dat.getHours() % 12 + 12;
			min_ = dat.getMinutes();
		}

		// Restores the toggle from the stored text, compared without regard to case.
		if (s[5].equalsIgnoreCase("YES")) {
			reminder.setChecked(true);

		} else
			reminder.setChecked(false);
		copay.setText(s[6]);
		notes.setText(s[7]);

		// pTime starts as the stored time in the 24-hour "H:m" text that the picker gives when the
		// time is changed; save writes the label's "h:mm AM" text to the Time column.
		pTime = hour + ":" + min_;
		// Hour of the 12-hour label: its first two characters with ":" removed, so "1:30 PM" gives
		// 1 and "11:30 AM" gives 11; hours and min are parsed again from pTime before they are
		// used.
		mTime = time.getText().toString();
		Log.v("Time", "" + mTime);
		mTime = mTime.substring(0, 2);
		mTime = mTime.replace(":", "");
		Log.v("Time", "" + mTime);
		try {
			hours = Integer.parseInt(mTime);
			Log.v("Hour", "" + hours);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse" + nfe);
		}

		// Two spaces are appended so substring(2, 5) stays in range: "1:30 PM  " gives "30 " and
		// "11:30 AM  " gives ":30", both ending as 30.
		mTime = time.getText().toString().concat("  ");
		Log.v("Time", "" + mTime);
		mTime = mTime.substring(2, 5);
		mTime = mTime.replace(":", "");

		mTime = mTime.trim();
		Log.v("Time", "" + mTime);
		try {
			min = Integer.parseInt(mTime);
			Log.v("Minute", "" + min);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse" + nfe);
		}

		// Today's date for setDate; read once here, so it stays fixed while the screen is open.
		Date d = new Date();
		pYear = d.getYear() + 1900;
		pMonth = d.getMonth();
		pDate = d.getDate();

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mDate = c.get(Calendar.DAY_OF_MONTH);
		// mMonth is 1-based, as the month parsed from the label. These "now" values are read once
		// here and used by the reminder check.
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		TestPrefs data = new TestPrefs();
		data.name = "Select HCP";
		doctorDetails.add(data);
		doctorDetails.clear();
		db = helper.getWritableDatabase();
		// UNION of Doctor and Lab rows sorted by name ignoring case; UNION drops rows that match
		// in every column, and only column 1, the name, is kept.
		Cursor doctorCursor = db.rawQuery(
				"SELECT Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite FROM Doctor UNION Select "
						+ "Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite from Lab order by Name COLLATE NOCASE asc",
				null);
		if (doctorCursor.moveToFirst()) {
			do {

				TestPrefs data_1 = new TestPrefs();
				data_1.name = doctorCursor.getString(1);
				doctorDetails.add(data_1);
			} while (doctorCursor.moveToNext());
		}
		if (doctorCursor != null && !doctorCursor.isClosed()) {
			doctorCursor.close();
		}

		// size+1 is past the last index, so getView ticks no row; both branches leave the label
		// empty until the stored name is set below.
		if (doctorDetails.size() > 0) {
			selectedItemdoctorPosition = doctorDetails.size() + 1;
			doctor.setText("");
			doctor.setTextColor(getResources().getColor(R.color.black));
		} else {
			doctor.setText("");
			doctor.setTextColor(getResources().getColor(R.color.black));
		}

		doctor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With names, a translucent dialog lists them, and a tap records the position,
				// redraws the tick, shows the name and closes; with none, an alert explains and
				// nothing is chosen.
				if (doctorDetails.size() > 0) {
					final Dialog dialog = new Dialog(
							EditAppointmentActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.custom_alert);
					ListView custom = (ListView) dialog
							.findViewById(R.id.customlist);

					doctorData = new CustomAdapter(
							EditAppointmentActivity.this, R.layout.testsample,
							R.id.testname, doctorDetails);
					custom.setAdapter(doctorData);

					custom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id) {

							CustomAdapter adapter = (CustomAdapter) parent
									.getAdapter();
							TestPrefs form = adapter.getItem(pos);
							selectedItemdoctorPosition = pos;
							doctorData.notifyDataSetChanged();
							doctor.setText(form.name);
							doctor.setTextColor(getResources().getColor(
									R.color.black));
							doctor.setTypeface(null, Typeface.NORMAL);
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							EditAppointmentActivity.this);
					alertDialogBuilder
							.setMessage(
									getString(R.string.appointmentalert))
							.setCancelable(false)
							.setPositiveButton("Ok",

							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
				}

			}
		});

		// Looks for the stored doctor s[1]; on a match it records the index and sets i to size to
		// end the loop. The label shows s[1] in every branch, so a name no longer in either table
		// is still shown and saved, just without a tick.
		if (doctorDetails.size() > 0) {
			for (int i = 0; i < doctorDetails.size(); i++)
				if (doctorDetails.get(i).name.equals(s[1])) {
					doctor.setText(s[1]);
					doctor.setTextColor(getResources().getColor(R.color.black));
					doctor.setTypeface(null, Typeface.NORMAL);
					selectedItemdoctorPosition = i;
					i = doctorDetails.size();

				} else {
					doctor.setText(s[1]);
					doctor.setTextColor(getResources().getColor(R.color.black));
					doctor.setTypeface(null, Typeface.NORMAL);
				}
		} else {
			doctor.setText(s[1]);
			doctor.setTextColor(getResources().getColor(R.color.black));
			doctor.setTypeface(null, Typeface.NORMAL);
		}

		datetime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Changing the date turns the reminder off, so it must be confirmed again against
				// the new value.
				reminder.setChecked(false);
				new DatePickerDialog(EditAppointmentActivity.this, setDate,
						mYear_, mMonth_, mDay).show();

			}
		});

		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Changing the time also turns the reminder off; true selects 24-hour mode,
				// matching hour's 0–23 range.
				reminder.setChecked(false);
				timePickDialog = new TimePickerDialog(v.getContext(),
						new TimePickHandler(), hour, min_, true);
				timePickDialog.show();

			}
		});

		reminder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tap has already toggled the button; the dialog then sets the final state, so
				// the reminder stays on only through Yes with a date and time that pass the checks
				// below.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(getString(R.string.appointmentalert3))
						.setCancelable(false)
						.setPositiveButton("Yes",

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								if (datetime.getText().toString()
										.equalsIgnoreCase("")) {
									reminder.setChecked(false);
									Util.showMessage("HealthApp", getString(
											R.string.appointmentalert1),
											context);

								} else {

									if (time.getText().toString()
											.equalsIgnoreCase("")) {
										reminder.setChecked(false);
										Util.showMessage("HealthApp", getString(
												R.string.appointmentalert2),
												context);
									}

									else {

										Log.v("Date",
												""
														+ datetime.getText()
																.toString());

										// Day: characters 4–5 of the label with any comma removed,
										// so "Mar 05, 2024" gives "05" → 5 and "Mar 5, 2024" gives
										// "5," → 5.
										String date_ = datetime.getText()
												.toString().substring(4, 6);
										Log.v("Date", "" + date_);

										if (date_.contains(",")) {
											date_ = date_.replace(",", "");
										}
										try {
											date = Integer.valueOf(date_);
											Log.v("Date", "" + date);

										} catch (NumberFormatException nfe) {
										}

										// Month from the three-letter prefix, 1-based to compare
										// with mMonth; an unmatched prefix leaves month at its
										// previous value.
										date_ = datetime.getText().toString()
												.substring(0, 3);
										Log.v("Month", "" + date_);

										if (date_.equalsIgnoreCase("Jan")) {
											month = 1;

										} else if (date_
												.equalsIgnoreCase("Feb")) {
											month = 2;

										} else if (date_
												.equalsIgnoreCase("Mar")) {
											month = 3;

										} else if (date_
												.equalsIgnoreCase("Apr")) {
											month = 4;

										} else if (date_
												.equalsIgnoreCase("May")) {
											month = 5;

										} else if (date_
												.equalsIgnoreCase("Jun")) {
											month = 6;

										} else if (date_
												.equalsIgnoreCase("Jul")) {
											month = 7;

										} else if (date_
												.equalsIgnoreCase("Aug")) {
											month = 8;

										} else if (date_
												.equalsIgnoreCase("Sep")) {
											month = 9;

										} else if (date_
												.equalsIgnoreCase("Oct")) {
											month = 10;

										} else if (date_
												.equalsIgnoreCase("Nov")) {
											month = 11;

										} else if (date_
												.equalsIgnoreCase("Dec")) {
											month = 12;

										}
										Log.v("Month", "" + month);
										// A space is appended so characters 7–11 exist for a
										// one-digit-day label: "Mar 05, 2024 " gives " 2024" and
										// "Mar 5, 2024 " gives "2024 ", both 2024 once spaces are
										// removed.
										date_ = datetime.getText()
												.toString().concat(" ")
												.substring(7, 12);
										Log.v("Year", "" + date_);
										date_ = date_.replace(" ", "");
										Log.v("Year", "" + date_);
										try {
											year = Integer.valueOf(date_);
											Log.v("Year", "" + year);

										} catch (NumberFormatException nfe) {
										}
										// Hour and minute from pTime as in onCreate: "13:30" gives
										// 13 and 30, and "9:5" gives "9:" → 9 and "5  " → 5.
										date_ = pTime;
										Log.v("Time", "" + date_);
										date_ = date_.substring(0, 2);
										date_ = date_.replace(":", "");
										Log.v("Time", "" + date_);
										try {
											hours = Integer.parseInt(date_);
											Log.v("Hour", "" + hours);
										} catch (NumberFormatException nfe) {
										}
										date_ = pTime.concat("  ");
										Log.v("Time", "" + date_);
										date_ = date_.substring(2, 5);
										date_ = date_.replace(":", "");
										date_ = date_.trim();
										Log.v("Time", "" + date_);
										try {
											min = Integer.parseInt(date_);
											Log.v("Minute", "" + min);
										} catch (NumberFormatException nfe) {
										}
										// An earlier year, or an earlier month of this year, is
										// refused.
										if (year < mYear) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (month < mMonth
												&& year == mYear) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (date <= mDate
												&& month == mMonth
												&& year == mYear
												&& min <= mMinute
												&& hours < mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (date <= mDate
												&& month == mMonth
												&& year == mYear
												&& min <= mMinute
												&& hours > mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (date <= mDate
												&& month == mMonth
												&& year == mYear
												&& min > mMinute
												&& hours < mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (date <= mDate
												&& month == mMonth
												&& year == mYear
												&& min > mMinute
												&& hours > mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (date <= mDate
												&& month == mMonth
												&& year == mYear
												&& min <= mMinute
												&& hours == mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if (date <= mDate
												&& month == mMonth
												&& year == mYear
												&& min > mMinute
												&& hours == mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if ((date - mDate) == 1
												&& month == mMonth
												&& year == mYear
												&& hours < mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if ((date - mDate) == 1
												&& month == mMonth
												&& year == mYear
												&& min <= mMinute
												&& hours == mHour) {

											Util.showMessage(
													"HealthApp",
													getString(R.string.appointmentalert4),
													context);
											reminder.setChecked(false);

										} else if ((date - mDate) == 1
												&& month == mMonth
												&& year == mYear
												&& min > mMinute
												&& hours == mHour) {
											reminder.setChecked(true);

										} else if ((date - mDate) == 1
												&& month == mMonth
												&& year == mYear
												&& hours > mHour) {
											reminder.setChecked(true);

										} else {
											reminder.setChecked(true);
										}

									}
								}

							}
						}).setNegativeButton("No",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// No leaves the reminder off, whatever the tap did.
						reminder.setChecked(false);
					}
				});

				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Save needs a doctor name and both date and time labels; otherwise a message is
				// shown and the screen stays open.
				if (doctor.getText().toString().trim().equals("")) {

					selectPrescribedBy = "";
					Util.showMessage("HealthApp",
							getString(R.string.appointmentalert5), context);

				} else if (datetime.getText().toString().equals("")
						|| time.getText().toString().equals("")) {
					Util.showMessage("HealthApp",
							getString(R.string.appointmentalert6), context);

				} else {
					selectPrescribedBy = doctor.getText().toString().trim();

					Log.v("Date", "" + datetime.getText().toString());
					// Date and time are parsed as in the reminder check, so the alarm uses the
					// values that check accepted.
					String part = datetime.getText().toString().substring(4, 6);
					Log.v("Date", "" + part);
					if (part.contains(",")) {
						part = part.replace(",", "");
					}
					try {
						date = Integer.parseInt(part);
						Log.v("Date", "" + date);

					} catch (NumberFormatException nfe) {
					}

					part = datetime.getText().toString().substring(0, 3);
					Log.v("Month", "" + part);

					if (part.equalsIgnoreCase("Jan")) {
						month = 1;

					} else if (part.equalsIgnoreCase("Feb")) {
						month = 2;

					} else if (part.equalsIgnoreCase("Mar")) {
						month = 3;

					} else if (part.equalsIgnoreCase("Apr")) {
						month = 4;

					} else if (part.equalsIgnoreCase("May")) {
						month = 5;

					} else if (part.equalsIgnoreCase("Jun")) {
						month = 6;

					} else if (part.equalsIgnoreCase("Jul")) {
						month = 7;

					} else if (part.equalsIgnoreCase("Aug")) {
						month = 8;

					} else if (part.equalsIgnoreCase("Sep")) {
						month = 9;

					} else if (part.equalsIgnoreCase("Oct")) {
						month = 10;

					} else if (part.equalsIgnoreCase("Nov")) {
						month = 11;

					} else if (part.equalsIgnoreCase("Dec")) {
						month = 12;

					}
					Log.v("Month", "" + month);
					part = datetime.getText().toString().concat(" ")
							.substring(7, 12);
					Log.v("Year", "" + part);
					part = part.replace(" ", "");
					Log.v("Year", "" + part);
					try {
						year = Integer.parseInt(part);
						Log.v("Year", "" + year);

					} catch (NumberFormatException nfe) {
					}
					part = pTime;
					Log.v("Time", "" + part);
					part = part.substring(0, 2);
					part = part.replace(":", "");
					Log.v("Time", "" + part);
					try {
						hours = Integer.parseInt(part);
						Log.v("Hour", "" + hours);
					} catch (NumberFormatException nfe) {
					}
					part = pTime.concat("  ");
					Log.v("Time", "" + part);
					part = part.substring(2, 5);
					part = part.replace(":", "");
					part = part.trim();
					Log.v("Time", "" + part);
					try {
						min = Integer.parseInt(part);
						Log.v("Minute", "" + min);
					} catch (NumberFormatException nfe) {
					}

					// Stores the labels as shown; Reminder gets the toggle's current text, which
					// the loader compares with "YES".
					values.put("Doctor", doctor.getText().toString());
					values.put("Purpose", purpose.getText().toString());
					values.put("DateTime", datetime.getText().toString());
					values.put("Time", time.getText().toString());
					values.put("Reminder", reminder.getText().toString());
					values.put("Co_pay", copay.getText().toString());
					values.put("Notes", notes.getText().toString());
					// Updates the row loaded in onCreate, matched by its Id text; the returned
					// count is only logged.
					long updatedRows = db.update("Appoinment", values, "Id=?", new String[] { s[0] });
					if (reminder.getText().toString()
							.equalsIgnoreCase("Yes")) {
						Log.v("Id", "" + updatedRows);
						// The appointment's Id, s[0], becomes the PendingIntent request code.
						int id = Integer.parseInt(s[0]);
						Log.v("Id", "" + id);
						Intent myIntent = new Intent(
								EditAppointmentActivity.this,
								MyAlarmServiceEditAppointment.class);

						// FLAG_CANCEL_CURRENT cancels an existing matching pending intent with
						// this request code and creates a new one, so each save reschedules this
						// appointment's alarm.
						pendingIntent = PendingIntent.getService(
								EditAppointmentActivity.this, id, myIntent,
								PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

						// The alarm goes off the day before the appointment, at its time.
						Calendar calendar = Calendar.getInstance();
						// Month is made 0-based and one day is taken off: "Mar 05, 2024" at 13:30
						// gives set(2024, 2, 4, 13, 30). Calendar is lenient by default, so day 1
						// becomes day 0 and rolls to the last day of the previous month; seconds
						// come from the current time.
						calendar.set(year, month - 1, date - 1, hours, min);

						alarmManager.set(AlarmManager.RTC_WAKEUP,
								calendar.getTimeInMillis(), pendingIntent);

					}
					// Closes the screen after the update, whether or not a row changed.
					finish();

				}

			}
		});

	}

	/**
	 * The picker's month is 0-based like pMonth; a day before today clears the label with a toast,
	 * and any other goes through updateLabel. myCalendar is set first, even for a refused date.
	 */
	DatePickerDialog.OnDateSetListener setDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			if (year < pYear) {
				Toast.makeText(EditAppointmentActivity.this,
						getString(R.string.appointmentalert7),
						Toast.LENGTH_SHORT).show();
				datetime.setText("");

			} else if (year == pYear && monthOfYear < pMonth) {
				Toast.makeText(EditAppointmentActivity.this,
						getString(R.string.appointmentalert7),
						Toast.LENGTH_SHORT).show();
				datetime.setText("");
			} else if (year == pYear && monthOfYear == pMonth
					&& dayOfMonth < pDate) {
				Toast.makeText(EditAppointmentActivity.this,
						getString(R.string.appointmentalert7),
						Toast.LENGTH_SHORT).show();
				datetime.setText("");
			} else {
				updateLabel();
			}
		}

	};

	/**
	 * The reminder and save handlers read this label format by character position.
	 */
	SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");

	/**
	 * Writes the picked date as the label, then reads it back so mYear_, mMonth_ and mDay move to
	 * that day and the next picker opens there.
	 */
	private void updateLabel() {

		datetime.setText(formatter1.format(myCalendar.getTime().getTime()));

		SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
		Date d = new Date();
		try {

			d = fmtDate.parse(formatter1.format(myCalendar.getTime().getTime()));
		} catch (ParseException e) {
		}

		myCalendar.set(Calendar.YEAR, d.getYear());
		myCalendar.set(Calendar.MONTH, d.getMonth());
		myCalendar.set(Calendar.DAY_OF_MONTH, d.getDate());
		mYear_ = d.getYear() + 1900;
		mMonth_ = d.getMonth();
		mDay = d.getDate();
		myCalendar.getTime();

	}

	/**
	 * Closes the handle each time the screen leaves the foreground; onResume opens a new one,
	 * which save and the listeners reach through the db field.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();
	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate, replacing the helper and handle opened there.
		super.onResume();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();

	}

	/**
	 * Lists chooser names and marks the row at selectedItemdoctorPosition; each row is reset when
	 * not selected, because a recycled row may still show an earlier tick.
	 */
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TestPrefs rowData = getItem(position);
			View row = convertView;

			if (row == null) {

				// A recycled convertView is reused; only a missing one is inflated.
				row = mInflater.inflate(R.layout.testsample, null);
			}

			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);

			if (position == selectedItemdoctorPosition) {

				// Even when selected, a row named "Select HCP or Lab" gets no tick and stays
				// black.
				if (rowData.name.equals("Select HCP or Lab")) {

					image.setBackgroundColor(Color.TRANSPARENT);
					testType.setTextColor(getResources().getColor(R.color.black));
				} else {

					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources()
							.getColor(R.color.lightblue));
				}

			} else {
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));
			}

			return row;
		}
	}

	/**
	 * Turns the picked 24-hour time into the 12-hour label and the unpadded pTime, then moves the
	 * picker's seed to the new time.
	 */
	private class TimePickHandler implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int hour, int minute) {

			pTime = new StringBuilder().append(hour).append(":")
					.append(minute).toString();
			Log.v("pTime", "" + pTime);
			// 0 shows as 12 AM, 1–11 as AM, 13–23 minus 12 as PM, and 12 as 12 PM; minutes below
			// 10 get a leading zero, so 13:05 shows "1:05 PM" while pTime is "13:5".
			if (hour == 0) {
				hour = 12;
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || minute == 6
						|| minute == 7 || minute == 8 || minute == 9) {
					time.setText(new StringBuilder().append(hour).append(":0")
							.append(minute).append(" AM"));
				} else {
					time.setText(new StringBuilder().append(hour).append(":")
							.append(minute).append(" AM"));
				}

			} else if (hour < 12) {

				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || minute == 6
						|| minute == 7 || minute == 8 || minute == 9) {
					time.setText(new StringBuilder().append(hour).append(":0")
							.append(minute).append(" AM"));
				} else {
					time.setText(new StringBuilder().append(hour).append(":")
							.append(minute).append(" AM"));
				}

			} else if (hour > 12) {

				hour = hour - 12;

				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || minute == 6
						|| minute == 7 || minute == 8 || minute == 9) {
					time.setText(new StringBuilder().append(hour).append(":0")
							.append(minute).append(" PM"));
				} else {
					time.setText(new StringBuilder().append(hour).append(":")
							.append(minute).append(" PM"));
				}

			} else if (hour == 12) {
				hour = 12;

				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || minute == 6
						|| minute == 7 || minute == 8 || minute == 9) {
					time.setText(new StringBuilder().append(hour).append(":0")
							.append(minute).append(" PM"));
				} else {
					time.setText(new StringBuilder().append(hour).append(":")
							.append(minute).append(" PM"));
				}

			}

			// The parameter hour was changed for the label, so the field is set from pTime
			// instead; SimpleDateFormat parsing does not need two digits per field, so "13:5"
			// reads back as 13 and 5.
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			Date d = new Date();
			try {

				d = timeFormat.parse(pTime);
			} catch (ParseException e) {
			}

			EditAppointmentActivity.this.hour = d.getHours();
			min_ = d.getMinutes();
			timePickDialog.hide();

		}
	}

}
