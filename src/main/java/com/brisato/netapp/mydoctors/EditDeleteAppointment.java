/*
 * Shows one stored appointment, found by the "id" intent extra, and lets the user edit or delete
 * it. onCreate opens a writable database through DatabaseManager and reads every column of the
 * matching Appoinment row into a string array. It then fills the labels from fixed positions in
 * that array. Edit hands the row's first column to EditAppointmentActivity and closes this screen;
 * delete asks for confirmation, removes the row by the same extra, and closes. The share icon
 * opens a print/email quick action, the menu and home icons navigate away, and onDestroy closes
 * the helper.
 */
package com.brisato.netapp.mydoctors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.ArrayList;
import java.util.ListIterator;

/** if appointment details are already created
 * we can delete and edit those appointment */
/** Intent to get all appointment details based on the
 * appointment id and show into respective textview */
/** Delete the appointment details
 * using appointment id */
public class EditDeleteAppointment extends Activity {
	
	TextView doctor,purpose,datetime,copay,notes,reminder,time,header;
	/**
	 * Action ids given to the two quick-action items; the click listener compares the returned
	 * actionId against them to choose print or email.
	 */
	private static final int PRINTER=1;
	private static final int EMAIL=2;
	Button edit,delete;
	SQLiteDatabase db;
	DatabaseManager helper;
	ImageView menu,home,share;
    /**
     * This screen, set in onCreate.
     */
    public Context context;
    ContentValues values;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context=this;
		helper=new DatabaseManager(this);
		// This handle serves the read in onCreate; the delete path asks the same helper for a
		// writable handle again before deleting.
		db=helper.getWritableDatabase();
		values=new ContentValues();
		setContentView(R.layout.editdeleteappointment);
		doctor=(TextView)findViewById(R.id.presribed_by);
		purpose=(TextView)findViewById(R.id.purpose);
		datetime=(TextView)findViewById(R.id.date);
		copay=(TextView)findViewById(R.id.coPay);
		notes=(TextView)findViewById(R.id.additional_notes);
		reminder=(TextView)findViewById(R.id.reminderalert);
		edit=(Button)findViewById(R.id.edit);
		delete=(Button)findViewById(R.id.delete);
		header=(TextView)findViewById(R.id.name);
		menu=(ImageView)findViewById(R.id.menu);	
		home=(ImageView)findViewById(R.id.home);	
		share=(ImageView)findViewById(R.id.share);
		
		/** create the small quick action dialog*/
		ActionItem print = new ActionItem(PRINTER,getString(R.string.print));
        ActionItem email = new ActionItem(EMAIL,getString(R.string.email));
        QuickActionPrientEmail quickAction = new QuickActionPrientEmail(this, 3);
            
        /** adding action items to action dialog*/
        /** setting the Listener on dialog */
        quickAction.addActionItem(print);
        quickAction.addActionItem(email);
        // Both actions call a static HomeActivity helper with this activity as the context and the
        // appointment string as the subject.
        quickAction.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
        	@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {		
				if(actionId==PRINTER){
					HomeActivity.toprint(EditDeleteAppointment.this,getString(R.string.appointment));
				}
				else if(actionId==EMAIL){
					HomeActivity.Email(EditDeleteAppointment.this,getString(R.string.appointment));
				}
			}
		});  
        
        header.setText(getString(R.string.appointment));
        menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new OnClickListener() {	        	 
         	 public void onClick(View v){
         		 menu.setImageResource(R.drawable.slider_left_arrow);
         		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         		 // Converts 40 density-independent pixels into physical pixels for the slide
         		 // distance; at a display density of 2.0 this gives 80 pixels.
         		 int slideAmount = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
         		 SlideoutActivity.prepare(EditDeleteAppointment.this, R.id.mydata, slideAmount,menu,"0", "netapp");       
         		 startActivity(new Intent(EditDeleteAppointment.this, MenuActivity.class));
				 // Passing 0 for both animations suppresses the default window transition when
				 // MenuActivity opens.
				 overridePendingTransition(0, 0);	
		     }
	    });	
		
		home.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	Intent intentMain = new Intent(EditDeleteAppointment.this,HomeActivity.class);
			    // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
			    // this one included, are finished instead of a new home screen being stacked on
			    // top.
			    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intentMain);
		    }
	    });
			
		share.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				quickAction.show(v);
			}
		});
		
		final ArrayList<String> status=new ArrayList<String>();
			
		Cursor cursor; 
		// Selects all columns of the rows whose Id equals the "id" extra, in the table's column
		// order.
		cursor = db.query("Appoinment",null, "Id =?", new String[]{getIntent().getStringExtra("id")}, null, null, null);
		if (cursor.moveToFirst()) {
            do {
                // Each column of each matched row is appended as a string, so values from several
                // rows would follow one another in one flat list.
                for(int i=0;i<cursor.getColumnCount();i++)
                {
                	status.add(cursor.getString(i));
                }
            } while(cursor.moveToNext());
		}
        if(cursor!= null && !cursor.isClosed()){
            cursor.close();
        }
         
        // The array length is rows times columns; for example, one matched row of eight columns
        // gives eight slots, indexes 0 to 7.
        String s[]=new String[status.size()];
        int j=0; 

	    ListIterator<String> L_itr2=status.listIterator();
        if(L_itr2!=null)
        {
	        while(L_itr2.hasNext()) 
	        {
	            s[j]=L_itr2.next();
	        	j++;
	        }
        }
        // Reads fixed positions of the flattened row: 1 fills the doctor label, 2 the purpose, 3
        // the date, 5 the reminder and 6 the copay. Index 7 fills the notes, index 0 is kept for
        // the edit button, and index 4 is not displayed. If several rows matched, these positions
        // still hold the first row's values.
        doctor.setText(":   "+s[1]);
    	purpose.setText(":   "+s[2]);
    	datetime.setText(":   "+s[3]);
        reminder.setText(":   "+s[5]);
		copay.setText(":   "+s[6]);
		notes.setText("  "+s[7]);
		
		
		edit.setOnClickListener(new OnClickListener() {
	        	 public void onClick(View v){
		        	 Intent contactIntent = new Intent(EditDeleteAppointment.this,EditAppointmentActivity.class);
		        	 // The id sent on is the row's first column value, not the intent extra,
		        	 // though both refer to the row matched above.
		        	 contactIntent.putExtra("id",s[0]);
		        	 contactIntent.putExtra("header",getString(R.string.appointment));
					 startActivity(contactIntent);
	        		 // finish() removes this screen from the back stack, so leaving the edit
	        		 // screen does not return to the values read in onCreate.
	        		 finish();	
	       }
		});	
		
		/** Confirmation dialog for delete the Appointment if
		 * yes pressed delete() is called*/ 
		delete.setOnClickListener(new OnClickListener() {
	      	 public void onClick(View v){
			     
				   AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditDeleteAppointment.this);	        	 
		           alertDialog.setTitle("Brisato");
		           alertDialog.setMessage(getString(R.string.contactalert9));
		           alertDialog.setIcon(R.drawable.icon);
		           
		           alertDialog.setPositiveButton(getString(R.string.yes),
		        				new DialogInterface.OnClickListener() {
		            		  public void onClick(DialogInterface dialog,int which) {
		            			  
		            			  db=helper.getWritableDatabase();
		            			  // The delete matches on the intent extra, so every Appoinment
		            			  // row with that Id is removed; the helper is then closed before
		            			  // the screen finishes.
		            			  db.delete("Appoinment","Id"+"=?", new String[]{getIntent().getStringExtra("id")});
	        					  helper.close();
		            			  dialog.cancel();
		            			  finish();
			        			 }
							  });
		           
		           alertDialog.setNegativeButton(getString(R.string.no),
		        				new DialogInterface.OnClickListener() {
		            		   public void onClick(DialogInterface dialog,int which) {
			        						// Choosing no only dismisses the dialog; the
			        						// appointment and this screen stay as they were.
			        						dialog.cancel();
			        			  }
							 });
		           
		         
		           alertDialog.show();
		     }
	  }); 
		
	}

	@Override
	protected void onDestroy() {
		// Every way out closes the connection, not only the delete path.
		helper.close();
		super.onDestroy();
	}
}
