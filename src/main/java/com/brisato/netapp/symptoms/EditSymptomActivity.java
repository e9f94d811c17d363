/*
 * Shows one symptom, read from the Symptom table by the id in the launching intent, and lets the
 * user edit, delete or share it. onCreate binds the views and wires the header buttons, the
 * print/email popup and the edit and delete buttons, then loads the row through symptomDetails.
 * onResume calls symptomDetails again, so the screen is reloaded each time it comes to the
 * foreground. The row's fields are cached for the edit button, and the delete dialog removes the
 * row by the same id. Database handles are opened for each use and closed in symptomDetails and
 * onPause.
 */
package com.brisato.netapp.symptoms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class EditSymptomActivity extends Activity {
/**
 * Action ids given to the popup items and matched in its click listener; any other id is ignored.
 */
private static final int PRINTER = 1;
private static final int EMAIL = 2;
	TextView symptom, severity, date, time, notes, header;
	Button edit, delete;
	ImageView menu, home, share;
	/**
	 * Reassigned on every open, so onPause closes whichever handle was opened last.
	 */
	SQLiteDatabase db;
	ContentValues values;
	Cursor symptomList;
	DatabaseManager helper;
	/**
	 * Cached copy of the loaded row, refreshed by symptomDetails and read by the edit button; all
	 * stay null until a row is found.
	 */
	String symptomId, symptomName, symptomDate, symptomTime,symptomSeverity, symptomNote,symptomType;
	/**
	 * Column 7 of the row read as a long, forwarded to the edit screen as "datetime".
	 */
	long datavalue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editsymptom);
		symptom = (TextView) findViewById(R.id.symptom);
		severity = (TextView) findViewById(R.id.severity);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		notes = (TextView) findViewById(R.id.notes);
		edit = (Button) findViewById(R.id.edit);
		delete = (Button) findViewById(R.id.delete);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share =(ImageView) findViewById(R.id.share);
		
		
		ActionItem actionitemPrinter =  new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionitemEmail =  new ActionItem(EMAIL,getString(R.string.email));
		
		final QuickActionPrientEmail quickActionPrientEmail =  new QuickActionPrientEmail(this,3);
		
		quickActionPrientEmail.addActionItem(actionitemPrinter);
		quickActionPrientEmail.addActionItem(actionitemEmail);
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos,int actionId) { 
				if (actionId == PRINTER) {
					HomeActivity.toprint(EditSymptomActivity.this, getString(R.string.symptoms));
				} 
				else if (actionId == EMAIL) {
					HomeActivity.Email(EditSymptomActivity.this, getString(R.string.symptoms));
				} 
			}
			});
		header.setText(getString(R.string.symptoms));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the current screen density; at a density of 2.0
				// this gives 80, which is passed with the menu icon to SlideoutActivity.prepare
				// before MenuActivity starts with no transition animation.
				int px = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(EditSymptomActivity.this, R.id.mydata, px,menu,"0","netapp");
				Intent i = new Intent(EditSymptomActivity.this,MenuActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		home.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditSymptomActivity.this,HomeActivity.class);
				// If HomeActivity is already in the task, the activities above it, this one
				// included, are finished instead of a new copy being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) { 
		    	quickActionPrientEmail.show(v);
		    }
		    });
		final Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with an "id" extra.
		symptomId = intent.getExtras().getString("id");
		// Edit symptom details
		edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the cached values, so the edit screen gets the row as last loaded;
						// "value" set to "edit" is passed alongside them.
						Intent i = new Intent(getApplicationContext(),AddSymptomActivity.class);
						i.putExtra("id", symptomId);
						i.putExtra("name", symptomName);
						i.putExtra("date", symptomDate);
						i.putExtra("time", symptomTime);
						i.putExtra("severity",symptomSeverity);
						i.putExtra("type", symptomType);
						i.putExtra("notes",symptomNote);
						i.putExtra("datetime", datavalue);
						i.putExtra("value", "edit");
						startActivity(i);
					}

				});
		// Delete symptom 
		delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
					// Not cancelable, so the back key and outside taps do not dismiss it; only Yes
					// or No closes the dialog.
					alertDialogBuilder
							.setMessage(getString(R.string.symptomalert4))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											// Reuses the helper from the last symptomDetails call,
											// which closed it, so a fresh writable handle is
											// fetched before deleting every row whose Id matches.
											db = helper.getWritableDatabase();
											db.delete("Symptom", "Id=?", new String[] { symptomId });
											helper.close();
											dialog.cancel();
											// Leaves the screen because the shown row no longer
											// exists.
											finish();
										}
									})
							.setNegativeButton(getString(R.string.no),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
	
					AlertDialog alertDialog = alertDialogBuilder.create();
					// Requested before show(), since window features must be set before the
					// dialog's content is installed.
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
					}
				});
		symptomDetails();
	}
/**
 * setting Symptom Details to textview
 */
	private void symptomDetails() {
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		// If no row matches, the loop is skipped and the fields and views keep their previous
		// values.
		symptomList = db.rawQuery("SELECT * from Symptom where Id=?", new String[] { symptomId });
		if (symptomList.moveToFirst()) {
			do {
				// Reads by column position, so indexes 0 to 7 must follow the table's column
				// order; if several rows match, the last one's values remain.
				symptomId = symptomList.getString(0);
				symptomName = symptomList.getString(1);
				symptomSeverity = symptomList.getString(2);
				symptomDate = symptomList.getString(3);
				symptomTime = symptomList.getString(4);
				symptomNote = symptomList.getString(5);
				symptomType = symptomList.getString(6);
				datavalue = symptomList.getLong(7);
				
				// String concatenation turns a null column into the text "null".
				symptom.setText(":   " + symptomName);
				severity.setText(":   " + symptomSeverity);
				date.setText(":   " + symptomDate);
				time.setText(":   " + symptomTime);
				notes.setText( "  " +symptomNote);
			} while (symptomList.moveToNext());
		}
		helper.close();
		if (symptomList != null) {
			symptomList.close();
		}
	}
	@Override
    protected void onPause()
    {
        super.onPause();
        // Releases the latest handle and its helper while the screen is not in the foreground;
        // onResume opens new ones.
        db.close();
        helper.close();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		// Reloading on every resume picks up changes saved on the edit screen when the user comes
		// back. symptomDetails opens its own helper, so this one is closed first.
		helper.close();
		symptomDetails();
    }
	}
