/*
 * Exercises the follow-up notes screens on a database that Home's first open has upgraded: the
 * combined list that gathers notes from several section tables, its quick-action filter, AddNotes
 * checks and saving, and EditNote's view, share, edit and delete paths. Rows are seeded with the
 * shared insert helper before a screen starts, so each freshly built FollowUpNotesActivity lists
 * them. Started intents come from next() and are built into the following activity by hand, and
 * results are read back with SQL through column().
 */
package com.brisato.netapp.followupnotes;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.brisato.netapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FollowUpNotesTest {

	SQLiteDatabase db;

	@Before
	public void upgradeDatabase() {
		// Home's first open adds the Notes, ContactType and DateValue columns that the lists read.
		homeOnce();
		db = db();
	}

	/**
	 * Concatenates its arguments into the query, so column may be any SQL expression, as the last
	 * symptom check uses; the tests expect null when no row has that Id.
	 */
	String column(String table, String column, long id) {
		return first(db, "SELECT " + column + " FROM " + table + " WHERE Id=" + id);
	}

	/**
	 * Each item shows as "noteName (noteType)", where noteName carries the note text and noteType
	 * the section, joined by ", " in adapter order; two rows give "sym (Symptom), own (Notes)", so
	 * tests compare order as one string.
	 */
	static String listed(FollowUpNotesActivity a) {
		ListView list = (ListView) a.findViewById(R.id.noteList);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			NotesList n = (NotesList) list.getAdapter().getItem(i);
			s.append(i == 0 ? "" : ", ").append(n.noteName).append(" (").append(n.noteType).append(")");
		}
		return s.toString();
	}

	@Test
	public void listsTheNotesOfEverySection() {
		// One row per section with a non-blank note; DateValue, or DateTime for FoodTracker, sets
		// their order, while the Doctor, Insaurance and Contacts rows carry no date.
		insert(db, "Symptom", "SpecialSymptom", "Pain", "Notes", "sym", "ContactType", "Symptom", "DateValue", "5");
		insert(db, "Test", "TypeofTest", "CT", "Notes", "test", "ContactType", "Test", "DateValue", "4");
		insert(db, "FoodTracker", "FoodName", "Soup", "Notes", "food", "ContactType", "Food", "DateTime", "3");
		insert(db, "Doctor", "Name", "Dr A", "Notes", "doc", "ContactType", "Doctor");
		insert(db, "Medication", "DrugName", "Drug", "Notes", "med", "ContactType", "Medication", "DateValue", "2");
		insert(db, "Insaurance", "PlanName", "Plan", "Notes", "ins", "ContactType", "Insaurance");
		// Stored with ContactType Other yet listed as "(Contacts)", so the label comes from the
		// table rather than this column.
		insert(db, "Contacts", "Name", "Ann", "Notes", "con", "ContactType", "Other");
		insert(db, "Followup", "Date", "Mar 05, 2015", "Notes", "own", "ContactType", "Notes", "DateValue", "1");
		// A blank note is not listed.
		insert(db, "Followup", "Date", "Mar 05, 2015", "Notes", " ", "ContactType", "Notes", "DateValue", "0");

		FollowUpNotesActivity a = screen(FollowUpNotesActivity.class, "Follow-up notes").get();
		String all = listed(a);
		// Sorted by DateValue, newest first; sections without dates come first.
		assertTrue(all, all.endsWith("sym (Symptom), test (Test), food (Food), med (Medication), own (Notes)"));
		assertTrue(all, all.contains("con (Contacts)") && all.contains("doc (Doctor)") && all.contains("ins (Insaurance)"));
		assertEquals(8, all.split(", ").length);

		// Listed in the order of the quick-action entries, so tapping entry pos must leave only
		// sections[pos - 1]; entry 0 is not tapped.
		String[] sections = {"sym (Symptom)", "test (Test)", "food (Food)", "doc (Doctor)", "med (Medication)",
				"ins (Insaurance)", "con (Contacts)", "own (Notes)"};
		for (int pos = 1; pos <= 8; pos++) {
			a.findViewById(R.id.dropDown).performClick();
			ListView quick = (ListView) a.findViewById(R.id.quickactionbar);
			quick.performItemClick(null, pos, pos);
			assertEquals(sections[pos - 1], listed(a));
		}
	}

	@Test
	public void addNoteChecksTextAndDateThenSaves() {
		screen(FollowUpNotesActivity.class, "Follow-up notes").get().findViewById(R.id.addnote).performClick();
		Intent add = next();
		assertEquals(AddNotes.class.getName(), add.getComponent().getClassName());
		AddNotes a = Robolectric.buildActivity(AddNotes.class, add).setup().get();

		a.findViewById(R.id.save).performClick();
		// Save checks the note text first and the date second, each with its own alert.
		assertEquals(a.getString(R.string.notealert1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) a.findViewById(R.id.notes)).setText("Ask about the scan");
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.notealert2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		a.findViewById(R.id.dateTimenotes).performClick();
		// Month 2 shows as "Mar", so the picked month is zero-based, and the field takes the form
		// "MMM dd, yyyy".
		pickDate(2015, 2, 5);
		assertEquals("Mar 05, 2015", text(a, R.id.dateTimenotes));
		a.findViewById(R.id.save).performClick();

		assertTrue(a.isFinishing());
		Cursor c = db.rawQuery("SELECT Date, Notes, ContactType, Time, DateValue FROM Followup", null);
		assertTrue(c.moveToFirst());
		assertEquals("Mar 05, 2015|Ask about the scan|Notes", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		// The user never enters Time or DateValue; save fills Time with a value ending in AM or PM
		// and DateValue with a positive number.
		assertTrue(c.getString(3).endsWith("M") && c.getLong(4) > 0);
		c.close();
	}

	/** Opens the listed note at pos in EditNote. */
	ActivityController<EditNote> open(int pos) {
		// Each call builds a fresh list screen, so pos counts the rows as the database holds them
		// now; after a delete the next note moves up to 0.
		tapRow(screen(FollowUpNotesActivity.class, "Follow-up notes").get(), R.id.noteList, pos);
		Intent open = next();
		assertEquals(EditNote.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(EditNote.class, open).setup();
	}

	void delete(EditNote e) {
		e.findViewById(R.id.delete).performClick();
		assertEquals(e.getString(R.string.notealert3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(e.isFinishing());
	}

	@Test
	public void openEditAndDeleteOwnNotesAndOtherSectionsNotes() {
		// DateValue 2 sorts this note above the symptom's 1, so open(0) opens it first and, once
		// it is deleted, the symptom note.
		long own = insert(db, "Followup", "Date", "Mar 05, 2015", "Time", "9:00 AM", "Notes", "own", "ContactType", "Notes",
				"DateValue", "2");
		long sym = insert(db, "Symptom", "SpecialSymptom", "Pain", "DateTime", "Mar 04, 2015", "Time", "8:00 AM",
				"Notes", "sym", "ContactType", "Symptom", "DateValue", "1");

		ActivityController<EditNote> view = open(0);
		EditNote e = view.get();
		assertEquals("  own", text(e, R.id.test_note));
		assertEquals(":   Mar 05, 2015", text(e, R.id.date));
		Intent email = share(e, "Email").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Acme Health Follow-up notes", email.getStringExtra(Intent.EXTRA_SUBJECT));
		e.findViewById(R.id.edit).performClick();
		AddNotes a = Robolectric.buildActivity(AddNotes.class, next()).setup().get();
		assertEquals("own", text(a, R.id.notes));
		((EditText) a.findViewById(R.id.notes)).setText("own, changed");
		a.findViewById(R.id.save).performClick();
		assertTrue(a.isFinishing());
		// Pausing and resuming makes EditNote show the saved edit without building a new activity.
		view.pause().resume();
		assertEquals("  own, changed", text(e, R.id.test_note));
		delete(e);
		assertEquals(null, column("Followup", "Id", own));

		// A symptom's note: editing and deleting change only that symptom's Notes.
		e = open(0).get();
		assertEquals(":   8:00 AM", text(e, R.id.time));
		e.findViewById(R.id.edit).performClick();
		a = Robolectric.buildActivity(AddNotes.class, next()).setup().get();
		// For another section's note the date field is disabled, and that section's row keeps its
		// own date.
		assertFalse(a.findViewById(R.id.dateTimenotes).isEnabled());
		((EditText) a.findViewById(R.id.notes)).setText("sym, changed");
		a.findViewById(R.id.save).performClick();
		assertEquals("sym, changed", column("Symptom", "Notes", sym));
		delete(e);
		// Delete sets Notes to an empty string, not null, and leaves the other columns; the
		// leading "||" shows the empty note, since a null would make the whole concatenation null.
		assertEquals("||Pain|Mar 04, 2015", column("Symptom", "'|' || Notes || '|' || SpecialSymptom || '|' || DateTime", sym));
	}

	@Test
	public void deletingANoteOfTheDoctorsTypeBlanksTheRowItShowed() {
		long test = insert(db, "Test", "TypeofTest", "CT", "Notes", "test note", "ContactType", "Test");
		// Both tables start empty, so their first rows share an Id; this is asserted before the
		// intent reuses it.
		assertEquals(test, insert(db, "Doctor", "Name", "Dr A", "Notes", "doc note", "ContactType", "Doctor"));
		// The intent names the Doctor type, yet the screen shows the Test row with that Id, and
		// delete blanks that row while the Doctor row keeps its note.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), EditNote.class).putExtra("noteId", (int) test)
				.putExtra("value", "edit").putExtra("type", RuntimeEnvironment.getApplication().getString(R.string.doctor));
		EditNote e = Robolectric.buildActivity(EditNote.class, open).setup().get();
		assertEquals("  test note", text(e, R.id.test_note));
		delete(e);
		assertEquals("", column("Test", "Notes", test));
		assertEquals("doc note", column("Doctor", "Notes", test));
	}
}
