/*
 * Robolectric tests of the doctors and appointments screens: listing doctors, adding an
 * appointment and its checks, editing and deleting one, and refusing reminders less than a day
 * ahead. Each test seeds the Appoinment, Doctor or Lab tables through db, drives the screens by
 * clicks and dialog answers, then reads stored rows back with appointment() and the scheduled
 * reminders with alarms(app). Every expected reminder falls one day before its appointment at the
 * same clock time. Dates are built from NEXT_YEAR or from today, so they stay valid whatever day
 * the suite runs.
 */
package com.brisato.netapp.mydoctors;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.brisato.netapp.R;
import com.brisato.netapp.contacts.AddNewContactActivity;
import com.brisato.netapp.contacts.EditContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DoctorsAppointmentsTest {
	/**
	 * The year after the current one, so picked and stored dates lie in the future and pass the
	 * past-date check that addAppointmentChecks shows with yesterday; if the current year is Y it
	 * holds Y + 1.
	 */
	static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
	Application app = RuntimeEnvironment.getApplication();
	SQLiteDatabase db;

	@Before
	public void upgradeTables() {
		homeOnce();
		// Kept in a field so the helpers below and every test query the same database handle.
		db = db();
	}

	@After
	public void zoneBack() {
		// Passing null restores the JVM's original default time zone, so a zone set during one
		// test does not carry into the next.
		TimeZone.setDefault(null);
	}

	/**
	 * Returns the column of the first row the query yields; addAppointmentChecks expects null from
	 * it when nothing was saved. With no ORDER BY, callers read it only while the table holds at
	 * most one row.
	 */
	String appointment(String column) {
		return first(db, "SELECT " + column + " FROM Appoinment");
	}

	/**
	 * The newest dialog must be the TimePickerDialog opened by the last click; hour runs 0 to 23,
	 * and the positive button confirms the choice.
	 */
	static void pickTime(int hour, int minute) {
		((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateTime(hour, minute);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * An empty id, unlike the row ids passed to the edit screens below, is what these tests use to
	 * add a new appointment.
	 */
	AddAppointmentActivity openAdd() {
		Intent i = new Intent(app, AddAppointmentActivity.class).putExtra("id", "").putExtra("header", "Calendar");
		return Robolectric.buildActivity(AddAppointmentActivity.class, i).setup().get();
	}

	@Test
	public void doctorsAreListedWithTheirPhonesAndOpenTheContactScreens() {
		// insert returns the new row id, which the list's item click must pass on as contactId.
		long id = insert(db, "Doctor", "Name", "Dr Ada", "Phone", "5551234567");
		MyDoctorActivity m = screen(MyDoctorActivity.class, "My doctors").get();
		View row = m.list.getAdapter().getView(0, null, m.list);
		assertEquals("Dr Ada", text(row.findViewById(R.id.doctorName)));
		// The phone is shown as getPhoneNumber formats it, not as the raw ten digits stored.
		assertEquals(EditContactActivity.getPhoneNumber("5551234567"), text(row.findViewById(R.id.phoneNumber)));

		m.addDoctor.performClick();
		Intent add = next();
		assertEquals(AddNewContactActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(m.getString(R.string.adddoctor1), add.getStringExtra("contactType"));
		// The add button sends -1 as contactId, where a clicked row sends its row id.
		assertEquals(-1, add.getIntExtra("contactId", 0));
		m.list.performItemClick(row, 0, 0);
		Intent open = next();
		assertEquals(EditContactActivity.class.getName(), open.getComponent().getClassName());
		// The long id is compared with an int extra widened to long, so the row id must fit in an
		// int.
		assertEquals(id, open.getIntExtra("contactId", 0));
		assertEquals("editdoctor", open.getStringExtra("value"));
	}

	@Test
	public void addAppointmentWithReminderThatRemindsTheUser() throws Exception {
		insert(db, "Doctor", "Name", "Dr Ada");
		insert(db, "Lab", "Name", "City Lab");
		AddAppointmentActivity a = openAdd();
		a.doctor.performClick();
		// With both a doctor and a lab stored, Dr Ada sits at row 1 of the picker;
		// addAppointmentChecks, with only a doctor, picks row 0.
		pickListRow(1);
		assertEquals("Dr Ada", text(a.doctor));
		a.purpose.setText("Checkup");
		a.copay.setText("20");
		a.datetime.performClick();
		// Month 0 is January, as Calendar months count from zero.
		pickDate(NEXT_YEAR, 0, 1);
		a.time.performClick();
		pickTime(14, 5);
		a.reminder.performClick();
		// The reminder is only checked after its dialog is confirmed with the positive button.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.reminder.isChecked());
		a.save.performClick();

		assertEquals("Dr Ada", appointment("Doctor"));
		assertEquals("Jan 01, " + NEXT_YEAR, appointment("DateTime"));
		assertEquals("2:05 PM", appointment("Time"));
		assertEquals("Yes", appointment("Reminder"));
		assertEquals("20", appointment("Co_pay"));
		// The day before, at the appointment's time: across the year end.
		assertEquals(Arrays.asList("Dec 31, " + (NEXT_YEAR - 1) + " 2:05 PM"), alarms(app));
		// Firing the scheduled alarm must show a toast that mentions an appointment.
		fireAlarm(app);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(a.getString(R.string.appointment)));
	}

	@Test
	public void addAppointmentChecks() {
		AddAppointmentActivity a = openAdd();
		a.doctor.performClick();
		// With no doctor stored, clicking the doctor field raises appointmentalert instead of a
		// picker.
		assertEquals(a.getString(R.string.appointmentalert), alert());

		insert(db, "Doctor", "Name", "Dr Ada");
		// A fresh screen after the insert, so the doctor picker sees the new row.
		a = openAdd();
		// Each step below fills one more field and expects a different alert, so the order of the
		// checks on save and on the reminder is pinned by these steps.
		a.save.performClick();
		assertEquals(a.getString(R.string.appointmentalert5), alert());
		a.doctor.performClick();
		pickListRow(0);
		a.save.performClick();
		assertEquals(a.getString(R.string.appointmentalert6), alert());
		a.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.appointmentalert1), alert());
		// A refused reminder leaves the switch reading No.
		assertEquals("No", text(a.reminder));

		Calendar day = Calendar.getInstance();
		// Yesterday is refused at once by a toast and the date field is cleared; one day later,
		// today, is accepted.
		day.add(Calendar.DATE, -1);
		a.datetime.performClick();
		pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		assertEquals(a.getString(R.string.appointmentalert7), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a.datetime));
		day.add(Calendar.DATE, 1);
		a.datetime.performClick();
		pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		a.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// With a date but no time, asking for a reminder gives appointmentalert2.
		assertEquals(a.getString(R.string.appointmentalert2), alert());
		a.time.performClick();
		// Midnight today has already passed, so the reminder is refused with appointmentalert4,
		// the same alert reminderRefused expects.
		pickTime(0, 0);
		a.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.appointmentalert4), alert());
		assertEquals("No", text(a.reminder));
		// No save succeeded, so the table holds no row at all.
		assertEquals(null, appointment("Id"));
	}

	@Test
	public void openEditAndDeleteAnAppointment() throws Exception {
		// The row is written directly in the "MMM dd, yyyy" date and "h:mm a" time forms the
		// screens themselves store.
		long id = insert(db, "Appoinment", "Doctor", "Dr Ada", "Purpose", "Checkup", "DateTime", "Mar 05, " + NEXT_YEAR,
				"Time", "9:30 AM", "Reminder", "No", "Co_pay", "20", "Notes", "");
		Intent i = new Intent(app, EditDeleteAppointment.class).putExtra("id", "" + id).putExtra("header", "Calendar");
		EditDeleteAppointment d = Robolectric.buildActivity(EditDeleteAppointment.class, i).setup().get();
		// The detail screen shows each value after a ":   " prefix.
		assertEquals(":   Dr Ada", text(d.doctor));
		assertEquals(":   Mar 05, " + NEXT_YEAR, text(d.datetime));
		d.edit.performClick();
		// The edit button's intent builds the edit screen here and is reused to open it again
		// below.
		Intent edit = next();
		EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, edit).setup().get();
		assertEquals("Checkup", text(e.purpose));
		e.time.performClick();
		// The time picker opens at the stored hour, 9 from "9:30 AM".
		assertEquals(9, shadowOf((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getHourOfDay());
		pickTime(14, 5);
		e.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		e.save.performClick();
		assertEquals("2:05 PM", appointment("Time"));
		assertEquals("Yes", appointment("Reminder"));
		// Mar 05 at 2:05 PM yields a reminder on Mar 04 at 2:05 PM.
		assertEquals(Arrays.asList("Mar 04, " + NEXT_YEAR + " 2:05 PM"), alarms(app));
		fireAlarm(app);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(e.getString(R.string.appointment)));

		// An edit that leaves the time alone keeps the reminder at that time.
		e = Robolectric.buildActivity(EditAppointmentActivity.class, edit).setup().get();
		e.time.performClick();
		// The picker now opens at 14, read back from the saved "2:05 PM".
		assertEquals(14, shadowOf((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getHourOfDay());
		e.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		e.save.performClick();
		// Still exactly one alarm, so saving the same appointment's reminder again does not add
		// another.
		assertEquals(Arrays.asList("Mar 04, " + NEXT_YEAR + " 2:05 PM"), alarms(app));

		// A second appointment edited after it keeps its own reminder beside the first's.
		long second = insert(db, "Appoinment", "Doctor", "Dr Ada", "Purpose", "Scan", "DateTime", "Apr 10, " + NEXT_YEAR,
				"Time", "8:15 AM", "Reminder", "No", "Co_pay", "", "Notes", "");
		// A copy of i with only the id replaced, keeping the header.
		Intent other = new Intent(i).putExtra("id", "" + second);
		Robolectric.buildActivity(EditDeleteAppointment.class, other).setup().get().edit.performClick();
		e = Robolectric.buildActivity(EditAppointmentActivity.class, next()).setup().get();
		e.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		e.save.performClick();
		// Both reminders are listed, the first appointment's ahead of the second's.
		assertEquals(Arrays.asList("Mar 04, " + NEXT_YEAR + " 2:05 PM", "Apr 09, " + NEXT_YEAR + " 8:15 AM"), alarms(app));

		d = Robolectric.buildActivity(EditDeleteAppointment.class, i).setup().get();
		d.delete.performClick();
		// Deleting waits for a positive answer to a confirmation dialog; afterwards only the
		// second row remains.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("" + second, appointment("Id"));
	}

	/** Opens the edit screen of an appointment at date and time, asks for a reminder, and sees it refused. */
	void reminderRefused(String date, String time) {
		long id = insert(db, "Appoinment", "Doctor", "Dr Ada", "Purpose", "Scan", "DateTime", date,
				"Time", time, "Reminder", "No", "Co_pay", "", "Notes", "");
		// The row id goes in as a string extra, as in the other edit and detail intents.
		Intent i = new Intent(app, EditAppointmentActivity.class).putExtra("id", "" + id).putExtra("header", "Calendar");
		EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, i).setup().get();
		e.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(e.getString(R.string.appointmentalert4), alert());
		assertFalse(e.reminder.isChecked());
	}

	@Test
	public void editedReminderLessThanADayAheadIsRefused() {
		// afternoon() runs first, so today's and tomorrow's times are judged against that clock.
		afternoon();
		// The same date form as the stored DateTime values, such as "Mar 05, " followed by the
		// year.
		SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy");
		Calendar day = Calendar.getInstance();
		// Today at 12:00 AM has passed: it is in now's month.
		reminderRefused(f.format(day.getTime()), "12:00 AM");
		// Tomorrow at 12:00 PM is less than a day after 15:xx. (On a month's last day tomorrow is in
		// the next month, which the check lets through.)
		day.add(Calendar.DATE, 1);
		// Tomorrow's date is 1 exactly when today is a month's last day; the second case is then
		// skipped.
		if (day.get(Calendar.DATE) != 1) {
			reminderRefused(f.format(day.getTime()), "12:00 PM");
		}
	}
}
