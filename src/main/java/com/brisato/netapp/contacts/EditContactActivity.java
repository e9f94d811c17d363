/*
 * Shows one stored contact (a doctor, lab, pharmacy or general contact) read from the local SQLite
 * database, and lets the user call, email, open the web site, view the photo, edit, delete or
 * share it. onCreate binds the views, reads the type, id and origin from the launching intent and
 * wires every click handler. onResume opens the database, queries the table that matches the type,
 * fills the views and copies the raw phone, cell, email, web and image values into fields that the
 * handlers read later. Because onResume runs after onCreate and again on return from the edit
 * screen, the display is refreshed after an edit, and the delete handler relies on the helper that
 * onResume creates.
 */
package com.brisato.netapp.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.URLOpen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditContactActivity extends Activity {
	/**
	 * Row id from the "contactId" extra; it is 0 when the extra is absent, and it is the key for
	 * both the query and the delete.
	 */
	int contact_id;
	String contact_type, value;
	Cursor contactDetails;
	File file;
	String path;
	TextView contactType,name,specialty,phone_number,cell_number,fax_number,email_address,web_site,address_line_1,address_line_2,address_line_3,address_line_4,locality,state,postcode,country,additional_notes,heading,header;
	ImageView doctorImage;
	Button delete,edit;
	ImageView share,menu,home;
	Intent headerIntent;
	/**
	 * Relative path of the contact photo under external storage, taken from column 18 in onResume;
	 * the image click handler shows the preview only while this is non-null.
	 */
	String imagePath="";
	/**
	 * Raw stored values set in onResume and used by the click handlers, so a call dials the stored
	 * digits rather than the formatted text shown on screen.
	 */
	String phoneNumber="",cellNumber="",webSiteDetails="",emailDetails="";
	/**
	 * Set to true when the photo file cannot be opened for decoding in onResume; the image click
	 * then shows an alert instead of the preview.
	 */
	boolean img=false;
	SQLiteDatabase db;
    DatabaseManager helper;
	/**
	 * Indices 1, 2, 3 and 5 are compared with contact_type to choose the Doctor, Lab, Pharmacy or
	 * Contacts table; index 4 has no table branch in this class.
	 */
	final int[] type= {R.string.contact_type,R.string.adddoctor1,R.string.lab,R.string.pharmacy,R.string.insurance,R.string.other};
	 /**
	  * Action ids for the share popup, matched against actionId in its click listener.
	  */
	 private static final int PRINTER = 1;
	 private static final int EMAIL = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcontact);
		contactType=(TextView)findViewById(R.id.contact_type);
		name=(TextView)findViewById(R.id.name_);
		specialty=(TextView)findViewById(R.id.specialty);
		phone_number=(TextView)findViewById(R.id.phone_number);
		cell_number=(TextView)findViewById(R.id.cell_number);
		fax_number=(TextView)findViewById(R.id.fax_number);
		email_address=(TextView)findViewById(R.id.email_address);
		web_site=(TextView)findViewById(R.id.web_site);
		address_line_1=(TextView)findViewById(R.id.address_line_1);
		address_line_2=(TextView)findViewById(R.id.address_line_2);
		address_line_3=(TextView)findViewById(R.id.address_line_3);
		address_line_4=(TextView)findViewById(R.id.address_line_4);
		locality=(TextView)findViewById(R.id.locality);
		state=(TextView)findViewById(R.id.state);
		postcode=(TextView)findViewById(R.id.postcode);
		country=(TextView)findViewById(R.id.country);
		additional_notes=(TextView)findViewById(R.id.additional_notes);
		header=(TextView)findViewById(R.id.name);
		menu=(ImageView)findViewById(R.id.menu);
    	home=(ImageView)findViewById(R.id.home);
    	share=(ImageView)findViewById(R.id.share);
		edit=(Button)findViewById(R.id.edit);
		delete=(Button)findViewById(R.id.delete);	
		heading=(TextView)findViewById(R.id.heading_);
		heading.setText(getString(R.string.contactdetails));
		doctorImage=(ImageView)findViewById(R.id.doctorImage);		
		// The launching intent must carry "contactType", "contactId", "value" and "from" extras;
		// "from" is dereferenced without a check below and in the edit handler.
		Intent intent = getIntent();
		contact_type = intent.getStringExtra("contactType");		
		contact_id = intent.getIntExtra("contactId",0);
		 value =intent.getStringExtra("value");
		 // Share popup holding two items; choosing one hands the contacts title to the print or
		 // email helper in HomeActivity.
		 final QuickActionPrientEmail quickActionPrientEmail=new QuickActionPrientEmail(this,3);
			 ActionItem printer=new ActionItem(PRINTER,getString(R.string.print));
			 ActionItem email=new ActionItem(EMAIL, getString(R.string.email));
			 quickActionPrientEmail.addActionItem(printer);
			 quickActionPrientEmail.addActionItem(email);
			 quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
				 @Override
				public void onItemClick(com.brisato.netapp.quickaction.QuickActionPrientEmail source,
						int pos, int actionId) {
					if (actionId == PRINTER) {
						HomeActivity.toprint(EditContactActivity.this,getString(R.string.contacts));
					} else if (actionId == EMAIL) {
						HomeActivity.Email(EditContactActivity.this,getString(R.string.contacts));
					}
				}
			});
		headerIntent=getIntent();
		// Opening from the contacts list shows the contacts title; any other origin shows the
		// doctor title and replaces the heading set above.
		if(headerIntent.getStringExtra("from").equals("contact")){
			header.setText(getString(R.string.contacts));		
		}
		else{
			header.setText(getString(R.string.doctor));	
			heading.setText(getString(R.string.contactdetails1));
		}
		
		menu.setImageResource(R.drawable.icon_right_selector);;
		 menu.setOnClickListener(new View.OnClickListener() {
				
				
		        @Override
				public void onClick(View arg0) {
					menu.setImageResource(R.drawable.slider_left_arrow);
		        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		        	
		    		// Converts 40 dp to pixels for the current screen; at a density of 2.0 this
		    		// gives 80 px, which is passed on as the slide-out offset.
		    		int px =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());		    				    		
		    		// Prepares the slide-out with the menu icon before MenuActivity starts, and
		    		// overridePendingTransition(0, 0) suppresses the default activity animation so
		    		// only the slide is seen.
		    		SlideoutActivity.prepare(EditContactActivity.this, R.id.mydata, px, menu,"0","netapp");		    		
		    		startActivity(new Intent(EditContactActivity.this, MenuActivity.class));		    		
		    		overridePendingTransition(0, 0);
		        	
		        }
		    });	
		 home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EditContactActivity.this,HomeActivity.class);
				// CLEAR_TOP brings an existing HomeActivity to the front and removes the
				// activities stacked above it, this screen included.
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
		 edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Passes the same type, id and value to the add/edit screen, plus the title to
				 // show; when the user returns, onResume re-queries so the changes appear.
				 Intent intent = new Intent(EditContactActivity.this,AddNewContactActivity.class);
				 intent.putExtra("contactType",contact_type);
				 intent.putExtra("contactId",contact_id);
				 intent.putExtra("value",headerIntent.getStringExtra("value"));
				 if(headerIntent.getStringExtra("from").equals("contact")){
					 intent.putExtra("header",getString(R.string.contacts));
				 }
				 else{
					 intent.putExtra("header",getString(R.string.doctor));
				 }
				 startActivity(intent);
		}
	});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(EditContactActivity.this);
				alertDialog.setMessage(getString(R.string.contactalert9));
				alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// helper is created in onResume, which always runs before the user can
						// reach this dialog.
						db=helper.getWritableDatabase();
						// Deletes the row by id from the table that matches the type; for a type
						// with no branch nothing is deleted, but the screen still closes.
						if(contact_type.equals(getString(type[1]))){
							
							db.delete("Doctor","Id="+String.valueOf(contact_id), null);
							
						}
						else if(contact_type.equals(getString(type[2]))){
							
							db.delete("Lab","Id="+String.valueOf(contact_id), null);
							
						}else if(contact_type.equals(getString(type[3]))){
							
							db.delete("Pharmacy","Id="+String.valueOf(contact_id), null);
							
						}else if(contact_type.equals(getString(type[5]))){							
							
							db.delete("Contacts","Id="+String.valueOf(contact_id), null);															
						}
						// Closes the database and leaves the screen, because the contact it shows
						// no longer exists.
						helper.close();
						db.close();
						dialog.cancel();			   				
						finish();
					}
				});
				alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
		}
	});
		phone_number.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number comes from onResume and is null when the column is null; ACTION_CALL
				// dials at once rather than opening the dialer.
				if(phoneNumber!=null){
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+phoneNumber));
					startActivity(callIntent);					
				}
			}
		});
		cell_number.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cellNumber!=null){
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+cellNumber));
					startActivity(callIntent);					
				}
			}
		});
		web_site.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webSiteDetails!=null){
					// Values that fail the platform web-URL pattern get an alert instead of being
					// opened. An address stored without a scheme is opened as https.
					if(Patterns.WEB_URL.matcher(webSiteDetails).matches()){
					Intent intentPrivacy = new Intent(getApplicationContext(),URLOpen.class);
	        		intentPrivacy.putExtra("URL",(webSiteDetails.contains("://") ? "" : "https://")+webSiteDetails );
	        		startActivity(intentPrivacy);
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(
		    				EditContactActivity.this);
		    		AlertDialog alertDialog = builder.create();
		    		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		alertDialog.setMessage(getString(R.string.contactalert10));
		    		alertDialog.setIcon(R.drawable.icon);								
		    		alertDialog.setButton2(getString(R.string.ok),
		    				new DialogInterface.OnClickListener() {

		    					@Override
		    					public void onClick(DialogInterface dialog,
		    							int which) {
		    						dialog.cancel();

		    					}

		    				});					
		    		alertDialog.show();	
				}
				}
			}
		});
		email_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(emailDetails!=null){
					// Opens the send chooser with the contact's address as recipient and a fixed
					// subject made from "Brisato " plus the contacts title.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
				    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailDetails});		
				    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Brisato "+getString(R.string.contacts));
				    startActivity(Intent.createChooser(emailIntent,getString(R.string.send_mail_via)));
				}
			}
		});	

		doctorImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The preview opens only when a photo path is stored and the file was readable in
				// onResume; otherwise an alert is shown.
				if(imagePath!=null&&!img){
					final Dialog dialog=new Dialog(EditContactActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.custom_image_alert);
					ImageView image=(ImageView)dialog.findViewById(R.id.imageView_custom_image_alert);
					LinearLayout remove=(LinearLayout)dialog.findViewById(R.id.remove);
					remove.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.cancel();	
						}
					});
					if(imagePath!=null){
						// Rebuilds the absolute photo path from the external storage root and the
						// stored relative path; file and path refer to the same location.
						file=new File(Environment.getExternalStorageDirectory(),imagePath);
						path=Environment.getExternalStorageDirectory()
								+ File.separator + imagePath;													
					}
					if(path!=null){
						 File imgFile = new  File(path);
						 ExifInterface exif = null;
				          try {
				            exif = new ExifInterface(imgFile.getPath());
				          } catch (IOException e) {
				            e.printStackTrace();
				          }
				          // Reads the EXIF orientation, falling back to 1 (normal) when the file
				          // has no readable EXIF; rotate 90, 180 and 270 map to those angles and
				          // anything else leaves 0.
				          int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;

				            int angle = 0;

				            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				              angle = 90;
				            }
				            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				              angle = 180;
				            }
				            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				              angle = 270;
				            }

				            // The rotation matrix is applied when the downsampled bitmap is
				            // copied, so photos taken sideways are shown upright.
				            Matrix mat = new Matrix();
				            mat.postRotate(angle);					
							// With inJustDecodeBounds set, the first decode only fills outWidth
							// and outHeight and returns no pixel data.
							BitmapFactory.Options o = new BitmapFactory.Options();
						    o.inJustDecodeBounds = true;		
						    BitmapFactory.Options o2 = null;
							try (FileInputStream in = new FileInputStream(imgFile)) {
								image.setImageBitmap(BitmapFactory.decodeStream(in, null, o));
							} catch (IOException e1) {
								
							}
							// Halve the sample size until the image would drop below the thumbnail size
							final int REQUIRED_SIZE=70;
							// Example: a 1000x800 photo halves to 500x400, 250x200 and 125x100,
							// giving scale 8; the next halving would give 62, which is below 70,
							// so it stops. Any side under 140 leaves scale at 1.
							int width_tmp=o.outWidth, height_tmp=o.outHeight;
						    int scale=1;
						    while(true){            	
						        if(width_tmp/2<REQUIRED_SIZE
						           || height_tmp/2<REQUIRED_SIZE) break;
						        width_tmp/=2;
						        height_tmp/=2;
						        scale*=2;
						    }					    
						    // inSampleSize of 8 makes the decoder keep every eighth pixel in each
						    // direction, which keeps memory use low for large photos.
						    o2 = new BitmapFactory.Options();
						    o2.inSampleSize=scale;		
						    try (FileInputStream in = new FileInputStream(file)) {
								// A new stream is opened because the bounds pass consumed the
								// first one; file and imgFile name the same path. A file that is
								// no picture decodes to null and leaves the preview empty.
								Bitmap bmap= BitmapFactory.decodeStream(in, null, o2);					
								if (bmap != null) {
									Bitmap bmapRotated = Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(),bmap.getHeight(), mat, true);
									image.setImageBitmap(bmapRotated);
								}
							} catch (IOException e) {
								
							}
						    					    			
					}
					dialog.show();
				}
				else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							EditContactActivity.this);
					alertDialogBuilder
							.setMessage(getString(R.string.contactalert11))
							.setCancelable(false)							
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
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
	private String findMatch(String myString) {
		String match = "";
		String pattern = "(http|https)://((\\w)*|([0-9]*)|([-|_])*)+([\\.|/]((\\w)*|([0-9]*)|([-|_])*))";
		Pattern regEx = Pattern.compile(pattern);
		Matcher m = regEx.matcher(myString);
		if (m.find()) {
			match = m.group(0);
		}
		return match;
	}
protected void onResume(){
	super.onResume();
	// The helper and database are opened on every resume and closed at the end of this method, so
	// this screen holds no open connection between resumes.
	helper=new DatabaseManager(this);
    db=helper.getWritableDatabase();
	// Picks the table from the type string and queries the row by id; each table keeps its columns
	// in a different order, so each type has its own mapping below.
	if(contact_type.equals(getString(type[1]))){
		contactType.setText(getString(type[1]));
		contactDetails=db.query("Doctor", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
	}else if(contact_type.equals(getString(type[2]))){
	contactType.setText(getString(type[2]));
		contactDetails=db.query("Lab", null, "Id ="+String.valueOf(contact_id), null, null, null, null);			
	}else if(contact_type.equals(getString(type[3]))){
		contactType.setText(getString(type[3]));
		contactDetails=db.query("Pharmacy", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
	}else if(contact_type.equals(getString(type[5]))){
		contactType.setText(getString(type[5]));
		contactDetails=db.query("Contacts", null, "Id ="+String.valueOf(contact_id), null, null, null, null);
		
	}else{
		// An unmatched type runs no query; the label only shows the doctor type text.
		contactType.setText(getString(type[1]));
	}	
	// The query is by id, so normally one row is returned; if there are several, each one
	// overwrites the views and the last row wins.
	if(contactDetails!=null){
	if(contactDetails.moveToFirst()){
		do{
		name.setText(":   "+contactDetails.getString(1));
		web_site.setTextColor(getResources().getColor(R.color.lightblue));
		phone_number.setTextColor(getResources().getColor(R.color.lightblue));
		cell_number.setTextColor(getResources().getColor(R.color.lightblue));
		email_address.setTextColor(getResources().getColor(R.color.lightblue));
	// Doctor layout: phone in column 3, email in 4, fax in 5, cell in 6, address in 7 to 12, web
	// site in 17. Only this type shows the photo view.
	if(contact_type.equals(getString(type[1]))){
		doctorImage.setVisibility(View.VISIBLE);
		specialty.setText(":   "+contactDetails.getString(2));
		phoneNumber=contactDetails.getString(3);
		cellNumber=contactDetails.getString(6);
		phone_number.setText("  "+getPhoneNumber(contactDetails.getString(3)));
		email_address.setText("  "+contactDetails.getString(4));
		emailDetails=contactDetails.getString(4);
		fax_number.setText(":   "+contactDetails.getString(5));
		cell_number.setText("  "+getPhoneNumber(contactDetails.getString(6)));		
		address_line_1.setText(":   "+contactDetails.getString(7));
		address_line_2.setText(":   "+contactDetails.getString(8));
		locality.setText(":   "+contactDetails.getString(9));
		state.setText(":   "+contactDetails.getString(10));
		postcode.setText(":   "+contactDetails.getString(11));		
		additional_notes.setText("  "+contactDetails.getString(12));		
		web_site.setText("  "+contactDetails.getString(17));
		webSiteDetails=contactDetails.getString(17);
	}else if(contact_type.equals(getString(type[2]))){
	
									
		// Lab layout: phone in 2, email in 3, web in 4, address from column 6, cell in 12, and the
		// specialty text read from column 17.
		phoneNumber=contactDetails.getString(2);
		cellNumber=contactDetails.getString(12);
		phone_number.setText("  "+getPhoneNumber(contactDetails.getString(2)));
		email_address.setText("  "+contactDetails.getString(3));
		emailDetails=contactDetails.getString(3);
		fax_number.setText(":   "+contactDetails.getString(5));
		address_line_1.setText(":   "+contactDetails.getString(6));
		address_line_2.setText(":   "+contactDetails.getString(7));
		locality.setText(":   "+contactDetails.getString(8));
		state.setText(":   "+contactDetails.getString(9));
		postcode.setText(":   "+contactDetails.getString(10));
		additional_notes.setText("  "+contactDetails.getString(11));
		cell_number.setText("  "+contactDetails.getString(12));
		specialty.setText(":   "+contactDetails.getString(17));
		web_site.setText("  "+contactDetails.getString(4));
		webSiteDetails=contactDetails.getString(4);
		
	}else if(contact_type.equals(getString(type[3]))){
							
		// Pharmacy layout: phone in 2, address in 3 to 7, email in 8, fax in 9, specialty in 10,
		// cell in 11, web in 17.
		phoneNumber=contactDetails.getString(2);
		cellNumber=contactDetails.getString(11);
		specialty.setText(":   "+contactDetails.getString(10));
		phone_number.setText("  "+getPhoneNumber(contactDetails.getString(2)));
		email_address.setText("  "+contactDetails.getString(8));
		emailDetails=contactDetails.getString(8);
		fax_number.setText(":   "+contactDetails.getString(9));
		cell_number.setText("  "+getPhoneNumber(contactDetails.getString(11)));
		address_line_1.setText(":   "+contactDetails.getString(3));
		address_line_2.setText(":   "+contactDetails.getString(4));
		locality.setText(":   "+contactDetails.getString(5));
		state.setText(":   "+contactDetails.getString(6));
		postcode.setText(":   "+contactDetails.getString(7));
		additional_notes.setText("  "+contactDetails.getString(12));
		web_site.setText("  "+contactDetails.getString(17));
		webSiteDetails=contactDetails.getString(17);
	}else if(contact_type.equals(getString(type[5]))){
							
		// Contacts layout: phone in 2, cell in 3, specialty in 4, email in 5, fax in 6, address in
		// 7 to 12, web in 17.
		phoneNumber=contactDetails.getString(2);
		cellNumber=contactDetails.getString(3);
		phone_number.setText("  "+getPhoneNumber(contactDetails.getString(2)));
		cell_number.setText("  "+getPhoneNumber(contactDetails.getString(3)));
		specialty.setText(":   "+contactDetails.getString(4));
		email_address.setText("  "+contactDetails.getString(5));
		emailDetails=contactDetails.getString(5);
		fax_number.setText(":   "+contactDetails.getString(6));
		address_line_1.setText(":   "+contactDetails.getString(7));
		address_line_2.setText(":  "+contactDetails.getString(8));
		locality.setText(":   "+contactDetails.getString(9));
		state.setText(":   "+contactDetails.getString(10));
		postcode.setText(":   "+contactDetails.getString(11));
		additional_notes.setText("  "+contactDetails.getString(12));
		web_site.setText("  "+contactDetails.getString(17));
		webSiteDetails=contactDetails.getString(17);
		
	}
	contactType.setText(":   "+contactDetails.getString(13));
	contactType.setClickable(false);
	address_line_3.setText(":   "+contactDetails.getString(14));
	address_line_4.setText(":   "+contactDetails.getString(15));
	country.setText(":   "+contactDetails.getString(16));
	// Stored for the image click handler; when it is null the photo is not loaded.
	imagePath=contactDetails.getString(18);
	if(imagePath!=null){
		file=new File(Environment.getExternalStorageDirectory(),imagePath);
		path=Environment.getExternalStorageDirectory()
				+ File.separator + imagePath;													
	}
	// Same EXIF rotation and downsampling as the preview in the image click handler, but the
	// result goes into the screen's own image view.
	if(path!=null){
		 File imgFile = new File(path);
	
		 ExifInterface exif = null;
          try {
            exif = new ExifInterface(imgFile.getPath());
          } catch (IOException e) {
            e.printStackTrace();
          }
          int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;

            int angle = 0;

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
              angle = 90;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
              angle = 180;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
              angle = 270;
            }

            Matrix mat = new Matrix();
            mat.postRotate(angle);					
    		BitmapFactory.Options o = new BitmapFactory.Options();
		    o.inJustDecodeBounds = true;		
		    BitmapFactory.Options o2 = null;
			// Bounds-only pass; if the file cannot be opened the size stays 0, so the loop below
			// stops at once with scale 1.
			try (FileInputStream in = new FileInputStream(file)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e1) {
				
			}
			// Halve the sample size until the image would drop below the thumbnail size
			final int REQUIRED_SIZE=70;
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
		    int scale=1;
		    while(true){            	
		        if(width_tmp/2<REQUIRED_SIZE
		           || height_tmp/2<REQUIRED_SIZE) break;
		        width_tmp/=2;
		        height_tmp/=2;
		        scale*=2;
		    }					    
		    o2 = new BitmapFactory.Options();
		    o2.inSampleSize=scale;				
			try (FileInputStream in = new FileInputStream(file)) {
				Bitmap bmap= BitmapFactory.decodeStream(in, null, o2);
				// A file that is no picture decodes to null and leaves the view as it is.
				if (bmap != null) {
					Bitmap bmapRotated = Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(),bmap.getHeight(), mat, true);
					doctorImage.setImageBitmap(bmapRotated);		
				}
				
			} catch (IOException e) {
				// A failure to open the file on the second pass is recorded so the image click
				// shows the missing-photo alert.
				img=true;
				
			}				    			
	}
		}while(contactDetails.moveToNext());		
	}                
}
	// The cursor must be closed before the database; helper, cursor and db are all reopened on the
	// next resume.
	helper.close();
	if(contactDetails!=null){
	contactDetails.close();}
	db.close();
	}  
/**
 * Formats a digit string for display as (AAA) BBB-CCCC, splitting after 3 and after 6 characters.
 */
public static  String  getPhoneNumber(String phoneNumber){	
	String formattedNumber="";
	String phoneText=phoneNumber;
	int textlength;
	// An empty string skips formatting because its length is 0, and it is returned as it was
	// given.
	if(phoneText!=""){
		phoneText = phoneText.substring(0,phoneText.length());
		} 
		textlength = phoneText.length();
		if(textlength != 0){ 
		// Example: "5551234567" becomes "(555) 123-4567"; everything after the sixth character
		// goes into the last group, however long it is.
		if(textlength >6 ){ 
		phoneNumber = phoneText.substring(0,3);
		String secondPart = phoneText.substring(3,6);
		String thirdPart = phoneText.substring(6);
		phoneText = "(" + phoneNumber + ") " + secondPart + "-" + thirdPart;
		formattedNumber = phoneText;
		} else if(textlength > 3 && textlength <= 6){
		phoneNumber = phoneText.substring(0,3);
		String secondPart = phoneText.substring(3);
		phoneText = "(" + phoneNumber + ") " + secondPart;
		formattedNumber = phoneText;
		} else if(textlength <= 3 ){
		phoneNumber = phoneText.substring(0,phoneText.length());
		phoneText = "(" + phoneNumber + ")";
		formattedNumber = phoneText;
		} 
		phoneText = formattedNumber; 
		} 
		// Returns the formatted text, or the input unchanged when it is empty.
		return phoneText;
}

}
