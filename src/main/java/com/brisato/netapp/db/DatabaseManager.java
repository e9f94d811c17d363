/*
 * Manages one app SQLite database file, either copied from the bundled asset of the same name or
 * built from the schema in onCreate, and wraps query, insert, update and delete on it. A caller
 * first runs createDataBase so the file exists, then open or openDataBase to set the myDataBase
 * handle; every record method uses that handle and fails with a NullPointerException if neither
 * ran. DB_PATH is static and reset by each constructor, so all instances share it. getInstance
 * hands out one static helper, which open replaces.
 */
package com.brisato.netapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseManager extends SQLiteOpenHelper
{
	static final String DATABASE_NAME = "brisato.db";

	/**
	 * Stays empty until the first constructor runs, so checkDataBase, copyDataBase and
	 * openDataBase need an instance built first.
	 */
	private static String DB_PATH = "";
	/**
	 * Raising this makes the helper call onUpgrade when it opens a file stored at a lower version.
	 */
	private static final int DATABASE_VERSION = 2;

	private static DatabaseManager mDBConnection;
	/**
	 * Null until open or openDataBase runs; every record method reads and writes through it.
	 */
	private SQLiteDatabase myDataBase;
	private Context context;

	public DatabaseManager(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The app's database folder, where the helper keeps DATABASE_NAME too.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	public DatabaseManager open() throws SQLException
	{
		// This replaces the shared instance, so later getInstance calls return the new
		// helper, not this one. The handle stored here comes from that new helper.
		mDBConnection = new DatabaseManager(context);
		myDataBase = mDBConnection.getWritableDatabase();
		return this;
	}

	/**
	 * Synchronized so that two threads making the first call get the same instance; later calls
	 * ignore their context and return the stored helper.
	 */
	public static synchronized DatabaseManager getInstance(Context context)
	{
		if (mDBConnection == null)
		{
			mDBConnection = new DatabaseManager(context);
		}
		return mDBConnection;
	}

	public void createDataBase() throws IOException
	{
		// A file that exists but cannot be opened read-write counts as missing, and the asset is
		// copied over it.
		boolean dbExist = checkDataBase();

		if (!dbExist)
		{
			// Opening through the helper creates the database folder and an empty file built by
			// onCreate, so the FileOutputStream in copyDataBase has a folder to write into; the
			// copy then overwrites that file.
			this.getReadableDatabase();
			try
			{
				copyDataBase();
			}
			catch (IOException e)
			{
				// The IOException becomes an unchecked Error, so a caller that catches only
				// IOException will not catch a failed copy.
				throw new Error("Error copying database");
			}
		}
	}

	private boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = DB_PATH + DATABASE_NAME;
			// Without the CREATE flag, a missing file throws SQLiteException instead of creating
			// one; the catch leaves checkDB null, so the method returns false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (SQLiteException e)
		{
		}
		if (checkDB != null)
		{
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	// Copies the bundled database from the assets to the database path
	private void copyDataBase() throws IOException
	{

		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		String outFileName = DB_PATH + DATABASE_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop, as
		// does a read of 0.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException
	{
		String myPath = DB_PATH + DATABASE_NAME;
		// Opens the file directly, bypassing the helper, so no onCreate or onUpgrade runs and the
		// version is not checked; a missing file throws SQLiteException.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close()
	{
		// myDataBase may come from openDataBase or from another helper made in open, neither of
		// which super.close reaches, so it is closed here before the helper's own handle.
		if (myDataBase != null)
		{
			myDataBase.close();
		}
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the helper creates a new file; IF NOT EXISTS lets onUpgrade run these
		// statements again without failing on tables that already exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'Doctor'('Id' INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT,'Name' varchar(100) default  NULL,'Speciality' varchar(100) default  NULL,"
						+ "'Phone' varchar(100) default  NULL,'Email' varchar(100) default  NULL,'Fax' varchar(100) default  NULL,'Cell' varchar(100) default  NULL,"
						+ "'AddressLine1' varchar(100) default  NULL,'AddressLine2' varchar(100) default  NULL,'City' varchar(100) default  NULL,'State' varchar(100) "
						+ "default  NULL,'Zip' varchar(100) default  NULL,'Notes' varchar(100) default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Profile'('Id' INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT,'Name' varchar(100) default  NULL,'Age' INTEGER default  NULL,"
						+ "'DOB' DATE default  NULL,'Weight' varchar(100) default  NULL,'Height' varchar(100) default  NULL,'BloodType' varchar(100) default  NULL,"
						+ "'AllMedicineAllergies' varchar(100) default  NULL,'AllFoodAllergies' varchar(100) default  NULL,'AllOtherAllergies' varchar(100) default  "
						+ "NULL,'Path' varchar(100) default  NULL)");

		// This Id lacks AUTOINCREMENT, so it still aliases the rowid and gets the largest id plus
		// one when left out, but the ids of deleted top rows can be given out again.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'Appoinment'('Id' INTEGER NOT NULL PRIMARY KEY,'Doctor' varchar(100) default NULL,'Purpose' varchar(100) default NULL,"
						+ "'DateTime' datetime(100) default  NULL,'Time' varchar(100) default  NULL,'Reminder' varchar(100)  default  NULL,'Co_pay' varchar(100)  default  NULL,"
						+ "'Notes' varchar(100)  default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Lab'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Name' varchar(100) default  NULL,'Phone' varchar(100) default  NULL,"
						+ "'Email' varchar(100) default  NULL,'Website' varchar(100) default  NULL,'Fax' varchar(100) default  NULL,'AddressLine1' varchar(100) default  NULL,"
						+ "'AddressLine2' varchar(100) default  NULL,'City' varchar(100) default  NULL,'State' varchar(100) default  NULL,'Zip' varchar(100) default  NULL,"
						+ "'Notes' varchar(100) default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Test'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'TypeofTest' varchar(100) default  NULL,"
						+ "'DateTime' datetime(100) default  NULL,'Time' varchar(100) default  NULL,'Name' varchar(100) default  NULL,'Reminder' varchar(100) default  NULL,"
						+ "'Notes' varchar(100) default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Medication'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Mimage' varchar(100) default  NULL,"
						+ "'DrugName' varchar(100) default  NULL,'GenericName' varchar(100) default  NULL,'Dosage' varchar(100) default  NULL,'Delivery' varchar(100) "
						+ "default  NULL,'Prescribeby' varchar(100) default  NULL,'DateStarted' datetime(100) default  NULL,'Time' varchar(100) default  NULL,"
						+ "'Frequency' varchar(100) default  NULL,'RefillDate' datetime(100) default  NULL,'Reminder' varchar(100) default  NULL,"
						+ "'Notes' varchar(100) default  NULL,'Time1' varchar(100) default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Pharmacy'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Name' varchar(100) default  NULL,"
						+ "'Phone' varchar(100) default  NULL,'AddressLine1' varchar(100) default  NULL,'AddressLine2' varchar(100) default  NULL,"
						+ "'City' varchar(100) default  NULL,'State' varchar(100) default  NULL,'Zip' varchar(100) default  NULL,'Email' varchar(100) "
						+ "default  NULL,'Fax' varchar(100) default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Insaurance'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'PlanName' varchar(100) default  NULL,"
						+ "'GroupNumber' varchar(100) default  NULL,'MemberId' varchar(100) default  NULL,'Phone' varchar(100) default  NULL,"
						+ "'Website' varchar(100) default  NULL,'AddressLine1' varchar(100) default  NULL,'AddressLine2' varchar(100) default  NULL,"
						+ "'City' varchar(100) default  NULL,'State' varchar(100) default  NULL,'Zip' varchar(100) default  NULL,'Notes' varchar(100) "
						+ "default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Symptom'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'SpecialSymptom' varchar(100) default  NULL,"
						+ "'Severity' varchar(100) default  NULL,'DateTime' datetime(100) default  NULL,'Time' varchar(100) default  NULL,"
						+ "'Notes' varchar(100) default  NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'Contacts'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Name' varchar(100) default  NULL,"
						+ "'Phone' varchar(100) default  NULL,'Cell' varchar(100) default  NULL)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS 'Followup'('Id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'Date' varchar(100) default  NULL,"
						+ "'Notes' varchar(100) default  NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Existing tables keep their rows and their old columns, since onCreate skips them; only
		// tables missing from the file are created.
		db.execSQL("DROP TABLE IF EXISTS " + "todo");
		onCreate(db);
	}

	public Cursor selectRecordsFromDB(String tableName, String[] tableColumns,
			String whereClase, String[] whereArgs, String groupBy,
			String having, String orderBy)
	{
		// Null arguments mean no filter, grouping or ordering; the caller owns the returned Cursor
		// and must close it.
		return myDataBase.query(tableName, tableColumns, whereClase, whereArgs,
				groupBy, having, orderBy);
	}

	public long insertRecordsInDB(String tableName, String nullColumnHack,
			ContentValues initialValues)
	{
		// Returns the new row id, or -1 on failure; nullColumnHack names a column set to NULL so
		// an empty ContentValues can still insert a row.
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}

	public boolean updateRecordInDB(String tableName,
			ContentValues initialValues, String whereClause, String[] whereArgs)
	{
		// True when at least one row changed; a where clause matching no rows gives 0 and so
		// false.
		return myDataBase.update(tableName, initialValues, whereClause,
				whereArgs) > 0;
	}

	public int updateRecordsInDB(String tableName,
			ContentValues recordsToUpdate, String whereArg, String[] whereArray)
	{
		return myDataBase.update(tableName, recordsToUpdate, whereArg,
				whereArray);
	}
	
    public int deleteRecordInDB(String tableName, String whereArg, String[] whereArray)
    {
        // Returns the number of rows deleted; a null whereArg deletes every row in the table.
        return myDataBase.delete(tableName, whereArg, whereArray);
    }

	public Cursor selectRecordsFromDB(String query, String[] selectionArgs)
	{
		// Each selectionArgs entry binds in order to a ? in the query, so values need no quoting.
		return myDataBase.rawQuery(query, selectionArgs);

	}
}
