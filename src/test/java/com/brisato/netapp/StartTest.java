/*
 * Drives the app's start paths in Robolectric: the splash screen, the first-launch terms and
 * what's-new pages, Home's tile grid, and the database upgrade that Home's first open runs on
 * older rows. Each test starts from the splash or from a ScreenSteps helper, then follows the
 * intent each screen starts by building the named activity with that intent, so the chain of
 * screens is checked in order. The "myPrefs" shared preferences carry state between screens:
 * "Status1" set to "accepted" sends the splash to Home instead of the terms, and the "data" entry
 * is checked after an upgrade.
 */
package com.brisato.netapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brisato.netapp.resources.WhatsNew;
import com.brisato.netapp.termsofuse.TermsandPrivacyNotice;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the splash and checks that it starts nothing at once, then advances the main looper
	 * 3000 ms so its delayed start fires; returns that intent, or null if nothing was started
	 * within that time.
	 */
	private Intent splashThenNext() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps the page at the given fractions of its width and height. */
	private static void tap(Activity whatsNew, float fx, float fy) {
		// The tap point is scaled by the image view's laid-out size, so 0.25 lands a quarter of
		// the way across whatever width the page has.
		View page = whatsNew.findViewById(R.id.image);
		ScreenSteps.touch(page, fx * page.getWidth(), fy * page.getHeight());
	}

	@Test
	public void firstLaunchAcceptsTermsAndWalksWhatsNewToHome() {
		Intent next = splashThenNext();
		// With no "Status1" preference stored, the splash goes to the terms screen.
		assertEquals(ApplicationTermsOfUse.class.getName(), next.getComponent().getClassName());

		Activity terms = Robolectric.buildActivity(ApplicationTermsOfUse.class, next).setup().get();
		((ToggleButton) terms.findViewById(R.id.togglebutton)).performClick();
		// Clicking the toggle stores the acceptance that later launches read to skip the terms,
		// and also starts the next screen.
		assertEquals("accepted", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("Status1", null));
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(WhatsNew.class.getName(), next.getComponent().getClassName());

		// Blue areas turn the eight pages; the last one leads Home.
		Activity whatsNew = Robolectric.buildActivity(WhatsNew.class, next).setup().get();
		// Seven taps at the left point turn through the pages and start nothing; only the eighth
		// tap, made on the last page, starts Home.
		for (int page = 1; page < 8; page++) {
			tap(whatsNew, 0.25f, 0.6f);
			assertNull(shadowOf(app).getNextStartedActivity());
		}
		tap(whatsNew, 0.25f, 0.6f);
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The red area leads Home from any page.
		whatsNew = Robolectric.buildActivity(WhatsNew.class).setup().get();
		// A fresh screen built with no intent: one page turn first, so the corner tap at 90%
		// across and 5% down is made past the first page.
		tap(whatsNew, 0.25f, 0.6f);
		tap(whatsNew, 0.9f, 0.05f);
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, whatsNew.isFinishing());
	}

	@Test
	public void laterLaunchGoesHomeWhoseTilesOpenTheirSections() {
		// commit() writes synchronously, so the splash already sees the acceptance when it is
		// built.
		app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("Status1", "accepted").commit();
		Intent next = splashThenNext();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		// Twelve tiles; position 11, the last, is the terms and privacy tile, and its header extra
		// uses a different string from its label.
		assertEquals(12, grid.getAdapter().getCount());
		View tile = grid.getAdapter().getView(11, null, grid);
		assertEquals(home.getString(R.string.terms_of_use_privacy2), ((TextView) tile.findViewById(R.id.grid_item_text)).getText().toString());
		grid.performItemClick(tile, 11, 0);
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(TermsandPrivacyNotice.class.getName(), next.getComponent().getClassName());
		assertEquals(home.getString(R.string.terms_of_use_privacy1), next.getStringExtra("header"));
	}

	@Test
	public void firstOpenUpgradesOldRowsKeepingDatesItCannotReadAndEachSymptomsOwnType() {
		// Rows go in with the old values before Home's first open, so the upgrade on that open has
		// something to convert.
		SQLiteDatabase db = ScreenSteps.db();
		ScreenSteps.insert(db, "Symptom", "SpecialSymptom", app.getString(R.string.abdominal_pain), "Severity", "20",
				"DateTime", "Mar 5, 2013", "Time", "3:05", "Notes", "");
		ScreenSteps.insert(db, "Symptom", "SpecialSymptom", "Headache", "Severity", "50",
				"DateTime", "05.03.2013", "Time", "15:05", "Notes", "");
		ScreenSteps.insert(db, "Test", "TypeofTest", "CT", "DateTime", "2013-03-05", "Time", "10:30", "Notes", "");
		ScreenSteps.insert(db, "Appoinment", "Id", "1", "DateTime", "Mar 5, 2013", "Time", "noon");
		ScreenSteps.insert(db, "Medication", "DrugName", "Octreotide", "Time", "9:00", "Frequency", "Daily", "RefillDate", "");
		ScreenSteps.homeOnce();

		db = ScreenSteps.db();
		// Worked results: "3:05" gains AM while "15:05" becomes "3:05 PM"; "Mar 5, 2013" is padded
		// to "Mar 05, 2013" while "05.03.2013" and "2013-03-05" stay as stored. The abdominal pain
		// symptom gets type "B" and "Headache" none, which IFNULL shows as empty; "noon" stays,
		// and the empty refill date stays empty.
		assertEquals("B|Mar 05, 2013|3:05 AM", ScreenSteps.first(db, "SELECT SymptomType||'|'||DateTime||'|'||Time FROM Symptom WHERE Id=1"));
		assertEquals("|05.03.2013|3:05 PM", ScreenSteps.first(db, "SELECT IFNULL(SymptomType,'')||'|'||DateTime||'|'||Time FROM Symptom WHERE Id=2"));
		assertEquals("2013-03-05|10:30 AM", ScreenSteps.first(db, "SELECT DateTime||'|'||Time FROM Test"));
		assertEquals("Mar 05, 2013|noon", ScreenSteps.first(db, "SELECT DateTime||'|'||Time FROM Appoinment"));
		assertEquals("|9:00 AM", ScreenSteps.first(db, "SELECT RefillDate||'|'||Time FROM Medication"));
	}

	@Test
	public void anOpenThatStopsInTheUpgradeLeavesTheNextOpensWorking() {
		// An old doctor row with only a name stops the upgrade part way.
		ScreenSteps.insert(ScreenSteps.db(), "Doctor", "Name", "Dr Lee");
		try {
			// The first open must throw NullPointerException on the name-only doctor row; fail()
			// is reached only if it returns normally.
			ScreenSteps.homeOnce();
			fail();
		} catch (NullPointerException e) {
		}
		// A second open must complete and leave "data" set to "1".
		ScreenSteps.homeOnce();
		assertEquals("1", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("data", null));
	}
}
