/*
 * Shows the single stored insurance record and lets the user act on it. Each time the screen
 * resumes, onResume opens the database. viewInsuranceDetails then reads the row with Id 1 from the
 * Insaurance table, fills the text views and keeps the raw phone number, website and image path in
 * fields. It also loads a downsampled, EXIF-rotated thumbnail through imageLoader and writes the
 * same values back to the row. The click handlers set up once in onCreate read those fields later:
 * the phone starts a call, a website that looks like a URL opens in URLOpen, and the image opens a
 * full-screen preview that repeats the decode.
 */
package com.brisato.netapp.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.contacts.EditContactActivity;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.URLOpen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class InsuranceActivity extends Activity 
{
	/**
	 * Replaced on each resume and again inside viewInsuranceDetails, which closes its own instance
	 * when done; onPause closes whichever instance is held at that point.
	 */
	DatabaseManager helper;
	SQLiteDatabase db;
	TextView planName, groupMember,memberId,phone,website,addressline1,addressline2,addressline3,addressline4,city,state,zip,country,notes,header;
	ImageView menu,home,share,profileImage,insuranceImage;
	
	SharedPreferences myPrefs;
	/**
	 * imagePath is the value from column 15, relative to external storage; path is the absolute
	 * form that the preview handler rebuilds from it on each tap.
	 */
	String imagePath,path;
	/**
	 * Set by the preview handler and read again for its second decode, so it must point at the
	 * same file as path when that decode runs.
	 */
	File file;
	Context context;
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	/**
	 * Rebuilt on each load and filled with every column of the row before it is written back.
	 */
	ContentValues values;
	Button edit;
	/**
	 * Raw number from column 4, used for dialing while the view shows a formatted copy; it becomes
	 * null when the column is null, and the phone tap checks for that.
	 */
	String phoneNumber="";
	String webSiteDetails="";
	/**
	 * Set true when imageLoader gets an IOException opening the image file; the image tap then
	 * shows the missing-image alert instead of the preview.
	 */
	boolean img=false;
	
	
	/**
	 * Only binds views and listeners here. The data comes from onResume, which runs after
	 * onCreate, so the fields the listeners read are filled before any tap can happen.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewinsurancedetails);	
	
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);  
		
		planName=(TextView) findViewById(R.id.planName);
		groupMember=(TextView) findViewById(R.id.groupMember);
		memberId=(TextView) findViewById(R.id.memberId);
		phone=(TextView) findViewById(R.id.phone);
		website=(TextView) findViewById(R.id.website);
		addressline1=(TextView) findViewById(R.id.addressline1);
		addressline2=(TextView) findViewById(R.id.addressline2);
		addressline3=(TextView) findViewById(R.id.addressline3);
		addressline4=(TextView) findViewById(R.id.addressline4);
		city=(TextView) findViewById(R.id.locality);
		state=(TextView) findViewById(R.id.region);
		zip=(TextView) findViewById(R.id.postalcode);
		country=(TextView) findViewById(R.id.country);
		notes=(TextView) findViewById(R.id.notes);
		edit=(Button) findViewById(R.id.editInsurance);
		
		header=(TextView) findViewById(R.id.name);
		menu=(ImageView) findViewById(R.id.menu);
		home=(ImageView) findViewById(R.id.home);
		share=(ImageView) findViewById(R.id.share);
		insuranceImage=(ImageView) findViewById(R.id.insuranceImage);
		
		// These ids come back as actionId in the click listener below, which is how print and
		// email are told apart.
		final ActionItem actionPrinter = new ActionItem(PRINTER,getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,getString(R.string.email));
		
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		//setup the action item click listener
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
               
				if(actionId == PRINTER)
				{
					 HomeActivity.toprint(InsuranceActivity.this,getString(R.string.insurance));
				}
				else if(actionId == EMAIL)
				{
					HomeActivity.Email(InsuranceActivity.this,getString(R.string.insurance));
				}
				
			}
		});
		
		
		header.setText(getString(R.string.insurance_info));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the slide offset; at a display density of 2.0 this
				// gives 80.
				int xVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
				SlideoutActivity.prepare(InsuranceActivity.this, R.id.mydata, xVal, menu,"0","netapp");
				startActivity(new Intent(InsuranceActivity.this, MenuActivity.class));
				// Zero resources turn off the default transition animation for the menu activity.
				overridePendingTransition(0, 0);
			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent in = new Intent(InsuranceActivity.this, HomeActivity.class);
        		// If HomeActivity is already in the task, the activities above it, this one
        		// included, are finished instead of a second home screen being stacked.
        		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(in);
				
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				quickActionPrientEmail.show(v);
			}
		});
		
		edit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// Edits come back through onResume, which reloads the row, so changes show without
				// extra handling here.
				Intent editIntent = new Intent(InsuranceActivity.this, AddInsuranceActivity.class);
				editIntent.putExtra("screen", "");
				startActivity(editIntent);
			}
		});
			
		phone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// Only a null number is skipped; an empty string still starts the call with a bare
				// tel: URI.
				if(phoneNumber!=null)
				{
					// ACTION_CALL places the call directly instead of opening the dialer, and it
					// needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					
					callIntent.setData(Uri.parse("tel:" +phoneNumber ));
					startActivity(callIntent);
			    }	
			} 
	    });
		
		website.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(webSiteDetails!=null)
				{
					// Text that Patterns.WEB_URL does not match gets the alert in the else branch
					// instead of being opened.
					if(Patterns.WEB_URL.matcher(webSiteDetails).matches())
					{
					
					Intent intentPrivacy = new Intent(getApplicationContext(), URLOpen.class); 
		        	intentPrivacy.putExtra("URL", webSiteDetails);
		        	startActivity(intentPrivacy);
		        	
					}
					else
					{
		        		AlertDialog.Builder builder = new AlertDialog.Builder(InsuranceActivity.this);
	                    final AlertDialog alertDialog = builder.create();
	                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                    alertDialog.setMessage(getString(R.string.contactalert10));
	                    alertDialog.setIcon(R.drawable.icon);
	                    alertDialog.setButton2(getString(R.string.ok), new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.cancel();
	                        }
	                    });
	      				alertDialog.show();
          				}
				 }
		     }
		  });
		
		
		insuranceImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				
				// The preview opens only when a path is stored and imageLoader had no read
				// failure; otherwise the else branch shows the missing-image alert.
				if(imagePath!=null && img!=true)
				{
		            // custom dialog
		            final Dialog dialog = new Dialog(InsuranceActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		            dialog.setContentView(R.layout.custom_image_alert);
		            
		 
		 
		            ImageView image = (ImageView) dialog.findViewById(R.id.imageView_custom_image_alert);
		          
		            
		             LinearLayout remove=(LinearLayout)dialog.findViewById(R.id.remove);
		            remove.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							dialog.cancel();
						}
					});
		            
		            
		            if(imagePath!=null)
		    		{
		    			// Both the File field and the absolute path are rebuilt from the current
		    			// imagePath, so a path changed by a reload is used on the next tap.
		    			file = new File(Environment.getExternalStorageDirectory(),imagePath);
		    			path=Environment.getExternalStorageDirectory() + File.separator + imagePath;
		    		}
		            
		            if(path!=null)
		    		{
		    			final File file = new File(path);
		    			ExifInterface exif = null;
		    			try {
		    				exif = new ExifInterface(file.getPath());
		    			} catch (IOException e) {
		    				e.printStackTrace();
		    			}
		    			
		    			// Orientation falls back to 1, the normal value, when the tag is absent or
		    			// the EXIF read failed; any value other than the three rotations leaves
		    			// angle at 0.
		    			int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;

		    			int angle = 0;

		    			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) 
		    			{
		    				angle = 90;
		    			} 
		    			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) 
		    			{
		    				angle = 180;
		    			} 
		    			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) 
		    			{
		    				angle = 270;
		    			}

		    			Matrix mat = new Matrix();
		    			mat.postRotate(angle);

		    			BitmapFactory.Options o = new BitmapFactory.Options();
		    			// This first pass only fills o.outWidth and o.outHeight for the size loop
		    			// below.
		    			o.inJustDecodeBounds = true;
		    			try (FileInputStream in = new FileInputStream(file)) {
		    				image.setImageBitmap(BitmapFactory.decodeStream(in, null, o));
		    			} catch (IOException e1) {
		    			}
		    			int width_tmp = o.outWidth, height_tmp = o.outHeight;
		    			int scale = 1;

		    			// Same halving as in imageLoader: a 1000 by 600 image halves to 500 by
		    			// 300, 250 by 150 and 125 by 75, then stops because 62 is under 70, giving
		    			// scale 8.
		    			while (true) 
		    			{
		    				if (width_tmp / 2 < 70 || height_tmp / 2 < 70) 
		    				{
		    					break;
		    				}
		    				width_tmp /= 2;
		    				height_tmp /= 2;
		    				scale *= 2;
		    			}

		    			BitmapFactory.Options o2 = new BitmapFactory.Options();
		    			// With inSampleSize the decoder keeps one pixel in every scale pixels
		    			// along each side, which cuts memory by about scale squared.
		    			o2.inSampleSize = scale;
		    			 try (FileInputStream in = new FileInputStream(InsuranceActivity.this.file)) {
		    				Bitmap bmp = BitmapFactory.decodeStream(in, null, o2);
		    				// A file that is no picture decodes to null and leaves the preview empty.
		    				if (bmp != null) {
		    					Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
		    					image.setImageBitmap(correctBmp);
		    				}
		    				
		    			} catch (IOException e) {
		    			}
		    		}
		            
		            dialog.show();
		        }
		        else 
				{
					String message=getString(R.string.contactalert11);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InsuranceActivity.this);
					alertDialogBuilder.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
							// if this button is clicked, just close
							dialog.cancel();
						}
					});					
				     AlertDialog alertDialog = alertDialogBuilder.create();
				     alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				     alertDialog.show();
				}
			}
		});
	}
	
	
	/**
	 * Reads the fixed row Id 1 by column index with a null projection, so it depends on the
	 * table's column order: 1 to 3 plan, group and member id, 4 phone, 5 website, 6 and 7 address
	 * lines, 8 city, 9 state, 10 zip, 11 notes, 12 and 13 further address lines, 14 country, 15
	 * image path. With no row, the views and fields keep their earlier values.
	 */
	private void viewInsuranceDetails()
	{
		context=this;
		helper=new DatabaseManager(this);
		// Replaces the database opened by onResume with one from this new helper, which is closed
		// at the end of this method.
		db=helper.getWritableDatabase();
		values=new ContentValues();
		Cursor cursor=null;
		
		String where="Id =1";
		cursor=db.query("Insaurance", null, where, null, null, null, null);
		if (cursor.moveToFirst()) 
		 {
		    	 do
		    	 {
		    		 
		    		 Log.v("phone333", "phone333"+cursor.getString(4));
		    	
		    		 // The colon prefix lines each value up after its label in the layout.
		    		 planName.setText(":    "+cursor.getString(1));
		    		 groupMember.setText(":    "+cursor.getString(2));
		    		 memberId.setText(":    "+cursor.getString(3));
		    		
		    		 phoneNumber=cursor.getString(4);//Phone Number for dailing
		    		 phone.setText("  "+EditContactActivity.getPhoneNumber(cursor.getString(4)));//Formatted phone number
		    		 phone.setTextColor(getResources().getColor(R.color.lightblue));
		    		 
		    		 webSiteDetails=cursor.getString(5);
		    		 website.setText("  "+cursor.getString(5));
		    		 website.setTextColor(getResources().getColor(R.color.lightblue));

		    		 addressline1.setText(":    "+cursor.getString(6));
		    		 addressline2.setText(":    "+cursor.getString(7));
		    		 
		    		 // Checked so that a null column shows the bare prefix instead of the word
		    		 // null, which string concatenation would produce.
		    		 if(cursor.getString(12)!=null)
		    		 {
		    			 addressline3.setText(":    "+cursor.getString(12));
		    		 }
		    		 else
		    		 {
		    			 addressline3.setText(":    ");
		    		 }
		    		 
		    		 if(cursor.getString(13)!=null)
		    		 {
		    			 addressline4.setText(":    "+cursor.getString(13));
		    		 }
		    		 else
		    		 {
		    			 addressline4.setText(":    ");
		    		 }
		    		 
		    		 city.setText(":    "+cursor.getString(8));
		    		 state.setText(":    "+cursor.getString(9));
		    		 zip.setText(":    "+cursor.getString(10));
		    		 
		    		 if(cursor.getString(14)!=null)
		    		 {
		    			 country.setText(":    "+cursor.getString(14));
		    		 }
		    		 else
		    		 {
		    			 country.setText(":    ");
		    		 }
		    		 notes.setText(cursor.getString(11));
		    		 
		    		 
		    		 // imagePath is relative to external storage. The image tap needs it
		    		 // to be non-null before it shows a preview.
		    		 imagePath=cursor.getString(15);
		    		 
		    		 if(cursor.getString(15)!=null)
		    		 {
		    		       // Passes the absolute path; a failed read inside imageLoader sets img
		    		       // and so changes what the image tap does.
		    		       imageLoader(Environment.getExternalStorageDirectory() + File.separator + cursor.getString(15));
		    		 }
		    		 
		    		 values.put("PlanName",cursor.getString(1));
		    		 values.put("GroupNumber",cursor.getString(2));
		    		 values.put("MemberId",cursor.getString(3));
		    		 values.put("Phone",cursor.getString(4));
		    		 values.put("Website",cursor.getString(5));
		    		 values.put("AddressLine1",cursor.getString(6));
		    		 values.put("AddressLine2",cursor.getString(7));
		    		 values.put("City",cursor.getString(8));
		    		 values.put("Zip",cursor.getString(10));
		    		 values.put("State",cursor.getString(9));
		    		 values.put("Notes",cursor.getString(11));
		    		 values.put("AddressLine3", cursor.getString(12));
		    		 values.put("AddressLine4", cursor.getString(13));
		    		 values.put("Country", cursor.getString(14));
		    		 values.put("Path", cursor.getString(15));
		    		 // ContactType is not read from the cursor and is always written as the fixed
		    		 // table name.
		    		 values.put("ContactType","Insaurance");
		    		 
		    		 db=helper.getWritableDatabase();
		    		 // The update uses the same Id=1 condition as the query, so it rewrites the
		    		 // row that was just read, with ContactType added.
		    		 db.update("Insaurance",values,"Id=1",null);
		    		 db.close();
		    		
		    	 }while(cursor.moveToNext());
		     }
		    
		   
		    // The helper and cursor are closed only after the loop, while the database is closed
		    // inside it right after the write.
		    helper.close();    
		    if(cursor!=null)
			cursor.close();
	}
	
	/**
	 * Decodes the file at the absolute path name into insuranceImage as a small upright thumbnail.
	 * EXIF orientation picks the rotation, a bounds-only pass gives the size, the loop picks a
	 * power-of-two sample size and the final bitmap is rotated. Either read failing sets img.
	 * Example: a 4000 by 3000 photo tagged ROTATE_90 gets scale 32, decodes to about 125 by 93 and
	 * is shown as about 93 by 125.
	 */
	private void imageLoader(String name)
	{
		final File file= new File(name);
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;

		int angle = 0;

		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) 
		{
			angle = 90;
		} 
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) 
		{
			angle = 180;
		} 
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) 
		{
			angle = 270;
		}

		Matrix mat = new Matrix();
		mat.postRotate(angle);

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(file)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e1) {
			img=true;
		}
		// When the bounds pass fails, outWidth and outHeight are -1, so the first check breaks and
		// scale stays 1.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		while (true) 
		{
			// Halving stops before either side would drop under 70 pixels, so an image at least 70
			// on each side keeps both sampled sides at 70 or more.
			if (width_tmp / 2 < 70 || height_tmp / 2 < 70) 
			{
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		 try (FileInputStream in = new FileInputStream(file)) {
			Bitmap bmp = BitmapFactory.decodeStream(in, null, o2);
			// The rotation is applied to the already downsampled bitmap, so a 90 or 270 turn swaps
			// its width and height. A file that is no picture decodes to null and leaves the view
			// as it is.
			if (bmp != null) {
				Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
				insuranceImage.setImageBitmap(correctBmp);
			}
			
		} catch (IOException e) {
			
			img=true;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onPause closes the database and helper so neither stays open while the screen is in the
		// background; onResume opens new ones.
		db.close();
		helper.close();	
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen, for example from
		// AddInsuranceActivity, so the shown record and the fields used by the click handlers are
		// refreshed each time.
		super.onResume();
		helper=new DatabaseManager(this);
		db=helper.getWritableDatabase();
		viewInsuranceDetails();
	}

}
