/*
 * Shows the user's stored test results either as a list or as a line chart of one test's values
 * over a chosen date span, using the Test and TestPref tables read through DatabaseManager.
 * onCreate binds the views and listeners and loads the test-name choices. onResume reopens the
 * database, restores the last tab from the "testandresult" preference and reloads the list in the
 * chosen sort order. Two dropdown panels share the screen: the sort menu (quickLayout, flag
 * checked_unchecked_) and the test-name picker (quickLayout1, flag checked_unchecked). Most
 * buttons first close whichever panel is open instead of acting. The graph path runs from the two
 * date pickers and the test-name picker, through the Draw button's checks, into drawGraph, which
 * averages same-date rows and hands scaled points to AChartEngine.
 */
package com.brisato.netapp.testandresults;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.brisato.netapp.symptoms.Graph;
import com.brisato.netapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TestResultsActivity extends Activity{
	Button addTestResult;
	ListView testList1,testList2;
	ImageView dropDown;
	TextView testType, arrange;
	Button listView,graphView;
	FrameLayout listViewLayout,graphViewLayout;
	DatabaseManager helper;
	SQLiteDatabase db;
	Cursor graphCursor, cursor2, cursor3, listCursor;
	TextView testName,unitsView;
	ArrayList<TestPrefs> testNameList = new ArrayList<TestPrefs>();
	/**
	 * graphTests holds one averaged point per date for the chart; listTests holds the rows shown
	 * in the results list and is refilled on every reload.
	 */
	ArrayList<Test> graphTests = new ArrayList<Test>(),listTests = new ArrayList<Test>();
	Test test;
	LayoutInflater mInflater;
	GraphicalView mChart;
	LinearLayout chartContainer;
	
	
	ArrayList<Test> details2 = new ArrayList<Test>(); 
	ArrayList<Test> details3 = new ArrayList<Test>();
	ArrayList<Graph> graphlist = new ArrayList<Graph>();
	ArrayList<Graph> graphlist1ThreeM = new ArrayList<Graph>(); 
	ArrayList<Graph> graphlist2ThreeM = new ArrayList<Graph>();
	ArrayList<Graph> graphlist3ThreeM = new ArrayList<Graph>();
	
	ArrayList<Graph> graphlist1 = new ArrayList<Graph>(); 
	ArrayList<Graph> graphlist2 = new ArrayList<Graph>();
	ArrayList<Graph> graphlist3 = new ArrayList<Graph>();
	TextView tests,startDate,endDate;
	TextView nr,nr1;
	Button graph;
	String date="",time="";
	ArrayList<String> test_data = new ArrayList<String>(),test_selected = new ArrayList<String>();
	ArrayList<Boolean> checkData = new ArrayList<Boolean>();
	ArrayList<TestPrefs> testPrefsList = new ArrayList<TestPrefs>();
	int days_range[] = {R.string.week_r,R.string.month_r,R.string.month_3_r,R.string.month_6_r,R.string.year_r};
	int test_date_range = 0,test_month_range=0,value=0,checkValues=0;
	boolean data = false;
	/**
	 * listData_ backs the test-name picker and listDataItems the two-entry sort menu; both redraw
	 * through notifyDataSetChanged when their selected position changes.
	 */
	CustomAdapter1 listData_;
	String testName_="";
	Adapter listDataItems;
	/**
	 * Row of the test-name picker drawn with a tick. testListDetatils sets it past the last row so
	 * none is ticked, and onResume sets it to 0.
	 */
	int selectedItemPosition=0;
	/**
	 * Labels of the sort menu: index 0 sorts the results by test name and index 1 by date,
	 * matching the two branches of testResultList.
	 */
	final int quickType[] = {R.string.test_name,R.string.date};
	/**
	 * PRINTER and EMAIL are the action ids given to the print/email quick action and compared in
	 * its listener.
	 */
	private final static  int PRINTER = 1,EMAIL = 2,TESTNAME = 3,DATE = 4;
	SharedPreferences myPrefs;
	LinearLayout quickLayout,quickLayout1;
	ListView quickList,quickList1;
	ArrayList<TestPrefs> conList = new ArrayList<TestPrefs>();
	/**
	 * Index into quickType of the current sort order. It is kept across reloads so clearData and
	 * onResume re-sort the same way; it starts at 0, sorting by test name.
	 */
	int selectedQuickItemPosition = 0;
	/**
	 * checked_unchecked tracks whether the test-name picker (quickLayout1) is open and
	 * checked_unchecked_ whether the sort menu (quickLayout) is open; each close path sets the
	 * flag and hides its panel together.
	 */
	boolean checked_unchecked = false,checked_unchecked_ = false;
	ImageView menu,home,share;
	TextView header;
	String updatedValue;
	/**
	 * Running state of drawGraph's same-date averaging: previousDate, previousValue and totalavg
	 * hold the group being summed, totalcount and numberOfItems detect the last row, and predate
	 * marks a pending group. These are fields, so they carry over between calls; drawGraph resets
	 * most of them after the last row.
	 */
	String previousDate = " ",newDate=" ",selectedUnits;
	float previousValue = 0 , newValue = 0;
	int totalcount = 0,totalavg = 0,numberOfItems=0;
	boolean predate = false,withindate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewtestdetails);
		// The "testandresult" key stores the last tab, "0" for list and "1" for graph, and
		// onResume reads it back.
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		addTestResult = (Button) findViewById(R.id.addTestResult);
		testList1 = (ListView) findViewById(R.id.testList1);
		dropDown = (ImageView) findViewById(R.id.dropDown);
		testType = (TextView) findViewById(R.id.type);
		listView = (Button) findViewById(R.id.listview);
		graphView = (Button) findViewById(R.id.graphview);
		listViewLayout = (FrameLayout) findViewById(R.id.listViewLayout);
		graphViewLayout = (FrameLayout) findViewById(R.id.graphViewLayout);
		chartContainer = (LinearLayout) findViewById(R.id.chartContainer);
		arrange = (TextView) findViewById(R.id.arrange);
		graph = (Button) findViewById(R.id.drawGraph);
		tests = (TextView) findViewById(R.id.tests);
		testName = (TextView) findViewById(R.id.testname);
		startDate = (TextView) findViewById(R.id.startDate); 
		startDate.setTextColor(getResources().getColor(R.color.gray));
		endDate = (TextView)findViewById(R.id.endDate);
		endDate.setTextColor(getResources().getColor(R.color.gray));
		header = (TextView)findViewById(R.id.name);
		menu = (ImageView)findViewById(R.id.menu);
		home = (ImageView)findViewById(R.id.home);
		share = (ImageView)findViewById(R.id.share);
		quickList1 = (ListView)findViewById(R.id.quickactionbar1);
		quickLayout1 = (LinearLayout)findViewById(R.id.quicklayout1);
		unitsView=(TextView)findViewById(R.id.units);
		nr = (TextView)findViewById(R.id.nr);
		nr1 = (TextView)findViewById(R.id.nr1);
		// nr and nr1 stay hidden until a graph has been drawn; drawGraph shows them and clearData
		// hides them again.
		nr.setVisibility(View.GONE);
		nr1.setVisibility(View.GONE);
		helper = new DatabaseManager(this);
		// The adapters below inflate their rows through mInflater, so it must be set before any
		// adapter draws.
		mInflater     = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		quickLayout = (LinearLayout) findViewById(R.id.quicklayout);
		quickList = (ListView)findViewById(R.id.quickactionbar);

		Typeface type1 = Typeface.createFromAsset(getAssets(),"Helvetica56-Italic.ttf");
		tests.setTypeface(type1);
		startDate.setTypeface(type1);
		endDate.setTypeface(type1);
		
		// Today's date at creation. Both date pickers open on it, and onPrepareDialog resets the
		// start picker to it each time it is shown.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		Date d = new Date();
		hours = d.getHours();
		min = d.getMinutes();

		quickLayout.setVisibility(View.GONE);
		// One TestPrefs per sort label, so the sort menu can reuse the TestPrefs-based Adapter.
		for(int j = 0; j < quickType.length; j++){
			TestPrefs data = new TestPrefs();
			data.name = getString(quickType[j]);
			conList.add(data);
		}
		
		listDataItems = new Adapter(this,R.layout.testsample,R.id.testname,conList);
		quickList.setAdapter(listDataItems);
		
		// A tap on the sort menu re-queries and re-sorts the results list at once.
		quickList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				testResultList(pos);
			}
		});
		
		//Quickaction for Print and Email
		final ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		final ActionItem actionEmail   = new ActionItem(EMAIL, getString(R.string.email));

		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPrientEmail source,int pos, int actionId) {
				if (actionId == PRINTER) {
					HomeActivity.toprint(TestResultsActivity.this, getString(R.string.tests_and_results1));
				} 
				else if (actionId == EMAIL) {
					HomeActivity.Email(TestResultsActivity.this,getString(R.string.tests_and_results1));
				}
			}
		});
		//Getting value from intent
		Intent headerIntent = this.getIntent();
		// The header text comes from the launching intent's "header" extra.
		String header_name = headerIntent.getStringExtra("header");
		header.setText(header_name);
		
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When a dropdown is open, this tap only closes both panels and the
						// slide-out menu opens on the next tap. The same guard appears in the
						// home, share, add and list-row handlers.
						if(checked_unchecked || checked_unchecked_) {
							checked_unchecked = false;
							quickLayout1.setVisibility(View.GONE);
							tests.setBackgroundResource(R.drawable.drop_down);

							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);

						} else {
							menu.setImageResource(R.drawable.slider_left_arrow);
							TestResultsActivity.this.getWindow().setSoftInputMode(  
									WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
							// 40 dp is converted to pixels for the current screen density and
							// passed to SlideoutActivity.prepare before MenuActivity starts;
							// overridePendingTransition(0, 0) removes the system animation.
							int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
							SlideoutActivity.prepare(TestResultsActivity.this, R.id.mydata, pixel,menu,"0","netapp");
							startActivity(new Intent(TestResultsActivity.this, MenuActivity.class));
							overridePendingTransition(0, 0);
						}
					}
				});

				home.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checked_unchecked || checked_unchecked_) {
							checked_unchecked = false;
							quickLayout1.setVisibility(View.GONE);
							tests.setBackgroundResource(R.drawable.drop_down);

							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);

						} else {
							Intent intent = new Intent(TestResultsActivity.this, HomeActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP returns to HomeActivity if it is already in
							// the task and finishes the activities above it, instead of stacking a
							// new instance.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

						}

					}
				});

				share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checked_unchecked || checked_unchecked_) {
							checked_unchecked = false;
							quickLayout1.setVisibility(View.GONE);
							tests.setBackgroundResource(R.drawable.drop_down);

							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);

						} else {
							quickActionPrientEmail.show(v);
						}
					}
				});

				startDate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The start date goes through the managed dialog DATE_DIALOG_ID
						// (onCreateDialog, onPrepareDialog, mDateSetListener). The end date below
						// builds a fresh DatePickerDialog with date_listtener on each tap.
						showDialog(DATE_DIALOG_ID);
					}
				});

				endDate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new DatePickerDialog(TestResultsActivity.this,date_listtener,mYear,mMonth,mDay).show();
					}
				});

				graph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						test_selected.clear();

						// Checks run in order: start date, end date, then test name. Each failure
						// shows its own alert and stops.
						if(startDate.getText().toString().trim().equals("")) {
							Util.showMessage("Example Health",getString(R.string.testalert6),TestResultsActivity.this);
						}else if(endDate.getText().toString().trim().equals("")) {
							Util.showMessage("Example Health",getString(R.string.testalert7),TestResultsActivity.this);
						}
						else if(testName_.equals("")) {
							Util.showMessage("Example Health",getString(R.string.testalert8),TestResultsActivity.this);
						}
						else {
							// Uses the same "MMM dd, yyyy" pattern as fmtDate, which wrote the
							// labels, with midnight appended so both dates parse to the start of
							// their day.
							SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy HH:mm");
							Date d = null,d1=null;
							final Calendar currentDate = Calendar.getInstance();
							try {
								d = df.parse(startDate.getText().toString() + " 00:00");
								d1 = df.parse(endDate.getText().toString() + " 00:00");
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// The end must be at least one whole day after the start. Example: Mar
							// 01 to Mar 02 gives start + 86,400,000 ms equal to the end, not
							// greater, so it passes. Mar 01 to Mar 01, or an earlier end, shows
							// testalert9.
							long miliVar = 24 * 60 * 60 * 1000;
							if((d.getTime() + miliVar) > d1.getTime()) {
								Util.showMessage("Example Health",getString(R.string.testalert9),TestResultsActivity.this);
							}
							else {
								// The picker's text is what Html.fromHtml rendered, without tags,
								// so this one name is rebuilt with its superscript markup before
								// being rendered into the testName heading; drawGraph does the
								// same for its query argument.
								String modifyTest = tests.getText().toString().replace("Somatostatin-receptor scintigraphy (OctreoscanTM)", "Somatostatin-receptor scintigraphy (Octreoscan<small><small><sup>TM</sup></small></small>)");
								testName.setText(Html.fromHtml(modifyTest));
								// selectedUnits was set when the test name was picked in
								// quickList1.
								unitsView.setText(selectedUnits);
								drawGraph();
							}
						}
					}

				});

				listView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// commit writes the tab choice synchronously so onResume can read it back;
						// clearData then resets the graph inputs and reloads both lists.
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("testandresult","0");
						prefsEditor.commit();
						clearData();
						checked_unchecked_ = false;
						quickLayout.setVisibility(View.GONE);

						checked_unchecked = false; 
						quickLayout1.setVisibility(View.GONE);
						tests.setBackgroundResource(R.drawable.drop_down);

						listView.setBackgroundResource(R.drawable.profile_hover);
						graphView.setBackgroundResource(R.drawable.testprefs);
						listViewLayout.setVisibility(View.VISIBLE);
						testList1.setVisibility(View.VISIBLE);
						graphViewLayout.setVisibility(View.GONE);

					}
				});

				graphView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("testandresult","1");
						prefsEditor.commit();
						// Switching to the graph tab also clears any chart and chosen dates, so
						// each visit starts from empty inputs.
						clearData();
						checked_unchecked_ = false;
						quickLayout.setVisibility(View.GONE);

						tests.setBackgroundResource(R.drawable.drop_down);
						listView.setBackgroundResource(R.drawable.profile);
						graphView.setBackgroundResource(R.drawable.testprefs_hover);
						listViewLayout.setVisibility(View.GONE);
						testList1.setVisibility(View.GONE);
						graphViewLayout.setVisibility(View.VISIBLE);

					}
				});

				addTestResult.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checked_unchecked || checked_unchecked_) {
							checked_unchecked = false;
							quickLayout1.setVisibility(View.GONE);
							tests.setBackgroundResource(R.drawable.drop_down);

							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);

						} else {
							clearData();
							// Empty extras with Condition "add" open the form blank. The row tap
							// below sends the row's fields with Condition "edit" instead.
							Intent addIntent  = new Intent(getApplicationContext(), AddTestResultsActivity.class);
							addIntent.putExtra("Id", "");
							addIntent.putExtra("Type", "");
							addIntent.putExtra("Value", "");
							addIntent.putExtra("Units", "");
							addIntent.putExtra("Date", "");
							addIntent.putExtra("Notes", "");
							addIntent.putExtra("Result", "");
							addIntent.putExtra("Time", "");
							addIntent.putExtra("Condition", "add");
							startActivity(addIntent);
						}
					}
				});

				// Test type sort by
				testType.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// testType, arrange and dropDown all toggle the same sort menu with the
						// same flag.
						if(!checked_unchecked_) {
							checked_unchecked_ = true;
							quickLayout.setVisibility(View.VISIBLE);
						} else {
							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);
						}
					}
				});

				// Test type sort by
				arrange.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checked_unchecked_) {
							checked_unchecked_ = true;
							quickLayout.setVisibility(View.VISIBLE);
						} else {
							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);
						}
					}
				});

				// Test type sort by
				dropDown.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checked_unchecked_) {
							checked_unchecked_ = true;
							quickLayout.setVisibility(View.VISIBLE);
						} else {
							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);
						}
					}
				});

				testList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The row is fetched before the dropdown check but is used only when no
						// dropdown was open.
						CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
						Test form = adapter.getItem(position);

						if(checked_unchecked || checked_unchecked_) {
							checked_unchecked = false;
							quickLayout1.setVisibility(View.GONE);
							tests.setBackgroundResource(R.drawable.drop_down);

							checked_unchecked_ = false;
							quickLayout.setVisibility(View.GONE);

						} else {
							clearData();
							Intent view_editIntent  = new Intent(view.getContext(), EditTestResultsActivity.class);
							view_editIntent.putExtra("Id", form.id);
							view_editIntent.putExtra("Type", form.type);
							// Value is sent as a string, and no Time extra is sent for edits.
							view_editIntent.putExtra("Value",String.valueOf(form.value));
							view_editIntent.putExtra("Units", form.units);
							view_editIntent.putExtra("Date", form.date);
							view_editIntent.putExtra("Notes", form.notes);
							view_editIntent.putExtra("Result",form.result); 
							view_editIntent.putExtra("Condition", "edit");
							startActivity(view_editIntent);
						}
					}
				});

				// Test name selection
				quickLayout1.setVisibility(View.GONE);
				quickList1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,int pos, long id) {
						// Choosing a name closes the picker, moves the tick to this row, and
						// stores the name (kept as HTML in testName_) and its units for the graph.
						checked_unchecked = false;
						quickLayout1.setVisibility(View.GONE);
						tests.setBackgroundResource(R.drawable.drop_down);

						CustomAdapter1 adapter = (CustomAdapter1) parent.getAdapter();
						TestPrefs form = adapter.getItem(pos);
						selectedItemPosition = pos;
						selectedUnits = form.units;
						listData_.notifyDataSetChanged();

						testName_ = form.name;
						tests.setText(Html.fromHtml(testName_));
						tests.setTextColor(getResources().getColor(R.color.black));
					}
				});
		
				// Displaying test name list
				tests.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The picker opens only when testListDetatils found at least one eligible
						// test preference; otherwise testalert10 is shown.
						if(testPrefsList.size()>0){
						 if(!checked_unchecked) {
								checked_unchecked = true;
								quickLayout1.setVisibility(View.VISIBLE);
								tests.setBackgroundResource(R.drawable.dd_400);
	
							} else {
								checked_unchecked = false;
								quickLayout1.setVisibility(View.GONE);
								tests.setBackgroundResource(R.drawable.drop_down);
	
							}
						}
						else{
							Util.showMessage("Example Health",getString(R.string.testalert10),TestResultsActivity.this);
						}
					}
				});
				
		// Loads the test-name choices and creates listData_. onResume calls
		// listData_.notifyDataSetChanged, so this must run here in onCreate.
		testListDetatils();
	}
	
	int hours,min;
	// Date picker values
	int mYear;
	int mMonth;
	int mDay;
	/* the callback received when the user "sets" the date in the dialog */
		
	DatePickerDialog.OnDateSetListener date_listtener=
			new DatePickerDialog.OnDateSetListener()
			{
				// Writes the end-date choice into the shared myCalendar and labels endDate. Both
				// listeners set all three date fields before formatting, so the date left by the
				// other picker does not leak into the result.
				public void onDateSet(DatePicker view, int year,int monthOfYear,int dayOfMonth)
				{
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					updateEndDateLabel();
				}
			};
			
	
	/**
	 * Shared by both date listeners. Only its date fields are set; its time of day stays at
	 * creation time, which fmtDate does not show.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * Label format for both dates, in the default locale. The graph button and drawGraph parse
	 * these labels back with the same pattern plus a time.
	 */
	SimpleDateFormat fmtDate=new SimpleDateFormat("MMM dd, yyyy");
	private void updateEndDateLabel()
	{
		endDate.setText(fmtDate.format(myCalendar.getTime().getTime())); 
		endDate.setTextColor(getResources().getColor(R.color.black));
	}
	/**
	 * Sorts the results list by the sort menu's choice: 0 sorts by TypeofTest, case-insensitive
	 * ascending, and 1 by DateValue, descending. Any other value only closes the menu. Each branch
	 * rebuilds listTests from the cursor and sets a new CustomAdapter on testList1.
	 */
	private void testResultList(int pos){
		selectedQuickItemPosition = pos;
		// Redraws the sort menu so the tick follows pos.
		listDataItems.notifyDataSetChanged();
		
		checked_unchecked_ = false;
		quickLayout.setVisibility(View.GONE);
		
		if(pos == 0) {
			testType.setText(getString(R.string.test_name));
			db=helper.getWritableDatabase();
			listTests.clear();	

			String QUERY = "SELECT * from Test order by TypeofTest COLLATE NOCASE asc";
			listCursor=db.rawQuery(QUERY, null);
			if(listCursor.moveToFirst())
			{
				do {
					Test test = new Test();
					// Column indices used here and in testListDetatils: 0 id, 1 type, 2 date, 3
					// time, 6 notes, 7 value, 8 units, 10 result. Integer.valueOf on column 7
					// throws NumberFormatException if that text is not a whole number.
					test.id = listCursor.getString(0);
					test.type = listCursor.getString(1);
					test.value = Integer.valueOf(listCursor.getString(7));
					test.units = listCursor.getString(8);
					test.date = listCursor.getString(2);
					test.notes = listCursor.getString(6);
					test.time = listCursor.getString(3);
					test.result = listCursor.getString(10);
					listTests.add(test);
				}while (listCursor.moveToNext());		
			}
			// The rows have been copied into listTests by now, so the adapter does not depend on
			// the cursor.
			helper.close();
			if (listCursor!=null) {
				listCursor.close();
			}
			CustomAdapter adapter= new CustomAdapter(this, R.layout.doctor_list_items,R.id.name, listTests);
			testList1.setAdapter(adapter);
		} else if(pos == 1) {
			testType.setText(getString(R.string.date));
			db=helper.getWritableDatabase();
			listTests.clear();	

			String QUERY = "SELECT * from Test order by DateValue COLLATE NOCASE DESC";
			listCursor=db.rawQuery(QUERY, null);
			
			if(listCursor.moveToFirst())
			{
				do {
					Test test = new Test();
					test.id = listCursor.getString(0);
					test.type = listCursor.getString(1);
					test.value = Integer.valueOf(listCursor.getString(7));
					test.units = listCursor.getString(8);
					test.date = listCursor.getString(2);
					test.notes = listCursor.getString(6);
					test.time = listCursor.getString(3);
					test.result = listCursor.getString(10);
					listTests.add(test);
				}while (listCursor.moveToNext());		
			}
			helper.close();
			if (listCursor!=null) {
				listCursor.close();
			}
			CustomAdapter adapter= new CustomAdapter(this, R.layout.doctor_list_items,R.id.name, listTests);
			testList1.setAdapter(adapter);
		}
	}
	
	/**
	 * Returns the graph tab to its empty state: dates, chosen test and chart are cleared, and the
	 * test lists are reloaded, the results list in its chosen order.
	 */
	private void clearData() {
		nr.setVisibility(View.GONE);
		nr1.setVisibility(View.GONE);
		selectedItemPosition = 0;
		// testListDetatils then sets selectedItemPosition past the last test name and blanks the
		// chosen name, so after clearData no picker row is ticked.
		testListDetatils();
		// Re-sorts the results list with the order last chosen in the sort menu.
		testResultList(selectedQuickItemPosition);
		testName.setText("");
		unitsView.setText("");
		startDate.setText("");
		startDate.setTextColor(getResources().getColor(R.color.gray));
		endDate.setText("");
		endDate.setTextColor(getResources().getColor(R.color.gray));
		chartContainer.removeAllViews();
	}
	/**
	 * Draws the chosen test's values between startDate and endDate. Rows are read in DateValue
	 * order, and consecutive rows sharing a date string are averaged into one point. The largest
	 * average sets the Y scale: points are divided by a tenth of it, so the largest sits at 10 on
	 * a fixed 0 to 12 axis with text labels every 2 units.
	 */
	private void drawGraph(){
		chartContainer.removeAllViews();
		ArrayList<Float> unitsData = new ArrayList<Float>();
		float dataValue = 0;
		//Date Format conversion
		SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
		Date d = null,d1=null;
		Calendar currentDate = Calendar.getInstance();
		 	
		try {
			// Start is taken at 12:00 AM and end at 11:59 PM so both whole days fall inside the
			// range; "aa" parses the AM/PM text of the default locale.
			d = fmt.parse(startDate.getText().toString() + " 12:00 AM");
			d1 = fmt.parse(endDate.getText().toString() + " 11:59 PM");
			} catch (ParseException e1) {
					e1.printStackTrace();
				}
			//Date range calculation
			long diff = d.getTime() - d1.getTime();
			test_date_range = (int) (diff/(1000*60*60*24));
			Log.v("Date Range", test_date_range+"");
		
		db = helper.getWritableDatabase();
		//Retrieving Date from DB to graphList
		graphTests.clear();
		float testValue = 0;
		// DateValue is compared with the epoch milliseconds of the two parsed times, both bounds
		// inclusive; the test name goes in as the bound ? parameter.
		String QUERY = "SELECT * FROM Test WHERE TypeofTest= ? AND ( DateValue <= " + d1.getTime()+ " AND DateValue >= "+ d.getTime() +") order by DateValue COLLATE NOCASE asc ";
		graphCursor=db.rawQuery(QUERY, new String[] { tests.getText().toString().replace("Somatostatin-receptor scintigraphy (OctreoscanTM)", "Somatostatin-receptor scintigraphy (Octreoscan<small><small><sup>TM</sup></small></small>)") });
		
		// totalcount lets the loop recognise its last row, when the open group must be written
		// out.
		totalcount = graphCursor.getCount();
		if(graphCursor.moveToFirst())
		{
			do {
				numberOfItems++;
				test = new Test();
				test.id = graphCursor.getString(0);
				newDate = graphCursor.getString(2);
				newValue = Integer.valueOf(graphCursor.getString(7));
				
				// Consecutive rows with the same date string are summed, and a new date first
				// writes the pending group's average as a point. Example: rows A=10, A=20, B=30
				// give A at 30/2 = 15 and, on the last row, B at 30/1 = 30.
				if(previousDate.equals(newDate)) {
					previousValue += newValue;
					totalavg++;
					predate = true;
				} else {
					if(predate) {
						test.date = previousDate;
						test.value = previousValue/totalavg;
						graphTests.add(test);
				
						predate = false;
						totalavg = 0;
						previousValue = 0;
					}
					totalavg ++;
					previousValue += newValue;
				}

				previousDate = newDate;

				// previousDate was just set to newDate, so predate is true after every row, and
				// the next row with a new date writes out the group before it.
				if(previousDate.equals(newDate)) {
					predate = true;
				}

				// test here is either the point just added or a fresh Test whose value this loop
				// did not set, so testValue tracks the largest average written.
				if(test.value > testValue )
				{
					testValue = test.value;
				}
				
				
				// On the last row the open group is written as the final point and the running
				// state is reset for the next call.
				if(totalcount == numberOfItems) {
					test = new Test();
					test.date = newDate;
					test.value = previousValue/totalavg;
					graphTests.add(test);
					previousValue = 0;
					predate = false;
					totalcount = 0;
					numberOfItems = 0;
					totalavg = 0;
					if(test.value > testValue )
					{
						testValue = test.value;
					}
				}

			}while (graphCursor.moveToNext());		
		}
		
		helper.close();
		if (graphCursor!=null) {
			graphCursor.close();
		}
		//Y-Axis Units
		for(int i=0;i<6;i++)
		{
			unitsData.add(dataValue);
			dataValue = dataValue + testValue/5;
		}
		// Y-axis labels, rounded to two decimals
		ArrayList<String> arr =  new ArrayList<String>();
		arr.clear();
		// Twelve Y labels at axis positions 0..11: even position 2k shows unitsData[k], position 0
		// shows the testalert11 text, and odd positions are blank. With the scaling below, a value
		// of k fifths of the maximum plots at 2k, so labels line up with points. For a largest
		// value of 30, a point of 15 sits at 5, halfway between the 12 and 18 labels.
		for(int i=0;i <12;i++)
		{  
			if(i%2 == 0) {
				int testData = i/2;
				if(testData == 0)
				{
					arr.add(getString(R.string.testalert11));
				}
				else {	
					updatedValue = String.valueOf(unitsData.get(testData));
					// Values whose string has two or more decimals are rounded to two. Example:
					// "12.345" is labelled "12.35" and "43.199997" is labelled "43.20".
					if(String.valueOf(unitsData.get(testData)).indexOf(".")+2 < String.valueOf(unitsData.get(testData)).length()) {
						updatedValue = String.format(Locale.US, "%.2f", unitsData.get(testData));
					}

					arr.add(updatedValue+"  ");
				}
			}
			else {
				arr.add("");
			}
		}

		//Retrieving Date from List to graph points
		if(graphTests.size()>0) {
			String bp_data[]=new String[graphTests.size()];
			double bp1_data[] = new double[graphTests.size()];
			int x_fat_Axis[] =new int[graphTests.size()];

			// A tenth of the largest average, so the largest point plots at 10. When every value
			// is 0 or less the divisor becomes 1 and points keep their raw values.
			float yAxisData = testValue/10;
			if(yAxisData <= 0) {
				yAxisData = 1;
			}

			for(int i=0;i<graphTests.size();i++ ) {
				bp1_data[i]  = graphTests.get(i).value/yAxisData;
				bp_data[i] = graphTests.get(i).date;
				// X is the point's index, not its date, so points are evenly spaced and the date
				// strings are attached as text labels below.
				x_fat_Axis[i] = i;
			}
			// Series1 loading 
			XYSeries symptom_series_1 = new XYSeries("1234");
			for (int i=0 ; i< x_fat_Axis.length ; i++) {
				symptom_series_1.add(x_fat_Axis[i], bp1_data[i]);
			}
			//Add series to Data Dataset
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			dataset.addSeries(symptom_series_1);

			// renderer property for series1
			final XYSeriesRenderer symptom_renderer_1 = new XYSeriesRenderer();
			symptom_renderer_1.setColor(Color.GREEN);
			
			// Width 10 for a lone point and 4 otherwise; both cases use circle markers.
			if(graphTests.size() == 1) {
				symptom_renderer_1.setPointStyle(PointStyle.CIRCLE);
				symptom_renderer_1.setLineWidth(10);
			} else {
				symptom_renderer_1.setPointStyle(PointStyle.CIRCLE);
				symptom_renderer_1.setLineWidth(4);
			}
			
			final XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

			// Only the text sizes depend on screen density: 24 for xhdpi, 16 for hdpi, and 13 for
			// mdpi and every other density. The margins are the same in all cases.
			switch(getResources().getDisplayMetrics().densityDpi){
			case DisplayMetrics.DENSITY_HIGH: multiRenderer.setMargins(new int[] {0,95,10,0});multiRenderer.setAxisTitleTextSize(16);multiRenderer.setChartTitleTextSize(16);multiRenderer.setLabelsTextSize(16);multiRenderer.setLegendTextSize(16);break;
			case DisplayMetrics.DENSITY_MEDIUM: multiRenderer.setMargins(new int[] {0,95,10,0});multiRenderer.setAxisTitleTextSize(13);multiRenderer.setChartTitleTextSize(13);multiRenderer.setLabelsTextSize(13);multiRenderer.setLegendTextSize(13);break;
			case DisplayMetrics.DENSITY_XHIGH: multiRenderer.setMargins(new int[] {0,95,10,0});multiRenderer.setAxisTitleTextSize(24);multiRenderer.setChartTitleTextSize(24);multiRenderer.setLabelsTextSize(24);multiRenderer.setLegendTextSize(24);break;
			default: multiRenderer.setMargins(new int[] {0,95,10,0});multiRenderer.setAxisTitleTextSize(13);multiRenderer.setChartTitleTextSize(13);multiRenderer.setLabelsTextSize(13);multiRenderer.setLegendTextSize(13);break;
			}
			// setXLabels(0) drops the numeric X labels so only the date text labels show.
			multiRenderer.setXLabels(0);
			multiRenderer.setYLabels(12);
			multiRenderer.setZoomButtonsVisible(false);
			// Label on x-axis
			for(int i=0; i< x_fat_Axis.length; i++){
				multiRenderer.addXTextLabel(i, bp_data[i]);
			}
				
			multiRenderer.addSeriesRenderer(symptom_renderer_1);

			// The fixed Y range 0..12 matches the twelve label positions. The X window shows
			// indices 0..3, so four dates are visible and the rest are reached by panning up to
			// graphTests.size(); pan and zoom work horizontally only.
			multiRenderer.setYAxisMin(0);
			multiRenderer.setYAxisMax(12);
			multiRenderer.setXAxisMin(0);
			multiRenderer.setXAxisMax(3);
			multiRenderer.setPanLimits(new double[]{-0.015,graphTests.size(),0,12});
			
			
			for(int i=0; i< arr.size(); i++) {
				multiRenderer.addYTextLabel(i,arr.get(i).toString());
			}
			multiRenderer.setXLabelsAngle(0);
			multiRenderer.setYLabelsAngle(360);

			multiRenderer.setPanEnabled(true, false);
			multiRenderer.setZoomEnabled(true, false);
			multiRenderer.setClickEnabled(false);

			multiRenderer.setAxesColor(Color.WHITE);
			multiRenderer.setLabelsColor(Color.WHITE);
			multiRenderer.setMarginsColor(Color.TRANSPARENT);
			multiRenderer.setSelectableBuffer(10);

			multiRenderer.setYLabelsAlign(Align.RIGHT);
			multiRenderer.setXLabelsAlign(Align.CENTER);

			multiRenderer.setShowLegend(false);			
			
			
			// getLineChartView builds a view from the dataset and renderer; it goes into
			// chartContainer, which was emptied at the top of this method.
			mChart = ChartFactory.getLineChartView(getBaseContext(), dataset,multiRenderer);
			
			mChart.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
				}
				
			});
			chartContainer.addView(mChart);
		}
		
		nr.setVisibility(View.VISIBLE);
		nr1.setVisibility(View.VISIBLE);
	}


	/**
	 * Row view of the results list, showing the test type rendered from HTML and "date time" from
	 * the Test. Recycled convertView rows are reused with only their texts reset.
	 */
	public class CustomAdapter extends ArrayAdapter<Test>{
		public CustomAdapter(Context context, int resource,int textViewResourceId, List<Test> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Test rowData = getItem(position);

			View row=convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.doctor_list_items, null);
			}

			TextView testType = (TextView) row.findViewById(R.id.doctorName);
			testType.setText(Html.fromHtml(rowData.type));

			TextView phoneNumber = (TextView) row.findViewById(R.id.phoneNumber);
			phoneNumber.setText(rowData.date + " " + rowData.time);

			return row;
		}
		
	}
	/**
	 * Row view of the sort menu. The row at selectedQuickItemPosition gets the tick image and
	 * light blue text; every other row gets a transparent image and black text, which also clears
	 * recycled rows.
	 */
	public class Adapter extends ArrayAdapter<TestPrefs>{
		public Adapter(Context context, int resource, int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);

			View row=convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.sample, null);
			}
			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);
			
			if(position == selectedQuickItemPosition){
				image.setBackgroundResource(R.drawable.tick_mark);
				testType.setTextColor(getResources().getColor(R.color.lightblue));
			} else {
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}

	}
	
	/**
	 * Row view of the test-name picker. It ticks the row at selectedItemPosition unless that row's
	 * name equals the test_heading string, which stays unticked; a position past the end ticks
	 * nothing.
	 */
	public class CustomAdapter1 extends ArrayAdapter<TestPrefs>{
		public CustomAdapter1(Context context, int resource, int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);

			View row=convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.testsample, null);
			}
			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(Html.fromHtml(rowData.name));

			if(position == selectedItemPosition){
				if(rowData.name.equals(getString(R.string.test_heading))){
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

	/**
	 * Reloads the test data and rebuilds the test-name picker. It replaces helper with a new
	 * DatabaseManager and refills listTests sorted by type, without the time column. It keeps only
	 * TestPref rows whose flag, graph_nongraph and unit_value are all 1, turns their copies into
	 * the picker's rows, clears the chosen name and installs a new CustomAdapter1.
	 */
	private void testListDetatils(){
		//Retrieve db details
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		listTests.clear();
		String QUERY = "SELECT * from Test order by TypeofTest COLLATE NOCASE asc";
		listCursor=db.rawQuery(QUERY, null);
		if(listCursor.moveToFirst()){
			do {
				Test test = new Test();
				test.id = listCursor.getString(0);
				test.type = listCursor.getString(1);
				test.value = Integer.valueOf(listCursor.getString(7));
				test.units = listCursor.getString(8);
				test.date = listCursor.getString(2);
				test.notes = listCursor.getString(6);
				test.result = listCursor.getString(10);
				listTests.add(test);
			} while (listCursor.moveToNext());
		}

		helper.close();
		if (listCursor != null) {
			listCursor.close();
		}	
		//Adding value to TestPrefs array
		testPrefsList.clear();
		// The helper was closed above and is reopened for the second query.
		db=helper.getWritableDatabase();
		Cursor temp = db.query("TestPref", null, null, null, null, null, null);
		if(temp.moveToFirst())
		{
			do
			{
				TestPrefs data = new TestPrefs();
				// TestPref columns: 0 id, 1 name, 2 units, 3 flag, 4 type, 5 graph_nongraph, 6
				// unit_value.
				data.id=temp.getInt(0);
				data.name=temp.getString(1);
				data.units=temp.getString(2);;
				data.flag=temp.getInt(3);
				data.type=temp.getString(4);
				data.graph_nongraph=temp.getInt(5);
				data.unit_value = temp.getInt(6);
				if(data.flag == 1){
					if(data.graph_nongraph == 1){
						if(data.unit_value == 1){
							testPrefsList.add(data);
						}
					}
				}
			}
			while (temp.moveToNext());
		}
		helper.close();
		if (temp!=null)
		{
			temp.close();
		}
		
		testNameList.clear();

		// Both branches leave no test chosen, with testName_ empty and the picker text empty and
		// gray, so the Draw button asks for a test first.
		if(testPrefsList.size() > 0 ) {
			TestPrefs data = new TestPrefs();
			data.name = "";
			data.graph_nongraph = 0;
			testNameList.add(data);
			testName_ = "";
			tests.setText("");
			tests.setTextColor(getResources().getColor(R.color.gray));
		} else {
			testName_ = "";
			tests.setText("");
			tests.setTextColor(getResources().getColor(R.color.gray));
		}
		
		testNameList.clear();
		// testNameList gets fresh TestPrefs copies holding name, graph flag and units, so the
		// picker shares no objects with testPrefsList.
		for(int i = 0; i < testPrefsList.size(); i++) {
			TestPrefs data = new TestPrefs();
			data.name = testPrefsList.get(i).name;
			data.graph_nongraph = testPrefsList.get(i).graph_nongraph;
			data.units = testPrefsList.get(i).units;
			testNameList.add(data);
		}
		// Beyond the last index, so CustomAdapter1 ticks no row until a name is picked.
		selectedItemPosition = testNameList.size() + 1;
		listData_ = new CustomAdapter1(this, R.layout.testsample,R.id.testname, testNameList);
		quickList1.setAdapter(listData_);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The database is closed while paused; onResume opens a new helper and database before any
		// query.
		db.close();
		helper.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Position 0 ticks the first test name when the picker redraws, unless that row is the
		// heading; testName_ is not changed here.
		selectedItemPosition = 0;
		listData_.notifyDataSetChanged();
		
		helper = new DatabaseManager(this);
		db=helper.getWritableDatabase();
		
		// Restores the tab last chosen; a missing key defaults to "0", the list tab.
		if(myPrefs.getString("testandresult","0").equals("0")) {
			checked_unchecked_ = false;
			quickLayout.setVisibility(View.GONE);

			checked_unchecked = false;
			quickLayout1.setVisibility(View.GONE);
			tests.setBackgroundResource(R.drawable.drop_down);

			listView.setBackgroundResource(R.drawable.profile_hover);
			graphView.setBackgroundResource(R.drawable.testprefs);
			listViewLayout.setVisibility(View.VISIBLE);
			testList1.setVisibility(View.VISIBLE);
			graphViewLayout.setVisibility(View.GONE);

		} else {
			checked_unchecked_ = false;
			quickLayout.setVisibility(View.GONE);
			tests.setBackgroundResource(R.drawable.drop_down);

			listView.setBackgroundResource(R.drawable.profile);
			graphView.setBackgroundResource(R.drawable.testprefs_hover);
			listViewLayout.setVisibility(View.GONE);
			testList1.setVisibility(View.GONE);
			graphViewLayout.setVisibility(View.VISIBLE);

		}
		
		// The list is re-sorted on every resume, so rows changed while another screen was on top
		// show up.
		testResultList(selectedQuickItemPosition);
		
		checked_unchecked = false;
		quickLayout1.setVisibility(View.GONE);
		tests.setBackgroundResource(R.drawable.drop_down);

		checked_unchecked_ = false;
		quickLayout.setVisibility(View.GONE);
		
	}
	
	// Date picker
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
			// Listener of the managed start-date dialog. It writes the date into the shared
			// myCalendar and labels startDate through updateDisplay.
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDisplay();
			}
		};
	

@Override
protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id)
			{
			case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this,mDateSetListener, mYear, mMonth, mDay);
			break;
			}
return dialog;
}

@Override
protected void onPrepareDialog(int id, Dialog dialog) {
	switch (id) {
		case DATE_DIALOG_ID:
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		break;
	}
}
private void updateDisplay()
{
	startDate.setText(fmtDate.format(myCalendar.getTime().getTime()));
	startDate.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Id passed to showDialog for the start-date picker.
	 */
	static final int DATE_DIALOG_ID=1;
}
