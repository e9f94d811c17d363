/*
 * Presents a form for entering one medication, gathers its fields from text boxes, pickers and
 * pop-up lists, and on save inserts one row into the Medication table, optionally scheduling a
 * wake-up alarm that starts MyAlarmServiceAddNewMedication. onCreate wires every view and
 * listener. The refill date picker feeds updateRefillLabel, which fills the refill label and the
 * pTime and currentTime strings that the reminder dialog and the save handler later parse. Most
 * handlers share the checked_unchecked flag with quickLayout and collapse the frequency list
 * before doing their own work. Photos arrive from the camera or the gallery through
 * onActivityResult and imageLoader, which leave the chosen file in the path field for the save
 * step.
 */
package com.brisato.netapp.medications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.TextView.BufferType;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.localnotification.MyAlarmServiceAddNewMedication;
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
import java.util.Locale;

/**
 * The activity is also the touch listener for the six editable fields, so onTouch at the end of
 * the class runs for each of them.
 */
public class AddMedicationActivity extends Activity implements OnTouchListener {
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	/**
	 * TAKE_PICTURE and RESULT_LOAD_IMAGE are the request codes onActivityResult tells apart. The
	 * TakePhoto and ChoosePhoto constants are separate and only identify items in the photo pop-up
	 * menu.
	 */
	private static int TAKE_PICTURE = 1;
	private static int RESULT_LOAD_IMAGE = 2;
	private static final int TakePhoto = 2;
	/**
	 * Both date listeners write the picked year, month and day into this shared calendar. Its time
	 * of day stays as captured when the activity instance was created, and updateRefillLabel
	 * formats that time into pTime and currentTime.
	 */
	Calendar myCalendar = Calendar.getInstance(Locale.getDefault());
	private static final int ChoosePhoto = 3;
	int CAMERA_PIC_REQUEST = 2;
	static final int DATE_DIALOG_ID1 = 2;
	static final int DATE_DIALOG_ID = 1;
	ToggleButton food, reminderAlert;
	SQLiteDatabase db;
	Cursor cursor;
	/**
	 * Index 4 lies past the four frequency entries (0 to 3), so FrequencyAdapter draws no tick
	 * until the user picks one.
	 */
	int selectedItemPosition = 4;
	/**
	 * Recomputed after the doctor query so it points past the list; CustomAdapter ticks the row
	 * whose index equals this value.
	 */
	int selectedItemdoctorPosition = 0;
	ClickableSpan clickableSpan;
	String frequencyData;
	int start, end;
	ImageView menu, home, share, image;
	TextView frequency, medication_time;
	EditText drugName, genericName, dosage, delivery, notes, type;
	TextView prescribedBy;
	String path, name, selectPrescribedBy, selectFrequency,
			selectReminder, selectFood, pTime, pTime1, mTime, clickableText, currentTime;
	TextView medication_date, refill_date;
	TextView disclaimerText, header;
	String stringText;
	int pYear, pMonth, pDay, mYear, mMonth, mDay, mYear1, mMonth1, mDay1, year, month, date, hours, min, hours1, min1,
			mHour, mMinute;
	Uri outputFileUri;
	File file;
	private TimePickerDialog timePickDialog = null;
	/**
	 * Static and set in onCreate; dialogs and Util.showMessage calls in the listeners use it as
	 * their context.
	 */
	public static Context context;
	ArrayList<TestPrefs> frequencyDetails = new ArrayList<TestPrefs>();
	ArrayList<TestPrefs> doctorDetails = new ArrayList<TestPrefs>();
	LinearLayout myData, quickLayout;
	FrequencyAdapter listData;
	DatabaseManager helper;
	ContentValues values;
	CustomAdapter doctorData;
	/**
	 * True while the frequency drop-down (quickLayout) is open. Every handler that hides the list
	 * resets it, so the next tap on the frequency field opens the list instead of closing it.
	 */
	boolean checked_unchecked = false;
	ListView quickList;
	Button save;
	LayoutInflater mInflater;
	SharedPreferences myPrefs;
	PendingIntent pendingIntentMedication;
	String refillDate;
	/**
	 * formatter2 produces the 12-hour "h:mm aa" text kept as currentTime and parsed back at save.
	 * formatter12 produces the 24-hour "H:mm" text kept as pTime for the reminder dialog's hour
	 * and minute parsing.
	 */
	SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa");
	SimpleDateFormat formatter12 = new SimpleDateFormat("H:mm");
	SpannableString string;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medication);
		context = this;
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		values = new ContentValues();
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		image = (ImageView) findViewById(R.id.image);
		drugName = (EditText) findViewById(R.id.drugName);
		genericName = (EditText) findViewById(R.id.genericName);
		dosage = (EditText) findViewById(R.id.dosage);
		delivery = (EditText) findViewById(R.id.delivery);
		food = (ToggleButton) findViewById(R.id.food);
		prescribedBy = (TextView) findViewById(R.id.prescribedBy);
		medication_date = (TextView) findViewById(R.id.date);
		medication_time = (TextView) findViewById(R.id.time);
		frequency = (TextView) findViewById(R.id.frequency);
		refill_date = (TextView) findViewById(R.id.refillDate);
		reminderAlert = (ToggleButton) findViewById(R.id.reminderAlert);
		notes = (EditText) findViewById(R.id.notes);
		save = (Button) findViewById(R.id.save);
		myData = (LinearLayout) findViewById(R.id.mydata);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		type = (EditText) findViewById(R.id.type);
		share.setVisibility(View.GONE);
		// An empty path means no photo, and it is what gets saved as Mimage when no picture was
		// taken or chosen.
		path = "";
		Typeface type1 = Typeface.createFromAsset(getAssets(), "Helvetica56-Italic.ttf");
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
		// Touching the form background closes the frequency list; returning false lets the touch
		// continue to the views.
		myData.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				return false;
			}
		});
		// The same listener, this activity's onTouch, serves all six editable fields and picks the
		// field to receive the keyboard by view id.
		drugName.setOnTouchListener(this);
		genericName.setOnTouchListener(this);
		dosage.setOnTouchListener(this);
		delivery.setOnTouchListener(this);
		notes.setOnTouchListener(this);
		type.setOnTouchListener(this);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ActionItem actionPrinter = new ActionItem(PRINTER, this.getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL, this.getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		// Both print and email hand this activity and the medication title string to static
		// helpers on HomeActivity.
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
				if (actionId == PRINTER) {
					HomeActivity.toprint(AddMedicationActivity.this, getString(R.string.medication));
				} else if (actionId == EMAIL) {
					HomeActivity.Email(AddMedicationActivity.this, getString(R.string.medication));
				}
			}
		});
		header.setText(getString(R.string.medication1));
		menu.setImageResource(R.drawable.icon_right_selector);
		// Menu button click
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 density-independent pixels to screen pixels for the slide-out
				// offset, for example 80 pixels on a screen with density 2.
				int offset = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics()));
				SlideoutActivity.prepare(AddMedicationActivity.this, R.id.mydata, offset, menu, "0", "netapp");
				startActivity(new Intent(AddMedicationActivity.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});
		// Home button click
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddMedicationActivity.this, HomeActivity.class);
				// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
				// activities above it, this one included, are finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// Share button click
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});
		// Quick Action Bar for Camera
		final ActionItem takePhoto = new ActionItem(TakePhoto, this.getString(R.string.take_photo_));
		final ActionItem choosePhotp = new ActionItem(ChoosePhoto, this.getString(R.string.choose_photo));
		final QuickActionPrientEmail quickActionPhoto = new QuickActionPrientEmail(this, 3);
		quickActionPhoto.addActionItem(takePhoto);
		quickActionPhoto.addActionItem(choosePhotp);
		quickActionPhoto.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
				// Take Photo Event
				if (actionId == TakePhoto) {
					// The millisecond time stamp gives each capture its own file name on external
					// storage.
					name = "medication" + System.currentTimeMillis() + ".jpg";
					file = new File(Environment.getExternalStorageDirectory(), name);
					// The name is committed to preferences before the camera starts, because
					// onActivityResult rebuilds the photo path from the "image" preference rather
					// than from the name field.
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putString("image", name);
					prefsEditor.commit();
					// EXTRA_OUTPUT makes the camera write the full-size picture to that file, so
					// onActivityResult reads the file rather than image data from the result
					// intent.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					outputFileUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					startActivityForResult(intent, TAKE_PICTURE);
				} else if (actionId == ChoosePhoto) {
					Intent intent1 = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent1, RESULT_LOAD_IMAGE);
				}
			}
		});
		// hours/min and hours1/min1 start at the current clock time. hours1 and min1 seed the time
		// picker, while the reminder dialog's parsing overwrites hours and min.
		Date d = new Date();
		hours = d.getHours();
		min = d.getMinutes();
		hours1 = d.getHours();
		min1 = d.getMinutes();
		// pMonth is made one-based (January is 1) so it can be compared with the month number the
		// reminder dialog derives from the label's abbreviation.
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH) + 1;
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		// mHour and mMinute are captured once, when the screen opens. The reminder checks below
		// compare against this snapshot, not against the time of saving.
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		// mYear/mMonth/mDay seed the refill date picker and mYear1/mMonth1/mDay1 seed the start
		// date picker. Both sets begin at today and later move to the last date picked in each
		// picker.
		final Calendar c = Calendar.getInstance(Locale.getDefault());
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		final Calendar c1 = Calendar.getInstance(Locale.getDefault());
		mYear1 = c1.get(Calendar.YEAR);
		mMonth1 = c1.get(Calendar.MONTH);
		mDay1 = c1.get(Calendar.DAY_OF_MONTH);
		// The tap has already flipped the toggle's checked state. The dialog then sets the final
		// state, unchecking the toggle on No or when no refill date has been chosen.
		reminderAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(getString(R.string.medicationalert1)).setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The refill label stays empty until a date is picked, and pTime is filled
						// at that same moment, so the string parsing below runs only once both
						// exist.
						if (refill_date.getText().toString().equalsIgnoreCase("")) {
							reminderAlert.setChecked(false);
							Util.showMessage("MedTracker", getString(R.string.medicationalert2), context);
						} else {
							Log.v("Date", "" + refill_date.getText().toString());
							// The label follows "MMM dd, yyyy", so characters 4 and 5 are the day
							// digits, and any comma there is removed before parsing. A failed
							// parse leaves date at its previous value.
							String date_ = refill_date.getText().toString().substring(4, 6);
							Log.v("Date", "" + date_);
							if (date_.contains(",")) {
								date_ = date_.replace(",", "");
							}
							try {
								date = Integer.valueOf(date_);
								Log.v("Date", "" + date);
							} catch (NumberFormatException e) {
							}
							// The first three characters are the month abbreviation. month is
							// reassigned only when they match one of the twelve English names
							// below; otherwise it keeps its earlier value.
							date_ = refill_date.getText().toString().substring(0, 3);
							Log.v("Month", "" + date_);
							if (date_.equalsIgnoreCase("Jan")) {
								month = 1;
							} else if (date_.equalsIgnoreCase("Feb")) {
								month = 2;
							} else if (date_.equalsIgnoreCase("Mar")) {
								month = 3;
							} else if (date_.equalsIgnoreCase("Apr")) {
								month = 4;
							} else if (date_.equalsIgnoreCase("May")) {
								month = 5;
							} else if (date_.equalsIgnoreCase("Jun")) {
								month = 6;
							} else if (date_.equalsIgnoreCase("Jul")) {
								month = 7;
							} else if (date_.equalsIgnoreCase("Aug")) {
								month = 8;
							} else if (date_.equalsIgnoreCase("Sep")) {
								month = 9;
							} else if (date_.equalsIgnoreCase("Oct")) {
								month = 10;
							} else if (date_.equalsIgnoreCase("Nov")) {
								month = 11;
							} else if (date_.equalsIgnoreCase("Dec")) {
								month = 12;
							}
							Log.v("Month", "" + month);
							date_ = refill_date.getText().toString();
							// Characters 7 to 11 are the space after the comma plus the four year
							// digits. The appended space keeps substring(7, 12) in range for a
							// twelve-character label, and the space is stripped before parsing.
							date_ = refill_date.getText().toString().concat(" ");
							date_ = date_.substring(7, 12);
							Log.v("Year", "" + date_);
							date_ = date_.replace(" ", "");
							Log.v("Year", "" + date_);
							try {
								year = Integer.valueOf(date_);
								Log.v("Year", "" + year);
							} catch (NumberFormatException e) {
							}
							// Time
							String mTime = pTime;
							Log.v("Time", "" + mTime);
							// pTime is "H:mm", so the first two characters are the hour, with or
							// without a trailing colon: "9:05" gives "9:" and then 9, and "14:30"
							// gives "14".
							mTime = mTime.substring(0, 2);
							mTime = mTime.replace(":", "");
							Log.v("Time", "" + mTime);
							try {
								hours = Integer.parseInt(mTime);
								Log.v("Hour", "" + hours);
							} catch (NumberFormatException e) {
							}
							// Two spaces are appended so substring(2, 5) never runs past the end.
							// "9:05" becomes "05 " and then 5, while "14:30" becomes ":30" and
							// then 30.
							mTime = pTime;
							mTime = mTime.concat("  ");
							Log.v("Time", "" + mTime);
							mTime = mTime.substring(2, 5);
							mTime = mTime.replace(":", "");
							mTime = mTime.trim();
							Log.v("Time", "" + mTime);
							try {
								min = Integer.parseInt(mTime);
								Log.v("Minute", "" + min);
							} catch (NumberFormatException e) {
							}
							// ToggleButton
							if (year < pYear) {
								// Every branch of this chain, including the final else, checks the
								// toggle, so Yes with a refill date present leaves the reminder
								// on. The parsed date, month, year, hours and min stay in fields
								// and are logged again at save.
								reminderAlert.setChecked(true);
							} else if (month < pMonth && year == pYear) {
								reminderAlert.setChecked(true);
							} else if (date <= pDay && month == pMonth && year == pYear && min <= mMinute
									&& hours < mHour) {
								reminderAlert.setChecked(true);
							} else if (date <= pDay && month == pMonth && year == pYear && min <= mMinute
									&& hours > mHour) {
								reminderAlert.setChecked(true);
							} else if (date <= pDay && month == pMonth && year == pYear && min > mMinute
									&& hours < mHour) {
								reminderAlert.setChecked(true);
							} else if (date <= pDay && month == pMonth && year == pYear && min > mMinute
									&& hours > mHour) {
								reminderAlert.setChecked(true);
							} else if (date <= pDay && month == pMonth && year == pYear && min <= mMinute
									&& hours == mHour) {
								reminderAlert.setChecked(true);
							} else if (date <= pDay && month == pMonth && year == pYear && min > mMinute
									&& hours == mHour) {
								reminderAlert.setChecked(true);
							} else if ((date - pDay) == 1 && month == pMonth && year == pYear && min > mMinute
									&& hours == mHour) {
								reminderAlert.setChecked(true);
							} else if ((date - pDay) == 1 && month == pMonth && year == pYear && hours > mHour) {
								reminderAlert.setChecked(true);
							} else {
								reminderAlert.setChecked(true);
							}
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					// No keeps the reminder off, whatever state the tap had put it in.
					public void onClick(DialogInterface dialog, int id) {
						reminderAlert.setChecked(false);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		refill_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				// Picking a new refill date clears the reminder, so the user has to confirm it
				// again against the new date.
				reminderAlert.setChecked(false);
				// The picker opens on mYear/mMonth/mDay, which updateRefillLabel moves to the last
				// refill date picked.
				new DatePickerDialog(AddMedicationActivity.this, refill_date_listtener, mYear, mMonth, mDay).show();
			}
		});
		// Start date picker
		medication_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				// showDialog uses the activity's managed dialogs: onCreateDialog builds the picker
				// once, and onPrepareDialog resets it to the last start date before each showing.
				showDialog(DATE_DIALOG_ID);
			}
		});
		medication_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				// The final true makes the picker 24-hour. It opens on the last time picked, which
				// MedicationTimePickHandler keeps in hours1 and min1.
				timePickDialog = new TimePickerDialog(v.getContext(), new MedicationTimePickHandler(), hours1, min1,
						true);
				timePickDialog.show();
			}
		});
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				quickActionPhoto.show(v);
			}
		});
		// The placeholder row is added and then removed by the next clear, so doctorDetails ends
		// up holding only rows from the Doctor table.
		doctorDetails.clear();
		TestPrefs data1 = new TestPrefs();
		data1.name = "Select Healthcare Provider";
		doctorDetails.add(data1);
		doctorDetails.clear();
		db = helper.getWritableDatabase();
		// Column 1 of each Doctor row is taken as the display name. An empty table leaves the list
		// empty, and tapping the field then shows the no-provider alert.
		Cursor doctor = db.query("Doctor", null, null, null, null, null, null);
		if (doctor.moveToFirst()) {
			do {
				TestPrefs data = new TestPrefs();
				data.name = doctor.getString(1);
				doctorDetails.add(data);
			} while (doctor.moveToNext());
		}
		if (doctor != null && !doctor.isClosed()) {
			doctor.close();
		}
		if (doctorDetails.size() > 0) {
			// size + 1 is past the last index, so no provider row is ticked until the user picks
			// one. Both branches leave the field blank and gray.
			selectedItemdoctorPosition = doctorDetails.size() + 1;
			prescribedBy.setText("");
			prescribedBy.setTextColor(getResources().getColor(R.color.gray));
		} else {
			prescribedBy.setText("");
			prescribedBy.setTextColor(getResources().getColor(R.color.gray));
		}
		prescribedBy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				// With at least one provider, a full-screen translucent dialog lists them. Picking
				// a row stores its index for the tick, shows the name in black and dismisses the
				// dialog.
				if (doctorDetails.size() > 0) {
					final Dialog dialog = new Dialog(AddMedicationActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.custom_alert);
					ListView customList = (ListView) dialog.findViewById(R.id.customlist);
					doctorData = new CustomAdapter(AddMedicationActivity.this, R.layout.testsample, R.id.testname,
							doctorDetails);
					customList.setAdapter(doctorData);
					customList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
							TestPrefs form = adapter.getItem(pos);
							selectedItemdoctorPosition = pos;
							// Redraws the rows so CustomAdapter moves the tick to the new
							// selectedItemdoctorPosition.
							doctorData.notifyDataSetChanged();
							prescribedBy.setText(form.name);
							prescribedBy.setTypeface(null, Typeface.NORMAL);
							prescribedBy.setTextColor(getResources().getColor(R.color.black));
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddMedicationActivity.this);
					alertDialogBuilder.setMessage(getString(R.string.medicationalert4)).setCancelable(false).setPositiveButton(
							getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					// Dialog without title bar
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.show();
				}
			}
		});
		// Frequency List
		quickLayout = (LinearLayout) findViewById(R.id.quicklayout);
		// quickLayout holds the inline frequency list; it starts hidden, and taps on the frequency
		// field toggle it.
		quickList = (ListView) findViewById(R.id.quickactionbar);
		quickLayout.setVisibility(View.GONE);
		// The four entries come from string resources, so their indexes 0 to 3 are fixed, and
		// selectedItemPosition starts at 4, outside that range.
		String dataList[] = { getString(R.string.daily), getString(R.string.weekly), getString(R.string.monthly),
				getString(R.string.other) };
		for (int i = 0; i < dataList.length; i++) {
			TestPrefs data = new TestPrefs();
			data.name = dataList[i];
			frequencyDetails.add(data);
		}
		listData = new FrequencyAdapter(this, R.layout.testsample, R.id.testname, frequencyDetails);
		quickList.setAdapter(listData);
		// An empty frequency passes validation and is saved as an empty string.
		frequency.setText("");
		frequency.setTextColor(getResources().getColor(R.color.gray));
		frequency.setBackgroundResource(R.drawable.drop_down);
		quickList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				FrequencyAdapter adapter = (FrequencyAdapter) parent.getAdapter();
				TestPrefs form = adapter.getItem(pos);
				selectedItemPosition = pos;
				listData.notifyDataSetChanged();
				// The free-text type field is shown only for the entry whose text equals "Other".
				// Choosing any other entry clears and hides it, so its earlier text is not saved.
				if (form.name.equals("Other")) {
					type.setVisibility(View.VISIBLE);
				} else {
					type.setText("");
					type.setVisibility(View.GONE);
				}
				frequency.setText(form.name);
				frequency.setBackgroundResource(R.drawable.drop_down);
				frequency.setTypeface(null, Typeface.NORMAL);
				frequency.setTextColor(getResources().getColor(R.color.black));
			}
		});
		// Drop Down Click
		frequency.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden for every text field before the list is toggled, so it
				// does not cover the list.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(drugName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(genericName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(dosage.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(delivery.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(type.getWindowToken(), 0);
				// The flag decides whether this tap opens or closes the list, and the field's
				// background is swapped to match.
				if (!checked_unchecked) {
					checked_unchecked = true;
					quickLayout.setVisibility(View.VISIBLE);
					frequency.setBackgroundResource(R.drawable.dd_400);
				} else {
					checked_unchecked = false;
					quickLayout.setVisibility(View.GONE);
					frequency.setBackgroundResource(R.drawable.drop_down);
				}
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked_unchecked = false;
				quickLayout.setVisibility(View.GONE);
				frequency.setBackgroundResource(R.drawable.drop_down);
				// Checks run in order: drug name, then refill date, then the custom type when
				// Other is chosen. The first failure shows a message and nothing is saved.
				if (drugName.getText().toString().equals("")) {
					Util.showMessage("MedTracker", getString(R.string.medicationalert5), context);
				} else if (refill_date.getText().toString().equals("")) {
					Util.showMessage("MedTracker", getString(R.string.medicationalert6), context);
				} else if (frequency.getText().toString().equals(getString(R.string.other))
						&& type.getText().toString().equals("")) {
					Util.showMessage("MedTracker", getString(R.string.medicationalert7), AddMedicationActivity.this);
				} else {
					// With Other chosen, the free text from type is saved as the frequency in
					// place of the word itself.
					if (frequency.getText().equals(getString(R.string.other))) {
						frequencyData = type.getText().toString();
					} else if (frequency.getText().toString().equals("")) {
						frequencyData = "";
					} else {
						frequencyData = frequency.getText().toString();
					}
					Log.v("Date", "" + date);
					Log.v("Date", "" + month);
					Log.v("Date", "" + year);
					Log.v("Time", "" + hours);
					Log.v("Time", "" + min);
					Log.v("Actual", "" + pDay);
					Log.v("Actual", "" + pMonth);
					Log.v("Actual", "" + pYear);
					Log.v("Actual", "" + mHour);
					Log.v("Actual", "" + mMinute);
					if (prescribedBy.getText().toString().trim().equals("")) {
						selectPrescribedBy = "";
					} else {
						selectPrescribedBy = prescribedBy.getText().toString().trim();
					}
					// Reminder and food are stored as the localized yes/no strings, not as
					// booleans.
					if (reminderAlert.isChecked()) {
						selectReminder = getString(R.string.yes);
					} else {
						selectReminder = getString(R.string.no);
					}
					if (food.isChecked()) {
						selectFood = getString(R.string.yes);
					} else {
						selectFood = getString(R.string.no);
					}
					if (path != null) {
						// Strips the external storage directory prefix, so a camera photo is
						// stored as a bare file name, while a gallery path outside that directory
						// is stored unchanged.
						path = path.replace(Environment.getExternalStorageDirectory() + File.separator, "");
					}
					values.put("Mimage", path);
					values.put("DrugName", drugName.getText().toString());
					values.put("GenericName", genericName.getText().toString());
					values.put("Dosage", dosage.getText().toString());
					values.put("Delivery", delivery.getText().toString());
					values.put("Prescribeby", selectPrescribedBy);
					values.put("DateStarted", medication_date.getText().toString());
					// Time holds currentTime, the 12-hour time taken from myCalendar when the
					// refill date was set. Time1 holds the label from the time picker.
					values.put("Time", currentTime);
					values.put("Frequency", frequencyData);
					values.put("RefillDate", refill_date.getText().toString());
					values.put("Reminder", selectReminder);
					values.put("Notes", notes.getText().toString());
					values.put("Time1", medication_time.getText().toString());
					values.put("SelectFood", selectFood);
					values.put("ContactType", "Medication");
					// Date Value
					SimpleDateFormat fmtDate1 = new SimpleDateFormat("MMM dd, yyyy h:mm aa");
					// The refill label and currentTime are joined to fit the "MMM dd, yyyy h:mm
					// aa" pattern, for example a label then " 9:05 AM". The resulting instant is
					// stored as DateValue and used for the alarm.
					Calendar ca = Calendar.getInstance(Locale.getDefault());
					Date da = null;
					try {
						da = fmtDate1.parse(refill_date.getText().toString() + " " + currentTime);
					} catch (ParseException e) {
					}
					ca.setTime(da);
					values.put("DateValue", ca.getTimeInMillis());
					// insert returns the new row id, or -1 when the row could not be written; the
					// same id becomes the alarm's request code below.
					long rowId = db.insert("Medication", "Id", values);
					// The alarm is scheduled only when the toggle's current text reads "Yes",
					// ignoring case; that text is the toggle's on or off label.
					if (reminderAlert.getText().toString().equalsIgnoreCase("Yes")) {
						Log.v("Id", "" + rowId);
						// Using the row id as the request code gives each medication its own
						// PendingIntent, and FLAG_CANCEL_CURRENT replaces any earlier one with the
						// same id.
						int id = (int) rowId;
						Log.v("Id", "" + id);
						Intent myIntent = new Intent(AddMedicationActivity.this, MyAlarmServiceAddNewMedication.class);
						pendingIntentMedication = PendingIntent.getService(AddMedicationActivity.this, id, myIntent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						// The alarm goes off at DateValue: the refill date at the medication's time.
						alarmManager.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), pendingIntentMedication);
					}
					// The form closes only after an insert; validation failures above keep it
					// open.
					finish();
				}
			}
		});
		// Clickable link in the disclaimer text
		disclaimerText = (TextView) findViewById(R.id.dailtext1);
		// The span positions are found in the plain resource text, and the SpannableString is
		// built from the same resource so the indexes line up.
		stringText = getResources().getString(R.string.dailtext);
		string = new SpannableString(getResources().getString(R.string.dailtext));
		clickableText = getString(R.string.medicationclick8);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();
		// If the link text is not in the disclaimer, no spans are set and the TextView keeps its
		// layout text.
		if (start != -1) {
			string.setSpan(new NonUnderlinedClickableSpanLink(this) {
				@Override
				public void onClick(View widget) {
					Intent webPageIntent;
					webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://www.fda.gov/medwatch"));
					startActivity(webPageIntent);
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod makes the TextView pass taps on to the clickable span.
			disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
			disclaimerText.setText(string, BufferType.SPANNABLE);
			// Phone Number( FDA)
			clickableText = "1-800-FDA-1088";
			start = stringText.indexOf(clickableText);
			end = start + clickableText.length();
			if (start != -1) {
				string.setSpan(new NonUnderlinedClickableSpanPhoneNumber(this) {
					@Override
					public void onClick(View widget) {
						Intent callIntent;
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which on Android requires the CALL_PHONE permission.
						callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:1-800-FDA-1088"));
						startActivity(callIntent);
					}
				}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
				disclaimerText.setText(string, BufferType.SPANNABLE);
			}
		}
	}

	/**
	 * Listener for the start date picker. It writes into the shared myCalendar, and
	 * updateMedictionDisplay then refreshes the label and the picker's next starting date.
	 */
	private DatePickerDialog.OnDateSetListener medication_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DATE, dayOfMonth);
			updateMedictionDisplay();
		}
	};
	/**
	 * Renders both date labels as "MMM dd, yyyy" in the default locale; the reminder dialog and
	 * the save step parse that same layout.
	 */
	SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");
	/**
	 * Listener for the refill date picker; updateRefillLabel also fills pTime and currentTime from
	 * myCalendar.
	 */
	DatePickerDialog.OnDateSetListener refill_date_listtener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DATE, dayOfMonth);
			updateRefillLabel();
		}
	};

	/**
	 * Only DATE_DIALOG_ID builds a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, medication_DateSetListener, mYear1, mMonth1, mDay1);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Runs before each showing of a managed dialog, so the start date picker reopens on the last
	 * date chosen rather than the date it was first built with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear1, mMonth1, mDay1);
			break;
		default:
			break;
		}
	}

	// UpdateDate
	private void updateMedictionDisplay() {
		// Formats myCalendar, parses the text back into a Date and copies its fields into mYear1,
		// mMonth1 and mDay1. Date.getYear counts from 1900, hence the added 1900 for the full
		// year.
		medication_date.setText(formatter1.format(myCalendar.getTime().getTime()));
		SimpleDateFormat fmtDate1 = new SimpleDateFormat("MMM dd, yyyy");
		Date d1 = new Date();
		Calendar c1 = Calendar.getInstance(Locale.getDefault());
		try {
			d1 = fmtDate1.parse(formatter1.format(myCalendar.getTime().getTime()));
		} catch (ParseException e) {
		}
		c1.setTime(d1);
		myCalendar.set(Calendar.YEAR, d1.getYear());
		myCalendar.set(Calendar.MONTH, d1.getMonth());
		myCalendar.set(Calendar.DATE, d1.getDate());
		mYear1 = d1.getYear() + 1900;
		mMonth1 = d1.getMonth();
		mDay1 = d1.getDate();
		myCalendar.getTime();
	}

	/**
	 * Works like updateMedictionDisplay but for the refill date. It moves mYear, mMonth and mDay,
	 * then formats myCalendar's time of day into pTime and currentTime.
	 */
	private void updateRefillLabel() {
		refill_date.setText(formatter1.format(myCalendar.getTime().getTime()));
		SimpleDateFormat fmtDate1 = new SimpleDateFormat("MMM dd, yyyy");
		Date d1 = new Date();
		Calendar c1 = Calendar.getInstance(Locale.getDefault());
		try {
			d1 = fmtDate1.parse(formatter1.format(myCalendar.getTime().getTime()));
		} catch (ParseException e) {
		}
		c1.setTime(d1);
		myCalendar.set(Calendar.YEAR, d1.getYear());
		myCalendar.set(Calendar.MONTH, d1.getMonth());
		myCalendar.set(Calendar.DATE, d1.getDate());
		mYear = d1.getYear() + 1900;
		mMonth = d1.getMonth();
		mDay = d1.getDate();
		myCalendar.getTime();
		// Both strings take hour and minute from myCalendar, which the date pickers never change:
		// pTime as "H:mm" (for example "14:30") and currentTime as "h:mm aa" (for example "2:30
		// PM").
		pTime = formatter12.format(myCalendar.getTime().getTime());
		currentTime = formatter2.format(myCalendar.getTime().getTime());
	}

	/**
	 * The database closes on every pause and reopens in onResume, so the save handler always uses
	 * the handle opened by the latest onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
		helper.close();
	}

	/**
	 * Recreates the helper and handle closed in onPause and makes sure the frequency list starts
	 * closed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		helper = new DatabaseManager(this);
		db = helper.getWritableDatabase();
		checked_unchecked = false;
		quickLayout.setVisibility(View.GONE);
	}

	/**
	 * Turns the 24-hour time chosen in the picker into a 12-hour label with AM or PM and keeps it
	 * as the picker's next starting time.
	 */
	private class MedicationTimePickHandler implements TimePickerDialog.OnTimeSetListener {
		@SuppressLint("NewApi")
		@Override
		public void onTimeSet(TimePicker timerPicker, int hour, int minute) {
			// pTime1 keeps the raw 24-hour value without padding, for example "13:5" for five past
			// one in the afternoon.
			pTime1 = hour + ":" + minute;
			// Hour 0 is shown as 12 AM, so 0:07 becomes "12:07 AM".
			if (hour == 0) {
				// If the hour is 0, we set it to 12
				hour = 12;
				// Minutes below ten get a leading zero, so 9:05 shows as "9:05 AM" rather than
				// "9:5 AM".
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5
						|| minute == 6 || minute == 7 || minute == 8 || minute == 9) {
					medication_time.setText(hour + ":" + "0" + minute + " AM");
				} else {
					medication_time.setText(hour + ":" + minute + " AM");
				}
			} else if (hour < 12) {
				// All hours before midday is morning
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5
						|| minute == 6 || minute == 7 || minute == 8 || minute == 9) {
					medication_time.setText(hour + ":" + "0" + minute + " AM");
				} else {
					medication_time.setText(hour + ":" + minute + " AM");
				}
			} else if (hour > 12) {
				// Afternoon hours are shifted by 12, so 13:45 becomes "1:45 PM"; hour 12 is
				// handled below and stays 12 PM.
				hour -= 12;
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5
						|| minute == 6 || minute == 7 || minute == 8 || minute == 9) {
					medication_time.setText(hour + ":" + "0" + minute + " PM");
				} else {
					medication_time.setText(hour + ":" + minute + " PM");
				}
			} else if (hour == 12) {
				// Midday
				hour = 12;
				if (minute == 0 || minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5
						|| minute == 6 || minute == 7 || minute == 8 || minute == 9) {
					medication_time.setText(hour + ":" + "0" + minute + " PM");
				} else {
					medication_time.setText(hour + ":" + minute + " PM");
				}
			}
			// Remember the picked time for the next dialog
			SimpleDateFormat date = new SimpleDateFormat("HH:mm");
			Date d2 = new Date();
			Calendar c2 = Calendar.getInstance(Locale.getDefault());
			try {
				// Parsing with "HH:mm" accepts the unpadded pTime1, so "13:5" reads as 13 hours
				// and 5 minutes. If parsing fails, d2 stays the current time.
				d2 = date.parse(pTime1);
			} catch (ParseException e) {
			}
			c2.setTime(d2);
			hours1 = d2.getHours();
			min1 = d2.getMinutes();
			// Hides the dialog; the next tap on the time field builds a new one.
			timePickDialog.hide();
		}
	}

	// Result of taking a photo or choosing one from the gallery
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result is handled only when a photo was taken. The full path is rebuilt from
		// the file name stored in prefs.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			// The same rebuilt path is shown and kept in path, and the save step later shortens it
			// to the bare file name.
			imageLoader(Environment.getExternalStorageDirectory() + File.separator + myPrefs.getString("image", ""));
			path = Environment.getExternalStorageDirectory() + File.separator + myPrefs.getString("image", "");
		}
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// A provider with no cursor, no row or no file path leaves the photo as it was.
			if (cursor == null) {
				return;
			}
			// The DATA column holds the file path; a missing column or an empty cursor gives index
			// -1 and no path.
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
	 * Decodes the image at the given path in two passes, first reading only its size and then a
	 * down-sampled copy, and shows it upright in the photo view.
	 */
	private void imageLoader(String name) {
		File imgFile = new File(name);
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgFile.getPath());
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// When EXIF data cannot be read, the orientation is treated as normal and the image is not
		// rotated.
		int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
		int angle = 0;
		// Only the three rotation tags change the angle; flip or transpose values leave it at 0.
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
		// inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(new FileInputStream(imgFile), null, o);
		} catch (FileNotFoundException e) {
		}
		// The sample size doubles while both halved sides stay at least 70 pixels. A 1000 by 800
		// image goes to 500 by 400, then 250 by 200, then 125 by 100, and stops there because 62
		// is below 70, giving scale 8.
		final int REQUIRED_SIZE = 70;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// A file that could not be measured leaves a size below 140, so the loop stops at once
		// with scale 1.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// inSampleSize keeps every scale-th pixel in each direction, so the decoded bitmap is
		// roughly the small size found above.
		o2.inSampleSize = scale;
		try {
			Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(imgFile), null, o2);
			// The matrix applies the EXIF rotation while the sampled bitmap is copied. A file that
			// does not decode leaves the photo view as it was.
			if (bmp != null) {
				Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
				image.setImageBitmap(correctBmp);
			}
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * Collapses the frequency list if it is open, then in both branches asks for the keyboard on
	 * the touched field. Returning false lets the EditText handle the touch as usual.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (checked_unchecked) {
			checked_unchecked = false;
			quickLayout.setVisibility(View.GONE);
			frequency.setBackgroundResource(R.drawable.drop_down);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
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
			case R.id.notes:
				imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.type:
				imm.showSoftInput(type, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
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
			case R.id.notes:
				imm.showSoftInput(notes, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.type:
				imm.showSoftInput(type, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
		}
		return false;
	}

	/**
	 * Adapter for the provider dialog; it inflates rows with the activity's inflater and ticks
	 * only the row at selectedItemdoctorPosition.
	 */
	public class CustomAdapter extends ArrayAdapter<TestPrefs> {
		public CustomAdapter(Context context, int resource, int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TestPrefs rowData = getItem(position);
			View row = convertView;
			if (row == null) {
				// Rows are reused through convertView, so every branch below resets both the tick
				// background and the text color.
				row = mInflater.inflate(R.layout.testsample, null);
			}
			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);
			if (position == selectedItemdoctorPosition) {
				// A row named "Select Healthcare Provider" is never ticked, even when selected.
				if (rowData.name.equals("Select Healthcare Provider")) {
					// 00000000 is the integer zero, a fully transparent color, which clears any
					// earlier tick.
					image.setBackgroundColor(00000000);
					testType.setTextColor(getResources().getColor(R.color.black));
				} else {
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(R.color.lightblue));
				}
			} else {
				image.setBackgroundColor(00000000);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
	}

	/**
	 * Follows the pattern of CustomAdapter for the frequency list. It inflates R.layout.sample and
	 * ticks the row at selectedItemPosition unless that row reads as the select_frequency text.
	 */
	public class FrequencyAdapter extends ArrayAdapter<TestPrefs> {
		public FrequencyAdapter(Context context, int resource, int textViewResourceId, List<TestPrefs> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TestPrefs rowData = getItem(position);
			View row = convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.sample, null);
			}
			ImageView image = (ImageView) row.findViewById(R.id.selectimage);
			TextView testType = (TextView) row.findViewById(R.id.testname);
			testType.setText(rowData.name);
			if (position == selectedItemPosition) {
				if (rowData.name.equals(getString(R.string.select_frequency))) {
					image.setBackgroundColor(00000000);
					testType.setTextColor(getResources().getColor(R.color.black));
				} else {
					image.setBackgroundResource(R.drawable.tick_mark);
					testType.setTextColor(getResources().getColor(R.color.lightblue));
				}
			} else {
				image.setBackgroundColor(00000000);
				testType.setTextColor(getResources().getColor(R.color.black));
			}
			return row;
		}
	}
}
