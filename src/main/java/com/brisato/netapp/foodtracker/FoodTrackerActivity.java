/*
 * Lists the FoodTracker table's rows and lets the user sort them by meal type or by date and time
 * through a popup picker. onResume opens a DatabaseManager and calls foodList with the remembered
 * sort; foodList queries the table, refills foodDetails and installs a fresh CustomAdapter, and
 * onPause closes the database. selectedItemPosition is shared by foodList and the picker's
 * Adapter, which ticks the active choice, while checked_unchecked records whether the picker is
 * open. Tapping an entry opens EditFood for its Id, the add button opens AddFoodActivity, and the
 * share icon offers print or email.
 */
package com.brisato.netapp.foodtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class FoodTrackerActivity extends Activity{

	SQLiteDatabase db;
	DatabaseManager helper;
	Cursor cDateTime,cMealCategory,cFoodList;
	
	/**
	 * Backing list for CustomAdapter. It is cleared and refilled on each foodList call, so it
	 * holds only the latest query's rows.
	 */
	ArrayList<Food> foodDetails = new ArrayList<Food>();
	ArrayList<TestPrefs> conList=new ArrayList<TestPrefs>();
	/**
	 * Labels for the sort picker. Index 0 is meal type and index 1 is date and time, matching the
	 * pos values foodList handles.
	 */
	final int[] quickType=new int[]{R.string.meal,R.string.dateandtime};
	
	ImageView dropDown,menu,share,home;
	FrameLayout listViewLayout;
	TextView foodType,arrange,header;
	Button addFood;
	
	/**
	 * Index of the current sort, 0 or 1. It is kept across resumes and read by Adapter to place
	 * the tick mark.
	 */
	int selectedItemPosition=0;
	LinearLayout quickLayout;
	ListView foodList,quickList;
	/**
	 * True while the sort picker is visible. Each tap handler checks it first: while the picker is
	 * open, a tap only closes it instead of doing its usual action.
	 */
	boolean checked_unchecked=false;
	Adapter listData;
	LayoutInflater mInflater;
	
	private static final int PRINTER=1;
    private static final int EMAIL=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.viewfooddetails);
		
		addFood=(Button) findViewById(R.id.addFood);
		foodList=(ListView)findViewById(R.id.foodList);
		
		dropDown=(ImageView)findViewById(R.id.dropDown);
		
		arrange= (TextView)findViewById(R.id.arrange);
		foodType= (TextView)findViewById(R.id.type);  
		
		header=(TextView)findViewById(R.id.name);
		menu=(ImageView)findViewById(R.id.menu);
		home=(ImageView)findViewById(R.id.home);
		share=(ImageView)findViewById(R.id.share);
		
		//adapter for ListView(Quick Action)
		mInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		quickLayout=(LinearLayout) findViewById(R.id.quicklayout);
		quickList=(ListView) findViewById(R.id.quickactionbar);
 
		// The picker starts hidden, in step with checked_unchecked starting as false.
		quickLayout.setVisibility(View.GONE);
		for(int i=0;i<quickType.length;i++){
			TestPrefs data=new TestPrefs();
			data.name=getString(quickType[i]);
			conList.add(data);
		}
		
		listData=new Adapter(this, R.layout.testsample,R.id.testname, conList);
		quickList.setAdapter(listData);
		// Choosing a picker row sorts by that row's position. foodList also hides the picker.
		quickList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				
				foodList(pos);
			}
		});
		
		ActionItem printer=new ActionItem(PRINTER, getString(R.string.print));
		ActionItem email=new ActionItem(EMAIL, getString(R.string.email));
		
		final QuickActionPrientEmail quickActionPrientEmail=new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(printer);
		quickActionPrientEmail.addActionItem(email);

		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {			
				@Override
				public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
					
					if(actionId==PRINTER)
					{
						HomeActivity.toprint(FoodTrackerActivity.this, getString(R.string.food_tracker));
					}
					else if(actionId==EMAIL)
					{
						HomeActivity.Email(FoodTrackerActivity.this, getString(R.string.food_tracker));
					}
				}
			});
		
		Intent headerIntent=getIntent();
		header.setText(headerIntent.getStringExtra("header"));
		
		menu.setImageResource(R.drawable.icon_right_selector);
		
		menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				menu.setImageResource(R.drawable.slider_left_arrow);
				
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			
				// Converts 40 dp to pixels for this screen's density, for example 80 px at density
				// 2.0, before passing the width to the slide-out menu.
				int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, getResources().getDisplayMetrics());
				SlideoutActivity.prepare(FoodTrackerActivity.this, R.id.mydata,width, menu, "0", "netapp");
				startActivity(new Intent(FoodTrackerActivity.this, MenuActivity.class));
				overridePendingTransition(0,0);
			}
		});
		 
		 home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent2 = new Intent(FoodTrackerActivity.this,HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity and finishes the screens above it.
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				quickActionPrientEmail.show(v);
			}
		});

		addFood.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				// While the picker is open, the first tap only closes it. Otherwise the tap opens
				// AddFoodActivity in add mode with an empty string as foodId.
				if (checked_unchecked==false){
					
					Intent intent=new Intent(v.getContext(), AddFoodActivity.class);
						intent.putExtra("foodId","");
						intent.putExtra("value","add");
						startActivity(intent);
				}
				else {
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		// The type label, the sort label and the dropdown arrow each toggle the picker the same
		// way.
		foodType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(checked_unchecked==false){
					checked_unchecked=true;
					quickLayout.setVisibility(View.VISIBLE);
				}
				else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		arrange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(checked_unchecked==false){
					checked_unchecked=true;
					quickLayout.setVisibility(View.VISIBLE);
				}
				else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});
		
		dropDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(checked_unchecked==false){
					checked_unchecked=true;
					quickLayout.setVisibility(View.VISIBLE);
				}
				else{
					checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}	
			}
		});
		
		foodList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int position,	long id) {
				
				// The cast matches the CustomAdapter that foodList installs. The tapped Food
				// supplies the Id passed to EditFood.
				CustomAdapter adapter = (CustomAdapter)adapterview.getAdapter();	

			    Food form = adapter.getItem(position);
			    
				if(checked_unchecked==false)
				{
					Intent intent=new Intent(view.getContext(), EditFood.class);
					intent.putExtra("foodId",form.foodId);
					intent.putExtra("value","edit");
					 startActivity(intent);
				}	
				else
				{
			    	checked_unchecked=false;
					quickLayout.setVisibility(View.GONE);
				}
			}
		});	
	}//Oncreate
	
	//pos=0 (by meal type),pos=1(by date and time)
	private void foodList(int pos) {
		
		// Stores the choice and redraws the picker first, so the tick moves to the new row before
		// the query runs.
		selectedItemPosition=pos;
		listData.notifyDataSetChanged();
		checked_unchecked=false;
		quickLayout.setVisibility(View.GONE);
		
		// Both branches read the same columns and differ only in ORDER BY and label. Any other pos
		// leaves the list as it was.
		if(pos==0)
		{
			foodType.setText(getString(R.string.meal));
			
			// Uses the helper created in onResume, so foodList depends on onResume having run. Its
			// callers are onResume and the picker's click.
			db=helper.getWritableDatabase();
			foodDetails.clear();
		
			// Ascending by MealType text, so entries of the same meal type sit together.
			cFoodList=db.rawQuery("SELECT * FROM FoodTracker order by MealType asc", null);
			
			if(cFoodList.moveToFirst())
			{
				do 
				{
					Food food=new Food();
					// Column 0 is read as text and parsed, so "12" becomes 12. Column 3 is read as
					// a long, and columns 7 and 8 are kept as display strings.
					food.foodId=Integer.valueOf(cFoodList.getString(0));
					food.foodName=cFoodList.getString(1);
					food.mealCategory=cFoodList.getString(2);
					food.dateTime=cFoodList.getLong(3);
					food.mealType=cFoodList.getString(4);
					food.date=cFoodList.getString(7);
					food.time=cFoodList.getString(8);
					
					foodDetails.add(food);
				} while (cFoodList.moveToNext());
			} 
			
			// The helper and cursor are closed once the list is filled. The Food objects keep
			// their own copies of the values.
			helper.close();
			if (cFoodList!= null)
			{
				cFoodList.close();
			}
			// A new adapter over foodDetails is set after each query rather than notifying the old
			// one.
			CustomAdapter adapter=new CustomAdapter(this,R.layout.list_item,R.id.name,foodDetails);
			foodList.setAdapter(adapter);
		}		
		else if(pos==1)
		{
			foodType.setText(getString(R.string.dateandtime));
			
			db=helper.getWritableDatabase();
			foodDetails.clear();
		
			// Newest first: a row with DateTime 500 lists above one with 400.
			cFoodList=db.rawQuery("SELECT * FROM FoodTracker order by DateTime DESC", null);
			
			if(cFoodList.moveToFirst())
			{
				do 
				{
					Food food=new Food();
					food.foodId=Integer.valueOf(cFoodList.getString(0));
					food.foodName=cFoodList.getString(1);
					food.mealCategory=cFoodList.getString(2);
					food.dateTime=cFoodList.getLong(3);
					food.mealType=cFoodList.getString(4);
					food.date=cFoodList.getString(7);
					food.time=cFoodList.getString(8);
					
					foodDetails.add(food);
				} while (cFoodList.moveToNext());
			} 
			
			helper.close();
			if (cFoodList!= null)
			{
				cFoodList.close();
			}
			CustomAdapter adapter=new CustomAdapter(this,R.layout.list_item,R.id.name,foodDetails);
			foodList.setAdapter(adapter);
		}	
	}
/**
 * Row renderer for the food list. It reuses convertView when one is given and otherwise inflates
 * list_item.
 */
public class CustomAdapter extends ArrayAdapter<Food>
	{
		public CustomAdapter(Context context,int resource,int textViewResourceId,List<Food> objects)
		{
			super(context, resource, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView,ViewGroup parent) 
		{
			 Food rowData=getItem(position);
			 
			 View row=convertView;
			 if(row==null)
			 {
				 row=mInflater.inflate(R.layout.list_item, null); 
			 }
			 TextView foodName=(TextView)row.findViewById(R.id.contactname);
			 foodName.setText(rowData.foodName);
			 
			 TextView mealCategory=(TextView)row.findViewById(R.id.contactype);
			 mealCategory.setText(rowData.mealCategory);
			 
			 TextView dateTime=(TextView)row.findViewById(R.id.phonenumber);
			
			 // Date and time are joined by one space, so date "Mon" and time "9:00" show as "Mon
			 // 9:00".
			 dateTime.setText(rowData.date+" "+rowData.time);
			
			return row;
		}
		
	}
   	/**
   	 * Renderer for the two-row sort picker. It highlights the row at selectedItemPosition.
   	 */
   	public class Adapter extends ArrayAdapter<TestPrefs>{
		
		public Adapter(Context context,int resource,int textViewResourceId,List<TestPrefs> objects){
			super(context, resource, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			TestPrefs rowData = getItem(position);

			View row = convertView;
			if(row == null){
				row = mInflater.inflate(R.layout.sample, null);
			}
			
			ImageView image = (ImageView)row.findViewById(R.id.selectimage);
			
			TextView testType = (TextView)row.findViewById(R.id.testname);
			testType.setText(rowData.name);
			
			// Recycled rows can still carry an earlier tick, so the else branch clears it with a
			// transparent (0) background and black text.
			if(position==selectedItemPosition){
				image.setBackgroundResource(R.drawable.tick_mark);
				testType.setTextColor(getResources().getColor(R.color.lightblue));
			}
			else{
				image.setBackgroundColor(0);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
	}
	/**
	 * Closes what onResume opened. The next onResume builds a new helper before reloading the
	 * list.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		
		db.close();
		helper.close();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
		helper=new DatabaseManager(FoodTrackerActivity.this);	
		db=helper.getWritableDatabase();
		
		// Re-runs the last chosen sort, so entries added, edited or deleted on other screens show
		// up on return. On first launch this is the meal sort, 0.
		foodList(selectedItemPosition);
		checked_unchecked=false;
		quickLayout.setVisibility(View.GONE);	
	}
}
