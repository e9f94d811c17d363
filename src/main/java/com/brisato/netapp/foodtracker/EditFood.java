/*
 * Shows one FoodTracker row, chosen by the "foodId" extra, and lets the user edit, delete, print
 * or email it. onCreate wires the views and click handlers once. onResume builds a DatabaseManager
 * and re-reads the row each time the screen comes back, so values changed in AddFoodActivity
 * appear after editing. The delete dialog reuses the helper that onResume created, so deletion
 * relies on onResume having run first, which Android does before any click can arrive.
 */
package com.brisato.netapp.foodtracker;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

public class EditFood extends Activity{

	SQLiteDatabase db;
	Cursor contactDetails;
	ContentValues values;
	/**
	 * Created anew on every onResume. The delete handler reads this field rather than building its
	 * own helper.
	 */
	DatabaseManager helper;
	
	Button delete,edit;
	ImageView menu,share,home;
	TextView time,header,note,date,food,mealCategory;
	
	String value;
	/**
	 * Row key from the "foodId" int extra. It defaults to 0 when the extra is absent, so the query
	 * then looks for Id 0.
	 */
	int foodId;
	
	/**
	 * Action ids for the share popup. onItemClick compares actionId against these to choose print
	 * or email.
	 */
	private static final int PRINTER=1;
    private static final int EMAIL=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.editfood);
		 
		 food=(TextView)findViewById(R.id.food);
		 mealCategory=(TextView)findViewById(R.id.meal_category_);
		 date=(TextView)findViewById(R.id.selectdateandtime);
		 note=(TextView)findViewById(R.id.note_symptom);
		 time=(TextView)findViewById(R.id.select);
		 
		 header=(TextView)findViewById(R.id.name);
		 menu=(ImageView)findViewById(R.id.menu);
		 home=(ImageView)findViewById(R.id.home);
		 share=(ImageView)findViewById(R.id.share);
		 
		 edit=(Button) findViewById(R.id.edit);
		 delete=(Button) findViewById(R.id.delete);
		 
		 values= new ContentValues();
		 
		 Intent intent=getIntent();
		 value=intent.getStringExtra("value");
		 foodId=intent.getIntExtra("foodId",0);
		
		 ActionItem printer=new ActionItem(PRINTER, getString(R.string.print));
		 ActionItem email=new ActionItem(EMAIL, getString(R.string.email));
		 
		 // Final so the share click handler below can show it. Both action items are added before
		 // the popup can be shown.
		 final QuickActionPrientEmail quickActionPrientEmail=new QuickActionPrientEmail(this,3);
		 quickActionPrientEmail.addActionItem(printer);
		 quickActionPrientEmail.addActionItem(email);

		 quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {			
				@Override
				public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
					
					if(actionId==PRINTER)
					{
						HomeActivity.toprint(EditFood.this, getString(R.string.food_tracker));
					}
					else if(actionId==EMAIL)
					{
						HomeActivity.Email(EditFood.this, getString(R.string.food_tracker));
					}
				}
			});
		 
		 header.setText(getString(R.string.food_tracker));
		 
		 menu.setImageResource(R.drawable.icon_right_selector);
		 
		 menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				menu.setImageResource(R.drawable.slider_left_arrow);
				
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			
				// Converts 40 dp to pixels for the current screen density before the width goes to
				// the slide-out menu. At density 2.0 this gives 80 px.
				int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, getResources().getDisplayMetrics());
				SlideoutActivity.prepare(EditFood.this, R.id.mydata,width, menu, "0", "netapp");
				startActivity(new Intent(EditFood.this, MenuActivity.class));
				overridePendingTransition(0,0);
			}
		});
		 
		 home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent2 = new Intent(EditFood.this,HomeActivity.class);
				// CLEAR_TOP reuses an existing HomeActivity in the task and finishes the screens
				// stacked above it, instead of pushing another home screen.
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
		
		
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the shared add/edit form in edit mode for the same row. On return,
				// onResume reloads the changed values.
				Intent intent=new Intent(v.getContext(), AddFoodActivity.class);
				intent.putExtra("foodId",foodId);
				intent.putExtra("value","edit");
				startActivity(intent);
			}
		});
		
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
				
				// Not cancelable, so the user must choose Yes or No, and back does not dismiss the
				// dialog.
				alertDialogBuilder.setMessage(getString(R.string.foodalert4)).setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int id) {
			        		
			        		// The Id condition is built by concatenating the int, so every row
			        		// whose Id equals foodId is removed.
			        		db=helper.getWritableDatabase();
			   			 	db.delete("FoodTracker","Id"+"="+foodId,null);
			   			 	helper.close();
			        		 dialog.cancel();
			        		 // FoodTrackerActivity opens this screen and rebuilds its list in
			        		 // onResume, so the deleted entry is gone when this screen closes.
			        		 finish();
			        	}
			        	}).setNegativeButton("No",new DialogInterface.OnClickListener() {
			        		public void onClick(DialogInterface dialog,int id) {
			        			dialog.cancel();
			        		}
			        	});
			        
			        AlertDialog alertDialog = alertDialogBuilder.create();
			        // Drops the dialog's title bar. This has to happen before show(), because
			        // window features cannot be requested once content is added.
			        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        alertDialog.show();
			}
		});
		
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
		helper=new DatabaseManager(EditFood.this);
		db=helper.getWritableDatabase();
	
		// Selects by Id and reads columns by position: 1 is the food name, 2 the meal category, 5
		// the note, 7 the date and 8 the time.
		Cursor foodDetails=db.query("FoodTracker", null, "Id="+foodId, null, null, null, null);
		if(foodDetails.moveToFirst())
		{
			// If several rows shared the Id, each pass overwrites the fields, so the last row's
			// values stay on screen.
			do {
				
				food.setText(":   "+foodDetails.getString(1));
				mealCategory.setText(":   "+foodDetails.getString(2));   
				date.setText(":   "+foodDetails.getString(7));    
				time.setText(":   "+foodDetails.getString(8));    
				note.setText("  "+foodDetails.getString(5));		
				
			} while (foodDetails.moveToNext());
		} 
		// The cursor and database are both closed before leaving, so nothing stays open between
		// resumes. The delete handler opens its own writable database from the same helper.
		helper.close();
		
		if (foodDetails!= null)
		{
			foodDetails.close();
		}
		db.close();
	}
		
}
