/*
 * Covers the insurance card from both ends: the Home tile opening the form when no card exists,
 * the form's checks, camera photo and save, then the card screen's call, website, photo preview,
 * share and edit actions. The first test starts with an empty Insaurance table and must end with
 * row Id 1; the second seeds that row directly with a picture on external storage. Both read the
 * table back with SQL to confirm what the form stored.
 */
package com.brisato.netapp.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brisato.netapp.ScreenSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.util.URLOpen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Insurance jobs: the first card from the Home tile, then viewing and editing it. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

	/**
	 * Clicks the Home grid item at position 7 and returns the intent it starts, which is the form
	 * while no card row exists and the card screen afterwards.
	 */
	static Intent tile(HomeActivity home) {
		((GridView) home.findViewById(R.id.grid_view)).performItemClick(null, 7, 7);
		return next();
	}

	@Test
	public void homeTileWithNoCardOpensTheFormAndSaveShowsTheCard() throws Exception {
		mediaProvider();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent start = tile(home);
		assertEquals(AddInsuranceActivity.class.getName(), start.getComponent().getClassName());
		AddInsuranceActivity a = Robolectric.buildActivity(AddInsuranceActivity.class, start).setup().get();
		assertEquals(home.getString(R.string.insurance_info), text(a, R.id.name));

		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.insurancealert1), alert());
		// ids and typed are parallel, fourteen entries each; phone "555" and zip "1" are too short
		// and trip the next two checks in turn, and the two empty address lines show that blank
		// optional lines are accepted.
		int[] ids = { R.id.planName, R.id.groupMember, R.id.memberId, R.id.phone, R.id.website,
				R.id.addressline1, R.id.addressline2, R.id.addressline3, R.id.addressline4,
				R.id.city, R.id.state, R.id.zip, R.id.country, R.id.notes };
		String[] typed = { "Care plan", "G1", "M2", "555", "care.example.com", "1 Main St", "Suite 2",
				"", "", "Springfield", "IL", "1", "USA", "Card in wallet" };
		for (int i = 0; i < ids.length; i++) type(a, ids[i], typed[i]);
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.insurancealert2), alert());
		type(a, R.id.phone, "5551234567");
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.insurancealert3), alert());
		type(a, R.id.zip, "62701");

		a.findViewById(R.id.image).performClick();
		popup(a.getString(R.string.take_photo_));
		Intent camera = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is told to write into this Uri's file; putting a picture there before
		// returning RESULT_OK gives the form a photo to load.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePng(shot);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(100, shown((ImageView) a.findViewById(R.id.image)));
		a.findViewById(R.id.save).performClick();
		assertTrue(a.isFinishing());

		// A new DatabaseManager opens the same database file the form wrote to.
		SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT PlanName, Phone, Zip, AddressLine3, ContactType, Path FROM Insaurance WHERE Id=1", null);
		assertTrue(c.moveToFirst());
		// Path holds only the file name, and AddressLine3 is an empty string rather than null,
		// since a null from getString would make this read "null".
		assertEquals("Care plan|5551234567|62701||Insaurance|" + shot.getName(), c.getString(0) + "|" + c.getString(1)
				+ "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
		c.close();

		// After save the form starts the card screen with screen set to "home", and finishes.
		Intent show = next();
		assertEquals(InsuranceActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("home", show.getStringExtra("screen"));
		InsuranceActivity card = Robolectric.buildActivity(InsuranceActivity.class, show).setup().get();
		assertEquals(":    Care plan", text(card, R.id.planName));
		// Ten stored digits display as "(555) 123-4567".
		assertEquals("  (555) 123-4567", text(card, R.id.phone));
		assertEquals(":    Springfield", text(card, R.id.locality));
		assertEquals(100, shown((ImageView) card.findViewById(R.id.insuranceImage)));
		// The card is there now, so the tile opens it.
		assertEquals(InsuranceActivity.class.getName(), tile(home).getComponent().getClassName());
	}

	@Test
	public void viewsTheCardToCallBrowseSeeThePhotoShareAndEdit() throws Exception {
		// Home is opened once so the upgraded schema exists before row 1 is seeded with the
		// picture's file name in Path.
		homeOnce();
		writePng(new File(Environment.getExternalStorageDirectory(), "card.png"));
		String[] cols = { "Id", "1", "PlanName", "Care plan", "Phone", "5551234567", "Website", "care.example.com",
				"City", "Springfield", "Path", "card.png" };
		SQLiteDatabase db = db();
		insert(db, "Insaurance", cols);

		ActivityController<InsuranceActivity> c = screen(InsuranceActivity.class, "Insurance info");
		InsuranceActivity a = c.get();
		a.findViewById(R.id.phone).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent carries the raw stored digits, not the formatted text.
		assertEquals("tel:5551234567", call.getDataString());
		a.findViewById(R.id.website).performClick();
		Intent web = next();
		assertEquals(URLOpen.class.getName(), web.getComponent().getClassName());
		// The website goes to URLOpen in the "URL" extra exactly as stored, with no scheme added.
		assertEquals("care.example.com", web.getStringExtra("URL"));
		a.findViewById(R.id.insuranceImage).performClick();
		ImageView big = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView_custom_image_alert);
		assertEquals(100, shown(big));

		// Share: Print sends the screen's PDF to Bluetooth, Email offers it to share.
		Intent print = share(a, a.getString(R.string.print));
		assertEquals("com.android.bluetooth", print.getComponent().getPackageName());
		// Print writes FirstPdf.pdf to external storage before sending it; Email attaches that
		// same file as EXTRA_STREAM.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "FirstPdf.pdf").length() > 0);
		Intent mail = share(a, a.getString(R.string.email)).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("FirstPdf.pdf"));

		// Edit opens the form filled; Save updates the card and closes; the card shows it on return.
		a.findViewById(R.id.editInsurance).performClick();
		Intent edit = next();
		AddInsuranceActivity form = Robolectric.buildActivity(AddInsuranceActivity.class, edit).setup().get();
		assertEquals("Care plan", text(form, R.id.planName));
		assertEquals("5551234567", text(form, R.id.phone));
		type(form, R.id.planName, "Better plan");
		form.findViewById(R.id.save).performClick();
		assertTrue(form.isFinishing());
		// Saving an edit starts nothing; the form only finishes, and the card reloads on resume.
		assertNull(next());
		c.pause().resume();
		assertEquals(":    Better plan", text(a, R.id.planName));
		// The edit updates row 1 in place, keeping one row and its stored Path.
		Cursor rows = db.rawQuery("SELECT Path FROM Insaurance", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("card.png", rows.getString(0));
		rows.close();

		// A stored file that is no picture: the card and the preview still open.
		Files.write(new File(Environment.getExternalStorageDirectory(), "card.png").toPath(), "no picture".getBytes());
		// The card now reloads a file that does not decode; the test passes as long as the reload
		// and the preview tap do not throw and the plan name still shows.
		c.pause().resume();
		a.findViewById(R.id.insuranceImage).performClick();
		assertEquals(":    Better plan", text(a, R.id.planName));
	}
}
