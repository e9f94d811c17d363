/*
 * Lists the saved doctor contacts from the Doctor table and opens the contact screens for adding
 * or editing one. doctorListDetatils rebuilds doctorList from the table and binds it to the
 * ListView through CustomAdapter, which draws a name and a formatted phone number for each row.
 * The list is loaded in onCreate and again in every onResume, so coming back from the add or edit
 * screen shows current rows. The add button and row taps start the contact screens with a "value"
 * extra of "adddoctor" or "editdoctor", plus the "header" text this screen received. onPause
 * closes the database and onResume opens it again.
 */
package com.brisato.netapp.mydoctors;

import android.app.Activity;
import android.content.ContentValues;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.contacts.AddNewContactActivity;
import com.brisato.netapp.contacts.EditContactActivity;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorActivity extends Activity
{
	/** Action ids of the quick action for Email and print option*/
	private static final int PRINTER=1;
	private static final int EMAIL=2;
	
	ImageView menu,home,share;
	SQLiteDatabase db;
	DatabaseManager helper;
	TextView header;
	Intent headerIntent;
	ContentValues values;
	Cursor pharmacy,doctor,contacts,lab,insurance;
	LayoutInflater mInflater;
	ListView list;
	Button addDoctor;
	
	/** Creating the list for storing the doctor details 
	 * which can get from table*/
	ArrayList<Doctor> doctorList=new ArrayList<Doctor>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewdoctors);
		addDoctor=(Button)findViewById(R.id.addDoctor);
		list=(ListView)findViewById(R.id.doctorList);
		header=(TextView)findViewById(R.id.name);
		menu=(ImageView)findViewById(R.id.menu);	
		home=(ImageView)findViewById(R.id.home);	
		share=(ImageView)findViewById(R.id.share);
	
		// Kept in a field because CustomAdapter.getView uses it to build each row view.
		mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/** create the small quick action dialog*/
		ActionItem print = new ActionItem(PRINTER,getString(R.string.print));
        ActionItem email = new ActionItem(EMAIL,getString(R.string.email));
        
        // Declared final so that the share icon's anonymous listener can reference it.
        final QuickActionPrientEmail quickAction = new QuickActionPrientEmail(this, 3);
        
        
        /** adding action items to action dialog*/
        /** setting the Listener on dialog */
        quickAction.addActionItem(print);
        quickAction.addActionItem(email);
        quickAction.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
        	@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {		
				if(actionId==PRINTER){
					HomeActivity.toprint(MyDoctorActivity.this,getString(R.string.mydoctors));
				}
				else if(actionId==EMAIL){
					HomeActivity.Email(MyDoctorActivity.this,getString(R.string.mydoctors));
				}
			}
		});  
        
		headerIntent=getIntent();
		// The header text comes from the caller's intent and is forwarded unchanged to both
		// contact screens opened from here.
		header.setText(headerIntent.getStringExtra("header"));
		
		 menu.setImageResource(R.drawable.icon_right_selector);
		 menu.setOnClickListener(new OnClickListener() {	        	 
         	 public void onClick(View v){
         		 menu.setImageResource(R.drawable.slider_left_arrow);
         		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         		 int slideAmount = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
         		 SlideoutActivity.prepare(MyDoctorActivity.this, R.id.mydata, slideAmount,menu, "0", "netapp");       
         		 startActivity(new Intent(MyDoctorActivity.this, MenuActivity.class));
				 overridePendingTransition(0, 0);	
		     }
	    });	
		 
		
		home.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	Intent intentMain = new Intent(MyDoctorActivity.this,HomeActivity.class);
			    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intentMain);
		    }
	    });
					
		share.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				quickAction.show(v);
			}
		});
		
		
		/**addDoctor button intent passes the doctor as 
		 *contact type to create the doctor categories contact 
		 *and "adddoctor" as value*/
		addDoctor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent contactIntent = new Intent(getApplicationContext(),AddNewContactActivity.class);
				contactIntent.putExtra("contactType", getString(R.string.adddoctor1));
		        // A contactId of -1 is sent with the "adddoctor" value, so no existing doctor row
		        // is selected for the new contact.
		        contactIntent.putExtra("contactId",-1);
		        contactIntent.putExtra("value","adddoctor");
		        contactIntent.putExtra("header",headerIntent.getStringExtra("header"));
		        startActivity(contactIntent);
				
			}
			});
			
		doctorListDetatils();
		
	     /**list Item click intent passes the doctor type and id
	      * to the edit contact screen */	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		          	
	        	 // The Doctor is read back through the adapter, which was built on doctorList, so
	        	 // the position maps directly to a loaded row.
	        	 CustomAdapter adapter=(CustomAdapter) adapterview.getAdapter();
		         Doctor form = (Doctor) adapter.getItem(position);
		         Intent intent=new Intent(view.getContext(),EditContactActivity.class);
		         intent.putExtra("contactType", form.doctorType);
		         // The id is stored as a string and parsed here; for example, "12" becomes 12,
		         // while a non-numeric id would throw NumberFormatException.
		         intent.putExtra("contactId",Integer.valueOf(form.id));
		         intent.putExtra("value", "editdoctor");
		         intent.putExtra("from", "doctor");
		         intent.putExtra("header",headerIntent.getStringExtra("header"));
		         startActivity(intent);	 
	    } });
	}
	
	/** This method is used to get the doctor contacts details and 
	 * store in the respective local arrayList as a model called Doctor
	 */
	private void doctorListDetatils() {
		// Clearing first lets the repeated loads from onCreate and onResume replace the list
		// contents instead of appending duplicates.
		doctorList.clear();
		// A new helper and handle are made on each load; helper.close() below runs only after the
		// loop has read every row.
		helper=new DatabaseManager(this);
		db=helper.getWritableDatabase();
		
		/** Cursor for accessing the Doctor contacts 
		 * stored in SQLite Database*/
		Cursor cursor; 
		// Reads all rows and columns in table order; an empty table leaves doctorList empty, and
		// the ListView shows nothing.
		cursor = db.query("Doctor",null, null, null, null, null, null);
	
		if (cursor.moveToFirst()) {
            do {
            	Doctor doctor = new Doctor();
	            	// Columns are read by position: 0 is the id, 1 the name and 3 the phone, while
	            	// column 2 is not read. doctorType is always set to the adddoctor1 string, so
	            	// every row opens the edit screen with the same contact type.
	            	doctor.id = cursor.getString(0);
	            	doctor.doctorName = cursor.getString(1);
	            	doctor.doctorType =  getString(R.string.adddoctor1);
	            	doctor.phoneNumber = cursor.getString(3);
	            	doctorList.add(doctor);
	            }
	            while (cursor.moveToNext());
            }
		helper.close();
        
	    /**Closing the cursor for accessing contact details*/	
        if (cursor != null){
            cursor.close();
        }
        /** Creating the CustomAdapter and the set to the list*/
        CustomAdapter adapter = new CustomAdapter(this, R.layout.doctor_list_items,R.id.name,doctorList);
		list.setAdapter(adapter);
		
	}
	
	/**Closing the connection when the application will be on pause*/
	@Override
	protected void onPause(){
		 super.onPause();
		 // Both the handle and the helper are closed on pause; onResume opens them again.
		 db.close();
		 helper.close();
	} 
	
	/**Opening the connection on resume stage*/
	@Override
	protected void onResume(){
		 super.onResume();
		 // After onCreate, onResume runs this load a second time, and returning from the add or
		 // edit screen runs it again to pick up changed rows.
		 doctorListDetatils();
		 
		 // The load above closes its own helper, so a second helper is opened here to keep a
		 // usable handle until onPause closes it.
		 helper=new DatabaseManager(this);
		 db=helper.getWritableDatabase();
	}
		
	/** Simple Custom Adapter Class */
	public class CustomAdapter extends ArrayAdapter<Doctor> {
		public CustomAdapter(Context context, int resource, int textViewResourceId, List<Doctor> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Doctor rowData = getItem(position);
				
			// A recycled row view is reused when the ListView supplies one, and a new row is
			// inflated only when none is given.
			if (null == convertView) 
			{
				convertView = mInflater.inflate(R.layout.doctor_list_items,null);
			}
			
			TextView doctorName = (TextView)convertView.findViewById(R.id.doctorName);
			doctorName.setText(rowData.doctorName);
				
			TextView phoneNumber=(TextView)convertView.findViewById(R.id.phoneNumber);
			// The stored phone string is passed through EditContactActivity.getPhoneNumber before
			// display rather than shown raw.
			phoneNumber.setText(EditContactActivity.getPhoneNumber(rowData.phoneNumber));
				
			return convertView;
		}
	}
}
