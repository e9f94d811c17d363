/*
 * Shows a stored health profile and a list of test preferences, both read from a local SQLite
 * database, as two panels of one screen that the profile and test-preference tabs switch between.
 * onCreate binds the views and listeners, then loads every TestPref row into three lists that
 * share one index: testPrefsList holds the rows, spinnerData their units and checkData their
 * checked state. The inner adapter reads and changes spinnerData and checkData by row position,
 * and the save handlers write them back with one update per row, matched by Id. onResume reads the
 * Profile row and shows its photo, scaled down and turned by its EXIF orientation, then opens the
 * helper and database that onPause closes.
 */
package com.brisato.netapp.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class MyProfileActivity extends Activity {

	/**
	 * Private preferences file; its "profile" key (default "1") decides whether a successful
	 * test-preference save returns to the profile panel or finishes the activity.
	 */
	SharedPreferences myPrefs;

	/**
	 * Action ids given to the share popup's items and compared against actionId in its click
	 * listener.
	 */
	private final static int PRINTER = 1, EMAIL = 2;
	/**
	 * One ContentValues reused for every insert and update; each write puts the same six keys, so
	 * no value from an earlier row carries into the next.
	 */
	ContentValues values;
	DatabaseManager helper;
	SQLiteDatabase db;
	Context context;
	TextView age, dataOfBirth, weigth, height, bloodType, medicineAllergies,
			foodAllergies, otherAllergies, header;
	ImageView profileImage, menu, home, share;
	/**
	 * Units per test row, index-aligned with testPrefsList; filled from the Unit column and
	 * changed by the adapter's picker and edit field.
	 */
	ArrayList<String> spinnerData = new ArrayList<String>();
	ArrayList<String> unitsData = new ArrayList<String>();
	/**
	 * Checked state per test row, index-aligned with testPrefsList; checkboxes are drawn from it
	 * and the save handlers store it as TestFlag 1 or 0.
	 */
	ArrayList<Boolean> checkData = new ArrayList<Boolean>();
	Button edit;
	Button save, cancle;
	Button addTest;
	LinearLayout add_, show_;
	EditText addTestData, addUnit;
	Button profile, testPrefs;
	ListView testList;
	LinearLayout profileScreen, testPrefScreen;
	TestPrefsAdapter listData;
	ArrayList<TestPrefs> testPrefsList = new ArrayList<TestPrefs>();
	/**
	 * Only the rows whose stored flag is 1; after a save, an empty list means nothing was selected
	 * and an alert is shown.
	 */
	ArrayList<TestPrefs> checkedTestPrefs = new ArrayList<TestPrefs>();
	/**
	 * String ids offered in the unit picker; a picker position pos maps to unitsDetails[pos]
	 * because unitsData is built in this order.
	 */
	int[] unitsDetails = { R.string.unit_1, R.string.unit_2, R.string.unit_3,
			R.string.unit_4, R.string.unit_5, R.string.unit_6,
			R.string.unit_7, R.string.unit_8 };
	int selectedPosition = 0;
	/**
	 * Running row index during a load; since it always equals the list size, each
	 * checkData.add(checkValue, ...) appends.
	 */
	int checkValue = 0;
	/**
	 * Set when a checked row has no real unit, which stops the save loop and skips the reload and
	 * panel switch that follow it.
	 */
	boolean checkUnits = false;

	String path, imagePath;
	boolean img = false;
	File file;
	LayoutInflater mInflater;
	/**
	 * Becomes 1 once the test-preference tab is clicked; onBackPressed then returns to the profile
	 * panel instead of closing.
	 */
	int intestpre;

	/**
	 * Binds every view and listener first, then loads the TestPref rows and sets the adapter. The
	 * profile data itself is loaded later, in onResume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewprofiledetails);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		age = (TextView) findViewById(R.id.age);
		dataOfBirth = (TextView) findViewById(R.id.dateofbirth);
		weigth = (TextView) findViewById(R.id.weight);
		height = (TextView) findViewById(R.id.height);
		bloodType = (TextView) findViewById(R.id.bloodType);
		medicineAllergies = (TextView) findViewById(R.id.medicineAllergies);
		foodAllergies = (TextView) findViewById(R.id.foodAllergies);
		otherAllergies = (TextView) findViewById(R.id.otherAllergies);
		profileImage = (ImageView) findViewById(R.id.profileImage);
		profileScreen = (LinearLayout) findViewById(R.id.profileScreen);
		testPrefScreen = (LinearLayout) findViewById(R.id.testPrefsScreen);
		testPrefScreen.setVisibility(View.GONE);
		edit = (Button) findViewById(R.id.editProfile);
		addTest = (Button) findViewById(R.id.addTest);

		testList = (ListView) findViewById(R.id.list);
		profile = (Button) findViewById(R.id.profile);
		testPrefs = (Button) findViewById(R.id.testPrefs);

		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		add_ = (LinearLayout) findViewById(R.id.add_);
		show_ = (LinearLayout) findViewById(R.id.show_);
		save = (Button) findViewById(R.id.save);
		cancle = (Button) findViewById(R.id.cancel_);
		addTestData = (EditText) findViewById(R.id.testname_new);
		addUnit = (EditText) findViewById(R.id.units_);
		show_.setVisibility(View.GONE);
		helper = new DatabaseManager(MyProfileActivity.this);
		values = new ContentValues();
		 // The adapter inflates its rows with this inflater, so it must be set before the adapter
		 // is attached at the end of onCreate.
		 mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		intestpre=0;
		final ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
		
		 final QuickActionPrientEmail quickActionPrientEmail= new QuickActionPrientEmail(MyProfileActivity.this,3);

		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

				@Override
				public void onItemClick(QuickActionPrientEmail source,
						int pos, int actionId) {
					if (actionId == PRINTER) {
						HomeActivity.toprint(MyProfileActivity.this,
								getString(R.string.my_profile));
						
					}
					if (actionId == EMAIL) {
						HomeActivity.Email(MyProfileActivity.this,
								getString(R.string.my_profile));
						
					}
				}
		});
		// The caller supplies "header" and "screen" extras. "screen" is dereferenced directly, so
		// an intent without it stops onCreate with an exception.
		final Intent headerIntent = getIntent();
		header.setText(headerIntent.getStringExtra("header"));
		
		// "home" opens the profile panel with an Edit button; any other value opens the
		// test-preference panel with the same button labelled Save. intestpre stays 0 here, so
		// back then finishes the activity.
		if(headerIntent.getStringExtra("screen").equalsIgnoreCase("home")){
			profile.setBackgroundResource(R.drawable.profile_hover);
			testPrefs.setBackgroundResource(R.drawable.testprefs);
			edit.setText(getString(R.string.edit));
			profileScreen.setVisibility(View.VISIBLE);
			testPrefScreen.setVisibility(View.GONE);
		}else{
			profile.setBackgroundResource(R.drawable.profile);
			testPrefs.setBackgroundResource(R.drawable.testprefs_hover);
			edit.setText(getString(R.string.save));
			profileScreen.setVisibility(View.GONE);
			testPrefScreen.setVisibility(View.VISIBLE);
		}
		menu.setImageResource(R.drawable.icon_right_selector);

		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menu.setImageResource(R.drawable.slider_left_arrow);

				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the slide-out offset; at a density of 2.0 this
				// gives 80 px.
				int offset = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());

				// Prepares the slide-out with this screen's root view before MenuActivity is
				// started; the zero transition keeps the slide as the only animation.
				SlideoutActivity.prepare(MyProfileActivity.this,
						R.id.mydata,
						offset, menu, "0", "netapp");

				startActivity(new Intent(MyProfileActivity.this,
						MenuActivity.class));
				overridePendingTransition(0, 0);

			}
		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MyProfileActivity.this,
						HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity and removes the activities above
				// it, rather than stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				quickActionPrientEmail.show(v);

			}
		});
		// Resolves the unit labels once, in the same order as unitsDetails, for the picker dialog.
		for (int i = 0; i < unitsDetails.length; i++) {

			unitsData.add(getString(unitsDetails[i]));
		}

		profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				profile.setBackgroundResource(R.drawable.profile_hover);
				testPrefs.setBackgroundResource(R.drawable.testprefs);
				edit.setText(getString(R.string.edit));
				profileScreen.setVisibility(View.VISIBLE);
				testPrefScreen.setVisibility(View.GONE);
			}
		});
		testPrefs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intestpre=1;
				profile.setBackgroundResource(R.drawable.profile);
				testPrefs.setBackgroundResource(R.drawable.testprefs_hover);
				edit.setText(getString(R.string.save));
				profileScreen.setVisibility(View.GONE);
				testPrefScreen.setVisibility(View.VISIBLE);
			}
		});

		// The button's label chooses its role. "Save" stores the test preferences; any other label
		// opens AddProfileActivity to edit the profile.
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edit.getText().toString().equalsIgnoreCase(getString(R.string.save))) {
					// Walks the rows by index. A checked row writes TestFlag 1 and an unchecked
					// row writes 0, each with its current unit from spinnerData.
					for (int i = 0; i < testPrefsList.size(); i++) {
						if (checkData.get(i)) {
							{
								// A checked row whose unit is still the placeholder or empty stops
								// the loop with an alert. Rows before it are already saved, and
								// rows after it are not.
								if (spinnerData.get(i).toString()
										.equals(getString(R.string.unit))
										|| spinnerData.get(i).toString()
												.equals("")) {
									checkUnits = true;
									Util.showMessage("Example Pharma",
											getString(R.string.profilealert2),
											MyProfileActivity.this);
									break;
								}
								// Each row opens the writable database and closes the helper after
								// its update, so db is reopened on every pass.
								db = helper.getWritableDatabase();
								values.put("Name", testPrefsList.get(i).name);
								if(testPrefsList.get(i).graph_nongraph==1 &&testPrefsList.get(i).unit_value==0){
									values.put("Unit", spinnerData.get(i).toString());
								}else{
									values.put("Unit", spinnerData.get(i)
										.toString());
								}
								
									
								values.put("TestFlag", 1);
								values.put("TestType", testPrefsList.get(i).type);
								values.put("graph_nongraph",
										testPrefsList.get(i).graph_nongraph);
								values.put("graph_Vlaue",
										testPrefsList.get(i).unit_value);
								// The where clause is built from the integer row id, so one update
								// touches at most the row with that Id.
								db.update("TestPref",
										values, "Id=" + testPrefsList.get(i).id, null);
								helper.close();
							}
						} else {
							db = helper.getWritableDatabase();
							values.put("Name", testPrefsList.get(i).name);
							if(testPrefsList.get(i).graph_nongraph==1 &&testPrefsList.get(i).unit_value==0){
								values.put("Unit", spinnerData.get(i).toString());
							}else{
								values.put("Unit", spinnerData.get(i)
									.toString());
							}
							values.put("TestFlag", 0);
							values.put("TestType", testPrefsList.get(i).type);
							values.put("graph_nongraph",
									testPrefsList.get(i).graph_nongraph);
							values.put("graph_Vlaue",
									testPrefsList.get(i).unit_value);
							db.update("TestPref",
									values, "Id=" + testPrefsList.get(i).id, null);
							helper.close();
						}

					}
					if (checkUnits) {
						checkUnits = false;
					} else {
						// Rebuilds testPrefsList and checkedTestPrefs from the database so the
						// selection check below sees what was actually stored.
						testPrefsList.clear();
						checkedTestPrefs.clear();
						db = helper.getWritableDatabase();
						Cursor test1 = db.query(
								"TestPref", null,
								null, null, null, null, null);
						// Columns are read by index: 0 Id, 1 name, 2 unit, 3 flag, 4 type, 5 graph
						// flag, 6 graph value. A change to the table's column order breaks every
						// load loop in this class.
						if (test1.moveToFirst()) {
							do {
								TestPrefs data = new TestPrefs();
								data.id = test1.getInt(0);
								data.name = test1.getString(1);
								data.units = test1.getString(2);
								data.flag = test1.getInt(3);
								data.type = test1.getString(4);
								data.graph_nongraph = test1.getInt(5);
								data.unit_value = test1.getInt(6);
								testPrefsList.add(data);
								if (data.flag == 1) {
									checkedTestPrefs.add(data);
								}

							} while (test1.moveToNext());
						}
						helper.close();
						if (test1 != null) {
							test1.close();
						}
						// At least one stored row must be checked; otherwise an alert keeps the
						// user on this panel.
						if (checkedTestPrefs.size() > 0) {
							// With the preference unset or "1", the profile panel is shown again
							// and intestpre is cleared; any other value closes the activity.
							if(myPrefs.getString("profile", "1").equals("1")){
								profile.setBackgroundResource(R.drawable.profile_hover);
								testPrefs.setBackgroundResource(R.drawable.testprefs);
								edit.setText(getString(R.string.edit));
								testPrefScreen.setVisibility(View.GONE);
								profileScreen.setVisibility(View.VISIBLE);
								intestpre=0;
							}else{
								finish();
							}
							
						} else {
							Util.showMessage("Example Pharma",
									getString(R.string.profilealert3),
									MyProfileActivity.this);
						}
					}
				} else {

					// Opens the profile editor with an empty "screen" extra. onResume reloads the
					// profile when the user comes back.
					Intent edit = new Intent(MyProfileActivity.this,
							AddProfileActivity.class);
					edit.putExtra("header", headerIntent.getStringExtra("header"));
					edit.putExtra("screen","");
					startActivity(edit);
				}
			}
		});
		// Adds a user-defined test, then stores the current checked states and units and rebuilds
		// the list and adapter from the database.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A name of only spaces counts as empty and shows an alert instead of inserting.
				if (addTestData.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					show_.setVisibility(View.GONE);
					add_.setVisibility(View.VISIBLE);
					// New rows are stored unchecked, as type "manual", with graph_nongraph 1 and
					// graph_Vlaue 0. That pair makes the adapter show them with an editable unit
					// field.
					values.put("Name", addTestData.getText().toString());
					values.put("Unit", addUnit.getText().toString());
					values.put("TestFlag", false);
					values.put("TestType", "manual");
					values.put("graph_nongraph", 1);
					values.put("graph_Vlaue", 0);
					// A fresh helper is built from the clicked view's context; the loop below
					// reuses this helper for its per-row opens.
					helper = new DatabaseManager(v.getContext());
					db = helper.getWritableDatabase();
					db.insert("TestPref", null, values);
					helper.close();

					// Persists the on-screen state of the existing rows before the reload below,
					// which would otherwise replace spinnerData and checkData and lose unsaved
					// checks and unit changes.
					for (int i = 0; i < testPrefsList.size(); i++) {
						if (checkData.get(i)) {
							{
								db = helper.getWritableDatabase();
								values.put("Name", testPrefsList.get(i).name);
								if(testPrefsList.get(i).graph_nongraph==1 &&testPrefsList.get(i).unit_value==0){
									values.put("Unit", spinnerData.get(i).toString());
								}else{
									values.put("Unit", spinnerData.get(i)
										.toString());
								}
								values.put("TestFlag", 1);
								values.put("TestType", testPrefsList.get(i).type);
								values.put("graph_nongraph",
										testPrefsList.get(i).graph_nongraph);
								values.put("graph_Vlaue",
										testPrefsList.get(i).unit_value);
								db.update("TestPref",
										values, "Id=" + testPrefsList.get(i).id, null);
								helper.close();
							}
						} else {
							db = helper.getWritableDatabase();
							values.put("Name", testPrefsList.get(i).name);
							if(testPrefsList.get(i).graph_nongraph==1 &&testPrefsList.get(i).unit_value==0){
								values.put("Unit", spinnerData.get(i).toString().trim());
							}else{
								values.put("Unit", testPrefsList.get(i).units);
							}
							
							values.put("TestFlag", 0);
							values.put("TestType", testPrefsList.get(i).type);
							values.put("graph_nongraph",
									testPrefsList.get(i).graph_nongraph);
							values.put("graph_Vlaue",
									testPrefsList.get(i).unit_value);
							db.update("TestPref",
									values, "Id=" + testPrefsList.get(i).id, null);
							helper.close();
						}
					}

					// Clears all three parallel lists and refills them in one pass, so their
					// indexes stay aligned with the new adapter's positions.
					checkValue = 0;
					testPrefsList.clear();
					spinnerData.clear();
					checkData.clear();
					helper = new DatabaseManager(v.getContext());
					db = helper.getWritableDatabase();
					Cursor test = db.query("TestPref", null,
							null, null, null, null, null);

					if (test.moveToFirst()) {
						do {
							TestPrefs data = new TestPrefs();
							data.id = test.getInt(0);
							data.name = test.getString(1);
							data.units = test.getString(2);
							data.flag = test.getInt(3);
							data.type = test.getString(4);
							data.graph_nongraph = test.getInt(5);
							data.unit_value = test.getInt(6);
							spinnerData.add(data.units);
							if (data.flag == 0) {
								checkData.add(checkValue, false);
							} else {
								checkData.add(checkValue, true);
							}
							testPrefsList.add(data);
							checkValue++;
						} while (test.moveToNext());
					}
					helper.close();

					if (test != null) {
						test.close();
					}

					// A new adapter over the refilled testPrefsList replaces the old one.
					listData = new TestPrefsAdapter(MyProfileActivity.this,
							R.layout.testprefs_list_items, R.id.testName, testPrefsList);
					listData.notifyDataSetChanged();

					testList.setAdapter(listData);
				} else {
					Util.showMessage("Example Pharma",
							getString(R.string.profilealert4),
							MyProfileActivity.this);
				}

			}
		});
		// Hides the add-test form and shows the add button again without saving anything.
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_.setVisibility(View.GONE);
				add_.setVisibility(View.VISIBLE);

			}
		});
		addTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears both fields so the form opens empty each time.
				addTestData.getText().clear();
				addUnit.getText().clear();
				add_.setVisibility(View.GONE);
				show_.setVisibility(View.VISIBLE);

			}
		});
		profileImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// imagePath is set only after a profile row was read. Without it, an alert is shown
				// instead of the enlarged image.
				if (imagePath != null) {
					final Dialog dialog = new Dialog(MyProfileActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.custom_image_alert);
					LinearLayout remove = (LinearLayout) dialog
							.findViewById(R.id.remove);
					remove.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();

						}
					});
					ImageView image = (ImageView) dialog
							.findViewById(R.id.imageView_custom_image_alert);
					// Rebuilds both the File and the path string from external storage and the
					// stored relative name.
					if (imagePath != null) {
						file = new File(Environment.getExternalStorageDirectory(),
								imagePath);
						path = Environment.getExternalStorageDirectory()
								+ File.separator + imagePath;
					}

					if (path != null) {
						File file1 = new File(path);
						BitmapFactory.Options o = new BitmapFactory.Options();
						// With inJustDecodeBounds set, the decode returns no bitmap and only fills
						// outWidth and outHeight. The image view is set to null here and filled by
						// the second decode.
						o.inJustDecodeBounds = true;
						try {
							image.setImageBitmap(BitmapFactory.decodeStream(
									new FileInputStream(file1), null, o));
						} catch (FileNotFoundException e) {
						}
						int width_tmp = o.outWidth, height_tmp = o.outHeight;
						int scale = 1;
						// Halves the size until either side would fall below 70. A 1000x600 image
						// goes 500x300, 250x150, 125x75, then stops at scale 8 because 62 is under
						// 70. If the bounds read failed, outWidth is -1 and scale stays 1.
						while (true) {
							if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
								break;
							}
							width_tmp /= 2;
							height_tmp /= 2;
							scale *= 2;
						}

						// decode with inSampleSize
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						// inSampleSize 8 decodes about one pixel in eight along each side, so the
						// 1000x600 example loads at roughly 125x75.
						o2.inSampleSize = scale;
						try {
							image.setImageBitmap(BitmapFactory.decodeStream(
									new FileInputStream(file), null, o2));
						} catch (FileNotFoundException e) {

						}

					}
					dialog.show();
				} else {
					// No profile row has been read, so a non-cancelable alert with one OK button
					// is shown instead of the image.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MyProfileActivity.this);

					alertDialogBuilder
							.setMessage(
									MyProfileActivity.this.getString(R.string.contactalert11))
							.setCancelable(false)
							.setPositiveButton(
									MyProfileActivity.this.getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.requestWindowFeature(
							Window.FEATURE_NO_TITLE);
					alertDialog.show();
				}

			}
		});

		
		
			// First load of the TestPref rows. It fills testPrefsList, spinnerData and checkData
			// in the same row order the adapter positions use.
			checkValue = 0;
			testPrefsList.clear();
			spinnerData.clear();
			checkData.clear();
			db = helper.getWritableDatabase();
			Cursor test = db.query("TestPref", null, null,
					null, null, null, null);
			// moveToFirst is false for an empty table; the lists stay empty and the list view
			// shows no rows.
			if (test.moveToFirst()) {
				do {
					TestPrefs data = new TestPrefs();
					data.id = test.getInt(0);
					data.name = test.getString(1);
					data.units = test.getString(2);
					data.flag = test.getInt(3);
					data.type = test.getString(4);
					data.graph_nongraph = test.getInt(5);
					data.unit_value = test.getInt(6);
					spinnerData.add(data.units);
					if (data.flag == 0) {
						checkData.add(checkValue, false);
					} else {
						checkData.add(checkValue, true);
					}
					testPrefsList.add(data);
					checkValue++;
				} while (test.moveToNext());
			}
			helper.close();

			if (test != null) {
				test.close();
			}

			
			// The adapter is backed by testPrefsList and reads units and checks from the parallel
			// lists by position.
			listData = new TestPrefsAdapter(MyProfileActivity.this,
					R.layout.testprefs_list_items, R.id.testName, testPrefsList);
			testList.setAdapter(listData);

	}

	/**
	 * Loads the single Profile row with Id 1. Columns 2 to 9 fill the fields, each prefixed with
	 * two spaces. Column 10 is the image file name relative to external storage, kept in imagePath for
	 * the image dialog.
	 */
	private void viewProfileDetails() {
		context = this;
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		values = new ContentValues();
		Cursor profile = db.query("Profile", null,
				"Id =1", null, null, null, null);
		if (profile.moveToFirst()) {
			do {

				age.setText("  " + profile.getString(2));
				dataOfBirth.setText("  " + profile.getString(3));
				weigth.setText("  " + profile.getString(4));
				height.setText("  " + profile.getString(5));
				// A stored value of "Blood Type" means none was chosen, so the field is left blank
				// without the two-space prefix.
				if (profile.getString(6).equalsIgnoreCase("Blood Type")) {
					bloodType.setText("");
				} else {
					bloodType.setText("  " + profile.getString(6));
				}
				medicineAllergies.setText("  " + profile.getString(7));
				foodAllergies.setText("  " + profile.getString(8));
				otherAllergies.setText("  " + profile.getString(9));
				imagePath = profile.getString(10);

				File file = new File(Environment.getExternalStorageDirectory(),
						imagePath);
				String path = Environment.getExternalStorageDirectory()
						+ File.separator + imagePath;
				
				if (path != null) {
					Bitmap correctBmp = null;
					File file1 = new File(path);
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(file1.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Without readable EXIF data the orientation defaults to 1, the normal
					// orientation, giving no rotation.
					int orientation = exif != null ? exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 1) : 1;

					int angle = 0;

					// Only the three rotation tags turn the image; any other value, mirrored ones
					// included, leaves angle 0.
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						angle = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						angle = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						angle = 270;
					}
					Matrix mat = new Matrix();
					mat.postRotate(angle);
					
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					// Bounds-only pass; a file that can't be opened sets img and leaves outWidth
					// at -1, so scale stays 1.
					try (FileInputStream in = new FileInputStream(file1)) {
						BitmapFactory.decodeStream(in, null, o);
					} catch (IOException e) {
						img = true;
					}
					// Same halving as the image dialog: a 3000x4000 photo stops at 93x125 with
					// scale 32.
					int width_tmp = o.outWidth, height_tmp = o.outHeight;
					int scale = 1;
					while (true) {
						if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
							break;
						}
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					}

					// decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					try (FileInputStream in = new FileInputStream(file)) {
						Bitmap bmp = BitmapFactory.decodeStream(in, null, o2);
						// A file that is no picture decodes to null and leaves the view as it is.
						if (bmp != null) {
							// Applies the EXIF rotation with filtering; for 90 or 270 degrees the
							// result has width and height swapped.
							correctBmp = Bitmap.createBitmap(bmp, 0, 0,
									bmp.getWidth(), bmp.getHeight(), mat, true);
							profileImage.setImageBitmap(correctBmp);
						}
					} catch (IOException e) {
						img = true;
					}

				}
			} while (profile.moveToNext());
		}
		helper.close();

		if (profile != null) {

			profile.close();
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
		menu = (ImageView) findViewById(R.id.menu);
		viewProfileDetails();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		
	}

	/**
	 * Builds one row per TestPrefs. The displayed unit and check come from spinnerData and
	 * checkData at the row's position, and the row's controls write back into those lists.
	 */
	public class TestPrefsAdapter extends ArrayAdapter<TestPrefs> {

		public TestPrefsAdapter(Context context, int resource,
				int textViewResourceId, ArrayList<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);

			
		}

		/**
		 * Holds the last state reported by the change listener of any row's checkbox. A CheckBox
		 * toggles and fires onCheckedChanged before its click listener runs, so the click handler
		 * reads the new state here.
		 */
		boolean value = false;
		TextView test_name = null;
		TextView test_units = null;
		TextView tests_= null;
		CheckBox test_flag = null;
		EditText test_unit = null;
		Button edit = null;
		Button save = null;


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and ignores convertView, so every listener below is
			// bound only to this row's views.
			final ViewHolder vh = new ViewHolder();
			View row = mInflater.inflate(R.layout.testprefs_list_items, null);

			final TestPrefs data = getItem(position);
			vh.test_name = (TextView) row.findViewById(R.id.testName);
			vh.test_flag = (CheckBox) row.findViewById(R.id.testCheck);
			vh.test_units = (TextView) row.findViewById(R.id.testUnit);
			vh.test_unit = (EditText) row.findViewById(R.id.testUnit_n);
			vh.edit = (Button) row.findViewById(R.id.edit1);
			vh.save = (Button) row.findViewById(R.id.save1);
			vh.tests_ = (TextView) row.findViewById(R.id.tests_);
			
			// Each control is tagged with the row position; the listeners read the index back from
			// the tag to address spinnerData and checkData.
			vh.test_flag.setTag(position);
			vh.test_units.setTag(position);
			vh.test_unit.setTag(position);
			vh.save.setTag(position);
			vh.edit.setTag(position);
			vh.test_name.setText(Html.fromHtml(data.name));
			// Rows with graph flag 1 and value 0, such as manually added tests, show a disabled
			// text field with Edit; all other rows show a tappable unit label.
			if(data.graph_nongraph==1 && data.unit_value==0){
				Log.v("id", "id"+data.id);
				vh.test_units.setVisibility(View.GONE);
				vh.test_unit.setVisibility(View.VISIBLE);
				vh.test_unit.setText(spinnerData
						.get(Integer.valueOf(vh.test_units.getTag().toString()))
						.toString());
				vh.test_unit.setEnabled(false);
				vh.edit.setVisibility(View.VISIBLE);
				vh.save.setVisibility(View.GONE);
				
			}else{
				vh.test_units.setVisibility(View.VISIBLE);
				vh.test_unit.setVisibility(View.GONE);
				vh.edit.setVisibility(View.GONE);
				vh.save.setVisibility(View.GONE);
				vh.test_units
				.setText(spinnerData
						.get(Integer.valueOf(vh.test_units.getTag().toString()))
						.toString());
			}		
			
			
		// An extra note view is shown only for tests whose name contains this text.
		if(data.name.contains("Somatostatin-receptor")){
			vh.tests_.setVisibility(View.VISIBLE);
		}else{
			vh.tests_.setVisibility(View.GONE);
		}
			

			vh.test_flag
					.setChecked(checkData.get(Integer.valueOf((vh.test_flag
							.getTag().toString()))));
			// Edit enables the unit field and swaps in the Save button for this row.
			vh.edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					vh.test_unit.setEnabled(true);
					vh.edit.setVisibility(View.GONE);
					vh.save.setVisibility(View.VISIBLE);
				}
			});
			vh.save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					vh.test_unit.setEnabled(false);
					vh.save.setVisibility(View.GONE);
					vh.edit.setVisibility(View.VISIBLE);
					Log.v("spinnerData", vh.test_unit.getText().toString()+"value"+Integer.valueOf(vh.test_unit.getTag().toString()));
					Log.v("spinnerData11111", spinnerData
							.get(Integer.valueOf(vh.test_unit.getTag().toString())).toString()+"value"+Integer.valueOf(vh.test_unit.getTag().toString()));
							
					// Saving a row changes spinnerData only; the database is written when the
					// screen's Save or add-test save runs.
					spinnerData.set(
							Integer.valueOf(vh.test_unit.getTag().toString()),
							vh.test_unit.getText().toString());
					vh.test_unit.setText(spinnerData
							.get(Integer.valueOf(vh.test_unit.getTag().toString()))
							.toString());
					listData.notifyDataSetChanged();
				}
			});

			vh.test_flag
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							value = isChecked;

						}
					});

			// Copies the state captured by the change listener into checkData for this position
			// and redraws the list.
			vh.test_flag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.v("Integer.", checkData.get(Integer.valueOf((vh.test_flag
							.getTag().toString()))).toString()+".toString())"+Integer.valueOf((vh.test_flag
									.getTag().toString())));
					checkData.set(
							Integer.valueOf((vh.test_flag.getTag().toString())),
							value);
					vh.test_flag
							.setChecked(checkData.get(Integer.valueOf((vh.test_flag
									.getTag().toString()))));
					if (!checkData.get(Integer.valueOf((vh.test_flag.getTag()
							.toString())))) {
						// Unchecking a row at position 5 to 15 resets its unit to "Units".
						if (Integer.valueOf((vh.test_flag.getTag().toString())) > 4
								&& Integer.valueOf((vh.test_flag.getTag()
										.toString())) < 16) {
							spinnerData
									.set(Integer.valueOf((vh.test_flag
											.getTag().toString())), "Units");
							vh.test_units
									.setText(spinnerData
											.get(Integer.valueOf((vh.test_flag
													.getTag().toString())))
											.toString());
						}
					}

					listData.notifyDataSetChanged();
				}
			});
			vh.test_units.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.v("....",
							"vh.test_units.getText().toString()"
									+ vh.test_units.getText().toString());
									
					
					
					// Only rows at positions 5 to 15 open the unit picker; taps on other rows'
					// unit labels do nothing.
					if (Integer.valueOf((vh.test_units.getTag().toString())) > 4
							&& Integer.valueOf((vh.test_units.getTag()
									.toString())) < 16) {
						// custom dialog listing the selectable units
						final Dialog dialog = new Dialog(MyProfileActivity.this,
								android.R.style.Theme_Translucent_NoTitleBar);
						dialog.setContentView(R.layout.custom_alert);
						dialog.setTitle("Title...");

						ListView customList = (ListView) dialog
								.findViewById(R.id.customlist);

						customList.setAdapter(new ArrayAdapter<String>(
								MyProfileActivity.this,
								android.R.layout.simple_dropdown_item_1line,
								unitsData));
						customList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int pos, long id) {

										Log.v(".......",
												"spinnerdata"
														+ spinnerData
																.get(Integer
																		.valueOf(vh.test_units
																				.getTag()
																				.toString()))
																.toString());
										// Stores the chosen label in spinnerData; pos indexes
										// unitsDetails, which has the same order as the list
										// shown.
										spinnerData
												.set(Integer.valueOf((vh.test_units
														.getTag().toString())),
														getString(unitsDetails[pos]));

										vh.test_units
												.setText(spinnerData.get(
														Integer.valueOf((vh.test_units
																.getTag()
																.toString())))
														.toString());
										listData.notifyDataSetChanged();
										dialog.dismiss();
									}
								});

						dialog.show();

					}
				}
			});

			
				
			return row;
		}

	}

	/**
	 * Groups one row's views so the row's listeners can reach its other controls through the final
	 * holder.
	 */
	protected static class ViewHolder {

		public TextView test_name = null;
		public TextView test_units = null;
		public CheckBox test_flag = null;
		public EditText test_unit = null;
		TextView tests_= null;
		public Button edit = null;
		public Button save = null;

	}
	@Override
	public void onBackPressed() {
		if(intestpre==1){
			profile.setBackgroundResource(R.drawable.profile_hover);
			testPrefs.setBackgroundResource(R.drawable.testprefs);
			edit.setText(getString(R.string.edit));
			testPrefScreen.setVisibility(View.GONE);
			profileScreen.setVisibility(View.VISIBLE);
			intestpre=0;
			System.out.println("----back presred---"+intestpre);
		}else{
			finish();
		}
		
		
	}
}
