/*
 * Tests the medication screens end to end: adding with prescriber, frequency, refill date,
 * reminder and food choices, the list's two sort orders, the detail view with photo and missed
 * dosages, editing with reminder alarms, deletion, photo results that fail or are cancelled, and
 * sharing. Rows are seeded by insertMedication in the shape the add form writes, and values are
 * read back with medication(), which reads the first Medication row. The add test calls
 * afternoon() and expects the saved Time to begin with 3, and alarms are checked as a list of
 * labels. The default locale and time zone are reset after every test, because one test switches
 * to a Korean locale.
 */
package com.brisato.netapp.medications;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisato.netapp.R;
import com.brisato.netapp.localnotification.YourDialogMedication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {
	/**
	 * Refill dates use next year so they lie ahead of whatever day the tests run, keeping the
	 * alarms they set in the future.
	 */
	static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
	Application app = RuntimeEnvironment.getApplication();
	SQLiteDatabase db;
	/**
	 * Taken before any test changes the default, so zoneBack can restore it after the
	 * Korean-locale test.
	 */
	Locale locale = Locale.getDefault();

	@Before
	public void upgradeTables() {
		homeOnce();
		db = db();
	}

	@After
	public void zoneBack() {
		// Passing null restores the default time zone the JVM started with, undoing any change
		// made during the test.
		TimeZone.setDefault(null);
		Locale.setDefault(locale);
	}

	AddMedicationActivity openAdd() {
		// medicationId is empty here, so the form has no stored row to load; openDetails and the
		// edit intents pass the row Id as a string.
		Intent i = new Intent(app, AddMedicationActivity.class).putExtra("medicationId", "").putExtra("header", "Medications");
		return Robolectric.buildActivity(AddMedicationActivity.class, i).setup().get();
	}

	String medication(String column) {
		// The query has no ORDER BY, so with several rows it reads whichever comes first, which in
		// these tests is the earliest inserted; it yields null on an empty table.
		return first(db, "SELECT " + column + " FROM Medication");
	}

	/** A row as AddMedicationActivity saves it. */
	long insertMedication(String drug, String refill, long dateValue, String image) {
		ContentValues v = new ContentValues();
		v.put("Mimage", image);
		v.put("DrugName", drug);
		v.put("GenericName", "");
		v.put("Dosage", "1 tablet");
		v.put("Delivery", "");
		v.put("Prescribeby", "");
		v.put("DateStarted", "");
		v.put("Time", "9:30 AM");
		v.put("Frequency", "Daily");
		v.put("RefillDate", refill);
		v.put("Reminder", "No");
		v.put("Notes", "");
		v.put("Time1", "");
		v.put("SelectFood", "No");
		v.put("ContactType", "Medication");
		// DateValue decides the date order, larger first: 2000 puts Zinc above Aspirin's 1000.
		v.put("DateValue", dateValue);
		return db.insert("Medication", "Id", v);
	}

	/** Taps the photo, then this entry of its popup; returns the intent that starts (camera or gallery). */
	Intent photo(Activity a, ImageView image, int entry) {
		image.performClick();
		popup(a.getString(entry));
		return next();
	}

	EditDeleteMedicationActivity openDetails(long id) {
		Intent i = new Intent(app, EditDeleteMedicationActivity.class).putExtra("medicationId", "" + id).putExtra("header", "Medications");
		return Robolectric.buildActivity(EditDeleteMedicationActivity.class, i).setup().get();
	}

	@Test
	public void addMedicationWithRefillReminderThatOpensTheReminderDialog() throws Exception {
		afternoon();
		ContentValues doctor = new ContentValues();
		doctor.put("Name", "Dr Ada");
		// One doctor row gives the prescriber picker a row 0 to choose.
		db.insert("Doctor", null, doctor);
		AddMedicationActivity a = openAdd();
		a.drugName.setText("Aspirin");
		a.prescribedBy.performClick();
		pickListRow(0);
		assertEquals("Dr Ada", text(a.prescribedBy));
		a.frequency.performClick();
		// Frequency row 3 reveals the free-text type field, whose text is saved as the frequency.
		a.quickList.performItemClick(null, 3, 3);
		assertEquals(View.VISIBLE, a.type.getVisibility());
		a.type.setText("Twice a day");
		a.refill_date.performClick();
		// Month 0 is January, saved as "Jan 01, " plus next year.
		pickDate(NEXT_YEAR, 0, 1);
		a.reminderAlert.performClick();
		// Turning the reminder on asks for confirmation; the positive answer leaves the switch
		// checked, which needs the refill date picked above.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.reminderAlert.isChecked());
		// Tapping food once switches SelectFood from No to Yes.
		a.food.performClick();
		a.save.performClick();

		assertTrue(a.isFinishing());
		assertEquals("Dr Ada", medication("Prescribeby"));
		assertEquals("Twice a day", medication("Frequency"));
		assertEquals("Jan 01, " + NEXT_YEAR, medication("RefillDate"));
		assertEquals("Yes", medication("Reminder"));
		assertEquals("Yes", medication("SelectFood"));
		// The refill alarm goes off on the refill date, in the next year, at the medication's afternoon time.
		assertTrue(medication("Time").startsWith("3:"));
		// Exactly one alarm is set, labelled with the refill date and the saved Time, and firing
		// it opens the medication reminder dialog.
		assertEquals(Arrays.asList("Jan 01, " + NEXT_YEAR + " " + medication("Time")), alarms(app));
		fireAlarm(app);
		assertEquals(YourDialogMedication.class.getName(),
				next().getComponent().getClassName());
	}

	@Test
	public void listSortsByNameOrByDate() {
		insertMedication("Zinc", "Mar 01, " + NEXT_YEAR, 2000L, "");
		insertMedication("Aspirin", "Feb 01, " + NEXT_YEAR, 1000L, "");
		MedicationActivity m = screen(MedicationActivity.class, "Medications").get();
		ListView list = m.MedicationList;
		View row = list.getAdapter().getView(0, null, list);
		// The default order is by drug name, so Aspirin is row 0; its row shows the dosage and the
		// refill date joined with Time.
		assertEquals("Aspirin", text(row.findViewById(R.id.contactname)));
		assertEquals("1 tablet", text(row.findViewById(R.id.contactype)));
		assertEquals("Feb 01, " + NEXT_YEAR + " 9:30 AM", text(row.findViewById(R.id.phonenumber)));
		// Quick entry 1 sorts by date and sets the header label to the date string.
		m.quickList.performItemClick(null, 1, 1);
		assertEquals("Zinc", text(list.getAdapter().getView(0, null, list).findViewById(R.id.contactname)));
		assertEquals(m.getString(R.string.date), text(m.type));
		m.addMedication.performClick();
		assertEquals(AddMedicationActivity.class.getName(),
				next().getComponent().getClassName());
	}

	@Test
	public void addMedicationChecks() {
		AddMedicationActivity a = openAdd();
		a.prescribedBy.performClick();
		// With no Doctor rows, opening the prescriber picker alerts instead of showing a list.
		assertEquals(a.getString(R.string.medicationalert4), alert());
		a.reminderAlert.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// A reminder needs a refill date first; without one the alert shows and the switch stays
		// No.
		assertEquals(a.getString(R.string.medicationalert2), alert());
		assertEquals("No", text(a.reminderAlert));
		// Save checks the drug name, then the refill date, then a non-empty custom frequency; each
		// failure alerts and no row is written.
		a.save.performClick();
		assertEquals(a.getString(R.string.medicationalert5), alert());
		a.drugName.setText("Aspirin");
		a.save.performClick();
		assertEquals(a.getString(R.string.medicationalert6), alert());
		a.refill_date.performClick();
		pickDate(NEXT_YEAR, 5, 1);
		a.frequency.performClick();
		a.quickList.performItemClick(null, 3, 3);
		a.save.performClick();
		assertEquals(a.getString(R.string.medicationalert7), alert());
		assertEquals(null, medication("Id"));
	}

	@Test
	public void openMedicationWithOrWithoutPhotoAndItsMissedDosages() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "pill.png"));
		Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Mimage stores only the file name; the 200 by 150 PNG sits on external storage, where the
		// details screen loads it for the preview dialog.
		EditDeleteMedicationActivity withPhoto = openDetails(insertMedication("Zinc", "Mar 01, " + NEXT_YEAR, 1L, "pill.png"));
		withPhoto.image.performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) shown.findViewById(R.id.imageView_custom_image_alert)).getDrawable());

		// A device whose AM and PM are not English still saves a missed dosage.
		Locale.setDefault(Locale.KOREA);
		// The locale stays Korean for the rest of this test, and zoneBack restores it afterwards.
		EditDeleteMedicationActivity d = openDetails(insertMedication("Aspirin", "Feb 01, " + NEXT_YEAR, 1L, ""));
		assertEquals(":   Aspirin", text(d.drugName));
		assertEquals(":   Feb 01, " + NEXT_YEAR, text(d.refill_date));
		d.image.performClick();
		// With an empty Mimage the photo tap shows an alert instead of a preview.
		assertEquals(d.getString(R.string.contactalert11), alert());

		d.addDossage.performClick();
		// SetDateTime in the dialog adds one missed dosage row, and that row's delete button
		// removes it from the list at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.SetDateTime).performClick();
		assertEquals(1, d.dossageList.getAdapter().getCount());
		View row = d.dossageList.getAdapter().getView(0, null, d.dossageList);
		assertEquals("Missed dosage", text(row.findViewById(R.id.doctorName)));
		row.findViewById(R.id.image).performClick();
		row.findViewById(R.id.delete).performClick();
		assertEquals(0, d.dossageList.getAdapter().getCount());
	}

	@Test
	public void editMedicationWithItsReminderThenDeleteIt() throws Exception {
		afternoon();
		long id = insertMedication("Aspirin", "Feb 01, " + NEXT_YEAR, 1L, "");
		// Zinc's reminder is on: saving an edit of its notes sets its alarm in its own slot.
		long zinc = insertMedication("Zinc", "Mar 01, " + NEXT_YEAR, 1L, "");
		ContentValues on = new ContentValues();
		on.put("Reminder", "Yes");
		// The Reminder flag is set directly, so Zinc's alarm can come only from the edit save
		// below.
		db.update("Medication", on, "Id=?", new String[] { "" + zinc });
		Intent z = new Intent(app, EditMedicationActivity.class).putExtra("medicationId", "" + zinc).putExtra("header", "Medications");
		EditMedicationActivity ez = Robolectric.buildActivity(EditMedicationActivity.class, z).setup().get();
		ez.notes.setText("with food");
		ez.save.performClick();
		ContentValues noon = new ContentValues();
		noon.put("Time1", "12:30 PM");
		// Time1 holds 12:30 PM, and the picker must open at hour 12, not 0, for the check below to
		// pass.
		db.update("Medication", noon, "Id=?", new String[] { "" + id });
		EditDeleteMedicationActivity d = openDetails(id);
		d.edit.performClick();
		Intent next = next();
		assertEquals("" + id, next.getStringExtra("medicationId"));
		EditMedicationActivity e = Robolectric.buildActivity(EditMedicationActivity.class, next).setup().get();
		assertEquals("Aspirin", text(e.drugName));
		assertEquals("Daily", text(e.frequency));
		// The stored 12:30 PM opens the time picker at 12.
		e.medication_time.performClick();
		assertEquals(12, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
		ShadowDialog.getLatestDialog().dismiss();
		e.frequency.performClick();
		e.quickList.performItemClick(null, 3, 3);
		e.save.performClick();
		// Row 3 with an empty custom text fails with alert7, and the still-shown list then takes
		// row 2, Monthly.
		assertEquals(e.getString(R.string.medicationalert7), alert());
		e.quickList.performItemClick(null, 2, 2);
		e.drugName.setText("Aspirin 100");
		e.reminderAlert.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		e.save.performClick();
		assertEquals("Aspirin 100", medication("DrugName"));
		assertEquals("Monthly", medication("Frequency"));
		assertEquals("Yes", medication("Reminder"));
		// The edit keeps the stored time, not the time of day it was saved at.
		assertEquals("9:30 AM", medication("Time"));
		// Both alarms are listed, Aspirin's February refill first, each at the stored 9:30 AM
		// rather than the afternoon clock.
		assertEquals(Arrays.asList("Feb 01, " + NEXT_YEAR + " 9:30 AM", "Mar 01, " + NEXT_YEAR + " 9:30 AM"), alarms(app));
		// Zinc's reminder turned off: its alarm is cancelled.
		ez = Robolectric.buildActivity(EditMedicationActivity.class, z).setup().get();
		ez.reminderAlert.performClick();
		// The negative answer turns the reminder off, and saving then cancels only Zinc's alarm.
		answer(DialogInterface.BUTTON_NEGATIVE);
		ez.save.performClick();
		assertEquals(Arrays.asList("Feb 01, " + NEXT_YEAR + " 9:30 AM"), alarms(app));
		fireAlarm(app);
		assertEquals(YourDialogMedication.class.getName(),
				next().getComponent().getClassName());

		d = openDetails(id);
		d.delete.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// With Aspirin gone, the first remaining row is Zinc.
		assertEquals("Zinc", medication("DrugName"));
	}

	@Test
	public void photosNotTakenOrThatDoNotLoad() throws Exception {
		mediaProvider();
		// Add: a camera that leaves an empty file, then none, shows no photo and does not crash.
		AddMedicationActivity a = openAdd();
		Drawable placeholder = a.image.getDrawable();
		// The first camera result arrives with the output file still empty and the second after
		// the file is deleted; the image keeps the same placeholder drawable object both times.
		shadowOf(a).receiveResult(photo(a, a.image, R.string.take_photo_), Activity.RESULT_OK, null);
		Intent camera = photo(a, a.image, R.string.take_photo_);
		new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertSame(placeholder, a.image.getDrawable());
		// A cancelled shot is not saved, nor a gallery pick with no file path.
		Intent gallery = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		a = openAdd();
		a.drugName.setText("Aspirin");
		a.refill_date.performClick();
		pickDate(NEXT_YEAR, 0, 1);
		shadowOf(a).receiveResult(photo(a, a.image, R.string.take_photo_), Activity.RESULT_CANCELED, null);
		shadowOf(a).receiveResult(photo(a, a.image, R.string.choose_photo), Activity.RESULT_OK, gallery);
		a.save.performClick();
		// Neither the cancelled shot nor the gallery pick sets a photo, so Mimage is saved as an
		// empty string.
		assertEquals("", medication("Mimage"));

		// Edit and details open a medication whose photo does not decode; a cancelled shot and a
		// gallery with no file path keep it.
		new File(Environment.getExternalStorageDirectory(), "empty.jpg").createNewFile();
		// The zero-length file exists but cannot decode; the edit form still opens, and save keeps
		// the stored name.
		long id = insertMedication("Zinc", "Mar 01, " + NEXT_YEAR, 1L, "empty.jpg");
		Intent i = new Intent(app, EditMedicationActivity.class).putExtra("medicationId", "" + id).putExtra("header", "Medications");
		EditMedicationActivity e = Robolectric.buildActivity(EditMedicationActivity.class, i).setup().get();
		assertEquals("Zinc", text(e.drugName));
		shadowOf(e).receiveResult(photo(e, e.image, R.string.take_photo_), Activity.RESULT_CANCELED, null);
		shadowOf(e).receiveResult(photo(e, e.image, R.string.choose_photo), Activity.RESULT_OK, gallery);
		e.save.performClick();
		assertEquals("empty.jpg", first(db, "SELECT Mimage FROM Medication WHERE Id=" + id));
		EditDeleteMedicationActivity d = openDetails(id);
		d.image.performClick();
		// Details treat the undecodable file like no photo and alert.
		assertEquals(d.getString(R.string.contactalert11), alert());
	}

	@Test
	public void shareIconOffersPrintAndEmail() {
		MedicationActivity m = screen(MedicationActivity.class, "Medications").get();
		// Email returns a chooser whose EXTRA_INTENT is the send intent, its subject ending with
		// the screen title; Print returns an intent typed as PDF.
		Intent chooser = share(m, m.getString(R.string.email));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(m.getString(R.string.medication)));
		assertEquals("application/pdf", share(m, m.getString(R.string.print)).getType());
	}
}
