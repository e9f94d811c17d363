/*
 * Loads one saved medication row, chosen by the "medicationId" extra, into an edit form and writes
 * the changed form back to the same row. The user can change the photo (camera or gallery), the
 * start date and time, the refill date, the provider, the frequency and the reminder. onCreate
 * binds every view and listener first, then reads the row into a positional String array that
 * later handlers still index. Many fields hold state that the loading code and the listeners write
 * and that the reminder dialog and the save handler read: the date and time parts, pTime,
 * currentTime, refillDate, path and the two selected-row indexes. On save the form is checked, the
 * row is updated by Id, and an AlarmManager alarm keyed by that Id is set for the refill moment or
 * cancelled.
 */
package com.brisato.netapp.medications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.localnotification.YourDialogMedication;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class EditMedicationActivity extends Activity implements View.OnTouchListener{

	/**
	 * Opened in onCreate, closed in onPause and reopened in onResume. The initial query, the
	 * provider query and the save update all run through this handle.
	 */
	SQLiteDatabase db;
	 DatabaseManager helper;
	ContentValues values;
	Cursor cursor;
	/**
	 * Set to this activity in onCreate before any listener can run. The reminder dialog and the
	 * Util.showMessage calls use it as their Context.
	 */
	public static Context context;
	LayoutInflater mInflater;

	/**
	 * type holds a free-text frequency. It is made visible when "Other" is picked, or when a
	 * stored frequency matches none of the four list entries.
	 */
	EditText drugName, genericName, dosage, delivery, notes, type;
ImageView image;
	/**
	 * currentTime is the refill time in "h:mm aa" form and refillDate the refill date in "MMM dd,
	 * yyyy" form; both go into the row on save. The select* strings and frequencyData are filled
	 * only by the save handler, just before the update.
	 */
	String currentTime, refillDate, selectPrescribedBy, selectReminder, selectFood, frequencyData;
	
	/**
	 * Used only to build the disclaimer text: start and end bound each clickable run inside
	 * stringText, and string carries the spans.
	 */
	TextView disclaimerText;
	String stringText, clickableText;
	SpannableString string;
	ClickableSpan clickableSpan;
	int start,end;

	
	/**
	 * Both toggles are stored as the yes/no resource strings. The reminder toggle also decides
	 * whether the alarm is set or cancelled on save.
	 */
	ToggleButton food, reminderAlert;
	TextView prescribedBy, medication_date, medication_time, frequency, refill_date,
	header;

/**
 * quickLayout wraps the frequency dropdown list. It is shown only while checked_unchecked is true,
 * and most handlers hide it again before doing their own work.
 */
LinearLayout quickLayout, myData;
ListView quickList;
	/**
	 * share opens the print/email popup, but onCreate hides it right after binding.
	 */
	ImageView menu, home, share;

	Button save;

	
	/**
	 * name is the photo file name under the external storage root. path is what save writes as
	 * Mimage: relative when loaded, absolute after a new photo, and stripped back to relative on
	 * save.
	 */
	File file;
	String path, name;
	
	/**
	 * Private preferences file. The key "image1" carries the camera file name from the capture
	 * request to onActivityResult.
	 */
	SharedPreferences myPrefs;
	
	/**
	 * Request code for the camera intent, matched in onActivityResult together with RESULT_OK.
	 */
	private static int TAKE_PICTURE = 1;
	int CAMERA_PIC_REQUEST = 2;
	/**
	 * Action ids of the photo popup items. TakePhoto shares its value with RESULT_LOAD_IMAGE, but
	 * it is only ever compared against the popup's actionId, never against a request code.
	 */
	private static final int TakePhoto =2 ;
	private static final int ChoosePhoto = 3;	
	/**
	 * Request code for the gallery pick. It differs from TAKE_PICTURE, so onActivityResult can
	 * tell the two results apart.
	 */
	private static int RESULT_LOAD_IMAGE = 2;
	/**Print and email**/
	private static final int PRINTER = 1;
	/**
	 * Action ids of the print/email popup, compared in its click listener.
	 */
	private static final int EMAIL = 2;
	
	/**
	 * File Uri handed to the camera app as EXTRA_OUTPUT, so the full image is written to the new
	 * file.
	 */
	Uri outputFileUri;

	/**
	 * Order matters: views are bound and listeners attached first, then the row is read into
	 * medication, then providers and frequencies are loaded and matched against it. The listeners
	 * that use quickLayout can only fire after onCreate returns, by which point it has been
	 * assigned.
	 */
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.medication);
			
			/**get Shared Prefs**/
			myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
			// Must be set before any dialog or message built from a listener uses it.
			context = this;
			helper = new DatabaseManager(this);
			 db=helper.getWritableDatabase();
			// One ContentValues instance, reused by every save; each key is overwritten on each
			// save.
			values=new ContentValues();
			
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			image = (ImageView) findViewById(R.id.image);
			drugName = (EditText) findViewById(R.id.drugName);
			
			genericName = (EditText) findViewById(R.id.genericName);
			
			dosage = (EditText) findViewById(R.id.dosage);
			delivery = (EditText) findViewById(R.id.delivery);
			food = (ToggleButton) findViewById(R.id.food);
			prescribedBy=(TextView) findViewById(R.id.prescribedBy);
			medication_date=(TextView) findViewById(R.id.date);
			medication_time=(TextView) findViewById(R.id.time);
			frequency=(TextView) findViewById(R.id.frequency);
			refill_date=(TextView) findViewById(R.id.refillDate);
			 reminderAlert=(ToggleButton) findViewById(R.id.reminderAlert);
			notes=(EditText) findViewById(R.id.notes);
			save= (Button) findViewById(R.id.save);
			
			header=(TextView) findViewById(R.id.name);
			menu=(ImageView) findViewById(R.id.menu);
			home=(ImageView) findViewById(R.id.home);
			  share=(ImageView) findViewById(R.id.share); 		
			  type=(EditText)findViewById(R.id.type); 
			
			  share.setVisibility(View.GONE);
			    myData = (LinearLayout) findViewById(R.id.mydata);
			/***Set Fonts
			 */
			    Typeface type1=Typeface.createFromAsset(getAssets(), "Helvetica56-Italic.ttf");
			    
			    // The italic asset face is applied to the editable fields and the picker labels.
			    // header and type keep the layout's font.
			    drugName.setTypeface(type1);
			    genericName.setTypeface(type1);
			    dosage.setTypeface(type1);
			    delivery.setTypeface(type1);
			    prescribedBy.setTypeface(type1);
			    medication_date.setTypeface(type1);
			    medication_time.setTypeface(type1);
			    frequency.setTypeface(type1);
			    refill_date.setTypeface(type1);
			    notes.setTypeface(type1);	
			    
			    
			   
			  
			    // A touch on the form background closes the frequency dropdown and resets its
			    // arrow. Returning false lets the touch carry on to the views underneath.
			    myData.setOnTouchListener(new View.OnTouchListener() {

			        @Override
			        public boolean onTouch(View v, MotionEvent event) {
			            checked_unchecked = false;
				       	quickLayout.setVisibility(View.GONE);
				       	frequency.setBackgroundResource(R.drawable.drop_down);
			            return false;
			        }
			  });    
			    
			    // These six text fields share the activity's onTouch, which closes the dropdown
			    // and asks for the keyboard on the touched field.
			    drugName.setOnTouchListener(this);
			    genericName.setOnTouchListener(this);
			    dosage.setOnTouchListener(this);
			    delivery.setOnTouchListener(this);
			    notes.setOnTouchListener(this);
			    type.setOnTouchListener(this);
			
			    // Print and email popup; the listener passes the medication title to the matching
			    // HomeActivity helper.
			    ActionItem printer = new ActionItem(PRINTER, getString(R.string.print));
		          ActionItem email = new ActionItem(EMAIL, getString(R.string.email));
		          final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		          quickActionPrientEmail.addActionItem(printer);      
		          quickActionPrientEmail.addActionItem(email);
		          quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {         
		                  @Override
		                  public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {

		                          if(actionId == PRINTER)   {
		                        	  HomeActivity.toprint(EditMedicationActivity.this, getString(R.string.medication));
		                              } 
		                          
		                else if(actionId == EMAIL) {
		                	
		                	HomeActivity.Email(EditMedicationActivity.this, getString(R.string.medication));
		                	
		                	          }  
		                  }       
		           });   
			    
			    
			    // The header shows the medication title, and the menu icon starts in its
			    // right-pointing state.
			    header.setText(getString(R.string.medication1));
			    menu.setImageResource(R.drawable.icon_right_selector);
			  // Closes the dropdown, flips the menu icon, hides the keyboard, prepares the
			  // slide-out over the mydata root, then opens MenuActivity with no transition
			  // animation.
			  menu.setOnClickListener(new View.OnClickListener() {

			       @Override
			         public void onClick(View v) {
			    	   checked_unchecked = false;
			          	quickLayout.setVisibility(View.GONE);
			          	frequency.setBackgroundResource(R.drawable.drop_down);
			    	   
			    	   menu.setImageResource(R.drawable.icon_left_selector);
			    	     getWindow().setSoftInputMode(
			    	     WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			    	     // The shadow width is given in dp and converted to pixels for the current
			    	     // screen; at density 2.0, 40dp becomes 80px.
			    	     int shadowWidthInDp = 40;
			    	     int shadowWidthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			    	     shadowWidthInDp, getResources().getDisplayMetrics());
			    	     SlideoutActivity.prepare(EditMedicationActivity.this, R.id.mydata, shadowWidthInPx, menu, "0", "netapp");
			    	     
			              startActivity(new Intent(EditMedicationActivity.this, MenuActivity.class));             
			              overridePendingTransition(0, 0);
			         }
			    });
			    
			    // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and finishes the
			    // screens above it, this one included, instead of stacking a new copy.
			    home.setOnClickListener(new View.OnClickListener() {

				       @Override
				         public void onClick(View v) {
				    	  
				              Intent intent = new Intent(EditMedicationActivity.this, HomeActivity.class);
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
			    
			    
			    
			    /*======Image Clicking=====*/
			    
			    ActionItem takePhoto = new ActionItem(TakePhoto, getString(R.string.take_photo_));
			    ActionItem choosePhotp = new ActionItem(ChoosePhoto, getString(R.string.choose_photo));
			    
			    // Photo popup: TakePhoto launches the camera, ChoosePhoto opens the gallery
			    // picker.
			    final QuickActionPrientEmail quickActionPhoto = new QuickActionPrientEmail(this, 3);
			    
			    quickActionPhoto.addActionItem(takePhoto);	//Take photo
			    quickActionPhoto.addActionItem(choosePhotp);	//choose from gallery
			    quickActionPhoto.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {     
			         @Override
			         public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
			        	 
			        	 if(actionId == TakePhoto)   {
			        	    		
			        		 
			        		// Each capture gets a new millisecond-stamped file name, so earlier
			        		// photos are not overwritten. The name is committed under "image1"
			        		// before the camera starts, because onActivityResult rebuilds the path
			        		// from preferences and not from fields.
			        		name = "medication"+ System.currentTimeMillis() + ".jpg";
				        	file = new File(Environment.getExternalStorageDirectory(), name);

			            	SharedPreferences.Editor prefsEditor = myPrefs.edit();
	            		
			            	prefsEditor.putString("image1", name);	            		
			            	prefsEditor.commit();
			            	
				            // EXTRA_OUTPUT makes the camera write the full image to the file
				            // instead of returning only a thumbnail in the result.
				            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				            outputFileUri = Uri.fromFile(file);
				            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				  
				            startActivityForResult(intent, TAKE_PICTURE );
			        	 }

			        	 //choose from gallery
			        	 else if(actionId == ChoosePhoto) {
			            	  
			              // Picks from the external images table. onActivityResult reads the file
			              // path of the chosen image from the DATA column.
			              Intent intent = new Intent(Intent.ACTION_PICK,
			                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			                startActivityForResult(intent, RESULT_LOAD_IMAGE);     
			            }  
			         }       
			}); 
			  
			    
			    // hours and min start at the current time and are replaced below from the stored
			    // refill time. hours1 and min1 seed the medication-time picker. d is reused later
			    // as the target of each parse.
			    Date d = new Date();
				hours = d.getHours();
				min = d.getMinutes();
				hours1 = d.getHours();
				min1 = d.getMinutes();

Calendar cal = Calendar.getInstance();
				
				// pMonth is 0-based here, as Calendar.MONTH is. The reminder dialog later parses
				// today's date again and overwrites all three with a 1-based month.
				pYear = cal.get(Calendar.YEAR);
				pMonth = cal.get(Calendar.MONTH);
				pDay = cal.get(Calendar.DAY_OF_MONTH);
				
				// mHour is the 24-hour hour (0..23), as pTime's. mHour and mMinute keep the time
				// this screen was created and are never refreshed.
				mHour = cal.get(Calendar.HOUR_OF_DAY);
				mMinute = cal.get(Calendar.MINUTE);

			
			
			    // mYear, mMonth and mDay seed the refill date picker; mYear1, mMonth1 and mDay1
			    // seed the start date picker. Both sets start at today and are replaced from the
			    // row further down.
			    Calendar c = Calendar.getInstance();
		        mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH);
		        mDay = c.get(Calendar.DAY_OF_MONTH);
		        
		        mYear1 = c.get(Calendar.YEAR);
		        mMonth1 = c.get(Calendar.MONTH);
		        mDay1 = c.get(Calendar.DAY_OF_MONTH);
		        
				
// By the time this runs, the tap has already flipped the toggle; the dialog sets its final state.
// "No" unchecks it. "Yes" unchecks it when there is no refill date, and otherwise parses the
// refill date and time and checks it.
reminderAlert.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// The dialog is not cancelable, so back cannot dismiss it and the user
						// must pick Yes or No.
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
    					builder.setMessage(getString(R.string.medicationalert1))
    						   .setCancelable(false)
    						   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    								public void onClick(final DialogInterface dialog, final int id) {
    								
    										// An empty refill label means no refill date was
    										// chosen. The reminder stays off, and a message asks
    										// for a date.
    										if(refill_date.getText().toString().equalsIgnoreCase("")) {
    											
    											reminderAlert.setChecked(false);
    											
    											Util.showMessage("Example Pharma", getString(R.string.medicationalert2), context);
    											
    										}
    										else {
    								
    										// refillDate is read by character position. With "Mar
    										// 5, " followed by a year, characters 4 and 5 are
    										// "5,", which become 5 once the comma is removed. With
    										// "Mar 15, " they are "15".
    										Log.v("Date",""+refillDate);
    								
    									String date_=refillDate.substring(4,6);
    									Log.v("Date",""+date_);
    									
    									
    									if(date_.contains(","))
    										date_=date_.replace(",","");
    										
    									// A slice that is not a number leaves date at its earlier
    									// value, because the exception is swallowed.
    									try
    									{
    										date=Integer.valueOf(date_);
    										Log.v("Date",""+date);
    									}
    									catch (NumberFormatException e){
    										
    									}
		
    									// The first three letters are mapped to a 1-based month,
    									// so "Mar" gives 3. An unknown abbreviation leaves month
    									// unchanged.
    									date_=refillDate.substring(0,3);
                                        Log.v("Month",""+date_);
		
		                                 if(date_.equalsIgnoreCase("Jan"))
			                             month=1;
		
		                                 else if(date_.equalsIgnoreCase("Feb"))
			                             month=2;
	
		                                 else if(date_.equalsIgnoreCase("Mar"))
			                              month=3;
		
		                                 else if(date_.equalsIgnoreCase("Apr"))
			                              month=4;
	
		                                 else if(date_.equalsIgnoreCase("May"))
			                              month=5;
		
		                                 else if(date_.equalsIgnoreCase("Jun"))
			                              month=6;
		
		                                 else if(date_.equalsIgnoreCase("Jul"))
			                              month=7;
		
		                                 else if(date_.equalsIgnoreCase("Aug"))
			                              month=8;
		
		                                 else if(date_.equalsIgnoreCase("Sep"))
			                              month=9;
		
		                                 else if(date_.equalsIgnoreCase("Oct"))
			                              month=10;
		
		                                 else if(date_.equalsIgnoreCase("Nov"))
			                              month=11;
		
		                                 else if(date_.equalsIgnoreCase("Dec"))
			                              month=12;

		                                  Log.v("Month",""+month);
		

		                                 // A space is appended so that characters 7 to 11 exist
		                                 // for one-digit days too. "Mar 5, " plus a year gives the
		                                 // year followed by the space, and "Mar 15, " plus a year
		                                 // gives a space followed by the year; every space is then
		                                 // removed.
		                                 String year_=refillDate+" ";
		                                 date_=year_.substring(7,12);
		                                 Log.v("Year",""+date_);

		                                 date_=date_.replace(" ", "");

		                                 Log.v("Year",""+date_);
		
		                                try
	                                          {  
		                                     year=Integer.valueOf(date_);
		                                     Log.v("Year",""+year);
	                                           }
	                                       catch (NumberFormatException e){
		
	                                            }


		                                    // pTime is in "H:mm" form, with one or two hour
		                                    // digits. Its first two characters hold the hour with
		                                    // or without the colon: "9:30" gives "9:" and then
		                                    // "9", while "21:45" gives "21". A failed parse leaves
		                                    // hours unchanged.
		                                    String time = pTime;
		                                    Log.v("Time",""+time);
		
		                                    time=time.substring(0,2).replace(":","");
	                                     	Log.v("Time",""+time);
	
	                                           	try
                                          		 {
		                                     
	                                            	hours=Integer.parseInt(time);
	                                           	Log.v("Hour",""+hours);    
		                                          }
                                       	  catch(NumberFormatException e)
                                            	  {
		
                                        	  } 
	
		                                      // pTime is padded with two spaces so that characters
		                                      // 2 to 4 always exist. "9:30" yields "30 ", which is
		                                      // trimmed to "30"; "21:45" yields ":45", which
		                                      // becomes "45" once the colon is removed. A failed
		                                      // parse leaves min unchanged.
		                                      time=pTime;
	                                      time=time.concat("  ");
	                                      Log.v("Time",""+time);
		
	                                      time=time.substring(2,5).replace(":","").trim();
	                                 	Log.v("Time",""+time);

	                                    		try
                                    			{	

	                                       	  min=Integer.parseInt(time);
		                                      Log.v("Minute",""+min);   
                                    	
                                           	}
	                                        catch(NumberFormatException e)
	                                           {
		
	                                            } 
	
		                                // Today's date is formatted as yyyy-MM-dd and cut by
		                                // position. The month therefore comes out 1-based, like
		                                // month above, and both can be compared directly.
		                                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		                                Date now = new Date();
		       	                        String nowAsString = dateformat.format(now);
                                		System.out.println("--------present date----" + nowAsString);
	
		                                String mYr = nowAsString.substring(0, 4);
		                                String mMo = nowAsString.substring(5, 7);
		                                String mDy = nowAsString.substring(8, 10);
	
		                                Log.v("Selected  year--month--day",""+year+"--"+month+"--"+date);
		      	                        Log.v("Present year--month--day",""+mYr+"--"+mMo+"--"+mDy);
		
		                                Log.v("Selected  hh----mm",""+mHour+"----"+mMinute);
		                                Log.v("present  hh----mm",""+hours+"----"+min);
	
		
	
		                                // These overwrite the 0-based values set in onCreate, so
		                                // from here on pMonth is 1-based.
		                                pYear = Integer.parseInt(mYr);
		                                pMonth = Integer.parseInt(mMo);
		                                pDay = Integer.parseInt(mDy);
	
	                                   // The year is compared first, then the month, then the day
	                                   // and time. Every branch, the final else included, checks
	                                   // the toggle, so reaching this chain leaves the reminder
	                                   // on. mHour and mMinute are the time this screen was
	                                   // created.
	                                   if(year<pYear)
	                                       reminderAlert.setChecked(true);
	
	
	
		
	else if(month<pMonth && year==pYear)
		reminderAlert.setChecked(true);
		else if(date<=pDay && month==pMonth && year==pYear && min<=mMinute && hours<mHour)
		reminderAlert.setChecked(true);	
		else if(date<=pDay && month==pMonth && year==pYear && min<=mMinute && hours<mHour)
			reminderAlert.setChecked(true);	
		else if(date<=pDay && month==pMonth && year==pYear && min<=mMinute && hours>mHour)
			reminderAlert.setChecked(true);
		else if(date<=pDay && month==pMonth && year==pYear && min>mMinute && hours<mHour)
			reminderAlert.setChecked(true);
		else if(date<=pDay && month==pMonth && year==pYear 	&& min>mMinute && hours>mHour)
			reminderAlert.setChecked(true);
		else if(date<=pDay && month==pMonth && year==pYear 	&& min<=mMinute && hours==mHour)
			reminderAlert.setChecked(true);
		else if(date<=pDay && month==pMonth && year==pYear 	&& min>mMinute && hours==mHour)
			reminderAlert.setChecked(true);
		
		
		else if(date-pDay==1 && month==pMonth && year==pYear 	&& min>mMinute && hours==mHour)
				reminderAlert.setChecked(true);	
		else if(date-pDay==1 && month==pMonth && year==pYear 		 && hours>mHour)
						reminderAlert.setChecked(true);					
else
	reminderAlert.setChecked(true);					

	}


			}
			
    								
    				}).setNegativeButton("No",
    						new DialogInterface.OnClickListener() {
    							// "No" leaves the reminder off, whatever state the tap put it in.
    							public void onClick(final DialogInterface dialog, final int id) {
    								
    								reminderAlert.setChecked(false);
    								
    													}
    						}
    						
    						);
    				
    					// The builder creates the dialog here, and it is shown right away.
    					AlertDialog alert = builder.create();
    					
    					alert.show();
					}
				});


		        
		        // Picking a new refill date first closes the dropdown and turns the reminder off,
		        // so the reminder has to be confirmed again against the new date.
		        refill_date.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						checked_unchecked = false;
			          	quickLayout.setVisibility(View.GONE);
			          	frequency.setBackgroundResource(R.drawable.drop_down);

			          	reminderAlert.setChecked(false);
						
						// The picker opens on mYear, mMonth and mDay (0-based month), which hold
						// the stored refill date or the last one picked.
						new DatePickerDialog(v.getContext(), refill_date_listtener, mYear, mMonth, mDay).show();
						
					}
				});
		        
		        
				// Start date uses the managed dialog with id DATE_DIALOG_ID; onPrepareDialog moves
				// it to the current mYear1/mMonth1/mDay1 on every show.
				medication_date.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						checked_unchecked = false;
			          	quickLayout.setVisibility(View.GONE);
			          	frequency.setBackgroundResource(R.drawable.drop_down);
						showDialog(DATE_DIALOG_ID);
					}
				});
				
				// Opens a 24-hour time picker at hours1:min1, the loaded or last chosen medication
				// time. MedicationTimePickHandler writes the result.
				medication_time.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						checked_unchecked = false;
			          	quickLayout.setVisibility(View.GONE);
			          	frequency.setBackgroundResource(R.drawable.drop_down);
						
				        
				       	 timePickDialog =  new TimePickerDialog(v.getContext(),
					  new MedicationTimePickHandler(),hours1,min1,true);
					        timePickDialog.show();
						
					}
				});
				
				
				
				
				// Tapping the photo closes the dropdown and offers the camera or gallery popup
				// anchored to the image.
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						checked_unchecked = false;
			          	quickLayout.setVisibility(View.GONE);
			          	frequency.setBackgroundResource(R.drawable.drop_down);
						quickActionPhoto.show(v);
						
					}
				});
				
				
				// The intent must carry a "medicationId" extra; the query below matches the row's
				// Id against it.
				Bundle bundle=getIntent().getExtras();
				
				 db=helper.getWritableDatabase();
					  
                	  // status receives every column of every matching row, in column order. The
                	  // positional reads below assume a single matching row.
                	  ArrayList<String> status = new ArrayList<String>();
			        
                	  Cursor cursor=db.query("Medication", null, "Id =?", new String[] { bundle.getString("medicationId") }, null, null, null);
					  
					  if(cursor.moveToFirst())
				       	    {
				       	        do{
				    	for(int i=0;i<cursor.getColumnCount();i++){
				    	    	
				    	    		status.add(cursor.getString(i));
				    	    		
				    	    		}
				                    }while(cursor.moveToNext());
				               }
				   
				   // The cursor is closed as soon as it has been read; later code uses only the
				   // copied strings.
				   if(cursor!=null && !cursor.isClosed()){
					     cursor.close();
				              }
				   
				// The strings are copied into medication, which the later code indexes by
				// position: 0 Id, 1 image name, 2 to 5 the drug texts, 6 provider, 7 start date, 8
				// refill time, 9 frequency, 10 refill date, 11 reminder, 12 notes, 13 medication
				// time, 14 food.
				int k=0;
				
				 String[] medication = new String[status.size()];
		        
		        ListIterator<String> statusIterator = status.listIterator();
		        
		        if (statusIterator != null) {
		            while (statusIterator.hasNext()) {
		            	medication[k] = statusIterator.next();
		                k++;
		            }
		        }
		        
		        
				
				// A stored image name is relative to the external storage root. Loading it also
				// sets path, so saving without a new photo writes the same name back.
				if(medication[1]!=null){
					
					name = medication[1];
					
					 file = new File(Environment.getExternalStorageDirectory(),name);
					 		
					path=name;
	        	int angle=0;
	        	if(path != null){
					// The EXIF orientation tag gives the rotation needed to show the photo
					// upright. When the EXIF data cannot be read, orientation falls back to normal
					// and angle stays 0.
					File imgFile = new  File(Environment.getExternalStorageDirectory()+File.separator+path);
		    		ExifInterface exif = null;
					try {
						exif = new ExifInterface(imgFile.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
					if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
		        			angle=90;
		        		}else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
		        			angle=180;
		        		}else if (orientation == ExifInterface.ORIENTATION_ROTATE_270){
		        			angle=270;
		        		}

					Matrix mat = new Matrix();
	        		mat.postRotate(angle);
	        		

					// The first decode reads only the image bounds, without allocating pixels, so
					// the sample size can be chosen before the real decode.
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					try {
						BitmapFactory.decodeStream(new FileInputStream(file),
								null, o);
					} catch (FileNotFoundException e) {
					}

					// The size is halved while both halves stay at least 70. For a 640x480 image:
					// 320x240 and then 160x120 pass, the next halving would give a height of 60,
					// so scale ends at 4.
					final int REQUIRED_SIZE = 70;

					int width_tmp = o.outWidth, height_tmp = o.outHeight;

					int scale = 1;
					while (true) {
						if (width_tmp / 2 < REQUIRED_SIZE
								|| height_tmp / 2 < REQUIRED_SIZE) {
							break;
						}
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					}

					// inSampleSize 4 decodes about one pixel in four along each side, so the
					// 640x480 photo loads at about 160x120.
					BitmapFactory.Options sampleoptions = new BitmapFactory.Options();
					sampleoptions.inSampleSize = scale;

					try {
						Bitmap bmp = BitmapFactory.decodeStream(
								new FileInputStream(file), null, sampleoptions);
						// The rotation is applied while copying, so the bitmap shown is upright.
						// The filter flag smooths the rotated pixels. A file that does not decode
						// leaves the photo view as it was.
						if (bmp != null) {
							Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
							image.setImageBitmap(correctBmp);
						}
					} catch (FileNotFoundException e) {
					}
					
				}
				}
				
				
				// The form is filled straight from the row. Frequency, provider, reminder and food
				// are handled separately below, because they need matching or a yes/no test.
				drugName.setText(medication[2]);
				genericName.setText(medication[3]);
				dosage.setText(medication[4]);
				delivery.setText(medication[5]);
				medication_date.setText(medication[7]);
				
				medication_time.setText(medication[13]);
				// The start date is stored as "MMM dd, yyyy". A failed parse leaves d as it was,
				// so the picker seeds below fall back to that earlier value.
				SimpleDateFormat fmtDate =
				        new SimpleDateFormat("MMM dd, yyyy");
				
		        try {
					d = fmtDate.parse(medication[7]);
				} catch (ParseException  e) {
					
				}
		        c.setTime(d);
		        myCalendar.set(Calendar.YEAR, d.getYear());
		        myCalendar.set(Calendar.MONTH, d.getMonth());
		        myCalendar.set(Calendar.DAY_OF_MONTH, d.getDate());
				
				
				   // Date.getYear counts years from 1900 and getMonth is 0-based, the form
				   // DatePickerDialog expects. A stored "Mar 05" gives mMonth1 2 and mDay1 5.
				   mYear1 = d.getYear()+1900;
			        mMonth1 = d.getMonth();
			        mDay1 = d.getDate();
			        
		        
				
				// Parsing with "HH:mm" reads the hour and minutes of a stored "9:30 PM" and
				// ignores the trailing text. The AM/PM test below then picks the 24-hour hour.
				SimpleDateFormat Formatter1 =  new SimpleDateFormat("HH:mm");
		        
			        try {
						d = Formatter1.parse(medication[13]);
					} catch (ParseException  e) {
						
					}
			        c.setTime(d);
				// With AM the hour is taken mod 12, so "12:15 AM" gives 0. With PM, 12 is added,
				// so "9:30 PM" gives 21 and "12:15 PM" gives 12.
				if(medication[13].contains("AM"))
				{
					hours1 = d.getHours()%12;
		        	min1 = d.getMinutes();
		        	
		        	 
				}
				else
				{
					hours1 = d.getHours()%12+12;
		        	min1 = d.getMinutes();
		        	 
					
				}
				
				// The refill label shows the date and the time separated by a space. The save
				// handler parses this label back into DateValue.
				refill_date.setText(""+medication[10]+" "+medication[8]);
				currentTime = medication[8];				
				refillDate = medication[10];
				
				
		        // The refill date seeds mYear, mMonth and mDay, so the refill picker opens on the
		        // stored date.
		        try {
					d = fmtDate.parse(medication[10]);
				} catch (ParseException  e) {
					
				}
		        c.setTime(d);
		        myCalendar.set(Calendar.YEAR, d.getYear());
		        myCalendar.set(Calendar.MONTH, d.getMonth());
		        myCalendar.set(Calendar.DAY_OF_MONTH, d.getDate());
		        
		        mYear = d.getYear()+1900;
		        mMonth = d.getMonth();
		        mDay = d.getDate();
		      
		        // The stored refill time is in "h:mm aa" form, for example "9:30 PM". A failed
		        // parse leaves d holding the refill date parsed above.
		        try {
					d = formatter2.parse(medication[8]);
				} catch (ParseException  e) {
					
				}
		          
		         
		        
		        // pTime gets the 24-hour "H:mm" form, such as "21:30". The reminder dialog slices
		        // that form by character position.
		        pTime = formatter12.format(d);
		        
		        currentTime = formatter2.format(d);
		        c.setTime(d);
				// The refill time is read with its AM/PM, so pTime and currentTime keep the stored
				// time and "9:30 PM" gives hours 21 and min 30.
				hours = d.getHours();
				min = d.getMinutes();
				
				// Stored flags are compared to "YES" ignoring case; any other value leaves the
				// toggle off.
				if(medication[11].equalsIgnoreCase("YES"))
					reminderAlert.setChecked(true);
				else
					reminderAlert.setChecked(false);
				notes.setText(medication[12]);
				
				// The food toggle is set the same way, from column 14.
				if(medication[14].equalsIgnoreCase("YES"))
					food.setChecked(true);
				else
					food.setChecked(false);
				
				
				
				/** reset the arraylist **/
				TestPrefs data1 = new TestPrefs();

				data1.name = "Select Healthcare Provider";
				
				doctorDetails.add(data1);
				doctorDetails.clear();
				
				
						 db=helper.getWritableDatabase();
						  
		                	  // Each Doctor row adds one entry, named from its column 1, in the
		                	  // order the query returns them.
		                	  cursor=db.query("Doctor", null, null, null, null, null, null);
		                	  
						  if(cursor.moveToFirst()) 
					       	    {
					    	 do{
						    	      TestPrefs data = new TestPrefs();

						    	      data.name = cursor.getString(1);
						    	      
						    	      doctorDetails.add(data);
				                    }while(cursor.moveToNext());
				               }
				             if(cursor!=null && !cursor.isClosed()){
					     cursor.close();
				              }
				             
				             
				             // When providers exist, the label starts empty and gray. Setting the
				             // index to size+1 points past the last row, so no row shows a tick
				             // until a match or a pick.
				             if(doctorDetails.size() > 0)
				             {
				            	 selectedItemdoctorPosition = doctorDetails.size()+1; 
				            	 
				            	 prescribedBy.setText("");
				            	 prescribedBy.setTextColor(getResources().getColor(R.color.gray));
				             }
				             
				             
				        // With providers, the tap opens a full-screen translucent list; without
				        // any, it shows an alert instead.
				        prescribedBy.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									if(doctorDetails.size()> 0)
									{
									    final Dialog dialog = new Dialog(EditMedicationActivity.this,android.R.style.Theme_Translucent_NoTitleBar); 
	                      			    dialog.setContentView(R.layout.custom_alert);

	                      			    ListView customList = (ListView)dialog.findViewById(R.id.customlist);
	                      	
	                      			   // A new adapter is built on every open, over the shared
	                      			   // doctorDetails list. Its tick follows
	                      			   // selectedItemdoctorPosition.
	                      			   doctorData = new CustomAdapter(EditMedicationActivity.this,R.layout.testsample,R.id.testname,doctorDetails);
	                      			    customList.setAdapter(doctorData);	      
	                      			    customList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
	                                        @Override
	                         	            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	                                     	   CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
	                                            TestPrefs form = adapter.getItem(pos);
	                                            
	                                            // The tapped index is stored before
	                                            // notifyDataSetChanged, so the redrawn rows tick the
	                                            // new choice. The label then shows the name in
	                                            // black.
	                                            selectedItemdoctorPosition = pos;
	                                           
	                                            doctorData.notifyDataSetChanged();
	                                            prescribedBy.setText(form.name);   
	                                            prescribedBy.setTextColor(getResources().getColor(R.color.black));
		                           			    prescribedBy.setTypeface(null,Typeface.NORMAL);        
	                                            dialog.dismiss();
	                                            
	                         	            	}});
	                      			    dialog.show();
	
									}
									else
									{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												EditMedicationActivity.this);
									
										alertDialogBuilder
											.setMessage(getString(R.string.medicationalert4))
										
												.setCancelable(false)
												.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
														
													}
												});
				 
											AlertDialog alertDialog = alertDialogBuilder
											.create();
											// The no-title feature is requested after create() and
											// before show(), while the window can still accept it.
											alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											alertDialog.show();

								
									}

								}
							});
					           
					          
	                      			    // The stored provider is shown only when it equals a
	                      			    // listed name exactly, case included. A match sets the
	                      			    // tick index; with no match, the label stays empty and
	                      			    // gray.
	                      			    if(doctorDetails.size() > 0)
	                      			    {
	                      				    if(medication[6] != null)
			                   				{
			                      			for(int i = 0; i < doctorDetails.size(); i++)
					         				{
					                      	if(doctorDetails.get(i).name.equals(medication[6]))
							                  {
							                	  prescribedBy.setText(medication[6]);
							                	  
									              prescribedBy.setTextColor(getResources().getColor(R.color.black));
							                  prescribedBy.setTypeface(null,Typeface.NORMAL);
									              selectedItemdoctorPosition = i;
							                      break;
							                  }
					         			  }
			                   				}
	                      			    }
	                      			    else
	                      			    {
	                      				   	// With no providers at all, the stored name is shown
	                      				   	// as it is, or an empty gray label if it is null.
	                      				   	if(medication[6] != null)
					                   		{
	                      						prescribedBy.setText(medication[6]);
	                      						
	                      						prescribedBy.setTextColor(getResources().getColor(R.color.black));
	                      						prescribedBy.setTypeface(null,Typeface.NORMAL);
					                      }
					                      else
					                      {
	                      				
	                      				       prescribedBy.setText("");
								             	prescribedBy.setTextColor(getResources().getColor(R.color.gray));   
	                      			    }
	                      			    }
					          
				    
				    
						
							         
					///Frequency
						    
				    quickLayout = (LinearLayout) findViewById(R.id.quicklayout);   
			        
			        // quickList and quickLayout are bound here, after the listeners that use them
			        // have been attached. Those listeners can only run after onCreate returns, so
			        // the fields are set by then.
			        quickList = (ListView) findViewById(R.id.quickactionbar); 
			   		      
			                  
			       quickLayout.setVisibility(View.GONE);     
					
					// The four options come from string resources, so stored frequencies match
					// only text in the same language as these resources.
					String[] frequencyList = new String[4];
					frequencyList[0]=getString(R.string.daily);
					frequencyList[1]=getString(R.string.weekly);
					frequencyList[2]=getString(R.string.monthly);
					frequencyList[3]=getString(R.string.other);
					
					for(int i = 0; i < frequencyList.length; i++)
			      	{
						TestPrefs data = new TestPrefs();

						data.name = frequencyList[i];
						
						frequencyDetails.add(data);
			      	}
					// The frequency adapter draws a tick on the row at selectedItemPosition.
					listData = new FrequencyAdapter(this, R.layout.testsample, R.id.testname, frequencyDetails);
			    	 quickList.setAdapter(listData);
			    	
			    	 // The label stays empty and gray unless the restore step below finds a stored
			    	 // value.
			    	 frequency.setText("");
				     frequency.setTextColor(getResources().getColor(R.color.gray)); 
			    	 frequency.setBackgroundResource(R.drawable.drop_down);
			    	
			    	 // Picking a frequency closes the dropdown, ticks the row, and shows the name
			    	 // in black. Only the "Other" entry keeps the type field visible.
			    	 quickList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			                 @Override
			                 public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			              	   checked_unchecked = false;
					          	quickLayout.setVisibility(View.GONE);

			                      FrequencyAdapter adapter = (FrequencyAdapter) parent.getAdapter();
			                      TestPrefs form = adapter.getItem(pos);
			                      
			                      selectedItemPosition =  pos;
			                      
			                      listData.notifyDataSetChanged();
			                       
		                          // Any choice except "Other" empties and hides the type field, so
		                          // no custom text from an earlier choice is saved.
		                          if(form.name.equals("Other"))
			                 	   {
		                        	  type.setVisibility(View.VISIBLE);
			                 	   }
		                          else{
		                        	  type.setText("");
		                        	    type.setVisibility(View.GONE);	
		                        	  
		                          }
		                        	  
			                      frequency.setText(form.name);  
			                      frequency.setBackgroundResource(R.drawable.drop_down);
		                          frequency.setTextColor(getResources().getColor(R.color.black));  
			                      frequency.setTypeface(null,Typeface.NORMAL);       
			                      
			          		       
			              }});
			    	 
			    	 // Hides the keyboard for every text field, then opens or closes the dropdown.
			    	 // checked_unchecked records which of the two it is.
			    	 frequency.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								   imm.hideSoftInputFromWindow(drugName.getWindowToken(), 0);
								   imm.hideSoftInputFromWindow(genericName.getWindowToken(), 0);
								   imm.hideSoftInputFromWindow(dosage.getWindowToken(), 0);
								   imm.hideSoftInputFromWindow(delivery.getWindowToken(), 0);
								   imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);
								   imm.hideSoftInputFromWindow(type.getWindowToken(), 0);
								
								 if(!checked_unchecked)
						        	 {
							 
						        		 frequency.setBackgroundResource(R.drawable.dd_400);
						           		 checked_unchecked = true;
						           	  quickLayout.setVisibility(View.VISIBLE);
								 
						        	 }
						        	 else 
						        	 {
								 
						        		 frequency.setBackgroundResource(R.drawable.drop_down);
						        		 checked_unchecked = false;
						        	   quickLayout.setVisibility(View.GONE);
						        	 }
								
								
							}
						});
			    	 
			// A stored value equal to a list entry selects that entry. A non-empty value that
			// matches none, such as "every 3 days", only reaches the last-index check, which shows
			// "Other", puts the text in type and selects index 3.
			if(frequencyDetails.size() > 0)
			{

				
				for(int i = 0; i < frequencyDetails.size(); i++)
	      		{
	                if(frequencyDetails.get(i).name.equals(medication[9]))
	                {
	                	  frequency.setText(medication[9]);
	                      frequency.setTextColor(getResources().getColor(R.color.black));
	                     frequency.setTypeface(null,Typeface.NORMAL);
	                     frequency.setBackgroundResource(R.drawable.drop_down);
	                      selectedItemPosition = i;
	                      break;
	                }
	                // This runs only when the last entry did not match, so every entry has been
	                // compared by then. An empty stored frequency leaves the label empty.
	                if(i==(frequencyDetails.size()-1))
	                {
	              	  if(medication[9].equals(""))
	              	  {
	              		  frequency.setText("");
	              	  }
	              	  else
	              	  {
	              		  type.setVisibility(View.VISIBLE);
	                	  frequency.setText(getString(R.string.other));
	                	  frequency.setTextColor(getResources().getColor(R.color.black));
	                	 type.setText(medication[9]);
	              		  selectedItemPosition = i;

	              	  }
	                }
	      		}

			}	 
				
				
				
		        // Checks run in a fixed order: both drug name and refill date empty, then only the
		        // drug name, then only the refill date, then "Other" with no text. The first
		        // failing check shows its message and nothing is saved.
		        save.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						checked_unchecked = false;
			          	quickLayout.setVisibility(View.GONE);
			          	frequency.setBackgroundResource(R.drawable.drop_down);
						
							if(drugName.getText().toString().equals("")&&refill_date.getText().toString().equals(""))
							{
								Util.showMessage("Example Pharma", getString(R.string.medicationalert6), context);
							}
							else if(drugName.getText().toString().equals(""))
							{
								Util.showMessage("Example Pharma", getString(R.string.medicationalert5), context);
							}
							else if(refill_date.getText().toString().equals(""))
							{
								Util.showMessage("Example Pharma", getString(R.string.medicationalert6), context);
							}
							else if((frequency.getText().toString().equals(getString(R.string.other))) && type.getText().toString().equals(""))
							{
								Util.showMessage("Example Pharma", getString(R.string.medicationalert7), EditMedicationActivity.this);
							}
							else{
					
								Log.v("Date",""+date);
								Log.v("Date",""+month);
								Log.v("Date",""+year);
								Log.v("Time",""+hours);
								Log.v("Time",""+min);
								
								Log.v("Actual",""+pDay);
								Log.v("Actual",""+pMonth);
								Log.v("Actual",""+pYear);
								Log.v("Actual",""+mHour);
								Log.v("Actual",""+mMinute);


		        				
								// A provider label holding only spaces is saved as an empty
								// string.
								if(prescribedBy.getText().toString().trim().equals(""))
								{
									selectPrescribedBy = ""; 
								}
								else
								{
									selectPrescribedBy = prescribedBy.getText().toString();

								}
		        				
								// With "Other", the typed text is stored in place of the label, so
								// the loading code above later restores it through the no-match
								// path.
								if(frequency.getText().equals(getString(R.string.other)))
							{
								frequencyData = type.getText().toString();

								}
		        				
							else if(frequency.getText().toString().equals(""))
							{
								frequencyData = "";

								}
							else
							{
								frequencyData = frequency.getText().toString();

								}
							
							// Both toggles are stored as the localized yes/no strings. The loading
							// code tests column 11 and 14 against "YES" ignoring case.
							if(reminderAlert.isChecked()){
								
								selectReminder = getString(R.string.yes);
							}	
		        				  else
		        				  {
		        					  selectReminder = getString(R.string.no);
		        				  }
								
							
							    
							    if(food.isChecked())
								{
									selectFood = getString(R.string.yes);
								}
								else
								{
									selectFood = getString(R.string.no);

								}
							    
							    	
									
									// A new photo's absolute path is cut back to a name relative
									// to the storage root, the form the loading code expects. A
									// null path is stored as null.
									if(path != null)
		        		            path = path.replace(Environment.getExternalStorageDirectory() + File.separator,"");
									
									  // Each put names a Medication column. The whole row except
									  // Id is rewritten from the form.
									  values.put("Mimage", path);
									values.put("DrugName", drugName.getText().toString());
									values.put("GenericName", genericName.getText().toString());
									values.put("Dosage", dosage.getText().toString());
									values.put("Delivery", delivery.getText().toString());
									values.put("Prescribeby", selectPrescribedBy);
									values.put("DateStarted", medication_date.getText().toString());
									values.put("Time", currentTime);
									values.put("Frequency", frequencyData);
									values.put("RefillDate", refillDate);
									values.put("Reminder", selectReminder);
									values.put("Notes", notes.getText().toString());
									values.put("Time1", medication_time.getText().toString());
									values.put("SelectFood", selectFood);
									values.put("ContactType", "Medication");
									

									// The refill label already ends with its time, so parsing
									// reads the date and time from it and ignores the copy of
									// currentTime appended after it. The result becomes DateValue,
									// in epoch milliseconds.
									SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy h:mm aa");

									   Calendar ca = Calendar.getInstance();
									  
									   Date da= null;
									try {
										da = fmtDate.parse(refill_date.getText().toString()+" "+currentTime);
									} catch (ParseException  e) {
										
									}
									ca.setTime(da);
								
									values.put("DateValue",ca.getTimeInMillis());
									   // Only the row whose Id was loaded in onCreate is updated;
									   // i is the number of rows changed.
									   String[] strArrUpdate = new String[] { medication[0] };
		        	    		    long i=db.update("Medication", values, "Id=?", strArrUpdate);
		    

		        			// The branch is chosen by the toggle's displayed label, not by
		        			// isChecked, so it depends on the on label reading "Yes" in any letter
		        			// case.
		        			if(reminderAlert.getText().toString().equalsIgnoreCase("Yes")){

		        				
		        				Log.v("Id",""+i);
	        				  	 // The medication's Id is the request code, as when it was added, so
	        				  	 // it keeps its own alarm slot. FLAG_CANCEL_CURRENT cancels any
	        				  	 // earlier PendingIntent with the same code and intent before this
	        				  	 // one is created.
	        				  	 int id=Integer.parseInt(medication[0]);

Log.v("Id",""+id);
	        				  	 Intent myIntent = new Intent(EditMedicationActivity.this,com.brisato.netapp.localnotification.MyAlarmServiceAddNewMedication.class);
	        				  	 	pendingIntentMedication = PendingIntent.getService(EditMedicationActivity.this, id, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	        				  	    // RTC_WAKEUP fires at wall-clock time and wakes the device if
	        				  	    // it is asleep.
	        				  	    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		        				           
	        				  	    // The alarm goes off at DateValue: the refill date at the medication's time.
	        				           alarmManager.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(),
	        				           pendingIntentMedication);	
		        					
		        					}	
		        			// With the reminder off, the alarm set for this medication (same request
		        			// code, intent and service) is cancelled.
		        			else
		        				((AlarmManager)getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getService(EditMedicationActivity.this, Integer.parseInt(medication[0]),
		        						new Intent(EditMedicationActivity.this,com.brisato.netapp.localnotification.MyAlarmServiceAddNewMedication.class), 0));
									
											// The screen closes after every save that gets past
											// the checks, whichever alarm branch ran.
											finish();
											
					
				}		}
						
				});	
		        
		        
		   	
		        // The disclaimer turns two runs of its text into clickable spans, a web link and a
		        // phone number, found by searching for them.
		        disclaimerText = (TextView) findViewById(R.id.dailtext1);
		        
		        stringText = getResources().getString(R.string.dailtext);
		        
		        string = new SpannableString(getResources().getString(R.string.dailtext));
		        
		        clickableText = getString(R.string.medicationclick8);
		       
		        // indexOf gives -1 when the clickable text is missing from the disclaimer, and
		        // then no span is added.
		        start = stringText.indexOf(clickableText);
		        end = start + clickableText.length();
		        
		        // The phone-number span is built inside this block, so it is added only when the
		        // link text was found. Otherwise the view keeps its layout text.
		        if(start != -1)
		        {
		        
		        // A click on the span opens the web page in whatever app handles ACTION_VIEW.
		        string.setSpan(new NonUnderlinedClickableSpanLink(EditMedicationActivity.this) {
	
		        	 public void onClick(View widget)
	 			        {
	 				      
	 				       Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
	 				        webPageIntent.setData(Uri.parse("http://www.fda.gov/medwatch"));
	 				        startActivity(webPageIntent);
	 				
	 			        }
	 				}, 
	
				start, end,
	
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// LinkMovementMethod routes touches to the spans; without it, the clickable runs
				// would not respond.
				disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());		       
				
				 
				
				disclaimerText.setText(string,
	
				TextView.BufferType.SPANNABLE);
				
				
				
				// The same search and span steps repeat for the phone number, on the same
				// SpannableString.
				clickableText = "1-800-FDA-1088";
		        start = stringText.indexOf(clickableText);
		        end = start + clickableText.length();
		        
		        if(start != -1)
		        {
		        string.setSpan(new NonUnderlinedClickableSpanPhoneNumber(EditMedicationActivity.this) {
	
	 				public void onClick(View widget)
	 		        {
	 			      
	 			       
	 			        // ACTION_CALL places the call straight away, with no dialer screen to
	 			        // confirm first.
	 			        Intent callIntent = new Intent(Intent.ACTION_CALL);
	 			        callIntent.setData(Uri.parse("tel:1-800-FDA-1088"));
	 			        startActivity(callIntent);
	 				      
	 			
	 		        }
	 				}, 
	
	 		start, end,
	
	 		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 		
	 		disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
	 		
	 		
	 		
	 		// The view is given the string again so that it shows both spans.
	 		disclaimerText.setText(string,
	
	 		TextView.BufferType.SPANNABLE);
	
			
			}
		    }
		    }
		    
	
	/**
	 * The same field holds each newly built picker, so onTimeSet hides the most recent one.
	 */
	private TimePickerDialog timePickDialog = null;
	/**
	 * Both lists are filled once in onCreate and handed to their adapters without being copied.
	 */
	ArrayList<TestPrefs> frequencyDetails = new ArrayList<TestPrefs>();
	ArrayList<TestPrefs> doctorDetails = new ArrayList<TestPrefs>();	

	/**
	 * pTime is the refill time in "H:mm" form, read by the reminder dialog. pTime1 is the picked
	 * medication time, built as hour and minute joined by a colon with no zero padding.
	 */
	String pTime, pTime1;
	String mTime;
	/**
	 * Today's day, month and year, 1-based once the reminder dialog has run.
	 */
	int pDay,pMonth,pYear;
	int mHour, mMinute,mYear, mMonth, mDay;
	int mYear1, mMonth1, mDay1;
	/**
	 * Refill date and time parts parsed by the reminder dialog. The save handler only logs them.
	 */
	int date,month,year,hours,min;
	int hours1, min1;

	/**
	 * The last alarm PendingIntent created on save.
	 */
	PendingIntent pendingIntentMedication;

	 FrequencyAdapter listData;
	/**
	 * 4 is past the last of the four entries, so no frequency row is ticked until something is
	 * picked or restored.
	 */
	int selectedItemPosition = 4;
	/**
	 * Index of the provider row to tick; onCreate moves it past the end when providers exist.
	 */
	int selectedItemdoctorPosition = 0;
	
	CustomAdapter doctorData;
	
	/**
	 * True while the frequency dropdown is open. Every handler that closes the dropdown sets it
	 * back to false.
	 */
	boolean checked_unchecked = false;
	
	
	
	     //Convert 24 hourformat to 12 hour format; formatter12 keeps the 24-hour hour
	SimpleDateFormat formatter2 =  new SimpleDateFormat("h:mm aa");
	/**
	 * With the pattern in the line above, these convert between "9:30 PM" and "21:30"; formatter1
	 * is the "MMM dd, yyyy" date form shared by the labels and the row.
	 */
	SimpleDateFormat formatter12 =  new SimpleDateFormat("H:mm");	
	SimpleDateFormat formatter1 =  new SimpleDateFormat("MMM dd, yyyy");
	
		
	/**
	 * Shared by both date listeners and the loading code. Only its date fields are set; its time
	 * of day stays at the moment the activity was created.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/*  start and end date **/
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;
	
	
	/** Listener for medication_date select **/
	   private DatePickerDialog.OnDateSetListener medication_DateSetListener =
	            new DatePickerDialog.OnDateSetListener() {

	        // The picked start date goes into myCalendar, and updateMedictionDisplay then
	        // refreshes the label and the picker seed.
	        public void onDateSet(DatePicker startDate, int year, int month,
	                int day) {
	        	

       	 myCalendar.set(Calendar.YEAR, year);
	        	
                 myCalendar.set(Calendar.MONTH, month);
                 myCalendar.set(Calendar.DAY_OF_MONTH, day);
	        	
	        	
                 updateMedictionDisplay();
	            
	        }

	    };    

          
                  /**
                   * Only DATE_DIALOG_ID builds a dialog; any other id returns null. The managed
                   * dialog is created once and reused.
                   */
                  @Override
                  protected Dialog onCreateDialog(int id) {
                  	
                  	Dialog dialog = null;
                	

                      switch(id) {

                      case DATE_DIALOG_ID:
                          // set date picker as current date
                    	  dialog = new DatePickerDialog(this, medication_DateSetListener, mYear1, mMonth1, mDay1);

                          
                          return dialog;
                      
                      
                      }
                      

                      return null;
                  }


               /**
                * The managed dialog is reused between shows, so its date is refreshed here to the
                * last chosen start date every time before it appears.
                */
               @Override
              protected void onPrepareDialog(int id, Dialog dialog) {

            	  
                  switch(id) {

                  case DATE_DIALOG_ID:
                      ((DatePickerDialog) dialog).updateDate(mYear1, mMonth1, mDay1);
                      break;
                     
                  }
              }
             
               
               
               /**
                * Writes the chosen start date to its label, then parses the label text back to set
                * mYear1, mMonth1 and mDay1, so the next picker opens on that date.
                */
               private void updateMedictionDisplay()
       		   {
       			   
            	   medication_date.setText(formatter1.format(myCalendar.getTime().getTime()));
            	   
            	   
            	   SimpleDateFormat fmtDate =
   				        new SimpleDateFormat("MMM dd, yyyy");
   				
            	   
   				
   				Date d = new Date();
   		        Calendar c = Calendar.getInstance();
   		        try {
   					d = fmtDate.parse(formatter1.format(myCalendar.getTime().getTime()));
   				} catch (ParseException  e) {
   					
   				}
   		        c.setTime(d);
   		        myCalendar.set(Calendar.YEAR, d.getYear());
   		        myCalendar.set(Calendar.MONTH, d.getMonth());
   		        myCalendar.set(Calendar.DAY_OF_MONTH, d.getDate());
   				
   		        
   		        // As in onCreate, 1900 is added to Date.getYear and the month stays 0-based for
   		        // the picker.
   		        mYear1 = d.getYear()+1900;
		        mMonth1 = d.getMonth();
		        mDay1 = d.getDate();
		        
		        myCalendar.getTime();
		        
		        
       		   }
	
			 /** Listener for refill_date select **/
			   DatePickerDialog.OnDateSetListener refill_date_listtener = new DatePickerDialog.OnDateSetListener() {
	
			    // The picked refill date goes into myCalendar, and updateRefillLabel rebuilds
			    // refillDate, the label and currentTime from it.
			    @Override
			    public void onDateSet(final DatePicker startDate, int year, int month,
			                              int day) {
	
			       
			
				    	 myCalendar.set(Calendar.YEAR, year);
				    	 myCalendar.set(Calendar.MONTH, month);
				         myCalendar.set(Calendar.DAY_OF_MONTH, day);
				    	 updateRefillLabel();			        
				             }
	
			 };
	
			    
			    /**
			     * Stores the picked date as refillDate and the picker seeds, then rebuilds the
			     * label as date plus time.
			     */
			    private void updateRefillLabel() {
		       		   
	               	   SimpleDateFormat fmtDate =
	      				        new SimpleDateFormat("MMM dd, yyyy");
	      				
	               	   
	      				
	      				Date d = new Date();
	      		        Calendar c = Calendar.getInstance();
	      		        try {
	      					d = fmtDate.parse(formatter1.format(myCalendar.getTime().getTime()));
	      				} catch (ParseException  e) {
	      					
	      				}
	      		        
	      		        // refillDate is in "MMM dd, yyyy" form, the form the reminder dialog
	      		        // slices by character position.
	      		        refillDate = formatter1.format(myCalendar.getTime().getTime());
	      		        
	      		        
	      		        c.setTime(d);
	      		        myCalendar.set(Calendar.YEAR, d.getYear());
	      		        myCalendar.set(Calendar.MONTH, d.getMonth());
	      		        myCalendar.set(Calendar.DAY_OF_MONTH, d.getDate());
	      				
	      		        
	      		        // The seeds let the refill picker reopen on the date just chosen.
	      		        mYear = d.getYear()+1900;
	      		        mMonth = d.getMonth();
	      		        mDay = d.getDate();
	         		       
	      		      // The time comes from myCalendar's time of day, which the date listeners
	      		      // leave untouched, so currentTime is reset to that time whenever a refill
	      		      // date is picked.
	      		      refill_date.setText(""+refillDate+" "+formatter2.format(myCalendar.getTime().getTime()));   
	      		      currentTime = formatter2.format(myCalendar.getTime().getTime());
	      		        
	              		   }
       

			    /**
			     * Closing here releases the database while the screen is in the background;
			     * onResume opens it again before any listener can run.
			     */
			    @Override
			    protected void onPause() {
					super.onPause();
					db.close();
					helper.close();
				}
				
				/**
				 * Builds a new helper and opens a writable handle each time, since onPause closed
				 * the previous ones.
				 */
				@Override
				protected void onResume() {
					super.onResume();
					helper = new DatabaseManager(this);
					 db=helper.getWritableDatabase();
				}

			    
			    /**
			     * Shows an image from an absolute path with the same downsampling as onCreate,
			     * down toward a 70-pixel minimum side, but without EXIF rotation.
			     */
			    private void imageLoader(String name)
				{
			    	File file = new File(name);

					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					try {
						BitmapFactory.decodeStream(new FileInputStream(file),
								null, o);
					} catch (FileNotFoundException e) {
					}

					// For a 640x480 image the loop ends with scale 4, as in onCreate.
					final int REQUIRED_SIZE = 70;

					int width_tmp = o.outWidth, height_tmp = o.outHeight;

					int scale = 1;
					while (true) {
						if (width_tmp / 2 < REQUIRED_SIZE
								|| height_tmp / 2 < REQUIRED_SIZE) {
							break;
						}
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					}

					BitmapFactory.Options sampleoptions = new BitmapFactory.Options();
					sampleoptions.inSampleSize = scale;

					try {
						Bitmap bmp = BitmapFactory.decodeStream(
								new FileInputStream(file), null, sampleoptions);
						// A file that does not decode gives a null bitmap, which clears the photo
						// view.
						image.setImageBitmap(bmp);
					} catch (FileNotFoundException e) {
					}
					
				
				}
			    
			    
			    @Override
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
					// After the camera returns a photo, path becomes the absolute file path; the
					// save handler strips the root again.
					if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK)
					        {
						
						// The camera wrote to the file named under "image1", so the same name is
						// read back here for both display and path.
						imageLoader(Environment.getExternalStorageDirectory() + File.separator+myPrefs.getString("image1", ""));
			            	
			    		path =Environment.getExternalStorageDirectory() + File.separator + myPrefs.getString("image1", "") ;

					
					        }
					
			    	 

			        // The gallery result is used only when it carries data; the existing handling
			        // below covers a missing cursor, row or path.
			        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			        	
			        	
			            Uri selectedImage = data.getData();
			            String[] filePathColumn = { MediaStore.Images.Media.DATA };
			            Cursor cursor = getContentResolver().query(selectedImage,
			                    filePathColumn, null, null, null);
			            // A provider with no cursor, no row or no file path leaves the photo as it was.
			            if (cursor == null)
			            	return;
			            // A cursor with no row, or no DATA column, gives index -1, and the photo
			            // stays as it was.
			            int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
			            String picked = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			            cursor.close();
			            
			            
			            
			            if (picked != null) {
			            	path = picked;
			            	imageLoader(path);
			            }
			  
			        }
			       
			        
					}
							
				/**
				 * Writes the chosen time to the label in 12-hour form, then stores the 24-hour
				 * hour and minute as the seed for the next picker.
				 */
				private class MedicationTimePickHandler implements TimePickerDialog.OnTimeSetListener {			    
					

											@Override
											public void onTimeSet(TimePicker view, int hourOfDay,
													int minute) {
										    
											// pTime1 has no zero padding: 13 and 7 give "13:7".
											// The "HH:mm" parse below still reads it as 13:07.
											pTime1 = hourOfDay+":"+minute;
											
											
											// Midnight is shown as 12 AM, hours 1 to 11 as AM, 13
											// to 23 with 12 subtracted as PM, and noon as 12 PM.
											// For example 0:05 gives "12:05 AM" and 13:07 gives
											// "1:07 PM".
											if(hourOfDay == 0){
												int i = 12;
												// Minutes 0 to 9 get a leading zero, so 7 is shown
												// as "07".
												if(minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5 || minute == 6 || minute == 7 || minute == 8 || minute == 9)
												medication_time.setText(""+i+":0" + minute+" AM");
												else
												medication_time.setText(""+i+":" + minute+" AM");
											}
											else if(hourOfDay<12){

												if(minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5 || minute == 6 || minute == 7 || minute == 8 || minute == 9)
												medication_time.setText(""+hourOfDay+":0" + minute+" AM");
												else
												medication_time.setText(""+hourOfDay+":" + minute+" AM");
											
											}
											else if(hourOfDay>12){
												int i = hourOfDay-12;

												if(minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5 || minute == 6 || minute == 7 || minute == 8 || minute == 9)
												medication_time.setText(""+i+":0" + minute+" PM");
												else
												medication_time.setText(""+i+":" + minute+" PM");
											}

											else if(hourOfDay==12){
												int i = 12;

												if(minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5 || minute == 6 || minute == 7 || minute == 8 || minute == 9)
												medication_time.setText(""+i+":0" + minute+" PM");
												else
												medication_time.setText(""+i+":" + minute+" PM");
											}

				
											// If parsing fails, d stays as now and the seed
											// becomes the current time.
											SimpleDateFormat Formatter1 =  new SimpleDateFormat("HH:mm");
										    
											Date d = new Date();
											Calendar c = Calendar.getInstance();
									        try {
												d = Formatter1.parse(pTime1);
											} catch (ParseException  e) {
												
											}
									       
											c.setTime(d);
											
											// The next time picker opens on the time just chosen.
											hours1 = d.getHours();
											min1 = d.getMinutes();
											
												// The dialog is hidden, not dismissed; a new picker
												// is built on the next tap.
												timePickDialog.hide();								
																														
						}


							};
							
							
							/**
		    * Custom adapter for the healthcare provider list
		    */
		   public class CustomAdapter extends ArrayAdapter<TestPrefs>
			 {

			     public CustomAdapter(Context context,int resource, int textViewResourceId, List<TestPrefs> objects)
			     {
			    	 super(context,resource,textViewResourceId, objects);
			     }
		     
			     /**
			      * Rows are recycled through convertView and inflated with the activity's shared
			      * inflater. Each row's tick and colour are reset on every call, so recycled rows
			      * do not keep a stale state.
			      */
			     @Override
			     public View getView(int position, View convertView, ViewGroup parent) {
			         TestPrefs rowData = getItem(position);
			         View row = convertView;
			         if(row == null) {
			        	 row = mInflater.inflate(R.layout.testsample, null);
			         }
			         ImageView image = (ImageView)row.findViewById(R.id.selectimage);
			         TextView testType = (TextView)row.findViewById(R.id.testname);
			         testType.setText(rowData.name);
			         // The selected row gets a tick and light blue text, except the placeholder
			         // "Select Healthcare Provider", which stays black with no tick.
			         if(position == selectedItemdoctorPosition)
			         {
		            	  if(rowData.name.equals("Select Healthcare Provider"))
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
		    * Same row logic as CustomAdapter, driven by selectedItemPosition. Rows are inflated
		    * from R.layout.sample here, whatever layout id was passed to the constructor.
		    */
		   public class FrequencyAdapter extends ArrayAdapter<TestPrefs>
			 {

			     public FrequencyAdapter(Context context,int resource, int textViewResourceId, List<TestPrefs> objects)
			     {
			    	 super(context,resource,textViewResourceId, objects);
			     }
		     
			     @Override
			     public View getView(int position, View convertView, ViewGroup parent) {
			         TestPrefs rowData = getItem(position);
			         View row = convertView;
			         if(row == null) {
			        	 row = mInflater.inflate(R.layout.sample, null);
			         }
			         ImageView image = (ImageView)row.findViewById(R.id.selectimage);
			         TextView testType = (TextView)row.findViewById(R.id.testname);
			         testType.setText(rowData.name);
			         if(position == selectedItemPosition)
			         {
		            	  // A selected row whose name equals the select_frequency string gets no
		            	  // tick.
		            	  if(rowData.name.equals(getString(R.string.select_frequency)))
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
		    * Shared by the six text fields. Every case asks the keyboard to show for the touched
		    * field; when the dropdown is open, it is closed first.
		    */
		   @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 
				 // Closing the dropdown here means a tap on a field while the list is open goes to
				 // the field instead of leaving the list on top.
				 if(checked_unchecked)
				 {
					    checked_unchecked = false;
				       	quickLayout.setVisibility(View.GONE);
				       	frequency.setBackgroundResource(R.drawable.drop_down);
					        
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   	

					        // Each id maps to its own EditText; any other view id does nothing.
					        switch (v.getId()) {
							
							case R.id.notes:
								
								imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
								break;
								
								
							case R.id.drugName:
								
								imm.showSoftInput(drugName, InputMethodManager.SHOW_IMPLICIT);
								break;
								
								
							case R.id.genericName:
								
								imm.showSoftInput(genericName, InputMethodManager.SHOW_IMPLICIT);
								break;
								
								
							case R.id.dosage:
								
								imm.showSoftInput(dosage, InputMethodManager.SHOW_IMPLICIT);
								break;
								
								
							case R.id.delivery:
								
								imm.showSoftInput(delivery, InputMethodManager.SHOW_IMPLICIT);
								break;
								
								
							case R.id.type:
								
								imm.showSoftInput(type, InputMethodManager.SHOW_IMPLICIT);
								break;
								
								
								
								
							default:
								break;
							}

				}
				 else
				 {
					 
					 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   	

				        switch (v.getId()) {
						
						case R.id.notes:
							
							imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
							break;
							
							
						case R.id.drugName:
							
							imm.showSoftInput(drugName, InputMethodManager.SHOW_IMPLICIT);
							break;
							
							
						case R.id.genericName:
							
							imm.showSoftInput(genericName, InputMethodManager.SHOW_IMPLICIT);
							break;
							
							
						case R.id.dosage:
							
							imm.showSoftInput(dosage, InputMethodManager.SHOW_IMPLICIT);
							break;
							
							
						case R.id.delivery:
							
							imm.showSoftInput(delivery, InputMethodManager.SHOW_IMPLICIT);
							break;
							
							
						case R.id.type:
							
							imm.showSoftInput(type, InputMethodManager.SHOW_IMPLICIT);
							break;
							
							
							
							
						default:
							break;
						}

				 }
				// Returning false lets the EditText also handle the touch, so focus and cursor
				// placement still happen.
				return false;
			}
		   
		   
		   
		   
			
			/**
			 * A nested, non-static Service Android cannot create: the edit screen's alarm targets
			 * localnotification.MyAlarmServiceAddNewMedication, which does the same.
			 */
			public class MyAlarmServiceEditMedication extends Service
	        {

	             /**
	              * Returning null means no client can bind; the service can only be started.
	              */
	             @Override
	             public IBinder onBind(Intent intent)
	             {
	                     return null;
	             }

	             @Override
	             public void onCreate()
	             {
	                
	             }

	             @Override
	             public void onDestroy()
	             {
	                     super.onDestroy();
	                
	             }

	             /**
	              * Each start opens YourDialogMedication, using the outer activity as the Context.
	              */
	             @Override
	             public void onStart(Intent intent, int startId)
	             {
	                     super.onStart(intent, startId);
	                       Context context = EditMedicationActivity.this;        
	                       
	                        Intent trIntent = new Intent(Intent.ACTION_MAIN); 
	                        trIntent.setClass(context, YourDialogMedication.class); 
	                        // FLAG_ACTIVITY_NEW_TASK starts the dialog activity in a new task.
	                        trIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	                        context.startActivity(trIntent);
	                 
	            }

	             @Override
	             public boolean onUnbind(Intent intent)
	             {
	                     return super.onUnbind(intent);
	             }
	}

}
