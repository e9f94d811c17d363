/*
 * Checks the calendar screen against rows written straight into the database: the month grid's
 * backgrounds for days with entries, month stepping from a month's last day, the list of a tapped
 * day's entries with the edit screen each row opens, and the add dialog's choices. Before each
 * test Home is opened once and a database handle is taken; key() writes dates as "MMM dd, yyyy",
 * the form the tables' date columns hold. Grid cells are found through the adapter's item strings,
 * shaped like "1-WHITE-February-2015", where "-GREY-" marks days that are not of the shown month.
 */
package com.brisato.netapp.calendar;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.R;
import com.brisato.netapp.followupnotes.AddNotes;
import com.brisato.netapp.followupnotes.EditNote;
import com.brisato.netapp.foodtracker.AddFoodActivity;
import com.brisato.netapp.foodtracker.EditFood;
import com.brisato.netapp.medications.AddMedicationActivity;
import com.brisato.netapp.medications.EditDeleteMedicationActivity;
import com.brisato.netapp.mydoctors.AddAppointmentActivity;
import com.brisato.netapp.mydoctors.EditDeleteAppointment;
import com.brisato.netapp.symptoms.AddSymptomActivity;
import com.brisato.netapp.symptoms.EditSymptomActivity;
import com.brisato.netapp.testandresults.AddTestResultsActivity;
import com.brisato.netapp.testandresults.EditTestResultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	SQLiteDatabase db;
	/**
	 * JUnit makes a new instance for each test, so all of one test's dates come from a single
	 * clock reading.
	 */
	Calendar today = Calendar.getInstance();

	@Before
	public void upgradeDatabase() {
		// Home's first open adds the columns these screens read.
		homeOnce();
		db = db();
	}

	/** The date of the given day of this month, as the tables store it. */
	String key(int day) {
		// Cloned so setting the day leaves the shared today alone; with today in March 2015,
		// key(5) gives "Mar 05, 2015".
		Calendar c = (Calendar) today.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("MMM dd, yyyy").format(c.getTime());
	}

	/** The grid's button for a day of the shown month. */
	Button cell(CalendarActivity a, int day) {
		GridView grid = (GridView) a.findViewById(R.id.calendarDate);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			String item = (String) adapter.getItem(i);
			// Requiring the dash right after the day keeps day 1 from matching "11-WHITE-...";
			// skipping grey items avoids the same day number from a neighbouring month.
			if (item.startsWith(day + "-") && !item.contains("-GREY-")) {
				return (Button) adapter.getView(i, null, grid).findViewById(R.id.calendar_date);
			}
		}
		throw new AssertionError("no cell for day " + day);
	}

	int background(Button b) {
		// Drawables are compared by the resource id they were created from, read through the
		// Robolectric shadow.
		return shadowOf(b.getBackground()).getCreatedFromResId();
	}

	@Test
	public void monthGridMarksEntriesAndToday() {
		// Entries go in the other half of the month from today: on the 10th base is 20, on the
		// 20th base is 3. So base..base+3 never includes today, and since base+3 is at most 23
		// every such day exists even in February.
		int base = today.get(Calendar.DAY_OF_MONTH) <= 14 ? 20 : 3;
		insert(db, "Appoinment", "DateTime", key(base), "Doctor", "Dr A", "Time", "9:00 AM");
		insert(db, "FoodTracker", "Date", key(base + 1), "FoodName", "Apple", "Time", "9:00 AM");
		insert(db, "Appoinment", "DateTime", key(base + 2), "Doctor", "Dr B", "Time", "9:00 AM");
		insert(db, "Followup", "Date", key(base + 2), "Notes", "Ask", "Time", "9:00 AM");
		CalendarActivity a = screen(CalendarActivity.class, "Calendar").get();

		assertEquals(new SimpleDateFormat("MMMM yyyy").format(today.getTime()),
				text(a, R.id.currentMonth));
		// An appointment alone gives selector_r, a food entry alone selector_y, an appointment
		// with a follow-up note on one day selector_ry, and a day without entries selector_blank.
		assertEquals(R.drawable.selector_r, background(cell(a, base)));
		assertEquals(R.drawable.selector_y, background(cell(a, base + 1)));
		assertEquals(R.drawable.selector_ry, background(cell(a, base + 2)));
		assertEquals(R.drawable.selector_blank, background(cell(a, base + 3)));
		Button todayCell = cell(a, today.get(Calendar.DAY_OF_MONTH));
		// Today without entries gets the selected blank background and the static text colour.
		assertEquals(R.drawable.selector_selected_blank, background(todayCell));
		assertEquals(a.getResources().getColor(R.color.static_text_color), todayCell.getCurrentTextColor());
		// The same day and month four years on (so a leap day has a cell too) is not marked.
		for (int i = 0; i < 48; i++) {
			// Each press moves one month, so 48 presses land on the same month four years later,
			// where the stored dates, which carry this year, no longer match.
			a.findViewById(R.id.nextMonth).performClick();
		}
		assertEquals(R.drawable.selector_blank, background(cell(a, today.get(Calendar.DAY_OF_MONTH))));
	}

	@Test
	public void previousAndNextMonthFromTheLastDayOfAMonth() {
		CalendarActivity a = screen(CalendarActivity.class, "Calendar").get();
		// Shown month January 2015, on the 31st: the next month is February, not March.
		a.calendar.set(2015, Calendar.JANUARY, 31);
		// The activity's fields are set directly; month is 1-based here, 1 being January, while
		// calendar takes Calendar.JANUARY.
		a.month = 1;
		a.year = 2015;
		TextView header = (TextView) a.findViewById(R.id.currentMonth);
		// From January 31st, the next month must still be February.
		a.findViewById(R.id.nextMonth).performClick();
		assertEquals("February 2015", text(header));
		GridView grid = (GridView) a.findViewById(R.id.calendarDate);
		int days = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			days += ((String) grid.getAdapter().getItem(i)).contains("-GREY-") ? 0 : 1;
		}
		// Counting only non-grey items gives the shown month's length: 28 for February 2015.
		assertEquals(28, days);
		// 1 February 2015 is a Sunday, the grid's first column.
		assertEquals("1-WHITE-February-2015", grid.getAdapter().getItem(0));
		// Two steps back from February reach January and then December of the year before, so the
		// year must change on the wrap.
		a.findViewById(R.id.previousMonth).performClick();
		a.findViewById(R.id.previousMonth).performClick();
		assertEquals("December 2014", text(header));
	}

	@Test
	public void dayListOpensEachTappedEntry() {
		// The 15th, or the 16th when today is the 15th, so the tapped day is never today.
		int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
		String key = key(day);
		// Two rows per kind: indices 2k and 2k+1 hold kind k's 8:00 AM and 9:00 AM entries.
		long[] ids = new long[12];
		for (int i = 0; i < 2; i++) {
			String t = (8 + i) + ":00 AM";
			ids[i] = insert(db, "Symptom", "DateTime", key, "SpecialSymptom", "Pain" + i, "Severity", "Mild", "Time", t);
			ids[2 + i] = insert(db, "Test", "DateTime", key, "TypeofTest", "CT" + i, "Time", t);
			// Medications appear on a day by their RefillDate; foods and notes use a Date column,
			// the other kinds DateTime.
			ids[4 + i] = insert(db, "Medication", "RefillDate", key, "DrugName", "Drug" + i, "Time", t);
			ids[6 + i] = insert(db, "Appoinment", "DateTime", key, "Doctor", "Dr" + i, "Time", t);
			ids[8 + i] = insert(db, "FoodTracker", "Date", key, "FoodName", "Food" + i, "MealCategory", "Lunch", "Time", t);
			ids[10 + i] = insert(db, "Followup", "Date", key, "Notes", "Note" + i, "Time", t);
		}
		CalendarActivity a = screen(CalendarActivity.class, "Calendar").get();
		cell(a, day).performClick();

		ListView list = (ListView) a.findViewById(R.id.list);
		// Twelve rows grouped by kind in the order of kinds below, each kind's 8:00 AM entry
		// before its 9:00 AM one, which puts kind k's second entry at 2k+1.
		assertEquals(12, list.getAdapter().getCount());
		String[] kinds = {"Symptom", "Test", "Medication", "Appointment", "Food", "Note"};
		// Symptoms and foods show two fields joined by " & ", for example "Pain1 & Mild".
		String[] texts = {"Pain1 & Mild", "CT1", "Drug1", "Dr1", "Food1 & Lunch", "Note1"};
		Class<?>[] screens = {EditSymptomActivity.class, EditTestResultsActivity.class,
				EditDeleteMedicationActivity.class, EditDeleteAppointment.class, EditFood.class, EditNote.class};
		// Each edit screen reads its row id under its own extra key; "id" and "Id" both occur.
		String[] idExtras = {"id", "Id", "medicationId", "id", "foodId", "noteId"};
		for (int k = 0; k < 6; k++) {
			// The second entry of each kind opens that entry, not the first.
			int pos = 2 * k + 1;
			android.view.View row = list.getAdapter().getView(pos, null, list);
			assertEquals(kinds[k], text(row.findViewById(R.id.category)));
			assertEquals(texts[k], text(row.findViewById(R.id.event)));
			assertEquals("9:00 AM", text(row.findViewById(R.id.time)));
			list.performItemClick(row, pos, pos);
			Intent next = next();
			assertEquals(screens[k].getName(), next.getComponent().getClassName());
			// Both sides pass through String.valueOf, so the check holds whether the extra was put
			// as an int, a long or a string.
			assertEquals(String.valueOf(ids[2 * k + 1]), String.valueOf(next.getExtras().get(idExtras[k])));
		}
	}

	@Test
	public void addEntryDialogOpensEachAddScreen() {
		CalendarActivity a = screen(CalendarActivity.class, "Calendar").get();
		Class<?>[] screens = {AddAppointmentActivity.class, AddSymptomActivity.class, AddTestResultsActivity.class,
				AddFoodActivity.class, AddMedicationActivity.class, AddNotes.class};
		String[] kinds = {"Appointment", "Symptom", "Test", "Food", "Medication", "Note"};
		// The dialog is reopened each round because choosing a row closes it, as the isShowing
		// check below confirms; its order differs from the day list's.
		for (int pos = 0; pos < 6; pos++) {
			a.findViewById(R.id.event).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView list = (ListView) dialog.findViewById(R.id.customlist);
			android.view.View row = list.getAdapter().getView(pos, null, list);
			assertEquals(kinds[pos], text(row.findViewById(R.id.testname)));
			list.performItemClick(row, pos, pos);
			Intent next = next();
			assertEquals(screens[pos].getName(), next.getComponent().getClassName());
			assertFalse(dialog.isShowing());
		}
	}
}
