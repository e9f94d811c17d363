/*
 * Robolectric tests of the profile screens: creating the first profile from the menu, editing a
 * stored one with and without a photo, and the test preferences tab. Each test drives the screens
 * by clicks, date and list pickers and typed text, then checks what was written to the Profile or
 * TestPref table and what the profile screen shows next. The tests expect the profile at Id 1, and
 * a later save must update that row rather than add one.
 */
package com.brisato.netapp.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brisato.netapp.ScreenSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisato.netapp.R;
import com.brisato.netapp.contacts.ContactsActivity;
import com.brisato.netapp.slidermenu.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** Profile jobs: the first profile from the menu, editing it, and the test preferences tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	SQLiteDatabase db;

	@Before
	public void upgrade() {
		homeOnce();
		db = db();
	}

	/**
	 * Opens the date-of-birth picker of whichever screen a is and picks the date; month counts
	 * from zero.
	 */
	static void dob(Activity a, int year, int month, int day) {
		a.findViewById(R.id.dob).performClick();
		pickDate(year, month, day);
	}

	@Test
	public void firstProfileFromTheMenuIsSavedAndShown() throws Exception {
		// Called before any screen is built, in both tests that take or show a photo.
		mediaProvider();
		// The menu opens from any screen's menu icon, here the contacts list's.
		ContactsActivity from = screen(ContactsActivity.class, "Contacts").get();
		from.findViewById(R.id.menu).performClick();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next()).setup().get();
		((ListView) menu.findViewById(R.id.listdata)).performItemClick(null, 9, 9);
		Intent start = next();
		assertEquals(AddProfileActivity.class.getName(), start.getComponent().getClassName());
		AddProfileActivity a = Robolectric.buildActivity(AddProfileActivity.class, start).setup().get();

		Calendar now = Calendar.getInstance();
		// A birth date next year is refused with a toast, and the age stays "0 yrs".
		dob(a, now.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals(a.getString(R.string.profilealert1), ShadowToast.getTextOfLatestToast());
		assertEquals("0 yrs", text(a, R.id.age));
		// Month 4 is May, so the field reads "5-1-1980 " with a trailing space, while the stored
		// value below has none.
		dob(a, 1980, 4, 1);
		assertEquals("5-1-1980 ", text(a, R.id.dob));
		// The expected age is the year difference alone: with a current year of 1980 + 50 it reads
		// "50 yrs".
		assertEquals((now.get(Calendar.YEAR) - 1980) + " yrs", text(a, R.id.age));

		a.findViewById(R.id.addbloodgroup).performClick();
		// Row 2 of the blood group picker is B+.
		pickListRow(2);
		assertEquals("B+", text(a, R.id.addbloodgroup));
		type(a, R.id.weight, "70 kg");
		type(a, R.id.height, "5'9\"");
		type(a, R.id.editmedicine, "Penicillin");

		a.findViewById(R.id.profileImage).performClick();
		popup(a.getString(R.string.take_photo));
		Intent camera = next();
		// The photo must exist at the camera's target before the result arrives; only its file
		// name, profile.jpg, ends up in Path.
		writePng(new File(Environment.getExternalStorageDirectory(), "profile.jpg"));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		a.findViewById(R.id.save).performClick();

		Cursor c = db.rawQuery("SELECT DOB, Weight, Height, BloodType, AllMedicineAllergies, Path FROM Profile WHERE Id=1", null);
		assertTrue(c.moveToFirst());
		assertEquals("5-1-1980|70 kg|5'9\"|B+|Penicillin|profile.jpg", c.getString(0) + "|" + c.getString(1) + "|"
				+ c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
		c.close();
		Intent show = next();
		assertEquals(MyProfileActivity.class.getName(), show.getComponent().getClassName());
		MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class, show).setup().get();
		// The profile screen shows each value after two spaces.
		assertEquals("  B+", text(p, R.id.bloodType));
		assertEquals("  Penicillin", text(p, R.id.medicineAllergies));
		// shown() gives 100 for the image writePng wrote, so the photo was loaded back from the
		// stored Path.
		assertEquals(100, shown((ImageView) p.findViewById(R.id.profileImage)));
	}

	@Test
	public void editOpensTheFormFilledWithOrWithoutAPhotoAndSaves() throws Exception {
		mediaProvider();
		// Pairs of column name and value; blood type, medicine and other allergies and Path start
		// empty.
		String[] cols = { "Id", "1", "Age", "44 yrs", "DOB", "5-1-1980", "Weight", "70", "Height", "69",
				"BloodType", "", "AllMedicineAllergies", "", "AllFoodAllergies", "Nuts", "AllOtherAllergies", "", "Path", "" };
		insert(db, "Profile", cols);
		// With screen "home" the profile itself is shown; "test" in the third test opens the
		// preferences tab instead.
		Intent start = new Intent().putExtra("header", "My profile").putExtra("screen", "home");
		ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class, start).setup();
		MyProfileActivity p = c.get();
		assertEquals("  Nuts", text(p, R.id.foodAllergies));
		p.findViewById(R.id.editProfile).performClick();
		Intent edit = next();
		AddProfileActivity a = Robolectric.buildActivity(AddProfileActivity.class, edit).setup().get();
		assertEquals("70", text(a, R.id.weight));
		assertEquals("Nuts", text(a, R.id.editfoodallergies));
		type(a, R.id.weight, "72");
		a.findViewById(R.id.save).performClick();
		// Saving an edit finishes the form and starts nothing, returning to the profile screen
		// already open.
		assertTrue(a.isFinishing());
		assertNull(next());
		// Pausing and resuming makes the profile screen read the row again, so it shows 72.
		c.pause().resume();
		assertEquals("  72", text(p, R.id.weight));

		writePng(new File(Environment.getExternalStorageDirectory(), "me.png"));
		// Path holds only the file name, matching what the first test stored.
		db.execSQL("UPDATE Profile SET Path='me.png' WHERE Id=1");
		a = Robolectric.buildActivity(AddProfileActivity.class, edit).setup().get();
		assertEquals(100, shown((ImageView) a.findViewById(R.id.profileImage)));
		// A camera closed with no photo taken keeps the stored one.
		a.findViewById(R.id.profileImage).performClick();
		popup(a.getString(R.string.take_photo));
		// A cancelled camera result with no data must leave Path as it was.
		shadowOf(a).receiveResult(next(), Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.save).performClick();
		Cursor row = db.rawQuery("SELECT Path, Weight FROM Profile", null);
		// Still a single row: the save updated the profile instead of inserting another.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("me.png|72", row.getString(0) + "|" + row.getString(1));
		row.close();
	}

	/**
	 * Builds a new view for the position on every call, so it reflects the adapter's state at that
	 * moment.
	 */
	static View row(MyProfileActivity p, int pos) {
		ListView list = (ListView) p.findViewById(R.id.list);
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void testPreferencesCheckTestsSetUnitsAndAddATest() {
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).edit().putString("profile", "0").commit();
		Intent start = new Intent().putExtra("header", "My profile").putExtra("screen", "test");
		MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class, start).setup().get();
		assertEquals(View.VISIBLE, p.findViewById(R.id.testPrefsScreen).getVisibility());
		View save = p.findViewById(R.id.editProfile);
		// Saving with no test checked gives profilealert3.
		save.performClick();
		assertEquals(p.getString(R.string.profilealert3), alert());

		// Octreoscan (row 4) keeps N/A when checked and unchecked again.
		row(p, 4).findViewById(R.id.testCheck).performClick();
		row(p, 4).findViewById(R.id.testCheck).performClick();
		assertEquals("N/A", text(row(p, 4).findViewById(R.id.testUnit)));

		// serum keeps one view across several clicks, unlike the fresh views row() returns.
		View serum = row(p, 5);
		serum.findViewById(R.id.testCheck).performClick();
		save.performClick();
		// A test that is checked but has no unit picked yet makes saving give profilealert2.
		assertEquals(p.getString(R.string.profilealert2), alert());
		serum.findViewById(R.id.testUnit).performClick();
		pickListRow(0);

		// Adding a test shows the show_ form; saving it while empty gives profilealert4.
		p.findViewById(R.id.addTest).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.show_).getVisibility());
		p.findViewById(R.id.save).performClick();
		assertEquals(p.getString(R.string.profilealert4), alert());
		type(p, R.id.testname_new, "My marker");
		type(p, R.id.units_, "mg");
		p.findViewById(R.id.save).performClick();
		// The added test joins the list.
		assertEquals(17, ((ListView) p.findViewById(R.id.list)).getAdapter().getCount());

		save.performClick();
		assertTrue(p.isFinishing());
		Cursor c = db.rawQuery("SELECT Name, Unit FROM TestPref WHERE TestFlag=1", null);
		// Exactly one test is flagged, and its unit is the one picker row 0 supplied; the added
		// test stays unflagged.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(p.getString(R.string.unit_1), c.getString(1));
		c.close();
		c = db.rawQuery("SELECT Unit, graph_nongraph FROM TestPref WHERE Name='My marker'", null);
		assertTrue(c.moveToFirst());
		// The added test keeps its typed unit and gets a graph_nongraph of 1.
		assertEquals("mg|1", c.getString(0) + "|" + c.getInt(1));
		c.close();
		// Every save writes each row's type back as it was read.
		assertNull(first(db, "SELECT Name FROM TestPref WHERE TestType IS NULL"));
	}
}
