/*
 * Lets the user record an appointment with a doctor or lab and save it as a row in the Appoinment
 * table; the names offered come from the Doctor and Lab tables, and the user also enters a
 * purpose, date, time, copay and notes. The date and time dialogs write readable labels. The
 * reminder check and the save handler both parse those labels, plus pTime, back into the int
 * fields date, month, year, hours and min, so the label formats and the parsing offsets must
 * change together. If the reminder toggle reads Yes at save time, an alarm is set to start a
 * service one day before the appointment. The database handle is opened in onCreate and onResume
 * and closed in onPause.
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
import com.brisato.netapp.localnotification.MyAlarmServiceAddNewAppointment;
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

/**
 * Screen for entering one appointment; saving inserts a row and finishes the activity.
 */
public class AddAppointmentActivity extends Activity {

	EditText copay, notes, purpose;
	TextView header, datetime, time,doctor;
	Button save;
	/**
	 * pTime holds the picked time in 24-hour form with no zero padding, e.g. "9:5" for 09:05 or
	 * "14:30"; the reminder and save handlers slice it by position.
	 */
	String pTime, pTime1;
	private TimePickerDialog timePickDialog = null;
	/**
	 * Static reference to the current instance, set in onCreate and used as the Context for the
	 * reminder dialog and the message popups.
	 */
	public static Context context;
	ImageView menu, home, share;
	ToggleButton reminder;
	/**
	 * Holds the date last picked in the date dialog; updateLabel formats it into the datetime
	 * label.
	 */
	Calendar myCalendar = Calendar.getInstance();
	SQLiteDatabase db;
	DatabaseManager helper;
	ContentValues values;
	String selectPrescribedBy;
	CustomAdapter doctorData;
	/**
	 * Backing list for the doctor selection dialog: one TestPrefs per name, with only its name
	 * field filled.
	 */
	ArrayList<TestPrefs> doctorDetails = new ArrayList<TestPrefs>();
	LayoutInflater mInflater;
	boolean checked_unchecked = false;
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	/**
	 * pYear/pMonth/pDate are today with a zero-based month, for the date dialog check.
	 * mYear/mMonth/mDate/mHour/mMinute are a snapshot taken in onCreate, with a one-based month,
	 * for the reminder check. hour/min_ and mYear_/mMonth_/mDay are where the time and date
	 * dialogs open.
	 */
	int pYear, pDate, pMonth, mYear, mMonth, mDate, mHour, mMinute, hour, min,
			min_, mYear_, mMonth_, mDay;
	/**
	 * Filled by parsing the date label and pTime; a failed parse leaves the previous value in
	 * place.
	 */
	int month, year, date, hours;
	/**
	 * Index of the row drawn with a tick in the selection list; getView compares each position
	 * against it.
	 */
	int selectedItemdoctorPosition = 0;
	LinearLayout quickLayout;
	ListView quickList;
	/**
	 * Alarm intent from the most recent save with a reminder.
	 */
	PendingIntent pendingIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment);
		context = this;
		
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		values = new ContentValues();
		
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
		share=(ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);

		// The font asset is loaded once and applied to the six input and label views below.
		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"Helvetica56-Italic.ttf");
		doctor.setTypeface(type1);
		purpose.setTypeface(type1);
		datetime.setTypeface(type1);
		time.setTypeface(type1);
		copay.setTypeface(type1);
		notes.setTypeface(type1);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));

		// Popup offering print and email; both options pass the appointment title to the static
		// helpers on HomeActivity.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {

						 if (actionId == PRINTER) {
							HomeActivity.toprint(AddAppointmentActivity.this, getString(R.string.appointment) );
						}else if(actionId == EMAIL){
							HomeActivity.Email(AddAppointmentActivity.this, getString(R.string.appointment));
						}
					}
				});

		header.setText(getString(R.string.appointment));

		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				// Hides the soft keyboard before the screen slides aside for the menu.
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				// Converts 40 dp to pixels for the current screen density, e.g. 80 px at density
				// 2.0.
				int slideAmount = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40,
						getResources().getDisplayMetrics());

				SlideoutActivity.prepare(AddAppointmentActivity.this,
						R.id.mydata, slideAmount, menu, "0", "netapp");
				startActivity(new Intent(AddAppointmentActivity.this,
						MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent homeIntent = new Intent(AddAppointmentActivity.this,
						HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity and removes the activities stacked
				// above it, instead of adding another copy.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});
		Date currentDate = new Date();
		// Date.getYear counts from 1900, hence the +1900; getMonth is zero-based, like the
		// monthOfYear that setDate compares against.
		pYear = currentDate.getYear() + 1900;
		pMonth = currentDate.getMonth();
		pDate = currentDate.getDate();

		Calendar mcurrentDate = Calendar.getInstance();
		mYear = mcurrentDate.get(Calendar.YEAR);
		// The +1 makes the month one-based, matching the month parsed from the label (Jan = 1).
		mMonth = mcurrentDate.get(Calendar.MONTH) + 1;
		mDate = mcurrentDate.get(Calendar.DATE);
		mHour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
		mMinute = mcurrentDate.get(Calendar.MINUTE);

		Date currentTime = new Date();
		// Starting hour and minute for the first time dialog; onTimeSet moves them to the last
		// picked time.
		hour = currentTime.getHours();
		min_ = currentTime.getMinutes();

		Calendar mcurentDate_ = Calendar.getInstance();
		// Starting date for the first date dialog; updateLabel moves it to the last accepted pick.
		mYear_ = mcurentDate_.get(Calendar.YEAR);
		mMonth_ = mcurentDate_.get(Calendar.MONTH);
		mDay = mcurentDate_.get(Calendar.DAY_OF_MONTH);

		// A "Select HCP" placeholder is added here, but the clear that follows empties the list,
		// so afterwards it holds only names from the query.
		doctorDetails.clear();
		TestPrefs data = new TestPrefs();
		data.name = "Select HCP";
		doctorDetails.add(data);

		// ==========Doctor Details==================//
		doctorDetails.clear();
		db = helper.getWritableDatabase();
		// UNION merges Doctor and Lab rows under identical column aliases and sorts them by name
		// ignoring case; UNION drops only rows that match in every column. Only column 1, Name, is
		// read below.
		String query1 = "SELECT Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite FROM Doctor UNION Select Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite from Lab order by Name COLLATE NOCASE asc";
		Cursor cursor1 = db.rawQuery(query1, null);
		// moveToFirst returns false on an empty result, which leaves the list empty, so a tap on
		// doctor shows the alert.
		if (cursor1.moveToFirst()) {
			
			do {
				TestPrefs data1 = new TestPrefs();
				data1.name = cursor1.getString(1);
				doctorDetails.add(data1);
			} while (cursor1.moveToNext());
		}
		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}
		// size + 1 is past the last index, so no row shows a tick until the user picks one. Both
		// branches leave the label empty and gray, and the save handler treats empty text as no
		// selection.
		if (doctorDetails.size() > 0) {
			selectedItemdoctorPosition = doctorDetails.size() + 1;
			doctor.setText("");
			doctor.setTextColor(getResources().getColor(R.color.gray));

		} else {
			doctor.setText("");
			doctor.setTextColor(getResources().getColor(R.color.gray));
		}

		doctor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With names available, a full-screen translucent dialog lists them; a new adapter
				// is built over the same list on each open.
				if (doctorDetails.size() > 0) {
					final Dialog dialog = new Dialog(AddAppointmentActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.custom_alert);
					ListView customList = (ListView) dialog
							.findViewById(R.id.customlist);
					doctorData = new CustomAdapter(
							AddAppointmentActivity.this, R.layout.testsample,
							R.id.testname, doctorDetails);
					customList.setAdapter(doctorData);
					customList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									CustomAdapter adapter = (CustomAdapter) parent
											.getAdapter();
									TestPrefs form = adapter.getItem(position);
									// Storing the index lets getView tick this row the next time
									// the list is shown; the label then switches to black, normal
									// text.
									selectedItemdoctorPosition = position;
									doctorData.notifyDataSetChanged();
									doctor.setText(form.name);
									doctor.setTextColor(getResources().getColor(R.color.black));
									doctor.setTypeface(null, Typeface.NORMAL);
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {

					// With no names loaded, an alert is shown instead of the list.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AddAppointmentActivity.this);
					alertDialogBuilder
							.setMessage(getString(R.string.appointmentalert))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog
							.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
				}
				
			}
		});

		// date picker from activity
		datetime.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Unchecks the reminder so it has to be confirmed again against the new date; the
				// time handler does the same.
				reminder.setChecked(false);
				// Opens on mYear_/mMonth_/mDay, which start at today.
				new DatePickerDialog(AddAppointmentActivity.this, setDate,
						mYear_, mMonth_, mDay).show();
			}
		});

		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reminder.setChecked(false);
				// Opens a 24-hour picker at hour/min_.
				timePickDialog = new TimePickerDialog(v.getContext(),
						new TimePickHandler(), hour, min_, true);
				timePickDialog.show();
			}
		});

		// A ToggleButton flips its own state before this listener runs. The dialog then decides
		// the final state: No unchecks it, and Yes keeps it checked only if the checks below pass.
		reminder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(getString(R.string.appointmentalert3))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Without a date label, or then without a time label, the
										// reminder is unchecked and a message explains why.
										if (datetime.getText().toString()
												.equalsIgnoreCase("")) {
											reminder.setChecked(false);
											Util.showMessage("MyHealth",
													getString(R.string.appointmentalert1),
													context);
										} else if (time.getText().toString()
												.equalsIgnoreCase("")) {

											reminder.setChecked(false);
											Util.showMessage("MyHealth",
													getString(R.string.appointmentalert2),
													context);

										} else {

											Log.v("Date", ""
													+ datetime.getText()
															.toString());
											// Reads the day by position from a label such as "Mar
											// 05, 2024": substring(4, 6) is "05", giving 5. A
											// comma is stripped if one falls inside that range.
											String datePart = datetime.getText()
													.toString()
													.substring(4, 6);
											Log.v("Date", "" + datePart);
											if (datePart.contains(",")) {
												datePart = datePart.replace(",", "");
											}
											try {
												date = Integer.valueOf(datePart);
												Log.v("Date", "" + date);
											} catch (NumberFormatException e) {
											}

											// Maps the first three letters to a one-based month.
											// Only English abbreviations are matched, and any
											// other text leaves month at its previous value.
											datePart = datetime.getText()
													.toString().substring(0, 3);
											Log.v("Month", "" + datePart);
											if (datePart.equalsIgnoreCase("Jan")) {
												month = 1;
											} else if (datePart
													.equalsIgnoreCase("Feb")) {
												month = 2;
											} else if (datePart
													.equalsIgnoreCase("Mar")) {
												month = 3;
											} else if (datePart
													.equalsIgnoreCase("Apr")) {
												month = 4;
											} else if (datePart
													.equalsIgnoreCase("May")) {
												month = 5;
											} else if (datePart
													.equalsIgnoreCase("Jun")) {
												month = 6;
											} else if (datePart
													.equalsIgnoreCase("Jul")) {
												month = 7;
											} else if (datePart
													.equalsIgnoreCase("Aug")) {
												month = 8;
											} else if (datePart
													.equalsIgnoreCase("Sep")) {
												month = 9;
											} else if (datePart
													.equalsIgnoreCase("Oct")) {
												month = 10;
											} else if (datePart
													.equalsIgnoreCase("Nov")) {
												month = 11;
											} else if (datePart
													.equalsIgnoreCase("Dec")) {
												month = 12;
											}
											Log.v("Month", "" + month);
											// Appending a space and taking characters 7 to 11
											// gives " 2024", and removing spaces leaves "2024".
											datePart = datetime.getText()
													.toString().concat(" ")
													.substring(7, 12);
											Log.v("Year", "" + datePart);
											datePart = datePart.replace(" ", "");
											Log.v("Year", "" + datePart);
											try {
												year = Integer.valueOf(datePart);
												Log.v("Year", "" + year);
											} catch (NumberFormatException e) {
											}
											String mTime = pTime;
											Log.v("Time", "" + mTime);
											// Hours come from the first two characters of pTime:
											// "14:30" gives "14", and "9:5" gives "9:", which
											// becomes "9" once the colon is removed.
											mTime = mTime.substring(0, 2)
													.replace(":", "");
											Log.v("Time", "" + mTime);
											try {
												hours = Integer.parseInt(mTime);
												Log.v("Hour", "" + hours);
											} catch (NumberFormatException e) {
											}

											// Two spaces are appended so substring(2, 5) stays in
											// range for short values: "9:5  " gives ":5 ", then
											// "5"; "14:30  " gives ":30", then 30.
											mTime = pTime.concat("  ");
											Log.v("Time", "" + mTime);
											mTime = mTime.substring(2, 5)
													.replace(":", "").trim();
											Log.v("Time", "" + mTime);
											try {
												min = Integer.parseInt(mTime);
												Log.v("Minute", "" + min);
											} catch (NumberFormatException e) {
											}
											
											// From here on, the parsed values are compared with
											// the snapshot taken in onCreate. An earlier year, or
											// an earlier month in the current year, is rejected
											// with the same message and the reminder is unchecked.
											if(year < mYear){

												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);
												
												reminder.setChecked(false);
												
											}else if (month < mMonth
													&& year == mYear) {
												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);

											} else if (date <= mDate
													&& month == mMonth
													&& year == mYear
													&& min <= mMinute
													&& hours < mHour) {
												

												// The six branches for a day not after today in the
												// current month and year cover every combination of
												// hour and minute, so any such day is rejected
												// whatever time was picked.
												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);
												
											}else if (date <= mDate
													&& month == mMonth
													&& year == mYear
													&& min <= mMinute
													&& hours > mHour) {
												

												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);
												
											} else if (date <= mDate
													&& month == mMonth
													&& year == mYear
													&& min > mMinute
													&& hours < mHour) {
												

												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);
												
											}
											
											else if (date <= mDate
													&& month == mMonth
													&& year == mYear
													&& min > mMinute
													&& hours > mHour) {
												

												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);
												
											}
											
											else if (date <= mDate
													&& month == mMonth
													&& year == mYear
													&& min <= mMinute
													&& hours == mHour) {
												

												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);
												
											}
											
											else if (date <= mDate
													&& month == mMonth
													&& year == mYear
													&& min > mMinute
													&& hours == mHour) {
												

												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);
												
											}
											
											else if ((date - mDate) == 1
													&& month == mMonth
													&& year == mYear
													&& hours < mHour) {
												// For tomorrow in the current month, an hour earlier
												// than the snapshot hour is rejected.
												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);

											}
											
											else if ((date - mDate) == 1
													&& month == mMonth
													&& year == mYear
													&& min <= mMinute
													&& hours == mHour) {
												// For tomorrow at the same hour, a minute not after
												// the snapshot minute is rejected. If the snapshot
												// was Mar 10 14:30, then Mar 11 14:30 is rejected
												// and Mar 11 14:31 is accepted.
												Util.showMessage(
														"MyHealth",
														getString(R.string.appointmentalert4),
														context);

												reminder.setChecked(false);

											}else if ((date - mDate) == 1
													&& month == mMonth
													&& year == mYear
													&& (min > mMinute)
													&& hours == mHour) {
												
												// Tomorrow, same hour and a later minute: the
												// reminder stays on.
												reminder.setChecked(true);

											}
											else if ((date - mDate) == 1
													&& month == mMonth
													&& year == mYear
													&& (hours > mHour )) {
												
												// Tomorrow at a later hour: the reminder stays on.
												reminder.setChecked(true);

											}
											else {

												// Every remaining case keeps the reminder on, e.g.
												// two or more days ahead in this month, or any later
												// month or year.
												reminder.setChecked(true);
											}
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Declining the dialog always leaves the reminder off.
										reminder.setChecked(false);
									}
								});
						AlertDialog alert = builder.create();
						alert.show();

			}
		});

		//Save appointment
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A doctor must be chosen, and then both date and time must be set; otherwise a
				// message is shown and nothing is saved.
				if (doctor.getText().toString().equals("")) {
					selectPrescribedBy = "";
					Util.showMessage("MyHealth",
							getString(R.string.appointmentalert5), context);

				} else if (datetime.getText().toString().equals("")
						|| time.getText().toString().equals("")) {
					Util.showMessage("MyHealth",
							getString(R.string.appointmentalert6), context);
				}

				else {
					// Re-parses the labels and pTime in the same way as the reminder check,
					// because the toggle can be on without that check having run since the last
					// change.
					selectPrescribedBy = doctor.getText().toString().trim();
					Log.v("Date", ""
							+ datetime.getText().toString());
					String datePart = datetime.getText()
							.toString()
							.substring(4, 6);
					Log.v("Date", "" + datePart);
					if (datePart.contains(",")) {
						datePart = datePart.replace(",", "");
					}
					try {
						date = Integer
								.parseInt(datePart);
						Log.v("Date", "" + date);
					} catch (NumberFormatException e) {
					}

					datePart = datetime.getText()
							.toString().substring(
									0, 3);
					Log.v("Month", "" + datePart);
					if (datePart.equalsIgnoreCase("Jan")) {
						month = 1;
					} else if (datePart
							.equalsIgnoreCase("Feb")) {
						month = 2;
					} else if (datePart
							.equalsIgnoreCase("Mar")) {
						month = 3;
					} else if (datePart
							.equalsIgnoreCase("Apr")) {
						month = 4;
					} else if (datePart
							.equalsIgnoreCase("May")) {
						month = 5;
					} else if (datePart
							.equalsIgnoreCase("Jun")) {
						month = 6;
					} else if (datePart
							.equalsIgnoreCase("Jul")) {
						month = 7;
					} else if (datePart
							.equalsIgnoreCase("Aug")) {
						month = 8;
					} else if (datePart
							.equalsIgnoreCase("Sep")) {
						month = 9;
					} else if (datePart
							.equalsIgnoreCase("Oct")) {
						month = 10;
					} else if (datePart
							.equalsIgnoreCase("Nov")) {
						month = 11;
					} else if (datePart
							.equalsIgnoreCase("Dec")) {
						month = 12;
					}
					Log.v("Month", "" + month);
					datePart = datetime.getText()
							.toString().concat(" ")
							.substring(7, 12);
					Log.v("Year", "" + datePart);
					datePart = datePart.replace(" ", "");
					Log.v("Year", "" + datePart);
					try {
						year = Integer
								.parseInt(datePart);
						Log.v("Year", "" + year);
					} catch (NumberFormatException e) {
					}
					String mTime = pTime;
					Log.v("Time", "" + mTime);
					mTime = mTime.substring(0, 2)
							.replace(":", "");
					Log.v("Time", "" + mTime);
					try {
						hours = Integer
								.parseInt(mTime);
						Log.v("Hour", "" + hours);
					} catch (NumberFormatException e) {
					}

					mTime = pTime.concat("  ");
					Log.v("Time", "" + mTime);
					mTime = mTime.substring(2, 5)
							.replace(":", "").trim();
					Log.v("Time", "" + mTime);
					try {
						min = Integer
								.parseInt(mTime);
						Log.v("Minute", "" + min);
					} catch (NumberFormatException e) {
					}
					
					Log.v("Date", "" + date);
					Log.v("Date", "" + month);
					Log.v("Date", "" + year);
					Log.v("Time", "" + hours);
					Log.v("Time", "" + min);

					Log.v("Actual", "" + mDate);
					Log.v("Actual", "" + mMonth);
					Log.v("Actual", "" + mYear);
					Log.v("Actual", "" + mHour);
					Log.v("Actual", "" + mMinute);
					
					// values is a field shared across clicks; each put replaces the earlier value
					// for the same key.
					values.put("Doctor", doctor.getText().toString());
					values.put("Purpose", purpose.getText().toString());
					values.put("DateTime", datetime.getText().toString());
					values.put("Time", time.getText().toString());
					// The Reminder column stores the toggle's displayed text, the same text tested
					// below to decide whether to set an alarm.
					values.put("Reminder", reminder.getText().toString());
					values.put("Co_pay", copay.getText().toString());
					values.put("Notes", notes.getText().toString());

					// insert returns the new row id, or -1 on error; "Id" is passed as the
					// null-column hack.
					long ID = db.insert("Appoinment", "Id", values);

					if (reminder.getText().toString()
							.equalsIgnoreCase("Yes")) {
						Log.v("Id", "" + ID);
						// The row id is used as the request code so each appointment gets its own
						// PendingIntent; FLAG_CANCEL_CURRENT cancels any existing one with the
						// same code before creating a new one.
						int intid=(int) ID;
						Log.v("Id", "" + intid);
						
						Intent myIntent = new Intent(
								AddAppointmentActivity.this,
								MyAlarmServiceAddNewAppointment.class);

						pendingIntent = PendingIntent.getService(
								AddAppointmentActivity.this,
								intid, myIntent,
								PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						// The Calendar starts at now, so seconds and milliseconds keep their
						// current values. month - 1 turns it zero-based, and a lenient Calendar
						// rolls day 0 back: Mar 01 2024 10:30 gives set(2024, 2, 0, 10, 30), which
						// becomes Feb 29 2024 10:30.
						Calendar calendar = Calendar.getInstance();
						// The alarm goes off the day before the appointment, at its time.
						calendar.set(year, month - 1, date - 1, hours, min);

						// RTC_WAKEUP fires at that wall-clock time and wakes the device if it is
						// asleep.
						alarmManager.set(AlarmManager.RTC_WAKEUP,
								calendar.getTimeInMillis(), pendingIntent);
					}
					// The screen closes after every successful save, whether or not an alarm was
					// set.
					AddAppointmentActivity.this.finish();
					
				}
			}
		});
	}

	/**
	 * Stores the pick in myCalendar, then rejects any date before today, comparing zero-based
	 * months against pYear/pMonth/pDate. If today is Mar 10, picking Mar 9 clears the label and
	 * shows a toast, while Mar 10 is accepted and passed to updateLabel.
	 */
	DatePickerDialog.OnDateSetListener setDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if(year<pYear){
				
				Toast.makeText(AddAppointmentActivity.this, getString(R.string.appointmentalert7), Toast.LENGTH_SHORT).show();
				datetime.setText("");
				
			}
			else if (year == pYear && monthOfYear < pMonth) {
				Toast.makeText(AddAppointmentActivity.this, getString(R.string.appointmentalert7), Toast.LENGTH_SHORT).show();
				datetime.setText("");
			} else if (year == pYear && monthOfYear == pMonth
					&& dayOfMonth < pDate) {
				Toast.makeText(AddAppointmentActivity.this, getString(R.string.appointmentalert7), Toast.LENGTH_SHORT).show();
				datetime.setText("");
			} else {
				updateLabel();
			}
		}
	};

	/**
	 * Label pattern, e.g. "Mar 05, 2024"; the fixed substring offsets used in the reminder and
	 * save handlers depend on it.
	 */
	SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");

	/**
	 * Writes the label, then parses the same text back with the same pattern to get a Date for the
	 * dialog's next opening values; if parsing fails, date1 stays at the current time.
	 */
	private void updateLabel() {
		datetime.setText(formatter1.format(myCalendar.getTime().getTime()));
		
		SimpleDateFormat fmtDate1 = new SimpleDateFormat("MMM dd, yyyy");
		Date date1 = new Date();
		try {
			date1 = fmtDate1.parse(formatter1.format(myCalendar.getTime()
					.getTime()));
		} catch (ParseException e) {
		}

		myCalendar.set(Calendar.YEAR, date1.getYear());
		myCalendar.set(Calendar.MONTH, date1.getMonth());
		myCalendar.set(Calendar.DAY_OF_MONTH, date1.getDate());

		// Date.getYear counts from 1900, hence the +1900; the next date dialog opens on the day
		// just accepted.
		mYear_ = date1.getYear() + 1900;
		mMonth_ = date1.getMonth();
		mDay = date1.getDate();

		myCalendar.getTime();
	}

	/**
	 * db and helper are closed here and reopened in onResume, so the handle is open only while the
	 * activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new helper replaces the one closed in onPause; onCreate's own open is followed by this
		// one on first start.
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
	}

	/**
	 * Turns the picked 24-hour time into a 12-hour label and keeps the raw value in pTime for
	 * parsing.
	 */
	private class TimePickHandler implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// Stored before hourOfDay is changed below, so pTime keeps the 24-hour value.
			pTime = hourOfDay + ":" + minute;
			Log.v("pTime", "" + pTime);
			// Hour 0 is shown as 12 AM, 1 to 11 as AM, 12 as 12 PM, and 13 to 23 minus 12 as PM.
			// Minutes under 10 get a leading zero: 14:05 shows "2:05 PM", and 0:30 shows "12:30
			// AM".
			if (hourOfDay == 0) {
				hourOfDay += 12;
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || 
						minute == 6 || minute == 7 || minute == 8 || minute == 9) {

					time.setText(hourOfDay + ":0" + minute
							+ " AM");
				} else {
					time.setText(hourOfDay + ":" + minute
							+ " AM");
				}
			} else if (hourOfDay < 12) {
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						||minute == 4 || minute == 5 || 
						minute == 6 || minute == 7 || minute == 8 || minute == 9) {

					time.setText(hourOfDay + ":0" + minute
							+ " AM");
				} else {

					time.setText(hourOfDay + ":" + minute
							+ " AM");
				}
			} else if (hourOfDay > 12) {
				hourOfDay -= 12;
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						 || minute == 4 || minute == 5 || 
						minute == 6 || minute == 7 || minute == 8 || minute == 9) {

					time.setText(hourOfDay + ":0" + minute
							+ " PM");
				} else {

					time.setText(hourOfDay + ":" + minute
							+ " PM");
				}

			} else if (hourOfDay == 12) {

				if (minute == 0 || minute == 1 || minute == 2 || minute == 3
						 || minute == 4 || minute == 5 || 
						minute == 6 || minute == 7 || minute == 8 || minute == 9) {

					time.setText(hourOfDay + ":0" + minute
							+ " PM");
				} else {

					time.setText(hourOfDay + ":" + minute
							+ " PM");
				}

			}

			// Parses pTime with HH:mm so the next time dialog opens at this time; if parsing
			// fails, date keeps the current time.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date date = new Date();
			try {
				date = formatter.parse(pTime);

			} catch (ParseException e) {

			}
			hour = date.getHours();
			min_ = date.getMinutes();
			
			// Hides the dialog once the label and start values are updated.
			timePickDialog.hide();
		}

	}

	// =======arrayAdapter for the selection list of doctor details====//
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {

		/**
		 * Passes the row layout and text view id to ArrayAdapter, though getView below inflates
		 * and fills its own rows.
		 */
		public CustomAdapter(Context context, int resourceId,
				int textViewResourceId, List<TestPrefs> list) {
			super(context, resourceId, textViewResourceId, list);

		}

		/**
		 * Reuses convertView when one is given. Because a reused row may still carry the tick from
		 * another position, every branch sets both the image background and the text colour.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);

			View row = convertView;
			if (row == null) {
				// Inflated with a null parent, so the row's layout parameters are not taken from
				// the list.
				row = mInflater.inflate(R.layout.testsample, null);
			}
			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);

			// The selected row gets the tick and light blue text, except a row named "Select HCP
			// or Lab", which stays plain.
			if (position == selectedItemdoctorPosition) {
				if (rowData.name.equals("Select HCP or Lab")) {
					image.setBackgroundColor(0);
					testType.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(
							R.color.lightblue));
				} 

			} else {

				image.setBackgroundColor(0);
				testType.setTextColor(getResources().getColor(R.color.black));

			}

			return row;
		}
	}

}
