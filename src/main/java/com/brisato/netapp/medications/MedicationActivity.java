/*
 * Shows the user's stored medications in a list read from the Medication table, with a pop-up
 * panel that switches the order between drug name and date. Each time the screen resumes, onResume
 * opens a DatabaseManager and calls medicationList with the last chosen position. medicationList
 * copies the rows into medicationDetails and shows them through CustomAdapter. The boolean
 * checked_unchecked records whether the sort panel is open; while it is open, a tap on any control
 * only closes the panel. Tapping a row opens the edit screen, the add button opens the add screen,
 * and the share icon offers print or email.
 */
package com.brisato.netapp.medications;

import android.app.Activity;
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

public class MedicationActivity extends Activity {
	Button addMedication;
	ListView MedicationList;
	ImageView dropDown;
	TextView type;
	TextView header;
	ImageView menu;
	ImageView home;
	TextView arrange;
	ImageView share;
	
	SQLiteDatabase db;
	DatabaseManager helper;
	/**
	 * Reused for every load: it is cleared and refilled, then wrapped in a new CustomAdapter.
	 */
	ArrayList<Medications>medicationDetails=new ArrayList<Medications>();
	private final static int PRINTER=1;
	private final static int EMAIL=2;
	/**
	 * The array order fixes the panel positions: 0 means sort by drug name and 1 means sort by
	 * date, matching the branches in medicationList.
	 */
	final int[] quickType = new int[] {
			R.string.medication,
			R.string.date,
	};
	Cursor cursor;
	Cursor medicationDate;
	Adapter listData;
	ListView quickList;
	ArrayList<TestPrefs>conList=new ArrayList<TestPrefs>();
	LinearLayout quickLayout;
	FrameLayout listViewLayout;
	LayoutInflater mInflater;
	private final static int MEDICATION = 3;
	/**
	 * Kept across pause and resume, so onResume reloads in the last chosen order; it starts at 0,
	 * the drug-name order.
	 */
	int selectedItemPosition=0;
	private final static int MEDICATIONDATE = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewmedications);
		addMedication=(Button)findViewById(R.id.addMedication);
		MedicationList=(ListView)findViewById(R.id.medicationList);
		dropDown=(ImageView)findViewById(R.id.dropDown);
		type=(TextView)findViewById(R.id.type);
		header=(TextView)findViewById(R.id.name);
		menu=(ImageView)findViewById(R.id.menu);
		home=(ImageView)findViewById(R.id.home);
		arrange=(TextView)findViewById(R.id.arrange);
		share=(ImageView)findViewById(R.id.share);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		quickLayout=(LinearLayout)findViewById(R.id.quicklayout);
		quickList=(ListView)findViewById(R.id.quickactionbar);
		quickLayout.setVisibility(View.GONE);
		int length=quickType.length;
		// Builds one TestPrefs per quickType entry, so conList positions line up with quickType.
		for(int i=0;i<length;i++){
			TestPrefs data=new TestPrefs();
			data.name=getString(quickType[i]);
			conList.add(data);

		}

		listData=new Adapter(MedicationActivity.this,R.layout.testsample,
				R.id.testname,conList);
		quickList.setAdapter(listData);
		// Choosing a sort order reloads the medication list
		quickList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				medicationList(pos);
		}
		});
		
		final ActionItem actionItemPrinter=new ActionItem(PRINTER, getString(R.string.print));
		final ActionItem actionItemEmail=new ActionItem(EMAIL, getString(R.string.email));
		
		final QuickActionPrientEmail quickActionPrientEmail= new QuickActionPrientEmail(MedicationActivity.this, 3);
		quickActionPrientEmail.addActionItem(actionItemPrinter);
		quickActionPrientEmail.addActionItem(actionItemEmail);
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
				if(actionId==PRINTER){
					HomeActivity.toprint(MedicationActivity.this, getString(R.string.medication));
				}
				if(actionId==EMAIL){
					HomeActivity.Email(MedicationActivity.this, getString(R.string.medication));
				}
			}
		});




		final Intent headerIntent=getIntent();
		header.setText(headerIntent.getStringExtra("header"));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the sort panel is open, this tap only closes it and does not open the menu.
				if(!checked_unchecked){
					menu.setImageResource(R.drawable.slider_left_arrow);
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					// Converts 40 dp to pixels for the current screen; on a screen with density
					// 1.5 this gives 60.
					int dpi = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							getResources().getDisplayMetrics());
					SlideoutActivity.prepare(MedicationActivity.this, R.id.mydata,dpi,menu,"0","netapp");
					startActivity(new Intent(MedicationActivity.this, MenuActivity.class));
					// Passing 0 for both animations makes MenuActivity appear without the default
					// window transition.
					overridePendingTransition(0,0);
				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!checked_unchecked){
					Intent intent=new Intent(MedicationActivity.this,HomeActivity.class);
					// If HomeActivity is already in the task, the activities above it are finished
					// instead of a new copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!checked_unchecked){
					quickActionPrientEmail.show(v);
				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		addMedication.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!checked_unchecked){
					Intent contactIntent=new Intent(MedicationActivity.this,AddMedicationActivity.class);
					// The add screen gets an empty medicationId, while the row click below passes
					// the id of the row that was tapped.
					contactIntent.putExtra("medicationId", "");
					contactIntent.putExtra("header", headerIntent.getStringExtra("header"));
					startActivity(contactIntent);
				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		// The type label, the arrange label and the drop-down icon all toggle the same panel in
		// the same way.
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!checked_unchecked){
					checked_unchecked=true;
					quickLayout.setVisibility(View.VISIBLE);

				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		arrange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!checked_unchecked){
					checked_unchecked=true;
					quickLayout.setVisibility(View.VISIBLE);

				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		dropDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!checked_unchecked){
					checked_unchecked=true;
					quickLayout.setVisibility(View.VISIBLE);

				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		
		
		
		
		MedicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View arg1,
					 final int position, long arg3) {
				// The cast holds because medicationList always sets a CustomAdapter on this list,
				// and onResume runs it before any tap can arrive.
				CustomAdapter adapter = (CustomAdapter) adapterview.getAdapter();
				Medications form = adapter.getItem(position);
				if(!checked_unchecked){
					Intent intent=new Intent(MedicationActivity.this,EditDeleteMedicationActivity.class);
					intent.putExtra("medicationId", form.medicationId);
					intent.putExtra("header", headerIntent.getStringExtra("header"));
					startActivity(intent);
				}else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		
	}

	/**
	 * Reloads the list in the order chosen by pos and closes the panel. A pos other than 0 or 1
	 * only closes the panel and leaves the list as it was.
	 */
	private void medicationList(int pos) {
		selectedItemPosition=pos;
		// Redraws the panel rows so the tick moves to the new selectedItemPosition.
		listData.notifyDataSetChanged();
		checked_unchecked=false;
		quickLayout.setVisibility(View.GONE);
		if(pos==0){
			type.setText(getString(R.string.medication));
			medicationDetails.clear();
			db=helper.getWritableDatabase();
			// The getString indexes below depend on the column order of the Medication table,
			// because the query uses SELECT *.
			cursor=db.rawQuery("SELECT * FROM Medication order by DrugName asc",null);
			if(cursor.moveToFirst()){
				do{
					Medications medication=new Medications();
					medication.medicationId=cursor.getString(0);
					medication.drugName=cursor.getString(2);
					medication.dosage=cursor.getString(4);
					// The shown date joins column 10, a space, then column 8; for example, values
					// A and B give "A B".
					medication.date=cursor.getString(10)+" "+cursor.getString(8);
					medicationDetails.add(medication);
				}while(cursor.moveToNext());
			}
			// The rows are already copied into Medications objects, so the adapter does not need
			// the cursor or the database.
			helper.close();
			if(cursor!=null){
				cursor.close();
			}
			CustomAdapter listdata=new CustomAdapter(MedicationActivity.this, R.layout.list_item, R.id.name, medicationDetails);
			MedicationList.setAdapter(listdata);
		}
		else if(pos==1){
			type.setText(getString(R.string.date));
			medicationDetails.clear();
			db=helper.getWritableDatabase();
			// Lists the rows with the largest DateValue first; each row is mapped the same way as
			// in the drug-name branch.
			medicationDate=db.rawQuery("SELECT * FROM Medication order by DateValue DESC",null);
			if(medicationDate.moveToFirst()){
				do{
					Medications medication=new Medications();
					medication.medicationId=medicationDate.getString(0);
					medication.drugName=medicationDate.getString(2);
					medication.dosage=medicationDate.getString(4);
					medication.date=medicationDate.getString(10)+" "+medicationDate.getString(8);
					medicationDetails.add(medication);
				}while(medicationDate.moveToNext());
			}
			helper.close();
			if(medicationDate!=null){
				medicationDate.close();
			}
			CustomAdapter adapter=new CustomAdapter(MedicationActivity.this, R.layout.list_item, R.id.name, medicationDetails);
			MedicationList.setAdapter(adapter);
		}
	}
	public class CustomAdapter extends ArrayAdapter<Medications>{
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<Medications> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Medications rowData = getItem(position);
			View row = convertView;
			// Reuses a recycled row view when the list offers one and inflates list_item only when
			// it does not.
			if(row == null) {
				row = mInflater.inflate(R.layout.list_item, null);
			}
			TextView drugName=(TextView)row.findViewById(R.id.contactname);
			drugName.setText(rowData.drugName);
			TextView dosage=(TextView)row.findViewById(R.id.contactype);
			dosage.setText(rowData.dosage);
			TextView time=(TextView)row.findViewById(R.id.phonenumber);
			time.setText(rowData.date);
			return row;
		}
	}
	public class Adapter extends ArrayAdapter<TestPrefs>{
		public Adapter(Context context, int resource,
				int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);
			View row = convertView;
			if(row == null) {
				row = mInflater.inflate(R.layout.sample, null);
			}
			ImageView backgroundleft = (ImageView) row.findViewById(R.id.selectimage);
			TextView name = (TextView) row.findViewById(R.id.testname);
			name.setText(rowData.name);
			// Tick and highlight the currently selected sort order
			if (position == selectedItemPosition){
				backgroundleft.setBackgroundResource(R.drawable.tick_mark);
				name.setTextColor(getResources().getColor(R.color.lightblue));
			}else{
				// Colour 0 is transparent, which clears a tick left on a recycled row.
				backgroundleft.setBackgroundColor(0);
				name.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
	}
	/**
	 * True while the sort panel is visible. Every click handler checks it first, so that a tap on
	 * an open panel just closes it.
	 */
	boolean checked_unchecked=false;
	@Override
	protected void onPause() {
		// Closes the connection opened in onResume; onResume opens a new one each time the screen
		// returns.
		super.onPause();
		db.close();
		helper.close();


	}


	@Override
	protected void onResume() {
		super.onResume();
		// The helper is created here and not in onCreate, so medicationList must not run before
		// the first onResume.
		helper=new DatabaseManager(MedicationActivity.this);
		db=helper.getWritableDatabase();
		// Starts each visit with the sort panel hidden.
		checked_unchecked=false;
		quickLayout.setVisibility(View.GONE);
		medicationList(selectedItemPosition);
	}

}
