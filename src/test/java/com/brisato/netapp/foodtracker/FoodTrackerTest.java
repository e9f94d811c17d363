/*
 * Drives the food tracker from form to list and back: AddFoodActivity's field checks and save, the
 * list's meal and date orders, EditFood's view, share, edit and confirmed delete, and the list
 * screen's share menu. Rows are seeded through food() and read back with direct queries on
 * FoodTracker.
 */
package com.brisato.netapp.foodtracker;

import static com.brisato.netapp.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brisato.netapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FoodTrackerTest {

	SQLiteDatabase db;

	@Before
	public void upgradeDatabase() {
		// Home's first open creates FoodTracker and the columns the notes read.
		homeOnce();
		db = db();
	}

	/**
	 * Inserts a row with every column the list and EditFood read, using fixed Date and Time
	 * strings, and returns its Id, which the list later passes on as foodId; the form stores Lunch
	 * as MealType C, and the meal order Toast, Salad, Soup matches the letters A, C, E.
	 */
	long food(String name, String category, String type, long dateTime) {
		ContentValues v = new ContentValues();
		v.put("FoodName", name);
		v.put("MealCategory", category);
		v.put("MealType", type);
		v.put("DateTime", dateTime);
		v.put("Notes", "");
		v.put("ContactType", "Food");
		v.put("Date", "Mar 05, 2015");
		v.put("Time", "9:00 AM");
		return db.insert("FoodTracker", null, v);
	}

	@Test
	public void addFoodChecksEachFieldThenSaves() {
		screen(FoodTrackerActivity.class, "Food tracker").get().findViewById(R.id.addFood).performClick();
		Intent add = next();
		assertEquals(AddFoodActivity.class.getName(), add.getComponent().getClassName());
		AddFoodActivity a = Robolectric.buildActivity(AddFoodActivity.class, add).setup().get();

		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.foodalert1), alert());
		((EditText) a.findViewById(R.id.foodName)).setText(" Apple ");
		// The name was typed with surrounding spaces and is saved as "Apple", so save trims it;
		// the checks run name, then meal, then date.
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.foodalert2), alert());
		a.findViewById(R.id.mealCategory).performClick();
		// Row 2 of the meal list is Lunch, which saves as MealType C.
		tapRow(a, R.id.quickactionbar, 2);
		assertEquals("Lunch", text(a, R.id.mealCategory));
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.foodalert3), alert());
		a.findViewById(R.id.dateTime).performClick();
		pickDate(2015, 2, 5);
		// Picking a date also fills a time after it, so the field holds the date, a space, then
		// the time.
		assertTrue(text(a, R.id.dateTime).startsWith("Mar 05, 2015 "));
		a.findViewById(R.id.save).performClick();

		assertTrue(a.isFinishing());
		Cursor c = db.rawQuery("SELECT FoodName, MealCategory, MealType, Date, ContactType FROM FoodTracker", null);
		assertTrue(c.moveToFirst());
		assertEquals("Apple|Lunch|C|Mar 05, 2015|Food",
				c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void listSortsByMealOrByDateThenOpensEditsAndDeletesAFood() {
		food("Toast", "Breakfast", "A", 1000);
		food("Soup", "Dinner", "E", 3000);
		long salad = food("Salad", "Lunch", "C", 2000);
		FoodTrackerActivity t = screen(FoodTrackerActivity.class, "Food tracker").get();
		ListView list = (ListView) t.findViewById(R.id.foodList);
		assertEquals("Toast Salad Soup", names(list));
		// Row views reuse the contactype and phonenumber ids for the meal and for the joined Date
		// and Time.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Lunch", text(row.findViewById(R.id.contactype)));
		assertEquals("Mar 05, 2015 9:00 AM", text(row.findViewById(R.id.phonenumber)));

		t.findViewById(R.id.arrange).performClick();
		// Entry 1 sorts by DateTime, newest first: 3000, 2000, 1000 gives Soup, Salad, Toast.
		tapRow(t, R.id.quickactionbar, 1);
		assertEquals(t.getString(R.string.dateandtime), text(t, R.id.type));
		assertEquals("Soup Salad Toast", names(list));
		// Salad stays at position 1 in this order too, so the click must start EditFood with
		// Salad's Id.
		list.performItemClick(row, 1, 1);
		Intent open = next();
		assertEquals(EditFood.class.getName(), open.getComponent().getClassName());
		assertEquals((int) salad, open.getIntExtra("foodId", 0));

		ActivityController<EditFood> view = Robolectric.buildActivity(EditFood.class, open).setup();
		EditFood e = view.get();
		assertEquals(":   Salad", text(e, R.id.food));
		assertEquals(":   Lunch", text(e, R.id.meal_category_));
		Intent email = share(e, "Email").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Acme Health Food tracker", email.getStringExtra(Intent.EXTRA_SUBJECT));
		e.findViewById(R.id.edit).performClick();
		AddFoodActivity a = Robolectric.buildActivity(AddFoodActivity.class, next()).setup().get();
		assertEquals("Salad", text(a, R.id.foodName));
		assertEquals("Mar 05, 2015 9:00 AM", text(a, R.id.dateTime));
		((EditText) a.findViewById(R.id.foodName)).setText("Green salad");
		a.findViewById(R.id.mealCategory).performClick();
		// Row 4 of the meal list is Dinner, as the detail screen then shows.
		tapRow(a, R.id.quickactionbar, 4);
		a.findViewById(R.id.save).performClick();
		assertTrue(a.isFinishing());
		// Pause and resume make EditFood reload the row the form just updated.
		view.pause().resume();
		assertEquals(":   Green salad", text(e, R.id.food));
		assertEquals(":   Dinner", text(e, R.id.meal_category_));

		e.findViewById(R.id.delete).performClick();
		assertEquals(e.getString(R.string.foodalert4), alert());
		// Declining keeps the screen open and the food stored; only the positive answer deletes
		// and finishes.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(e.isFinishing());
		e.findViewById(R.id.delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(e.isFinishing());
		Cursor c = db.rawQuery("SELECT FoodName FROM FoodTracker ORDER BY Id", null);
		// Three foods were seeded, so one delete leaves two.
		assertEquals(2, c.getCount());
		c.close();
	}

	/**
	 * Joins each Food's foodName with single spaces in adapter order, so a list reads as, for
	 * example, "Toast Salad Soup".
	 */
	static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(i == 0 ? "" : " ").append(((Food) list.getAdapter().getItem(i)).foodName);
		}
		return s.toString();
	}

	@Test
	public void shareIconPrintsAndEmailsTheScreen() {
		FoodTrackerActivity t = screen(FoodTrackerActivity.class, "Food tracker").get();
		// Print yields a send intent typed as PDF, while Email wraps its send intent in a chooser.
		Intent print = share(t, "Print");
		assertEquals(Intent.ACTION_SEND, print.getAction());
		assertEquals("application/pdf", print.getType());
		Intent email = share(t, "Email").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Acme Health Food tracker", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
