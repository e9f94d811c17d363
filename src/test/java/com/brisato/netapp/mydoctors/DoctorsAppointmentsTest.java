package com.brisato.netapp.mydoctors;

import static com.brisato.netapp.medications.MedicationsTest.answer;
import static com.brisato.netapp.medications.MedicationsTest.fireAlarm;
import static com.brisato.netapp.medications.MedicationsTest.lastMessage;
import static com.brisato.netapp.medications.MedicationsTest.pickDate;
import static com.brisato.netapp.medications.MedicationsTest.pickListRow;
import static com.brisato.netapp.medications.MedicationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.contacts.AddNewContactActivity;
import com.brisato.netapp.contacts.EditContactActivity;
import com.brisato.netapp.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DoctorsAppointmentsTest {
	static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
	Application app = RuntimeEnvironment.getApplication();
	SQLiteDatabase db;

	@Before
	public void upgradeTables() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		db = new DatabaseManager(app).getWritableDatabase();
	}

	long insert(String table, String... columnsAndValues) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			v.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return db.insert(table, null, v);
	}

	String appointment(String column) {
		Cursor c = db.rawQuery("SELECT " + column + " FROM Appoinment", null);
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	static void pickTime(int hour, int minute) {
		((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateTime(hour, minute);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	AddAppointmentActivity openAdd() {
		Intent i = new Intent(app, AddAppointmentActivity.class).putExtra("id", "").putExtra("header", "Calendar");
		return Robolectric.buildActivity(AddAppointmentActivity.class, i).setup().get();
	}

	@Test
	public void doctorsAreListedWithTheirPhonesAndOpenTheContactScreens() {
		long id = insert("Doctor", "Name", "Dr Ada", "Phone", "5551234567");
		Intent i = new Intent(app, MyDoctorActivity.class).putExtra("header", "My doctors");
		MyDoctorActivity m = Robolectric.buildActivity(MyDoctorActivity.class, i).setup().get();
		View row = m.list.getAdapter().getView(0, null, m.list);
		assertEquals("Dr Ada", text(row.findViewById(R.id.doctorName)));
		assertEquals(EditContactActivity.getPhoneNumber("5551234567"), text(row.findViewById(R.id.phoneNumber)));

		m.addDoctor.performClick();
		Intent add = shadowOf(app).getNextStartedActivity();
		assertEquals(AddNewContactActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(m.getString(R.string.adddoctor1), add.getStringExtra("contactType"));
		assertEquals(-1, add.getIntExtra("contactId", 0));
		m.list.performItemClick(row, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(EditContactActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("contactId", 0));
		assertEquals("editdoctor", open.getStringExtra("value"));
	}

	@Test
	public void addAppointmentWithReminderThatRemindsTheUser() throws Exception {
		insert("Doctor", "Name", "Dr Ada");
		insert("Lab", "Name", "City Lab");
		AddAppointmentActivity a = openAdd();
		a.doctor.performClick();
		pickListRow(1);
		assertEquals("Dr Ada", text(a.doctor));
		a.purpose.setText("Checkup");
		a.copay.setText("20");
		a.datetime.performClick();
		pickDate(NEXT_YEAR, 2, 5);
		a.time.performClick();
		pickTime(14, 5);
		a.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.reminder.isChecked());
		a.save.performClick();

		assertEquals("Dr Ada", appointment("Doctor"));
		assertEquals("Mar 05, " + NEXT_YEAR, appointment("DateTime"));
		assertEquals("2:05 PM", appointment("Time"));
		assertEquals("Yes", appointment("Reminder"));
		assertEquals("20", appointment("Co_pay"));
		fireAlarm(app);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(a.getString(R.string.appointment)));
	}

	@Test
	public void addAppointmentChecks() {
		AddAppointmentActivity a = openAdd();
		a.doctor.performClick();
		assertEquals(a.getString(R.string.appointmentalert), lastMessage());

		insert("Doctor", "Name", "Dr Ada");
		a = openAdd();
		a.save.performClick();
		assertEquals(a.getString(R.string.appointmentalert5), lastMessage());
		a.doctor.performClick();
		pickListRow(0);
		a.save.performClick();
		assertEquals(a.getString(R.string.appointmentalert6), lastMessage());
		a.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.appointmentalert1), lastMessage());
		assertEquals("No", text(a.reminder));

		Calendar day = Calendar.getInstance();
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
		assertEquals(a.getString(R.string.appointmentalert2), lastMessage());
		a.time.performClick();
		pickTime(0, 0);
		a.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.appointmentalert4), lastMessage());
		assertEquals("No", text(a.reminder));
		assertEquals(null, appointment("Id"));
	}

	@Test
	public void openEditAndDeleteAnAppointment() throws Exception {
		long id = insert("Appoinment", "Doctor", "Dr Ada", "Purpose", "Checkup", "DateTime", "Mar 05, " + NEXT_YEAR,
				"Time", "9:30 AM", "Reminder", "No", "Co_pay", "20", "Notes", "");
		Intent i = new Intent(app, EditDeleteAppointment.class).putExtra("id", "" + id).putExtra("header", "Calendar");
		EditDeleteAppointment d = Robolectric.buildActivity(EditDeleteAppointment.class, i).setup().get();
		assertEquals(":   Dr Ada", text(d.doctor));
		assertEquals(":   Mar 05, " + NEXT_YEAR, text(d.datetime));
		d.edit.performClick();
		Intent edit = shadowOf(d).getNextStartedActivity();
		EditAppointmentActivity e = Robolectric.buildActivity(EditAppointmentActivity.class, edit).setup().get();
		assertEquals("Checkup", text(e.purpose));
		e.time.performClick();
		assertEquals(9, shadowOf((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getHourOfDay());
		pickTime(14, 5);
		e.reminder.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		e.save.performClick();
		assertEquals("2:05 PM", appointment("Time"));
		assertEquals("Yes", appointment("Reminder"));
		fireAlarm(app);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(e.getString(R.string.appointment)));

		e = Robolectric.buildActivity(EditAppointmentActivity.class, edit).setup().get();
		e.time.performClick();
		assertEquals(14, shadowOf((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getHourOfDay());

		d = Robolectric.buildActivity(EditDeleteAppointment.class, i).setup().get();
		d.delete.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, appointment("Id"));
	}
}
