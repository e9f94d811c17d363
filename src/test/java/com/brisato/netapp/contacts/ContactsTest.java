/*
 * Exercises the contact screens with rows written directly into the per-type tables Doctor, Lab,
 * Pharmacy, Contacts and Insaurance. The list merges those tables, the add form checks its fields
 * one at a time and stores a row in the chosen type's table, and the contact screen reads one row
 * back to dial, write mail, open the web address, edit, show a doctor's photo and delete. Before
 * each test Home is opened once and a database handle is taken; screens are started from intents
 * with "contactType", "contactId", "value", "from" and "header" extras, and what each starts next
 * is read back through next().
 */
package com.brisato.netapp.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brisato.netapp.ScreenSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisato.netapp.R;
import com.brisato.netapp.insurance.AddInsuranceActivity;
import com.brisato.netapp.insurance.InsuranceActivity;
import com.brisato.netapp.util.URLOpen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Contacts jobs: the list, the add form with its checks, and one contact's screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	SQLiteDatabase db;

	@Before
	public void upgrade() {
		// Home's first open adds the columns the contact screens read.
		homeOnce();
		db = db();
	}

	@Test
	public void listsEveryContactByNameThenInsuranceAndShowsOneType() {
		// One row per table with mixed-case names; the expected order adams, Bob, Mid, Zed shows
		// the sort ignores case, and the insurance plan comes after every contact.
		insert(db, "Doctor", "Name", "Zed", "Phone", "5551234567", "ContactType", "Doctor");
		insert(db, "Lab", "Name", "adams", "Phone", "5550001111", "ContactType", "Lab");
		insert(db, "Pharmacy", "Name", "Mid", "Phone", "", "ContactType", "Pharmacy");
		insert(db, "Contacts", "Name", "Bob", "Phone", "", "ContactType", "Other");
		insert(db, "Insaurance", "Id", "1", "PlanName", "Care plan", "Phone", "5559998888");
		ContactsActivity a = screen(ContactsActivity.class, "Contacts").get();
		ListView list = (ListView) a.findViewById(R.id.contactList);
		String[] names = { "adams", "Bob", "Mid", "Zed", "Care plan" };
		String[] types = { "Lab", "Other", "Pharmacy", "Doctor", "Insurance" };
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], text(row.findViewById(R.id.contactname)));
			assertEquals(types[i], text(row.findViewById(R.id.contactype)));
		}
		View row = list.getAdapter().getView(0, null, list);
		// The stored ten digits 5550001111 show as "(555) 000-1111".
		assertEquals("(555) 000-1111", text(row.findViewById(R.id.phonenumber)));

		// The insurance row opens the card; another row its contact screen.
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 0);
		// Position 4 is the insurance row.
		assertEquals(InsuranceActivity.class.getName(), next().getComponent().getClassName());
		// Position 3 is Zed, a doctor; the intent names the contact's type and "contact" as where
		// it came from.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
		Intent next = next();
		assertEquals(EditContactActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Doctor", next.getStringExtra("contactType"));
		assertEquals("contact", next.getStringExtra("from"));

		// In the type filter, quick-action position 1 is Lab: one row is left and the button shows
		// "Lab".
		a.findViewById(R.id.type).performClick();
		ListView quick = (ListView) a.findViewById(R.id.quickactionbar);
		quick.performItemClick(null, 1, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lab", text(a, R.id.type));
	}

	@Test
	public void addsAContactOfEachTypeAfterTheChecksInOrder() {
		// contactId -1 with value "add" and an empty type opens a blank form for a new contact.
		Intent start = new Intent().putExtra("contactType", "").putExtra("contactId", -1)
				.putExtra("value", "add").putExtra("header", "Contacts");
		ActivityController<AddNewContactActivity> c = Robolectric.buildActivity(AddNewContactActivity.class, start).setup();
		AddNewContactActivity a = c.get();
		View save = a.findViewById(R.id.save);
		// Each Save shows only the first failing check, in this order: no name (contactalert2), no
		// type (contactalert4), a three-digit phone (contactalert5), a two-digit cell
		// (contactalert6), a two-digit zip (contactalert7).
		save.performClick();
		assertEquals(a.getString(R.string.contactalert2), alert());
		type(a, R.id.contactName, "City Lab");
		save.performClick();
		assertEquals(a.getString(R.string.contactalert4), alert());
		a.findViewById(R.id.contactType).performClick();
		((ListView) a.findViewById(R.id.quickactionbar)).performItemClick(null, 1, 0);
		// Quick-action position 1 chose Lab on the line above.
		type(a, R.id.phone, "555");
		save.performClick();
		assertEquals(a.getString(R.string.contactalert5), alert());
		type(a, R.id.phone, "5551234567");
		type(a, R.id.cell, "12");
		save.performClick();
		assertEquals(a.getString(R.string.contactalert6), alert());
		// Clearing the cell lets the zip check be reached, so an empty cell passes.
		type(a, R.id.cell, "");
		type(a, R.id.zip, "12");
		save.performClick();
		assertEquals(a.getString(R.string.contactalert7), alert());
		type(a, R.id.zip, "12345");
		type(a, R.id.email, "lab@example.com");
		type(a, R.id.website, "lab.example.com");
		save.performClick();
		// A passing Save finishes the form and stores the website as typed, with no scheme added.
		assertTrue(a.isFinishing());
		Cursor lab = db.rawQuery("SELECT Phone, Email, Website, Zip, ContactType FROM Lab WHERE Name='City Lab'", null);
		assertTrue(lab.moveToFirst());
		assertEquals("5551234567|lab@example.com|lab.example.com|12345|Lab",
				lab.getString(0) + "|" + lab.getString(1) + "|" + lab.getString(2) + "|" + lab.getString(3) + "|" + lab.getString(4));
		lab.close();

		// The other types go to their own tables; a doctor needs a speciality.
		String[] tables = { "Doctor", "Lab", "Pharmacy", "Insaurance", "Contacts" };
		// Positions index tables: 0 Doctor, 2 Pharmacy, 4 Contacts; Lab was added above and
		// position 3 opens another screen instead of saving.
		for (int pos : new int[] { 0, 2, 4 }) {
			a = Robolectric.buildActivity(AddNewContactActivity.class, start).setup().get();
			type(a, R.id.contactName, "Name" + pos);
			a.findViewById(R.id.contactType).performClick();
			((ListView) a.findViewById(R.id.quickactionbar)).performItemClick(null, pos, 0);
			// Only a doctor needs a speciality, so its first Save shows contactalert8.
			if (pos == 0) {
				a.findViewById(R.id.save).performClick();
				assertEquals(a.getString(R.string.contactalert8), alert());
				type(a, R.id.speciality, "Oncology");
			}
			a.findViewById(R.id.save).performClick();
			// The query only confirms that a row with this name exists in the chosen table.
			Cursor row = db.rawQuery("SELECT * FROM " + tables[pos] + " WHERE Name='Name" + pos + "'", null);
			assertTrue(row.moveToFirst());
			row.close();
		}

		// Insurance opens the card form, with no extras.
		a = Robolectric.buildActivity(AddNewContactActivity.class, start).setup().get();
		a.findViewById(R.id.contactType).performClick();
		((ListView) a.findViewById(R.id.quickactionbar)).performItemClick(null, 3, 0);
		// Choosing insurance starts the card form rather than saving a contact.
		Intent next = next();
		assertEquals(AddInsuranceActivity.class.getName(), next.getComponent().getClassName());
		AddInsuranceActivity ins = Robolectric.buildActivity(AddInsuranceActivity.class, next).setup().get();
		type(ins, R.id.planName, "Care plan");
		ins.findViewById(R.id.save).performClick();
		assertTrue(ins.isFinishing());
		// Saving the card finishes it and starts nothing further; the plan's row is then found
		// with Id 1.
		assertNull(next());
		assertEquals(1, db.rawQuery("SELECT * FROM Insaurance WHERE Id=1", null).getCount());
	}

	@Test
	public void addsADoctorWithAPhoto() throws Exception {
		mediaProvider();
		// With the type preset to Doctor and value "adddoctor" the photo view shows, and an empty
		// name gives contactalert1 rather than contactalert2.
		Intent start = new Intent().putExtra("contactType", "Doctor").putExtra("contactId", -1)
				.putExtra("value", "adddoctor").putExtra("header", "My doctors");
		AddNewContactActivity a = Robolectric.buildActivity(AddNewContactActivity.class, start).setup().get();
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.contactalert1), alert());
		type(a, R.id.contactName, "Dr Lee");
		type(a, R.id.speciality, "Surgery");
		ImageView photo = (ImageView) a.findViewById(R.id.doctorImage);
		assertEquals(View.VISIBLE, photo.getVisibility());
		photo.performClick();
		popup(a.getString(R.string.take_photo_));
		// The camera intent's EXTRA_OUTPUT names the file the form will read back.
		Intent camera = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The picture is written where the camera would save it before the OK result arrives, so
		// the form can load it.
		writePng(shot);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(100, shown(photo));
		a.findViewById(R.id.save).performClick();
		Cursor row = db.rawQuery("SELECT image FROM Doctor WHERE Name='Dr Lee'", null);
		assertTrue(row.moveToFirst());
		// The image column stores only the file's name, not its path.
		assertEquals(shot.getName(), row.getString(0));
		row.close();

		// Editing it, a camera closed with no photo taken keeps the stored one.
		Intent edit = new Intent(start).putExtra("contactId", Integer.parseInt(first(db, "SELECT Id FROM Doctor WHERE Name='Dr Lee'")))
				.putExtra("value", "editdoctor");
		// The edit intent keeps the start extras but swaps in the saved row's Id and value
		// "editdoctor".
		a = Robolectric.buildActivity(AddNewContactActivity.class, edit).setup().get();
		a.findViewById(R.id.doctorImage).performClick();
		popup(a.getString(R.string.take_photo_));
		// The camera returns RESULT_CANCELED; the stored file name must survive the following
		// Save.
		shadowOf(a).receiveResult(next(), Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.save).performClick();
		assertEquals(shot.getName(), first(db, "SELECT image FROM Doctor WHERE Name='Dr Lee'"));
	}

	@Test
	public void opensAContactToCallWriteBrowseEditAndDelete() throws Exception {
		// The website is no usable address, so its tap gives contactalert10; a lab has no photo,
		// so the photo view gives contactalert11.
		long id = insert(db, "Lab", "Name", "City Lab", "Phone", "5551234567", "Cell", "5557654321",
				"Email", "lab@example.com", "Website", "not a web address", "ContactType", "Lab");
		Intent start = new Intent().putExtra("contactType", "Lab").putExtra("contactId", (int) id)
				.putExtra("value", "edit").putExtra("from", "contact").putExtra("header", "Contacts");
		ActivityController<EditContactActivity> c = Robolectric.buildActivity(EditContactActivity.class, start).setup();
		EditContactActivity a = c.get();
		// Fields show with their leading separator and spaces, the phone formatted from the stored
		// digits.
		assertEquals(":   City Lab", text(a, R.id.name_));
		assertEquals("  lab@example.com", text(a, R.id.email_address));
		assertEquals("  (555) 123-4567", text(a, R.id.phone_number));

		a.findViewById(R.id.phone_number).performClick();
		Intent call = next();
		// The call uses a tel: URI of the raw stored digits, not the formatted text.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234567", call.getDataString());
		a.findViewById(R.id.cell_number).performClick();
		assertEquals("tel:5557654321", next().getDataString());
		a.findViewById(R.id.email_address).performClick();
		// The started intent wraps the mail intent in its EXTRA_INTENT extra.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("lab@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		a.findViewById(R.id.web_site).performClick();
		assertEquals(a.getString(R.string.contactalert10), alert());
		a.findViewById(R.id.doctorImage).performClick();
		assertEquals(a.getString(R.string.contactalert11), alert());

		// Edit opens the form filled; Save changes the row and the screen shows it on return.
		a.findViewById(R.id.edit).performClick();
		Intent edit = next();
		AddNewContactActivity form = Robolectric.buildActivity(AddNewContactActivity.class, edit).setup().get();
		assertEquals("City Lab", text(form, R.id.contactName));
		assertEquals("lab@example.com", text(form, R.id.email));
		type(form, R.id.website, "lab.example.com");
		form.findViewById(R.id.save).performClick();
		// Pausing and resuming the controller is the return from the form, after which the new
		// website must be used.
		c.pause().resume();
		a.findViewById(R.id.web_site).performClick();
		Intent web = next();
		assertEquals(URLOpen.class.getName(), web.getComponent().getClassName());
		assertEquals("https://lab.example.com", web.getStringExtra("URL"));
		// An address stored with its scheme opens as stored.
		db.execSQL("UPDATE Lab SET Website='http://lab.example.com' WHERE Id=" + id);
		c.pause().resume();
		a.findViewById(R.id.web_site).performClick();
		assertEquals("http://lab.example.com", next().getStringExtra("URL"));

		a.findViewById(R.id.delete).performClick();
		// Confirming with the positive button removes the row and finishes the screen.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(0, db.rawQuery("SELECT * FROM Lab", null).getCount());
	}

	@Test
	public void showsADoctorsPhoto() throws Exception {
		// The file sits in the external storage directory and the row holds only its name, as the
		// add form stores it.
		writePng(new File(Environment.getExternalStorageDirectory(), "doctor1.png"));
		long id = insert(db, "Doctor", "Name", "Dr Lee", "Phone", "", "Cell", "", "ContactType", "Doctor", "image", "doctor1.png");
		Intent start = new Intent().putExtra("contactType", "Doctor").putExtra("contactId", (int) id)
				.putExtra("value", "edit").putExtra("from", "contact");
		EditContactActivity a = Robolectric.buildActivity(EditContactActivity.class, start).setup().get();
		a.findViewById(R.id.doctorImage).performClick();
		// Tapping the photo opens a dialog holding the enlarged picture.
		ImageView big = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView_custom_image_alert);
		assertEquals(100, shown(big));

		// A stored file that is no picture: the screen and the preview still open.
		Files.write(new File(Environment.getExternalStorageDirectory(), "doctor2.png").toPath(), "no picture".getBytes());
		// doctor2.png holds text, not image data; reaching the name check shows neither building
		// the screen nor tapping the photo throws.
		id = insert(db, "Doctor", "Name", "Dr Kim", "Phone", "", "Cell", "", "ContactType", "Doctor", "image", "doctor2.png");
		a = Robolectric.buildActivity(EditContactActivity.class, start.putExtra("contactId", (int) id)).setup().get();
		a.findViewById(R.id.doctorImage).performClick();
		assertEquals(":   Dr Kim", text(a, R.id.name_));
	}
}
