/*
 * Shows the user's logged symptom records in two tabs: a sortable list and a line chart of daily
 * severity for up to three chosen symptoms. Records come from the Symptom table through
 * DatabaseManager. symptomList fills the list. drawGraph queries each chosen symptom, turns
 * severity words into a level per day and, for ranges over 31 days, averages those into weekly or
 * monthly points before passing them to AChartEngine. Three boolean flags track which drop-down is
 * open, and most taps close any open drop-down instead of acting. A shared preference key records
 * the last tab so onResume can restore it; onResume also resets the checklist and reloads the
 * list.
 */
package com.brisato.netapp.symptoms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.brisato.netapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The inner adapters read this activity's fields (checkData, selectedItemPosition,
 * selectedItemdayPosition, checkValues) directly, so a change to those fields only shows after the
 * matching adapter is notified or replaced.
 */
public class SymptomsActivity extends Activity {
	/**
	 * Id passed to showDialog by the date field; onCreateDialog and onPrepareDialog both switch on
	 * it.
	 */
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Action ids for the share popup; its listener compares actionId against PRINTER and EMAIL.
	 */
	private static final int PRINTER = 1, EMAIL=2, SYMPTOM=3, DATE=4;
	/**
	 * Opened and closed repeatedly: each query method closes it after reading, and onResume builds
	 * a fresh one.
	 */
	DatabaseManager helper;
	SQLiteDatabase db;
	SharedPreferences myPrefs;
	Button graphView, listView, graph,cancel,addSymptom;
	LayoutInflater mInflater;
	/**
	 * listData shows the two sort choices, daysList the five ranges, and adapter the symptom
	 * checklist, which is rebuilt each time the symptom drop-down is tapped.
	 */
	Adapter listData;
	DaysAdapter daysList;
	SymptomAdapter adapter;
	TextView symptomType, dateTime, range, symptom_1_name,symptom_2_name,symptom_3_name, green,orange,yellow,header;
	ListView symptomList1, customList1,symptomList2, quickList;
	FrameLayout listViewLayout;
	LinearLayout symptomDetails, graphViewLayout, quicklayout, chartContainer,quickLayout,quickLayout1;
	/**
	 * Cursors for the three graph queries and the list query; each is closed right after its rows
	 * are copied into the matching ArrayList.
	 */
	Cursor symptomList_1,symptomList_2,symptomList_3,symptomList_4;
	/**
	 * Lists _1 to _3 hold the rows for the first, second and third selected symptom in drawGraph;
	 * _4 holds the rows shown in the list tab.
	 */
	ArrayList<Symptom> symptomDetails_1 = new ArrayList<Symptom>(), symptomDetails_2 = new ArrayList<Symptom>(), symptomDetails_3 = new ArrayList<Symptom>(),  symptomDetails_4= new ArrayList<Symptom>();
	ArrayList<Graph> graphlist =  new ArrayList<Graph>();
	/**
	 * Daily levels for ranges over 31 days, kept here before they are grouped into weekly or
	 * monthly points.
	 */
	ArrayList<Graph> graphlist_1_3m =  new ArrayList<Graph>(), graphlist_2_3m =  new ArrayList<Graph>(), graphlist_3_3m =  new ArrayList<Graph>(); 
	/**
	 * graphlist_1, graphlist_2 and graphlist_3 hold the points actually plotted for the first,
	 * second and third series.
	 */
	ArrayList<Graph> graphlist_1 =  new ArrayList<Graph>(), graphlist_12 =  new ArrayList<Graph>();
	ArrayList<Graph> graphlist_2 =  new ArrayList<Graph>(), graphlist_22 =  new ArrayList<Graph>();
	ArrayList<Graph> graphlist_3 =  new ArrayList<Graph>(), graphlist_33 =  new ArrayList<Graph>();
	GraphicalView mChart;
	ImageView menu, home,share;
	TextView symptoms, nr;
	String date="", time="";
	/**
	 * symptom_data is the checklist's row text. symptom_selected is rebuilt from checkData before
	 * each use and keeps symptomList order, so its first entry is the first ticked row in the
	 * list, not the one ticked first in time.
	 */
	ArrayList<String> symptom_data = new ArrayList<String>(), symptom_selected = new ArrayList<String>();
	/**
	 * One flag per symptomList entry, indexed by position; the checklist adapter reads and writes
	 * it.
	 */
	ArrayList<Boolean> checkData = new ArrayList<Boolean>(); 
	/**
	 * Label ids for the range drop-down; drawGraph matches the shown label against these by index,
	 * 0 to 4, to pick 7, 31, 94, 187 or 373 days.
	 */
	int[] days_range = {R.string.week_r,R.string.month_r, R.string.month_3_r, R.string.month_6_r, R.string.year_r};
	/**
	 * symptom_date_range is the chart length in days and symptom_month_range the bucket width used
	 * above 31 days. value is the running bucket sum in drawGraph, and checkValues counts ticked
	 * checklist boxes, capped at three.
	 */
	int symptom_date_range = 0, symptom_month_range = 0, value = 0, checkValues = 0;
	/**
	 * Set when at least one record falls on the day being scanned, and cleared after that day's
	 * level is stored.
	 */
	boolean data = false;
	/**
	 * Sixteen symptom name ids in checklist order, plus the two sort labels; positions in
	 * symptomList index checkData.
	 */
	final int[] symptomList = {R.string.abdominal_pain,R.string.cramping,R.string.diarrhea,R.string.flushing,R.string.hypoglycemia,R.string.memory_loss,R.string.muscle_fatigue,R.string.nighttime_diarrhea,R.string.skin_rash,R.string.Stomach_ulcers,R.string.Trouble_breathing,R.string.vision_problems,R.string.watery_diarrhea,R.string.weakness,R.string.weight_gain,R.string.wheezing}, type = {R.string.edit_symptom, R.string.date} ;
	ArrayList<TestPrefs> list = new ArrayList<TestPrefs>();
	/**
	 * Index of the ticked sort choice: 0 sorts the list by SymptomType, 1 by DateValue, highest
	 * first.
	 */
	int selectedItemPosition=0;
	ArrayList<TestPrefs> dayList = new ArrayList<TestPrefs>();
	/**
	 * 5 is past the last of the five range rows, so DaysAdapter ticks none until a range is
	 * picked.
	 */
	int selectedItemdayPosition=5;
    int monthdata = 0;
    /**
     * checked_unchecked is true while the range list is open, checked_unchecked_ while the symptom
     * checklist is open, and checked_unchecked_drop while the sort list is open.
     */
    boolean checked_unchecked = false, checked_unchecked_=false, checked_unchecked_drop=false;
	TextView arrange;
	ImageView dropDown;
	/**
	 * Scratch values shared by every aggregation loop in drawGraph: graphDatavalue holds the last
	 * severity score, finalValue the running sum or average, and graphDatavalue1 the banded level.
	 * finalValue and graphDatavalue1 are reset after each stored point.
	 */
	int graphDatavalue=0;
	float finalValue =0;
	int graphDatavalue1=0;
	/**
	 * Today's date is read once in onCreate and seeds the date picker.
	 */
	int mYear, mMonth, mDay, hours, min;
	/**
	 * Holds the day picked in the dialog; updateDisplay formats it into the date field.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * drawGraph parses the date field and formats each chart day with this same pattern, so the
	 * two must stay in step.
	 */
	SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
	/**
	 * Binds views, fills the sort and range lists and wires every tap handler. Database reading
	 * waits for onResume, which calls symptomList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.viewsymptomdetails);
		myPrefs = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		nr = (TextView)findViewById(R.id.nr);
		addSymptom = (Button)findViewById(R.id.addSymptom);
		symptomList1 = (ListView)findViewById(R.id.symptomList1);
		arrange = (TextView)findViewById(R.id.arrange);
		dropDown = (ImageView)findViewById(R.id.dropDown);
		symptomType = (TextView)findViewById(R.id.type);
		listView = (Button)findViewById(R.id.listview);
		graphView= (Button)findViewById(R.id.graphview);
		listViewLayout = (FrameLayout)findViewById(R.id.listViewLayout);
		graphViewLayout = (LinearLayout)findViewById(R.id.graphViewLayout);
		symptom_1_name = (TextView)findViewById(R.id.symptom_1);
		symptom_2_name = (TextView)findViewById(R.id.symptom_2);
		symptom_3_name = (TextView)findViewById(R.id.symptom_3);
		green = (TextView)findViewById(R.id.green);
		orange = (TextView)findViewById(R.id.orange);
		yellow = (TextView)findViewById(R.id.yellow);
		symptomList2 = (ListView)findViewById(R.id.symptomList2);
		cancel = (Button)findViewById(R.id.cancel);
		symptomDetails = (LinearLayout)findViewById(R.id.symptomDetails);
		chartContainer = (LinearLayout)findViewById(R.id.chartContainer);
		graph = (Button)findViewById(R.id.drawGraph);
		symptoms = (TextView)findViewById(R.id.symptoms);
		dateTime = (TextView)findViewById(R.id.symptomDate);
		range = (TextView)findViewById(R.id.symptomDays);
		header = (TextView)findViewById(R.id.name);
		menu = (ImageView)findViewById(R.id.menu);
		home = (ImageView)findViewById(R.id.home);
		share = (ImageView)findViewById(R.id.share);
		quickLayout = (LinearLayout)findViewById(R.id.quicklayout);
		quickList = (ListView)findViewById(R.id.quickactionbar);
		// The sort list starts hidden to match checked_unchecked_drop, which starts false.
		quickLayout.setVisibility(View.GONE);
		Typeface type1 = Typeface.createFromAsset(getAssets(),"Helvetica56-Italic.ttf");
		symptoms.setTypeface(type1);
		dateTime.setTypeface(type1);
		range.setTypeface(type1);
		nr.setVisibility(View.GONE);
		helper = new DatabaseManager(SymptomsActivity.this);
		mInflater = (LayoutInflater) getSystemService(SymptomsActivity.LAYOUT_INFLATER_SERVICE);
		// The two sort entries are built in the order of type, so list positions 0 and 1 match the
		// two branches in symptomList.
		for (int j = 0; j < type.length; j++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(type[j]);
			list.add(data);
		}
		listData = new Adapter(SymptomsActivity.this,R.layout.testsample, R.id.testname, list);
		quickList.setAdapter(listData);
		
		// Picking a sort entry reloads the list tab in that order at once.
		quickList.setOnItemClickListener(new OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	        	symptomList(pos);
	        }
			
	    });
		// Range rows follow days_range order; their text is what the range field shows and what
		// drawGraph matches.
		dayList.clear();
		for (int j = 0; j < days_range.length; j++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(days_range[j]);
			dayList.add(data);
		}
		
		customList1 = (ListView)findViewById(R.id.quickactionbar1);
		quickLayout1 = (LinearLayout)findViewById(R.id.quicklayout1);
		daysList = new DaysAdapter(SymptomsActivity.this,R.layout.testsample, R.id.testname, dayList);
		customList1.setAdapter(daysList);
		quickLayout1.setVisibility(View.GONE);
		// Empty gray text marks that no range is chosen, and the graph button refuses to draw
		// until a row is picked.
		range.setText("");
		range.setTextColor(getResources().getColor(R.color.gray));
		// Choosing a range closes the list, moves the tick to the tapped row and writes its label
		// into the range field.
		customList1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		        checked_unchecked = false;
				range.setBackgroundResource(R.drawable.drop_down);
				quickLayout1.setVisibility(View.GONE);
				range.setBackgroundResource(R.drawable.drop_down);
				DaysAdapter adapter = (DaysAdapter)parent.getAdapter();
	        	TestPrefs form = adapter.getItem(pos);
	        	selectedItemdayPosition = pos;
				daysList.notifyDataSetChanged();
				range.setText(form.name);
				range.setTextColor(getResources().getColor(R.color.black));
			}
			
	    });

	    // Opens or closes the range list. Opening it first closes the symptom checklist, so the
	    // range list and the checklist are never open together. The summary text is also refreshed
	    // from checkData.
	    range.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				symptom_selected.clear();
				for(int j=0; j<symptomList.length; j++)
				{
					if(checkData.get(j))
					{
						symptom_selected.add(getString(symptomList[j]));
						
					}
				}
				// The field keeps its last text when nothing is ticked; only a non-empty selection
				// changes it.
				if(symptom_selected.size() > 0)
				{
					symptoms.setText("Symptoms Selected");
				}
				if(!checked_unchecked)
				{
					checked_unchecked_ = false;
					symptoms.setBackgroundResource(R.drawable.drop_down);
					symptomDetails.setVisibility(View.GONE);
					
					checked_unchecked = true;
					range.setBackgroundResource(R.drawable.dd_400);
					quickLayout1.setVisibility(View.VISIBLE);
				}
				else
				{
					checked_unchecked = false;
					range.setBackgroundResource(R.drawable.drop_down);
					quickLayout1.setVisibility(View.GONE);
				}
			}
		});
	    // Filled here because the range handler and the checklist adapter both read checkData by
	    // position.
	    checkData.clear();
	    for (int j=0; j<symptomList.length; j++) {
	    	
	    	checkData.add(j, false); 
		}
	    
	    
			// Share popup with print and email actions; each action passes the activity and the
			// symptoms title to a HomeActivity helper.
			final ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
			final ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
			final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(SymptomsActivity.this, 3);
			quickActionPrientEmail.addActionItem(actionPrinter);
			quickActionPrientEmail.addActionItem(actionEmail);
			quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
					if(actionId==PRINTER)
					{
						HomeActivity.toprint(SymptomsActivity.this, getString(R.string.symptoms));
					}
					else if(actionId==EMAIL)
					{
						HomeActivity.Email(SymptomsActivity.this, getString(R.string.symptoms));
					}
				}
			});
			// The title bar text comes from the header extra of the launching intent.
			Intent intent = getIntent();
			String val = intent.getStringExtra("header");
			header.setText(val);
			menu.setImageResource(R.drawable.icon_right_selector);
			// The menu, home, share and add buttons each check the three flags first. If any
			// drop-down is open, the tap only closes all of them, and a second tap performs the
			// action.
			menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checked_unchecked_drop  || checked_unchecked ||checked_unchecked_ )
					{
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
						checked_unchecked_ = false;
						symptoms.setBackgroundResource(R.drawable.drop_down);
						symptomDetails.setVisibility(View.GONE);
						checked_unchecked = false;
						range.setBackgroundResource(R.drawable.drop_down);
						quickLayout1.setVisibility(View.GONE);
					}
					else {
						menu.setImageResource(R.drawable.slider_left_arrow);
						getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						// 40dp converted to pixels for the current screen; for example, at a
						// display density of 2.0 this gives 80.
						int scalePx = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
										.getDisplayMetrics());
						SlideoutActivity.prepare(SymptomsActivity.this, R.id.mydata,
								scalePx, menu, "0", "netapp");
						startActivity(new Intent(SymptomsActivity.this,
								MenuActivity.class));
						overridePendingTransition(0, 0);
					}
				}
			});
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checked_unchecked_drop  || checked_unchecked ||checked_unchecked_ ){
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
						checked_unchecked_ = false;
						symptoms.setBackgroundResource(R.drawable.drop_down);
						symptomDetails.setVisibility(View.GONE);
						checked_unchecked = false;
						range.setBackgroundResource(R.drawable.drop_down);
						quickLayout1.setVisibility(View.GONE);
					}
					else {
						Intent intent = new Intent(SymptomsActivity.this,HomeActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP returns to an existing home activity in the back
						// stack, finishing the ones above it, instead of stacking a new copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SymptomsActivity.this.startActivity(intent);
					}
				}
			});

			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checked_unchecked_drop  || checked_unchecked ||checked_unchecked_ ){
						
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
						checked_unchecked_ = false;
						symptoms.setBackgroundResource(R.drawable.drop_down);
						symptomDetails.setVisibility(View.GONE);
						checked_unchecked = false;
						range.setBackgroundResource(R.drawable.drop_down);
						quickLayout1.setVisibility(View.GONE);
					}
					else 
					{
					quickActionPrientEmail.show(v);
					}
				}
			});
			
			// Closes the checklist and refreshes the summary text. The ticks are kept, so the
			// selection still counts for the graph.
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checked_unchecked_ = false;
					symptoms.setBackgroundResource(R.drawable.drop_down);
					symptomDetails.setVisibility(View.GONE);
					symptom_selected.clear();
					for(int j=0; j<symptomList.length; j++)
					{
						if(checkData.get(j))
						{
							symptom_selected.add(getString(symptomList[j]));
							
						}
					}
					if(symptom_selected.size() > 0)
					{
						symptoms.setText("Symptoms Selected");
					}
				}
			});
			
			// Toggles the checklist, closing the range list when opening it, and rebuilds the
			// checklist adapter from symptomList each time. The ticks survive because
			// SymptomAdapter reads them from checkData.
			symptoms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checked_unchecked_){
						checked_unchecked = false;
						range.setBackgroundResource(R.drawable.drop_down);
						quickLayout1.setVisibility(View.GONE);
						checked_unchecked_ = true;
						symptoms.setBackgroundResource(R.drawable.dd_400);
						symptomDetails.setVisibility(View.VISIBLE);
					}
					else {
						checked_unchecked_ = false;
						symptoms.setBackgroundResource(R.drawable.drop_down);
						symptomDetails.setVisibility(View.GONE);
					}
					symptom_data.clear();
					for (int j=0; j<symptomList.length; j++) {
						symptom_data.add(getString(symptomList[j]));
					}
					adapter = new SymptomAdapter(SymptomsActivity.this,R.layout.symptom_list_items, R.id.name, symptom_data);
					symptomList2.setAdapter(adapter);
					symptom_selected.clear();
					for(int j=0; j<symptomList.length; j++)
					{
						if(checkData.get(j))
						{
							symptom_selected.add(getString(symptomList[j]));
							
						}
					}
					if(symptom_selected.size() > 0)
					{
						symptoms.setText("Symptoms Selected");
					}
				}
			});
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			Date d = new Date();
			hours = d.getHours();
			min = d.getMinutes();
			// Uses the legacy managed dialog calls: onCreateDialog builds the picker once, and
			// onPrepareDialog resets its date before each showing.
			dateTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					showDialog(DATE_DIALOG_ID);
				}
				
				
			});
			
			// Closes both drop-downs and collects the ticked names. It then checks date, selection
			// and range in that order and shows the first alert that applies; it draws only when
			// all three are set.
			graph.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checked_unchecked_ = false;
					symptoms.setBackgroundResource(R.drawable.drop_down);
					symptomDetails.setVisibility(View.GONE);
					checked_unchecked = false;
					range.setBackgroundResource(R.drawable.drop_down);
					quickLayout1.setVisibility(View.GONE);
					symptom_selected.clear();
					for(int j=0; j<symptomList.length; j++)
					{
						if(checkData.get(j))
						{
							symptom_selected.add(getString(symptomList[j]));
							
						}
					}
					// An empty date field means no day has been picked since the last clearData.
					if(dateTime.getText().toString().trim().equals(""))
					{
						Util.showMessage("Symptom Tracker",getString(R.string.symptomalert2),
								SymptomsActivity.this);
						
					}
					else if(symptom_selected.size() < 1)
					{
						Util.showMessage("Symptom Tracker",getString(R.string.symptomalert5),
								SymptomsActivity.this);
						
					}
					else if(range.getText().toString().equals(""))
					{
						Util.showMessage("Symptom Tracker",getString(R.string.symptomalert6),
								SymptomsActivity.this);
						
					}
					else
					{
						symptoms.setText(getString(R.string.symptomalert7));
						drawGraph();
					}
				}
			});
			// Stores "0" so onResume reopens the list tab, then clears all graph inputs and shows
			// the list.
			listView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor prefsEditor;
					prefsEditor = myPrefs.edit();
					prefsEditor.putString("symptom", "0");
					prefsEditor.commit();
					clearData();
					checked_unchecked_drop  = false;
					quickLayout.setVisibility(View.GONE);
					checked_unchecked_ = false;
					symptoms.setBackgroundResource(R.drawable.drop_down);
					symptomDetails.setVisibility(View.GONE);
					checked_unchecked = false;
					range.setBackgroundResource(R.drawable.drop_down);
					quickLayout1.setVisibility(View.GONE);
					listView.setBackgroundResource(R.drawable.profile_hover);
					graphView.setBackgroundResource(R.drawable.testprefs);
					listViewLayout.setVisibility(View.VISIBLE);
					symptomList1.setVisibility(View.VISIBLE);
					graphViewLayout.setVisibility(View.GONE);
					symptomDetails.setVisibility(View.GONE);
				}
			});
			
			// Stores "1" so onResume reopens the graph tab. clearData wipes date, range, ticks and
			// chart, so each switch to the graph tab starts blank.
			graphView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor prefsEditor;
					prefsEditor = myPrefs.edit();
					prefsEditor.putString("symptom", "1");
					prefsEditor.commit();
					clearData();
					checked_unchecked_drop  = false;
					quickLayout.setVisibility(View.GONE);
					listView.setBackgroundResource(R.drawable.profile);
					graphView.setBackgroundResource(R.drawable.testprefs_hover);
					listViewLayout.setVisibility(View.GONE);
					symptomList1.setVisibility(View.GONE);
					graphViewLayout.setVisibility(View.VISIBLE);
					symptomDetails.setVisibility(View.GONE);
					
				}
			});
			
			// Starts the add screen with every record field empty and value set to add. The edit
			// path below sends the same keys, filled from the tapped row.
			addSymptom.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checked_unchecked_drop  || checked_unchecked ||checked_unchecked_)
					{
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
						checked_unchecked_ = false;
						symptoms.setBackgroundResource(R.drawable.drop_down);
						symptomDetails.setVisibility(View.GONE);
						checked_unchecked = false;
						range.setBackgroundResource(R.drawable.drop_down);
						quickLayout1.setVisibility(View.GONE);
					}
					else {
						clearData();
						Intent intent = new Intent(getApplicationContext(), AddSymptomActivity.class);
						intent.putExtra("id", "");
						intent.putExtra("name", "");
						intent.putExtra("date", "");
						intent.putExtra("time", "");
						intent.putExtra("severity", "");
						intent.putExtra("type", "");
						intent.putExtra("notes", "");
						intent.putExtra("datetime", "");
						intent.putExtra("value", "add");
						startActivity(intent);
					}
				}
			});
			// The sort label, its text and its arrow all toggle the same sort list.
			symptomType.setOnClickListener(new OnClickListener() {
	        	@Override
				public void onClick(View v) {
	        		if (!checked_unchecked_drop ) {
	        			checked_unchecked_drop  = true;
						quickLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
					}
					
				}
			});
			arrange.setOnClickListener(new OnClickListener() {
	        	@Override
				public void onClick(View v) {
					if (!checked_unchecked_drop ) {
						checked_unchecked_drop  = true;
						quickLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
					}
				}
			});
			dropDown.setOnClickListener(new OnClickListener() {
	        	@Override
				public void onClick(View v) {
					if (!checked_unchecked_drop ) {
						checked_unchecked_drop  = true;
						quickLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						checked_unchecked_drop  = false;
						quickLayout.setVisibility(View.GONE);
					}
				}
			}); 
			// A row tap opens the editor with every field of that record, but only when no
			// drop-down is open; otherwise it just closes them.
			symptomList1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					CustomAdapter adapter = (CustomAdapter)parent.getAdapter();
					Symptom form = adapter.getItem(pos);
					if (!checked_unchecked_drop && !checked_unchecked &&!checked_unchecked_)
					{
					Intent intent = new Intent(view.getContext(), EditSymptomActivity.class);
					intent.putExtra("id", form.id);
					intent.putExtra("name", form.name);
					intent.putExtra("date", form.date);
					intent.putExtra("time", form.time);
					intent.putExtra("severity", form.severity);
					intent.putExtra("type", form.type);
					intent.putExtra("notes", form.notes);
					intent.putExtra("datetime", form.dateTime);
					intent.putExtra("value", "edit");
					startActivity(intent);
					}
					else
					{
					checked_unchecked_drop  = false;
					quickLayout.setVisibility(View.GONE);
					checked_unchecked_ = false;
					symptoms.setBackgroundResource(R.drawable.drop_down);
					symptomDetails.setVisibility(View.GONE);
					checked_unchecked = false;
					range.setBackgroundResource(R.drawable.drop_down);
					quickLayout1.setVisibility(View.GONE);
					}
				}
			});

	}

	
	/**
	 * Remembers the sort choice, redraws the sort list's tick and closes it. For positions 0 and 1
	 * it reloads every Symptom row into symptomDetails_4 in that order; any other position leaves
	 * the list unchanged. The row reads depend on the table's column order, 0 through 7.
	 */
	private void symptomList(int pos)
	{
		selectedItemPosition = pos;
		listData.notifyDataSetChanged();
		checked_unchecked_drop  = false;
		quickLayout.setVisibility(View.GONE);
		if(pos == 0)
		{
			symptomType.setText(getString(R.string.symptoms1));
			db = helper.getWritableDatabase();
        	symptomDetails_4.clear();
        	// Sorted by SymptomType without regard to case.
        	symptomList_4 = db.rawQuery("SELECT * from Symptom  order by SymptomType COLLATE NOCASE asc", null);
	    	// moveToFirst is false on an empty table, and the list then shows no rows.
	    	if (symptomList_4.moveToFirst()) {
	    		do {
	    			Symptom fp = new Symptom();
	    			fp.id = symptomList_4.getString(0);
	    			fp.name = symptomList_4.getString(1);
	    			fp.severity = symptomList_4.getString(2);
	    			fp.date = symptomList_4.getString(3);
	    			fp.time = symptomList_4.getString(4);
	    			fp.notes = symptomList_4.getString(5);
					fp.type = symptomList_4.getString(6);
	    			fp.dateTime = symptomList_4.getLong(7);
	    			symptomDetails_4.add(fp);
	    		} while (symptomList_4.moveToNext());
	    	}
	    	// The rows are already copied, so the adapter below works only from symptomDetails_4
	    	// and never touches the cursor.
	    	helper.close();
			if (symptomList_4 != null) {
				symptomList_4.close(); 
			}
			CustomAdapter adapter = new CustomAdapter(SymptomsActivity.this,R.layout.list_item, R.id.name, symptomDetails_4);
	        symptomList1.setAdapter(adapter);
        }
		else if(pos == 1)
		{
			symptomType.setText(getString(R.string.date));
			db = helper.getWritableDatabase();
        	symptomDetails_4.clear();
        	// Highest DateValue first; this feeds the same list and adapter as the first branch.
        	symptomList_4 = db.rawQuery("SELECT * from Symptom  order by DateValue COLLATE NOCASE DESC", null);
	    	if (symptomList_4.moveToFirst()) {
	    		do {
	    			Symptom fp = new Symptom();
	    			fp.id = symptomList_4.getString(0);
	    			fp.name = symptomList_4.getString(1);
	    			fp.severity = symptomList_4.getString(2);
	    			fp.date = symptomList_4.getString(3);
	    			fp.time = symptomList_4.getString(4);
	    			fp.notes = symptomList_4.getString(5);
					fp.type = symptomList_4.getString(6);
	    			fp.dateTime = symptomList_4.getLong(7);
	    			symptomDetails_4.add(fp);
	    		} while (symptomList_4.moveToNext());
	    	}
	    	helper.close();
			if (symptomList_4 != null) {
				symptomList_4.close(); 
			}
			CustomAdapter adapter = new CustomAdapter(SymptomsActivity.this,R.layout.list_item, R.id.name, symptomDetails_4);
	        symptomList1.setAdapter(adapter);
        }
	}
	
	
	
	/**
	 * Returns the graph tab to its blank state: no range, no date, no ticks, tick count zero, no
	 * range row ticked, the colour and name labels hidden and an empty chart. The range adapter is
	 * rebuilt so its rows redraw without a tick.
	 */
	private void clearData() {
		nr.setVisibility(View.GONE);
		range.setText("");
		range.setTextColor(getResources().getColor(R.color.gray));
		symptoms.setText("");
		dateTime.setText("");
		checkValues =0;
		selectedItemdayPosition=5;
		checkData.clear();
	    for (int j=0; j<symptomList.length; j++) {
	    	
	    	checkData.add(j, false); 
		}
	    dayList.clear();
		for (int j = 0; j < days_range.length; j++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(days_range[j]);
			dayList.add(data);
		}
		daysList = new DaysAdapter(SymptomsActivity.this,R.layout.testsample, R.id.testname, dayList);
		customList1.setAdapter(daysList);
		green.setVisibility(View.GONE);
		orange.setVisibility(View.GONE);
		yellow.setVisibility(View.GONE);
		symptom_1_name.setVisibility(View.GONE);
		symptom_2_name.setVisibility(View.GONE);
		symptom_3_name.setVisibility(View.GONE);
		chartContainer.removeAllViews();
	}
	
	/**
	 * Builds the chart from the date field, the range label and up to three names in
	 * symptom_selected, and expects all three to be set, as the graph button checks. It picks the
	 * day count, lists each day's text from the start date, queries each symptom, scores each day,
	 * groups days into buckets above 31 days, then plots levels 0, 3, 6 and 9.
	 */
	private void drawGraph() {
		// All legend labels are hidden and then only the first pair is shown. The second and third
		// pairs appear later only if that many symptoms are selected.
		green.setVisibility(View.GONE);
		orange.setVisibility(View.GONE);
		yellow.setVisibility(View.GONE);
		symptom_1_name.setVisibility(View.GONE);
		symptom_2_name.setVisibility(View.GONE);
		symptom_3_name.setVisibility(View.GONE);
		green.setVisibility(View.VISIBLE);
		symptom_1_name.setVisibility(View.VISIBLE);
		
		symptom_1_name.setText(symptom_selected.get(0).toString());
		symptom_2_name.setText("");
		symptom_3_name.setText("");
		chartContainer.removeAllViews();
		// symptom_month_range is only set for the three longer ranges. For the week and month it
		// keeps its old value, which is read only by the grouping step, and that step runs only
		// above 31 days.
		if(range.getText().toString().equals(getString(days_range[0])))
		{
			symptom_date_range = 7;
		}
		else if(range.getText().toString().equals(getString(days_range[1])))
		{
			symptom_date_range = 31;
		}
		else if(range.getText().toString().equals(getString(days_range[2])))
		{
			// 94 days, grouped into weeks.
			symptom_date_range = 31*3+1;
			symptom_month_range = 7;
		}
		else if(range.getText().toString().equals(getString(days_range[3])))
		{
			// 187 days, grouped into 31-day buckets.
			symptom_date_range = 31*6+1;
			symptom_month_range = 31;
		}
		else if(range.getText().toString().equals(getString(days_range[4])))
		{
			// 373 days, grouped into 31-day buckets.
			symptom_date_range = 365+8;
			symptom_month_range = 31;
		}
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
         Date d = null;
		try {
			// updateDisplay filled the field using this same pattern, so the parse matches it.
			d = df.parse(dateTime.getText().toString());
		} catch (ParseException e) {
		}
        cal.setTime(d);
        // days[i] is the start date plus i days, so the chart runs forward from the chosen date;
        // for the week range, indexes 0 to 6 cover the start day and the six days after it.
        CharSequence[] days = new CharSequence[symptom_date_range];
        for (int i = 0; i < symptom_date_range; i++) {
            Calendar tmpCal = (Calendar)cal.clone();
            tmpCal.add(Calendar.DAY_OF_YEAR, i);
            days[i] = df.format(tmpCal.getTime());
        }
        db = helper.getWritableDatabase();
    	symptomDetails_1.clear();
    	// The symptom name is bound as a parameter. Only rows whose SpecialSymptom equals the
    	// first selected name exactly are read, ordered by DateValue.
    	symptomList_1 = db.rawQuery("SELECT * FROM Symptom WHERE SpecialSymptom= ? order by DateValue ", new String[] { symptom_selected.get(0).toString() });
    	if (symptomList_1.moveToFirst()) {
    		do {
    			Symptom fp = new Symptom();
    			fp.id = symptomList_1.getString(0);
    			fp.name = symptomList_1.getString(1);
    			fp.severity = symptomList_1.getString(2);
    			// Column 3 must hold text in the same "MMM dd, yyyy" form as days[i], because days
    			// are matched by string equality.
    			fp.date = symptomList_1.getString(3);
    			fp.time = symptomList_1.getString(4);
    			fp.type = symptomList_1.getString(6);
    			symptomDetails_1.add(fp);
    		} while (symptomList_1.moveToNext());
    	}
    	helper.close();
		if (symptomList_1 != null) {
			symptomList_1.close();
		}
		
		
		// Cleared even when fewer than two symptoms are selected, so the second series loop below
		// finds no matches and yields all zeros.
		symptomDetails_2.clear();
		if(symptom_selected.size()>1)
		{
			orange.setVisibility(View.VISIBLE);
			symptom_2_name.setVisibility(View.VISIBLE);
			symptom_2_name.setText(symptom_selected.get(1).toString());
			db = helper.getWritableDatabase();
			symptomList_2 = db.rawQuery("SELECT * FROM Symptom WHERE SpecialSymptom= ? order by DateValue ", new String[] { symptom_selected.get(1).toString() });
	    	if (symptomList_2.moveToFirst()) {
	    		do {
	    			Symptom fp = new Symptom();
	    			fp.id = symptomList_2.getString(0);
	    			fp.name = symptomList_2.getString(1);
	    			fp.severity = symptomList_2.getString(2);
	    			fp.date = symptomList_2.getString(3);
	    			fp.time = symptomList_2.getString(4);
	    			fp.type = symptomList_2.getString(6);
	    			symptomDetails_2.add(fp);
	    		} while (symptomList_2.moveToNext());
	    	}
	    	helper.close();
			if (symptomList_2 != null) {
				symptomList_2.close();
			}
		}
		
		
		symptomDetails_3.clear();
		if(symptom_selected.size()>2)
		{
			yellow.setVisibility(View.VISIBLE);
			symptom_3_name.setVisibility(View.VISIBLE);
			symptom_3_name.setText(symptom_selected.get(2).toString());
			db = helper.getWritableDatabase();
			symptomList_3 = db.rawQuery("SELECT * FROM Symptom WHERE SpecialSymptom= ? order by DateValue ", new String[] { symptom_selected.get(2).toString() });
	    	if (symptomList_3.moveToFirst()) {
	    		do {
	    			Symptom fp = new Symptom();
	    			fp.id = symptomList_3.getString(0);
	    			fp.name = symptomList_3.getString(1);
	    			fp.severity = symptomList_3.getString(2);
	    			fp.date = symptomList_3.getString(3);
	    			fp.time = symptomList_3.getString(4);
	    			fp.type = symptomList_3.getString(6);
	    			symptomDetails_3.add(fp);
	    		} while (symptomList_3.moveToNext());
	    	}
	    	helper.close();
			if (symptomList_3 != null) {
				symptomList_3.close();
			}
		}
		
		
		// One point per day: the severities recorded on a day are averaged into a level
		graphlist_1.clear();
		graphlist_1_3m.clear();
        // For each day, every matching record adds its score (mild 3, moderate 6, severe 10) to
        // finalValue and one to monthdata, and the average is then banded. Example: a mild and a
        // severe record on one day give (3 + 10) / 2 = 6.5, banded to 6, while a single severe
        // record gives 10, banded to 9.
        for (int i = 0; i < symptom_date_range; i++) {
			Graph ld = new Graph();
    		for(int j=0; j<symptomDetails_1.size(); j++)
			{
				// Every record is compared with every day, so the query's ordering does not affect
				// the result here.
				if(days[i].equals(symptomDetails_1.get(j).date))
				{
					ld.value = 0;
					ld.date = symptomDetails_1.get(j).date;
							if(symptomDetails_1.get(j).severity.equalsIgnoreCase(getString(R.string.mild)))
							{
								graphDatavalue = 3;
							}
							else if(symptomDetails_1.get(j).severity.equalsIgnoreCase(getString(R.string.moderate)))
							{
								graphDatavalue = 6;
							}
							else if(symptomDetails_1.get(j).severity.equalsIgnoreCase(getString(R.string.severe)))
							{
								graphDatavalue = 10;
							}
							finalValue = finalValue + graphDatavalue;
							
							monthdata = monthdata + 1;
							data = true;
    			}
			}
    		// A day without records is still a point at level 0, so each series gets exactly
    		// symptom_date_range daily points.
    		if(!data)
    		{
				ld.date = days[i].toString();
				ld.value = 0;
    			
    		}
    		else
    		{
    			if(monthdata>0)
    			{
    				finalValue = finalValue / monthdata;
    			}
    			else
    			{
    				finalValue = (int) finalValue;
    			}
    			// Bands: above 0 and under 3.5 becomes 3, above 3.5 and under 7 becomes 6, and 7
    			// or more becomes 9.
    			if(finalValue > 0 && finalValue < 3.5)
    			{
    				graphDatavalue1 = 3;
    			}
    			else if(finalValue > 3.5 && finalValue < 7.0)
    			{
    				graphDatavalue1 = 6;
    			}
    			else if(finalValue > 0)
    			{
    				graphDatavalue1 = 9;
    			}
    			else 
    			{
    				graphDatavalue1 = 0;
    			}
    			
    			ld.value = graphDatavalue1;
    			graphDatavalue1 = 0;
    			finalValue = 0;
    			monthdata=0;
    			data = false;
    		}
    		
    		// Ranges over 31 days store daily points in the _3m list for grouping; shorter ranges
    		// store them directly as the plotted points.
    		if(symptom_date_range > 31)
    		{
    			graphlist_1_3m.add(ld);
    		}
    		else
    		{
    			graphlist_1.add(ld);
    		}
		}
        // Second series, scored the same way as the first.
        graphlist_2.clear();
        graphlist_2_3m.clear();
        for (int i = 0; i < symptom_date_range; i++) {
			Graph ld = new Graph();
    		for(int j=0; j<symptomDetails_2.size(); j++)
			{
				if(days[i].equals(symptomDetails_2.get(j).date))
				{
					ld.value = 0;
					ld.date = symptomDetails_2.get(j).date;
							if(symptomDetails_2.get(j).severity.equalsIgnoreCase(getString(R.string.mild)))
							{
								graphDatavalue = 3;
							}
							else if(symptomDetails_2.get(j).severity.equalsIgnoreCase(getString(R.string.moderate)))
							{
								graphDatavalue = 6;
							}
							else if(symptomDetails_2.get(j).severity.equalsIgnoreCase(getString(R.string.severe)))
							{
								graphDatavalue = 10;
							}
							finalValue = finalValue + graphDatavalue;
							
							monthdata = monthdata + 1;
							data = true;
    			}
			}
    		if(!data)
    		{
				ld.date = days[i].toString();
				ld.value = 0;
    			
    		}
    		else
    		{
    			if(monthdata>0)
    			{
    				finalValue = finalValue / monthdata;
    			}
    			else
    			{
    				finalValue = (int) finalValue;
    			}
    			if(finalValue > 0 && finalValue < 3.5)
    			{
    				graphDatavalue1 = 3;
    			}
    			else if(finalValue > 3.5 && finalValue < 7.0)
    			{
    				graphDatavalue1 = 6;
    			}
    			else if(finalValue > 0)
    			{
    				graphDatavalue1 = 9;
    			}
    			else 
    			{
    				graphDatavalue1 = 0;
    			}
    			ld.value = graphDatavalue1;
    			graphDatavalue1 = 0;
    			finalValue = 0;
    			monthdata=0;
    			data = false;
    		}
    		if(symptom_date_range > 31)
    		{
    			graphlist_2_3m.add(ld);
    		}
    		else
    		{
    			graphlist_2.add(ld);
    		}
		}
        graphlist_3_3m.clear();
        graphlist_3.clear();
        // The third series is only scored when three symptoms are selected; otherwise graphlist_3
        // stays empty.
        if(symptom_selected.size()>2)
        {
	        for (int i = 0; i < symptom_date_range; i++) {
				Graph ld = new Graph();
	    		for(int j=0; j<symptomDetails_3.size(); j++)
				{
					if(days[i].equals(symptomDetails_3.get(j).date))
					{
						ld.date = symptomDetails_3.get(j).date;
								if(symptomDetails_3.get(j).severity.equalsIgnoreCase(getString(R.string.mild)))
								{
									graphDatavalue = 3;
								}
								else if(symptomDetails_3.get(j).severity.equalsIgnoreCase(getString(R.string.moderate)))
								{
									graphDatavalue = 6;
								}
								else if(symptomDetails_3.get(j).severity.equalsIgnoreCase(getString(R.string.severe)))
								{
									graphDatavalue = 10;
								}
								finalValue = finalValue + graphDatavalue;
								
								monthdata = monthdata + 1;
								data = true;
	    			}
				}
	    		if(!data)
	    		{
					ld.date = days[i].toString();
					ld.value = 0;
	    			
	    		}
	    		else
	    		{
	    			if(monthdata>0)
	    			{
	    				finalValue = finalValue / monthdata;
	    			}
	    			else
	    			{
	    				finalValue = (int) finalValue;
	    			}
	    			if(finalValue > 0 && finalValue < 3.5)
	    			{
	    				graphDatavalue1 = 3;
	    			}
	    			else if(finalValue > 3.5 && finalValue < 7.0)
	    			{
	    				graphDatavalue1 = 6;
	    			}
	    			else if(finalValue > 0)
	    			{
	    				graphDatavalue1 = 9;
	    			}
	    			else 
	    			{
	    				graphDatavalue1 = 0;
	    			}
	    			
	    			ld.value = graphDatavalue1;
	    			graphDatavalue1 = 0;
	    			finalValue = 0;
	    			monthdata=0;
	    			data = false;
	    		}
	    		if(symptom_date_range > 31)
	    		{
	    			graphlist_3_3m.add(ld);
	    		}
	    		else
	    		{
	    			graphlist_3.add(ld);
	    		}
			}
        }
        
        
        // Longer ranges: daily levels are grouped into one point per week or month
        if(symptom_date_range > 31)
        {
        	    // From here on this list holds only bucket points; this series' daily levels are
        	    // in graphlist_1_3m.
        	    graphlist_1.clear();
        		
        		value = 0;
        		for(int j=0; j<graphlist_1_3m.size(); j++)
				{
					// Index 0 always becomes a point at level 0 with the start date. The start
					// day's own level goes instead into the sum of the first bucket, which closes
					// at index symptom_month_range.
					if(j==0)
					{
						Graph ld = new Graph();
						ld.date = graphlist_1_3m.get(j).date;
						ld.value = value;
						graphlist_1.add(ld);
						value = value + graphlist_1_3m.get(j).value;
						if(graphlist_1_3m.get(j).value>0)
						{
							monthdata = monthdata + 1;
						}
					}
					else
					{
						// A bucket closes on every index that is a multiple of
						// symptom_month_range. The boundary day's own level is added to the sum
						// and, when non-zero, counted in the division. With 7 (three months, 94
						// days), points fall at 0, 7, ... 91, fourteen points in all. With 31,
						// the 187-day range ends exactly on index 186 and the 373-day range on
						// index 372.
						if(j%symptom_month_range == 0)
						{
							Log.v("monthdata", "monthdata" + monthdata);
							if(monthdata == 0)
							{
								// With no earlier non-zero days in the bucket, the running sum is
								// 0, so the boundary day's level is banded on its own; for
								// example, a boundary day at 6 and nothing else gives 6.
								finalValue = value + graphlist_1_3m.get(j).value;
								if(finalValue > 0 && finalValue < 3.5)
				    			{
				    				graphDatavalue1 = 3;
				    			}
				    			else if(finalValue > 3.5 && finalValue < 7.0)
				    			{
				    				graphDatavalue1 = 6;
				    			}
				    			else if(finalValue > 0)
				    			{
				    				graphDatavalue1 = 9;
				    			}
				    			else 
				    			{
				    				graphDatavalue1 = 0;
				    			}
							}
							else
							{
								finalValue = value + graphlist_1_3m.get(j).value;
								// The bucket sum is divided by its count of non-zero days, the
								// boundary day among them. For example, earlier days at 3 and 6
								// and a boundary day at 9 give 18 / 3 = 6, and five days at 3 and
								// one at 6 give 3.5, both of which band to 6.
								finalValue = finalValue / (monthdata + (graphlist_1_3m.get(j).value > 0 ? 1 : 0));
								if(finalValue > 0 && finalValue < 3.5)
				    			{
				    				graphDatavalue1 = 3;
				    			}
				    			else if(finalValue >= 3.5 && finalValue < 7.0)
				    			{
				    				graphDatavalue1 = 6;
				    			}
				    			else if(finalValue > 0)
				    			{
				    				graphDatavalue1 = 9;
				    			}
				    			else 
				    			{
				    				graphDatavalue1 = 0;
				    			}
							}
							
							// The bucket point takes the boundary day's date as its x label.
							Graph ld = new Graph();
							ld.date = graphlist_1_3m.get(j).date;
							ld.value = graphDatavalue1;
							graphlist_1.add(ld);
							monthdata = 0;
							graphDatavalue1=0;
							finalValue=0;
							value = 0;
						}
						else
						{
							if(graphlist_1_3m.get(j).value>0)
							{
								monthdata = monthdata + 1;
							}
							value = value + graphlist_1_3m.get(j).value;
						}
					}
				}
        		// The days after the last boundary close no bucket; their count is dropped so that
        		// it weighs on no later average.
        		monthdata = 0;
        		graphlist_2.clear();
        		
        		// Second series, grouped the same way as the first.
        		value = 0;
        		for(int j=0; j<graphlist_2_3m.size(); j++)
				{
					if(j==0)
					{
						Graph ld = new Graph();
						ld.date = graphlist_1_3m.get(j).date;
						ld.value = value;
						graphlist_2.add(ld);
						value = value + graphlist_2_3m.get(j).value;
						if(graphlist_2_3m.get(j).value>0)
						{
							monthdata = monthdata + 1;
						}
					}
					else
					{
						if(j%symptom_month_range == 0)
						{
							if(monthdata == 0)
							{
								finalValue = value + graphlist_2_3m.get(j).value;
								if(finalValue > 0 && finalValue < 3.5)
				    			{
				    				graphDatavalue1 = 3;
				    			}
				    			else if(finalValue > 3.5 && finalValue < 7.0)
				    			{
				    				graphDatavalue1 = 6;
				    			}
				    			else if(finalValue > 0)
				    			{
				    				graphDatavalue1 = 9;
				    			}
				    			else 
				    			{
				    				graphDatavalue1 = 0;
				    			}
							}
							else
							{
								finalValue = value + graphlist_2_3m.get(j).value;
								finalValue = finalValue / (monthdata + (graphlist_2_3m.get(j).value > 0 ? 1 : 0));
								if(finalValue > 0 && finalValue < 3.5)
				    			{
				    				graphDatavalue1 = 3;
				    			}
				    			else if(finalValue >= 3.5 && finalValue < 7.0)
				    			{
				    				graphDatavalue1 = 6;
				    			}
				    			else if(finalValue > 0)
				    			{
				    				graphDatavalue1 = 9;
				    			}
				    			else 
				    			{
				    				graphDatavalue1 = 0;
				    			}
							}
							
							Graph ld = new Graph();
							ld.date = graphlist_2_3m.get(j).date;
							ld.value = graphDatavalue1;
							graphlist_2.add(ld);
							monthdata = 0;
							graphDatavalue1=0;
							finalValue=0;
							value = 0;
						}
						else
						{
							if(graphlist_2_3m.get(j).value>0)
							{
								monthdata = monthdata + 1;
							}
							value = value + graphlist_2_3m.get(j).value;
						}
					}
				}
        		monthdata = 0;
        		// Third series, grouped the same way; with fewer than three symptoms
        		// graphlist_3_3m is empty and this loop does nothing.
        		graphlist_3.clear();
        		
        		value = 0;
        		for(int j=0; j<graphlist_3_3m.size(); j++)
				{
					if(j==0)
					{
						Graph ld = new Graph();
						ld.date = graphlist_1_3m.get(j).date;
						ld.value = value;
						graphlist_3.add(ld);
						value = value + graphlist_3_3m.get(j).value;
						if(graphlist_3_3m.get(j).value>0)
						{
							monthdata = monthdata + 1;
						}
					}
					else
					{
						if(j%symptom_month_range == 0)
						{
							if(monthdata == 0)
							{
								finalValue = value + graphlist_3_3m.get(j).value;
								if(finalValue > 0 && finalValue < 3.5)
				    			{
				    				graphDatavalue1 = 3;
				    			}
				    			else if(finalValue > 3.5 && finalValue < 7.0)
				    			{
				    				graphDatavalue1 = 6;
				    			}
				    			else if(finalValue > 0)
				    			{
				    				graphDatavalue1 = 9;
				    			}
				    			else 
				    			{
				    				graphDatavalue1 = 0;
				    			}
							}
							else
							{
								finalValue = value + graphlist_3_3m.get(j).value;
								finalValue = finalValue / (monthdata + (graphlist_3_3m.get(j).value > 0 ? 1 : 0));
								if(finalValue > 0 && finalValue < 3.5)
				    			{
				    				graphDatavalue1 = 3;
				    			}
				    			else if(finalValue >= 3.5 && finalValue < 7.0)
				    			{
				    				graphDatavalue1 = 6;
				    			}
				    			else if(finalValue > 0)
				    			{
				    				graphDatavalue1 = 9;
				    			}
				    			else 
				    			{
				    				graphDatavalue1 = 0;
				    			}
							}
							
							Graph ld = new Graph();
							ld.date = graphlist_3_3m.get(j).date;
							ld.value = graphDatavalue1;
							graphlist_3.add(ld);
							monthdata = 0;
							graphDatavalue1=0;
							finalValue=0;
							value = 0;
						}
						else
						{
							if(graphlist_3_3m.get(j).value>0)
							{
								monthdata = monthdata + 1;
							}
							value = value + graphlist_3_3m.get(j).value;
						}
					}
				}
        		monthdata = 0;
        }
		
		
		
		// Eleven y labels for positions 0 to 10; only 0, 3, 6 and 9 carry text, matching the
		// levels the scoring produces.
		String[] xvalues = {getString(R.string.none1), "", "", getString(R.string.mild1), "", "", getString(R.string.moderate1), "", "", getString(R.string.severe1), ""};
		// With any chosen range this list has at least one point, because the daily loop adds a
		// point for every day and grouping always adds index 0.
		if(graphlist_1.size()>0)
		{
        // The arrays are sized by the first series. graphlist_2 and graphlist_3 have the same
        // length when filled, because they come from the same day count and bucket width.
        String[] mMonth = new String[graphlist_1.size()];
        double[] series1 = new double[graphlist_1.size()];
        double[] series2 = new double[graphlist_1.size()];
        double[] series3 = new double[graphlist_1.size()];
        int[] x = new int[graphlist_1.size()];
		for(int i=0; i<graphlist_1.size(); i++)
		{
			series1[i] = graphlist_1.get(i).value;
			mMonth[i] = graphlist_1.get(i).date;
			x[i] = i;
		}
		if(symptom_selected.size()>1)
		{
			for(int i=0; i<graphlist_2.size(); i++)
			{
				series2[i] = graphlist_2.get(i).value;
			}
		}
		if(symptom_selected.size()>2)
		{
			for(int i=0; i<graphlist_3.size(); i++)
			{
				series3[i] = graphlist_3.get(i).value;
			}
		}
		// Series titles never appear, because the legend is turned off below.
		XYSeries symptom_series_1 = new XYSeries("1234");
		XYSeries symptom_series_2 = new XYSeries("345");
		XYSeries symptom_series_3 = new XYSeries("678");
		// x is the point index, not a date; the dates appear only as the x text labels added for
		// each index.
		for (int i = 0; i < x.length; i++) {
			symptom_series_1.add(x[i], series1[i]);
			if(symptom_selected.size()>1)
			{
				symptom_series_2.add(x[i], series2[i]);
			}
			if(symptom_selected.size()>2)
			{
				symptom_series_3.add(x[i], series3[i]);
			}
		}
        XYMultipleSeriesDataset res1 = new XYMultipleSeriesDataset();
        XYSeriesRenderer symptom_renderer_2 = null;
        XYSeriesRenderer symptom_renderer_3 = null;
        res1.addSeries(symptom_series_1);
        if(symptom_selected.size()>1)
        {
	        res1.addSeries(symptom_series_2);
        }
        if(symptom_selected.size()>2)
        {
	        res1.addSeries(symptom_series_3);
        }
		XYSeriesRenderer symptom_renderer_1 = new XYSeriesRenderer();
		// Green, orange and gold are used in the same order as the green, orange and yellow label
		// views shown beside the first, second and third symptom names.
		symptom_renderer_1.setColor(Color.GREEN);
		symptom_renderer_1.setPointStyle(PointStyle.CIRCLE);
		symptom_renderer_1.setLineWidth(4);

		    if(symptom_selected.size()>1)
		    {
		    	symptom_renderer_2 = new XYSeriesRenderer();
		    	symptom_renderer_2.setColor(Color.rgb(242, 108, 18));
		    	symptom_renderer_2.setPointStyle(PointStyle.CIRCLE);
		    	symptom_renderer_2.setLineWidth(4);
		    }
		    if(symptom_selected.size()>2)
		    {
		    	symptom_renderer_3 = new XYSeriesRenderer();
		    	symptom_renderer_3.setColor(Color.rgb(255, 215, 0));
		    	symptom_renderer_3.setPointStyle(PointStyle.CIRCLE);
		    	symptom_renderer_3.setLineWidth(4);
		    }
        
        // Create a XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		// Text sizes and the left margin follow screen density: 16 on high, 24 on extra-high and
		// 13 on every other density.
		switch (getResources().getDisplayMetrics().densityDpi) {

		case DisplayMetrics.DENSITY_HIGH:
			multiRenderer.setMargins(new int[] { 0, 90, 10, 0 }); // top,
			// left,
			// bottom,
			// right
			multiRenderer.setAxisTitleTextSize(16);
			multiRenderer.setChartTitleTextSize(16);
			multiRenderer.setLabelsTextSize(16);
			multiRenderer.setLegendTextSize(16);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			multiRenderer.setMargins(new int[] { 0, 120, 10, 0 }); // top,
																	// left,
																	// bottom,
																	// right
			multiRenderer.setAxisTitleTextSize(24);
			multiRenderer.setChartTitleTextSize(24);
			multiRenderer.setLabelsTextSize(24);
			multiRenderer.setLegendTextSize(24);
			break;
		default:
			multiRenderer.setMargins(new int[] { 0, 90, 10, 0 }); // top,
			// left,
			// bottom,
			// right
			multiRenderer.setAxisTitleTextSize(13);
			multiRenderer.setChartTitleTextSize(13);
			multiRenderer.setLabelsTextSize(13);
			multiRenderer.setLegendTextSize(13);
			break;
		}
		
        // setXLabels(0) turns off numeric x labels, so only the date text labels added below
        // appear.
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(10);
        multiRenderer.setZoomButtonsVisible(false);
		for (int i = 0; i < x.length; i++) {
			multiRenderer.addXTextLabel(i, mMonth[i]);
		}
        multiRenderer.addSeriesRenderer(symptom_renderer_1);
        if(symptom_selected.size()>1)
        {
        	multiRenderer.addSeriesRenderer(symptom_renderer_2);
        }
        if(symptom_selected.size()>2)
        {
        	multiRenderer.addSeriesRenderer(symptom_renderer_3);
        }
        
        multiRenderer.setYAxisMin(0);
        multiRenderer.setYAxisMax(10);
        multiRenderer.setXAxisMin(0);
		// The x window starts at 0 to 3, so four points show at once. The rest are reached by
		// panning, which is allowed only sideways and limited to the point count.
		multiRenderer.setXAxisMax(3);
		multiRenderer.setPanLimits(new double[] {-0.015, 
				graphlist_1.size(), 0, 10 });
		
		for (int i = 0; i < xvalues.length; i++) {
			multiRenderer.addYTextLabel(i, xvalues[i]);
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
        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
	    multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multiRenderer.setShowLegend(false);
        
        // The chart view is added to the container; clearData and the next drawGraph remove it
        // with removeAllViews.
        mChart = ChartFactory.getLineChartView(getBaseContext(), res1, multiRenderer);
		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		chartContainer.addView(mChart);
		nr.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	
	/**
	 * Reloads every Symptom row, sorted by SymptomType, into the list tab using a fresh helper.
	 * Unlike symptomList it reads no column 7, so dateTime is left unset.
	 */
	private void symptomListDetatils()
	{
		helper = new DatabaseManager(SymptomsActivity.this);
		db = helper.getWritableDatabase();
		symptomDetails_4.clear();
		symptomList_4 = db.rawQuery("SELECT * from Symptom  order by SymptomType COLLATE NOCASE asc", null);
		if (symptomList_4.moveToFirst()) {
			do {
				Symptom fp = new Symptom();
				fp.id = symptomList_4.getString(0);
				fp.name = symptomList_4.getString(1);
				fp.severity = symptomList_4.getString(2);
				fp.date = symptomList_4.getString(3);
				fp.time = symptomList_4.getString(4);
				fp.notes = symptomList_4.getString(5);
				fp.type = symptomList_4.getString(6);
				symptomDetails_4.add(fp);
			} while (symptomList_4.moveToNext());
		}
		helper.close();
		if (symptomList_4 != null) {
			symptomList_4.close();
		}
		CustomAdapter listData = new CustomAdapter(SymptomsActivity.this,R.layout.list_item, R.id.name, symptomDetails_4);
        symptomList1.setAdapter(listData);
	}
	
	
	/**
	 * Closes the database and helper while the screen is hidden; onResume opens both again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();
	}
	
	
	/**
	 * Runs after onCreate and again each time this screen returns, so edits made on the add or
	 * edit screens appear in the list. It restores the last tab from the symptom preference and
	 * resets the drop-downs and ticks.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the range tick, matching clearData.
		selectedItemdayPosition =5;
		daysList.notifyDataSetChanged();
		checked_unchecked_ = false;
		nr.setVisibility(View.GONE);
		// A missing key reads as "0", so the first visit opens the list tab.
		if(myPrefs.getString("symptom", "0").equals("0"))
		{
			checked_unchecked_drop  = false;
			quickLayout.setVisibility(View.GONE);
			checked_unchecked_ = false;
			symptoms.setBackgroundResource(R.drawable.drop_down);
			symptomDetails.setVisibility(View.GONE);
			checked_unchecked = false;
			range.setBackgroundResource(R.drawable.drop_down);
			quickLayout1.setVisibility(View.GONE);
			listView.setBackgroundResource(R.drawable.profile_hover);
			graphView.setBackgroundResource(R.drawable.testprefs);
			listViewLayout.setVisibility(View.VISIBLE);
			symptomList1.setVisibility(View.VISIBLE);
			graphViewLayout.setVisibility(View.GONE);
			symptomDetails.setVisibility(View.GONE);
		}
		else
		{
			checked_unchecked_drop  = false;
			quickLayout.setVisibility(View.GONE);
			listView.setBackgroundResource(R.drawable.profile);
			graphView.setBackgroundResource(R.drawable.testprefs_hover);
			listViewLayout.setVisibility(View.GONE);
			symptomList1.setVisibility(View.GONE);
			graphViewLayout.setVisibility(View.VISIBLE);
			symptomDetails.setVisibility(View.GONE);
		}
		range.setBackgroundResource(R.drawable.drop_down);
		// There is one false for each entry of symptomList. Loops index checkData by symptomList
		// position, so it must never be shorter. The tick count starts again with the cleared
		// boxes.
		checkValues = 0;
		checkData.clear();
	    for (int j=0; j<symptomList.length; j++) {
	    	
	    	checkData.add(j, false); 
		}
		// Reloads the list in the last sort order; symptomList opens and closes its own
		// connection.
		symptomList(selectedItemPosition);
		// A fresh helper and an open database for later queries, paired with the close in onPause.
		helper = new DatabaseManager(SymptomsActivity.this);
		db = helper.getWritableDatabase();
	}
	
     /**
      * Only DATE_DIALOG_ID builds a dialog; any other id returns null.
      */
     @Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * Resets the picker to mYear, mMonth and mDay before each showing. The set listener updates
	 * myCalendar, not these fields, so the picker reopens at the day read in onCreate rather than
	 * at the last pick.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}
	
	
	/**
	 * Copies the picked year, month and day into myCalendar, keeping its time of day, then shows
	 * the result in the date field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        	myCalendar.set(Calendar.YEAR, year);
        	myCalendar.set(Calendar.MONTH, monthOfYear);
        	myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
       
            updateDisplay();
        }
    };

	
	
    /**
     * Formats with fmtDate, the same pattern drawGraph parses back.
     */
    private void updateDisplay() {
        dateTime.setText(fmtDate.format(myCalendar.getTime().getTime()));
    }

	
	/**
	 * Rows for the two sort choices. The row at selectedItemPosition gets a tick and light-blue
	 * text, and every other row is reset, which matters because a recycled row keeps its old
	 * styling.
	 */
	@SuppressWarnings("deprecation")
	public class Adapter extends ArrayAdapter<TestPrefs> {
		public Adapter(Context context, int resource, int textViewResourceId,
				List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);
			View row = convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.sample, null);
			}
			ImageView image = (ImageView)row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);
			if(position == selectedItemPosition)
			{
				image.setBackgroundResource(R.drawable.tick_mark);
				testType.setTextColor(getResources().getColor(R.color.lightblue));
			}
			else
			{
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
	}
	
	/**
	 * Works like Adapter but ticks selectedItemdayPosition, and never ticks a row whose text
	 * equals the set_range string.
	 */
	@SuppressWarnings("deprecation")
	public class DaysAdapter extends ArrayAdapter<TestPrefs> {
		public DaysAdapter(Context context, int resource, int textViewResourceId,
				List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);
			View row = convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.sample, null);
			}
			ImageView image = (ImageView)row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);
					
			if(position == selectedItemdayPosition)
			{
				if(rowData.name.equals(getString(R.string.set_range)))
				{
					image.setBackgroundColor(Color.TRANSPARENT);
					testType.setTextColor(getResources().getColor(R.color.black));
					
				}
				else
				{
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(R.color.lightblue));
				}
			}
			else
			{
				image.setBackgroundColor(Color.TRANSPARENT);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			
			return row;
		}
	}
	
	/**
	 * Checklist rows. Every call inflates a new row, so each row gets its own listeners, and its
	 * box state comes from checkData.
	 */
	public class SymptomAdapter extends ArrayAdapter<String> {
		
		public SymptomAdapter(Context context, int resource, int textViewResourceId,
				List<String> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		/**
		 * Last state reported by onCheckedChanged, read by the click listener.
		 */
		boolean value = false;
		
	    TextView symptomName=null;
	    CheckBox check=null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View row= mInflater.inflate(R.layout.symptom_list_items, null);
			check=(CheckBox)row.findViewById(R.id.check);
			symptomName=(TextView)row.findViewById(R.id.symptomName);
			symptomName.setText(symptom_data.get(position).toString());
			
			// A CompoundButton toggles its state before its click listener runs, so when onClick
			// runs, value already holds the box's new state.
			check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					value = isChecked;
				}
			});
			
			// At most three symptoms can be selected at once
			check.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(value)
	    			{
	    				checkValues = checkValues + 1;
	    			}
					else
					{
						checkValues = checkValues - 1;
					}
					// A fourth tick is undone: the count rises to 4, the box and checkData go back
					// to false, the rows are redrawn from checkData and the count returns to 3.
					// For example, ticking boxes one to four in turn leaves the first three
					// ticked.
					if(checkValues>3)
					{
						checkData.set(position, false);
						check.setChecked(checkData.get(position));
						adapter.notifyDataSetChanged();
						Util.showMessage("Symptom Tracker",getString(R.string.symptomalert8),
								SymptomsActivity.this);
						
						checkValues = checkValues - 1;
					}
					else
					{
						checkData.set(position, value);
					}
				}
			});
			
			// Setting the box here also fires onCheckedChanged, so value starts out matching
			// checkData for this row.
			check.setChecked(checkData.get(position));
			
			
			return row;
		}
	}
	
	/**
	 * List-tab rows showing the name, the date and time joined by a space, and the severity.
	 */
	public class CustomAdapter extends ArrayAdapter<Symptom> {
		public CustomAdapter(Context context, int resource, int textViewResourceId,
				List<Symptom> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Symptom rowData = getItem(position);
			View row = convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.list_item, null);
			}
			TextView symptomName = (TextView) row.findViewById(R.id.contactname);
			symptomName.setText(rowData.name);
			TextView phoneNumber = (TextView) row.findViewById(R.id.phonenumber);
			phoneNumber.setText(rowData.date + " " + rowData.time);
			TextView symptomType = (TextView) row.findViewById(R.id.contactype);
			symptomType.setText(rowData.severity);
			return row;
		}
	}
	
}
