/*
 * Robolectric tests for the slide-out menu and the header bar that opens it. Most tests reach the
 * menu the way a user does: a screen is built, its menu icon is clicked, and the intent it starts
 * is replayed into a new MenuActivity. The started intents are read from the application's shadow,
 * one per call. The main looper is idled for a second after each step, so that work posted with a
 * delay, such as the slide and the finish, has run before the checks.
 */
package com.brisato.netapp.slidermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.R;
import com.brisato.netapp.ScreenSteps;
import com.brisato.netapp.resources.LearnAboutYourNets;
import com.brisato.netapp.termsofuse.TermsandPrivacyNotice;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Every activity in these tests starts its next screen through this application, so its shadow
	 * holds the queue of intents that each test pops.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the Terms screen with a "header" extra, clicks its menu icon and builds MenuActivity
	 * from the exact intent it fired, so any extras the screen adds reach the menu too.
	 */
	private MenuActivity openMenuFromTerms() {
		Intent start = new Intent(app, TermsandPrivacyNotice.class).putExtra("header", "Terms");
		Activity screen = Robolectric.buildActivity(TermsandPrivacyNotice.class, start).setup().get();
		screen.findViewById(R.id.menu).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		// Without this idle, the cover's slide would not have run yet and its translation would
		// still read zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return menu;
	}

	@Test
	public void menuListsTheSectionsAndARowOpensItsScreen() {
		MenuActivity menu = openMenuFromTerms();
		// The picture of the screen slides aside, leaving 40 dp of it showing.
		ImageView cover = (ImageView) menu.findViewById(R.id.slidedout_cover);
		assertNotNull(cover.getDrawable());
		DisplayMetrics dm = menu.getResources().getDisplayMetrics();
		// The cover's offset is the screen width less 40 dp in pixels; at 480 px and density 1.5
		// that is 480 − 60 = 420, within half a pixel because the translation is a float.
		assertEquals(dm.widthPixels - (int) (40 * dm.density), cover.getTranslationX(), 0.5f);
		ListView list = (ListView) menu.findViewById(R.id.listdata);
		assertEquals(12, list.getAdapter().getCount());
		// Row 11 is the last of the twelve.
		View row = list.getAdapter().getView(11, null, list);
		String label = menu.getString(R.string.terms_of_use_privacy123);
		assertEquals(label, ((TextView) row.findViewById(R.id.name)).getText().toString());

		// Position and id are both 11, so the listener gets the same row whichever of the two it
		// reads.
		list.performItemClick(row, 11, 11);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TermsandPrivacyNotice.class.getName(), next.getComponent().getClassName());
		assertEquals(label, next.getStringExtra("header"));
		// The menu finishes after its close runs on the looper, not at the click itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backAndATapOnThePictureCloseTheMenu() {
		MenuActivity menu = openMenuFromTerms();
		assertFalse(menu.isFinishing());
		// Back must close the menu; a second menu is then opened to check the tap on the cover as
		// well.
		menu.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(menu.isFinishing());

		menu = openMenuFromTerms();
		menu.findViewById(R.id.slidedout_cover).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void withShareHiddenTheTitleShowsBetweenTheIconsAndTheMenuIconOpensTheMenu() {
		// This screen hides Share in its code.
		Activity screen = Robolectric.buildActivity(LearnAboutYourNets.class).setup().get();
		View menu = screen.findViewById(R.id.menu), home = screen.findViewById(R.id.home);
		View title = screen.findViewById(R.id.name);
		ViewGroup header = (ViewGroup) menu.getParent();
		assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());
		// With Share gone, the home icon sits at the header's right edge, and the title fills the
		// whole gap from the menu icon's right to the home icon's left.
		assertEquals(header.getWidth(), home.getRight());
		assertTrue(title.getWidth() > 0);
		assertEquals(menu.getRight(), title.getLeft());
		assertEquals(home.getLeft(), title.getRight());

		// The touch is given to the header at the menu icon's centre, so it must reach the icon
		// through the header's own touch dispatch.
		ScreenSteps.touch(header, menu.getWidth() / 2f, menu.getHeight() / 2f);
		ShadowLooper.idleMainLooper();
		ScreenSteps.next(MenuActivity.class);
	}

	@Test
	public void slideoutScreenShowsThePictureAndBackClosesIt() {
		SlideoutActivity slideout = Robolectric.buildActivity(SlideoutActivity.class).setup().get();
		assertNotNull(slideout.findViewById(R.id.slidedout_cover));
		// Back is sent as a key event, not as onBackPressed, so the activity's key handling is
		// what closes it.
		slideout.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(slideout.isFinishing());
	}
}
