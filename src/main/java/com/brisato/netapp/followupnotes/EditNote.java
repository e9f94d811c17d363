/*
 * Shows one follow-up note read from one of several tables, chosen by the "type" intent extra, and
 * lets the user edit it, clear it, or print or email it. onCreate reads the note's id, type, text,
 * date and time from the launching intent and wires the header buttons, the print/email quick
 * action, the edit button and the delete confirmation. onResume opens a new DatabaseManager every
 * time, re-reads the row by id, refreshes the cached fields and labels, and finishes if the note
 * text is empty. The delete handler uses the helper created in onResume, so it depends on onResume
 * having run first.
 */
package com.brisato.netapp.followupnotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

public class EditNote extends Activity
{

	TextView date;
	TextView time;
	TextView note;
	TextView header;
	ImageView menu;
	ImageView home;
	ImageView share;
	Button edit;
	Button delete;
	DatabaseManager helper;
	SQLiteDatabase db;
	Cursor notes, contactDetails;
	String value;
	/**
	 * Action ids given to the two ActionItems and matched again in onItemClick to decide between
	 * printing and emailing.
	 */
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	/**
	 * One ContentValues is shared by every delete branch; each branch puts "Notes" again, which
	 * replaces the earlier value, so reuse is harmless.
	 */
	ContentValues values;
	/**
	 * Row id spliced into every "Id=" where clause; it falls back to 0 when the launching intent
	 * has no "noteId" extra.
	 */
	int note_id;
	/**
	 * These four fields start with the intent's values, are overwritten from the database in
	 * onResume, and are then forwarded to AddNotes by the edit button.
	 */
	String note_name;
	String note_type;
	String note_date;
	String note_time;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editflowupnote);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		note = (TextView) findViewById(R.id.test_note);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		edit = (Button) findViewById(R.id.edit);
		delete = (Button) findViewById(R.id.delete);

		values = new ContentValues();
		Intent intent = getIntent();
		value = intent.getStringExtra("value");
		note_id = intent.getIntExtra("noteId", 0);
		note_name = intent.getStringExtra("note");
		note_date = intent.getStringExtra("date");
		// The type extra must be present, because onResume and the delete handler call equals on
		// it and would throw a NullPointerException on null.
		note_type = intent.getStringExtra("type");
		note_time = intent.getStringExtra("time");

		ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));

		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				this, 3);
		// add action items into QuickAction
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener()
				{
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId)
					{
						// actionId carries the id given to the ActionItem, not the list position,
						// so the check still holds if the item order changes.
						if (actionId == PRINTER)
						{

							HomeActivity.toprint(EditNote.this, getString(R.string.followup_notes1));

						} else if (actionId == EMAIL)
						{
							HomeActivity.Email(EditNote.this,
									getString(R.string.followup_notes1));

						}
					}
				});
		header.setText(getString(R.string.followup_notes1));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Swaps the arrow icon, hides the soft keyboard, then asks SlideoutActivity to
				// slide this screen's R.id.mydata view before the menu activity opens.
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Converts 40 dp into pixels for the current density, e.g. 80 px on a screen with
				// density 2.0.
				int movingValue = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
				SlideoutActivity.prepare(EditNote.this, R.id.mydata,
						movingValue, menu, "0", "netapp");

				startActivity(new Intent(EditNote.this, MenuActivity.class));
				// Passing 0 for both animations drops the default transition, so only the slide
				// prepared above is visible.
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(EditNote.this,HomeActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is brought
				// forward and the activities above it, including this one, are closed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				quickActionPrientEmail.show(v);
			}
		});
		edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the fields last refreshed by onResume with value "edit"; when AddNotes
				// returns, onResume runs again and reloads the edited row.
				Intent noteIntent = new Intent(v.getContext(), AddNotes.class);
				noteIntent.putExtra("noteId", note_id);
				noteIntent.putExtra("value", "edit");
				noteIntent.putExtra("type", note_type);
				noteIntent.putExtra("date", note_date);
				noteIntent.putExtra("note", note_name);
				noteIntent.putExtra("time", note_time);
				startActivity(noteIntent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						v.getContext());

				// set dialog message
				alertDialogBuilder
						.setMessage(getString(R.string.notealert3))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog, int id)
									{

										// A "Notes" entry owns its whole Followup row, so that row
										// is deleted; every other type keeps its row and only
										// clears its Notes column to an empty string.
										if (note_type.equals("Notes"))
										{

											db = helper.getWritableDatabase();
											// The int id is concatenated into the clause, e.g.
											// note_id 7 gives the where clause "Id=7" and no
											// selection arguments.
											db.delete("Followup", "Id=" + note_id, null);
											helper.close();
										} else if (note_type.equals("Symptom"))
										{

											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Symptom", values,
													"Id=" + note_id, null);
											helper.close();
										} else if (note_type.equals(getString(R.string.adddoctor1)))
										{

											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Doctor", values,
													"Id=" + note_id, null);
											helper.close();
										} else if (note_type.equals("Food"))
										{

											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("FoodTracker", values,
													"Id=" + note_id, null);
											helper.close();

										} else if (note_type
												.equals("Insaurance"))
										{
											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Insaurance", values,
													"Id=" + note_id, null);
											helper.close();
										} else if (note_type
												.equals(getString(R.string.adddoctor1)))
										{
											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Doctor", values,
													"Id=" + note_id, null);
											helper.close();
										} else if (note_type
												.equals("Medication"))
										{
											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Medication", values,
													"Id=" + note_id, null);
											helper.close();
										} else if (note_type
												.equals(getString(R.string.contacts)))
										{
											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Contacts", values,
													"Id=" + note_id, null);
											helper.close();
										}

										else
										{
											// Any type not matched above, including an unexpected
											// one, is treated as a Test entry.
											db = helper.getWritableDatabase();
											values.put("Notes", "");
											db.update("Test", values,
													"Id=" + note_id, null);
											helper.close();
										}

										// Closing the activity after the change hands control back
										// to the previous screen; the cleared note is not reloaded
										// here.
										dialog.cancel();
										finish();
									}
								})
						.setNegativeButton(getString(R.string.no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog, int id)
									{
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// The window feature is requested on the created dialog before show, which is when
				// it must be set.
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// show it
				alertDialog.show();
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A new helper is built on every resume and closed at the end, so each return to this
		// screen queries the database fresh.
		helper = new DatabaseManager(this);
		// Each table keeps the note, date and time in different column positions; for Followup the
		// date is at 1, the note at 2 and the time at 3.
		if (note_type.equals("Notes"))
		{
			db = helper.getWritableDatabase();
			notes = db.query("Followup", null, "Id=" + note_id, null, null,
					null, null);
			// The loop visits every row matching the id; if there were several, the last one's
			// values would stay in the fields and labels.
			if (notes.moveToFirst())
			{
				do
				{
					note_name = notes.getString(2);
					note_date = notes.getString(1);
					note_time = notes.getString(3);
					date.setText(":   " + notes.getString(1));
					time.setText(":   " + notes.getString(3));

					// An empty stored note, for example after the user cleared it in AddNotes,
					// closes the screen instead of showing a blank note.
					if (notes.getString(2).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(2));
					}

				} while (notes.moveToNext());
			}
			if (notes != null)
			{

				notes.close();
			}
		} else if (note_type.equals("Symptom"))
		{
			db = helper.getWritableDatabase();
			notes = db.query("Symptom", null, "Id=" + note_id, null, null,
					null, null);
			if (notes.moveToFirst())
			{
				do
				{
					// Symptom rows hold the note at column 5, the date at 3 and the time at 4.
					note_name = notes.getString(5);
					note_date = notes.getString(3);
					note_time = notes.getString(4);
					date.setText(":   " + notes.getString(3));
					time.setText(":   " + notes.getString(4));
					if (notes.getString(5).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(5));
					}
				} while (notes.moveToNext());
			}
			if (notes != null)
			{
				notes.close();
			}
		} else if (note_type.equals(getString(R.string.adddoctor1)))
		{
			db = helper.getWritableDatabase();
			notes = db.query("Doctor", null, "Id=" + note_id, null, null, null,
					null);
			if (notes.moveToFirst())
			{
				do
				{
					note_name = notes.getString(12);
					// Doctor rows carry no date or time, so the cached values become empty strings
					// and the labels show only the prefix.
					note_date = "";
					note_time = "";
					date.setText(":   ");
					time.setText(":   ");
					if (notes.getString(12).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(12));
					}
				} while (notes.moveToNext());
			}
			if (notes != null)
			{
				notes.close();
			}
		} else if (note_type.equals("Food"))
		{
			db = helper.getWritableDatabase();
			notes = db.query("FoodTracker", null, "Id=" + note_id, null, null,
					null, null);
			if (notes.moveToFirst())
			{
				do
				{
					// FoodTracker keeps the date at column 7 and the time at 8, after the note at
					// 5.
					note_name = notes.getString(5);
					note_date = notes.getString(7);
					note_time = notes.getString(8);
					date.setText(":   " + notes.getString(7));
					time.setText(":   " + notes.getString(8));
					if (notes.getString(5).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(5));
					}
				} while (notes.moveToNext());
			}
			if (notes != null)
			{
				notes.close();
			}
		} else if (note_type.equals("Insaurance"))
		{
			db = helper.getWritableDatabase();
			notes = db.query("Insaurance", null, "Id=" + note_id, null, null,
					null, null);
			if (notes.moveToFirst())
			{
				do
				{
					// Insurance rows, like Doctor rows, have no date or time; the note sits at
					// column 11.
					note_name = notes.getString(11);
					note_date = "";
					note_time = "";
					date.setText(":   ");
					time.setText(":   ");
					if (notes.getString(11).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(11));
					}
				} while (notes.moveToNext());
			}
			if (notes != null)
			{
				notes.close();
			}
		} else if (note_type.equals("Medication"))
		{
			db = helper.getWritableDatabase();
			notes = db.query("Medication", null, "Id=" + note_id, null, null,
					null, null);
			if (notes.moveToFirst())
			{
				do
				{
					// For Medication the date comes from column 10 and the time from column 8,
					// with the note at 12.
					note_name = notes.getString(12);
					note_date = notes.getString(10);
					note_time = notes.getString(8);
					date.setText(":   " + notes.getString(10));
					time.setText(":   " + notes.getString(8));
					if (notes.getString(12).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(12));
					}
				} while (notes.moveToNext());
			}
			if (notes != null)
			{
				notes.close();
			}
		} else if (note_type.equals(getString(R.string.contacts)))
		{
			db = helper.getWritableDatabase();
			notes = db.query("Contacts", null, "Id=" + note_id, null, null,
					null, null);
			if (notes.moveToFirst())
			{
				do
				{
					// Contacts rows use column 12 for the note and have no date or time.
					note_name = notes.getString(12);
					note_date = "";
					note_time = "";
					date.setText(":   ");
					time.setText(":   ");

					if (notes.getString(12).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(12));
					}
				} while (notes.moveToNext());
			}
			helper.close();
			if (notes != null)
			{
				notes.close();
			}
		} else
		{
			db = helper.getWritableDatabase();
			notes = db.query("Test", null, "Id=" + note_id, null, null, null,
					null);
			if (notes.moveToFirst())
			{
				do
				{

					// Test rows keep the note at column 6, the date at 2 and the time at 3.
					note_name = notes.getString(6);
					note_date = notes.getString(2);
					note_time = notes.getString(3);
					date.setText(":   " + notes.getString(2));
					time.setText(":   " + notes.getString(3));
					if (notes.getString(6).equals(""))
					{
						finish();
					} else
					{
						note.setText("  " + notes.getString(6));
					}
				} while (notes.moveToNext());
			}
			if (notes != null)
			{
				notes.close();
			}
		}
		// Both the helper and the database handle from this resume are closed here, after
		// whichever branch ran.
		helper.close();
		db.close();

	}

}
