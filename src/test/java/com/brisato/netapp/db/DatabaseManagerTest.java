/*
 * Checks that DatabaseManager's first open builds the eleven base tables, and that createDataBase
 * and openDataBase then work on that same database rather than a separate copy.
 */
package com.brisato.netapp.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void firstOpenCreatesTheTablesThatHomeUpgrades() {
		SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN "
				+ "('Doctor','Profile','Appoinment','Lab','Test','Medication','Pharmacy','Insaurance','Symptom','Contacts','Followup')", null);
		assertEquals(11, c.getCount());
		c.close();
		// SQLite rejects adding a column that already exists, so this ALTER passes only while the
		// base Insaurance table lacks AddressLine3, as the later upgrade step expects.
		db.execSQL("ALTER TABLE Insaurance ADD AddressLine3 varchar default  NULL");
	}

	@Test
	public void createAndOpenUseTheDatabaseTheHelperMade() throws Exception {
		DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
		dm.getWritableDatabase().execSQL("INSERT INTO Contacts (Name) VALUES ('Ann')");
		// The row written before these calls must still be readable afterward, which shows neither
		// call replaces the database the helper created.
		dm.createDataBase();
		dm.openDataBase();
		Cursor c = dm.selectRecordsFromDB("SELECT Name FROM Contacts", null);
		c.moveToFirst();
		assertEquals("Ann", c.getString(0));
		c.close();
	}
}
