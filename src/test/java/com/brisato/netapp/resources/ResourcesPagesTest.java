/*
 * Robolectric tests of the resources pages: the hub grid and topic buttons that start each page,
 * linked words in paragraphs that open glossary popups or the in-app URLOpen screen, the support
 * groups' confirm dialog, the share menu's print and email intents, and a touch outside the What's
 * New image. The helpers read ClickableSpans out of a TextView's Spanned text and click them
 * directly, then check the dialog or intent that follows. Pages started through start() get no
 * extras, while the hub is opened with the header "H".
 */
package com.brisato.netapp.resources;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brisato.netapp.R;
import com.brisato.netapp.util.URLOpen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResourcesPagesTest {

	/**
	 * Builds and shows the activity with no intent extras, so no header is passed.
	 */
	private static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Casts the text to Spanned, so the view must hold styled text; the spans come back in
	 * getSpans order, which links() matches against its word list.
	 */
	private static ClickableSpan[] spans(TextView tv) {
		Spanned s = (Spanned) tv.getText();
		return s.getSpans(0, s.length(), ClickableSpan.class);
	}

	/**
	 * The span's start and end mark the linked words exactly as shown.
	 */
	private static String word(TextView tv, ClickableSpan span) {
		Spanned s = (Spanned) tv.getText();
		return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
	}

	@Test
	public void hubTilesOpenTheirPagesWithTheHeader() {
		MoreAbout hub = screen(MoreAbout.class, "H").get();
		GridView grid = (GridView) hub.findViewById(R.id.grid_view);
		// All six tiles must be laid out as children for the indexed clicks below.
		assertEquals(6, grid.getChildCount());
		assertEquals("Learn about your NETs",
				text(grid.getChildAt(0).findViewById(R.id.grid_item_text)));
		assertEquals("About The NET AllianceTM",
				text(grid.getChildAt(2).findViewById(R.id.grid_item_text)));
		Class<?>[] pages = { LearnAboutYourNets.class, Glossary.class, AboutNetAlliance.class,
				AboutNetCommunity.class, NetSupportGroups.class, WhatsNew.class };
		for (int i = 0; i < 6; i++) {
			// Each click must start the page at the same index in pages and carry the hub's header
			// on.
			grid.performItemClick(grid.getChildAt(i), i, 0);
			Intent in = next();
			assertEquals(pages[i].getName(), in.getComponent().getClassName());
			assertEquals("H", in.getStringExtra("header"));
		}
		// The hub finishes itself once it has started a page.
		assertTrue(hub.isFinishing());
	}

	@Test
	public void learnAboutButtonsOpenTheTopicPages() {
		LearnAboutYourNets a = start(LearnAboutYourNets.class);
		int[] buttons = { R.id.funnets, R.id.gastrointestinal, R.id.lung, R.id.pancreatic };
		Class<?>[] pages = { FunctionalNets.class, Gastrointestinal.class, LungNets.class, Pancreatic.class };
		for (int i = 0; i < 4; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(pages[i].getName(), next().getComponent().getClassName());
		}
	}

	/** Clicks every link of the paragraph and checks its words and the popup's title and text. */
	private static void links(Activity a, int view, Object... wordTitleMsg) {
		TextView tv = (TextView) a.findViewById(view);
		ClickableSpan[] sp = spans(tv);
		// wordTitleMsg holds triples of linked words, title string id and message string id, in
		// span order; the span count must equal length / 3, so 15 values stand for five links.
		assertEquals(wordTitleMsg.length / 3, sp.length);
		for (int i = 0; i < sp.length; i++) {
			assertEquals(wordTitleMsg[3 * i], word(tv, sp[i]));
			sp[i].onClick(tv);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(a.getString((Integer) wordTitleMsg[3 * i + 1]), shadowOf(d).getTitle().toString());
			assertEquals(a.getString((Integer) wordTitleMsg[3 * i + 2]), alert());
			// Dismissed so that the next link's popup is the latest dialog.
			d.dismiss();
		}
	}

	@Test
	public void linkedTermsOpenTheirGlossaryPopups() {
		Activity f = start(FunctionalNets.class);
		// Terms that recur, such as hormone and carcinoid syndrome, open the same popup from every
		// page.
		links(f, R.id.nets, "hormone", R.string.titleHormone, R.string.alertMsgHormone);
		links(f, R.id.functionalNETs, "Functional NETs", R.string.titleFNET, R.string.alertMsgFNET,
				"carcinoid syndrome", R.string.titleCarcinoidSyndrome, R.string.alertMsgCarcinoidSyndrome,
				"serotonin", R.string.titleSerotonon, R.string.alertMsgSerotonon);
		links(f, R.id.nonfunctionalNETs, "Nonfunctional NETs", R.string.titleNFNET, R.string.alertMsgNFNET);

		Activity g = start(Gastrointestinal.class);
		links(g, R.id.giNETs, "gastrointestinal tract", R.string.titleGastrointestinal,
				R.string.alertMsgGastrointestinal);
		links(g, R.id.symptomsGINETs, "lesions", R.string.titleLesions, R.string.alertMsgLesions);
		links(g, R.id.para1GINETs, "carcinoid syndrome", R.string.titleCarcinoidSyndrome,
				R.string.alertMsgCarcinoidSyndrome);

		links(start(LungNets.class), R.id.lungNETs, "thymus", R.string.titleThymus, R.string.alertMsgThymus);

		Activity p = start(Pancreatic.class);
		links(p, R.id.poneNETs, "pancreas", R.string.titlePancreas, R.string.alertMsgPancreas);
		links(p, R.id.pthreeNETs, "hormone", R.string.titleHormone, R.string.alertMsgHormone);
		links(p, R.id.pfourNETs, "glucagon", R.string.titleGlucagon, R.string.alertMsgGlucagon,
				"insulin", R.string.titleInsulin, R.string.alertMsgInsulin);
		links(p, R.id.symptomspNETs,
				"hyperglycemia", R.string.titleHyperglycemia, R.string.alertMsgHyperglycemia,
				"hypoglycemia", R.string.titleHypoglycemia, R.string.alertMsgHypoglycemia,
				"hyperchlorhydria", R.string.titleHypo, R.string.alertMsgHypo,
				"hypokalemia", R.string.titleHypokalemia, R.string.alertMsgHypokalemia,
				"insulin", R.string.titleInsulin, R.string.alertMsgInsulin);
	}

	@Test
	public void communityLinkOpensTheSiteInTheApp() {
		AboutNetCommunity a = start(AboutNetCommunity.class);
		assertEquals(a.getString(R.string.title_net_community),
				text(a, R.id.name));
		TextView tv = (TextView) a.findViewById(R.id.registerLinkText);
		ClickableSpan[] sp = spans(tv);
		assertEquals("the NET Community", word(tv, sp[0]));
		sp[0].onClick(tv);
		Intent in = next();
		// The link opens the site in the app's own URLOpen screen, with the address in the URL
		// extra.
		assertEquals(URLOpen.class.getName(), in.getComponent().getClassName());
		assertEquals("http://www.community-site.example", in.getStringExtra("URL"));
	}

	@Test
	public void supportGroupAsksThenOpensItsSite() {
		NetSupportGroups a = start(NetSupportGroups.class);
		// The first and the last of the numbered support group links.
		String[] firstAndLast = { "http://www.amend.org.uk/", "http://www.netcancerday.org" };
		int[] ids = { R.id.netSupportGroups1, R.id.netSupportGroups28 };
		for (int i = 0; i < 2; i++) {
			TextView tv = (TextView) a.findViewById(ids[i]);
			spans(tv)[0].onClick(tv);
			assertEquals(a.getString(R.string.netSupportGroupsAlertTxt), alert());
			answer(DialogInterface.BUTTON_NEUTRAL); // Cancel
			// Cancelling starts nothing; the same link is then clicked again and confirmed.
			assertNull(next());
			spans(tv)[0].onClick(tv);
			answer(DialogInterface.BUTTON_NEGATIVE); // OK
			Intent in = next();
			assertEquals(URLOpen.class.getName(), in.getComponent().getClassName());
			assertEquals(firstAndLast[i], in.getStringExtra("URL"));
		}
	}

	@Test
	public void glossaryAndAllianceOpenWithTheirHeader() {
		// Without a header extra, each page's title shows its own name.
		assertEquals("Glossary", text(start(Glossary.class), R.id.name));
		assertEquals("About The NET AllianceTM",
				text(start(AboutNetAlliance.class), R.id.name));
	}

	@Test
	public void shareOffersPrintAndEmail() {
		Activity[] pages = { start(Glossary.class), start(Pancreatic.class), start(NetSupportGroups.class) };
		for (Activity a : pages) {
			Intent print = share(a, a.getString(R.string.print));
			assertEquals(Intent.ACTION_SEND, print.getAction());
			assertEquals("application/pdf", print.getType());
			// The print intent sends a PDF aimed at the Bluetooth package.
			assertEquals("com.android.bluetooth", print.getComponent().getPackageName());
			Intent email = share(a, a.getString(R.string.email));
			assertEquals(Intent.ACTION_CHOOSER, email.getAction());
			// The email chooser wraps the send intent in EXTRA_INTENT, and its subject must end
			// with the resources string.
			Intent send = email.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(a.getString(R.string.resources)));
		}
	}

	@Test
	public void whatsNewIgnoresAFingerLiftedOffThePage() {
		WhatsNew w = start(WhatsNew.class);
		View page = w.findViewById(R.id.image);
		// Touches ten pixels past the image's right edge at half its height; a finger lifted off
		// the page starts nothing and keeps the screen open.
		touch(page, page.getWidth() + 10, page.getHeight() / 2);
		assertNull(next());
		assertFalse(w.isFinishing());
	}
}
