/*
 * Shows a form for adding one food entry to the FoodTracker table, or for editing one loaded by
 * its Id. In edit mode onCreate reads the row and fills the fields. The category comes from a
 * drop-down list that opens and closes via checked_unchecked. The date comes from a
 * DatePickerDialog whose listener fills foodDate, currentTime and the dateTime text. Save checks
 * the name, category and date text, then inserts or updates the row and finishes. onResume opens
 * the database and onPause closes it, so db is set by the time onPause first runs.
 */
package com.brisato.netapp.foodtracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.quickaction.QuickActionPrientEmail.OnActionItemClickListener;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.DateTimePicker;
import com.brisato.netapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is also the touch listener of the two EditTexts, so one onTouch method closes the
 * category drop-down and brings up the keyboard for either field.
 */
public class AddFoodActivity extends Activity implements OnTouchListener {

	EditText foodName;
	TextView mealCategory;
	EditText foodNote;
	Button save, delete, edit;
	TextView dateTime;
	/**
	 * Filled only by showDateTimeDialog, as day-month-year text for the formatter pattern.
	 */
	String date = "";
	/**
	 * Filled only by showDateTimeDialog, as 12-hour text with AM/PM, such as "1:30 PM".
	 */
	String time = "";
	String pTime;
	LinearLayout editLayout, saveLayout;
	TextView header;
	ImageView menu, home, share;

	DatabaseManager helper;
	SQLiteDatabase db;
	Cursor foodDetails;
	ContentValues values;
	/**
	 * value is the mode from the intent: "edit" loads a row, "add" inserts on save, and any other
	 * value updates the row foodId on save.
	 */
	String name, category, note, foodDate, foodTime, value;
	/**
	 * Row Id to load and update; it is 0 when the intent has no foodId extra.
	 */
	int foodId;
	/**
	 * Six label resources in the order the drop-down shows them; a stored category is matched
	 * against these texts in edit mode.
	 */
	final int[] categoryLabels = { R.string.meal_category_1,
			R.string.meal_category_2, R.string.meal_category_3,
			R.string.meal_category_4, R.string.meal_category_5,
			R.string.meal_category_6 };

	/**
	 * Stored MealType codes, parallel to categoryLabels by index: the chosen list position picks both
	 * the label and its code, so both arrays must keep the same length and order.
	 */
	final String[] mealType = { "A", "B", "C", "D", "E", "F" };
	ListView customList;
	CustomAdapter listData;
	LayoutInflater mInflater;
	LinearLayout myData;
	LinearLayout quicklayout;

	boolean editLabel = false;

	/**
	 * Set from column 3 in edit mode and by showDateTimeDialog; save works out DateTime afresh
	 * from foodDate and currentTime.
	 */
	long dateTimeMillis = 0;
	/**
	 * Matches the "dd-MM-yyyy" date plus "h:mm AM" time text that showDateTimeDialog builds.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
	/**
	 * Date text such as "Mar 05, 2024" in an English locale; it is stored in the Date column and
	 * parsed back in edit mode.
	 */
	SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");
	SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
	/**
	 * Null until edit mode loads the stored time or updateDisplay first runs; updateDisplay never
	 * replaces a value that is already set.
	 */
	String currentTime;
	ArrayList<TestPrefs> foodList = new ArrayList<TestPrefs>();

	/**
	 * 7 is outside the six list positions, so no row shows a tick until a category is matched or
	 * picked. In add mode only a pick fills the category text that save requires, so mealType is
	 * indexed with a valid position.
	 */
	int selectedItemPosition = 7;

	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	/**
	 * True while the category drop-down (quicklayout) is visible. Every handler that hides the
	 * drop-down resets it to false.
	 */
	boolean checked_unchecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfood);

		foodName = (EditText) findViewById(R.id.foodName);
		mealCategory = (TextView) findViewById(R.id.mealCategory);

		foodNote = (EditText) findViewById(R.id.foodnote);
		save = (Button) findViewById(R.id.save);
		delete = (Button) findViewById(R.id.delete);
		edit = (Button) findViewById(R.id.edit);
		editLayout = (LinearLayout) findViewById(R.id.editLayout);
		saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		saveLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
		dateTime = (TextView) findViewById(R.id.dateTime);

		header = (TextView) findViewById(R.id.name);

		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		// The share button starts hidden, so the print and email quick action built below is only
		// reachable if the button is made visible.
		share.setVisibility(View.GONE);

		helper = new DatabaseManager(this);
		values = new ContentValues();

		mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		myData = (LinearLayout) findViewById(R.id.mydata);

		Typeface type1 = Typeface.createFromAsset(getAssets(),
				"Helvetica56-Italic.ttf");

		foodName.setTypeface(type1);
		mealCategory.setTypeface(type1);

		foodNote.setTypeface(type1);
		dateTime.setTypeface(type1);

		// A touch anywhere on the main layout closes the drop-down. Returning false leaves the
		// touch unconsumed.
		myData.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checked_unchecked = false;
				// quicklayout is assigned later in onCreate, but this listener can only run after
				// onCreate has returned.
				quicklayout.setVisibility(View.GONE);
				mealCategory.setBackgroundResource(R.drawable.drop_down);
				return false;
			}
		});

		foodName.setOnTouchListener(this);
		foodNote.setOnTouchListener(this);

		ActionItem printer = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem email = new ActionItem(EMAIL, getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				this, 3);
		quickActionPrientEmail.addActionItem(printer);
		quickActionPrientEmail.addActionItem(email);

		quickActionPrientEmail
				.setOnActionItemClickListener(new OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						// here we can filter which action item was clicked

						if (actionId == PRINTER) {
							HomeActivity.toprint(AddFoodActivity.this,
									getString(R.string.food_tracker));

						} else if (actionId == EMAIL) {
							HomeActivity.Email(AddFoodActivity.this,
									getString(R.string.food_tracker));

						}
					}
				});

		/* Loading Header of the tab Name */
		header.setText(getString(R.string.food_tracker));

		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// 40 dp in pixels for the current screen; at density 2.0 this gives 80 px.
				int i = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(AddFoodActivity.this, R.id.mydata, i,
						menu, "0", "netapp");
				startActivity(new Intent(AddFoodActivity.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(AddFoodActivity.this, HomeActivity.class);
				// CLEAR_TOP brings an existing HomeActivity in the task to the front and finishes
				// the activities above it, instead of stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});

		// The date dialog opens on today's date unless edit mode or an earlier pick overwrites
		// mYear, mMonth and mDay.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		Date d = new Date();
		hours = d.getHours();
		min = d.getMinutes();
		// The list is built in categoryLabels order, so a list position is also an index into
		// categoryLabels and mealType.
		for (int i = 0; i < categoryLabels.length; i++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(categoryLabels[i]);
			foodList.add(data);
		}
		Intent intent = getIntent();
		// value must be present, since equals is called on it below.
		value = intent.getStringExtra("value");
		foodId = intent.getIntExtra("foodId", 0);

		save.setText(getString(R.string.save));

		if (value.equals("edit")) {
			db = helper.getWritableDatabase();
			// Reads all columns of the row with this Id; the fields below are read by column
			// position.
			Cursor cursor = db.query("FoodTracker", null, "Id"
					+ "=" + foodId, null, null, null, null);
			if (cursor.moveToFirst()) {
				// If several rows share the Id, the values of the last row are the ones kept.
				do {
					name = cursor.getString(1);
					dateTimeMillis = cursor.getLong(3);
					category = cursor.getString(2);
					note = cursor.getString(5);
					foodDate = cursor.getString(7);
					foodTime = cursor.getString(8);
				} while (cursor.moveToNext());

			}
			helper.close();
			if (cursor != null) {
				cursor.close();
			}

			foodName.setText(name);
			// Setting i to the length ends the loop at the first matching label. If no label
			// matches, the text is not set and selectedItemPosition stays 7.
			for (int i = 0; i < categoryLabels.length; i++) {
				if (getString(categoryLabels[i]).equals(category)) {
					mealCategory.setText(category);
					mealCategory.setTextColor(getResources().getColor(
							R.color.black));
					mealCategory.setTypeface(null, Typeface.NORMAL);
					selectedItemPosition = i;
					i = categoryLabels.length;
				}
			}
			foodNote.setText(note);
			currentTime = foodTime;
			// Format of the stored date
			SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
			// If the stored date does not parse, d keeps the current date set above.
			try {
				d = fmtDate.parse(foodDate);
			} catch (ParseException e) {
			}
			c.setTime(d);

			myCalendar.set(Calendar.YEAR, d.getYear());
			myCalendar.set(Calendar.MONTH, d.getMonth());
			myCalendar.set(Calendar.DAY_OF_MONTH, d.getDate());
			// Date.getYear counts years from 1900, hence the +1900. For a stored "Mar 05, 2024"
			// this gives mYear 2024, mMonth 2, mDay 5.
			mYear = d.getYear() + 1900;
			mMonth = d.getMonth();
			mDay = d.getDate();

			dateTime.setText(foodDate + " " + currentTime);
		} else {
			// An empty category text is what save's second check rejects until a list item is
			// picked.
			mealCategory.setText("");
			mealCategory.setTextColor(getResources().getColor(R.color.gray));
		}

		customList = (ListView) findViewById(R.id.quickactionbar);
		listData = new CustomAdapter(this, R.layout.testsample,
				R.id.testname, foodList);
		customList.setAdapter(listData);
		quicklayout = (LinearLayout) findViewById(R.id.quicklayout);
		// Hidden until mealCategory is tapped.
		quicklayout.setVisibility(View.GONE);

		customList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				mealCategory.setBackgroundResource(R.drawable.drop_down);
				CustomAdapter adapter = ((CustomAdapter) parent.getAdapter());
				TestPrefs form = adapter.getItem(position);
				// Storing the position before notifyDataSetChanged makes getView redraw the tick
				// on the new row and clear it from the old one.
				selectedItemPosition = position;
				listData.notifyDataSetChanged();
				mealCategory.setText(form.name);
				mealCategory.setTextColor(getResources().getColor(
						R.color.black));
				mealCategory.setTypeface(null, Typeface.NORMAL);
			}
		});

		mealCategory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides the keyboard from both text fields so it does not cover the list that
				// opens.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(foodName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(foodNote.getWindowToken(), 0);

				if (!checked_unchecked) {
					checked_unchecked = true;
					quicklayout.setVisibility(View.VISIBLE);
					mealCategory.setBackgroundResource(R.drawable.dd_400);
				} else {
					checked_unchecked = false;
					quicklayout.setVisibility(View.GONE);
					mealCategory.setBackgroundResource(R.drawable.drop_down);
				}
			}
		});

		dateTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				mealCategory.setBackgroundResource(R.drawable.drop_down);
				// showDialog creates the dialog once through onCreateDialog, and onPrepareDialog
				// resets its date each time it is shown.
				showDialog(DATE_DIALOG_ID);
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				mealCategory.setBackgroundResource(R.drawable.drop_down);
				// The checks run in order and the first that fails shows its message. Nothing is
				// written until all three pass.
				if (foodName.getText().toString().trim().equals("")) {
					Util.showMessage("Acme Health",
							getString(R.string.foodalert1),
							AddFoodActivity.this);
				} else if (mealCategory.getText().toString().equals("")) {
					Util.showMessage("Acme Health",
							getString(R.string.foodalert2),
							AddFoodActivity.this);
				} else if (dateTime.getText().toString().equals("")) {
					Util.showMessage("Acme Health",
							getString(R.string.foodalert3),
							AddFoodActivity.this);
				} else {

					values.put("FoodName", foodName.getText().toString().trim());
					values.put("MealCategory", mealCategory.getText()
							.toString());
					// Looks up the code at the same index as the picked label, so picking the
					// first label stores "A".
					values.put("MealType", mealType[selectedItemPosition]);
					values.put("Notes", foodNote.getText().toString().trim());
					values.put("ContactType", "Food");
					values.put("Date", foodDate);
					values.put("Time", currentTime);
					// For example "Mar 05, 2024" plus " " plus "9:30 AM" parses to that moment in
					// the default time zone, stored as epoch milliseconds.
					SimpleDateFormat fmtDate = new SimpleDateFormat(
							"MMM dd, yyyy h:mm aa");
					Calendar c = Calendar.getInstance();
					Date da = null;
					try {
						da = fmtDate
								.parse(foodDate + " " + currentTime);
					} catch (ParseException e) {
					}
					// A stored date that does not parse keeps the row's DateTime.
					if (da != null) {
						c.setTime(da);
						values.put("DateTime", c.getTimeInMillis());
					}
					db = helper.getWritableDatabase();
					// Only "add" inserts; every other mode updates the row whose Id equals foodId.
					if (value.equals("add")) {
						db.insert("FoodTracker", null, values);
					}
					else {
						db.update("FoodTracker", values, "Id"
								+ "=" + foodId, null);
					}
					// The database is closed before finish, so this screen makes no further
					// writes.
					helper.close();
					finish();
				}
			}
		});

	}

	int hours;
	int min;
	int mYear;
	int mMonth;
	int mDay;
	static final int DATE_DIALOG_ID = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog d = new DatePickerDialog(this, mDateSetListener,
					mYear, mMonth, mDay);
			return d;

		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Made once with the current date and time. Only its year, month and day are set later, so its
	 * time of day stays the creation time.
	 */
	Calendar myCalendar = Calendar.getInstance();

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date in myCalendar; updateDisplay then turns it into text and dialog
		// defaults.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// foodDate is formatted here, before the year of myCalendar is set again below.
		foodDate = formatter1.format(myCalendar.getTime().getTime());
		// Date format
		SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");

		Date d1 = new Date();
		try {
			// Formatting and then parsing with a date-only pattern gives midnight of the chosen
			// day. If parsing fails, d1 stays the current moment.
			d1 = fmtDate.parse(fmtDate.format(myCalendar.getTime().getTime()));
		} catch (ParseException e) {
		}

		myCalendar.set(Calendar.YEAR, d1.getYear());
		myCalendar.set(Calendar.MONTH, d1.getMonth());
		myCalendar.set(Calendar.DAY_OF_MONTH, d1.getDate());
		// Keeps the picked date for the next showing of the dialog; picking Mar 5, 2024 gives
		// 2024, 2 and 5.
		mYear = d1.getYear() + 1900;
		mMonth = d1.getMonth();
		mDay = d1.getDate();

		// Only year, month and day of myCalendar are ever set, so this time is the time of day
		// myCalendar got when the activity was created; a time loaded in edit mode is kept.
		if (currentTime == null) {
			currentTime = formatter2.format(myCalendar.getTime().getTime());
		}
		dateTime.setText(foodDate + " " + currentTime);
	}

	/**
	 * Shows a custom date and time picker dialog. Its Set button writes the chosen moment into
	 * dateTimeMillis and the dateTime text, but leaves foodDate and currentTime unchanged.
	 */
	private void showDateTimeDialog() {
		final Dialog mDateTimeDialog = new Dialog(this);
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);

		final Button saveBtn = (Button) mDateTimeDialogView
				.findViewById(R.id.SetDateTime);

		saveBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDateTimePicker.clearFocus();

				// Calendar months start at 0, so +1 gives the month number; March is 3.
				int month = mDateTimePicker.get(Calendar.MONTH) + 1;
				int day = mDateTimePicker.get(Calendar.DAY_OF_MONTH);
				// For day 5 and month 3 in 2024 this branch builds "05-03-2024".
				if (month < 10 || day < 10) {
					if (month < 10) {
						date = "0" + mDateTimePicker.get(Calendar.DAY_OF_MONTH)
								+ "-0"
								+ (mDateTimePicker.get(Calendar.MONTH) + 1)
								+ "-" + mDateTimePicker.get(Calendar.YEAR);
					} else {
						date = "0" + mDateTimePicker.get(Calendar.DAY_OF_MONTH)
								+ "-" + (mDateTimePicker.get(Calendar.MONTH) + 1)
								+ "-" + mDateTimePicker.get(Calendar.YEAR);
					}
				} else {
					date = mDateTimePicker.get(Calendar.DAY_OF_MONTH) + "-"
							+ (mDateTimePicker.get(Calendar.MONTH) + 1) + "-"
							+ mDateTimePicker.get(Calendar.YEAR);
				}
				// setIs24HourView(true) is called below before the dialog is shown.
				if (mDateTimePicker.is24HourView()) {
					// Convert the 24-hour picker value to 12-hour text with AM/PM
					int tm = mDateTimePicker.get(Calendar.HOUR_OF_DAY);
					int ml = mDateTimePicker.get(Calendar.MINUTE);
					time = mDateTimePicker.get(Calendar.HOUR_OF_DAY) + ":"
							+ mDateTimePicker.get(Calendar.MINUTE);

					time = tm + ":" + ml;
					pTime = tm + ":" + ml;
					Log.v("pTime", time + "");
					// Hour 0 becomes 12 AM, so 0:05 gives "12:05 AM". Minutes below 10 get a
					// leading zero in every branch.
					if (tm == 0) {
						int jt = 12;
						if (ml == 0 || ml == 1 || ml == 2 || ml == 3 || ml == 4
								|| ml == 5 || ml == 6 || ml == 7 || ml == 8
								|| ml == 9) {
							time = jt + ":0" + ml + " AM";
						} else {
							time = jt + ":" + ml + " AM";
						}

					} else if (tm < 12) {

						if (ml == 0 || ml == 1 || ml == 2 || ml == 3 || ml == 4
								|| ml == 5 || ml == 6 || ml == 7 || ml == 8
								|| ml == 9) {
							time = tm + ":0" + ml + " AM";
						} else {
							time = tm + ":" + ml + " AM";
						}

					} else if (tm > 12) {
						tm = tm - 12;

						if (ml == 0 || ml == 1 || ml == 2 || ml == 3 || ml == 4
								|| ml == 5 || ml == 6 || ml == 7 || ml == 8
								|| ml == 9) {
							time = tm + ":0" + ml + " PM";
						} else {
							time = tm + ":" + ml + " PM";
						}

					} else if (tm == 12) {

						if (ml == 0 || ml == 1 || ml == 2 || ml == 3 || ml == 4
								|| ml == 5 || ml == 6 || ml == 7 || ml == 8
								|| ml == 9) {
							time = tm + ":0" + ml + " PM";
						} else {
							time = tm + ":" + ml + " PM";
						}

					}
				} else {
					time = mDateTimePicker.get(Calendar.HOUR) + ":"
							+ mDateTimePicker.get(Calendar.MINUTE) 
							+ " "
							+ (mDateTimePicker.get(Calendar.AM_PM) == Calendar.AM ? "AM"
									: "PM");
				}
				Date d = null;
				try {
					// Parses the text with formatter, for example "05-03-2024 1:30 PM".
					d = formatter.parse(date + " " + time);
				} catch (ParseException e) {
				}
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
				SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm aa");
				dateTimeMillis = c.getTimeInMillis();
				System.out.println();
				System.out.println(d.toString());
				// Shows the same "MMM dd, yyyy h:mm aa" form that updateDisplay writes.
				dateTime.setText(fmtDate.format(new Date(c.getTimeInMillis()))
						+ " "
						+ formatterTime.format(new Date(c.getTimeInMillis())));

				mDateTimeDialog.dismiss();
			}
		});
		Button cancelDialog = (Button) mDateTimeDialogView
				.findViewById(R.id.CancelDialog);

		cancelDialog.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		final Button resetTime = (Button) mDateTimeDialogView
				.findViewById(R.id.ResetDateTime);

		resetTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// reset belongs to DateTimePicker; only the dialog's Reset button calls it.
				mDateTimePicker.reset();
			}
		});
		mDateTimePicker.setIs24HourView(true);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (checked_unchecked == true) {

			checked_unchecked = false;
			quicklayout.setVisibility(View.GONE);
			mealCategory.setBackgroundResource(R.drawable.drop_down);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.foodName:
				imm.showSoftInput(foodName, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.foodnote:
				imm.showSoftInput(foodNote, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
		} else {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.foodName:
				imm.showSoftInput(foodName, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.foodnote:
				imm.showSoftInput(foodNote, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
		}
		// Returning false lets the EditText handle the touch as well, so it still takes focus and
		// places the cursor.
		return false;
	}

	/**
	 * Draws the category rows, marking the row at selectedItemPosition.
	 */
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {

		public CustomAdapter(Context ctx, int layoutId,
				int txtViewResourceId,
				List<TestPrefs> stList) {
			super(ctx, layoutId, txtViewResourceId, stList);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;

			// A recycled row is reused, so the branches below must set both the image and the text
			// color every time.
			if (row == null) {
				row = mInflater.inflate(R.layout.testsample, null);

			}

			final TestPrefs rowData = getItem(position);

			ImageView image = (ImageView) row
					.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);

			testType.setText(rowData.name);
			if (position == selectedItemPosition) {
				// A selected row whose name equals the meal_category_11 text gets no tick and
				// black text.
				if (rowData.name.equals(getString(R.string.meal_category_11))) {
					image.setBackgroundColor(Color.TRANSPARENT);
					testType.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(
							R.color.lightblue));
				}

			} else {
				// Clears any tick and color left from the row's earlier use.
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));
			}

			return row;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		checked_unchecked = false;
		mealCategory.setBackgroundResource(R.drawable.drop_down);
		quicklayout.setVisibility(View.GONE);
	}
}
