/*
 * Shows note text gathered from several health-record tables in a local SQLite database, filtered
 * by a category picked from a drop-down panel. onCreate finds the views, fills the category panel
 * from quickType and sets the click handlers. The shared flag checked_unchecked is true while that
 * panel is open, and while it is set, a tap on the menu, home, share, note list or add-note
 * control only closes the panel. noteList(pos) queries the table or tables for the chosen
 * category, turns each row into a NotesList and shows the result through CustomAdapter. onResume
 * reloads the current category, so notes added or edited in AddNotes or EditNote appear on return,
 * and onPause closes the database.
 */
package com.brisato.netapp.followupnotes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

import java.util.ArrayList;
import java.util.List;

public class FollowUpNotesActivity extends Activity {
	TextView header, arrange;
	ImageView menu, home, share,dropDown;
	ListView noteslist;
	/**
	 * Backing list for every CustomAdapter that noteList creates; each noteList call clears it and
	 * fills it again.
	 */
	ArrayList<NotesList> notesDetails = new ArrayList<NotesList>();
	Button notes;
	SQLiteDatabase db;
	ContentValues values;
	DatabaseManager helper;
	Adapter adapter;
	TextView type;
	int pos = -1;
	ArrayList<String> value = new ArrayList<String>();
	ArrayList<String> value1 = new ArrayList<String>();
	/**
	 * Action ids checked in the share popup listener to choose between printing and emailing.
	 */
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	View convertView;
	int position, itemnumber;
	LayoutInflater mInflater;
	LinearLayout quickLayout;
	ListView quickList;
	FrameLayout listViewLayout;
	/**
	 * Category labels in panel order; a row's index is the pos given to noteList, so the order
	 * must match its branches (0 is all notes by date, 8 is follow-up notes). A new entry also
	 * needs a new branch there.
	 */
	final int quickType[] = { R.string.date, R.string.symptoms,
			R.string.tests_and_results1, R.string.food_tracker,
			R.string.doctor, R.string.medication1, R.string.insurance,
			R.string.contacts,
			R.string.followupnote };
	/**
	 * One TestPrefs per quickType entry, in the same order; the category panel's adapter reads
	 * from it.
	 */
	ArrayList<TestPrefs> conList = new ArrayList<TestPrefs>();

	/**
	 * Index of the current category; Adapter ticks this row and onResume reloads it. It starts at
	 * 0, the all-notes view.
	 */
	int selectedQuickItemPosition = 0;
	/**
	 * True while the category panel is visible; every handler below reads or resets it.
	 */
	boolean checked_unchecked = false;
	Adapter listDataItems;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followupnotes);
		dropDown=(ImageView)findViewById(R.id.dropDown);
		type = (TextView) findViewById(R.id.type);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		noteslist = (ListView) findViewById(R.id.noteList);
		arrange = (TextView) findViewById(R.id.arrange);
		notes = (Button) findViewById(R.id.addnote);
		mInflater = (LayoutInflater) FollowUpNotesActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		quickLayout = (LinearLayout) findViewById(R.id.quicklayout);
		quickList = (ListView) findViewById(R.id.quickactionbar);

		// Starts hidden to match checked_unchecked being false.
		quickLayout.setVisibility(View.GONE);

		// Rows are added in quickType order, so a clicked row's position equals its category
		// index.
		for (int i = 0; i < quickType.length; i++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(quickType[i]);
			conList.add(data);
		}
		listDataItems = new Adapter(this, R.layout.testsample, R.id.testname,
				conList);
		quickList.setAdapter(listDataItems);

		quickList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// noteList also closes the panel and moves the tick to this row.
				noteList(pos);
			}
		});

		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		values = new ContentValues();
		
		// The popup listener dispatches on these ids, not on the row position.
		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));

		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);

		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {

				if (actionId == PRINTER) {
					HomeActivity.toprint(FollowUpNotesActivity.this, getString(R.string.followup_notes1));
				}
				else if (actionId == EMAIL) {
					HomeActivity.Email(FollowUpNotesActivity.this, getString(R.string.followup_notes1));
				}
			}
		});

		// The same toggle is set on type and dropDown, so any of the three header controls opens
		// or closes the panel.
		arrange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checked_unchecked == false) {
					checked_unchecked = true;
					quickLayout.setVisibility(View.VISIBLE);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checked_unchecked == false) {
					checked_unchecked = true;
					quickLayout.setVisibility(View.VISIBLE);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}

			}
		});
		dropDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checked_unchecked == false) {
					checked_unchecked = true;
					quickLayout.setVisibility(View.VISIBLE);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		header.setText(getString(R.string.followup_notes1));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the panel closed this opens the slide-out menu; with it open the tap only
				// closes the panel.
				if (checked_unchecked == false) {
					menu.setImageResource(R.drawable.slider_left_arrow);					
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					// Converts 40 dp to pixels for the current screen; at a density of 2.0 this
					// gives 80.
					int dimention = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
									.getDisplayMetrics());
					SlideoutActivity.prepare(FollowUpNotesActivity.this, R.id.mydata,
							dimention, menu, "0", "netapp");
					Intent menuIntent = new Intent(FollowUpNotesActivity.this, MenuActivity.class);
					startActivity(menuIntent);
					// Passing 0 for both animations starts MenuActivity without a transition.
					overridePendingTransition(0, 0);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checked_unchecked == false) {
					Intent home = new Intent(FollowUpNotesActivity.this,
							HomeActivity.class);
					// If HomeActivity is already in the task, the activities above it are finished
					// and it is brought forward rather than stacked again.
					home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(home);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}

			}
		});
				share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checked_unchecked == false) {
					quickActionPrientEmail.show(v);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}

			}
		});

		// Opens EditNote in edit mode with the tapped note's fields as extras.
		noteslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (checked_unchecked == false) {
					// The cast holds because noteList is the only code here that sets this list's
					// adapter, and it always sets a CustomAdapter.
					CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
					NotesList form = adapter.getItem(position);
					Intent note = new Intent(view.getContext(), EditNote.class);
					note.putExtra("noteId", form.noteId);
					note.putExtra("value", "edit");
					note.putExtra("type", form.noteType);
					note.putExtra("date", form.date);
					note.putExtra("note", form.noteName);
					note.putExtra("time", form.time);

					startActivity(note);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}

			}
		});

		notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checked_unchecked == false) {
					// The "add" extra starts AddNotes in add mode; onResume then shows the new
					// note.
					Intent add = new Intent(v.getContext(), AddNotes.class);
					add.putExtra("value", "add");
					startActivity(add);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
	}

	/**
	 * Draws the category panel rows and marks the selected category with a tick and blue text.
	 */
	public class Adapter extends ArrayAdapter<TestPrefs> {

		public Adapter(Context context, int resource, int textViewResourceId,
				List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);

			View row = convertView;

			// Recycled rows are reused; because the image and text colour are set in both branches
			// below, a reused row never keeps an old tick.
			if (row == null) {
				// getView inflates this layout itself, so the layout passed to the constructor is
				// not used for rows.
				row = mInflater.inflate(R.layout.sample, null);
			}

			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);

			if (position == selectedQuickItemPosition) {
				image.setBackgroundResource(R.drawable.tick_mark);
				testType.setTextColor(getResources().getColor(
						R.color.lightblue));

			} else {
				// A colour of 0 is fully transparent, which removes the tick from rows that are
				// not selected.
				image.setBackgroundColor(0);
				testType.setTextColor(getResources().getColor(R.color.black));
			}

			return row;
		}

	}

	/**
	 * The database and helper opened in onResume are closed here.
	 */
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();

	}

	// Loads the notes of the category chosen in the quick list
	private void noteList(int pos) {
		// The selection is stored and the panel redrawn so the tick moves before the notes are
		// loaded; the panel is then closed.
		this.selectedQuickItemPosition = pos;
		listDataItems.notifyDataSetChanged();
		checked_unchecked = false;
		quickLayout.setVisibility(View.GONE);

		// The all-notes view merges notes from nine SELECTs. Each returns six columns, and tables
		// without dates pad with empty strings. UNION drops rows that are identical in all six
		// columns, and the result is sorted by date value, newest first, case-insensitively. Only
		// columns 0 to 4 are read.
		if (pos == 0) {
			type.setText(getString(R.string.date));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor cursor = db
					.rawQuery(
							"SELECT Id as ID, Notes as AddNote, ContactType as contactType, '', '', '' from Doctor "
									+ "UNION Select Id as ID, Notes as AddNote, ContactType as contactType, '', '', '' from Contacts "
									+ "UNION Select Id as ID, Notes as AddNote, ContactType as contactType, DateTime as dateTime, Time as Time, DateValue as dateValue from Test "
									+ "UNION Select Id as ID, Notes as AddNote, ContactType as contactType, DateTime as dateTime,  Time as Time, DateValue as dateValue   from Symptom "
									+ "UNION Select Id as ID, Notes as AddNote, ContactType as contactType, RefillDate as dateTime,  Time as Time,  DateValue as dateValue from Medication "
									+ "UNION Select Id as ID, Notes as AddNote, ContactType as contactType, Date as dateTime,  Time as Time, DateTime as dateValue from FoodTracker "
									+ "UNION Select Id as ID, Notes as AddNote, ContactType as contactType, '', '', '' from Insaurance "
									+ "UNION Select Id as ID, Notes as AddNote,ContactType as contactType, '',  '', ''  from Contacts "
									+ "UNION Select Id as ID, Notes as AddNote,ContactType as contactType, Date as dateTime,  Time as Time, DateValue as dateValue  from Followup order by DateValue  COLLATE NOCASE DESC", null);

			if (cursor.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					// Every branch reads the Id as text and parses it; a non-numeric or NULL Id
					// throws NumberFormatException.
					notes.noteId = Integer.valueOf(cursor.getString(0));
					notes.noteName = cursor.getString(1);
					// Any occurrence of the "other" label inside the type text is replaced with
					// the contacts label, so a type equal to "other" is shown as contacts. The
					// type must be non-null here.
					notes.noteType = cursor.getString(2).replace(
							getString(R.string.other),
							getString(R.string.contacts));
					notes.date = cursor.getString(3);
					notes.time = cursor.getString(4);

					// Blank or whitespace-only notes are skipped in every branch; a NULL note
					// would throw here.
					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (cursor.moveToNext());
			}
			helper.close();
			if (cursor != null) {
				cursor.close();
			}
			// Every branch builds a new adapter over the same notesDetails list.
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);

		} else if (pos == 1) {
			// SELECT * ties the column indexes to the table's column order: here 5 is the note, 7
			// the type, 3 the date and 4 the time. Reordering the schema would scramble this
			// mapping.
			type.setText(getString(R.string.symptoms));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor cursor = db
					.rawQuery(
							"SELECT * from Symptom  order by SymptomType COLLATE NOCASE asc",
							null);

			if (cursor.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(cursor.getString(0));
					notes.noteName = cursor.getString(5);
					notes.noteType = cursor.getString(7);
					notes.date = cursor.getString(3);
					notes.time = cursor.getString(4);

					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (cursor.moveToNext());
			}
			helper.close();
			if (cursor != null) {
				cursor.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);
		} else if (pos == 2) {
			// For Test, column 6 is the note, 9 the type, 2 the date and 3 the time, and rows are
			// sorted by test type.
			type.setText(getString(R.string.tests_and_results1));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor cursor = db
					.rawQuery(
							"SELECT * from Test order by TypeofTest COLLATE NOCASE asc",
							null);
			if (cursor.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(cursor.getString(0));

					notes.noteName = cursor.getString(6);

					notes.noteType = cursor.getString(9);
					notes.date = cursor.getString(2);
					notes.time = cursor.getString(3);

					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (cursor.moveToNext());
			}
			helper.close();
			if (cursor != null) {
				cursor.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);
		} else if (pos == 3) {
			// For FoodTracker, rows are sorted by meal type; column 5 is the note, 6 the type, 7
			// the date and 8 the time.
			type.setText(getString(R.string.food_tracker));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor cursor = db.rawQuery(
					"SELECT * FROM FoodTracker order by MealType asc", null);

			if (cursor.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(cursor.getString(0));

					notes.noteName = cursor.getString(5);

					notes.noteType = cursor.getString(6);
					notes.date = cursor.getString(7);
					notes.time = cursor.getString(8);

					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (cursor.moveToNext());
			}
			helper.close();
			if (cursor != null) {
				cursor.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);
		} else if (pos == 4) {
			// Doctor rows have no date or time, so both are set to empty strings and the row's
			// date line shows a single space.
			type.setText(getString(R.string.doctor));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor doct = db.query("Doctor", null, null, null, null, null, null);
			if (doct.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(doct.getString(0));

					notes.noteName = doct.getString(12);

					notes.noteType = doct.getString(13);
					notes.date = "";
					notes.time = "";
					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (doct.moveToNext());
			}
			helper.close();
			if (doct != null) {
				doct.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);
		} else if (pos == 5) {
			// For Medication, rows come in table order; column 12 is the note, 15 the type, 10 the
			// date and 8 the time.
			type.setText(getString(R.string.medication1));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor cu = db.query("Medication", null, null, null, null, null,
					null);
			if (cu.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(cu.getString(0));
					notes.noteName = cu.getString(12);

					notes.noteType = cu.getString(15);
					notes.date = cu.getString(10);
					notes.time = cu.getString(8);
					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (cu.moveToNext());
			}
			helper.close();
			if (cu != null) {
				cu.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);

		} else if (pos == 6) {
			type.setText(getString(R.string.insurance));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			// Only rows whose Id is 1 are read.
			Cursor insaur = db.query("Insaurance", null, "Id =1", null, null,
					null, null);

			if (insaur.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(insaur.getString(0));
					notes.noteName = insaur.getString(11);

					notes.noteType = insaur.getString(16);
					notes.date = "";
					notes.time = "";
					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (insaur.moveToNext());
			}
			helper.close();
			if (insaur != null) {
				insaur.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);

		} else if (pos == 7) {
			// For Contacts, the type is always the contacts label instead of a column value.
			type.setText(getString(R.string.contacts));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor cursor = db.query("Contacts", null, null, null, null, null,
					null);

			if (cursor.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(cursor.getString(0));
					notes.noteName = cursor.getString(12);
					notes.noteType = getString(R.string.contacts);
					notes.date = "";
					notes.time = "";
					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (cursor.moveToNext());
			}
			helper.close();
			if (cursor != null) {
				cursor.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);

		} else if (pos == 8) {
			// For Followup, rows are sorted by note text; column 1 is the date, 2 the note, 3 the
			// time and 4 the type.
			type.setText(getString(R.string.followupnote));
			notesDetails.clear();
			db = helper.getWritableDatabase();
			Cursor idCursor = db.rawQuery(
					"SELECT * FROM Followup order by Notes asc", null);

			if (idCursor.moveToFirst()) {
				do {
					NotesList notes = new NotesList();
					notes.noteId = Integer.valueOf(idCursor.getString(0));
					notes.noteName = idCursor.getString(2);
					notes.noteType = idCursor.getString(4);
					notes.date = idCursor.getString(1);
					notes.time = idCursor.getString(3);
					if (notes.noteName.trim().length() > 0) {
						notesDetails.add(notes);
					}
				} while (idCursor.moveToNext());
			}
			helper.close();
			if (idCursor != null) {
				idCursor.close();
			}
			CustomAdapter adapter = new CustomAdapter(this,
					R.layout.doctor_list_items, R.id.name, notesDetails);
			noteslist.setAdapter(adapter);

		}

	}

	/**
	 * Draws one note row: note text, type, and date and time joined by a space into the third
	 * field.
	 */
	public class CustomAdapter extends ArrayAdapter<NotesList> {
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<NotesList> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotesList rowData = getItem(position);

			View row = convertView;

			if (row == null) {
				row = mInflater.inflate(R.layout.list_item, null);
			}

			TextView name = (TextView) row.findViewById(R.id.contactname);
			name.setText(rowData.noteName);
			TextView contactType = (TextView) row.findViewById(R.id.contactype);
			contactType.setText(rowData.noteType);

			TextView phoneNumber = (TextView) row
					.findViewById(R.id.phonenumber);
			// String concatenation turns a null date or time into the text "null"; two empty
			// values give a single space.
			phoneNumber.setText(rowData.date + " " + rowData.time);

			return row;
		}

	}

	/**
	 * Runs after onCreate and on every return, reloading the remembered category so changes made
	 * in the note screens appear. Inside noteList the helper is closed again, so the helper and
	 * database are opened once more afterwards and stay open until onPause.
	 */
	protected void onResume() {
		super.onResume();
		type.setText(getString(R.string.followupnote));
		checked_unchecked = false;
		quickLayout.setVisibility(View.GONE);
		noteList(selectedQuickItemPosition);
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
	}
}
