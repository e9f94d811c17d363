/*
 * Robolectric tests for the test-results screens, working against the Test and TestPref tables.
 * check marks a test as chosen in TestPref with its unit, and result stores a row in Test the way
 * the add screen does. The tests then drive the list, add/edit, view and graph screens and the
 * share menu. Each test runs homeOnce first, so the Test columns and the TestPref table exist
 * before it writes. Which tests are checked decides what the add screen and graph pickers offer.
 */
package com.brisato.netapp.testandresults;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brisato.netapp.R;
import com.brisato.netapp.myprofile.MyProfileActivity;

import java.io.File;
import java.text.SimpleDateFormat;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestResultsTest {

	@Before
	public void upgradeOnce() {
		// HomeActivity's first start adds the Test columns and the TestPref table.
		homeOnce();
	}

	/** Checks a test with its unit, as the test preferences save it. */
	static void check(int id, String unit) {
		// In these tests, Id 1 is used as CT with unit "N/A" and Id 8 as CgA with "ng/mL".
		db().execSQL("UPDATE TestPref SET TestFlag=1, Unit=? WHERE Id=?", new Object[] { unit, id });
	}

	/** Stores a result as AddTestResultsActivity does. */
	static long result(String test, String value, String unit, String date) throws Exception {
		ContentValues v = new ContentValues();
		v.put("TypeofTest", test);
		v.put("DateTime", date);
		v.put("Value", value);
		v.put("Unit", unit);
		v.put("Notes", "");
		v.put("Time", "9:00 AM");
		v.put("ContactType", "Test");
		v.put("Result", "");
		// DateValue takes the date at the same fixed 9:00 AM as the Time column, so the stored
		// time and the sort key agree.
		v.put("DateValue", new SimpleDateFormat("MMM dd, yyyy h:mm aa").parse(date + " 9:00 AM").getTime());
		// "Id" is passed as the null-column hack; every row here has values in any case.
		return db().insert("Test", "Id", v);
	}

	static com.brisato.netapp.testandresults.Test row(ListView rows) {
		// Returns the adapter's first item, which is the top row of the current sort.
		return (com.brisato.netapp.testandresults.Test) rows.getAdapter().getItem(0);
	}

	@Test
	public void addResultWithItsChecksThenListSortsIt() throws Exception {
		result("Computed tomography (CT)", "0", "N/A", "Apr 01, 2024");
		// Sets the result on every row; only the CT row exists, and it is read back as "Stable" at
		// the end of the test.
		db().execSQL("UPDATE Test SET Result='Stable'");
		ActivityController<TestResultsActivity> list = screen(TestResultsActivity.class, "Tests and results");
		click(list.get(), R.id.addTestResult);
		ActivityController<AddTestResultsActivity> add = Robolectric.buildActivity(
				AddTestResultsActivity.class, next(AddTestResultsActivity.class)).setup();
		AddTestResultsActivity a = add.get();

		// No test checked: the picker offers the test preferences.
		click(a, R.id.tests);
		// With no test checked, the picker shows testalert1; the positive answer opens the profile
		// screen with "screen" set to "test".
		assertEquals(a.getString(R.string.testalert1), alert());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("test", next(MyProfileActivity.class).getStringExtra("screen"));

		check(1, "N/A");
		check(8, "ng/mL");
		// Pausing and resuming makes the add screen reload the checked tests written just above.
		add.pause().resume();
		click(a, R.id.save);
		assertEquals(a.getString(R.string.testalert4), closeAlert());
		// Of the two checked tests, position 1 is CgA, and its unit shows at once.
		pickItem(a, R.id.quickactionbar, 1);
		assertEquals("Chromogranin A (CgA)", text(a, R.id.tests));
		assertEquals("ng/mL", text(a, R.id.units));
		assertEquals(View.VISIBLE, a.findViewById(R.id.test_unit).getVisibility());
		// With a unit such as ng/mL, the value row is shown and the result row is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.result).getVisibility());
		click(a, R.id.save);
		// With a test picked but no date, the save is refused with appointmentalert1.
		assertEquals(a.getString(R.string.appointmentalert1), closeAlert());
		pickDate(a, R.id.date, 2024, 2, 5);
		// Typing 7.5 gives 75: the field takes whole numbers, which the Tests screen reads back.
		EditText value = (EditText) a.findViewById(R.id.value);
		value.getText().append("7.5");
		assertEquals("75", value.getText().toString());
		click(a, R.id.save);
		assertTrue(a.isFinishing());

		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.testList1);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Chromogranin A (CgA)", row(rows).type);
		// The list reads the stored value back as the float 75.
		assertEquals(75f, row(rows).value, 0f);
		// By date the newest (CT, Apr 01) comes first; by name CgA does again.
		pickItem(list.get(), R.id.quickactionbar, 1);
		assertEquals("Computed tomography (CT)", row(rows).type);
		pickItem(list.get(), R.id.quickactionbar, 0);
		assertEquals("Chromogranin A (CgA)", row(rows).type);
		// By date again, through the graph tab and back: the order and time stay, and a row
		// opens with its stored result.
		pickItem(list.get(), R.id.quickactionbar, 1);
		click(list.get(), R.id.graphview);
		click(list.get(), R.id.listview);
		View first = rows.getAdapter().getView(0, null, rows);
		// Switching to the graph tab and back must keep both the date sort and the row's time
		// text.
		assertEquals("Apr 01, 2024 9:00 AM", text(first.findViewById(R.id.phoneNumber)));
		pickItem(list.get(), R.id.testList1, 0);
		// The row's stored Result is passed on in the intent to the view screen.
		assertEquals("Stable", next(EditTestResultsActivity.class).getStringExtra("Result"));
	}

	@Test
	public void openEditAndDeleteResult() throws Exception {
		check(8, "ng/mL");
		long id = result("Chromogranin A (CgA)", "12", "ng/mL", "Mar 05, 2024");
		TestResultsActivity list = screen(TestResultsActivity.class, "Tests and results").get();
		pickItem(list, R.id.testList1, 0);
		ActivityController<EditTestResultsActivity> view = Robolectric.buildActivity(
				EditTestResultsActivity.class, next(EditTestResultsActivity.class)).setup();
		EditTestResultsActivity v = view.get();
		// The view screen puts ":   " before each value, and hides the result row for a test with
		// a unit.
		assertEquals(":   12", text(v, R.id.test_value));
		assertEquals(View.GONE, v.findViewById(R.id.resultte).getVisibility());

		click(v, R.id.edit);
		AddTestResultsActivity edit = Robolectric.buildActivity(AddTestResultsActivity.class,
				next(AddTestResultsActivity.class)).setup().get();
		EditText value = (EditText) edit.findViewById(R.id.value);
		assertEquals("12", value.getText().toString());
		value.setText("80");
		click(edit, R.id.save);
		assertTrue(edit.isFinishing());
		view.pause().resume();
		assertEquals(":   80", text(v, R.id.test_value));
		// The edit changes only the value; the date shown stays the stored one.
		assertEquals(":   Mar 05, 2024", text(v, R.id.test_date));

		click(v, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(v.isFinishing());
		Cursor c = db().rawQuery("SELECT * FROM Test WHERE Id=?", new String[] { String.valueOf(id) });
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void editOfAnUncheckedTestKeepsUnsavedValue() throws Exception {
		check(1, "N/A");
		check(8, "ng/mL");
		result("Chromogranin A (CgA)", "12", "ng/mL", "Mar 05, 2024");
		// CgA is unchecked in the test preferences after its result was stored; CT stays checked.
		db().execSQL("UPDATE TestPref SET TestFlag=0 WHERE Id=8");
		pickItem(screen(TestResultsActivity.class, "Tests and results").get(), R.id.testList1, 0);
		EditTestResultsActivity v = Robolectric.buildActivity(EditTestResultsActivity.class,
				next(EditTestResultsActivity.class)).setup().get();
		click(v, R.id.edit);
		ActivityController<AddTestResultsActivity> edit = Robolectric.buildActivity(AddTestResultsActivity.class,
				next(AddTestResultsActivity.class)).setup();
		AddTestResultsActivity a = edit.get();
		assertEquals("Chromogranin A (CgA)", text(a, R.id.tests));
		type(a, R.id.value, "80");
		// Leaving the screen (the slide-out menu, another app) and coming back keeps what was typed.
		edit.pause().resume();
		assertEquals("80", text(a, R.id.value));
		click(a, R.id.save);
		assertTrue(a.isFinishing());
		// The table keeps the single edited row, with the new value.
		assertEquals("80", first(db(), "SELECT Value FROM Test"));
	}

	@Test
	public void graphOneTestBetweenTwoDatesWithItsChecks() throws Exception {
		TestResultsActivity none = screen(TestResultsActivity.class, "Tests and results").get();
		click(none, R.id.graphview);
		click(none, R.id.tests);
		// With no test checked, the graph tab's test picker is refused with testalert10.
		assertEquals(none.getString(R.string.testalert10), closeAlert());

		check(8, "ng/mL");
		result("Chromogranin A (CgA)", "4", "ng/mL", "Mar 05, 2024");
		result("Chromogranin A (CgA)", "6", "ng/mL", "Mar 05, 2024");
		result("Chromogranin A (CgA)", "9", "ng/mL", "Mar 07, 2024");
		TestResultsActivity a = screen(TestResultsActivity.class, "Tests and results").get();
		click(a, R.id.graphview);
		click(a, R.id.drawGraph);
		// The alerts come in a fixed order as each input is added: testalert6, then 7, then 8,
		// then 9. With the end date on the same day as the start, the draw is still refused.
		assertEquals(a.getString(R.string.testalert6), closeAlert());
		pickDate(a, R.id.startDate, 2024, 2, 1);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert7), closeAlert());
		pickDate(a, R.id.endDate, 2024, 2, 1);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert8), closeAlert());
		click(a, R.id.tests);
		pickItem(a, R.id.quickactionbar1, 0);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert9), closeAlert());

		pickDate(a, R.id.endDate, 2024, 2, 31);
		click(a, R.id.drawGraph);
		assertEquals("Chromogranin A (CgA)", text(a, R.id.testname));
		assertEquals("ng/mL", text(a, R.id.units));
		LinearLayout chart = (LinearLayout) a.findViewById(R.id.chartContainer);
		assertEquals(1, chart.getChildCount());
		// One point a day, the day's average (4 and 6 give 5), scaled so the largest (9) is at 10.
		XYSeries s = series(chart, 0);
		assertEquals(2, s.getItemCount());
		// The scale makes the largest value 10, so the average of 4 and 6 (5) becomes 5 × 10 / 9,
		// about 5.556.
		assertEquals(5 / 0.9, s.getY(0), 0.001);
		assertEquals(10, s.getY(1), 0.001);
	}

	@Test
	public void graphLabelsItsTicksRoundedToTwoDecimals() throws Exception {
		check(8, "ng/mL");
		result("Chromogranin A (CgA)", "72", "ng/mL", "Mar 05, 2024");
		TestResultsActivity a = screen(TestResultsActivity.class, "Tests and results").get();
		click(a, R.id.graphview);
		click(a, R.id.tests);
		pickItem(a, R.id.quickactionbar1, 0);
		pickDate(a, R.id.startDate, 2024, 2, 1);
		pickDate(a, R.id.endDate, 2024, 2, 31);
		click(a, R.id.drawGraph);
		// The ticks step by a fifth of 72; the third, at 6, adds up in floats to 43.199997.
		LinearLayout chart = (LinearLayout) a.findViewById(R.id.chartContainer);
		// The label keys run on the 0–10 scale. Key 6 is three steps of 14.4 (72 / 5), and its
		// label is rounded to two decimals and ends in two spaces.
		assertEquals("43.20  ", renderer(chart).getYTextLabels().get(6.0));
		assertEquals("72.0  ", renderer(chart).getYTextLabels().get(10.0));
	}

	@Test
	public void shareIconPrintsAndEmailsThePdf() {
		TestResultsActivity a = screen(TestResultsActivity.class, "Tests and results").get();
		click(a, R.id.share);
		popup(a.getString(R.string.print));
		Intent print = next();
		// Print writes FirstPdf.pdf to external storage and passes its file URI as EXTRA_STREAM;
		// the file must not be empty.
		assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity", print.getComponent().getClassName());
		File pdf = new File(Environment.getExternalStorageDirectory(), "FirstPdf.pdf");
		assertEquals(Uri.fromFile(pdf), print.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(pdf.length() > 0);

		click(a, R.id.share);
		popup(a.getString(R.string.email));
		Intent chooser = next();
		// Email wraps its send intent in a chooser, so the PDF type and the subject are read from
		// the inner intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", send.getType());
		assertEquals("Acme Health Tests and results", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
