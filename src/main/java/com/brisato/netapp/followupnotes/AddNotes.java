/*
 * Provides a screen that either creates a follow-up note or edits the notes text of an existing
 * record, depending on the "value" extra of the starting Intent. onCreate opens a writable
 * database through DatabaseManager, fills the fields from the Intent in edit mode and wires the
 * buttons. The save listener checks the input, writes with insert or update, closes the helper and
 * finishes. The date field opens a DatePickerDialog seeded from mYear, mMonth and mDay, and the
 * set listener sends each pick through updateDisplay, which writes the date text and refreshes
 * those fields. The shared ContentValues and the time string in currentTime carry state from these
 * callbacks into the save step.
 */
package com.brisato.netapp.followupnotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNotes extends Activity {

	LinearLayout myData;
	EditText notes;
	LinearLayout saveLayout, editLayout;
	Button save, edit, delete;
	DatabaseManager helper;
	TextView header, dateTime;
	ImageView menu, home, share;
	SQLiteDatabase db;
	/**
	 * Filled only inside the save listener; a successful save finishes the activity, so each write
	 * carries only the keys put during that click.
	 */
	ContentValues values;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * "edit" in value selects edit mode and any other string means a new note; currentTime holds
	 * an "h:mm aa" string that is written to the Time column.
	 */
	String value, type, currentTime;
	int note_id;
	String note_date;
	String note_type;
	String note_name;
	/**
	 * mYear is the full year, mMonth is zero-based (0 to 11) as Calendar and DatePickerDialog
	 * expect, and mDay is the day of the month; these seed the date picker.
	 */
	int mYear;
	int mMonth;
	int mDay;
	int hours;
	int min;
	Calendar myCalendar = Calendar.getInstance();
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	/**
	 * Produces the date field text as a three-letter month, a two-digit day and a four-digit year,
	 * using the default locale, so month names follow the device language.
	 */
	SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
	/**
	 * The 12-hour pattern has no leading zero on the hour, so 15:07 formats as "3:07 PM" in an
	 * English locale.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnotes);
		helper = new DatabaseManager(AddNotes.this);
		// Opened here so that every path has a database; onDestroy closes the helper if the screen
		// is left without saving.
		db = helper.getWritableDatabase();
		values = new ContentValues();
		myData = (LinearLayout) findViewById(R.id.mydata);
		dateTime = (TextView) findViewById(R.id.dateTimenotes);
		notes = (EditText) findViewById(R.id.notes);
		save = (Button) findViewById(R.id.save);
		edit = (Button) findViewById(R.id.edit);
		delete = (Button) findViewById(R.id.delete);
		editLayout = (LinearLayout) findViewById(R.id.editLayout);
		saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		editLayout.setVisibility(View.GONE);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		// The font file must be present in the app assets, because this lookup runs on every
		// creation of the screen.
		Typeface typeface =Typeface.createFromAsset(getAssets(), "Helvetica56-Italic.ttf");
		dateTime.setTypeface(typeface);
		notes.setTypeface(typeface);
		
		// Today is the default, so a new note's picker opens on the current date.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		Date d=new Date();
		hours=d.getHours();
		min=d.getMinutes();
		
		
		Intent intent = getIntent();
		value = intent.getStringExtra("value");
		// Callers must always send a "value" extra, because a missing one makes this equals call
		// throw a NullPointerException.
		if (value.equals("edit")) {
			// A missing "noteId" defaults to 0, and the later update then targets the row whose Id
			// is 0.
			note_id = intent.getIntExtra("noteId", 0);
			note_name = intent.getStringExtra("note");
			note_date = intent.getStringExtra("date");
			note_type = intent.getStringExtra("type");
			currentTime = intent.getStringExtra("time");
			dateTime.setText(note_date);
			notes.setText(note_name);
			// Only follow-up notes may change their date, because the save step writes just the
			// Notes column for every other record type.
			if (!note_type.equals("Notes")) {
				dateTime.setEnabled(false);
			}

		    // This parse uses the same pattern as the field; if it fails, d1 keeps the current
		    // moment and the picker opens on today.
		    SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
			Date d1 = new Date();
			try {
				d1 = fmtDate.parse(note_date);
			} catch (ParseException e) {

			}
			
			c.setTime(d1);
			myCalendar.set(Calendar.YEAR, d1.getYear());
			myCalendar.set(Calendar.MONTH, d1.getMonth());
			myCalendar.set(Calendar.DAY_OF_MONTH, d1.getDate());
			// Date.getYear counts years since 1900, so 100 becomes 2000; getMonth is already
			// zero-based and matches Calendar.
			mYear = d1.getYear() + 1900;
			mMonth = d1.getMonth();
			mDay = d1.getDate();
			
			
		}

		// The listener below dispatches on these action ids, PRINTER being 1 and EMAIL being 2,
		// and hands the screen title to the matching HomeActivity helper.
		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,
				3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source, int pos,
							int actionId) {
						if (actionId == PRINTER) {
							HomeActivity.toprint(AddNotes.this, getString(R.string.followup_notes1));

						} else if (actionId == EMAIL) {
							HomeActivity.Email(AddNotes.this, getString(R.string.followup_notes1));
						}

					}
				});

		header.setText(getString(R.string.followup_notes1));

		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				// The keyboard is hidden before the slide-out menu starts, so it does not cover
				// the menu.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the current screen; at a density of 2.0 this gives
				// 80 pixels, which is passed to SlideoutActivity.prepare along with the mydata
				// layout.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(AddNotes.this, R.id.mydata, width, menu,
						"0", "netapp");
				startActivity(new Intent(AddNotes.this, MenuActivity.class));

				// Passing zero for both animations suppresses the default activity transition,
				// leaving the slide-out as the only motion.
				overridePendingTransition(0, 0);

			}
		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddNotes.this, HomeActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front and
				// finishes the activities stacked above it.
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

		dateTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A managed dialog is built once through onCreateDialog and then passes through
				// onPrepareDialog each time it is shown.
				showDialog(DATE_DIALOG_ID);
			}
		});
		

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (value.equals("edit")) {
					// Only follow-up notes are checked and get their date, time and sort value
					// written; every other type updates just the Notes column of the table chosen
					// by note_type.
					if (note_type.equals("Notes")) {
						db = helper.getWritableDatabase();
						if (notes.getText().toString().trim().equals("")) {
							Util.showMessage("CarePlanner",
									getString(R.string.notealert1),
									AddNotes.this);
						}  else if (dateTime.getText().toString().trim()
								.equals("")) {

							Util.showMessage("CarePlanner",
									getString(R.string.notealert2),
									AddNotes.this);

						} else {

							values.put("Date", dateTime.getText().toString()
									.trim());
							values.put("Notes", notes.getText().toString()
									.trim());
							values.put("Time", currentTime);
							values.put("ContactType", "Notes");
							SimpleDateFormat fmtDate1 = new SimpleDateFormat(
									"MMM dd, yyyy h:mm aa");
							Calendar ca = Calendar.getInstance();
							Date da = null;
							try {
								// The date text and the time are joined, for example "… 3:07 PM",
								// and parsed in the default time zone; getTimeInMillis then yields
								// epoch milliseconds for the DateValue column.
								da = fmtDate1
										.parse(dateTime.getText().toString()
												.trim() + " " + currentTime);
							} catch (ParseException e) {

							}
							// A stored date that does not parse keeps the row's DateValue.
							if (da != null) {
								ca.setTime(da);
								values.put("DateValue", ca.getTimeInMillis());
							}
							// The where clause is built from the integer id, so exactly the row
							// with that Id is changed.
							db.update("Followup", values, "Id=" + note_id, null);
							helper.close();
							finish();

						}
					} else if (note_type.equals("Symptom")) {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("Symptom", values, "Id=" + note_id, null);
						helper.close();
						finish();
					} else if (note_type.equals(getString(R.string.adddoctor1))) {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("Doctor", values, "Id=" + note_id, null);
						helper.close();
						finish();
					} else if (note_type.equals("Food")) {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("FoodTracker", values, "Id=" + note_id, null);
						helper.close();
						finish();
					} else if (note_type.equals("Insaurance")) {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("Insaurance", values, "Id=" + note_id, null);
						helper.close();
						finish();
					} else if (note_type.equals(getString(R.string.contacts))) {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("Contacts", values, "Id=" + note_id, null);
						helper.close();
						finish();
					} else if (note_type.equals("Medication")) {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("Medication", values, "Id=" + note_id, null);
						helper.close();
						finish();
					} else {
						db = helper.getWritableDatabase();
						values.put("Notes", notes.getText().toString().trim());
						db.update("Test", values, "Id=" + note_id, null);
						helper.close();
						finish();
					}
				} else {

					// A new note goes through the same checks as an edited follow-up note and is
					// inserted into Followup with ContactType "Notes".
					if (notes.getText().toString().trim().equals("")) {
						Util.showMessage("CarePlanner", getString(R.string.notealert1), AddNotes.this);
					}  else if (dateTime.getText().toString().trim()
							.equals("")) {
						Util.showMessage("CarePlanner", getString(R.string.notealert2), AddNotes.this);

					} else {

						values.put("Date", dateTime.getText().toString().trim());
						values.put("Notes", notes.getText().toString().trim());
						values.put("Time", currentTime);
						values.put("ContactType", "Notes");
						SimpleDateFormat fmtDate1 = new SimpleDateFormat(
								"MMM dd, yyyy h:mm aa");
						Calendar ca = Calendar.getInstance();
						Date da = null;
						try {
							da = fmtDate1.parse(dateTime.getText().toString()
									.trim()
									+ " "
									+ currentTime);
						} catch (ParseException e) {

						}
						ca.setTime(da);
						values.put("DateValue", ca.getTimeInMillis());
						db = helper.getWritableDatabase();
						db.insert("Followup", null, values);
						helper.close();
						finish();

					}

				}
				db.close();
			}
		});

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate when the screen is left without saving.
		helper.close();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDisplay();

		}
	};

	// Shows the picked date and refreshes the picker fields and the stored time of day
	private void updateDisplay() {
		dateTime.setText(fmtDate.format(myCalendar.getTime().getTime()));
		 SimpleDateFormat fmtDate = new SimpleDateFormat(
		                "MMM dd, yyyy");
		        Date d1 = new Date();
		        try {
		            // Formatting and then parsing gives a Date at midnight of the chosen day; if
		            // the parse fails, d1 keeps the current moment.
		            d1 = fmtDate.parse(fmtDate.format(myCalendar.getTime()
		                    .getTime()));
		        } catch (ParseException e) {

		        }
		        myCalendar.set(Calendar.YEAR, d1.getYear());
		        myCalendar.set(Calendar.MONTH, d1.getMonth());
		        myCalendar.set(Calendar.DAY_OF_MONTH, d1.getDate());
		        // Adding 1900 turns the value from getYear back into a full year, so the picker
		        // reopens on the date just chosen.
		        mYear = d1.getYear() + 1900;
		        mMonth = d1.getMonth();
		        mDay = d1.getDate();
		                                
		// Because only the date was set, this is the time of day at which the screen was created,
		// not a picked time; a time loaded in edit mode is kept.
		if (currentTime == null) {
			currentTime = formatter2.format(myCalendar.getTime().getTime());
		}

	}

}
