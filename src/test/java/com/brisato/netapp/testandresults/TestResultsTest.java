package com.brisato.netapp.testandresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.myprofile.MyProfileActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TestResultsTest {

	@Before
	public void upgradeOnce() {
		// HomeActivity's first start adds the Test columns and the TestPref table.
		Robolectric.buildActivity(HomeActivity.class).setup();
	}

	static SQLiteDatabase db() {
		return new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** Checks a test with its unit, as the test preferences save it. */
	static void check(int id, String unit) {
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
		v.put("DateValue", new SimpleDateFormat("MMM dd, yyyy h:mm aa").parse(date + " 9:00 AM").getTime());
		return db().insert("Test", "Id", v);
	}

	static String alert() {
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String m = shadowOf(d).getMessage().toString();
		d.dismiss();
		return m;
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pickItem(Activity a, int listId, int pos) {
		ListView l = (ListView) a.findViewById(listId);
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static com.brisato.netapp.testandresults.Test row(ListView rows) {
		return (com.brisato.netapp.testandresults.Test) rows.getAdapter().getItem(0);
	}

	static ActivityController<TestResultsActivity> tests() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TestResultsActivity.class);
		i.putExtra("header", "Tests and results");
		return Robolectric.buildActivity(TestResultsActivity.class, i).setup();
	}

	static Intent next(Activity from, Class<?> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void addResultWithItsChecksThenListSortsIt() throws Exception {
		result("Computed tomography (CT)", "0", "N/A", "Apr 01, 2024");
		ActivityController<TestResultsActivity> list = tests();
		click(list.get(), R.id.addTestResult);
		ActivityController<AddTestResultsActivity> add = Robolectric.buildActivity(
				AddTestResultsActivity.class, next(list.get(), AddTestResultsActivity.class)).setup();
		AddTestResultsActivity a = add.get();

		// No test checked: the picker offers the test preferences.
		click(a, R.id.tests);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.testalert1), shadowOf(offer).getMessage().toString());
		yes();
		assertEquals("test", next(a, MyProfileActivity.class).getStringExtra("screen"));

		check(1, "N/A");
		check(8, "ng/mL");
		add.pause().resume();
		click(a, R.id.save);
		assertEquals(a.getString(R.string.testalert4), alert());
		pickItem(a, R.id.quickactionbar, 1);
		assertEquals("Chromogranin A (CgA)", text(a, R.id.tests));
		assertEquals("ng/mL", text(a, R.id.units));
		assertEquals(View.VISIBLE, a.findViewById(R.id.test_unit).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.result).getVisibility());
		click(a, R.id.save);
		assertEquals(a.getString(R.string.appointmentalert1), alert());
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
		assertEquals(75f, row(rows).value, 0f);
		// By date the newest (CT, Apr 01) comes first; by name CgA does again.
		pickItem(list.get(), R.id.quickactionbar, 1);
		assertEquals("Computed tomography (CT)", row(rows).type);
		pickItem(list.get(), R.id.quickactionbar, 0);
		assertEquals("Chromogranin A (CgA)", row(rows).type);
	}

	@Test
	public void openEditAndDeleteResult() throws Exception {
		check(8, "ng/mL");
		long id = result("Chromogranin A (CgA)", "12", "ng/mL", "Mar 05, 2024");
		TestResultsActivity list = tests().get();
		pickItem(list, R.id.testList1, 0);
		ActivityController<EditTestResultsActivity> view = Robolectric.buildActivity(
				EditTestResultsActivity.class, next(list, EditTestResultsActivity.class)).setup();
		EditTestResultsActivity v = view.get();
		assertEquals(":   12", text(v, R.id.test_value));
		assertEquals(View.GONE, v.findViewById(R.id.resultte).getVisibility());

		click(v, R.id.edit);
		AddTestResultsActivity edit = Robolectric.buildActivity(AddTestResultsActivity.class,
				next(v, AddTestResultsActivity.class)).setup().get();
		EditText value = (EditText) edit.findViewById(R.id.value);
		assertEquals("12", value.getText().toString());
		value.setText("80");
		click(edit, R.id.save);
		assertTrue(edit.isFinishing());
		view.pause().resume();
		assertEquals(":   80", text(v, R.id.test_value));
		assertEquals(":   Mar 05, 2024", text(v, R.id.test_date));

		click(v, R.id.delete);
		yes();
		assertTrue(v.isFinishing());
		Cursor c = db().rawQuery("SELECT * FROM Test WHERE Id=?", new String[] { String.valueOf(id) });
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void graphOneTestBetweenTwoDatesWithItsChecks() throws Exception {
		TestResultsActivity none = tests().get();
		click(none, R.id.graphview);
		click(none, R.id.tests);
		assertEquals(none.getString(R.string.testalert10), alert());

		check(8, "ng/mL");
		result("Chromogranin A (CgA)", "4", "ng/mL", "Mar 05, 2024");
		result("Chromogranin A (CgA)", "6", "ng/mL", "Mar 05, 2024");
		result("Chromogranin A (CgA)", "9", "ng/mL", "Mar 07, 2024");
		TestResultsActivity a = tests().get();
		click(a, R.id.graphview);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert6), alert());
		pickDate(a, R.id.startDate, 2024, 2, 1);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert7), alert());
		pickDate(a, R.id.endDate, 2024, 2, 1);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert8), alert());
		click(a, R.id.tests);
		pickItem(a, R.id.quickactionbar1, 0);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.testalert9), alert());

		pickDate(a, R.id.endDate, 2024, 2, 31);
		click(a, R.id.drawGraph);
		assertEquals("Chromogranin A (CgA)", text(a, R.id.testname));
		assertEquals("ng/mL", text(a, R.id.units));
		LinearLayout chart = (LinearLayout) a.findViewById(R.id.chartContainer);
		assertEquals(1, chart.getChildCount());
		// One point a day, the day's average (4 and 6 give 5), scaled so the largest (9) is at 10.
		Field data = GraphicalView.class.getDeclaredField("dataset");
		data.setAccessible(true);
		XYSeries s = ((XYMultipleSeriesDataset) data.get(chart.getChildAt(0))).getSeries().get(0);
		assertEquals(2, s.getItemCount());
		assertEquals(5 / 0.9, s.getY(0), 0.001);
		assertEquals(10, s.getY(1), 0.001);
	}

	@Test
	public void shareIconPrintsAndEmailsThePdf() {
		TestResultsActivity a = tests().get();
		ViewGroup items;
		click(a, R.id.share);
		items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tracks);
		items.getChildAt(0).performClick();
		Intent print = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity", print.getComponent().getClassName());
		File pdf = new File(Environment.getExternalStorageDirectory(), "FirstPdf.pdf");
		assertEquals(Uri.fromFile(pdf), print.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(pdf.length() > 0);

		click(a, R.id.share);
		items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tracks);
		items.getChildAt(1).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", send.getType());
		assertEquals("Acme Health Tests and results", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
