/*
 * Opens the app's home screen, a twelve-tile grid where each tap opens a feature screen, and on
 * first launch runs a one-time upgrade of the local SQLite database. The upgrade adds columns to
 * the contact-style tables (Doctor, Lab, Pharmacy, Contacts, Insaurance) and to the record tables
 * (Symptom, Medication, Test, Followup). It creates and seeds TestPref, creates FoodTracker and
 * Medication_Dosage, and then rewrites existing rows so the new columns hold values and stored
 * date and time text follows fixed patterns with a numeric DateValue. The tile icons, the tile
 * labels and the click switch all share one index order, from 0 for symptoms to 11 for terms.
 * Static helpers capture the current activity's view and pass the file that Util builds from it to
 * a send intent.
 */
package com.brisato.netapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.calendar.CalendarActivity;
import com.brisato.netapp.contacts.Contacts;
import com.brisato.netapp.contacts.ContactsActivity;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.followupnotes.FollowUpNotesActivity;
import com.brisato.netapp.foodtracker.FoodTrackerActivity;
import com.brisato.netapp.insurance.AddInsuranceActivity;
import com.brisato.netapp.insurance.InsuranceActivity;
import com.brisato.netapp.medications.MedicationActivity;
import com.brisato.netapp.mydoctors.MyDoctorActivity;
import com.brisato.netapp.myprofile.AddProfileActivity;
import com.brisato.netapp.myprofile.MyProfileActivity;
import com.brisato.netapp.resources.MoreAbout;
import com.brisato.netapp.symptoms.Symptom;
import com.brisato.netapp.symptoms.SymptomsActivity;
import com.brisato.netapp.termsofuse.TermsandPrivacyNotice;
import com.brisato.netapp.testandresults.TestResultsActivity;
import com.brisato.netapp.util.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ListIterator;

/**
 * The activity's fields hold state that onCreate's upgrade steps and the grid click listener both
 * use: the shared database helper, the reused ContentValues and the preference file.
 */
public class HomeActivity extends Activity{
	/**
	 * The home tile grid, filled by ImageAdapter and wired to the click listener at the end of
	 * onCreate.
	 */
	GridView gridview ;
	/**
	 * Set in onCreate before any use; the click listener also writes the "symptom",
	 * "testandresult" and "profile" keys here before it opens some screens.
	 */
	SharedPreferences myPrefs;
	/**
	 * Created once in onCreate. The upgrade closes it after many steps and reopens it through
	 * getWritableDatabase, so db must be reassigned after each close before it is used again.
	 */
	DatabaseManager helper;
	/**
	 * Used by ImageAdapter.getView to inflate each tile; it must be set before setAdapter is
	 * called.
	 */
	LayoutInflater li;//custome adapter
	/**
	 * The current writable handle. It is reassigned after each helper.getWritableDatabase call
	 * because the helper is closed between and inside the upgrade loops.
	 */
	SQLiteDatabase db;
	/**
	 * One cursor per table the upgrade rewrites; each is closed after its loop ends.
	 */
	Cursor doctor,lab,pharmacy,contacts,symptoms,insurance,followup,test,appoinment,medication1;
	/**
	 * path holds a Medication image path with the external storage prefix removed; sevritydata
	 * holds the severity label worked out from a Symptom row's numeric progress value.
	 */
	String path,sevritydata;
	/**
	 * Reused across the rows of one table and replaced by a new instance for each table. It is not
	 * cleared between rows, so each row's puts overwrite the keys of the row before; any key a row
	 * does not set would carry over.
	 */
	ContentValues values ;
	/**
	 * Localized symptom label ids, index-parallel to symptom_type, 18 entries from index 0
	 * (select_symptom) to 17 (others).
	 */
	final int[] symptomm = new int[]{R.string.select_symptom,R.string.abdominal_pain,R.string.cramping,R.string.diarrhea,R.string.flushing,R.string.hypoglycemia,R.string.memory_loss,R.string.muscle_fatigue,R.string.nighttime_diarrhea,R.string.skin_rash,
			R.string.Stomach_ulcers,R.string.Trouble_breathing,R.string.vision_problems,R.string.watery_diarrhea,
			R.string.weakness,R.string.weight_gain,R.string.wheezing,R.string.others};
	/**
	 * Letter codes stored in Symptom.SymptomType. The matching loop runs only up to
	 * symptomm.length (18), so only the letters A through R can be stored.
	 */
	final String[] symptom_type = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V"};

	/**
	 * Sets up the view and preferences, runs the one-time database upgrade if the "data" flag is
	 * still "0", then attaches the adapter and the click listener. Every later launch skips
	 * straight to the grid setup.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		gridview =(GridView) findViewById(R.id.grid_view);

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);// the "data" key marks whether the one-time database upgrade below has run
		DisplayMetrics metrics = new DisplayMetrics();//get the pixels of the device
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float yInches = metrics.heightPixels/metrics.ydpi;//screen height in inches
		float xInches = metrics.widthPixels/metrics.xdpi;//screen width in inches
		li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// inflate the layout
		
		
		// The ALTER statements below extend tables that must already exist in the database this
		// helper opens.
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();

		// Runs the schema and data upgrade once per install. The "data" flag is set to "1" however
		// the block ends, so an exception part way stops only that launch: the block never runs
		// again, which would add its columns a second time.
		if(myPrefs.getString("data", "0").equals("0")){
			// try with finally but no catch: an exception from any step still leaves onCreate, but
			// only after the finally block has written the flag.
			try{
				// Each ALTER adds one nullable column. Existing rows read NULL there until the
				// row-rewrite loops below fill the new columns, mostly with empty strings.
				db.execSQL("ALTER TABLE Insaurance ADD AddressLine3 varchar default  NULL");
				db.execSQL("ALTER TABLE Insaurance ADD AddressLine4 varchar default  NULL");
				db.execSQL("ALTER TABLE Insaurance ADD Country varchar default  NULL");
				db.execSQL("ALTER TABLE Insaurance ADD Path varchar default  NULL");
				db.execSQL("ALTER TABLE Insaurance ADD ContactType varchar default  NULL");
				//doctor screen
				db.execSQL("ALTER TABLE Doctor ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Doctor ADD AddressLine3 varchar default  NULL");
				db.execSQL("ALTER TABLE Doctor ADD AddressLine4 varchar default  NULL");
				db.execSQL("ALTER TABLE Doctor ADD Country varchar default  NULL");
				db.execSQL("ALTER TABLE Doctor ADD Website varchar default  NULL");
				db.execSQL("ALTER TABLE Doctor ADD image varchar default  NULL");
				
				//LAB
				db.execSQL("ALTER TABLE Lab ADD Cell varchar default  NULL");
				db.execSQL("ALTER TABLE Lab ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Lab ADD AddressLine3 varchar default  NULL");
				db.execSQL("ALTER TABLE Lab ADD AddressLine4 varchar default  NULL");
				db.execSQL("ALTER TABLE Lab ADD Country varchar default  NULL");
				db.execSQL("ALTER TABLE Lab ADD Speciality varchar default  NULL");
				db.execSQL("ALTER TABLE Lab ADD image varchar default  NULL");

				
				//Pharmacy
				db.execSQL("ALTER TABLE Pharmacy ADD Speciality varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD Cell varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD Notes varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD AddressLine3 varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD AddressLine4 varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD Country varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD Website varchar default  NULL");
				db.execSQL("ALTER TABLE Pharmacy ADD image varchar default  NULL");
				
				//Contacts
				db.execSQL("ALTER TABLE Contacts ADD Speciality varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD Email varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD Fax varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD AddressLine1 varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD AddressLine2 varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD City varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD State varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD Zip varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD Notes varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD AddressLine3 varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD AddressLine4 varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD Country varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD Website varchar default  NULL");
				db.execSQL("ALTER TABLE Contacts ADD image varchar default  NULL");
				
				
				//EntryTestPreference
				db.execSQL("CREATE TABLE IF NOT EXISTS 'TestPref'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Name' varchar(100) default  NULL,'Unit' varchar(100) default  NULL,'TestFlag' boolean,'TestType' varchar(100) default  NULL,'graph_nongraph' INTEGER,'graph_Vlaue' INTEGER)");
				// Ids 1 to 5 are imaging entries with unit 'N/A' and both graph columns 0.
				db.execSQL("INSERT INTO TestPref VALUES (1,'Computed tomography (CT)', 'N/A', 'false', 'default','0','0')");
				
				db.execSQL("INSERT INTO TestPref VALUES (2,'Magnetic resonance imaging (MRI)', 'N/A', 'false', 'default','0','0')");
				db.execSQL("INSERT INTO TestPref VALUES (3,'Positron emission tomography (PET)', 'N/A', 'false', 'default','0','0')");
				db.execSQL("INSERT INTO TestPref VALUES (4,'Gastrointestinal (GI) probe', 'N/A', 'false', 'default','0','0')");
				// The name holds HTML markup, stored as-is; any screen that shows it as plain text
				// would show the tags.
				db.execSQL("INSERT INTO TestPref VALUES (5,'Somatostatin-receptor scintigraphy (Octreoscan<small><small><sup>TM</sup></small></small>)', 'N/A', 'false', 'default','0','0')");
				
				// Ids 6 to 16 are measured entries with unit 'Units' and both graph columns 1.
				db.execSQL("INSERT INTO TestPref VALUES (6,'5-Hydroxyindoleacetic acid serum (5-HIAA)', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (7,'5-Hydroxyindoleacetic acid urine (5-HIAA)', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (8,'Chromogranin A (CgA)', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (9,'Fasting serum glucose', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (10,'Fasting serum gastrin', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (11,'Serum glucagon', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (12,'Serum vasoactive intestinal peptide (VIP)', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (13,'Fasting serum somatostatin', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (14,'Cholesterol', 'Units', 'false', 'default','1','1')");
				
				db.execSQL("INSERT INTO TestPref VALUES (15,'Blood pressure', 'Units', 'false', 'default','1','1')");
				db.execSQL("INSERT INTO TestPref VALUES (16,'Heart rate', 'Units', 'false', 'default','1','1')");
				
				
				//Food Tracker
				db.execSQL("CREATE TABLE IF NOT EXISTS 'FoodTracker'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'FoodName' varchar(100) default  NULL,'MealCategory' varchar(100) default  NULL,'DateTime' long,'MealType' varchar(100) default  NULL, 'Notes' varchar default  NULL,'ContactType' varchar default  NULL,'Date' datetime default  NULL,'Time' varchar default  NULL)");
				
				//Medication_Dosage
				db.execSQL("CREATE TABLE IF NOT EXISTS 'Medication_Dosage'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Medication_id' varchar(100) default  NULL,'Dosage_Name' varchar default  NULL,'Date' datetime default  NULL)");
					
				// These three columns are filled by the Symptom loop below: SymptomType from the
				// label match, ContactType as "Symptom", and DateValue from the combined date and
				// time.
				db.execSQL("ALTER TABLE Symptom ADD SymptomType varchar default  NULL");
				db.execSQL("ALTER TABLE Symptom ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Symptom ADD DateValue long default  NULL");
				
				
				//Medication
				db.execSQL("ALTER TABLE Medication ADD SelectFood varchar default  NULL");
				db.execSQL("ALTER TABLE Medication ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Medication ADD DateValue long default  NULL");
				
				//Test
				db.execSQL("ALTER TABLE Test ADD Value varchar default  NULL");
				db.execSQL("ALTER TABLE Test ADD Unit varchar default  NULL");
				db.execSQL("ALTER TABLE Test ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Test ADD Result varchar default  NULL");
				db.execSQL("ALTER TABLE Test ADD DateValue long default  NULL");
				
				//Followup Notes
				db.execSQL("ALTER TABLE Followup ADD Time varchar default  NULL");
				db.execSQL("ALTER TABLE Followup ADD ContactType varchar default  NULL");
				db.execSQL("ALTER TABLE Followup ADD DateValue long default  NULL");
				
						// Starts the Doctor rewrite, which copies each row's own columns back into
						// it by position and fills the new ones.
						values= new ContentValues();
						
						
						db =helper.getWritableDatabase();
						// Columns are read by position, so this relies on the table's original
						// column order, with the new columns added at the end. Here 0 is Id, 1
						// Name, 2 Speciality, 3 Phone, 4 Email, 5 Fax, 6 Cell, 7 and 8 the address
						// lines, 9 City, 10 State, 11 Zip and 12 Notes.
						doctor = db.query("Doctor",null, null, null, null, null, null);
						  if (doctor.moveToFirst()) {
						        do {
						        	 // The Contacts object only carries the parsed row id into the
						        	 // WHERE clause below.
						        	 Contacts con = new Contacts();
						        	 con.id = Integer.valueOf( doctor.getString(0));
						        	 
						        	 values.put("Name", doctor.getString(1));
						        	 values.put("Speciality", doctor.getString(2));
						        	 values.put("Phone", doctor.getString(3));
						        	 values.put("Email", doctor.getString(4));
						        	 values.put("Fax", doctor.getString(5));
						        	 values.put("Cell", doctor.getString(6));
						        	 values.put("Website", "");
						        	 values.put("AddressLine1", doctor.getString(7));
						        	 values.put("AddressLine2", doctor.getString(8));
						        	 values.put("City", doctor.getString(9));
						        	 // A stored State of exactly "Select" becomes an empty string;
						        	 // any other value is copied unchanged.
						        	 if(doctor.getString(10).equals("Select")){
						        		 values.put("State","");
						        	 }else{
						        		 values.put("State",doctor.getString(10));
						        	 }	
						        	 
						        	 values.put("Zip", doctor.getString(11));
						        	 // Empty notes are kept as they are; others are trimmed, so "
						        	 // call back " is stored as "call back".
						        	 if( doctor.getString(12).equalsIgnoreCase("")){
						        		 values.put("Notes", doctor.getString(12));
						        	 }else{
						        		 values.put("Notes",  doctor.getString(12).trim());
						        	 }
						        	 
						        	 // The ContactType text comes from a string resource, so the
						        	 // stored value depends on the device language at the moment
						        	 // the upgrade runs.
						        	 values.put("ContactType", getString(R.string.adddoctor1));
						        	 values.put("AddressLine3", "");
						        	 values.put("AddressLine4", "");
						        	 values.put("Country", "");
						        	 values.put("image", "");
						        	
						        	 
						        	
						        	 db =helper.getWritableDatabase(); 
						        	 // Updates the row with the same Id, writing back every key in
						        	 // values, so every copied column is rewritten along with the
						        	 // new ones.
						        	 db.update("Doctor", values, "Id="+String.valueOf(con.id), null); 
						        
						        	helper.close();
						        } while (doctor.moveToNext());
						        }		
						   helper.close();
						   if(doctor!=null){
						   doctor.close();
						   }
						   
						   
						   //Update Lab
						   values= new ContentValues();
							// Reopens the handle the Doctor loop closed before querying Lab.
							db =helper.getWritableDatabase(); 
							
							// Lab uses a different layout: 1 Name, 2 Phone, 3 Email, 4 Website, 5
							// Fax, 6 and 7 the address lines, 8 City, 9 State, 10 Zip and 11
							// Notes. Speciality and Cell, which Lab lacked before, are set empty.
							lab = db.query("Lab",null, null, null, null, null, null);
							  if (lab.moveToFirst()) {
							        do {
							        	 Contacts con = new Contacts();
							        	 con.id = Integer.valueOf( lab.getString(0));
							        	
							        	 values.put("Name", lab.getString(1));
							        	 values.put("Speciality", "");
							        	 values.put("Phone", lab.getString(2));
							        	 values.put("Email", lab.getString(3));
							        	 values.put("Fax", lab.getString(5));
							        	 values.put("Cell", "");
							        	 values.put("Website", lab.getString(4));
							        	 values.put("AddressLine1", lab.getString(6));
							        	 values.put("AddressLine2", lab.getString(7));
							        	 values.put("City", lab.getString(8));
							        	 if(lab.getString(9).equals("Select")){
							        		 values.put("State","");
							        	 }else{
							        		 values.put("State",lab.getString(9));
							        	 }	
							        	 values.put("Zip", lab.getString(10));
							        	 if( lab.getString(11).equalsIgnoreCase("")){
							        		 values.put("Notes", lab.getString(11));
							        	 }else{
							        		 values.put("Notes",  lab.getString(11).trim());
							        	 }
							        	 
							        	 // Tags the row with the localized lab label, in the same
							        	 // way Doctor rows get the adddoctor1 label.
							        	 values.put("ContactType", getString(R.string.lab));
							        	 values.put("AddressLine3", "");
							        	 values.put("AddressLine4", "");
							        	 values.put("Country", "");
							        	 values.put("image", "");
							        	
							        	 
							        	
							        	 db =helper.getWritableDatabase(); 
							        	 db.update("Lab", values, "Id="+String.valueOf(con.id), null); 
							        	helper.close();
							        } while (lab.moveToNext());
							        }		
							   helper.close();
							   if(lab!=null){
								   lab.close();
								   }
							   
							   //Update Pharmacy
							   values= new ContentValues();
								db =helper.getWritableDatabase(); 
								
								// Pharmacy layout: 1 Name, 2 Phone, 3 and 4 the address lines, 5
								// City, 6 State, 7 Zip, 8 Email, 9 Fax and 12 the notes value
								// tested below.
								pharmacy = db.query("Pharmacy",null, null, null, null, null, null);
								  if (pharmacy.moveToFirst()) {
								        do {
								        	 Contacts con = new Contacts();
								        	 con.id = Integer.valueOf( pharmacy.getString(0));
								        	
								        	 values.put("Name", pharmacy.getString(1));
								        	 values.put("Speciality", "");
								        	 values.put("Phone", pharmacy.getString(2));
								        	 values.put("Email", pharmacy.getString(8));
								        	 values.put("Fax", pharmacy.getString(9));
								        	 values.put("Cell", "");
								        	 values.put("Website", "");
								        	 values.put("AddressLine1", pharmacy.getString(3));
								        	 values.put("AddressLine2", pharmacy.getString(4));
								        	 values.put("City", pharmacy.getString(5));
								        	 if(pharmacy.getString(6).equals("Select")){
								        		 values.put("State","");
								        	 }else{
								        		 values.put("State",pharmacy.getString(6));
								        	 }	
								        	 values.put("Zip", pharmacy.getString(7));
								        	 
								        	 
								        	if(pharmacy.getString(12)!=null){
								        		
								        		 if( pharmacy.getString(12).equalsIgnoreCase("")){
									        		 values.put("Notes", "");
									        	 }else{
									        		 values.put("Notes",  "");
									        	 }
								        	}else{
								        		values.put("Notes","");
								        	}
								        	
								        	 // Uses the localized pharmacy label as ContactType.
								        	 values.put("ContactType", getString(R.string.pharmacy));
								        	 values.put("AddressLine3", "");
								        	 values.put("AddressLine4", "");
								        	 values.put("Country", "");
								        	 values.put("image", "");
								        	
								        	 
								        	
								        	 db =helper.getWritableDatabase(); 
								        	 db.update("Pharmacy", values, "Id="+String.valueOf(con.id), null); 
								        	helper.close();
								        } while (pharmacy.moveToNext());
								        }		
								   helper.close();
								   if(pharmacy!=null){
									   pharmacy.close();
									   }
								   
								 //Update Contacts table
								   values= new ContentValues();
									db =helper.getWritableDatabase(); 
									// Only Name (1), Phone (2) and Cell (3) are copied from the
									// old Contacts rows; every other contact and address field is
									// set to an empty string.
									contacts = db.query("Contacts",null, null, null, null, null, null);
									
									  if (contacts.moveToFirst()) {
									        do {
									        	 Contacts con = new Contacts();
									        	 con.id = Integer.valueOf( contacts.getString(0));
									        	
									        	 values.put("Name", contacts.getString(1));
									        	 values.put("Speciality", "");
									        	 values.put("Phone", contacts.getString(2));
									        	 values.put("Email", "");
									        	 values.put("Fax", "");
									        	 values.put("Cell", contacts.getString(3));
									        	 values.put("Website", "");
									        	 values.put("AddressLine1", "");
									        	 values.put("AddressLine2", "");
									        	 values.put("City", "");
									        	 values.put("State","");
									        	 values.put("Zip", "");
									        	 
									        	 
									        	if(contacts.getString(12)!=null){
									        		
									        		 if( contacts.getString(12).equalsIgnoreCase("")){
										        		 values.put("Notes", "");
										        	 }else{
										        		 values.put("Notes",  "");
										        	 }
									        	}else{
									        		values.put("Notes","");
									        	}
									        	
									        	 // Old Contacts rows are all tagged with the
									        	 // localized "other" label.
									        	 values.put("ContactType", getString(R.string.other));
									        	 values.put("AddressLine3", "");
									        	 values.put("AddressLine4", "");
									        	 values.put("Country", "");
									        	 values.put("image", "");
									        	
									        	 
									        	
									        	 db =helper.getWritableDatabase(); 
									        	 db.update("Contacts", values, "Id="+String.valueOf(con.id), null); 
									        	helper.close();
									        } while (contacts.moveToNext());
									        }		
									   helper.close();
									   if(contacts!=null){
										   contacts.close();
										   }
									   
									   
									   //Update Symptom table
									   values= new ContentValues();
										//sort symptom list
										 db =helper.getWritableDatabase(); 
										// Symptom layout: 0 Id, 1 symptom name, 2 numeric severity
										// progress, 3 date text, 4 time text and 5 notes.
										symptoms =db.rawQuery("SELECT * from Symptom  order by SymptomType COLLATE NOCASE asc", null);
										 if (symptoms.moveToFirst()) {  
											 do{ 
												 
												 Symptom symptom = new Symptom();
												 // The id stays a string and is joined directly into
												 // the WHERE clause of the update below.
												 symptom.id = symptoms.getString(0);
												 values.put("SpecialSymptom", symptoms.getString(1));
												 // Maps progress to a label in three bands: below 33
												 // gives mild, 33 to 65 gives moderate, and 66 or
												 // more gives severe. For example, 40 gives moderate
												 // and 66 gives severe; any negative value falls in
												 // the first band.
												 int progress=Integer.valueOf(symptoms.getString(2));
													if(progress<33){
														sevritydata = getString(R.string.mild);
													}else if(progress<66 && progress>=33){
														sevritydata = getString(R.string.moderate);
													}else if(progress>=66){
														sevritydata = getString(R.string.severe);
													}
											values.put("Severity", sevritydata);
										
												// Re-reads the stored date in the device's medium
												// date style and writes it back in the fixed "MMM
												// dd, yyyy" pattern. A date or time that does not
												// parse keeps its stored text here and in the tables
												// below, and a row whose date does not parse gets no
												// DateValue.
												DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
												 // c starts at the current moment and moves to the
												 // parsed date only when parsing succeeds.
												 Calendar c = Calendar.getInstance();
												 Date d = null;
												 try {
													d = df.parse(symptoms.getString(3));
												} catch (ParseException e) {		
												}
												 if(d != null){
												 	c.setTime(d);
												 }
												 // Month names in this pattern follow the device's
												 // default locale.
												 SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
											
												 values.put("DateTime", d == null ? symptoms.getString(3) : fmtDate.format(new Date(c.getTimeInMillis())));
												 
												 // Parsing with "h:mm" is lenient by default and
												 // gives AM when no marker is present, so "9:05"
												 // becomes "9:05 AM" and "14:30" rolls over to "2:30
												 // PM" once it is formatted with formatter2.
												 SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
														Calendar c1 = Calendar.getInstance();
														Date d1 = null;
														try {
															d1 = formatter.parse(symptoms.getString(4));
														} catch (ParseException e) {

														}
														if(d1 != null){
															c1.setTime(d1);
														}

														SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
												
												 values.put("Time", d1 == null ? symptoms.getString(4) : formatter2.format(new Date(c1.getTimeInMillis())));
													
												

												 // Joins the reformatted date, a space and the
												 // reformatted time, then parses them together to get
												 // epoch milliseconds in the default time zone. For
												 // example, a date string followed by " 2:30 PM"
												 // gives that day at 14:30 local time.
												 SimpleDateFormat fmtDate1 = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
												 Calendar ca = Calendar.getInstance();
												 Date da = null;
												 try {
													 da = fmtDate1.parse(fmtDate.format(new Date(c.getTimeInMillis()))+ " " +formatter2.format(new Date(c1.getTimeInMillis())));
												} catch (ParseException e) {	
												}
												 ca.setTime(da);
												 // DateValue depends only on the date parse: a row
												 // whose time failed to parse still gets a DateValue,
												 // using c1's current clock time.
												 values.put("DateValue", d == null ? null : ca.getTimeInMillis());
										
												 if(symptoms.getString(5).equalsIgnoreCase("")){
									        		 values.put("Notes", symptoms.getString(5));
									        	 }else{
									        		 values.put("Notes",  symptoms.getString(5).trim());
									        	 }
												 
												 // A fixed English tag, not a resource string, unlike
												 // the contact tables.
												 values.put("ContactType", "Symptom");
												  
												 // Matches the stored symptom name against the
												 // localized labels in symptomm and stores the letter
												 // at the same index. For example, the label at index
												 // 1 (abdominal_pain) gives "B". A name that matches no
												 // label leaves SymptomType empty.
												 values.putNull("SymptomType");
												 // Compares against labels resolved in the current
												 // device language, so a name saved under another
												 // language matches nothing. The first match wins
												 // because of the break, and index 0 (select_symptom)
												 // gives "A".
												 for(int j=0;j<symptomm.length;j++){
									        		 
									        		 if((getString(symptomm[j]).equals(symptoms.getString(1)))){
									        			
								        			 values.put("SymptomType", symptom_type[j]);
									        			 
									        			 break;
									        		 } 
									        	  }
												 db =helper.getWritableDatabase(); 
												// The row is updated in place by its own id; the
												// sort order of the query does not affect which rows
												// are written.
												db.update("Symptom", values, "Id="+symptom.id, null); 
												helper.close(); 
												}while (symptoms.moveToNext());
										 }
									   
									   helper.close();
									   if(symptoms!=null){
										   symptoms.close();
										   }
									   	
									   	
									   	
									   //update insurance table
									   
									   db =helper.getWritableDatabase(); 
									   values= new ContentValues();
									   // Only the row with Id 1 is read and rewritten; any other
									   // Insaurance rows keep NULL in the new columns.
									   insurance = db.query("Insaurance",null, "Id =1", null, null, null, null);
									   
										  if (insurance.moveToFirst()) {
										        do {
	        	
	        								Log.v("phone111", "phone111"+ insurance.getString(4));
	        								
	        	 
	        								// Insaurance layout: 1 PlanName, 2 GroupNumber, 3
	        								// MemberId, 4 Phone, 5 Website, 6 and 7 the address
	        								// lines, 8 City, 9 State, 10 Zip and 11 Notes.
	        								values.put("PlanName", insurance.getString(1));
	        								values.put("GroupNumber", insurance.getString(2));
	        								values.put("MemberId", insurance.getString(3));
	        								values.put("Phone", insurance.getString(4));
	        								values.put("Website", insurance.getString(5));
	        								values.put("AddressLine1", insurance.getString(6));
	        								values.put("AddressLine2", insurance.getString(7));
	        								values.put("City", insurance.getString(8));
	        								values.put("Zip", insurance.getString(10));
	        								// The same "Select" to empty-string rule as the
	        								// contact tables.
	        								if(insurance.getString(9).equals("Select")){
	        									values.put("State","");
	        								}else{
	        									values.put("State",insurance.getString(9));
	        								}

	        								if( insurance.getString(11).equalsIgnoreCase("")){
	                		 
	                		 values.put("Notes", insurance.getString(11));
	                	 }else{
	                		 values.put("Notes",  insurance.getString(11).trim());
	                	 }
	                	 values.put("AddressLine3", "");
	                	 values.put("AddressLine4", "");
	                	 values.put("Country", "");
	                	 // Path, AddressLine3, AddressLine4 and Country start empty; ContactType
	                	 // below is the fixed text "Insaurance".
	                	 values.put("Path", "");
	                	 
	                	 values.put("ContactType", "Insaurance");
	                	
	                	 Log.v("phone222", "phone222"+ insurance.getString(4));
	        								db =helper.getWritableDatabase(); 
	        								// The WHERE clause is fixed at Id=1, matching the
	        								// query above.
	        								db.update("Insaurance", values , "Id=1",null);  
	        								db.close();
										  } while (insurance.moveToNext());
										  }
										  
										  helper.close();
										  
										  if(insurance!=null){
												insurance.close();
											}
										  

									// Followup Notes
										  values= new ContentValues();
											db =helper.getWritableDatabase();
											
											// Followup layout: 0 Id, 1 date text in MM/dd/yyyy
											// form and 2 notes.
											followup = db.query("Followup",null, null, null, null, null, null);
											  if (followup.moveToFirst()) {
											        do {
											        	
											        	
														// Unlike the other tables, Followup dates are parsed
														// with the fixed numeric pattern and not the
														// locale's medium style, and the result goes to the
														// Date column, not DateTime.
														SimpleDateFormat fmtDate1 = new SimpleDateFormat("MM/dd/yyyy");
														Calendar c1 = Calendar.getInstance();
														Date d1 = null;
														try {
															d1 = fmtDate1.parse(followup.getString(1));
														} catch (ParseException e) {

														}
														if(d1 != null){
															c1.setTime(d1);
														}

														SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");

														
														// Text that fails the MM/dd/yyyy parse is kept as
														// stored.
														values.put("Date", d1 == null ? followup.getString(1) : fmtDate.format(new Date(c1.getTimeInMillis())));
													
														
														SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
														Calendar myCalendar = Calendar.getInstance();
												    	// Every Followup row gets the clock time at upgrade,
												    	// for example "2:30 PM" if the upgrade runs at
												    	// 14:30, because the table had no earlier time to
												    	// convert.
												    	String currentTime = formatter2.format(myCalendar.getTime().getTime());
												    	
												    	
												    	values.put("Time", currentTime);
													
														
														
														SimpleDateFormat fmtDate3 = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
														Calendar ca = Calendar.getInstance();
														Date da = null;
														try {
															// DateValue combines the parsed date with that same
															// current time and is left null when the date did
															// not parse.
															da = fmtDate3.parse(fmtDate.format(new Date(c1.getTimeInMillis()))+ " " +formatter2.format(myCalendar.getTime().getTime()));
														} catch (ParseException e) {	
														}
														ca.setTime(da);
														values.put("DateValue", d1 == null ? null : ca.getTimeInMillis());
											        	
											        	 
											        	
											        	 if( followup.getString(2).equalsIgnoreCase("")){
											        		 values.put("Notes", followup.getString(2));
											        	 }else{
											        		 values.put("Notes",  followup.getString(2).trim());
											        	 }
											        	 // A fixed tag marking these rows as notes.
											        	 values.put("ContactType", "Notes");
											        	
											        	 db =helper.getWritableDatabase();
											        	 db.update("Followup", values, "Id="+followup.getString(0), null); 
											        	helper.close(); 
											        } while (followup.moveToNext());
											        	
											        }		
											   helper.close();
											   if(followup!=null){
												   followup.close();
												   }
												   
												   //test result
												   values= new ContentValues();
													db =helper.getWritableDatabase();
													
													// Test layout: 0 Id, 2 date text, 3 time text and 6
													// notes; the date and time steps match the Symptom
													// loop.
													test = db.query("Test",null, null, null, null, null, null);
													  if (test.moveToFirst()) {
													        do {
													        	
													        	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
																 Calendar c = Calendar.getInstance();
																 Date d = null;
																 try {
																	d = df.parse(test.getString(2));
																} catch (ParseException e) { 
																}
																 
																 if(d != null){
																 	c.setTime(d);
																 }
																 SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
															
																 values.put("DateTime", d == null ? test.getString(2) : fmtDate.format(new Date(c.getTimeInMillis())));
																 
																 SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
																		Calendar c1 = Calendar.getInstance();
																		Date d1 = null;
																		try {
																			d1 = formatter.parse(test.getString(3));
																		} catch (ParseException e) {

																		}
																		
																		if(d1 != null){
																			c1.setTime(d1);
																		}

																		SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
																
																 values.put("Time", d1 == null ? test.getString(3) : formatter2.format(new Date(c1.getTimeInMillis())));
																	
																

																 SimpleDateFormat fmtDate3 = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
																 Calendar ca = Calendar.getInstance();
																 Date da = null;
																 try {
																	 da = fmtDate3.parse(fmtDate.format(new Date(c.getTimeInMillis()))+ " " +formatter2.format(new Date(c1.getTimeInMillis())));
																} catch (ParseException e) {	
																}
																 ca.setTime(da);
																 values.put("DateValue", d == null ? null : ca.getTimeInMillis());
														
																 // Fills the new result columns with defaults for
																 // every existing test: Value "0", with Unit and
																 // Result empty.
																 values.put("Value", "0");
																 values.put("Unit", "");
																 values.put("Result", "");
																 
																 if(test.getString(6).equalsIgnoreCase("")){
														        		 values.put("Notes", test.getString(6));
														        	 }else{
														        		 values.put("Notes",  test.getString(6).trim());
														        	 }
																 // A fixed tag for test rows.
																 values.put("ContactType", "Test");
													        	
													        	 db =helper.getWritableDatabase();
													        	 db.update("Test", values, "Id="+test.getString(0), null); 
													        	helper.close(); 
													        } while (test.moveToNext());
													        	
													        }		
													   helper.close();
													   
													   if(test!=null){
														   test.close();
														   }
													   
													   //Update Appoinment table date and time columns
													   values= new ContentValues();
														// Appoinment rows are converted for DateTime and
														// Time only; they get no DateValue or ContactType.
														db =helper.getWritableDatabase();
														
														
														// Layout used here: 0 Id, 3 date text and 4 time
														// text.
														appoinment = db.rawQuery("SELECT * FROM Appoinment", null);
														  if (appoinment.moveToFirst()) {
														        do {
														        	
														        	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
    																 Calendar c = Calendar.getInstance();
    																 Date d = null;
    																 try {
    																	d = df.parse(appoinment.getString(3));
    																} catch (ParseException e) { 
    																}
    																 
    																 if(d != null){
    																 	c.setTime(d);
    																 }
    																 SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
    															
    																 values.put("DateTime", d == null ? appoinment.getString(3) : fmtDate.format(new Date(c.getTimeInMillis())));
    																 
    																 SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
    																		Calendar c1 = Calendar.getInstance();
    																		Date d1 = null;
    																		try {
    																			d1 = formatter.parse(appoinment.getString(4));
    																		} catch (ParseException e) {

    																		}															
    																		if(d1 != null){
    																			c1.setTime(d1);
    																		}

    																		SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
    																
    																 values.put("Time", d1 == null ? appoinment.getString(4) : formatter2.format(new Date(c1.getTimeInMillis())));
    	        		 
														        	 // This loop never closes the helper, so the db
														        	 // handle opened before the query stays valid for
														        	 // every update.
														        	 db.update("Appoinment", values, "Id="+appoinment.getString(0), null); 
														        } while (appoinment.moveToNext());
														        	
														        }		
														   helper.close();
														   
														   if(appoinment!=null){
															   appoinment.close();
															   }
														   //medication
														   values= new ContentValues();
															db =helper.getWritableDatabase();
															
															// Medication layout: 0 Id, 1 image path, 8 time
															// text, 9 frequency and 10 refill date text.
															medication1 = db.rawQuery("SELECT * FROM Medication order by DrugName asc", null);
															
															  if (medication1.moveToFirst()) {
															        do {
															         path = medication1.getString(1);
															        if(path != null){
															        	 // Removes the external storage root and one
															        	 // separator from the stored path, leaving it
															        	 // relative to that root; for example,
															        	 // "<root>/pics/a.jpg" becomes "pics/a.jpg". Paths
															        	 // under another root are left unchanged.
															        	 path = path.replace(Environment.getExternalStorageDirectory()+File.separator, "");

															        }
															        	 DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
										                                 Calendar c = Calendar.getInstance();
										                                 Date d = null;
										                                 try {
										                                 d = df.parse(medication1.getString(10));
										                                 } catch (ParseException e) {         
										                                 }
										                                 
										                                 if(d != null){
										                                 	c.setTime(d);
										                                 }
										                                 SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
										                              
										                                 // The refill date takes the same medium-style
										                                 // conversion as the other tables, and unparsed text
										                                 // is kept.
										                                 values.put("RefillDate", d == null ? medication1.getString(10) : fmtDate.format(new Date(c.getTimeInMillis())));
										                                 
										                                 SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
										                                        Calendar c1 = Calendar.getInstance();
										                                        Date d1 = null;
										                                        try {
										                                               d1 = formatter.parse(medication1.getString(8));
										                                        } catch (ParseException e) {

										                                        }
										                                        if(d1 != null){
										                                        	c1.setTime(d1);
										                                        }

										                                        SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
										                                
										                                 values.put("Time", d1 == null ? medication1.getString(8) : formatter2.format(new Date(c1.getTimeInMillis())));
										                                        
										                                

										                                 SimpleDateFormat fmtDate3 = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
										                                 Calendar ca = Calendar.getInstance();
										                                 Date da = null;
										                                 try {
										                                        da = fmtDate3.parse(fmtDate.format(new Date(c.getTimeInMillis()))+ " " +formatter2.format(new Date(c1.getTimeInMillis())));
										                                 } catch (ParseException e) {       
										                                 }
										                                 ca.setTime(da);
										                                 // DateValue is built from the refill date and the
										                                 // dose time.
										                                 values.put("DateValue", d == null ? null : ca.getTimeInMillis());
										                         
															        	
															        	 // A stored frequency of exactly "Select" becomes
															        	 // empty.
															        	 if(medication1.getString(9).equals("Select")){
														        		 values.put("Frequency","");
														        	 }else{
														        		 values.put("Frequency",medication1.getString(9));
														        	 }
															        	 values.put("Mimage", path);
															        	 // Every existing medication is marked with the
															        	 // localized "no" for the new SelectFood column.
															        	 values.put("SelectFood", getString(R.string.no));
														        	
															        	 values.put("ContactType", "Medication");
															        	
															        	 // Uses the handle opened before the query; nothing
															        	 // in this loop closes it.
															        	 db.update("Medication", values, "Id="+medication1.getString(0), null); 
															        	
															        } while (medication1.moveToNext());
															        	
															        }		
															   // Ends the last upgrade step; the finally block
															   // below then marks the upgrade as done.
															   helper.close();
															   
															   if(medication1!=null){
																   medication1.close();
																   }
																  
						
			}finally{
						// Written last, and also when a step above throws.
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("data", "1");
	     	            // commit writes synchronously, so the flag is saved before the grid is set
	     	            // up.
	     	            prefsEditor.commit();
			}
			}
			
			// Closes the helper whether or not the upgrade ran; click cases 7 and 9 reopen it
			// through getWritableDatabase.
			helper.close();
		// The adapter reads its count from mThumbIds, so the grid shows one tile per entry there.
		gridview.setAdapter(new ImageAdapter(this));
		// position is the tile index, which matches the order of mThumbIds and strName2.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				
				// A new editor on each tap; only cases 0, 1 and 9 put and commit anything.
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				switch (position){
				case 0:
						// Resets the "symptom" key to "0" before opening the symptoms screen.
						prefsEditor.putString("symptom", "0");
 		            	prefsEditor.commit();
					
					Intent int0 = new Intent(HomeActivity.this, SymptomsActivity.class);
					// Most cases pass strName[position] as the "header" extra, which is why
					// strName must keep the same order as the tiles.
					int0.putExtra("header", getResources().getString(strName[position]));
					startActivity(int0);
					break;

				case 1:
					
						// Resets the "testandresult" key to "0" before opening the test results
						// screen.
						prefsEditor.putString("testandresult", "0");
 		            	prefsEditor.commit();
					Intent int1 = new Intent(HomeActivity.this, TestResultsActivity.class);
					// Uses a separate header string instead of strName[1], as cases 5 and 11 also
					// do.
					int1.putExtra("header", getResources().getString(R.string.tests_and_results1));
					startActivity(int1);
					break;

				case 2:
					Intent int2 = new Intent(HomeActivity.this, CalendarActivity.class);
					int2.putExtra("header", getResources().getString(strName[position]));
					startActivity(int2);
					break;

				case 3:
					Intent int3 = new Intent(HomeActivity.this, FoodTrackerActivity.class);
					int3.putExtra("header", getResources().getString(strName[position]));
					
					startActivity(int3);
					break;

				case 4:
					Intent int4 = new Intent(HomeActivity.this, MedicationActivity.class);
					int4.putExtra("header", getResources().getString(strName[position]));
					startActivity(int4);
					break;

				case 5:
					Intent int5 = new Intent(HomeActivity.this, FollowUpNotesActivity.class);
					int5.putExtra("header", getResources().getString(R.string.followup_notes1));
					startActivity(int5);
					break;

				case 6:
					Intent int6 = new Intent(HomeActivity.this, MyDoctorActivity.class);
					int6.putExtra("header", getResources().getString(strName[position]));
					startActivity(int6);
					break;

				case 7:
					// Decides between the add screen and the view screen based on whether
					// Insaurance has any rows.
					db = helper.getWritableDatabase();
					
					final ArrayList<String> status;
				     status = new ArrayList<String>();
				     int k = 0;
				     // Every column of every row is added to status, NULL values included, so a
				     // single row with all-NULL columns still makes the list non-empty.
				     Cursor insurance = db.query("Insaurance",null, null, null, null, null, null);
				      if (insurance.moveToFirst()) {
				        do {
				         for(int i=0;i<insurance.getColumnCount();i++){
				         status.add(insurance.getString(i));
				         }
				        } while (insurance.moveToNext());
				       }
				      if(insurance != null && !insurance.isClosed()){
				    	  insurance.close();
				      }
				     // s ends up the same length as status; only s.length is used after this copy.
				     String[] s = new String[status.size()];
				     ListIterator<String> L_itr = status.listIterator();
				     if(L_itr != null){
				      while(L_itr.hasNext()){
				       s[k] = L_itr.next();
				       k = k+1;
				      }
				     }
				     // With zero Insaurance rows s is empty and the add screen opens; one row with
				     // N columns gives length N and opens InsuranceActivity.
				     if(s.length<1){
					Intent int7 = new Intent(HomeActivity.this, AddInsuranceActivity.class);
					int7.putExtra("header", getResources().getString(strName[position]));
					// Both targets receive "screen" set to "home" along with the header.
					int7.putExtra("screen", "home");
					startActivity(int7);
				     }else{
				    	 Intent int7 = new Intent(HomeActivity.this, InsuranceActivity.class);
							int7.putExtra("header", getResources().getString(strName[position]));
							int7.putExtra("screen", "home");
							startActivity(int7);
				    	 
				     }
					break;

				case 8:
					Intent int13 = new Intent(HomeActivity.this, ContactsActivity.class);
					int13.putExtra("header", getResources().getString(strName[position]));
					startActivity(int13);
					break;

				case 9:
					
					// Same row-count test as case 7, applied to the Profile table.
					db = helper.getWritableDatabase();
					
					final ArrayList<String> status2;
				     status2 = new ArrayList<String>();
				     int k2 = 0;
				     Cursor profile = db.query("Profile",null, null, null, null, null, null);
				      if (profile.moveToFirst()) {
				        do {
				         for(int i=0;i<profile.getColumnCount();i++){
				         status2.add(profile.getString(i));
				         }
				        } while (profile.moveToNext());
				       }
				      if(profile != null && !profile.isClosed()){
				    	  profile.close();
				      }
				     String[] s2 = new String[status2.size()];
				     ListIterator<String> L_itr2 = status2.listIterator();
				     if(L_itr2 != null){
				      while(L_itr2.hasNext()){
				       s2[k2] = L_itr2.next();
				       k2 = k2+1;
				      }
				     }
				     // The "profile" key is set to "1" only on the no-profile path, just before
				     // AddProfileActivity opens.
				     if(s2.length<1){
				     
						
						prefsEditor.putString("profile", "1");
	 		            prefsEditor.commit();
					Intent int8 = new Intent(HomeActivity.this, AddProfileActivity.class);
					int8.putExtra("header", getResources().getString(strName[position]));
					int8.putExtra("screen", "home");
					startActivity(int8);
				     }
				     else{
				    	 Intent int8 = new Intent(HomeActivity.this, MyProfileActivity.class);
							int8.putExtra("header", getResources().getString(strName[position]));
							int8.putExtra("screen", "home");
							startActivity(int8); 
				    	 
				     }
					 
					break;

				case 10:
					// Opens MoreAbout under the resources tile header.
					Intent int12 = new Intent(HomeActivity.this, MoreAbout.class);
					int12.putExtra("header", getResources().getString(strName[position]));
					startActivity(int12);
					break;

				case 11:
					Intent int11 = new Intent(HomeActivity.this, TermsandPrivacyNotice.class);
					int11.putExtra("header", getResources().getString(R.string.terms_of_use_privacy1));
					startActivity(int11);
					break;
				}
			}
		});

	}

	/**
	 * Tile order for the whole screen: getCount returns this length (12), so strName and strName2
	 * need at least 12 entries in the same order.
	 */
	private Integer[] mThumbIds = { 
			R.drawable.icon_symptoms_selector,                   			// 0 Symptoms screen
			R.drawable.icon_testresults_selector,                            // 1 Test Results screen
			R.drawable.icon_calendar_selector,                               // 2 Calendar screen
			R.drawable.icon_foodtracker_selector,                            // 3 Food Tracker Screen
			R.drawable.icon_medications_selector,                            // 4 Medications screen
			R.drawable.icon_followupnotes_selector,                          // 5 Follow Up Note screen
			R.drawable.icon_mydoctor_selector,                               // 6 My Doctor Screen
			R.drawable.icon_insurance_selector,                              // 7 Insurance Info screen
			R.drawable.icon_contacts_selector,                              // 8 Contacts screen
			R.drawable.icon_myprofile_selector,                              // 9 Profile Screen
			R.drawable.icon_resources_selector,                              // 10 Resource Screen
			R.drawable.icon_terms_selector                                  // 11 Terms and condition Screen
	
	} ;

	/**
	 * Header strings sent as the "header" extra, indexed by tile position.
	 */
	Integer[] strName = {
			R.string.symptoms,
			R.string.tests_and_results,
			R.string.calendar,
			R.string.food_tracker,
			R.string.medications,
			R.string.followup_notes,
			R.string.my_doctors,
			R.string.insurance_info,
			R.string.contacts,
			R.string.my_profile,
			R.string.resources,
			R.string.terms_of_use_privacy
	} ;
	
	/**
	 * Tile label strings shown under each icon, indexed by tile position.
	 */
	Integer[] strName2 = {
			R.string.symptoms2,
			R.string.tests_and_results2,
			R.string.calendar2,
			R.string.food_tracker2,
			R.string.medications2,
			R.string.followup_notes2,
			R.string.my_doctors2,
			R.string.insurance_info2,
			R.string.contacts2,
			R.string.my_profile2,
			R.string.resources2,
			R.string.terms_of_use_privacy2
	} ;
	
	/**
	 * Inner class so that it can use the outer li, mThumbIds, strName2 and getResources.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		private Context mContext;
		

		public ImageAdapter(Context c)
		{
			mContext = c;
		}

		/**
		 * Returns 12, one for each icon.
		 */
		public int getCount()
		{
			return mThumbIds.length;
		}

		/**
		 * The click listener works from the position alone, so no item object or id is needed.
		 */
		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Reuses convertView when the grid offers one and inflates home_gridview1 otherwise. Text
		 * and image are set on every call so a recycled view shows the tile for its new position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View linearLayout = convertView;
			if (linearLayout == null)
				linearLayout = li.inflate(R.layout.home_gridview1, null);
		
			
			TextView text = (TextView) linearLayout.findViewById(R.id.grid_item_text);
			text.setText(getResources().getString(strName2[position]));
			
			ImageView picture = (ImageView) linearLayout.findViewById(R.id.grid_item_image);
			// Padding is given in raw pixels: 5 on the left and right, none on top and bottom.
			picture.setPadding(5, 0, 5, 0);
			picture.setImageResource(mThumbIds[position]);
			return linearLayout;
		}
	}
	
	
	/**
	 * Captures the activity's current view, hands it to Util to save and convert, then opens a
	 * chooser to send the file named Util.filename at the external storage root. A conversion
	 * exception is only printed, so the chooser still opens. The subject is a fixed prefix
	 * followed by sub.
	 */
	public static void Email(Activity act,String sub){
		final Bitmap bitmap = takeScreenshot(act);
		Util.saveBitmap(bitmap);
		
		try {
			Util.Pdfconverter();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// The attachment URI points at the external storage root joined with Util.filename.
		File f = android.os.Environment.getExternalStorageDirectory();
		Uri u1 = null;
		u1 = Uri.fromFile(new File(f, Util.filename));
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType(Util.type);
		sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Health "+ sub);
		// The chooser title comes from Util.text, and the MIME type comes from Util.type.
		act.startActivity(Intent.createChooser(sendIntent, Util.text));	
	
	
	}
	
	/**
	 * Uses the same capture and conversion steps as Email, then sends FirstPdf.pdf from the
	 * external storage root straight to the Bluetooth sharing activity, without a chooser.
	 */
	public static void toprint(Activity act, String path){
		final Bitmap bitmap = takeScreenshot(act);
		Util.saveBitmap(bitmap);
		
		try {
			Util.Pdfconverter();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		String custompath =Environment.getExternalStorageDirectory()+"/"+"FirstPdf.pdf";
		 final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
         sharingIntent.setType("application/pdf");
         // The explicit component skips app selection and sends the intent only to the platform
         // Bluetooth share launcher.
         sharingIntent.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
         sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(custompath)));
         act.startActivity(sharingIntent);
	}
	

	
	/**
	 * Turns on the drawing cache of the activity's root view and returns the cached bitmap, which
	 * reflects the view as last drawn. The cache is left enabled after the call.
	 */
	public static Bitmap takeScreenshot(Activity act) {
        View rootView = act.findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
        

}
