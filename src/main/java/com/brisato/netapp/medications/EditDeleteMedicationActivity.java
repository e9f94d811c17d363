/*
 * Shows one medication record, read from the "Medication" table by the "medicationId" intent
 * extra, together with its stored photo and a list of its missed-dose rows from
 * "Medication_Dosage". onResume fills the text fields and photo through medicationDetails and
 * reloads the dose list through dosageList. The add button opens a date-time dialog whose Set
 * button inserts a "Missed dosage" row and reloads the list, while Edit hands the id to
 * EditMedicationActivity and Delete removes the record after a confirmation. The helper and db
 * fields are shared by every handler: each database action in a handler calls getWritableDatabase
 * and closes the helper when done, and onPause and onResume close and recreate them. The image tap
 * relies on the name, path and imageMissing fields that medicationDetails sets.
 */
package com.brisato.netapp.medications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.util.DateTimePicker;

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
import java.util.Locale;

public class EditDeleteMedicationActivity extends Activity {
	TextView drugName, genericName, dosage, delivery, food, notes, prescirbedBy,
			refill_date, reminder, header, medication_date, frequency;
	Button edit, delete;
	ImageView home;
	/**
	 * Dialog id handled by onCreateDialog and onPrepareDialog, which build and refresh a
	 * DatePickerDialog from mYear, mMonth and mDay.
	 */
	static final int DATE_DIALOG_ID = 1;
	LayoutInflater mInflater;
	Intent headerIntent;
	ImageView menu;
	/**
	 * Action ids given to the two quick-action items; the click listener compares actionId against
	 * them, so the two values must differ.
	 */
	private static final int EMAIL = 2;
	private static final int PRINTER = 1;
	SQLiteDatabase db;
	/**
	 * One ContentValues reused by both insert paths; each insert puts the same three keys, so
	 * every key is overwritten before the next insert.
	 */
	ContentValues values;
	DatabaseManager helper;
	ImageView image;
	ImageView share;
	File file;
	Button addDossage;
	ListView dossageList;
	CustomAdapter adapter1;
	/**
	 * path and name are filled by medicationDetails from column 1 of the medication row, a file
	 * name taken relative to the external storage root.
	 */
	String path;
	String name = ""; 
	/**
	 * Receives the date chosen in medication_DateSetListener; its time-of-day fields keep the
	 * values from when the activity was created.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * Today's year, month and day, used to seed the date picker dialog.
	 */
	int mYear;
	int mMonth;
	int mDay;
	SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
	// English, as the AM and PM the date-time dialog writes into the string it parses.
	SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.ENGLISH);
	/**
	 * Set to true by medicationDetails when the photo cannot be opened or decoded; nothing here
	 * sets it back to false, so once true it stays true for this activity instance.
	 */
	boolean imageMissing=false;
	/**
	 * Counts dates chosen through medication_DateSetListener; updateMedictionDisplay reads it
	 * before incrementing it.
	 */
	int datesPicked=0;
	/**
	 * Backing list for the dose adapter; dosageList clears and refills it, and a row's delete
	 * button indexes into it by position.
	 */
	ArrayList<MissedDosage> dossageDetails = new ArrayList<MissedDosage>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editdeletemedication);
		// Kept for CustomAdapter.getView, which inflates every row with it.
		mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		helper = new DatabaseManager(this);
		// This connection is closed in onPause and reopened in onResume.
		db = helper.getWritableDatabase();
		values = new ContentValues();
		image = (ImageView) findViewById(R.id.image);
		drugName = (TextView) findViewById(R.id.drugName);
		genericName = (TextView) findViewById(R.id.genericName);
		dosage = (TextView) findViewById(R.id.dosage);
		delivery = (TextView) findViewById(R.id.delivery);
		food = (TextView) findViewById(R.id.food);
		notes = (TextView) findViewById(R.id.notes);
		prescirbedBy = (TextView) findViewById(R.id.prescribedBy);
		medication_date = (TextView) findViewById(R.id.date);
		frequency = (TextView) findViewById(R.id.frequency);
		refill_date = (TextView) findViewById(R.id.refillDate);
		reminder = (TextView) findViewById(R.id.reminderAlert);
		edit = (Button) findViewById(R.id.edit);
		delete = (Button) findViewById(R.id.delete);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		addDossage = (Button) findViewById(R.id.addDossage);
		dossageList = (ListView) findViewById(R.id.dossageList);
		
		// Seeds the date picker with today's date.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		// Holds the print and email items and is shown anchored to the share icon when that icon
		// is tapped.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							// Both actions pass this activity and the medication title string to
							// static methods on HomeActivity.
							HomeActivity.toprint(EditDeleteMedicationActivity.this,getString(R.string.medication));
						}

						else if (actionId == EMAIL) {
							HomeActivity.Email(EditDeleteMedicationActivity.this,getString(R.string.medication));
						}
					}

				});
		// Kept because every query, insert and delete in this class reads the "medicationId" extra
		// from it.
		headerIntent = getIntent();
		header.setText(getString(R.string.medication1));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon switches to a left arrow while the slide-out menu is open.
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				// Show menu
				 final DisplayMetrics dm = getResources().getDisplayMetrics();
		            // 40 dp converted to pixels for the current density, e.g. 80 px at a density
		            // of 2.0.
		            final int menuPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
				// prepare is called before MenuActivity starts, and overridePendingTransition(0,
				// 0) then turns off the default activity animation.
				SlideoutActivity.prepare(EditDeleteMedicationActivity.this,
						R.id.mydata, menuPadding,
						menu, "0", "netapp");
				startActivity(new Intent(EditDeleteMedicationActivity.this,
						MenuActivity.class));
				overridePendingTransition(0, 0);

			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditDeleteMedicationActivity.this,
						HomeActivity.class);
				// With CLEAR_TOP, an existing HomeActivity in the back stack is brought forward
				// and the activities above it, this one included, are removed.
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
		addDossage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateTimeDialog();

			}
		});
	
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("medication", "........................4"+name);
				// The preview dialog opens only when a file name was read and medicationDetails
				// did not flag the photo as missing; otherwise the contactalert11 message is
				// shown.
				if(name != null && imageMissing==false){
					final Dialog dialog = new Dialog(
							EditDeleteMedicationActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.custom_image_alert);
					ImageView image = (ImageView) dialog
							.findViewById(R.id.imageView_custom_image_alert);
					// Rebuilds file and path from name so the preview reads the same file
					// medicationDetails used.
					if (name != null) {
						file = new File(Environment.getExternalStorageDirectory(), name);

						path = Environment.getExternalStorageDirectory()
								+ File.separator + name;
					}
					if (path != null) {
						Bitmap correctBmp = null;
						File photo = new File(path);
						ExifInterface ei = null;

						try {
							ei = new ExifInterface(photo.getPath());
						} catch (IOException e) {
							e.printStackTrace();
						}
						// ORIENTATION_NORMAL is the default when the tag is absent or the file could
						// not be read, so angle stays 0 and the bitmap is not rotated.
						int orientation = ei != null ? ei.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
						int angle = 0;

						if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
							angle = 90;
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
							angle = 180;
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
							angle = 270;
						}

						Matrix mat = new Matrix();
						mat.postRotate(angle);

						BitmapFactory.Options o = new BitmapFactory.Options();
						// A bounds-only decode fills outWidth and outHeight without allocating the
						// pixels.
						o.inJustDecodeBounds = true;
						Bitmap bitmap = null;
						int REQUIRED_SIZE = 70;
						try {
							BitmapFactory
									.decodeStream(new FileInputStream(file), null, o);
						} catch (FileNotFoundException e) {

						}
						// Halve the sample size while both sides stay at least REQUIRED_SIZE
						int width_tmp = o.outWidth, height_tmp = o.outHeight;
						int scale = 1;
						// Worked example: a 1000 x 600 photo goes to 500 x 300 (scale 2), 250 x
						// 150 (scale 4), 125 x 75 (scale 8), and stops because 75 / 2 = 37 is
						// below 70, giving scale 8.
						while (true) {
							if (width_tmp / 2 < REQUIRED_SIZE
									|| height_tmp / 2 < REQUIRED_SIZE) {
								break;
							}
							width_tmp /= 2;
							height_tmp /= 2;
							scale *= 2;
						}
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						// An inSampleSize of 8 decodes every side at one eighth of its stored
						// size.
						o2.inSampleSize = scale;
						try {
							bitmap = BitmapFactory.decodeStream(
									new FileInputStream(file), null, o2);
							// Applying the rotation matrix produces an upright copy; the final
							// true turns on filtering while it is transformed.
							correctBmp = Bitmap
									.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
											bitmap.getHeight(), mat, true);
							image.setImageBitmap(correctBmp);
						} catch (FileNotFoundException e) {

						}
					}
					// The dialog is shown whether or not the decode succeeded.
					dialog.show();
				}else{
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							EditDeleteMedicationActivity.this);

					// set dialog message
					alertDialogBuilder
							.setMessage(getString(R.string.contactalert11))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}


									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					// The title bar is removed before show, since a window feature cannot be
					// requested after the content is added.
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
				
				}
				
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent contactIntent = new Intent(
						EditDeleteMedicationActivity.this,
						EditMedicationActivity.class);
				// Both extras are passed on unchanged, and finish() removes this screen so that
				// Back from the editor does not return to it.
				contactIntent.putExtra("medicationId",
						headerIntent.getStringExtra("medicationId"));
				contactIntent.putExtra("header",
						headerIntent.getStringExtra("header"));
				startActivity(contactIntent);
				finish();

			}
		});
		// Taps on a whole dose row do nothing; each row's own icons carry the actions, set up in
		// CustomAdapter.
		dossageList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder= new AlertDialog.Builder(EditDeleteMedicationActivity.this);
				// The dialog is created first, and the buttons and message are then set on the
				// AlertDialog itself rather than on the builder.
				AlertDialog alertDialog = builder.create();
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setMessage(getString(R.string.contactalert9));
				alertDialog.setButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Reopens the connection because the button may be pressed long after the
						// last close, then deletes the single Medication row whose Id matches the
						// extra.
						db = helper.getWritableDatabase();
						db.delete("Medication", "Id=?",
								new String[] { headerIntent.getStringExtra("medicationId") });
						helper.close();
						dialog.cancel();
						// The screen closes after deleting because the record it shows is gone.
						finish();
					}
				});
				alertDialog.setButton2(getString(R.string.no),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
					
				}
				

		});

	}

	/**
	 * Builds a DatePickerDialog for DATE_DIALOG_ID and returns null for any other id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, medication_DateSetListener,
					mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Copies the chosen date into myCalendar and hands off to updateMedictionDisplay.
	 */
	private DatePickerDialog.OnDateSetListener medication_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				final int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateMedictionDisplay();
		}
	};

	/**
	 * Stores the picked date as "MMM dd, yyyy" with no time, unlike the Set button of
	 * showDateTimeDialog, which also stores "h:mm aa".
	 */
	private void updateMedictionDisplay() {
		SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
		values.put("Medication_id", headerIntent.getStringExtra("medicationId"));
		values.put("Dosage_Name", "Missed dosage");
		values.put("Date", fmtDate.format(myCalendar.getTime().getTime()));
		// Only the first date picked through this listener inserts a row; later picks only bump datesPicked
		// and refresh the list.
		if(datesPicked==0){
		db = helper.getWritableDatabase();
		db.insert("Medication_Dosage", "Id", values);
		helper.close();}
		datesPicked++;
		// The list is refreshed on every pick, whether or not a row was inserted.
		dosageList();
	}
	/**
	 * Builds a custom date-time dialog; its Set button writes the chosen moment as text, parses it
	 * with formatter, reformats it for storage and inserts a dose row.
	 */
	private void showDateTimeDialog() {
		final Dialog mDateTimeDialog = new Dialog(this);
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);
		Button mSetDateTime = (Button) mDateTimeDialogView
				.findViewById(R.id.SetDateTime);
		Button mResetDateTime = (Button) mDateTimeDialogView
				.findViewById(R.id.ResetDateTime);
		Button mCancelDialog = (Button) mDateTimeDialogView
				.findViewById(R.id.CancelDialog);

		mSetDateTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				String date = null, time = null;
				int day = mDateTimePicker.get(Calendar.DAY_OF_MONTH);
				// Calendar months start at 0, so month index 2 becomes 3 here.
				int month = mDateTimePicker.get(Calendar.MONTH) + 1;
				int year = mDateTimePicker.get(Calendar.YEAR);

				// Only the month gets a leading zero; the day is written unpadded, e.g. day 5 with
				// month index 2 gives "5-03-" followed by the year.
				if (month < 10) {
					date = new StringBuilder()
							// Month is 0 based so add 1
							.append(mDateTimePicker.get(Calendar.DAY_OF_MONTH))
							.append("-").append("0")
							.append(mDateTimePicker.get(Calendar.MONTH) + 1)
							.append("-")
							.append(mDateTimePicker.get(Calendar.YEAR))
							.toString();
				} else {
					date = new StringBuilder()
							// Month is 0 based so add 1
							.append(mDateTimePicker.get(Calendar.DAY_OF_MONTH))
							.append("-")
							.append(mDateTimePicker.get(Calendar.MONTH) + 1)
							.append("-")
							.append(mDateTimePicker.get(Calendar.YEAR))
							.toString();
				}

				// The picker's view mode decides the branch: in 24-hour mode the hour is turned
				// into 12-hour text with AM or PM so that formatter's "h:mm aa" part can read it.
				if (mDateTimePicker.is24HourView()) {
					int h = mDateTimePicker.get(Calendar.HOUR_OF_DAY);
					int m = mDateTimePicker.get(Calendar.MINUTE);
					// This first value is only logged; every hour from 0 to 23 matches one of the
					// four branches below, which overwrite it.
					time = new StringBuilder().append(h).append(":").append(m)
							.toString();
					Log.v("pTime", "" + time);

					// Worked values: h = 0, m = 5 gives "12:05 AM"; h = 9, m = 30 gives "9:30 AM";
					// h = 15, m = 7 gives "3:07 PM"; h = 12, m = 0 gives "12:00 PM".
					if (h == 0) {
						h = h + 12;
						// Minutes 0 to 9 get a leading zero so the text reads as two digits.
						if (m == 0 || m == 1 || m == 2 || m == 3 || m == 4
								|| m == 5 || m == 6 || m == 7 || m == 8
								|| m == 9) {
							time = new StringBuilder().append(h).append(":0")
									.append(m).append(" AM").toString();

						} else {
							time = new StringBuilder().append(h).append(":")
									.append(m).append(" AM").toString();
						}
					} else if (h < 12) {
						if (m == 0 || m == 1 || m == 2 || m == 3 || m == 4
								|| m == 5 || m == 6 || m == 7 || m == 8
								|| m == 9) {
							time = new StringBuilder().append(h).append(":0")
									.append(m).append(" AM").toString();

						} else {
							time = new StringBuilder().append(h).append(":")
									.append(m).append(" AM").toString();
						}
					} else if (h > 12) {
						h = h - 12;
						if (m == 0 || m == 1 || m == 2 || m == 3 || m == 4
								|| m == 5 || m == 6 || m == 7 || m == 8
								|| m == 9) {
							time = new StringBuilder().append(h).append(":0")
									.append(m).append(" PM").toString();

						} else {
							time = new StringBuilder().append(h).append(":")
									.append(m).append(" PM").toString();
						}
					} else if (h == 12) {
						h = 12;
						if (m == 0 || m == 1 || m == 2 || m == 3 || m == 4
								|| m == 5 || m == 6 || m == 7 || m == 8
								|| m == 9) {
							time = new StringBuilder().append(h).append(":0")
									.append(m).append(" PM").toString();

						} else {
							time = new StringBuilder().append(h).append(":")
									.append(m).append(" PM").toString();
						}
					}

				} else {
					// Calendar.HOUR runs 0 to 11, so noon and midnight are written as 0, and
					// minutes are not padded, e.g. 9:05 PM becomes "9:5 PM".
					time = new StringBuilder()
							.append(mDateTimePicker.get(Calendar.HOUR))
							.append(":")
							.append(mDateTimePicker.get(Calendar.MINUTE))
							.append(" ")
							.append(mDateTimePicker.get(Calendar.AM_PM) == Calendar.AM ? "AM"
									: "PM").toString();
				}
				Date parsedDate = null;
				try {
					// The text has the form date, space, time; on a ParseException parsedDate
					// stays null.
					parsedDate = formatter.parse(new StringBuilder()
							.append(date).append(" ").append(time).toString());
				} catch (ParseException e) {
				}
				Calendar c = Calendar.getInstance();
				c.setTime(parsedDate);

				// The stored Date combines "MMM dd, yyyy" and "h:mm aa" in the default locale,
				// separated by a space.
				SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
				SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm aa");
				values.put("Medication_id",
						headerIntent.getStringExtra("medicationId"));
				values.put("Dosage_Name", "Missed dosage");
				values.put("Date", new StringBuilder()
								.append(fmtDate.format(new Date(c.getTimeInMillis())))
								.append(" ")
								.append(formatterTime.format(new Date(c.getTimeInMillis())))
								.toString());
				// Every Set press inserts a new row; the datesPicked check applies only to the
				// date picker path.
				db = helper.getWritableDatabase();
				db.insert("Medication_Dosage", "Id",
						values);
				helper.close();
				dosageList();
				// The dialog is dismissed only after the list has been reloaded.
				mDateTimeDialog.dismiss();

			}
		});

		mCancelDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		mResetDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.reset();
			}
		});

		// TIME_12_24 holds "12", "24" or null; null or "12" gives a 12-hour picker, any other
		// value a 24-hour one, and this choice picks the branch the Set button uses.
		String timeFormat = android.provider.Settings.System.getString(
				EditDeleteMedicationActivity.this.getContentResolver(),
				android.provider.Settings.System.TIME_12_24);

		boolean is24Hour = true;
		if (timeFormat == null || timeFormat.equals("12")) {
			is24Hour = false;
		}

		mDateTimePicker.setIs24HourView((is24Hour));
		// The title bar must be removed before setContentView, since window features cannot be
		// requested once content is added.
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDateTimeDialog.setContentView(mDateTimeDialogView);

		mDateTimeDialog.show();
	}

	/**
	 * Rebuilds the missed-dose list from every Medication_Dosage row whose Medication_id equals
	 * the extra, then attaches a new adapter over it.
	 */
	private void dosageList() {
		dossageDetails.clear();
		db = helper.getWritableDatabase();
		MissedDosage dossageData;
		Cursor cursor = db.query(
				"Medication_Dosage", null,
				"Medication_id=?",
				new String[] { headerIntent.getStringExtra("medicationId") }, null,
				null, null);
		if (cursor.moveToFirst()) {
			do {
				dossageData = new MissedDosage();
				// Columns are read by index, so this mapping depends on the table's column order:
				// 0 id, 1 medication id, 2 name, 3 date.
				dossageData.id = Integer.valueOf(cursor.getString(0));
				dossageData.medication_id = (cursor.getString(1));
				dossageData.name = (cursor.getString(2));
				dossageData.date = (cursor.getString(3));
				dossageDetails.add(dossageData);
			} while (cursor.moveToNext());
		}
		// Every row has already been copied into MissedDosage objects, so the helper can be closed
		// before the cursor is.
		helper.close();
		if (cursor != null)
			cursor.close();
		// A new adapter is attached on each reload, so row positions and their tags always match
		// the rebuilt list.
		adapter1 = new CustomAdapter(EditDeleteMedicationActivity.this,
				R.layout.doctor_list_items1, R.id.name, dossageDetails);
		dossageList.setAdapter(adapter1);

	}

	/**
	 * Closes the connection while the screen is hidden; onResume opens it again.
	 */
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();
	}

	protected void onResume() {
		super.onResume();
		// Both loaders call getWritableDatabase on the existing helper, which reopens it after the
		// close in onPause; the helper and db are then replaced with fresh instances.
		medicationDetails();
		dosageList();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();

	}

	/**
	 * Loads the medication row by Id into the text fields, then finds, downsamples, rotates and
	 * shows its photo, setting imageMissing when the file cannot be read or decoded.
	 */
	private void medicationDetails() {
		db = helper.getWritableDatabase();

		Cursor cursor = db.query("Medication", null,
				"Id = ?", new String[] { headerIntent.getStringExtra("medicationId") }, null, null,
				null);

		if (cursor.moveToFirst()) {
			do {
				// Columns are read by index: 2 drug, 3 generic name, 4 dosage, 5 delivery, 6
				// prescriber, 7 date, 9 frequency, 10 refill, 11 reminder, 12 notes, 14 food; if
				// several rows match, the last one stays on screen.
				drugName.setText(":   " + cursor.getString(2));
				genericName.setText(":   " + cursor.getString(3));
				dosage.setText(":   " + cursor.getString(4));
				delivery.setText(":   " + cursor.getString(5));
				prescirbedBy.setText(":   " + cursor.getString(6));
				medication_date.setText(":   " + cursor.getString(7));
				frequency.setText(":   " + cursor.getString(9));
				refill_date.setText(":   " + cursor.getString(10));
				reminder.setText(":   " + cursor.getString(11));
				notes.setText("  " + cursor.getString(12));
				food.setText(":   " + cursor.getString(14));
				name = cursor.getString(1);
				Log.v("medication", "........................1");
				if (name != null) {Log.v("medication", "........................2"+name);
					file = new File(Environment.getExternalStorageDirectory(), name);

					path = Environment.getExternalStorageDirectory()
							+ File.separator + name;
				}

				// path is a field, so it is still null here only if no call has yet read a
				// non-null name.
				if (path != null) {

					File photo = new File(path);
					ExifInterface ei = null;

					try {
						ei = new ExifInterface(photo.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = ei != null ? ei.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
					int angle = 0;

					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						angle = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						angle = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						angle = 270;
					}

					Matrix mat = new Matrix();
					mat.postRotate(angle);

					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					Bitmap bitmap = null;
					int REQUIRED_SIZE = 70;
					try {
						BitmapFactory.decodeStream(new FileInputStream(photo),
								null, o);
					} catch (FileNotFoundException e) {
						// imageMissing set to true makes the image tap show the alert message instead of
						// the preview dialog.
						imageMissing=true;
					}
					// Same halving as in the image tap, so the preview and this view use the same
					// scale for a given photo.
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
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					try {
						bitmap = BitmapFactory.decodeStream(new FileInputStream(
								photo), null, o2);
						// A file that does not decode counts as missing: the tap shows the alert.
						if (bitmap != null) {
							// The rotated copy is shown in the screen's image view.
							Bitmap correctBmp = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), mat, true);
							image.setImageBitmap(correctBmp);
						} else {
							imageMissing = true;
						}
					} catch (FileNotFoundException e) {
						imageMissing=true;
					}
				}

			} while (cursor.moveToNext());
		}

		// The cursor is closed before the helper so no open cursor outlives the connection.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		helper.close();

	}

	/**
	 * Adapter for missed-dose rows that shows each entry's name and date with a toggle revealing a
	 * delete icon.
	 */
	public class CustomAdapter extends ArrayAdapter<MissedDosage> {
		TextView name = null;
		TextView phoneNumber = null;
		ImageView flag=null;
		ImageView flag1=null;
		ImageView delete=null;

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<MissedDosage> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MissedDosage rowData = getItem(position);
			final ViewHolder vh;

			// A new row is inflated on every call, ignoring convertView, so each row gets its own
			// ViewHolder whose views the listeners below capture.
			View row = mInflater.inflate(R.layout.doctor_list_items1, null);
			vh = new ViewHolder();
			vh.name = (TextView) row.findViewById(R.id.doctorName);
			vh.phoneNumber = (TextView) row.findViewById(R.id.phoneNumber);
			vh.flag=(ImageView) row.findViewById(R.id.image);
			vh.flag1=(ImageView) row.findViewById(R.id.image1);
			vh.delete=(ImageView) row.findViewById(R.id.delete);
			// Each view is tagged with its position; the delete listener reads the tag to find the
			// matching list entry.
			vh.name.setTag(position);
			vh.phoneNumber.setTag(position);
			vh.flag.setTag(position);
			vh.flag1.setTag(position);
			vh.delete.setTag(position);
				// Rows start collapsed: flag shows, while flag1 and delete are hidden until flag
				// is tapped.
				vh.flag1.setVisibility(View.GONE);
				vh.delete.setVisibility(View.GONE);
			// The name view shows the dosage name and the phoneNumber view shows the stored date
			// text.
			vh.name.setText(rowData.name);
			vh.phoneNumber.setText(rowData.date);

			
				// Tapping flag1 collapses the row again, restoring flag and hiding flag1 and
				// delete.
				vh.flag1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						vh.flag.setVisibility(View.VISIBLE);
						vh.flag1.setVisibility(View.GONE);
						vh.delete.setVisibility(View.GONE);
					}
				});
				vh.flag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						vh.flag.setVisibility(View.GONE);
						vh.flag1.setVisibility(View.VISIBLE);
						vh.delete.setVisibility(View.VISIBLE);
					}
				});
				vh.delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						db = helper.getWritableDatabase();
						// The tag gives the position, and the entry at that position gives the row
						// Id, e.g. tag 2 whose entry has id 17 builds the clause "Id=17"; the list
						// is then reloaded.
						db.delete("Medication_Dosage", "Id="
								+ String.valueOf(dossageDetails.get(Integer.valueOf(vh.delete.getTag().toString())).id), null);
						helper.close();
						dosageList();
					}
				});
			
			return (row);
		}
	}

	/**
	 * Holds one row's views so that the click listeners of that row can toggle and read them.
	 */
	protected static class ViewHolder {
		public TextView name = null;
		public TextView phoneNumber = null;
		public ImageView flag=null;
		public ImageView flag1=null;
		public ImageView delete=null;
	}
}
