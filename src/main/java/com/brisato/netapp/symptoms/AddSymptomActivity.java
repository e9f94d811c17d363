/*
 * Shows a form for entering a new symptom record or editing an existing one, and stores it as a
 * row of the Symptom table through DatabaseManager. onCreate binds the views and fills a 17-row
 * dropdown from symptom_list. When the launching intent's "value" extra is "edit", it prefills
 * every field from the other extras; otherwise the form starts empty, with the current date and
 * time as picker defaults. The dropdown, severity bar, date dialog and time dialog write their
 * choices into shared fields and into the date and time labels. Save checks those labels, then
 * inserts or updates one row, writes "0" to the "symptom" preference and finishes.
 */
package com.brisato.netapp.symptoms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.quickaction.QuickActionPrientEmail.OnActionItemClickListener;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class AddSymptomActivity extends Activity implements
		OnTouchListener {

	/**
	 * One database handle is shared by onCreate, the save handler, onPause and onResume; onPause
	 * closes it and onResume opens a new helper and handle.
	 */
	Context context;
	LayoutInflater mInflater;
	TextView header, date, time, selectSymptom;
	Calendar myCalendar = Calendar.getInstance();
	SeekBar severity;
	EditText notes, type;
	LinearLayout quicklayout;
	CustomAdapter listData;
	Button save;
	DatabaseManager helper;
	SQLiteDatabase db;
	ContentValues values;
	ImageView menu, home, share;
	/**
	 * Default 19 is past the dropdown's last row (index 16), so no row is ticked until a row is
	 * picked or edit mode sets a position.
	 */
	ArrayList<Symptom> symptomDetails = new ArrayList<Symptom>();
	/**
	 * Stays an empty string in new mode until the severity bar reports a change; save then falls
	 * back to mild.
	 */
	int progress1 = 0;
	String symptomData, symptomDate, symptomNote, symptomTime,
			symptomSeverity, symptomType, symptomId, symptomName, pTime,
			severityData = "", value;
	SharedPreferences myPrefs;
	TimePickerDialog timePickDialog = null;
	/**
	 * Picker defaults: hours is 0-23 and mMonth is 0-based, as DatePickerDialog and
	 * TimePickerDialog expect.
	 */
	int hours, min;
	long datavalue;
	static final int DATE_DIALOG_ID = 1;
	private int mYear, mMonth, mDay;
	ArrayList<TestPrefs> symptomList = new ArrayList<TestPrefs>();
	/**
	 * Indexes both symptom_list (for the tick in CustomAdapter) and symptom_type (the SymptomType
	 * column written on save).
	 */
	int selectedItemPosition = 19;
	LinearLayout myData;
	private final static int PRINTER = 1, EMAIL = 2;

	/**
	 * Order matters: a row's position is the index saved into symptom_type, and the last entry is
	 * the "others" row that reveals the free-text type field.
	 */
	final int symptom_list[] = { R.string.abdominal_pain,
			R.string.cramping, R.string.diarrhea, R.string.flushing,
			R.string.hypoglycemia, R.string.memory_loss,
			R.string.muscle_fatigue, R.string.nighttime_diarrhea,
			R.string.skin_rash, R.string.Stomach_ulcers,
			R.string.Trouble_breathing, R.string.vision_problems,
			R.string.watery_diarrhea, R.string.weakness,
			R.string.weight_gain, R.string.wheezing,

	R.string.others };

	final String symptom_type[] = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "t", "U" };
	
	/**
	 * True while the symptom dropdown (quicklayout) is open; every handler that closes the list
	 * resets it so the next tap on selectSymptom opens it again.
	 */
	boolean checked_unchecked = false;


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom);
		context = this;
		helper = new DatabaseManager(AddSymptomActivity.this);
		// Reassigned in onResume, which runs after onCreate, so the helper made here is replaced
		// before the first save.
		db = helper.getWritableDatabase();
		// A single ContentValues is filled once per save; finish() follows each successful save,
		// so it is not reused across records.
		values = new ContentValues();
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		date = (TextView) findViewById(R.id.date);
		         
		time = (TextView) findViewById(R.id.time);
		selectSymptom = (TextView) findViewById(R.id.selectSymptom);
		severity = (SeekBar) findViewById(R.id.severity);
		notes = (EditText) findViewById(R.id.notes);
		type = (EditText) findViewById(R.id.type);
		save = (Button) findViewById(R.id.save);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);

		// With the share icon hidden, the print/email popup built below has no visible trigger.
		share.setVisibility(View.GONE);

		/** set Type Face **/
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Helvetica56-Italic.ttf");
		date.setTypeface(font);
		time.setTypeface(font);
		selectSymptom.setTypeface(font);
		notes.setTypeface(font);
		type.setTypeface(font);

		myData = (LinearLayout) findViewById(R.id.mydata);
		// Touching the form body closes the dropdown; returning false lets the touch continue to
		// the touched child.
		myData.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				selectSymptom.setBackgroundResource(R.drawable.drop_down);
				return false;
			}
		});

		// Both text fields route touches to this activity's onTouch, which closes the dropdown and
		// asks for the keyboard.
		notes.setOnTouchListener(this);
		type.setOnTouchListener(this);

		final ActionItem actionprinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionemail = new ActionItem(EMAIL,
				getString(R.string.email));

		// PRINTER and EMAIL are the action ids checked in the click listener, so each item's id
		// decides whether HomeActivity.toprint or HomeActivity.Email runs.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				AddSymptomActivity.this, 3);
		quickActionPrientEmail.addActionItem(actionprinter);
		quickActionPrientEmail.addActionItem(actionemail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							HomeActivity.toprint(AddSymptomActivity.this,
									getString(R.string.symptoms));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(AddSymptomActivity.this,
									getString(R.string.symptoms));
						}
					}
				});

		header.setText(getString(R.string.symptoms));
		menu.setImageResource(R.drawable.icon_right_selector);

		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				selectSymptom.setBackgroundResource(R.drawable.drop_down);
				menu.setImageResource(R.drawable.slider_left_arrow);

				// Keeps the keyboard hidden while the slide-out menu is shown.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				// Converts 40dp to pixels for the current screen, e.g. 80 px at a density of 2.0.
				final int action_bar_height = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
								getResources().getDisplayMetrics());
				
				SlideoutActivity.prepare(AddSymptomActivity.this,
						R.id.mydata,
						  action_bar_height, menu,"0","netapp");
				startActivity(new Intent(AddSymptomActivity.this,
						MenuActivity.class));

				// Passing 0 for both animations starts MenuActivity without a transition.
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddSymptomActivity.this,
						HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity in the task and finishes the
				// activities above it, this one included.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});

		// Resolves each string id into a TestPrefs row; the adapter shows rows in this order, so
		// list positions match symptom_list indexes.
		for (int i = 0; i < symptom_list.length; i++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(symptom_list[i]);
			symptomList.add(data);
		}

		/** Current date and time **/
		final Calendar c = Calendar.getInstance();
		// Today's date and time are the defaults; edit mode overwrites them from the stored record
		// below.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		Date da = new Date();
		hours = da.getHours();
		min = da.getMinutes();

		// getStringExtra returns null when the extra is absent, so every caller must pass "value";
		// "edit" selects prefill mode.
		Intent i = getIntent();
		value = i.getStringExtra("value");

		if (value.equals("edit")) {
		    
			symptomId = i.getStringExtra("id");
			symptomName = i.getStringExtra("name");
			symptomDate = i.getStringExtra("date");
			symptomTime = i.getStringExtra("time");
			symptomSeverity = i.getStringExtra("severity");
			symptomType = i.getStringExtra("type");
			symptomNote = i.getStringExtra("notes");
			datavalue = i.getLongExtra("datetime", 0);

			// Looks for a built-in name equal to the stored one. If none matches, the last pass (j
			// is 16) picks the others row and moves the stored name into the type field, e.g. a
			// stored "Headache" shows as others with "Headache" typed.
			for (int j = 0; j < symptom_list.length; j++) {
				if (getString(symptom_list[j]).equals(symptomName)) {
					selectSymptom.setText(symptomName);
					selectSymptom.setTextColor(getResources().getColor(R.color.black));
					selectedItemPosition = j;
					break;
				} else if (j == (symptom_list.length - 1)) {
					type.setVisibility(View.VISIBLE);
					selectSymptom.setText(getString(R.string.others));
					selectSymptom.setTextColor(getResources().getColor(R.color.black));
					type.setText(symptomName);
					selectedItemPosition = j;
				}
			}

			// Places the bar on the same 0/50/100 stops the touch handler snaps to; a severity
			// matching none of the three strings leaves severityData empty and the bar untouched.
			if (symptomSeverity.equals(getString(R.string.mild))) {
				severityData = getString(R.string.mild);

				severity.setProgress(0);
			} else if (symptomSeverity.equals(getString(R.string.moderate))) {
				severityData = getString(R.string.moderate);
				severity.setProgress(50);
			} else if (symptomSeverity.equals(getString(R.string.severe))) {
				severityData = getString(R.string.severe);
				severity.setProgress(100);
			}

			date.setText(symptomDate);
			time.setText(symptomTime);
			notes.setText(symptomNote);

			
			// Parses the stored date label back to seed the date picker; if parsing fails, d2
			// keeps the current date.
			SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
			Calendar c2 = Calendar.getInstance();
			Date d2 = new Date();
			try {
				d2 = df.parse(symptomDate);
			} catch (ParseException e) {

			}
			c2.setTime(d2);

			myCalendar.set(Calendar.YEAR, d2.getYear());
			myCalendar.set(Calendar.MONTH, d2.getMonth());
			myCalendar.set(Calendar.DAY_OF_MONTH, d2.getDate());

			// Date.getYear counts years from 1900, so 1900 is added for the picker, while month
			// stays 0-based.
			mYear = d2.getYear() + 1900;
			mMonth = d2.getMonth();
			mDay = d2.getDate();

			// "HH:mm" reads only the leading "3:05" of a label such as "3:05 PM"; parse ignores
			// the trailing text.
			SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");

			try {
				d2 = df2.parse(symptomTime);
			} catch (ParseException e) {

			}
			c2.setTime(d2);

			// The stored label is 12-hour, so a PM time is moved to 24-hour for the picker, e.g.
			// "3:05 PM" gives hours 15 and "12:30 PM" gives 12.
			if (symptomTime.contains("AM")) {
				hours = d2.getHours() % 12;
				min = d2.getMinutes();

			} else {
				hours = d2.getHours() % 12 + 12;
				min = d2.getMinutes();

			}

		} else {

			// An empty label is what save tests to detect that no symptom was chosen.
			selectSymptom.setText("");
			selectSymptom.setTextColor(getResources().getColor(R.color.gray));
		}

		ListView customList = (ListView) findViewById(R.id.quickactionbar);
		quicklayout = (LinearLayout) findViewById(R.id.quicklayout);

		// The adapter is built only after selectedItemPosition is set from the record, so the
		// first draw ticks the stored row.
		listData = new CustomAdapter(AddSymptomActivity.this,
				R.layout.testsample, R.id.testname, symptomList);
		customList.setAdapter(listData);

		quicklayout.setVisibility(View.GONE);

		customList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				checked_unchecked = false;
				selectSymptom.setBackgroundResource(R.drawable.drop_down);
				quicklayout.setVisibility(View.GONE);

				// Records the picked position, then redraws so the tick moves to that row.
				CustomAdapter adapter = (CustomAdapter) parent.getAdapter();

				TestPrefs form = adapter.getItem(pos);
				selectedItemPosition = pos;

				listData.notifyDataSetChanged();
				// Only a row whose text is exactly "Others" reveals the type field; any other pick
				// hides it and clears its text, so stale free text is not saved.
				if (form.name.equals("Others")) {

					type.setVisibility(View.VISIBLE);

				} else {

					type.setText("");
					type.setVisibility(View.GONE);
				}
				selectSymptom.setText(form.name);
				selectSymptom.setTextColor(getResources().getColor(R.color.black));

			}
		});

		selectSymptom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides the keyboard from both text fields so it does not cover the list.
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(notes.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(type.getWindowToken(), 0);

				// Toggles the list: the first tap opens it with the dd_400 background, the next
				// closes it with drop_down.
				if (checked_unchecked == false) {

					checked_unchecked = true;
					selectSymptom.setBackgroundResource(R.drawable.dd_400);

					quicklayout.setVisibility(View.VISIBLE);

				} else {

					checked_unchecked = false;
					selectSymptom.setBackgroundResource(R.drawable.drop_down);
					quicklayout.setVisibility(View.GONE);
				}

			}
		});

		severity.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Drags follow the finger; any other action snaps to a stop and returns true,
				// consuming the event: 0 to 33 goes to 0, 34 to 66 to 50, above 66 to 100.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					severity.setProgress(severity.getProgress());

				} else {

					if (severity.getProgress() <= 33) {
						severity.setProgress(0);

					} else if ((severity.getProgress() > 33)
							&& severity.getProgress() <= 66) {
						severity.setProgress(50);

					} else if (severity.getProgress() > 66) {
						severity.setProgress(100);
					}

					return true;
				}

				return false;
			}

		});

		severity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.v("fromUser", "fromUser" + fromUser);
				// Maps progress to a label, e.g. 50 gives moderate and 100 gives severe; the snap
				// stops 0/50/100 each fall in a different band.
				if (progress < 33) {
					severityData = getString(R.string.mild);
					progress1 = progress;
				}

				else if ((progress < 66) && (progress >= 33)) {
					severityData = getString(R.string.moderate);
					progress1 = progress;
				} else if (progress >= 66) {
					severityData = getString(R.string.severe);
					progress1 = progress;
				} else {
					severityData = getString(R.string.mild);
					progress1 = progress;
				}
			}
		});

		/**
		 * Date Picker Button Click to show the Datepicker dialogue
		 * */

		date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checked_unchecked = false;
				selectSymptom.setBackgroundResource(R.drawable.drop_down);
				quicklayout.setVisibility(View.GONE);
				// Handled by onCreateDialog the first time and onPrepareDialog on every later
				// show.
				showDialog(DATE_DIALOG_ID);

			}

		});

		time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				selectSymptom.setBackgroundResource(R.drawable.drop_down);
				quicklayout.setVisibility(View.GONE);
				// A new dialog each time, opened at the last chosen hours and min in 24-hour mode.
				timePickDialog = new TimePickerDialog(v.getContext(),
						new TimePickHandler(), hours, min, true);

				timePickDialog.show();

			}

		});

		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				checked_unchecked = false;
				selectSymptom.setBackgroundResource(R.drawable.drop_down);
				quicklayout.setVisibility(View.GONE);

				// Checks run in order: no symptom, then missing date or time, then others with an
				// empty type field; each shows its own alert and saves nothing.
				if (selectSymptom.getText().toString().equals("")) {
					Util.showMessage("Sample Pharma",
							getString(R.string.symptomalert1),
							AddSymptomActivity.this);

				} else if (date.getText().toString().equals("")
						|| time.getText().toString().equals("")) {
					Util.showMessage("Sample Pharma",
							getString(R.string.symptomalert2),
							AddSymptomActivity.this);

				} else if (selectSymptom.getText().toString()
						.equals(getString(R.string.others))
						&& type.getText().toString().equals("")) {
					Util.showMessage("Sample Pharma",
							getString(R.string.symptomalert3),
							AddSymptomActivity.this);
				} else {

					// For others, the typed name is stored instead of the word "Others".
					if (selectSymptom.getText().equals(
							getString(R.string.others)))
						symptomData = type.getText().toString();
					else
						symptomData = selectSymptom.getText().toString();

					if (severityData.trim().equals("")) {
						severityData = getString(R.string.mild);
					}

					values.put("SpecialSymptom", symptomData);
					values.put("Severity", severityData);
					values.put("DateTime", date.getText().toString().trim());
					values.put("Time", time.getText().toString().trim());
					values.put("Notes", notes.getText().toString().trim());
					// Looks up the code for the chosen row, e.g. position 0 stores "A".
					values.put("SymptomType",
							symptom_type[selectedItemPosition]);
					values.put("ContactType", "Symptom");

					// The pattern joins the "MMM dd, yyyy" date label and the 12-hour time label,
					// e.g. "... 3:05 PM", into one instant for the sortable DateValue column.
					SimpleDateFormat format = new SimpleDateFormat(
							"MMM dd, yyyy h:mm aa");

					Calendar c = Calendar.getInstance();

					Date datetime = null;
					// If parsing fails, datetime stays null.
					try {
						datetime = format.parse(date.getText().toString()
								+ " " + time.getText().toString());

					} catch (ParseException e) {

					}
					c.setTime(datetime);

					values.put("DateValue", c.getTimeInMillis());
					

					// Edit mode overwrites the row whose Id came in the intent; otherwise a new
					// row is inserted.
					if (value.equals("edit")) {

						db = helper.getWritableDatabase();
						db.update("Symptom", values,
								"Id=?", new String[] { String.valueOf(symptomId) });

						Intent in = new Intent();
						in.putExtra("id", symptomId);

						// Result code 1 with the record's id lets the caller refresh that entry.
						setResult(1, in);

						helper.close();

					} else {

						db = helper.getWritableDatabase();
						db.insert("Symptom", null, values);

						helper.close();

					}

					// commit() writes the preference synchronously before the activity closes.
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putString("symptom", "0");
					prefsEditor.commit();

					finish();

				}

			}
		});

	}

	/**
	 * Called only for DATE_DIALOG_ID; any other id returns null, so no dialog is made.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog dialog1 = null;
		switch (id) {

		case DATE_DIALOG_ID:
			dialog1 = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}

		return dialog1;
	}

	/**
	 * Runs before every show of the cached dialog, moving it to the latest mYear/mMonth/mDay
	 * instead of the values it was created with.
	 */
	protected void onPrepareDialog(int id, Dialog d) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) d).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Handle the Time picker Dialog
	 * 
	 * */
	private class TimePickHandler implements TimePickerDialog.OnTimeSetListener {
		/**
		 * Turns the picker's 24-hour result into a 12-hour label with a two-digit minute: hour 0
		 * shows as 12 AM, 1-11 as AM, 12 as 12 PM and 13-23 minus 12 as PM, e.g. (15, 5) gives
		 * "3:05 PM" and (0, 30) gives "12:30 AM". It then reparses pTime, e.g. "15:5", to reset
		 * hours and min for the next opening.
		 */
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			pTime = hourOfDay + ":" + minute;
			if ((hourOfDay == 0)
					&& !(minute == 0 || minute == 1 || minute == 2
							|| minute == 3 || minute == 4 || minute == 5
							|| minute == 6 || minute == 7 || minute == 8 || minute == 9)) {
				time.setText(12 + ":" + minute + " " + "AM");
			} else if ((hourOfDay == 0)
					&& (minute == 0 || minute == 1 || minute == 2 || minute == 3
							|| minute == 4 || minute == 5 || minute == 6
							|| minute == 7 || minute == 8 || minute == 9)) {
				time.setText(12 + ":" + "0" + minute + " " + "AM");
			} else if ((hourOfDay < 12)
					&& !(minute == 0 || minute == 1 || minute == 2
							|| minute == 3 || minute == 4 || minute == 5
							|| minute == 6 || minute == 7 || minute == 8 || minute == 9)) {
				time.setText(hourOfDay + ":" + minute + " " + "AM");
			} else if ((hourOfDay < 12)
					&& (minute == 0 || minute == 1 || minute == 2 || minute == 3
							|| minute == 4 || minute == 5 || minute == 6
							|| minute == 7 || minute == 8 || minute == 9)) {
				time.setText(hourOfDay + ":" + "0" + minute + " " + "AM");
			} else if (hourOfDay > 12
					&& !(minute == 0 || minute == 1 || minute == 2
							|| minute == 3 || minute == 4 || minute == 5
							|| minute == 6 || minute == 7 || minute == 8 || minute == 9)) {
				time.setText(hourOfDay - 12 + ":" + minute + " " + "PM");
			} else if (hourOfDay > 12
					&& (minute == 0 || minute == 1 || minute == 2 || minute == 3
							|| minute == 4 || minute == 5 || minute == 6
							|| minute == 7 || minute == 8 || minute == 9)) {
				time.setText(hourOfDay - 12 + ":" + "0" + minute + " " + "PM");
			} else if ((hourOfDay == 12)
					&& !(minute == 0 || minute == 1 || minute == 2
							|| minute == 3 || minute == 4 || minute == 5
							|| minute == 6 || minute == 7 || minute == 8 || minute == 9)) {
				time.setText(12 + ":" + minute + " " + "PM");
			} else if ((hourOfDay == 12)
					&& (minute == 0 || minute == 1 || minute == 2 || minute == 3
							|| minute == 4 || minute == 5 || minute == 6
							|| minute == 7 || minute == 8 || minute == 9)) {
				time.setText(12 + ":" + "0" + minute + " " + "PM");
			}

			SimpleDateFormat timeParse = new SimpleDateFormat("HH:mm");
			Date d = new Date();
			Calendar c2 = Calendar.getInstance();
			try {
				d = timeParse.parse(pTime);
			} catch (ParseException e1) {

			}
			c2.setTime(d);

			// Stores the chosen 24-hour time so the next dialog opens on it.
			hours = d.getHours();
			min = d.getMinutes();

			timePickDialog.hide();
		}
	}

	/**
	 * Writes the chosen date to the label as "MMM dd, yyyy", then parses that label back to
	 * refresh the picker defaults.
	 */
	private void updateDisplay() {
		SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy");
		date.setText(f.format(myCalendar.getTime().getTime()));

		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		Calendar c2 = Calendar.getInstance();
		Date d2 = new Date();
		try {
			d2 = df.parse(f.format(myCalendar.getTime().getTime()));
		} catch (ParseException e) {

		}
		c2.setTime(d2);

		myCalendar.set(Calendar.YEAR, d2.getYear());
		myCalendar.set(Calendar.MONTH, d2.getMonth());
		myCalendar.set(Calendar.DAY_OF_MONTH, d2.getDate());

		// As in edit mode, 1900 is added because Date.getYear counts from 1900.
		mYear = d2.getYear() + 1900;
		mMonth = d2.getMonth();
		mDay = d2.getDate();

	}

	/**
	 * Copies the picked year, 0-based month and day into myCalendar before updateDisplay reads it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDisplay();

		}

	};

	@Override
	protected void onPause() {

		super.onPause();
		// Paired with onResume, which opens a new helper and handle.
		db.close();

		helper.close();
	}

	@Override
	protected void onResume() {

		super.onResume();
		helper = new DatabaseManager(AddSymptomActivity.this);
		db = helper.getWritableDatabase();
		
		// Returning to the screen always starts with the dropdown closed.
		checked_unchecked = false;
		selectSymptom.setBackgroundResource(R.drawable.drop_down);
		quicklayout.setVisibility(View.GONE);

	}

	/**
	 * Closes the dropdown if it is open, then in both cases asks for the soft keyboard on the
	 * touched text field; ids other than notes and type only close the list.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		if (checked_unchecked == true) {
			checked_unchecked = false;
			quicklayout.setVisibility(View.GONE);
			selectSymptom.setBackgroundResource(R.drawable.drop_down);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {

			case R.id.notes: {
				mgr.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
				break;
			}

			case R.id.type: {
				mgr.showSoftInput(type, InputMethodManager.SHOW_IMPLICIT);
				break;
			}


			}

		}

		else {
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {

			case R.id.notes: {
				mgr.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
				break;
			}

			case R.id.type: {
				mgr.showSoftInput(type, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
 

			}
		}
		// Returning false lets the EditText handle the touch as usual, taking focus and placing
		// the cursor.
		return false;
	}

	/**
	 * Draws the dropdown rows and ticks the one at selectedItemPosition, reading the activity's
	 * fields, so it must be redrawn after that position changes.
	 */
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			TestPrefs rowData = getItem(position);
			View row = convertView;

			// Reuses a recycled row when given one and inflates testsample only when none is
			// passed.
			if (row == null) {

				row = mInflater.inflate(R.layout.testsample, null);
			}

			final ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);

			testType.setText(rowData.name);
			// The selected row gets the tick_mark image and lightblue text; a row whose text
			// equals select_symptom stays plain even when selected. Every other row is reset to no
			// image and black text, because recycled rows may still carry an old tick.
			if (position == selectedItemPosition) {
				if (rowData.name.equals(getString(R.string.select_symptom))) {
					image.setBackgroundColor(Color.TRANSPARENT);
					testType.setTextColor(getResources().getColor(R.color.black));

				} else {
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(R.color.lightblue));

				}

			} else {
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));

			}
			
			return row;
		}

	}

}
