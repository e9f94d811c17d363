/*
 * Shows one stored test result, looked up in the Test table by the "Id" intent extra, and lets the
 * user edit, delete or share it. onCreate binds the views and wires the buttons, while loading
 * happens in testDetails, which onResume calls so the screen refreshes each time it returns to the
 * foreground. For each loaded row, testDetails also reads the whole TestPref table and finds the
 * preference whose name matches the test. That preference's graph and unit flags decide whether
 * the value and units rows or the result row is shown. Cached fields feed the edit screen, and the
 * delete dialog removes the row by the same id.
 */
package com.brisato.netapp.testandresults;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class EditTestResultsActivity extends Activity {
	TextView testName, testValue, testResult, testDate, testNotes, testTime,testUnits, header;
	ImageView menu, home, share;
	Button edit, delete;
	SQLiteDatabase db;
	DatabaseManager helper;
	Cursor testList;
	ContentValues values;
	/**
	 * Cached values of the loaded row, read by the edit button; they are null until testDetails
	 * finds the row.
	 */
	String testID, testName_,testResult_, testUnits_, testDate_,testTime_, testValue_, testNotes_;
	/**
	 * Rows toggled by testDetails: value and units are shown together, and result is shown in
	 * their place.
	 */
	LinearLayout llTestValue, llTestReault, llTestUnits;
    /**
     * Flags copied from the matching TestPref entry; as fields they keep their last values when no
     * entry matches, starting at 0.
     */
    int graph = 0;
    int group = 0;
    int value = 0;

    /**
     * testPrefsList collects TestPref rows as they are read; testNameList is rebuilt from it with
     * just the name, graph and unit flags before each lookup.
     */
    ArrayList<TestPrefs>testPrefsList = new ArrayList<TestPrefs>();
    ArrayList<TestPrefs>testNameList = new ArrayList<TestPrefs>();
    private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittestresults);
		testName = (TextView) findViewById(R.id.test_name);
		testValue = (TextView) findViewById(R.id.test_value);
		testResult = (TextView) findViewById(R.id.test_result1);
		testDate = (TextView) findViewById(R.id.test_date);
		testNotes = (TextView) findViewById(R.id.test_note);
		testUnits = (TextView) findViewById(R.id.test_units);
		testTime = (TextView) findViewById(R.id.test_time);
		llTestValue = (LinearLayout) findViewById(R.id.valuete);
		llTestReault = (LinearLayout) findViewById(R.id.resultte);
		llTestUnits = (LinearLayout) findViewById(R.id.valueun);
		edit = (Button) findViewById(R.id.edit);
		delete = (Button) findViewById(R.id.delete);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);

		// Opened here as well as in onResume, which always runs after onCreate, closes this helper
		// and replaces both references.
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		values = new ContentValues();


		ActionItem actionitemPrinter = new ActionItem(PRINTER,getString(R.string.print));        
        ActionItem actionitemEmail = new ActionItem(EMAIL,getString(R.string.email));
        
        final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,3);
        
        quickActionPrientEmail.addActionItem(actionitemPrinter);
        quickActionPrientEmail.addActionItem(actionitemEmail);
        quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos,int actionId) { 
				if (actionId == PRINTER) {
					HomeActivity.toprint(EditTestResultsActivity.this, getString(R.string.tests_and_results1));
				} 
				else if (actionId == EMAIL) {
					HomeActivity.Email(EditTestResultsActivity.this, getString(R.string.tests_and_results1));
				} 
			}
			});
		
		header.setText(getString(R.string.tests_and_results1));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// 40 dp in pixels, for example 120 at a density of 3.0, handed with the menu icon
				// to SlideoutActivity.prepare before the menu activity opens with no transition.
				int px = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(EditTestResultsActivity.this, R.id.mydata, px,menu,"0","netapp");
				Intent i = new Intent(EditTestResultsActivity.this,MenuActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditTestResultsActivity.this,HomeActivity.class);
				// Brings back an existing HomeActivity by finishing the activities above it in the
				// task.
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
		// Edit Test Results
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						AddTestResultsActivity.class);

				// These extras use capitalised keys; "Condition" set to "edit" is sent with the
				// cached values of the last load.
				i.putExtra("Id", testID);
				i.putExtra("Type", testName_);
				i.putExtra("Value", testValue_);
				i.putExtra("Units", testUnits_);
				i.putExtra("Date", testDate_);
				i.putExtra("Time", testTime_);
				i.putExtra("Notes", testNotes_);
				i.putExtra("Result", testResult_);
				i.putExtra("Condition", "edit");
				startActivity(i);
			}
		});
		// Delete Test Results
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());

				// Not cancelable, so only Yes or No closes the confirmation.
				alertDialogBuilder.setMessage(getString(R.string.testalert5)).setCancelable(false).setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											// The database is opened again because onPause and
											// testDetails() close the helper after use.
											db = helper.getWritableDatabase();
											db.delete("Test", "Id=?", new String[] { testID });
											helper.close();
											dialog.cancel();
											// The shown row is gone, so the screen closes.
											finish();
										}
									})
							.setNegativeButton(getString(R.string.no),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
				AlertDialog alertDialog = alertDialogBuilder.create();
				// Must come before show(), as window features cannot be requested once the
				// dialog's content is set.
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.show();
			}
		});
		Intent intent = getIntent();
		// Read after the listeners are set; they and onResume use the field only later, so the id
		// is in place before the first load.
		testID = intent.getStringExtra("Id");
	}
	/**
	 * setting Test Results Details to textview
	 */
	private void testDetails() {
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		// If no row matches, the loop is skipped and the fields and views are left unchanged.
		testList = db.rawQuery("SELECT * from Test where Id=?", new String[] { testID });
		if (testList.moveToFirst()) {
			do {
				// Column positions: 0 id, 1 name, 2 date, 3 time, 6 notes, 7 value, 8 units, 10
				// result; a change in the table's column order breaks these reads.
				testID = testList.getString(0);
				testName_ = testList.getString(1);
				testValue_ = testList.getString(7);
				testResult_ = testList.getString(10);
				testDate_ = testList.getString(2);

				testNotes_ = testList.getString(6);
				testUnits_ = testList.getString(8);
				testTime_ = testList.getString(3);
				db = helper.getWritableDatabase();
				// Null arguments select every column and every row of TestPref.
				Cursor testPref = db.query("TestPref", null, null, null, null,null, null);
				if (testPref.moveToFirst()) {
					do {
						TestPrefs pref = new TestPrefs();
						pref.id = testPref.getInt(0);
						pref.name = testPref.getString(1);
						pref.units = testPref.getString(2);
						pref.flag = testPref.getInt(3);
						pref.type = testPref.getString(4);
						pref.graph_nongraph = testPref.getInt(5);
						pref.unit_value= testPref.getInt(6);

						testPrefsList.add(pref);
					} while (testPref.moveToNext());
				}
				helper.close();
				if (testPref != null) {
					testPref.close();
				}
				// Cleared before copying, so it mirrors the current testPrefsList.
				testNameList.clear();
				for (int k=0; k<testPrefsList.size(); k++) {
					 TestPrefs testPreftemp = new TestPrefs();                              
					 testPreftemp.name = testPrefsList.get(k).name;
					 testPreftemp.graph_nongraph = testPrefsList.get(k).graph_nongraph;
					 testPreftemp.unit_value = testPrefsList.get(k).unit_value;
					 testNameList.add(testPreftemp);
		         }
				// Exact, case-sensitive match on name; the first match wins and sets group to 1.
				for(int i = 0; i<testNameList.size(); i++) {
					if(testNameList.get(i).name.equals(testName_)){
						testName_ = testNameList.get(i).name;
						graph = testNameList.get(i).graph_nongraph;
						value = testNameList.get(i).unit_value;
						group = 1;	
						break;
					}
				}
				// Example: a matched preference with graph_nongraph 0 and unit_value 0 shows only
				// the result row; with unit_value 1, the value and units rows show and the result
				// row is hidden.
				if(graph == 0 && value ==0){
					llTestReault.setVisibility(View.VISIBLE);
					llTestValue.setVisibility(View.GONE);
					llTestUnits.setVisibility(View.GONE);
				}else{
					llTestValue.setVisibility(View.VISIBLE);
					llTestUnits.setVisibility(View.VISIBLE);
					llTestReault.setVisibility(View.GONE);

				}
				
				// Html.fromHtml decodes entities in the stored name, so "&amp;" shows as "&".
				// Joining the result with a String keeps only its text, so any styling is dropped.
				testName.setText(":   " + Html.fromHtml(testName_));
				testValue.setText(":   " + testValue_);
				testResult.setText(":   " + testResult_);
				testDate.setText(":   " + testDate_);
				testNotes.setText("  " + testNotes_);				
				testUnits.setText(":   "+ testUnits_);
				testTime.setText(":   " + testTime_);

			} while (testList.moveToNext());
		}
		helper.close();
		if (testList != null) {
			testList.close();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the most recent handle and helper; onResume opens fresh ones when the screen
		// comes back.
		db.close();
		helper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The helper of onCreate, or of the last resume, is closed before it is replaced.
		helper.close();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		// Reloading on each resume shows changes saved on the edit screen once the user returns.
		// testDetails opens its own helper, so this one is closed first.
		helper.close();
		testDetails();
	}
}
