/*
 * Edits the single stored profile row (Id 1) of the Profile table: age, birth date, weight,
 * height, blood type, three allergy texts and a photo path. onCreate binds the views and fills
 * them from that row if it exists. It also wires pop-ups for taking or picking a photo, choosing a
 * blood type from a dialog list and picking a birth date. The profileCount flag set while reading
 * decides whether save inserts or updates. The path field is shared by loading, onActivityResult
 * and save; in the database it is relative to external storage, in memory it may be absolute.
 */
package com.brisato.netapp.myprofile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.quickaction.QuickActionPrientEmail.OnActionItemClickListener;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddProfileActivity extends Activity {
	CustomAdapter listData;
	/**
	 * Resource ids of the eight blood-type labels; this order gives the row positions used by
	 * selectedItemPosition and by the dialog list.
	 */
	int[] bloodgrouplist = {R.string.blood_type_apos,R.string.blood_type_aneg
	,R.string.blood_type_bpos,R.string.blood_type_bneg,R.string.blood_type_abpos
	,R.string.blood_type_abneg,R.string.blood_type_opos,R.string.blood_type_oneg};
	/**
	 * Stays 0 when no row with Id 1 was read, so save inserts; reading that row sets it to 1, so
	 * save updates instead.
	 */
	int profileCount = 0;
	long datetime;
	TextView age,dateofbirth;
	EditText weight,height,editmedicine,editfoodallergies,editotherallergies;
	TextView addbloodgroup;
	Button save;
	private static final int DATE_DIALOG_ID = 0;
	int mYear;	
	int mMonth;
	int mDay;
	int year;
	int month;
	int date;	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: this one for
	 * the gallery pick, TAKE_PICTURE for the camera.
	 */
	private static int RESULT_LOAD_IMAGE = 2;
	/**
	 * Action ids of the photo pop-up, compared only in its item listener, together with
	 * ChoosePhoto.
	 */
	private static final int TakePhoto = 2;
	private static int TAKE_PICTURE = 1;
	ImageView profileImage;
	int CAMERA_PIC_REQUEST =2;
	private Uri outputFileUri;
	File file ;
	String name;
	TextView header; 
	ImageView menu,home,share;
	Intent headerIntent;
	/**
	 * Starts empty; holds the relative path read from the database, or an absolute path after a
	 * camera or gallery result, until save strips the storage root.
	 */
	String path = "";
	private static final int ChoosePhoto = 3;
	LinearLayout quicklayout ;
	private static final int PRINTER     = 1;
	private static final int EMAIL     = 2;
	LayoutInflater mInflater;
	Context context;
	DatabaseManager helper;
	SQLiteDatabase db;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Used by save to fill a missing birth date with the current day as two-digit day, two-digit
	 * month and four-digit year.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
	ContentValues values;
	String foodallergies,medicineallergies,otherallergies,bloodgroup;
	ArrayList<TestPrefs> bloodGroups = new ArrayList<TestPrefs>();
	/**
	 * Index into bloodGroups of the row shown with a tick; a value past the end means no row is
	 * ticked.
	 */
	int selectedItemPosition = 0;
	String extStorageDirectory;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);

		context = this;
		
		helper = new DatabaseManager(this);
		// Opened here and closed in onPause; onResume opens a fresh one.
		db = helper.getWritableDatabase();		
		values = new ContentValues();
		
		age=(TextView) findViewById(R.id.age);
		weight=(EditText) findViewById(R.id.weight);
		height = (EditText) findViewById(R.id.height);
		profileImage =(ImageView) findViewById(R.id.profileImage);
		dateofbirth=(TextView) findViewById(R.id.dob);
		addbloodgroup = (TextView) findViewById(R.id.addbloodgroup);
		editmedicine = (EditText) findViewById(R.id.editmedicine);
		editfoodallergies =(EditText) findViewById(R.id.editfoodallergies);
		editotherallergies=(EditText) findViewById(R.id.editotherallergies);
		save = (Button) findViewById(R.id.save);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		Typeface type1=Typeface.createFromAsset(getAssets(), "Helvetica56-Italic.ttf");
		age.setTypeface(type1);
		weight.setTypeface(type1);
		height.setTypeface(type1);
		dateofbirth.setTypeface(type1);
		addbloodgroup.setTypeface(type1);
		editmedicine.setTypeface(type1);
		editfoodallergies.setTypeface(type1);
		editotherallergies.setTypeface(type1);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionItem actionPrinter = new ActionItem(PRINTER,getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL,getString(R.string.email));
		
		// Print and email pop-up, shown from the share icon, which is set to GONE above.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail.setOnActionItemClickListener(new OnActionItemClickListener() {

			public void onItemClick(final QuickActionPrientEmail source, final int pos, final int actionId) {
				if (actionId == PRINTER) {

					HomeActivity.toprint(AddProfileActivity.this,getString(R.string.my_profile));

				}
				else if (actionId == EMAIL) {
					HomeActivity.Email(AddProfileActivity.this,getString(R.string.my_profile));
				}

			}
		});

		headerIntent = getIntent();
		header.setText(headerIntent.getStringExtra("header"));
		
		menu.setImageResource(R.drawable.icon_right_selector);

		menu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the slide-out panel; at a display density of 2.0
				// this gives 80.
				int panelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						40, AddProfileActivity.this.getResources().getDisplayMetrics());

				SlideoutActivity.prepare(AddProfileActivity.this, R.id.mydata,
						panelWidth , menu, "0","netapp");
				AddProfileActivity.this.startActivity(new Intent(AddProfileActivity.this, MenuActivity.class));
				overridePendingTransition(0, 0);

			}
		});

		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(AddProfileActivity.this, HomeActivity.class);
				// CLEAR_TOP brings an existing HomeActivity to the front and removes the
				// activities stacked above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});


		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				quickActionPrientEmail.show(view);
			}
		});

		ActionItem actionTakePhoto = new ActionItem(TakePhoto,getString(R.string.take_photo));
		ActionItem actionPhoto = new ActionItem(ChoosePhoto,getString(R.string.choose_photo));

		final QuickActionPrientEmail quickActionPhoto = new QuickActionPrientEmail(this,3);
		quickActionPhoto.addActionItem(actionTakePhoto);
		quickActionPhoto.addActionItem(actionPhoto);

		quickActionPhoto.setOnActionItemClickListener(new OnActionItemClickListener() {

			public void onItemClick(final QuickActionPrientEmail source, final int pos, final int actionId) {
				if (actionId == TakePhoto) {
					
						// The camera writes the full-size photo to the fixed file profile.jpg at
						// the storage root through EXTRA_OUTPUT, so onActivityResult loads it by
						// that name rather than from the result intent.
						name  = "profile.jpg";
						file = new File(Environment.getExternalStorageDirectory(), name);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						outputFileUri = Uri.fromFile(file);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
						startActivityForResult(intent, TAKE_PICTURE);	

				}
				else if (actionId == ChoosePhoto) {
					// Picks from the media store; onActivityResult turns the returned Uri into a
					// file path.
					Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}

			}
		});
		 
	    
		// Wraps each label in a TestPrefs for the dialog adapter; only name is set.
		for(int i=0; i<bloodgrouplist.length;i++){
			TestPrefs data = new TestPrefs();
			data.name = getString(bloodgrouplist[i]);
			bloodGroups.add(data);
		}
		// With eight labels this is 9, past the last index 7, so nothing is ticked until a stored
		// type or a choice sets it.
		selectedItemPosition = bloodgrouplist.length + 1;
		addbloodgroup.setText("");
		addbloodgroup.setTextColor(getResources().getColor(R.color.gray));
		
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		values = new ContentValues();
		// Only row Id 1 is read; with no such row the loop below is skipped, the fields keep their
		// layout defaults and profileCount stays 0.
		Cursor cur = db.query("Profile", null, "Id =1", null, null, null, null);
			if(cur.getColumnCount()>0){
			addbloodgroup.setText("");
			addbloodgroup.setTextColor(getResources().getColor(R.color.gray));
			}else{
				addbloodgroup.setText("");
				addbloodgroup.setTextColor(getResources().getColor(R.color.gray));
			}
			
		if(cur.moveToFirst()){
		do{
			profileCount=1;
			// Columns are read by fixed position: 2 age, 3 birth date, 4 weight, 5 height, 6 blood
			// type, 7 to 9 the allergy texts, 10 the photo path.
			age.setText(cur.getString(2));
			dateofbirth.setText(cur.getString(3));
			weight.setText(cur.getString(4));
			height.setText(cur.getString(5));
			// The stored blood type is matched against the current label strings; if none matches,
			// the view stays blank and gray and no row is ticked.
			for(int i=0; i<bloodgrouplist.length;i++){
				if(getString(bloodgrouplist[i]).equals(cur.getString(6))){
					addbloodgroup.setText(getString(bloodgrouplist[i]));
					addbloodgroup.setTextColor(getResources().getColor(R.color.black));
					selectedItemPosition=i;
					break;
				}
			}
			editmedicine.setText(cur.getString(7));
			editfoodallergies.setText(cur.getString(8));
			editotherallergies.setText(cur.getString(9));
			// The stored path is relative, so the storage root is prefixed before loading; a null
			// path loads nothing.
			path = cur.getString(10);
			if(path !=null)
			imageLoader(Environment.getExternalStorageDirectory()+File.separator+path);
		}while(cur.moveToNext());
		}
		// The helper is closed after reading; save reopens the database through
		// getWritableDatabase.
		helper.close();
		
		if(cur != null)
			cur.close();
		
		
		
		addbloodgroup.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				final Dialog dialog = new Dialog(AddProfileActivity.this,android.R.style.Theme_Translucent_NoTitleBar); 
				dialog.setContentView(R.layout.custom_alert);

				ListView listtest=(ListView) dialog.findViewById(R.id.customlist);


				// A new adapter over the shared bloodGroups list is built on each opening, so the
				// ticked row follows the current selectedItemPosition.
				listData = new CustomAdapter(AddProfileActivity.this, R.layout.testsample, R.id.testname, bloodGroups);
				listtest.setAdapter(listData);
				listtest.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CustomAdapter adapt = (CustomAdapter) parent.getAdapter();
						TestPrefs form = adapt.getItem(position);
						// The position is stored before notifying so the redraw moves the tick to
						// the chosen row.
						selectedItemPosition = position;
						listData.notifyDataSetChanged();
						addbloodgroup.setText(form.name);
						addbloodgroup.setTextColor(getResources().getColor(R.color.black));
						dialog.dismiss();
					}
				});
				dialog.show();

				
			}
		});


		// Today's year, zero-based month and day are captured once, for updateDisplay to compare
		// against; Date.getYear counts from 1900, hence the added 1900.
		Date d = new Date();
		year = d.getYear() + 1900;
		month = d.getMonth();
		date = d.getDate();
		datetime = System.currentTimeMillis();
		// The picker opens at today until a date is chosen; onDateSet then overwrites these
		// fields, so later openings start at the last choice.
		final Calendar c =Calendar.getInstance();
		mYear=c.get(Calendar.YEAR);
		mMonth=c.get(Calendar.MONTH);
		mDay=c.get(Calendar.DAY_OF_MONTH);



		// Only the height field gets the digit and foot/inch filter.
		ValidText(height);	

		dateofbirth.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// showDialog builds the dialog through onCreateDialog on the first call and reuses
				// the managed dialog afterwards.
				showDialog(DATE_DIALOG_ID);
				
			}
		});
		profileImage.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				quickActionPhoto.show(arg0);

				
			}
		});

		save.setOnClickListener(new OnClickListener() {		   	  


			public void onClick(View arg0) {
				
				// Strips the storage root so the database holds a relative path; with a root of
				// /mnt/sdcard, /mnt/sdcard/profile.jpg becomes profile.jpg.
				if(path !=null)
					path = path.replace(Environment.getExternalStorageDirectory()+ File.separator, "");
				values.put("Path", path);
				
				// Without a birth date, age is saved as "0" and the birth date as the current day
				// in the formatter's pattern.
				if(dateofbirth.getText().toString().equalsIgnoreCase("")){
					age.setText("0");
				}
				
				values.put("Age", age.getText().toString().trim());
				if(dateofbirth.getText().toString().equalsIgnoreCase("")){
					dateofbirth.setText(formatter.format(new Date(calendar.getTimeInMillis())));
				}
				values.put("DOB", dateofbirth.getText().toString().trim());
				values.put("Weight",weight.getText().toString().trim());
				values.put("Height",height.getText().toString().trim());
				// An empty blood type is saved as the empty string.
				if(addbloodgroup.getText().toString().equals("")){
					values.put("BloodType", "");
				}else{
				values.put("BloodType", addbloodgroup.getText().toString().trim());
				}
				values.put("AllMedicineAllergies", editmedicine.getText().toString().trim());
				values.put("AllFoodAllergies", editfoodallergies.getText().toString().trim());
				values.put("AllOtherAllergies", editotherallergies.getText().toString().trim());
				
				db = helper.getWritableDatabase();
				
				// Insert passes Id as the null-column hack; update rewrites row Id 1 with the same
				// values.
				if(profileCount==0){
					
					db.insert("Profile", "Id", values);
				
				}
				else{
					db.update("Profile", values, "Id=1", null);		
				}
				
					
				helper.close();
				
				headerIntent = getIntent();
				// When opened from home, the saved profile is shown in MyProfileActivity with the
				// header and screen extras; in every case this screen finishes.
				if(headerIntent.getStringExtra("screen").equalsIgnoreCase("home")){
					Intent intent = new Intent(AddProfileActivity.this, MyProfileActivity.class);
					intent.putExtra("header", getString(R.string.my_profile));
					intent.putExtra("screen", "home");
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		});
	}	

	/**
	 * Reads the EXIF orientation, decodes only the bounds to pick a power-of-two sample size, then
	 * decodes, rotates and shows the image in profileImage.
	 */
	private void imageLoader(String filename) {
		File ff = new File(filename);

		Bitmap mBitmap;

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(ff.getPath());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// A missing EXIF block or tag counts as 1, the normal orientation, giving a rotation of 0.
		int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;

		int rotationAngle = 0;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

		Matrix mat = new Matrix();
		mat.postRotate(rotationAngle);

		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;
		try {
			// inJustDecodeBounds fills only outWidth and outHeight without building a bitmap; if
			// the file cannot be opened, the sizes stay unset, the loop stops at once and scale
			// stays 1.
			BitmapFactory.decodeStream(new FileInputStream(ff), null, boundsOptions);
		} catch (FileNotFoundException e) {
		}
		int scale = 1;

		int width_tmp = boundsOptions.outWidth;
		int height_tmp = boundsOptions.outHeight;

		// Downsample by powers of two while both sides stay at least 70px
		while (true) {
			// A 1000x800 image halves to 500x400, 250x200 and 125x100, so scale reaches 8; the
			// next halving gives 62, below 70, and ends the loop.
			if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// With inSampleSize 8, each side is decoded at an eighth of its size.
		o2.inSampleSize = scale;
		try {
			mBitmap = BitmapFactory.decodeStream(new FileInputStream(ff), null, o2);
			// The matrix applies the EXIF rotation. Passing true filters the pixels while
			// rotating. A file that is no picture decodes to null and leaves the view as it is.
			if (mBitmap != null) {
				Bitmap correctBmp = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(), mat, true);

				profileImage.setImageBitmap(correctBmp);
			}
		} catch (FileNotFoundException e) {
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// The camera wrote to the fixed profile.jpg under the storage root. That file is loaded
		// and its absolute path is kept for save to strip; a camera closed with no photo taken
		// leaves path as it was.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK){

			imageLoader(Environment.getExternalStorageDirectory()+File.separator+"profile.jpg");
			path = Environment.getExternalStorageDirectory()+File.separator+"profile.jpg";
		}

		// The picked Uri is resolved through the media store DATA column to an absolute file path,
		// which becomes path until save strips the root.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			path = cursor.getString(columnIndex);
			cursor.close();

			imageLoader(path);
		}

	}

	@Override
	protected Dialog onCreateDialog( int id) {
		// Only the birth-date id builds a dialog; any other id yields null.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,  mDateSetListener, mYear, mMonth, mDay);
		}
		return null;

	}
	/**
	 * Stores the picked date in the picker fields and refreshes the birth date and age views.
	 */
	private OnDateSetListener mDateSetListener =
			new OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	private void updateDisplay() {
		// The first three branches catch a date after today (a later year, a later month in this
		// year, or a later day in this month); each shows today's date, age "0 yrs" and a warning
		// toast.
		if (mYear > year) {
			age.setTextColor(getResources().getColor(R.color.black));
			dateofbirth.setTextColor(getResources().getColor(R.color.black));
			dateofbirth.setText(
					new StringBuilder()
					// Month is 0 based so add 1
					.append(month + 1).append("-")
					.append(date).append("-")
					.append(year).append(" "));
			age.setText("0 yrs");
			Toast.makeText(this,getString(R.string.profilealert1), Toast.LENGTH_LONG).show();
		} else if (mYear == year && mMonth+1 > month+1) {
			age.setTextColor(getResources().getColor(R.color.black));
			dateofbirth.setTextColor(getResources().getColor(R.color.black));
			dateofbirth.setText(
					new StringBuilder()
					// Month is 0 based so add 1
					.append(month + 1).append("-")
					.append(date).append("-")
					.append(year).append(" "));
			age.setText("0 yrs");
			Toast.makeText(this,getString(R.string.profilealert1), Toast.LENGTH_LONG).show();
		} else if (mYear == year && mMonth+1 == month+1 && mDay > date) {
			age.setTextColor(getResources().getColor(R.color.black));
			dateofbirth.setTextColor(getResources().getColor(R.color.black));
			dateofbirth.setText(
					new StringBuilder()
					// Month is 0 based so add 1
					.append(month + 1).append("-")
					.append(date).append("-")
					.append(year).append(" "));
			age.setText("0 yrs");
			Toast.makeText(this,getString(R.string.profilealert1), Toast.LENGTH_LONG).show();
		} else {
			// The date is shown as month-day-year with a trailing space, a different order from
			// the formatter save uses for an empty date.
			dateofbirth.setText(
					new StringBuilder()
					// Month is 0 based so add 1
					.append(mMonth + 1).append("-")
					.append(mDay).append("-")
					.append(mYear).append(" "));
			// Age counts whole calendar years only, current year minus chosen year, without regard
			// to month or day.
			age.setText(new StringBuilder().append(Integer.toString(year - mYear)).append(" yrs"));
		}
		// Both views end up black whichever branch ran.
		age.setTextColor(getResources().getColor(R.color.black));
		dateofbirth.setTextColor(getResources().getColor(R.color.black));
	}

	// Accepts only digits and foot/inch marks
	public void ValidText(TextView tv )
	{
		// An inserted chunk containing any character outside the list is dropped whole (returning
		// "" rejects it), so typing 5'11" passes but pasting 5ft is refused; null keeps the input,
		// and deletions (end equal to start) always pass.
		InputFilter filter = new InputFilter() { 
			public CharSequence filter(CharSequence source, int start, 
					int end, Spanned dest, int dstart, int dend) { 
				if (end > start ) 
				{ 
					char[] acceptedChars = new char[] { '0','1','2','3','4','5','6','7','8','9','\'', '"' }; 
					for (int index = start; index < end; index++) { 
						if (!contains(acceptedChars, source .charAt(index))) { 
							return ""; 
						} 
					} 
				} 
				return null; 
			} 
			private boolean contains(char[] acceptedChars, final char checkChar) { 
				for (char ch : acceptedChars) { 
					if (ch == checkChar) { 
						return true; 
					} 
				} 
				return false; 
			} 
		}; 
		tv.setFilters(new InputFilter[] { filter }); 
	}

	/**
	 * Closes the database and helper while paused; onResume opens them again.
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
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();		
	}
	/**
	 * Draws blood-type rows using the activity's inflater and selectedItemPosition: the selected
	 * row gets a tick and light-blue text, every other row is plain.
	 */
	public class CustomAdapter extends ArrayAdapter<TestPrefs>{
		
		public CustomAdapter(final Context context, final int resource, final int textViewResourceId,
				final List<TestPrefs> objects) {

			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TestPrefs rowData = getItem(position);

			View row = convertView;
			if(row == null){
				// Recycled rows are reused as they are; only new rows are inflated, from the
				// sample layout with no parent.
				row = mInflater.inflate(R.layout.sample, null);

			}

			ImageView img = (ImageView) row.findViewById(R.id.selectimage);
			TextView testtype = (TextView) row.findViewById(R.id.testname);

			testtype.setText(rowData.name);
			if(position == selectedItemPosition){		
				// A selected row whose label equals the blood_type string is drawn plain, without
				// the tick.
				if(rowData.name.equals(getString(R.string.blood_type))){
					img.setBackgroundColor(Color.TRANSPARENT);
					testtype.setTextColor(getResources().getColor(R.color.black));
				}else{
					img.setBackgroundResource(R.drawable.tick_mark);
					testtype.setTextColor(getResources().getColor(R.color.lightblue));
				}
			}
			else{
				// Both background and colour are reset because a recycled row may still carry an
				// earlier tick.
				img.setBackgroundColor(Color.TRANSPARENT);
				testtype.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
		
	}
}
