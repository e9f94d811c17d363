/*
 * Robolectric tests for the symptom screens, working against the Symptom table in the app's
 * database. Rows are seeded directly with insert, in the shape the add screen stores, and then the
 * list, view, add/edit and graph screens are built and driven. The checks cover the add screen's
 * alerts in order, sorting, editing and deleting, and the graph: its checks, its day and week
 * values, and horizontal dragging. Every test first runs homeOnce, so the columns the code reads
 * exist before any row is inserted.
 */
package com.brisato.netapp.symptoms;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;

import java.text.SimpleDateFormat;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SymptomsTest {

	@Before
	public void upgradeOnce() {
		// HomeActivity's first start adds the SymptomType and DateValue columns.
		homeOnce();
	}

	/** Stores a row as AddSymptomActivity does; type is the letter of the name's list position. */
	static long insert(String name, String type, String severity, String date) throws Exception {
		ContentValues v = new ContentValues();
		v.put("SpecialSymptom", name);
		v.put("Severity", severity);
		v.put("DateTime", date);
		v.put("Time", "9:00 AM");
		v.put("Notes", "");
		v.put("SymptomType", type);
		v.put("ContactType", "Symptom");
		// DateValue is the date parsed at midnight in the default time zone, in milliseconds, so
		// it sorts in the same order as the days.
		v.put("DateValue", new SimpleDateFormat("MMM dd, yyyy").parse(date).getTime());
		SQLiteDatabase db = db();
		// SQLiteDatabase.insert returns the new row id, or −1 if the insert fails; the connection
		// is closed before the id is returned.
		long id = db.insert("Symptom", null, v);
		db.close();
		return id;
	}

	@Test
	public void addSymptomWithItsChecksThenListSortsIt() throws Exception {
		insert("Wheezing", "P", "Mild", "Jan 10, 2024");
		ActivityController<SymptomsActivity> list = screen(SymptomsActivity.class, "Symptoms");
		click(list.get(), R.id.addSymptom);
		AddSymptomActivity add = Robolectric.buildActivity(AddSymptomActivity.class, next(AddSymptomActivity.class)).setup().get();

		// Each save is refused with its own alert until the field it needs is filled: symptom1,
		// then symptom2, then symptom3, and then it succeeds.
		click(add, R.id.save);
		assertEquals(add.getString(R.string.symptomalert1), closeAlert());
		// Position 16 is "Others", which shows the free-text type field that a save then requires.
		pickItem(add, R.id.quickactionbar, 16);
		assertEquals("Others", text(add, R.id.selectSymptom));
		EditText type = (EditText) add.findViewById(R.id.type);
		assertEquals(View.VISIBLE, type.getVisibility());
		click(add, R.id.save);
		assertEquals(add.getString(R.string.symptomalert2), closeAlert());
		pickDate(add, R.id.date, 2024, 0, 15);
		click(add, R.id.time);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 15:05 on the picker is stored and shown in 12-hour form, 3:05 PM.
		t.updateTime(15, 5);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("3:05 PM", text(add, R.id.time));
		click(add, R.id.save);
		assertEquals(add.getString(R.string.symptomalert3), closeAlert());

		type.setText("Tingling");
		((SeekBar) add.findViewById(R.id.severity)).setProgress(100);
		click(add, R.id.save);
		assertTrue(add.isFinishing());

		// Pausing and resuming the list screen makes it read the table again, so the new row
		// appears.
		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.symptomList1);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Tingling", text(row.findViewById(R.id.contactname)));
		assertEquals("Jan 15, 2024 3:05 PM", text(row.findViewById(R.id.phonenumber)));
		assertEquals("Severe", text(row.findViewById(R.id.contactype)));
		// By symptom, Wheezing (P) comes before Others (Q); by date, the newest comes first.
		pickItem(list.get(), R.id.quickactionbar, 1);
		assertEquals("Tingling", ((Symptom) rows.getAdapter().getItem(0)).name);
		assertEquals(add.getString(R.string.date), text(list.get(), R.id.type));
	}

	@Test
	public void openEditKeepsTypedNameAndNoonThenDelete() throws Exception {
		long id = insert("Tingling", "Q", "Mild", "Jan 15, 2024");
		ContentValues noon = new ContentValues();
		noon.put("Time", "12:30 PM");
		// The update has no where clause, so it changes every row; only the one just inserted
		// exists.
		db().update("Symptom", noon, null, null);
		ActivityController<SymptomsActivity> list = screen(SymptomsActivity.class, "Symptoms");
		pickItem(list.get(), R.id.symptomList1, 0);
		ActivityController<EditSymptomActivity> view = Robolectric.buildActivity(EditSymptomActivity.class,
				next()).setup();
		assertEquals(":   Tingling", text(view.get(), R.id.symptom));
		// The view screen's Print option is expected to start the Bluetooth share launcher.
		assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity",
				share(view.get(), view.get().getString(R.string.print)).getComponent().getClassName());

		click(view.get(), R.id.edit);
		AddSymptomActivity edit = Robolectric.buildActivity(AddSymptomActivity.class, next(AddSymptomActivity.class)).setup().get();
		assertEquals("Others", text(edit, R.id.selectSymptom));
		assertEquals("Tingling", text(edit, R.id.type));
		((EditText) edit.findViewById(R.id.notes)).setText("after lunch");
		click(edit, R.id.time);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The stored "12:30 PM" must open the picker at hour 12, noon, not at 0.
		assertEquals(12, shadowOf(t).getHourOfDay());
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(edit, R.id.save);
		assertTrue(edit.isFinishing());
		// Confirming the picker without a change keeps the stored time as it was.
		assertEquals("12:30 PM", first(db(), "SELECT Time FROM Symptom"));

		view.pause().resume();
		assertEquals(":   Tingling", text(view.get(), R.id.symptom));
		assertEquals("  after lunch", text(view.get(), R.id.notes));

		click(view.get(), R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(view.get().isFinishing());
		// A new DatabaseManager reads the table, so the check does not depend on any connection
		// the screens held.
		SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM Symptom WHERE Id=?", new String[] { String.valueOf(id) });
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void graphUpToThreeSymptomsWithItsChecks() throws Exception {
		insert("Flushing", "D", "Severe", "Jan 02, 2024");
		insert("Flushing", "D", "Mild", "Jan 03, 2024");
		ActivityController<SymptomsActivity> screen = screen(SymptomsActivity.class, "Symptoms");
		SymptomsActivity a = screen.get();
		click(a, R.id.graphview);
		click(a, R.id.drawGraph);
		// Drawing with no start date gives alert2, and with a date but no symptom ticked gives
		// alert5.
		assertEquals(a.getString(R.string.symptomalert2), closeAlert());
		pickDate(a, R.id.symptomDate, 2024, 0, 1);
		click(a, R.id.drawGraph);
		assertEquals(a.getString(R.string.symptomalert5), closeAlert());

		click(a, R.id.symptoms);
		ListView checks = (ListView) a.findViewById(R.id.symptomList2);
		// Four boxes are ticked; the fourth is refused with alert8, so at most three series are
		// graphed.
		for (int pos : new int[] { 3, 0, 1, 2 }) {
			((CheckBox) checks.getAdapter().getView(pos, null, checks).findViewById(R.id.check)).performClick();
		}
		assertEquals(a.getString(R.string.symptomalert8), closeAlert());
		click(a, R.id.cancel);
		click(a, R.id.drawGraph);
		// After the checklist is closed, drawing before a range is picked gives alert6.
		assertEquals(a.getString(R.string.symptomalert6), closeAlert());

		LinearLayout chart = (LinearLayout) a.findViewById(R.id.chartContainer);
		pickItem(a, R.id.quickactionbar1, 0);
		click(a, R.id.drawGraph);
		// A week from Jan 01: Flushing, the third series, is severe (9) on day 1 and mild (3) on day 2.
		XYSeries flushing = series(chart, 2);
		assertEquals(7, flushing.getItemCount());
		assertEquals(0, flushing.getY(0), 0);
		assertEquals(9, flushing.getY(1), 0);
		assertEquals(3, flushing.getY(2), 0);
		// Each later range redraws into the same container, which still holds one chart afterwards
		// rather than stacking a new one.
		for (int range = 1; range < 5; range++) {
			pickItem(a, R.id.quickactionbar1, range);
			click(a, R.id.drawGraph);
			assertEquals(1, chart.getChildCount());
		}
		// The fourth tick (Diarrhea) was undone; the series follow the checklist's order.
		assertEquals("Abdominal pain", text(a, R.id.symptom_1));
		assertEquals("Cramping", text(a, R.id.symptom_2));
		assertEquals("Flushing", text(a, R.id.symptom_3));

		// Back on the screen the boxes are clear, and a new tick counts from zero.
		screen.pause().resume();
		// After the resume, the single new tick becomes the first series, with no slot left from
		// before.
		tick(a, 2);
		click(a, R.id.drawGraph);
		assertEquals("Diarrhea", text(a, R.id.symptom_1));
	}

	/** Ticks the checklist's rows at the given positions and closes it. */
	static void tick(SymptomsActivity a, int... positions) {
		click(a, R.id.symptoms);
		ListView checks = (ListView) a.findViewById(R.id.symptomList2);
		for (int pos : positions)
			((CheckBox) checks.getAdapter().getView(pos, null, checks).findViewById(R.id.check)).performClick();
		click(a, R.id.cancel);
	}

	/** Opens the graph tab from Jan 01, 2024 with the checklist's rows at the given positions ticked. */
	static SymptomsActivity graphFromJan2024(int... positions) {
		SymptomsActivity a = screen(SymptomsActivity.class, "Symptoms").get();
		click(a, R.id.graphview);
		pickDate(a, R.id.symptomDate, 2024, 0, 1);
		tick(a, positions);
		return a;
	}

	@Test
	public void threeMonthGraphAveragesEachWeek() throws Exception {
		for (String day : new String[] { "02 Mild", "03 Moderate", "08 Severe", "09 Mild", "10 Mild", "11 Mild",
				"12 Mild", "13 Mild", "14 Moderate" })
			insert("Cramping", "B", day.substring(3), "Jan " + day.substring(0, 2) + ", 2024");
		insert("Cramping", "B", "Mild", "Apr 02, 2024");
		insert("Flushing", "D", "Severe", "Jan 04, 2024");
		insert("Flushing", "D", "Mild", "Apr 03, 2024");
		// The first tick becomes series 0 and the second becomes series 1, in the order they are
		// read back below.
		SymptomsActivity a = graphFromJan2024(1, 3);
		// Range 2 is the three-month graph, which plots one average for each week.
		pickItem(a, R.id.quickactionbar1, 2);
		click(a, R.id.drawGraph);
		LinearLayout chart = (LinearLayout) a.findViewById(R.id.chartContainer);
		// Week one: 3, 6 and the boundary day's 9 average 6. Week two: five days at 3 and one at
		// 6 average 3.5, also 6. Flushing's week one is its one severe day.
		XYSeries cramping = series(chart, 0), flushing = series(chart, 1);
		// The graph has 14 points, indexed from 0.
		assertEquals(14, cramping.getItemCount());
		assertEquals(6, cramping.getY(1), 0);
		assertEquals(6, cramping.getY(2), 0);
		assertEquals(9, flushing.getY(1), 0);
		// The days after the last week (Apr 02, Apr 03) weigh on no later average.
		pickItem(a, R.id.quickactionbar1, 0);
		// Range 0 is a single week; from the 8th, day 0 is the severe day that ended the first
		// week above.
		pickDate(a, R.id.symptomDate, 2024, 0, 8);
		click(a, R.id.drawGraph);
		assertEquals(9, series(chart, 0).getY(0), 0);
	}

	@Test
	public void dragOnAWeeksGraphBringsItsLastDayIntoView() throws Exception {
		insert("Flushing", "D", "Severe", "Jan 07, 2024");
		SymptomsActivity a = graphFromJan2024(3);
		pickItem(a, R.id.quickactionbar1, 0);
		click(a, R.id.drawGraph);

		ViewGroup container = (ViewGroup) a.findViewById(R.id.chartContainer);
		XYMultipleSeriesRenderer shown = renderer(container);
		View chart = container.getChildAt(0);
		// The week's days are x 0 to 6; the graph opens on 0 to 3.
		assertEquals(3, shown.getXAxisMax(), 0);
		drag(chart);
		// One drag shifts both ends by the same amount, so the span stays 3 while day 6 comes into
		// view; the y maximum stays 10.
		assertTrue(shown.getXAxisMin() + " to " + shown.getXAxisMax(), shown.getXAxisMin() <= 6 && shown.getXAxisMax() >= 6);
		assertEquals(3, shown.getXAxisMax() - shown.getXAxisMin(), 1e-9);
		assertEquals(10, shown.getYAxisMax(), 0);
		// Dragging on stops at the pan limit, one past the last day.
		drag(chart);
		// The chart clamps the minimum to the pan limit's maximum less the span, so the shown
		// maximum stops at that limit, 7.
		assertEquals(7, shown.getXAxisMax(), 1e-9);
	}

	/** A finger drags across the chart from its right edge to its left, slightly downwards. */
	static void drag(View chart) {
		float w = chart.getWidth(), y = chart.getHeight() / 2f;
		// ACTION_DOWN only records where the finger is; each move shifts the range by the distance
		// from the last x, scaled by the span over the plot's width.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 1, y, 0));
		// The moves drift down by 5 and 10 pixels, so only the horizontal part of the drag moves
		// the range.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, w / 2, y + 5, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 0, y + 10, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 0, y + 10, 0));
	}
}
