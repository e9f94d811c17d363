/*
 * Shows a form for adding or editing one contact of a chosen kind (doctor, lab, pharmacy,
 * insurance or other) and writes it to the local database. onCreate reads the mode, the kind and
 * the row id from the starting intent. It fills the fields from the matching table by column
 * position and wires up a type dropdown, a photo picker and the navigation buttons. The photo path
 * goes from the camera or gallery result, through onActivityResult, into the path field, which
 * updateContactDetails stores relative to external storage. Save checks the fields in a fixed
 * order and only then inserts or updates the row and closes the screen.
 */
package com.brisato.netapp.contacts;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.insurance.AddInsuranceActivity;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the touch listener for every text field, so touching a field closes an open type
 * dropdown and asks for the soft keyboard.
 */
public class AddNewContactActivity extends Activity implements OnTouchListener{
	/**
	 * contact_type picks the table read on open. value is the mode ("adddoctor", "editdoctor",
	 * "edit" or another) that decides whether the type is locked and whether save inserts or
	 * updates. path is the absolute photo path, and imagePath is the file name relative to
	 * external storage.
	 */
	String contact_type,value,path,imagePath;
	EditText name, speciality , email , fax , cell , phone , addressline1,addressline2 ,city ,
			state,zip,notes,website,country,addressline3,addressline4;
	ListView customList;
	CustomAdapter listData;
	TextView header,contactType;
	ImageView menu,home,share,doctorImage;
	LayoutInflater mInflater;
	/**
	 * Order matters: list positions 0 to 4 follow this array, position 3 opens the insurance
	 * screen, and a stored type is matched only against the first four entries.
	 */
	final int [] type={R.string.adddoctor1,R.string.lab,R.string.pharmacy,R.string.insurance,R.string.other};
	ArrayList<TestPrefs> contactList= new ArrayList<TestPrefs>();
	/**
	 * Starts at 5, past the last index 4, so no row shows a tick until the user picks one or a
	 * stored type is matched.
	 */
	int selectedItemPosition = 5;
	/**
	 * True while the type dropdown (quicklayout) is open; every handler that hides the list also
	 * resets this to false so the next tap on the type opens it again.
	 */
	boolean checked_unchecked=false;
	LinearLayout myData,quicklayout;
	Button save;
	DatabaseManager helper;
	SQLiteDatabase db;
	ContentValues values;
	/**
	 * Action ids for the print/email menu; EMAIL has the same value as TakePhoto, but the two
	 * belong to separate menus with separate handlers.
	 */
	private final static int EMAIL=2;
	private final static int PRINTER=1;
	int contact_id;
	Cursor  contactDetails;
	Context context;
	File file;
	/**
	 * Request codes passed to startActivityForResult and checked again in onActivityResult; they
	 * only need to differ from each other.
	 */
	private static int TAKE_PICTURE =1;
	private static int RESULT_LOAD_IMAGE =2;
	/**
	 * Action ids of the photo menu, compared with actionId in its click handler.
	 */
	private final static int TakePhoto=2;
	private final static int ChoosePhoto=3;
	Uri outputFileUri;
	SharedPreferences myPrefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewcontact);
		context=this;
		helper=new DatabaseManager(this);
		values = new ContentValues();
		mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contactType=(TextView) findViewById(R.id.contactType);  
		name=(EditText) findViewById(R.id.contactName);
		speciality=(EditText) findViewById(R.id.speciality);
		phone=(EditText) findViewById(R.id.phone);
		cell=(EditText) findViewById(R.id.cell);
		fax=(EditText) findViewById(R.id.fax);
		email=(EditText) findViewById(R.id.email);
		website=(EditText) findViewById(R.id.website);
		addressline1=(EditText) findViewById(R.id.addressline1);
		addressline2=(EditText) findViewById(R.id.addressline2);
		addressline3=(EditText) findViewById(R.id.addressline3);
		addressline4=(EditText) findViewById(R.id.addressline4);
		city=(EditText) findViewById(R.id.city);
		state=(EditText) findViewById(R.id.state);
		zip=(EditText) findViewById(R.id.zip);
		country=(EditText) findViewById(R.id.country);
		notes=(EditText) findViewById(R.id.notes);
		save=(Button) findViewById(R.id.save);
		header=(TextView) findViewById(R.id.name);
		menu=(ImageView) findViewById(R.id.menu);
		home=(ImageView) findViewById(R.id.home);
		share=(ImageView) findViewById(R.id.share);
		myData=(LinearLayout)findViewById(R.id.mydata);
		quicklayout=(LinearLayout) findViewById(R.id.quicklayout);
		doctorImage=(ImageView) findViewById(R.id.doctorImage);
		
		share.setVisibility(View.GONE);
		
		// These preferences keep the photo file name between starting the camera and receiving its
		// result.
		myPrefs = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		
		// The font file must be present in the app's assets for createFromAsset to succeed.
		Typeface typeface = Typeface.createFromAsset(getAssets(),"Helvetica56-Italic.ttf");    
		name.setTypeface(typeface);
		speciality.setTypeface(typeface);
		phone.setTypeface(typeface);
		cell.setTypeface(typeface);
		fax.setTypeface(typeface);
		email.setTypeface(typeface);
		website.setTypeface(typeface);
		addressline1.setTypeface(typeface);
		addressline2.setTypeface(typeface);
		addressline3.setTypeface(typeface);
		addressline4.setTypeface(typeface);
		city.setTypeface(typeface);
		state.setTypeface(typeface);
		zip.setTypeface(typeface);
		country.setTypeface(typeface);
		notes.setTypeface(typeface); 
		
		// equals is called directly on value and contact_type, so the intent must carry both
		// extras; a missing contactId gives 0, which the queries below use as is.
		Intent intent = getIntent();
		contact_type = intent.getStringExtra("contactType");
		contact_id = intent.getIntExtra("contactId", 0);
		value = intent.getStringExtra("value");

		// Touching the form background closes the dropdown; returning false lets the touch still
		// reach the views beneath.
		myData.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checked_unchecked=false;
				quicklayout.setVisibility(View.GONE);
				contactType.setBackgroundResource(R.drawable.drop_down);
				return false;
			}
		});
		// The doctor modes show the photo view here; otherwise it appears only when a doctor row
		// is loaded.
		if(value.equals("adddoctor")||value.equals("editdoctor")){
			doctorImage.setVisibility(View.VISIBLE);
			checked_unchecked=false;
			quicklayout.setVisibility(View.GONE);
			contactType.setBackgroundResource(R.drawable.drop_down);
		}

		name.setOnTouchListener(this);
		speciality.setOnTouchListener(this);
		phone.setOnTouchListener(this);
		email.setOnTouchListener(this);
		fax.setOnTouchListener(this);
		cell.setOnTouchListener(this);
		website.setOnTouchListener(this);
		addressline1.setOnTouchListener(this);
		addressline2.setOnTouchListener(this);
		addressline3.setOnTouchListener(this);
		addressline4.setOnTouchListener(this);
		city.setOnTouchListener(this);
		zip.setOnTouchListener(this);
		country.setOnTouchListener(this);
		state.setOnTouchListener(this);
		notes.setOnTouchListener(this);
		
		ActionItem actionTakePhoto = new ActionItem(TakePhoto, getString(R.string.take_photo_));
		ActionItem actionChoosePhoto = new ActionItem(ChoosePhoto, getString(R.string.choose_photo));
		final QuickActionPrientEmail quickActionPhoto=new QuickActionPrientEmail(this,3);
		
		quickActionPhoto.addActionItem(actionTakePhoto);
		quickActionPhoto.addActionItem(actionChoosePhoto);
		
		quickActionPhoto.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {					 
							
				
				if (actionId==TakePhoto){	
					// A name built from the current milliseconds puts each capture in a new file
					// on external storage, of the form doctor, digits, then .jpg.
					imagePath= "doctor"+System.currentTimeMillis()+".jpg";
					file = new File(Environment.getExternalStorageDirectory(), imagePath);
					// Remember the file name so the result handler can find the captured photo
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putString("image", imagePath);
			        prefsEditor.commit();
					Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
					outputFileUri = Uri.fromFile(file);
					intent.putExtra( MediaStore.EXTRA_OUTPUT, outputFileUri );
					// The camera writes the full-size picture to outputFileUri, so
					// onActivityResult loads it from the saved name rather than from the returned
					// intent.
					startActivityForResult(intent, TAKE_PICTURE );
				}	
				else if (actionId==ChoosePhoto){
					// The gallery result comes back under RESULT_LOAD_IMAGE and is turned into a
					// file path in onActivityResult.
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			}
		});
		
		doctorImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quickActionPhoto.show(v);				
			}
		});
		
		save.setText(getResources().getString(R.string.save));
		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
		
		// The print/email menu is attached to the share icon, which was hidden above.
		final QuickActionPrientEmail quickActionPrientEmail=new QuickActionPrientEmail(this,3);
		
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {					 
				
				if (actionId==PRINTER){	
						HomeActivity.toprint(AddNewContactActivity.this,getString(R.string.contacts));
				}	
				else if (actionId==EMAIL){
					 	 HomeActivity.Email(AddNewContactActivity.this,getString(R.string.contacts)); 
				}
			}
		}); 
		
		// The screen title comes from the intent's header extra.
		Intent headerIntent = getIntent();
		header.setText(headerIntent.getStringExtra("header"));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(	
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				// Converts 40dp to pixels for this screen, e.g. 80px at a density of 2, before
				// passing the value to the slide-out menu.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
							40, getResources().getDisplayMetrics());
				SlideoutActivity.prepare(AddNewContactActivity.this, R.id.mydata,px, menu, "0","netapp");
				startActivity(new Intent(AddNewContactActivity.this, MenuActivity.class));
				// Zero animations turn off the default activity transition.
				overridePendingTransition(0, 0);

			}

		});
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homeintent=new Intent(AddNewContactActivity.this,HomeActivity.class);
				// CLEAR_TOP returns to a home screen already in the task and finishes the
				// activities above it, this one included.
				homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeintent);
			}
		});
		share.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
				
			}
		});
		// Adds one list item per entry of type, in the same order, so an item's position equals
		// its index in type.
		for (int i = 0; i < type.length; i++) {
			TestPrefs data = new TestPrefs();
			data.name = getString(type[i]);
			contactList.add(data);
		}
		db=helper.getWritableDatabase();
		// The table is chosen by comparing contact_type with the localized labels; an unknown type
		// leaves contactDetails null, so the form opens empty with a blank, gray type.
		if(contact_type.equals(getString(R.string.adddoctor1))){
			contactType.setText(getString(R.string.adddoctor1));
			contactType.setTextColor(getResources().getColor(R.color.black));
			contactType.setTypeface(null, Typeface.NORMAL);
			// contact_id is an int, so the clause is Id = followed by its digits, e.g. Id =7.
			contactDetails=db.query("Doctor", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
		}
		else if(contact_type.equals(getString(R.string.lab))){
			contactType.setText(getString(R.string.lab));
			contactType.setTextColor(getResources().getColor(R.color.black));
			contactType.setTypeface(null, Typeface.NORMAL);
			contactDetails=db.query("Lab", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
		}
		else if(contact_type.equals(getString(R.string.pharmacy))){
			contactType.setText(getString(R.string.pharmacy));
			contactType.setTextColor(getResources().getColor(R.color.black));
			contactType.setTypeface(null, Typeface.NORMAL);
			contactDetails=db.query("Pharmacy", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
		}
		else if(contact_type.equals(getString(R.string.other))){
			contactType.setText(getString(R.string.other));
			contactType.setTextColor(getResources().getColor(R.color.black));
			contactType.setTypeface(null, Typeface.NORMAL);
			contactDetails=db.query("Contacts", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
		}
		else{
			contactType.setText("");
			contactType.setTextColor(getResources().getColor(R.color.gray));
		}
		
		// moveToFirst returns false when no row matches, so a missing id leaves every field empty.
		if(contactDetails!=null && contactDetails.moveToFirst()){
		
			do{
				// Columns are read by position, so each table's column order must match these
				// indices; column 1 is the name in all four tables, and columns 13 to 16 and 18
				// are read the same way for every table.
				name.setText(contactDetails.getString(1));
				if(contact_type.equals(getString(R.string.adddoctor1))){
					doctorImage.setVisibility(View.VISIBLE);
					speciality.setText(contactDetails.getString(2));
					phone.setText(contactDetails.getString(3));
					email.setText(contactDetails.getString(4));
					fax.setText(contactDetails.getString(5));
					cell.setText(contactDetails.getString(6));
					addressline1.setText(contactDetails.getString(7));
					addressline2.setText(contactDetails.getString(8));
					city.setText(contactDetails.getString(9));
					state.setText(contactDetails.getString(10));
					zip.setText(contactDetails.getString(11));
					notes.setText(contactDetails.getString(12));
					website.setText(contactDetails.getString(17));
				}
				else if(contact_type.equals(getString(R.string.lab))){
					phone.setText(contactDetails.getString(2));
					email.setText(contactDetails.getString(3));
					fax.setText(contactDetails.getString(5));
					addressline1.setText(contactDetails.getString(6));
					addressline2.setText(contactDetails.getString(7));
					city.setText(contactDetails.getString(8));
					state.setText(contactDetails.getString(9));
					zip.setText(contactDetails.getString(10));
					notes.setText(contactDetails.getString(11));
					cell.setText(contactDetails.getString(12));
					speciality.setText(contactDetails.getString(17)); 
					website.setText(contactDetails.getString(4));
				}
				else if(contact_type.equals(getString(R.string.pharmacy))){
					speciality.setText(contactDetails.getString(10));
					phone.setText(contactDetails.getString(2));
					email.setText(contactDetails.getString(8));
					fax.setText(contactDetails.getString(9));
					cell.setText(contactDetails.getString(11));
					addressline1.setText(contactDetails.getString(3));
					addressline2.setText(contactDetails.getString(4));
					city.setText(contactDetails.getString(5));
					state.setText(contactDetails.getString(6));
					zip.setText(contactDetails.getString(7));
					notes.setText(contactDetails.getString(12));
					website.setText(contactDetails.getString(17));
				}
				
				else{
					
					 if(contact_type.equals(getString(R.string.other))){
					
						phone.setText(contactDetails.getString(2));
						cell.setText(contactDetails.getString(3));
						speciality.setText(contactDetails.getString(4));
						email.setText(contactDetails.getString(5));
						fax.setText(contactDetails.getString(6));
						addressline1.setText(contactDetails.getString(7));
						addressline2.setText(contactDetails.getString(8));
						city.setText(contactDetails.getString(9));
						state.setText(contactDetails.getString(10));
						zip.setText(contactDetails.getString(11));
						notes.setText(contactDetails.getString(12));
						website.setText(contactDetails.getString(17));
					}
				}
				
				// Only the first four labels are compared; on a match the stored type is shown and
				// ticked, and setting i to 5 ends the loop.
				for(int i=0;i<4;i++){
					
					if(getString(type[i]).equals(contactDetails.getString(13))){															
						contactType.setText(getString(type[i]));
						contactType.setTextColor(getResources().getColor(R.color.black));
						contactType.setTypeface(null, Typeface.NORMAL);
						selectedItemPosition=i;
						i=5;
					}
				}
				checked_unchecked=false;
				quicklayout.setVisibility(View.GONE);
				contactType.setBackgroundResource(R.drawable.drop_down);
				addressline3.setText(contactDetails.getString(14));
				addressline4.setText(contactDetails.getString(15));
				country.setText(contactDetails.getString(16));
				// Stored image names are relative to external storage; a null column leaves path
				// null, so no image is loaded.
				imagePath=contactDetails.getString(18);
				
				if(imagePath!=null){
					file = new File(Environment.getExternalStorageDirectory(), imagePath);
					path=Environment.getExternalStorageDirectory()+File.separator+imagePath;
				}
				
				// path is null when the row has no image, so this whole loading step is skipped.
				if(path != null){
					File imageFile = new File(path);
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(imageFile.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Missing or unreadable EXIF data falls back to 1, the normal orientation,
					// which gives no rotation.
					int orientation = exif != null ? exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 1) : 1;
					int rotate = 0;
					switch (orientation) {

					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					}
					Matrix mat = new Matrix();
					mat.postRotate(rotate);

					Options o = new Options();
					// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight
					// and returns null, so the view is set to no image here until the sampled
					// decode below.
					o.inJustDecodeBounds = true;

					try (FileInputStream in = new FileInputStream(imageFile)) {
						Bitmap bmp= BitmapFactory.decodeStream(in, null, o);
						doctorImage.setImageBitmap(bmp);
					} catch (IOException e) {
					}

					// Trace for a 4000x3000 image: halving continues while both halves stay at 70
					// or more, giving 2000x1500, 1000x750, 500x375, 250x187 and 125x93 with scale
					// 32, and the next half, 62, stops it. An unread size gives a half below 70 at
					// once, so scale stays 1.
					int width_tmp = o.outWidth;
					int height_tmp = o.outHeight;
					int scale = 1;
					
					// Halve the sample size until the image is close to the 70px thumbnail size
					while (true) {	
					if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
					break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
					}

					Options options = new Options();
					options.inSampleSize = scale;

					// file names the same path as imageFile here, because both come from
					// imagePath.
					try (FileInputStream in = new FileInputStream(file)) {
					Bitmap bmp= BitmapFactory.decodeStream(in, null, options);
					
					// Rotating the sampled bitmap by the EXIF angle shows the photo upright.
					// Filtering is on so the turned pixels are smoothed. A file that is no
					// picture decodes to null and leaves the view as it is.
					if (bmp != null) {
						Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0,
								bmp.getWidth(), bmp.getHeight(), mat, true);
						doctorImage.setImageBitmap(correctBmp);
					}
					} catch (IOException e) {

					}
				}
			
			}
			while(contactDetails.moveToNext());
		
		}
		
		// The helper is closed once the row is read; onResume opens a fresh helper and database,
		// which the save later uses.
		helper.close();
		if(contactDetails != null){	
		contactDetails.close();	}	
		// The dropdown list starts hidden, and a tap on contactType toggles it.
		customList=(ListView) findViewById(R.id.quickactionbar);
		listData= new CustomAdapter(this, R.layout.testsample,R.id.testname, contactList);
		customList.setAdapter(listData);	
		quicklayout.setVisibility(View.GONE);
		customList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				checked_unchecked = false;
				quicklayout.setVisibility(View.GONE);
				contactType.setBackgroundResource(R.drawable.drop_down);
				// Stores the chosen position, redraws the ticks and shows the label; position 3
				// also opens the insurance screen, which sits on top of this form.
				CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
				TestPrefs form = adapter.getItem(pos);
				selectedItemPosition = pos;
				listData.notifyDataSetChanged();
				contactType.setText(form.name);
				contactType.setTextColor(getResources().getColor(R.color.black));
				contactType.setTypeface(null, Typeface.NORMAL);
				if( pos == 3 ){
					Intent insurance_intent= new Intent(AddNewContactActivity.this,AddInsuranceActivity.class);
					startActivity(insurance_intent);
				}
			}
		});
		contactType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Hides the keyboard for each field so it does not cover the dropdown.
				InputMethodManager imm = (InputMethodManager) getSystemService(
			            Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(speciality.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(fax.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(cell.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(website.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(addressline1.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(addressline2.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(addressline3.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(addressline4.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(city.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(state.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(zip.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(country.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);				
				// In the doctor modes and in the edit mode the dropdown never opens, so the loaded
				// or given type cannot be changed.
				if(value.equals("adddoctor")||value.equals("editdoctor")||value.equals("edit")){	
					//Do Nothing.
				 }
				 else{
					if(checked_unchecked==false){
					   	  checked_unchecked=true;
						  quicklayout.setVisibility(View.VISIBLE);
						  contactType.setBackgroundResource(R.drawable.dd_400);
						  
					   }
					   else{
						  checked_unchecked=false;
						  quicklayout.setVisibility(View.GONE);
						  contactType.setBackgroundResource(R.drawable.drop_down);
					   } 
				 }
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked=false;
				quicklayout.setVisibility(View.GONE);
				contactType.setBackgroundResource(R.drawable.drop_down);
				// Checks run in this order, and only the first failure is shown: empty name, no
				// type, short phone, short cell, bad zip, then an empty speciality for doctors.
				if(name.getText().toString().equals("")){ 
					if(value.equals("adddoctor")||value.equals("editdoctor")){ 
						Util.showMessage("Contoso Health",getString(R.string.contactalert1), AddNewContactActivity.this);
					}
					else{
						Util.showMessage("Contoso Health", getString(R.string.contactalert2), AddNewContactActivity.this);
					}
				}
				else if(contactType.getText().toString().equalsIgnoreCase("")){
					if(value.equals("adddoctor")||value.equals("editdoctor")){ 
						Util.showMessage("Contoso Health",getString(R.string.contactalert3), AddNewContactActivity.this);
					}
					else{
						Util.showMessage("Contoso Health", getString(R.string.contactalert4), AddNewContactActivity.this);
					}
				}
				else if (phone.getText().toString().trim().length() > 0 && phone.getText().toString().length() < 10)	
			    {
				   Util.showMessage("Contoso Health", getString(R.string.contactalert5), AddNewContactActivity.this);
		        }
				else if (cell.getText().toString().trim().length() > 0 && cell.getText().toString().length() < 10)	
			    {
				   Util.showMessage("Contoso Health", getString(R.string.contactalert6), AddNewContactActivity.this);
		        }
				else if ((zip.getText().toString().trim().length() > 0)&&(!Util.isValidZip(zip.getText().toString())))	
			    {
				   Util.showMessage("Contoso Health", getString(R.string.contactalert7), AddNewContactActivity.this);
		        }
				else{
					// This check uses the shown type text, not the intent, so a contact switched
					// to doctor in the dropdown also needs a speciality.
					if(contactType.getText().toString().equals(getString(R.string.adddoctor1))){
						
						if(speciality.getText().toString().trim().length() <= 0){
					    	Util.showMessage("Contoso Health",getString(R.string.contactalert8), AddNewContactActivity.this);
					     }
						else{
							updateContactDetails();
						}
					}
					else{
							updateContactDetails();
					}
			   }
		}

		
		});
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	  // The file name is read back from the preferences rather than a field, so the captured
    	  // photo is found even if the activity was recreated while the camera was open. A camera
    	  // closed with no photo taken leaves path as it was.
    	  if(requestCode==TAKE_PICTURE && resultCode==RESULT_OK)
    	  {
    		  // The same saved name builds both the image to load and the path that save will
    		  // store.
    		  imageLoader(Environment.getExternalStorageDirectory()+File.separator+myPrefs.getString("image", ""));
    		  path=Environment.getExternalStorageDirectory()+File.separator+myPrefs.getString("image", "");
   
    	  }
    	  // The gallery returns a content URI, and its DATA column gives the file's absolute path,
    	  // which becomes path and is loaded into the view.
    	  if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
    	   Uri selectedImage = data.getData();
    	   String[] filePathColumn = { MediaStore.Images.Media.DATA };

    	     Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
    	     cursor.moveToFirst();

    	     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
    	     path = cursor.getString(columnIndex);
    	     cursor.close();
    	     imageLoader(path);
    	    }
      }
	/**
	 * Loads the image at the given absolute path into doctorImage as a thumbnail near 70px, turned
	 * upright by its EXIF orientation. A missing file, or one that is no picture, leaves the
	 * current image in place.
	 */
	private void imageLoader(String name)
    {
    	File imageFile = new File(name);
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imageFile.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		int orientation = exif != null ? exif.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, 1) : 1;
		int rotate = 0;
		switch (orientation) {

		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;

		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;

		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		}
		// A rotation of 0 leaves the matrix as the identity, so an upright photo is copied
		// unchanged.
		Matrix mat = new Matrix();
		mat.postRotate(rotate);

		Options o = new Options();
		o.inJustDecodeBounds = true;

		try (FileInputStream in = new FileInputStream(imageFile)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
		}

		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
		
		// Halve the sample size until the image is close to the 70px thumbnail size
		while (true) {	
		if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
		break;
		}
		width_tmp /= 2;
		height_tmp /= 2;
		scale *= 2;
		}

		Options options = new Options();
		options.inSampleSize = scale;

		// A second stream is opened because the bounds pass read through the first one.
		try (FileInputStream in = new FileInputStream(imageFile)) {
		Bitmap bmp= BitmapFactory.decodeStream(in, null, options);

		if (bmp != null) {
			Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0,
					bmp.getWidth(), bmp.getHeight(), mat, true);
			doctorImage.setImageBitmap(correctBmp);
		}
		} catch (IOException e) {

		}
    
		
	}
	/**
	 * Builds the row from all fields, trimmed, and writes it to the table named by the shown type;
	 * the edit modes update row contact_id, and other modes insert a new row.
	 */
	private void updateContactDetails(){
		// A fresh ContentValues, so values from an earlier save never carry over.
		values=new ContentValues();
		values.put("Name", name.getText().toString().trim());
		values.put("Speciality", speciality.getText().toString().trim());
		values.put("Phone", phone.getText().toString().trim());
		values.put("Email", email.getText().toString().trim());
		values.put("Fax", fax.getText().toString().trim());
		values.put("Cell", cell.getText().toString().trim());
		values.put("Website", website.getText().toString().trim());
		values.put("AddressLine1", addressline1.getText().toString().trim());
		values.put("AddressLine2", addressline2.getText().toString().trim());
		values.put("City", city.getText().toString().trim());
		values.put("State", state.getText().toString().trim());
		values.put("Zip", zip.getText().toString().trim());
		values.put("Notes", notes.getText().toString().trim());
		values.put("ContactType", contactType.getText().toString().trim());	
		values.put("AddressLine3", addressline3.getText().toString().trim());
		values.put("AddressLine4", addressline4.getText().toString().trim());
		values.put("Country", country.getText().toString().trim());
		
		// Store the image path relative to external storage
		if(path !=null)
		path=path.replace(Environment.getExternalStorageDirectory()+File.separator, "");
		
		// A path under external storage loses that prefix, so a file named doctor plus digits is
		// stored by its bare name; a gallery path elsewhere is stored whole, and a null path is
		// stored as null.
		values.put("image",path);
		
		// The insurance label matches none of these branches, so nothing is written for it, though
		// the screen still closes.
		if(contactType.getText().toString().equals(getString(R.string.adddoctor1))){
			db=helper.getWritableDatabase();	
			// The mode is matched ignoring case; "adddoctor" and any other mode insert a new row
			// instead.
			if(value.equalsIgnoreCase("edit")||value.equalsIgnoreCase("editdoctor")){
				db.update("Doctor",values,"Id="+String.valueOf(contact_id),null);	
				
			}
			else{
				db.insert("Doctor", null, values);
						
			}
			helper.close();
		}
		 else if(contactType.getText().toString().equals(getString(R.string.lab))){
			db=helper.getWritableDatabase();
			if(value.equalsIgnoreCase("edit")||value.equalsIgnoreCase("editdoctor")){
				db.update("Lab",values,"Id="+String.valueOf(contact_id),null);
			}
			else{
				db.insert("Lab", null, values);
						
			}
			helper.close();
		}
		else if(contactType.getText().toString().equals(getString(R.string.pharmacy))){
			db=helper.getWritableDatabase();
			if(value.equalsIgnoreCase("edit")||value.equalsIgnoreCase("editdoctor")){
				db.update("Pharmacy",values,"Id="+String.valueOf(contact_id),null);
			}
			else{
				db.insert("Pharmacy", null, values);
						
			}
			helper.close();
		}
		else if(contactType.getText().toString().equals(getString(R.string.other))){
			db=helper.getWritableDatabase();
			if(value.equalsIgnoreCase("edit")||value.equalsIgnoreCase("editdoctor")){
				db.update("Contacts",values,"Id="+String.valueOf(contact_id),null);
			}
			else{
				db.insert("Contacts", null, values);
						
			}
			helper.close();
		}
		
		// Runs after every branch, including when no table matched.
		finish();
	}

	/**
	 * Dropdown adapter that ticks the row at selectedItemPosition and colors it light blue; a row
	 * whose text equals the contact_type string is never ticked.
	 */
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TestPrefs rowData = getItem(position);
			// Rows are recycled, so both branches below reset the image and the color to clear a
			// tick left from another position.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.sample,null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.selectimage);
			TextView testType = (TextView) convertView.findViewById(R.id.testname);
			testType.setText(rowData.name);
			if (position == selectedItemPosition) {
				if (rowData.name.equals(getString(R.string.contact_type))) {
					image.setBackgroundColor(android.R.color.transparent);
					testType.setTextColor(getResources().getColor(R.color.black));
				} else {
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(R.color.lightblue));
				}

			}else{
				image.setBackgroundColor(android.R.color.transparent);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
	}	
	/**
	 * Closes the database when the screen leaves the foreground; onResume reopens it before any
	 * later save.
	 */
	@Override
	protected void onPause() {	
		super.onPause();
		db.close();
		helper.close();

	}
	/**
	 * Also runs right after onCreate, replacing its helper with a new one, and always starts with
	 * the dropdown closed.
	 */
	@Override
	protected void onResume() {	
		super.onResume();
		helper=new DatabaseManager(this);
		db=helper.getWritableDatabase();
		checked_unchecked=false;
		quicklayout.setVisibility(View.GONE);
		contactType.setBackgroundResource(R.drawable.drop_down);


	}
	
	/**
	 * Returning false leaves the touch to the field itself, so focus and cursor placement still
	 * happen.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// An open dropdown is closed first; in both branches the keyboard is then requested for
		// the touched field.
		if(checked_unchecked==true){
			checked_unchecked=false;
			quicklayout.setVisibility(View.GONE);
			contactType.setBackgroundResource(R.drawable.drop_down);
			InputMethodManager imm = (InputMethodManager) getSystemService(
		            Context.INPUT_METHOD_SERVICE);
			switch(v.getId()){
			 
				case R.id.contactName:
					imm.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.speciality:
					imm.showSoftInput(speciality, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.phone:
					imm.showSoftInput(phone, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.fax:
					imm.showSoftInput(fax, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.cell:
					imm.showSoftInput(cell, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.email:
					imm.showSoftInput(email, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.website:
					imm.showSoftInput(website, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.addressline1:
					imm.showSoftInput(addressline1, InputMethodManager.SHOW_IMPLICIT); 
					break;
				case R.id.addressline2:
					imm.showSoftInput(addressline2, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.addressline3:
					imm.showSoftInput(addressline3, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.addressline4:
					imm.showSoftInput(addressline4, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.city:
					imm.showSoftInput(city, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.state:
					imm.showSoftInput(state, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.zip:
					imm.showSoftInput(zip, InputMethodManager.SHOW_IMPLICIT);
					// Touching zip requests the keyboard for country as well.
					imm.showSoftInput(country, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.country:
					imm.showSoftInput(country, InputMethodManager.SHOW_IMPLICIT);
					break;
				case R.id.notes:
					imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
			
	}	      	
		  }
   else{
		    InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
switch(v.getId()){
			case R.id.contactName:
				 imm.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
									break;
			case R.id.speciality:
				imm.showSoftInput(speciality, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.phone:
			imm.showSoftInput(phone, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.fax:
			imm.showSoftInput(fax, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.cell:
			imm.showSoftInput(cell, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.email:
			imm.showSoftInput(email, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.website:
			imm.showSoftInput(website, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.addressline1:
			imm.showSoftInput(addressline1, InputMethodManager.SHOW_IMPLICIT);    
								 break;
			case R.id.addressline2:
			imm.showSoftInput(addressline2, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.addressline3:
			imm.showSoftInput(addressline3, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.addressline4:
			imm.showSoftInput(addressline4, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.city:
			imm.showSoftInput(city, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.state:
			imm.showSoftInput(state, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.zip:
			imm.showSoftInput(zip, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.country:
			imm.showSoftInput(country, InputMethodManager.SHOW_IMPLICIT);
								 break;
			case R.id.notes:
			imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
								 break;
			}
		 }
   return false;
}
}
