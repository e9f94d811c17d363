/*
 * Adds a new test result or edits a stored one, depending on the "Condition" extra. onCreate wires
 * the views and listeners, and onResume reopens the database and calls spinnerData. spinnerData
 * loads the enabled tests from the TestPref table into testNameList, which backs a dropdown list,
 * and in edit mode fills the fields from the intent extras. Choosing a test sets the graph mode: 0
 * shows a free-text result, anything else shows a value with its unit. Save checks the choice and
 * the date, then updates or inserts a Test row and finishes; checked_unchecked tracks whether the
 * dropdown is open, and most touch handlers close it.
 */
package com.brisato.netapp.testandresults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.myprofile.MyProfileActivity;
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
 * Activity that also serves as the touch listener for the value, notes and result fields, so
 * touching them closes an open dropdown.
 */
@SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
public class AddTestResultsActivity extends Activity implements OnTouchListener {
	TextView header;
	ImageView menu, share, home;
	TextView date, units;
	EditText value, notes, results;
	Button save;
	Intent intent;
	int mYear;
	int mMonth;
	int mDay, hours, min;
	// Holds the date picked in the date dialog; its hour and minute stay as they were when the
	// activity was constructed unless the time listener changes them.
	Calendar myCalendar = Calendar.getInstance();
	SQLiteDatabase db;
	DatabaseManager helper;
	ContentValues values;
	// conditon is compared with "edit" to choose between update and insert; currentTime is the
	// "h:mm aa" time saved in the Time column and appended to the date text to compute DateValue.
	String conditon,currentTime;
	TextView tests;
	// testPrefsList keeps only TestPref rows whose flag is 1; testNameList holds copies of their
	// name, units and graph mode and backs the dropdown adapter.
	ArrayList<TestPrefs> testPrefsList = new ArrayList<TestPrefs>();
	ArrayList<TestPrefs> testNameList = new ArrayList<TestPrefs>();
	ArrayList<String> unitsData = new ArrayList<String>();
	CustomAdapter listData;
	ListView customList;
	// Row that getView marks with a tick; add mode sets it past the last index so no row is
	// ticked.
	int selectedItemPosition = 0;
	// Name of the chosen test; save rejects it when it is empty or equals the testalert3 string.
	String testNamevalue = "";
	String testValue = "0";
	String testResult = "";
	// testName_ stays null until spinnerData first runs in edit mode, and that null is the marker
	// for loading the stored entry only once.
	String testName, testName_;
	SharedPreferences myPrefs;
	LayoutInflater mInflater;
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	// 0 keeps the free-text result and forces Value to "0"; any other value keeps the numeric
	// value and clears Result.
	int graph = 0;
	LinearLayout quicklayout, test_unit, myData;
	// True while the dropdown layout is visible; each handler that closes the dropdown resets it
	// together with the drop_down background.
	boolean checked_unchecked = false;
	// Static reference set in onCreate and passed to Util.showMessage for save's validation
	// messages.
	public static Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		context = this;
		helper = new DatabaseManager(this);
		// Opened here for the first time; onPause closes it and onResume opens a fresh helper and
		// database.
		db = helper.getWritableDatabase();
		values = new ContentValues();
		mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		// The share button starts hidden; its click listener below is still attached and would
		// show the print/email quick action.
		share.setVisibility(View.GONE);

		tests = (TextView) findViewById(R.id.tests);
		value = (EditText) findViewById(R.id.value);
		units = (TextView) findViewById(R.id.units);
		date = (TextView) findViewById(R.id.date);
		notes = (EditText) findViewById(R.id.notes);
		save = (Button) findViewById(R.id.save);
		// Units are not typed in; the text comes from the selected test or from the edit extras.
		units.setEnabled(false);
		test_unit = (LinearLayout) findViewById(R.id.test_unit);
      results= (EditText) findViewById(R.id.result);
      // Hidden until a test with graph mode 0 is chosen or an edited entry loads with that mode.
      results.setVisibility(View.GONE);
      myData=(LinearLayout)findViewById(R.id.mydata);
		

		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"Helvetica56-Italic.ttf");
		tests.setTypeface(type1);

		value.setTypeface(type1);
		date.setTypeface(type1);
		notes.setTypeface(type1);
		results.setTypeface(type1);
		// Touching the screen body closes the dropdown; returning false lets the touch still reach
		// the views underneath.
		myData.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				tests.setBackgroundResource(R.drawable.drop_down);
				return false;
			}
		});
		value.setOnTouchListener(this);
		notes.setOnTouchListener(this);
		results.setOnTouchListener(this);
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		Date d = new Date();
		hours = d.getHours();
		min = d.getMinutes();
		intent = getIntent();
		// The caller must supply this extra, because onResume, spinnerData and save all call
		// equals on it.
		conditon = intent.getStringExtra("Condition");
		ActionItem print = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem email = new ActionItem(EMAIL, getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				this, 3);

		quickActionPrientEmail.addActionItem(print);
		quickActionPrientEmail.addActionItem(email);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						// Dispatches on the action id given to each ActionItem and passes the
						// screen title to the HomeActivity print or email helper.
						if (actionId == PRINTER) {
							HomeActivity.toprint(AddTestResultsActivity.this,
									getString(R.string.tests_and_results1));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(AddTestResultsActivity.this,
									getString(R.string.tests_and_results1));
						}
					}
				});

		header.setText(getString(R.string.tests_and_results1));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				tests.setBackgroundResource(R.drawable.drop_down);
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40dp to pixels for the slide-out offset; at a density of 2.0 that gives
				// 80.
				final int size = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(AddTestResultsActivity.this,
						R.id.mydata, size, menu, "0", "netapp");
				// The menu opens over the slid content, and overridePendingTransition(0, 0) drops
				// the default animation so only the slide is seen.
				startActivity(new Intent(AddTestResultsActivity.this,
						MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(AddTestResultsActivity.this,
						HomeActivity.class);
				// CLEAR_TOP brings an existing HomeActivity to the front and finishes the
				// activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AddTestResultsActivity.this.startActivity(intent);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickActionPrientEmail.show(v);

			}
		});
		customList = (ListView) findViewById(R.id.quickactionbar);
		quicklayout = (LinearLayout) findViewById(R.id.quicklayout);
		quicklayout.setVisibility(View.GONE);
		customList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				tests.setBackgroundResource(R.drawable.drop_down);
				CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
				TestPrefs form = adapter.getItem(position);
				selectedItemPosition = position;
				// Redraws the rows so the tick moves to the newly recorded position.
				listData.notifyDataSetChanged();
				if (form.graph_nongraph == 0) {
					graph = 0;
					test_unit.setVisibility(View.GONE);
					results.setVisibility(View.VISIBLE);
				} else {
					graph = 1;
					test_unit.setVisibility(View.VISIBLE);
					results.setVisibility(View.GONE);
				}

				// Names may contain HTML markup, so they are rendered through Html.fromHtml
				// instead of showing the raw tags.
				tests.setText(Html.fromHtml(form.name));
				units.setText(form.units);
				tests.setTextColor(getResources().getColor(R.color.black));
				// Both fields are set: testNamevalue passes save's check and testName_ gives
				// onResume the label to restore.
				testNamevalue = testName_ = form.name;
			}
		});

		tests.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no enabled tests the dropdown would be empty, so the user is offered the
				// profile screen instead.
				if (testNameList.size() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden for all three text fields so it does not cover the
					// opened list.
					imm.hideSoftInputFromWindow(value.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(results.getWindowToken(), 0);
					if (!checked_unchecked) {
						checked_unchecked = true;
						tests.setBackgroundResource(R.drawable.dd_400);
						quicklayout.setVisibility(View.VISIBLE);
					} else {
						checked_unchecked = false;
						tests.setBackgroundResource(R.drawable.drop_down);
						quicklayout.setVisibility(View.GONE);
					}
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AddTestResultsActivity.this);
					alertDialogBuilder
							.setMessage(getString(R.string.testalert1))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											SharedPreferences.Editor prefsEditor = myPrefs
													.edit();
											// Sets the "profile" preference to "0" before opening
											// MyProfileActivity with the "test" screen marker.
											prefsEditor.putString("profile", "0");
											prefsEditor.commit();
											Intent intent = new Intent(
													AddTestResultsActivity.this,
													MyProfileActivity.class);
											intent.putExtra(
													"header",
													getString(R.string.my_profile));
											intent.putExtra("screen", "test");
											startActivity(intent);
										}
									})
							.setNegativeButton(getString(R.string.testalert2),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					// Requested after create but before show, since the dialog's content is only
					// set up when it is first shown.
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
				}
			}

		});

		date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				tests.setBackgroundResource(R.drawable.drop_down);
				quicklayout.setVisibility(View.GONE);
				// The picker is seeded from mYear, mMonth and mDay, where the month is zero-based
				// as DatePickerDialog expects.
				new DatePickerDialog(AddTestResultsActivity.this, datepicker,
						mYear, mMonth, mDay).show();

			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				checked_unchecked = false;
				tests.setBackgroundResource(R.drawable.drop_down);
				quicklayout.setVisibility(View.GONE);
				// Checks run in order: enabled tests exist, then a test is chosen, then the date
				// is set; only when all pass is anything written.
				if (testNameList.size() > 0) {
					if (testNamevalue
							.equals(getString(R.string.testalert3))
							|| testNamevalue.equals("")) {

						Util.showMessage("Brisato",
								getString(R.string.testalert4), context);
					} else {
						if (date.getText().toString().equals("")) {

							Util.showMessage("Brisato",
									getString(R.string.appointmentalert1),
									context);

						} else {

							// A blank or whitespace-only value is stored as "0" rather than as
							// empty text.
							if (value.getText().toString().trim().equals("")) {
								testValue = "0";
							} else {
								testValue = value.getText().toString();
							}
							testResult = results.getText().toString();
							// Only one of value and result is kept: graph 1 with value 5.2 and
							// result "high" saves Value "5.2" and Result "".
							if (graph == 0) {
								testValue = "0";
							} else {
								testResult = "";
							}

							// Store the trademark markup that Html.fromHtml dropped from the displayed name
							values.put(
									"TypeofTest",
									tests.getText()
											.toString()
											.replace(
													"Somatostatin-receptor scintigraphy (OctreoscanTM)",
													"Somatostatin-receptor scintigraphy (Octreoscan<small><small><sup>TM</sup></small></small>)"));
							values.put("DateTime", date.getText().toString());
							values.put("Value", testValue);
							values.put("Unit", units.getText().toString());
							values.put("Notes", notes.getText().toString());
							values.put("Time",currentTime);
							values.put("ContactType", "Test");
							values.put("Result", testResult);
							// Parses the date text, a space and currentTime in the default time
							// zone, giving DateValue as a millisecond number.
							SimpleDateFormat fmtDate1 = new SimpleDateFormat(
									"MMM dd, yyyy h:mm aa");

							Calendar ca = Calendar.getInstance();
							Date da = null;
							
								try {
									da = fmtDate1.parse(date.getText().toString() + " "+currentTime);
								} catch (ParseException e) {
								}
							
							ca.setTime(da);
							values.put("DateValue",
									ca.getTimeInMillis());
							// spinnerData closes the helper at the end of each load, so the
							// database is reopened before writing.
							db = helper.getWritableDatabase();

							// In edit mode the row whose Id equals the "Id" extra is replaced;
							// otherwise a new row is inserted, with "Id" as the null-column hack.
							if (conditon.equals("edit")) {
								db.update("Test", values, "Id=?",
										new String[] { intent.getStringExtra("Id") });
							} else {
								db.insert("Test", "Id", values);
							}
							helper.close();
							SharedPreferences.Editor prefsEditor = myPrefs
									.edit();
							// commit writes synchronously, so the flag is stored before the
							// activity finishes.
							prefsEditor.putString("testandresult", "0");
							prefsEditor.commit();
							AddTestResultsActivity.this.finish();

						}

					}

				} else {
					// The same prompt as tapping the test label when no enabled tests exist.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AddTestResultsActivity.this);
					alertDialogBuilder
							.setMessage(getString(R.string.testalert1))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											SharedPreferences.Editor prefsEditor = myPrefs
													.edit();
											prefsEditor.putString("profile", "0");
											prefsEditor.commit();
											Intent intent = new Intent(
													AddTestResultsActivity.this,
													MyProfileActivity.class);
											intent.putExtra(
													"header",
													getString(R.string.my_profile));
											intent.putExtra("screen", "test");
											startActivity(intent);
										}
									})
							.setNegativeButton(getString(R.string.testalert2),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
				}
			}
		});

	}

	// Copies the picked year, month and day into myCalendar and lets updateLabel refresh the label
	// and the picker seed fields.
	DatePickerDialog.OnDateSetListener datepicker = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};
	// Sets the hour and minute on myCalendar; updateTime then only calls getTime, which makes the
	// calendar recompute its time from the fields.
	TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			myCalendar.set(Calendar.MINUTE, minute);
			updateTime();

		}
	};

	// df1 formats the date label, and formatter2 produces the time-of-day text kept in
	// currentTime.
	SimpleDateFormat df1 = new SimpleDateFormat("MMM dd, yyyy");
	SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");

	// Shows the picked date, then parses the shown text back into a Date to refresh the picker
	// seed fields and currentTime.
	private void updateLabel() {

		date.setText(df1.format(myCalendar.getTime().getTime()));
		SimpleDateFormat fmtDate = new SimpleDateFormat(
				"MMM dd, yyyy");

		Date d1 = new Date();
		Calendar c1 = Calendar.getInstance();

		try {
			d1 = fmtDate.parse(df1.format(myCalendar.getTime().getTime()));
		} catch (ParseException e) {

		}

		c1.setTime(d1);
		myCalendar.set(Calendar.YEAR, d1.getYear());
		myCalendar.set(Calendar.MONTH, d1.getMonth());
		myCalendar.set(Calendar.DAY_OF_MONTH, d1.getDate());

		// Date.getYear counts from 1900, so 1900 is added to get the calendar year that
		// DatePickerDialog takes.
		mYear = d1.getYear() + 1900;
		mMonth = d1.getMonth();
		mDay = d1.getDate();
		// Takes only the time of day from myCalendar, which the date picker never changes.
		currentTime=formatter2.format(myCalendar.getTime().getTime());
	}
	
	private void updateTime() {

		myCalendar.getTime();
		
		
	}

	private void spinnerData() {
		testPrefsList.clear();
		db = helper.getWritableDatabase();
		// Reads every TestPref row and uses column indexes 0 to 5 as id, name, units, flag, type
		// and graph mode.
		Cursor test = db.query("TestPref", null, null, null, null, null, null);
		if (test.moveToFirst()) {
			do {
				TestPrefs data = new TestPrefs();
				data.id = test.getInt(0);
				data.name = test.getString(1);
				data.units = test.getString(2);
				data.flag = test.getInt(3);
				data.type = test.getString(4);
				data.graph_nongraph = test.getInt(5);
				// An edited result keeps its test's graph mode even when that test is no longer
				// offered.
				if (testName_ == null && data.name.equals(intent.getStringExtra("Type"))) {
					graph = data.graph_nongraph;
				}
				// Only tests whose flag is 1 are offered in the dropdown.
				if (data.flag == 1) {
					testPrefsList.add(data);
				}
			} while (test.moveToNext());
		}
		helper.close();
		if (test != null) {
			test.close();
		}

		testNameList.clear();
		for (int i = 0; i < testPrefsList.size(); i++) {
			// Fresh objects carrying only name, units and graph mode are built for the adapter.
			TestPrefs data = new TestPrefs();
			data.name = testPrefsList.get(i).name;
			data.units = testPrefsList.get(i).units;
			data.graph_nongraph = testPrefsList.get(i).graph_nongraph;
			testNameList.add(data);
		}
		// Matches the stored test by its raw name, markup included; the first match sets the graph
		// mode and the ticked row. The stored entry is loaded on the first resume only, while
		// testName_ is still null; a later resume keeps the user's unsaved edits.
		if (conditon.equals("edit") && testName_ == null) {
			for (int j = 0; j < (testNameList.size()); j++) {
				if (testNameList.get(j).name.equals(intent
						.getStringExtra("Type"))) {
					testName_ = testNameList.get(j).name;
					graph = testNameList.get(j).graph_nongraph;
					selectedItemPosition = j;
					break;
				}
			}
			// When the stored test is not among the enabled ones, its name is still shown so the
			// edited entry keeps its label.
			if (testName_ == null) {
				testName_ = intent.getStringExtra("Type");
			}
			if (graph == 0) {
				test_unit.setVisibility(View.GONE);
				results.setVisibility(View.VISIBLE);
			} else {
				test_unit.setVisibility(View.VISIBLE);
				results.setVisibility(View.GONE);
			}
			// Each field is filled from the extra the list screen passed for the stored entry.
			currentTime=intent.getStringExtra("Time");
			results.setText(intent.getStringExtra("Result"));
			units.setText(intent.getStringExtra("Units"));
			value.setText(intent.getStringExtra("Value"));
			date.setText(intent.getStringExtra("Date"));
			notes.setText(intent.getStringExtra("Notes"));

			Calendar c1 = Calendar.getInstance();
			SimpleDateFormat fmtDate = new SimpleDateFormat(
					"MMM dd, yyyy");

			Date d1 = new Date();

			try {
				// If the Date extra does not parse, d1 stays the current date and the picker opens
				// on today.
				d1 = fmtDate.parse(intent.getStringExtra("Date"));
			} catch (ParseException e) {
			}

			c1.setTime(d1);
			myCalendar.set(Calendar.YEAR, d1.getYear());
			myCalendar.set(Calendar.MONTH, d1.getMonth());
			myCalendar.set(Calendar.DAY_OF_MONTH, d1.getDate());
			// Refreshes the picker seed fields from the stored date, again adding 1900 to the Date
			// year.
			mYear = d1.getYear() + 1900;
			mMonth = d1.getMonth();
			mDay = d1.getDate();
		} else if (!conditon.equals("edit")) {
			// In add mode this branch runs on every resume, so a test picked before a pause is
			// cleared and must be chosen again.
			selectedItemPosition = testNameList.size() + 1;
			testName_ = "";
			units.setText("Units");
		}

		// Copies the loaded name so save's check accepts an edited entry without a new choice.
		testNamevalue = testName_;
		// A new adapter is built on each load because testNameList was just rebuilt.
		listData = new CustomAdapter(AddTestResultsActivity.this,
				R.layout.testsample, R.id.testname, testNameList);
		customList.setAdapter(listData);
	}

	// Adapter for the dropdown rows, each showing a tick image and the rendered test name.
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TestPrefs rowData = getItem(position);
			View row = convertView;

			// Reuses the recycled row when given and inflates testsample only when there is none.
			if (row == null) {
				row = mInflater.inflate(R.layout.testsample, null);
			}

			ImageView image = (ImageView) row.findViewById(R.id.selectimage);

			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(Html.fromHtml(rowData.name));

			// The row at selectedItemPosition is ticked and shown light blue, except a row whose
			// name equals the test_heading string, which stays black with no tick.
			if (position == selectedItemPosition) {
				if (rowData.name.equals(getString(R.string.test_heading))) {
					image.setBackgroundColor(Color.TRANSPARENT);
					testType.setTextColor(getResources().getColor(
							R.color.black));
				} else {

					image.setBackgroundResource(R.drawable.tick_mark);

					testType.setTextColor(getResources().getColor(
							R.color.lightblue));
				}
			} else {
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the database opened in onCreate or onResume; onResume builds a new helper, so the
		// closed one is not reused.
		db.close();
		helper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopened because onPause closed both the helper and the database.
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		// The dropdown starts closed after any resume.
		quicklayout.setVisibility(View.GONE);
		spinnerData();
		// An edited entry shows its name in black; in add mode the label uses gray.
		if (conditon.equals("edit")) {
			tests.setText(Html.fromHtml(testName_));
			tests.setTextColor(getResources().getColor(R.color.black));
		} else {
			tests.setText(Html.fromHtml(testName_));
			tests.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		// Both branches ask for the keyboard for the touched field; only the first also closes the
		// open dropdown.
		if (checked_unchecked) {
			checked_unchecked = false;
			quicklayout.setVisibility(View.GONE);
			tests.setBackgroundResource(R.drawable.drop_down);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.value:
				imm.showSoftInput(value, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.notes:
				imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.result:
				imm.showSoftInput(results, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			switch (v.getId()) {
			case R.id.value:
				imm.showSoftInput(value, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.notes:
				imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.result:
				imm.showSoftInput(results, InputMethodManager.SHOW_IMPLICIT);
				break;

			}
		}

		// Returning false lets the EditText still take focus and place its cursor.
		return false;
	}
}
