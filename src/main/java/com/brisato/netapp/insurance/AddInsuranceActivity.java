/*
 * Keeps a single insurance record, row Id 1 of the Insaurance table, editable through fourteen
 * text fields and a card photo. onCreate loads that row, and the save button validates the form
 * before updateInsuranceDetails writes it back. The photo comes from a popup offering the camera
 * or the gallery: onActivityResult sets the absolute path and imageLoader draws it as a small,
 * upright thumbnail. COLUMNS and fields are matched by index in both the load and the save loops.
 * The database is reopened in onResume and closed in onPause, so both run around every visit.
 */
package com.brisato.netapp.insurance;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Adds or edits the insurance card, the row with Id 1 of the "Insaurance" table, which
 * InsuranceActivity and ContactsActivity read back. An existing row is loaded into the form and
 * updated on save; otherwise save inserts it with Id 1.
 */
public class AddInsuranceActivity extends Activity {
	/** The Insaurance columns, in the order of the fields array. */
	static final String[] COLUMNS = { "PlanName", "GroupNumber", "MemberId", "Phone", "Website",
			"AddressLine1", "AddressLine2", "AddressLine3", "AddressLine4", "City", "State", "Zip",
			"Country", "Notes" };
	EditText planName, groupNumber, memberId, phone, website, addressline1, addressline2,
			addressline3, addressline4, city, state, zip, country, notes;
	/**
	 * Reordering this array or COLUMNS without the other sends each value to the wrong column,
	 * both on load and on save.
	 */
	EditText[] fields;
	TextView header;
	ImageView menu, home, share, insuranceImage;
	Button save;
	DatabaseManager helper;
	SQLiteDatabase db;
	/**
	 * Set only when onCreate finds row Id 1; on save it chooses update over insert.
	 */
	boolean exists = false;
	/**
	 * path is the absolute file of the photo shown, or null when none has been loaded or chosen;
	 * imagePath is the file name of the latest camera capture.
	 */
	String path, imagePath;
	File file;
	Uri outputFileUri;
	SharedPreferences myPrefs;
	/**
	 * TAKE_PICTURE and RESULT_LOAD_IMAGE are request codes, checked in onActivityResult; TakePhoto
	 * and ChoosePhoto are popup action ids, checked in onItemClick. Both pairs use the value 2,
	 * but they are never compared against each other.
	 */
	private static int TAKE_PICTURE = 1;
	private static int RESULT_LOAD_IMAGE = 2;
	private final static int TakePhoto = 2;
	private final static int ChoosePhoto = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addinsurance);
		planName = (EditText) findViewById(R.id.planName);
		groupNumber = (EditText) findViewById(R.id.groupMember);
		memberId = (EditText) findViewById(R.id.memberId);
		phone = (EditText) findViewById(R.id.phone);
		website = (EditText) findViewById(R.id.website);
		addressline1 = (EditText) findViewById(R.id.addressline1);
		addressline2 = (EditText) findViewById(R.id.addressline2);
		addressline3 = (EditText) findViewById(R.id.addressline3);
		addressline4 = (EditText) findViewById(R.id.addressline4);
		city = (EditText) findViewById(R.id.city);
		state = (EditText) findViewById(R.id.state);
		zip = (EditText) findViewById(R.id.zip);
		country = (EditText) findViewById(R.id.country);
		notes = (EditText) findViewById(R.id.notes);
		insuranceImage = (ImageView) findViewById(R.id.image);
		save = (Button) findViewById(R.id.save);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		fields = new EditText[] { planName, groupNumber, memberId, phone, website, addressline1,
				addressline2, addressline3, addressline4, city, state, zip, country, notes };

		// Holds the camera file name so it is still there when the camera returns.
		myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Helvetica56-Italic.ttf");
		for (EditText field : fields) {
			field.setTypeface(typeface);
		}

		// Home and the menu pass the title; the Edit button and the contact form pass none.
		String title = getIntent().getStringExtra("header");
		header.setText(title != null ? title : getString(R.string.insurance_info));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Turns 40dp into pixels, for example 80 at a density of 2.0. This is the width of
				// this screen's picture that stays visible while the menu is open.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
						getResources().getDisplayMetrics());
				// Must run before MenuActivity starts, because that screen's helper shows the
				// picture stored here.
				SlideoutActivity.prepare(AddInsuranceActivity.this, R.id.mydata, px, menu, "0", "netapp");
				startActivity(new Intent(AddInsuranceActivity.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeintent = new Intent(AddInsuranceActivity.this, HomeActivity.class);
				homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeintent);
			}
		});

		ActionItem feed = new ActionItem(TakePhoto, getString(R.string.take_photo_));
		ActionItem info = new ActionItem(ChoosePhoto, getString(R.string.choose_photo));
		final QuickActionPrientEmail quickActionPhoto = new QuickActionPrientEmail(this, 3);
		quickActionPhoto.addActionItem(feed);
		quickActionPhoto.addActionItem(info);
		quickActionPhoto.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
				if (actionId == TakePhoto) {
					// The millisecond time gives each capture a new file name, so an earlier photo
					// is never overwritten.
					imagePath = "insurance" + System.currentTimeMillis() + ".jpg";
					file = new File(Environment.getExternalStorageDirectory(), imagePath);
					// The result handler finds the captured photo by this name.
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putString("image", imagePath);
					// commit writes synchronously, so the name is stored before the camera opens.
					prefsEditor.commit();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					outputFileUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					startActivityForResult(intent, TAKE_PICTURE);
				} else if (actionId == ChoosePhoto) {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			}
		});
		insuranceImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickActionPhoto.show(v);
			}
		});

		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		Cursor cur = db.query("Insaurance", null, "Id =1", null, null, null, null);
		if (cur.moveToFirst()) {
			exists = true;
			for (int i = 0; i < COLUMNS.length; i++) {
				fields[i].setText(cur.getString(cur.getColumnIndex(COLUMNS[i])));
			}
			// Path is stored relative to external storage.
			String stored = cur.getString(cur.getColumnIndex("Path"));
			if (stored != null) {
				// Rebuilds the absolute path from the relative one stored in the row.
				path = Environment.getExternalStorageDirectory() + File.separator + stored;
				imageLoader(path);
			}
		}
		cur.close();
		// This closes the database opened for loading; onResume, which runs after onCreate, opens
		// a new helper for the rest of the visit.
		helper.close();

		save.setText(getString(R.string.save));
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first failing check shows its message and nothing is saved.
				if (planName.getText().toString().trim().equals("")) {
					Util.showMessage("Contoso Health", getString(R.string.insurancealert1), AddInsuranceActivity.this);
				} else if (phone.getText().toString().trim().length() > 0 && phone.getText().toString().length() < 10) {
					Util.showMessage("Contoso Health", getString(R.string.insurancealert2), AddInsuranceActivity.this);
				} else if (zip.getText().toString().trim().length() > 0 && !Util.isValidZip(zip.getText().toString())) {
					Util.showMessage("Contoso Health", getString(R.string.insurancealert3), AddInsuranceActivity.this);
				} else {
					updateInsuranceDetails();
				}
			}
		});
	}

	/**
	 * Writes the form to row Id 1, then opens InsuranceActivity when started from Home, or just
	 * closes so that InsuranceActivity reloads on resume.
	 */
	private void updateInsuranceDetails() {
		ContentValues values = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			values.put(COLUMNS[i], fields[i].getText().toString().trim());
		}
		values.put("ContactType", "Insaurance");
		// Removes the external storage root and separator, so root + "/insurance5.jpg" is saved as
		// "insurance5.jpg". A gallery path outside that root is saved unchanged, and a null path
		// clears the column.
		if (path != null)
			path = path.replace(Environment.getExternalStorageDirectory() + File.separator, "");
		values.put("Path", path);
		db = helper.getWritableDatabase();
		if (exists) {
			db.update("Insaurance", values, "Id=1", null);
		} else {
			// The explicit Id 1 makes the "Id =1" query in onCreate find this row next time.
			values.put("Id", 1);
			db.insert("Insaurance", null, values);
		}
		helper.close();
		// Only a start from Home opens InsuranceActivity, with the same header; any other caller
		// is simply returned to by finish.
		if ("home".equalsIgnoreCase(getIntent().getStringExtra("screen"))) {
			Intent intent = new Intent(AddInsuranceActivity.this, InsuranceActivity.class);
			intent.putExtra("header", header.getText().toString());
			intent.putExtra("screen", "home");
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera closed with no photo taken leaves path as it was.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			// Reads the name from preferences rather than from imagePath, because instance fields
			// are lost if the activity is recreated while the camera is open.
			path = Environment.getExternalStorageDirectory() + File.separator + myPrefs.getString("image", "");
			imageLoader(path);
		}
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			// A gallery pick returns a content uri, which is resolved to a file path through the
			// MediaStore DATA column.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			cursor.moveToFirst();
			path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
			imageLoader(path);
		}
	}

	/**
	 * Shows the image at the given absolute path as a thumbnail near 70px, turned upright by its
	 * EXIF orientation. A missing file leaves the current image in place.
	 */
	private void imageLoader(String name) {
		File imageFile = new File(name);
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imageFile.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no readable EXIF data, the value 1 (normal) is used, which gives no rotation.
		int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;
		int rotate = 0;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270;
		Matrix mat = new Matrix();
		mat.postRotate(rotate);

		Options o = new Options();
		// This bounds-only decode reads the width and height without loading the pixels.
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(new FileInputStream(imageFile), null, o);
		} catch (FileNotFoundException e) {
		}
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halves both sides while each half is still at least 70. A 200x160 photo goes to 100x80
		// with scale 2, then stops because 50 is under 70, so it decodes at 100x80.
		while (width_tmp / 2 >= 70 && height_tmp / 2 >= 70) {
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		Options options = new Options();
		options.inSampleSize = scale;
		try {
			Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(imageFile), null, options);
			// A file that does not decode as an image leaves the current thumbnail unchanged.
			if (bmp != null)
				insuranceImage.setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true));
		} catch (FileNotFoundException e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The helper closed here is replaced in onResume, and updateInsuranceDetails writes
		// through that replacement.
		db.close();
		helper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
	}
}
