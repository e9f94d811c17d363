/*
 * Shows a month grid of days, marks each day that has rows in six SQLite tables (appointments,
 * symptoms, tests, food, medications and follow-up notes) with a background drawable, and lists a
 * chosen day's entries below it. GridCellAdapter encodes each cell as a "day-COLOR-month-year"
 * string and loads every table's dates through displaydate. Tapping a cell turns its tag into the
 * key date, queries each table and fills the shared parallel lists and per-category counts.
 * MyListAdapter and the list's item listener both read those counts as consecutive blocks:
 * symptoms, tests, medications, appointments, food, then follow-ups. onResume repeats the lookup
 * for today.
 */
package com.brisato.netapp.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.followupnotes.AddNotes;
import com.brisato.netapp.followupnotes.EditNote;
import com.brisato.netapp.foodtracker.AddFoodActivity;
import com.brisato.netapp.foodtracker.EditFood;
import com.brisato.netapp.medications.AddMedicationActivity;
import com.brisato.netapp.medications.EditDeleteMedicationActivity;
import com.brisato.netapp.mydoctors.AddAppointmentActivity;
import com.brisato.netapp.mydoctors.EditDeleteAppointment;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;
import com.brisato.netapp.symptoms.AddSymptomActivity;
import com.brisato.netapp.symptoms.EditSymptomActivity;
import com.brisato.netapp.testandresults.AddTestResultsActivity;
import com.brisato.netapp.testandresults.EditTestResultsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * The Class CalendarActivity.
 */
public class CalendarActivity extends Activity implements OnClickListener {

    /**
     * currentMonth shows the visible month in the "MMMM yyyy" pattern; it is rewritten whenever
     * the grid is rebuilt for another month.
     */
    TextView currentMonth, appointment, otherEvent;

    GridView calendarDate;

    /**
     * Tap areas for paging; both are routed to this activity's onClick, which tells them apart by
     * view identity.
     */
    RelativeLayout nextMonth, previousMonth;

    static String[] events;

    /**
     * Holds today's date as "MMM dd, yyyy" after onCreate and onResume. A tapped cell replaces it
     * with that cell's "d-MMMM-yyyy" tag before the tag is parsed into key.
     */
    String text;

    Date date;

    /**
     * Calendar behind the month header text; setGridCellAdapterToDate moves it to the first day of
     * the shown month before formatting.
     */
    Calendar calendar;

    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH. The six counts are the number of rows
     * each table returned for the selected day. Together they mark where each category's block
     * starts and ends in the day list, so they must be set in the same pass that fills eventTexts.
     */
    int month, year, symptomCount, testCount, foodCount, medicationCount, appointmentCount, followupCount;

    /**
     * Pattern for the month header: full month name followed by the four-digit year.
     */
    private static final String dateTemplate = "MMMM yyyy";

    private static final DateFormat dateFormatter = new DateFormat();

    Calendar myCalendar = Calendar.getInstance();

    Context context;

    static ArrayAdapter<String> eventsAdapter;

    GridCellAdapter adapter;

    /**
     * event opens the add-entry dialog; header shows the "header" extra of the launching intent.
     */
    TextView event, header;

    /**
     * spec1 and spec2 are scratch arrays reused by every day query; each count is read from them
     * right after the loop that fills them, before the next query reassigns them. key is the
     * selected day as "MMM dd, yyyy", the string matched against the date columns in every WHERE
     * clause.
     */
    String spec1[], spec2[], key;

    /**
     * Shows the selected day's entries through MyListAdapter; it is hidden while paging months and
     * shown again on a cell tap or in onResume.
     */
    ListView list;

    /**
     * eventTexts, eventTimes and eventDetails are parallel lists for the day list: entry text, time, and a
     * detail. The detail is the severity for symptoms, the meal category for food, and empty
     * otherwise. All three are indexed by the same row position.
     */
    ArrayList<String> eventTexts = new ArrayList<String>(), eventTimes = new ArrayList<String>(), eventDetails = new ArrayList<String>(),
            appointmentDates = new ArrayList<String>(),
            symptomDates = new ArrayList<String>(), testDates = new ArrayList<String>(), foodDates = new ArrayList<String>(),
            medicationDates = new ArrayList<String>(), followupDates = new ArrayList<String>();

    /**
     * share is hidden in onCreate; menu opens the slide-out menu and home starts HomeActivity.
     */
    ImageView share, menu, home;

    static ArrayList<Event> eventList;

    /**
     * helper, db and values are static, so all instances of this activity share them. Each query
     * creates a fresh DatabaseManager and opens db again before running, and closes the helper
     * afterwards.
     */
    static DatabaseManager helper;

    static SQLiteDatabase db;

    static ContentValues values;
    /**
     * Cursor shared by the day queries; each query closes it before the next one assigns it.
     */
    Cursor cursor;

    /**
     * Adapter of the add-entry dialog, rebuilt each time the dialog is opened.
     */
    CustomAdapter listData;

    /**
     * Action ids given to the print and email quick-action items and compared against actionId in
     * the item click listener.
     */
    private static final int PRINTER = 1;
    private static final int EMAIL = 2;

    /**
     * Launching intent, kept so its "header" extra can be forwarded to the appointment and
     * medication screens.
     */
    Intent headerIntent;

    /**
     * Rows of the add-entry dialog, one TestPrefs per eventTypeLabels entry, filled once in
     * onCreate.
     */
    ArrayList<TestPrefs> eventTypes = new ArrayList<TestPrefs>();

    /**
     * Category labels in dialog order; dialog position i maps to eventTypeLabels[i], and
     * MyListAdapter reuses the same strings for its category column.
     */
    int[] eventTypeLabels = {R.string.calendar_event_1, R.string.calendar_event_2, R.string.calendar_event_3,
            R.string.calendar_event_4, R.string.calendar_event_5, R.string.calendar_event_6};

    /**
     * Static inflater set in onCreate and used by CustomAdapter to build dialog rows.
     */
    static LayoutInflater mInflater;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds the views, builds the add-entry dialog and the print/email popup, shows the
        // current month and installs the day-list click handling. onResume then rebuilds the grid
        // and the day list for today.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendarview);
        context = this;
        helper = new DatabaseManager(this);
        values = new ContentValues();
        calendarDate = (GridView) findViewById(R.id.calendarDate);
        currentMonth = (TextView) findViewById(R.id.currentMonth);
        nextMonth = (RelativeLayout) findViewById(R.id.nextMonth);
        previousMonth = (RelativeLayout) findViewById(R.id.previousMonth);
        appointment = (TextView) findViewById(R.id.appointment);
        otherEvent = (TextView) findViewById(R.id.otherEvent);
        list = (ListView) findViewById(R.id.list);
        event = (TextView) findViewById(R.id.event);
        header = (TextView) findViewById(R.id.name);
        menu = (ImageView) findViewById(R.id.menu);
        home = (ImageView) findViewById(R.id.home);
        share = (ImageView) findViewById(R.id.share);
        // Hiding share here means the print/email popup wired below opens only if share is made
        // visible again.
        share.setVisibility(View.GONE);
        mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The popup items carry PRINTER and EMAIL as ids, so the listener picks the action by
        // actionId rather than by position.
        ActionItem print = new ActionItem(PRINTER, getString(R.string.print));
        ActionItem email = new ActionItem(EMAIL, getString(R.string.email));

        final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
        quickActionPrientEmail.addActionItem(print);
        quickActionPrientEmail.addActionItem(email);

        quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
            public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
                if (actionId == PRINTER) {
                    HomeActivity.toprint(CalendarActivity.this, getString(R.string.calendar));
                } else if (actionId == EMAIL) {
                    HomeActivity.Email(CalendarActivity.this, getString(R.string.calendar));
                }
            }
        });

        headerIntent = getIntent();
        header.setText(headerIntent.getStringExtra("header"));

        // The menu icon starts as the right-arrow selector and switches to the left arrow when the
        // menu is opened.
        menu.setImageResource(R.drawable.icon_right_selector);

        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.setImageResource(R.drawable.slider_left_arrow);
                // The soft keyboard is kept hidden while the menu slides in.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // Converts 40dp to pixels for this screen's density, e.g. 80 px at density 2.0;
                // this is the distance passed to SlideoutActivity.prepare.
                int distanceToMove = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                  .getDisplayMetrics());
                SlideoutActivity.prepare(CalendarActivity.this, R.id.mydata, distanceToMove, menu, "0", "netapp");
                // overridePendingTransition(0, 0) turns off the default activity transition for
                // this launch.
                startActivity(new Intent(CalendarActivity.this, MenuActivity.class));
                overridePendingTransition(0, 0);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(CalendarActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                quickActionPrientEmail.show(v);
            }
        });

        // Builds the dialog rows once; the label order fixes the positions tested in the dialog's
        // item click listener.
        for (int i = 0; i < eventTypeLabels.length; i++) {
            TestPrefs data = new TestPrefs();
            data.name = getString(eventTypeLabels[i]);
            eventTypes.add(data);
        }

        event.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A new dialog and adapter are made on every tap, so nothing from a previous
                // opening is reused.
                final Dialog dialog = new Dialog(CalendarActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.custom_alert_calender);
                ListView customList = (ListView) dialog.findViewById(R.id.customlist);
                listData = new CustomAdapter(CalendarActivity.this, R.layout.events, R.id.testname, eventTypes);
                customList.setAdapter(listData);

                // The remove area dismisses the dialog without starting any screen.
                LinearLayout remove = (LinearLayout) dialog.findViewById(R.id.remove);
                remove.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                customList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                        // Positions follow eventTypeLabels: event_1 opens appointments, event_2
                        // symptoms, event_3 tests, event_4 food, event_5 medications and event_6
                        // notes. MyListAdapter labels its categories with the same strings, so the
                        // two mappings must stay in step.
                        if (pos == 0) {

                            // Add launches pass empty ids and, where the extra exists, "add" as
                            // the mode; the edit launches in the day-list listener pass a row id
                            // and "edit" instead.
                            Intent appointmentIntent = new Intent(getApplicationContext(), AddAppointmentActivity.class);
                            appointmentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            appointmentIntent.putExtra("id", "");
                            // Appointment and medication screens also receive the header text from
                            // the launching intent.
                            appointmentIntent.putExtra("header", headerIntent.getStringExtra("header"));
                            startActivity(appointmentIntent);

                        } else if (pos == 1) {

                            Intent symptomIntent = new Intent(getApplicationContext(), AddSymptomActivity.class);
                            symptomIntent.putExtra("value", "add");
                            startActivity(symptomIntent);

                        } else if (pos == 2) {

                            Intent testIntent = new Intent(getApplicationContext(), AddTestResultsActivity.class);
                            testIntent.putExtra("Id", "");
                            testIntent.putExtra("Type", "");
                            testIntent.putExtra("Value", "");
                            testIntent.putExtra("Units", "");
                            testIntent.putExtra("Date", "");
                            testIntent.putExtra("Notes", "");
                            testIntent.putExtra("Condition", "add");
                            startActivity(testIntent);

                        } else if (pos == 3) {

                            Intent foodIntent = new Intent(getApplicationContext(), AddFoodActivity.class);
                            foodIntent.putExtra("foodId", "");
                            foodIntent.putExtra("value", "add");
                            startActivity(foodIntent);

                        } else if (pos == 4) {

                            Intent contactIntent = new Intent(getApplicationContext(), AddMedicationActivity.class);
                            contactIntent.putExtra("medicationId", "");
                            contactIntent.putExtra("header", headerIntent.getStringExtra("header"));
                            startActivity(contactIntent);
                        } else if (pos == 5) {

                            Intent noteIntent = new Intent(getApplicationContext(), AddNotes.class);
                            noteIntent.putExtra("noteId", "");
                            noteIntent.putExtra("value", "add");
                            noteIntent.putExtra("type", "");
                            noteIntent.putExtra("date", "");
                            noteIntent.putExtra("note", "");
                            startActivity(noteIntent);
                        }
                        // Runs after any tap, so the dialog closes even if no branch matched the
                        // position.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        /** Capture calendar view current month calendar */
        SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");

        // Today as "MMM dd, yyyy", the same pattern the date columns are read with in displaydate
        // and that key uses in the queries.
        text = fmtDate.format(myCalendar.getTimeInMillis());

        calendar = Calendar.getInstance(Locale.getDefault());

        // Calendar.MONTH is 0-based; adding 1 keeps month in 1 to 12, the range onClick and
        // GridCellAdapter expect.
        month = calendar.get(Calendar.MONTH) + 1;

        year = calendar.get(Calendar.YEAR);

        currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));

        /** Filling gridview with dates */
        adapter = new GridCellAdapter(getApplicationContext(), month, year);

        // Building the adapter already queried every table's dates, since printMonth ends with the
        // displaydate calls.
        calendarDate.setAdapter(adapter);

        // Both arrows use this activity's onClick.
        previousMonth.setOnClickListener(this);

        nextMonth.setOnClickListener(this);

        // Maps a tapped row to its table by the counts, in block order symptoms, tests,
        // medications, appointments, food, follow-ups. Each branch queries all columns of that
        // table for key again, picks the row at the position inside its block and opens that
        // table's edit screen with the row's columns. The pick is right only if this query returns
        // the rows in the same order and number as the query that built the list.
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng) {

                // Moves on to later blocks when there are no symptoms or the position is past
                // them. E.g. with 2 symptoms and 1 test, position 2 fails here (2 > 1), then lands
                // in the test block because 2 > 2 is false.
                if (symptomCount == 0 || position > symptomCount - 1) {

                    if (testCount == 0 || (position > (symptomCount + testCount - 1))) {

                        if (medicationCount == 0 || (position > (symptomCount + testCount + medicationCount - 1))) {

                            if (appointmentCount == 0 || (position > (symptomCount + testCount + medicationCount + appointmentCount - 1))) {

                                if (foodCount == 0
                                    || (position > (symptomCount + testCount + medicationCount + appointmentCount + foodCount - 1))) {

                                    // Positions past every block, or a tap when there are no
                                    // follow-ups, open nothing.
                                    if (followupCount != 0 && (position <= symptomCount + testCount + medicationCount + appointmentCount + foodCount + followupCount - 1)) {
                                        // diff is the index inside the follow-up block; position
                                        // is at or past the block start here, so abs just gives
                                        // position minus the start.
                                        int diff = Math.abs((symptomCount + testCount + medicationCount + appointmentCount + foodCount) - position);
                                        ArrayList<String> status = new ArrayList<String>();
                                        helper = new DatabaseManager(CalendarActivity.this);
                                        db = helper.getWritableDatabase();

                                        // Selects every column of the rows for key, so the column
                                        // order of Followup decides which index of s holds which
                                        // field.
                                        cursor = db.query("Followup", null, "Date" + " ='" + key + "';", null, null, null, null);

                                        if (cursor.moveToFirst()) {

                                            // status flattens the rows: all columns of the first
                                            // row, then all of the second, and so on.
                                            do {
                                                for(int i = 0; i < cursor.getColumnCount(); i++) {
                                                    status.add(cursor.getString(i));
                                                }
                                            } while (cursor.moveToNext());
                                        }

                                        if(cursor != null && !cursor.isClosed()) {
                                            cursor.close();
                                        }

                                        helper.close();
                                        int k = 0;
                                        // s holds the columns of the matching rows from the tapped
                                        // one (diff) on, so indices 0 and up come from that row, in
                                        // the table's column order, as the query selects all columns.
                                        int s1 = status.size();
                                        String[] s = new String[s1];

                                        // s1 / followupCount is the number of columns per row when
                                        // this query returns followupCount rows; multiplying by
                                        // diff first keeps the integer division exact. E.g. 3 rows
                                        // of 5 columns: s1 = 15, and diff 2 gives 2 * 15 / 3 = 10,
                                        // the first column of the third row.
                                        ListIterator<String> L_itr1 = status.listIterator(diff * s1 / followupCount);

                                        // Copies from the row start to the end of status into s
                                        // from index 0, so s[0] is the tapped row's first column
                                        // and the trailing slots of s stay null.
                                        if(L_itr1 != null) {
                                            while (L_itr1.hasNext()) {
                                                s[k] = L_itr1.next();
                                                k++;
                                            }
                                        }

                                        Intent intent = new Intent(myView.getContext(), EditNote.class);
                                        // Integer.valueOf sends the id as a boxed Integer and
                                        // throws NumberFormatException if that column is not an
                                        // integer string.
                                        intent.putExtra("noteId", Integer.valueOf(s[0]));
                                        intent.putExtra("value", "edit");
                                        intent.putExtra("type", s[4]);
                                        intent.putExtra("date", s[1]);
                                        intent.putExtra("note", s[2]);
                                        intent.putExtra("time", s[3]);
                                        startActivity(intent);

                                    }
                                } else {
                                    // diff indexes the food block: position minus the rows of
                                    // symptoms, tests, medications and appointments.
                                    int diff = Math.abs((symptomCount + testCount + medicationCount + appointmentCount) - position);
                                    ArrayList<String> status = new ArrayList<String>();
                                    helper = new DatabaseManager(CalendarActivity.this);
                                    db = helper.getWritableDatabase();

                                    // Food rows are tied to a day through the Date column, like
                                    // follow-ups.
                                    cursor = db.query("FoodTracker", null, "Date" + " ='" + key + "';", null, null, null, null);

                                    if (cursor.moveToFirst()) {

                                        do {
                                            for(int i = 0; i < cursor.getColumnCount(); i++) {
                                                status.add(cursor.getString(i));
                                            }
                                        } while (cursor.moveToNext());
                                    }

                                    if(cursor != null && !cursor.isClosed()) {
                                        cursor.close();
                                    }

                                    helper.close();
                                    int k = 0;
                                    int s1 = status.size();
                                    String[] s = new String[s1];

                                    // Start of the tapped row: diff times the columns per row,
                                    // worked out as in the follow-up branch.
                                    ListIterator<String> L_itr1 = status.listIterator(diff * s1 / foodCount);

                                    if(L_itr1 != null) {
                                        while (L_itr1.hasNext()) {
                                            s[k] = L_itr1.next();
                                            k++;
                                        }
                                    }

                                    Intent intent = new Intent(myView.getContext(), EditFood.class);
                                    // Only the id and the edit mode are passed; EditFood gets no
                                    // other column from here.
                                    intent.putExtra("foodId", Integer.valueOf(s[0]));
                                    intent.putExtra("value", "edit");
                                    startActivity(intent);
                                }
                            } else {
                                // diff indexes the appointment block: position minus the rows of
                                // symptoms, tests and medications.
                                int diff = Math.abs((symptomCount + testCount + medicationCount) - position);
                                ArrayList<String> status = new ArrayList<String>();
                                helper = new DatabaseManager(CalendarActivity.this);
                                db = helper.getWritableDatabase();

                                // Appointments match on DateTime, like symptoms and tests.
                                cursor = db.query("Appoinment", null, "DateTime" + " ='" + key + "';", null, null, null, null);

                                if (cursor.moveToFirst()) {

                                    do {
                                        for(int i = 0; i < cursor.getColumnCount(); i++) {
                                            status.add(cursor.getString(i));
                                        }
                                    } while (cursor.moveToNext());
                                }

                                if(cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }

                                helper.close();
                                int k = 0;
                                int s1 = status.size();
                                String[] s = new String[s1];

                                ListIterator<String> L_itr1 = status.listIterator(diff * s1 / appointmentCount);

                                if(L_itr1 != null) {
                                    while (L_itr1.hasNext()) {
                                        s[k] = L_itr1.next();
                                        k++;
                                    }
                                }

                                // The id goes as a String here, while the note and food branches
                                // send Integer ids.
                                Intent appointmentIntent = new Intent(getApplicationContext(), EditDeleteAppointment.class);
                                appointmentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                appointmentIntent.putExtra("id", s[0]);
                                appointmentIntent.putExtra("header", headerIntent.getStringExtra("header"));
                                startActivity(appointmentIntent);
                            }
                        } else {

                            // diff indexes the medication block: position minus the symptom and
                            // test rows.
                            int diff = Math.abs((symptomCount + testCount) - position);
                            ArrayList<String> status = new ArrayList<String>();
                            helper = new DatabaseManager(CalendarActivity.this);
                            db = helper.getWritableDatabase();

                            // Medications are tied to a day through RefillDate, so the list holds
                            // the medications whose refill date is key.
                            cursor = db.query("Medication", null, "RefillDate" + " ='" + key + "';", null, null, null, null);

                            if (cursor.moveToFirst()) {

                                do {
                                    for(int i = 0; i < cursor.getColumnCount(); i++) {
                                        status.add(cursor.getString(i));
                                    }
                                } while (cursor.moveToNext());
                            }

                            if(cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }

                            helper.close();
                            int k = 0;
                            int s1 = status.size();
                            String[] s = new String[s1];

                            // Start of the tapped medication row, computed as diff times the
                            // columns per row.
                            ListIterator<String> L_itr1 = status.listIterator(diff * s1 / medicationCount);

                            if(L_itr1 != null) {
                                while (L_itr1.hasNext()) {
                                    s[k] = L_itr1.next();
                                    k++;
                                }
                            }

                            Intent contactIntent = new Intent(CalendarActivity.this, EditDeleteMedicationActivity.class);
                            contactIntent.putExtra("medicationId", s[0]);
                            contactIntent.putExtra("header", headerIntent.getStringExtra("header"));
                            startActivity(contactIntent);
                        }

                    } else {

                        // diff is position minus symptomCount, the index in the test block; e.g. 2
                        // symptoms and position 3 give 1, the second test.
                        int diff = Math.abs(symptomCount - position);
                        ArrayList<String> status = new ArrayList<String>();
                        helper = new DatabaseManager(CalendarActivity.this);
                        db = helper.getWritableDatabase();

                        // This local cursor shadows the field of the same name; it is still closed
                        // below.
                        Cursor cursor = db.query("Test", null, "DateTime" + " ='" + key + "';", null, null, null, null);

                        if (cursor.moveToFirst()) {

                            do {
                                for(int i = 0; i < cursor.getColumnCount(); i++) {
                                    status.add(cursor.getString(i));
                                }
                            } while (cursor.moveToNext());
                        }

                        if(cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }

                        helper.close();
                        int k = 0;
                        int s1 = status.size();
                        String[] s = new String[s1];

                        // Start of the tapped test row: diff times the columns per row.
                        ListIterator<String> L_itr1 = status.listIterator(diff * s1 / testCount);

                        if(L_itr1 != null) {
                            while (L_itr1.hasNext()) {
                                s[k] = L_itr1.next();
                                k++;
                            }
                        }

                        // The indices follow Test's column order from the all-column query: s[0]
                        // goes as Id, and s[1], s[2], s[3], s[6], s[7], s[8] and s[10] go as Type,
                        // Date, Time, Notes, Value, Units and Result.
                        Intent intent = new Intent(myView.getContext(), EditTestResultsActivity.class);
                        intent.putExtra("Id", s[0]);
                        intent.putExtra("Type", s[1]);
                        intent.putExtra("Value", s[7]);
                        intent.putExtra("Units", s[8]);
                        intent.putExtra("Date", s[2]);
                        intent.putExtra("Notes", s[6]);
                        intent.putExtra("Result", s[10]);
                        intent.putExtra("Condition", "edit");
                        intent.putExtra("Time", s[3]);
                        startActivity(intent);
                    }
                } else {

                    // Symptoms form the first block, so position itself is the index inside it and
                    // no diff is needed.
                    ArrayList<String> status = new ArrayList<String>();
                    helper = new DatabaseManager(CalendarActivity.this);
                    db = helper.getWritableDatabase();

                    Cursor cursor = db.query("Symptom", null, "DateTime" + " ='" + key + "';", null, null, null, null);

                    if (cursor.moveToFirst()) {

                        do {
                            for(int i = 0; i < cursor.getColumnCount(); i++) {
                                status.add(cursor.getString(i));
                            }
                        } while (cursor.moveToNext());
                    }

                    if(cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                    helper.close();
                    int k = 0;
                    int s1 = status.size();
                    String[] s = new String[s1];

                    // Start of the tapped row is position * s1 / symptomCount; e.g. 2 rows of 7
                    // columns and position 1 give 1 * 14 / 2 = 7.
                    ListIterator<String> L_itr1 = status.listIterator(position * s1 / symptomCount);

                    if(L_itr1 != null) {
                        while (L_itr1.hasNext()) {
                            s[k] = L_itr1.next();
                            k++;
                        }
                    }

                    // s[0] to s[6] follow Symptom's column order and are sent under their extra
                    // names, with "edit" as the mode.
                    Intent intent = new Intent(myView.getContext(), EditSymptomActivity.class);
                    intent.putExtra("id", s[0]);
                    intent.putExtra("name", s[1]);
                    intent.putExtra("severity", s[2]);
                    intent.putExtra("date", s[3]);
                    intent.putExtra("time", s[4]);
                    intent.putExtra("notes", s[5]);
                    intent.putExtra("type", s[6]);
                    intent.putExtra("value", "edit");
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Draws each add-dialog row from the events layout with the TestPrefs name, reusing
     * convertView when one is given.
     */
    public class CustomAdapter extends ArrayAdapter<TestPrefs> {

        public CustomAdapter(Context context, int resource, int textViewResourceId, List<TestPrefs> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            TestPrefs rowData = getItem(position);

            View row = convertView;
            if (row == null) {
                // Uses the static inflater from onCreate; with a null parent the row root's layout
                // params are not applied.
                row = mInflater.inflate(R.layout.events, null);
            }

            TextView testType = (TextView) row.findViewById(R.id.testname);
            testType.setText(rowData.name);
            return row;
        }
    }

    /**
     * Steps the shown month by one, wrapping the year, and rebuilds the grid. The day list is
     * hidden because it still shows the day tapped before paging.
     */
    public void onClick(View v) {
        if (v == previousMonth) {
            list.setVisibility(View.GONE);
            // Month 1 wraps to month 12 of the previous year; e.g. month 1 becomes 12 and year
            // drops by one. Any other month just decrements.
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }

            setGridCellAdapterToDate(month, year);
        }
        if (v == nextMonth) {
            list.setVisibility(View.GONE);
            // Month 12 wraps to month 1 of the next year; months 1 to 11 just increment.
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }

            setGridCellAdapterToDate(month, year);
        }

    }

    /**
     * Sets the grid cell adapter to date.
     *
     * @param month the month
     * @param year the year
     */
    private void setGridCellAdapterToDate(int month, int year) {
        // A new adapter is built instead of updating the old one, because GridCellAdapter computes
        // its cells and reloads the table dates only in its constructor.
        adapter = new GridCellAdapter(getApplicationContext(), month, year);

        // Calendar months are 0-based, hence month - 1. The first of the month keeps a shorter
        // month from rolling over into the next.
        calendar.set(year, month - 1, 1);

        currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));

        // setAdapter on the next line is what makes the grid read the new cells.
        adapter.notifyDataSetChanged();

        calendarDate.setAdapter(adapter);

    }

    /**
     * The Class GridCellAdapter.
     */
    public class GridCellAdapter extends BaseAdapter implements OnClickListener {

        /**
         * Added to turn 0-based loop counters into 1-based day numbers in the filler cells.
         */
        private static final int DAY_OFFSET = 1;

        /**
         * Weekday names from resources, Sunday first, read by getWeekDayAsString.
         */
        String[] weekdays = new String[]{getResources().getString(R.string.day_sun), getResources().getString(R.string.day_mon),
                getResources().getString(R.string.day_tue), getResources().getString(R.string.day_wed), getResources().getString(R.string.day_thu),
                getResources().getString(R.string.day_fri), getResources().getString(R.string.day_sat)};

        /**
         * Month names from resources, index 0 for January. They become the month part of each cell
         * string and tag, so they must be spelled as SimpleDateFormat writes full month names in
         * the default locale, or tags fail to parse and dates never match.
         */
        String[] months = {getResources().getString(R.string.jan), getResources().getString(R.string.feb),
                getResources().getString(R.string.mar), getResources().getString(R.string.apr), getResources().getString(R.string.may),
                getResources().getString(R.string.jun), getResources().getString(R.string.july), getResources().getString(R.string.aug),
                getResources().getString(R.string.sep), getResources().getString(R.string.oct), getResources().getString(R.string.nov),
                getResources().getString(R.string.dec)};

        /**
         * Month lengths for a non-leap year, index 0 for January; printMonth adds a day to
         * February in years divisible by 4.
         */
        int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        int daysInMonth;

        /**
         * Today's day of month, set in the constructor before printMonth, which compares it with
         * each day it adds.
         */
        int currentDay;

        int currentWeek;

        /**
         * 0-based month index set by printMonth; inside this class it shadows the activity's
         * TextView of the same name.
         */
        int currentMonth;

        TextView events;

        String month_name;

        /**
         * One "day-COLOR-month-year" string per grid cell. COLOR is GREY for filler days of the
         * previous or next month, BLUE for today and WHITE otherwise.
         */
        List<String> calendarList;

        /**
         * Reassigned on every getView call; it holds only the button of the cell being drawn.
         */
        Button calendar_date;

        HashMap eventsPerMonthMap;

        Context mContext;

        /**
         * Reads today's day and weekday, builds the cell list for the given 1-based month and
         * year, and loads every table's dates. currentDay must be set before printMonth, which
         * compares each day with it.
         */
        public GridCellAdapter(Context context, int month, int year) {
            super();
            this.mContext = context;
            this.calendarList = new ArrayList<String>();
            Calendar calendar = Calendar.getInstance();
            setCurrentDay(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeek(calendar.get(Calendar.DAY_OF_WEEK));
            printMonth(month, year);
            eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
        }

        private String getMonthAsString(int i) {
            return months[i];
        }

        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }

        /**
         * Index 0 is January; no leap-year adjustment is made here.
         */
        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        public String getItem(int position) {
            // Returns the encoded cell string, not a date.
            return calendarList.get(position);
        }

        @Override
        public int getCount() {
            return calendarList.size();
        }

        /**
         * This method will find the total number of days in the month and fill the list
         * view from first week.
         *
         * @param mm the mm
         * @param yy the yy
         */
        private void printMonth(int mm, int yy) {
            // Builds the leading filler cells, the month's own days, then trailing filler, and
            // finally reloads the activity's per-table date lists that getView reads.
            int leadingSpaces = 0;
            int daysInPrevMonth = 0;
            int prevMonth = 0;
            int prevYear = 0;
            int nextMonth = 0;
            int nextYear = 0;

            // mm is 1-based; the month arrays are 0-based.
            currentMonth = mm - 1;
            daysInMonth = getNumberOfDaysOfMonth(currentMonth);

            // First day of the month, used only to find the weekday it falls on.
            GregorianCalendar gCalendar = new GregorianCalendar(yy, currentMonth, 1);

            // December and January take their neighbouring month from another year. December's
            // next month is January of yy + 1; January's previous month is December of yy - 1.
            // Other months keep yy on both sides.
            if (currentMonth == 11) {
                prevMonth = currentMonth - 1;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 0;
                prevYear = yy;
                nextYear = yy + 1;
            } else if (currentMonth == 0) {
                prevMonth = 11;
                prevYear = yy - 1;
                nextYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 1;
            } else {
                prevMonth = currentMonth - 1;
                nextMonth = currentMonth + 1;
                nextYear = yy;
                prevYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            }

            // DAY_OF_WEEK is 1 for Sunday, so this is the number of cells before day 1 in a
            // Sunday-first row; e.g. a month starting on Wednesday (4) gets 3 leading cells.
            int currentWeekDay = gCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            leadingSpaces = currentWeekDay;

            // Adds February's 29th in any year divisible by 4.
            if (yy % 4 == 0) {
                if (mm == 2) {
                    daysInMonth++;
                }
            }

            // Leading cells count up to the last day of the previous month, daysInPrevMonth -
            // leadingSpaces + 1 + i; e.g. 3 leading cells after a 31-day month give 29, 30 and 31.
            for (int i = 0; i < leadingSpaces; i++) {
                calendarList.add(String.valueOf((daysInPrevMonth - leadingSpaces + DAY_OFFSET) + i)
                        + "-GREY" + "-" + getMonthAsString(prevMonth) + "-" + prevYear);
            }

            for (int i2 = 1; i2 <= daysInMonth; i2++) {

                // The Calendar and the formatter are rebuilt for every day; month_name is the
                // system's current month name in the default locale.
                Calendar cal = Calendar.getInstance();

                SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
                month_name = month_date.format(cal.getTime());

                // The cell is marked BLUE when its day equals the stored current day, the
                // system's current month name equals this month's name and the current year is
                // this year. The name comes from SimpleDateFormat in the default locale and is
                // compared case-insensitively with the R.string month names.
                if (i2 == getCurrentDay() && month_name.equalsIgnoreCase(getMonthAsString(currentMonth))
                        && yy == cal.get(Calendar.YEAR)) {
                    calendarList.add(String.valueOf(i2) + "-BLUE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
                } else {
                    calendarList.add(String.valueOf(i2) + "-WHITE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
                }
            }

            // calendarList.size() is read again on each pass, so this pads to the next multiple of
            // 7 and adds nothing when the count already is one. E.g. 33 cells: i3 0 < 5 adds day 1
            // (34 cells), i3 1 < 6 adds day 2 (35), then i3 2 < 0 stops.
            for (int i3 = 0; i3 < calendarList.size() % 7; i3++) {
                calendarList.add(String.valueOf(i3 + DAY_OFFSET) + "-GREY" + "-" + getMonthAsString(nextMonth) + "-"
                        + nextYear);
            }

            // Refreshes the activity's per-table date lists, each value converted to
            // "d-MMMM-yyyy", which getView compares with each cell's day, month name and year. The
            // lists are activity fields, so getView in any adapter reads the latest load.
            appointmentDates = displaydate("Appoinment", "DateTime");
            symptomDates = displaydate("Symptom", "DateTime");
            testDates = displaydate("Test", "DateTime");
            foodDates = displaydate("FoodTracker", "Date");
            medicationDates = displaydate("Medication", "RefillDate");
            followupDates = displaydate("Followup", "Date");

        }

        /**
         * Find number of events per month.
         *
         * @param year the year
         * @param month the month
         * @return the hash map
         */
        private HashMap findNumberOfEventsPerMonth(int year, int month) {
            // Returns a new, empty map; neither argument is read.
            HashMap map = new HashMap();
            return map;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Draws one cell: text and tag come from the encoded string, visibility and colour
            // from COLOR, and the background from which tables have entries that day.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with the parent and false applies the grid's layout params without
                // attaching the cell.
                row = inflater.inflate(R.layout.calendar_gridcell, parent, false);
            }

            calendar_date = (Button) row.findViewById(R.id.calendar_date);

            calendar_date.setOnClickListener(this);

            // day_color holds the day, COLOR, month name and year, in that order.
            String[] day_color = calendarList.get(position).split("-");

            String theday = day_color[0];

            String themonth = day_color[2];

            String theyear = day_color[3];

            // Two device models get a fixed text size; all others keep the size from the layout.
            if ((Build.MODEL.equalsIgnoreCase("Nexus S"))) {
                System.out.println("----Inside model test---");
                calendar_date.setTextSize(10);
            } else if ((Build.MODEL.equalsIgnoreCase("GT-I9300"))) {
                System.out.println("----Inside model test2---");
                calendar_date.setTextSize(14);
            }

            // Same shape as the displaydate values (unpadded day, full month name, year), so
            // contains() can match it against the date lists.
            String sample = day_color[0] + "-"+day_color[2] + "-"+day_color[3];
            Log.v("Sample", ""+sample);
            calendar_date.setText(theday);

            // The tag carries the cell's date to onClick, which parses it with "d-MMMM-yyyy".
            calendar_date.setTag(theday + "-" + themonth + "-" + theyear);

            // Filler cells keep their slot in the grid but are hidden.
            if (day_color[1].equals("GREY")) {
                calendar_date.setTextColor(Color.LTGRAY);
                calendar_date.setVisibility(View.INVISIBLE);
            }
            // A recycled view may have been hidden as a GREY cell, so WHITE and BLUE cells set
            // VISIBLE again.
            if (day_color[1].equals("WHITE")) {
                calendar_date.setVisibility(View.VISIBLE);
                calendar_date.setTextColor(Color.BLACK);
                calendar_date.setVisibility(View.VISIBLE);
            }

            if (day_color[1].equals("BLUE")) {
                calendar_date.setVisibility(View.VISIBLE);
                // Today is drawn in the static_text_color resource and in bold.
                calendar_date.setTextColor(getResources().getColor(R.color.static_text_color));
                calendar_date.setTypeface(null, Typeface.BOLD);
            }

            // Background names: r for an appointment, y for any other entry, ry for both, and
            // blank when the day has none.
            String img = "selector_blank";
            if (appointmentDates.contains(sample)) {
                img = "selector_r";
            }

            if (symptomDates.contains(sample) || testDates.contains(sample) || foodDates.contains(sample) || medicationDates.contains(sample) || followupDates.contains(sample)) {
                if (!appointmentDates.contains(sample)) {
                    img = "selector_y";
                } else {
                    img = "selector_ry";
                }
            }

            // getIdentifier looks the drawable up by name at runtime and returns 0 when none
            // matches, so renaming a drawable is not caught at compile time.
            int resId = getResources().getIdentifier(img, "drawable", getPackageName());
            calendar_date.setBackgroundResource(resId);

            // Today replaces that background with the selected set (selected_blank, gr, gy, gry),
            // chosen by the same appointment and other-entry tests.
            if (day_color[1].equals("BLUE")) {

                img = "selector_selected_blank";
                if (appointmentDates.contains(sample)) {
                    img = "selector_gr";
                }

                if (symptomDates.contains(sample) || testDates.contains(sample) || foodDates.contains(sample) || medicationDates.contains(sample) || followupDates.contains(sample)) {
                    if (!appointmentDates.contains(sample)) {
                        img = "selector_gy";
                    } else {
                        img = "selector_gry";
                    }
                }

                int resId1 = getResources().getIdentifier(img, "drawable", getPackageName());
                calendar_date.setBackgroundResource(resId1);

            }
            return row;
        }

        /*
         * (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View view) {

            // Builds the day list for the tapped cell. It turns the cell tag into key, then
            // queries Symptom, Test, Medication, Appointment, FoodTracker and Followup in that
            // order, appending to eventTexts, eventTimes and eventDetails and setting each count.
            // That order fixes the block layout that MyListAdapter and the row click listener rely
            // on.
            eventTexts = new ArrayList<String>();
            eventTimes = new ArrayList<String>();
            eventDetails = new ArrayList<String>();
            String spec;

            // The tag is "day-monthname-year" with the day unpadded.
            text = (String) view.getTag();
            list.setVisibility(View.VISIBLE);

            String dateStringPattern = "MMM dd, yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(dateStringPattern);
            // Parses the tag with full month names in the default locale and reformats it as "MMM
            // dd, yyyy", the form the date columns are matched in; e.g. day 5 becomes the short
            // month name, "05," and the year.
            SimpleDateFormat sdfActual = new SimpleDateFormat("d-MMMM-yyyy");

            Date pDate;
            try {
                // On ParseException key keeps its previous value, so the queries below run for the
                // last selected day.
                pDate = sdfActual.parse(text);
                key = sdf.format(pDate);
            } catch (ParseException e) {

                Log.v("Key", "" + key);
            }

            Log.v("Key", "" + key);

            // Two columns per row, so the loop below reads names and times as pairs.
            String[] columns = new String[]{"SpecialSymptom", "Time"};
            ArrayList<String> symptom = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            // key is placed in the WHERE text, so only rows whose DateTime string equals it
            // exactly are returned.
            cursor = db.query("Symptom", columns, "DateTime" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {
                        symptom.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            int k = 0;
            spec1 = new String[symptom.size()];
            spec2 = new String[symptom.size()];

            ListIterator<String> L_itr1 = symptom.listIterator();

            if(L_itr1 != null) {
                // Each pass takes two elements, name then time, matching the two selected columns.
                while (L_itr1.hasNext()) {

                    spec2[k] = L_itr1.next();
                    eventTexts.add(spec2[k]);
                    spec = L_itr1.next();
                    Log.v("Time in Calender", "" + spec);
                    String mTime = spec;
                    Log.v("Time", "" + mTime);
                    // Hour part: the first two characters with any ":" removed, e.g. "9:30" gives
                    // "9" and "10:45" gives "10". The time must have at least two characters. The
                    // parsed hour is only logged.
                    mTime = mTime.substring(0, 2);
                    mTime = mTime.replace(":", "");

                    Log.v("Time", "" + mTime);

                    try {
                        int hours = Integer.parseInt(mTime);
                        Log.v("Hour", "" + hours);
                    } catch (NumberFormatException _ex) {

                    }

                    // Two spaces are appended so substring(2, 5) works on short times; e.g. "9:30"
                    // gives "30 " and then "30", while "10:45" gives ":45" and then "45". The
                    // minute is only logged.
                    mTime = spec.concat("  ");
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(2, 5);
                    mTime = mTime.replace(":", "");
                    mTime = mTime.trim();
                    Log.v("Time", "" + mTime);

                    try {
                        int min = Integer.parseInt(mTime);
                        Log.v("Minute", "" + min);
                    } catch (NumberFormatException _ex) {

                    }

                    Log.v("Time in Calender", "" + spec);
                    // The stored time string goes into eventTimes unchanged.
                    spec1[k] = spec;
                    eventTimes.add(spec1[k]);
                    k++;

                }
            }

            // spec1 holds two strings per row, so halving its length gives the number of symptom
            // rows; it must be read before the next query reassigns spec1.
            symptomCount = spec1.length / 2;

            // This is a second pass over the same symptom rows, taking Severity into eventDetails. The
            // time loop above adds nothing to eventDetails, so this query must stay between that loop
            // and the test query. Then eventDetails holds one severity per symptom row at the same
            // positions as eventTexts. The pairing holds only if both symptom queries return the rows
            // in the same order.
            String[] columns7 = new String[]{"SpecialSymptom", "Severity"};
            symptom = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            cursor = db.query("Symptom", columns7, "DateTime" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {
                        symptom.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            k = 0;
            spec1 = new String[symptom.size()];
            spec2 = new String[symptom.size()];

            L_itr1 = symptom.listIterator();

            if(L_itr1 != null) {
                while (L_itr1.hasNext()) {
                    // The name is skipped; only the severity is kept.
                    spec2[k] = L_itr1.next();
                    spec = L_itr1.next();
                    spec1[k] = spec;
                    eventDetails.add(spec1[k]);
                    k++;
                }
            }

            // Tests form the second block, right after the symptoms.
            String[] columns2 = new String[]{"TypeofTest", "Time"};
            ArrayList<String> testResults = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            cursor = db.query("Test", columns2, "DateTime" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {
                        testResults.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            int l = 0;
            spec1 = new String[testResults.size()];
            spec2 = new String[testResults.size()];

            ListIterator<String> L_itr2 = testResults.listIterator();

            if(L_itr2 != null) {
                while (L_itr2.hasNext()) {

                    // Same name/time pairing and time handling as the symptom loop.
                    spec1[l] = L_itr2.next();
                    eventTexts.add(spec1[l]);
                    spec = L_itr2.next();
                    Log.v("Time in Calender", "" + spec);
                    String mTime = spec;
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(0, 2);
                    mTime = mTime.replace(":", "");

                    Log.v("Time", "" + mTime);

                    try {
                        int hours = Integer.parseInt(mTime);
                        Log.v("Hour", "" + hours);
                    } catch (NumberFormatException _ex) {

                    }

                    mTime = spec.concat("  ");
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(2, 5);
                    mTime = mTime.replace(":", "");
                    mTime = mTime.trim();
                    Log.v("Time", "" + mTime);

                    try {
                        int min = Integer.parseInt(mTime);
                        Log.v("Minute", "" + min);
                    } catch (NumberFormatException _ex) {

                    }

                    Log.v("Time in Calender", "" + spec2);
                    spec2[l] = spec;
                    eventTimes.add(spec2[l]);
                    // The empty string keeps eventDetails as long as eventTexts at every position.
                    // MyListAdapter indexes eventTexts, eventTimes and eventDetails with the same position.
                    eventDetails.add("");
                    l++;
                }
            }

            // spec2 holds two strings per test row, so this is the test row count.
            testCount = spec2.length / 2;

            String[] columns3 = new String[]{"DrugName", "Time"};
            ArrayList<String> medication = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            // Medications are matched on RefillDate rather than a DateTime column.
            cursor = db.query("Medication", columns3, "RefillDate" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {

                        medication.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            int m = 0;
            spec1 = new String[medication.size()];
            spec2 = new String[medication.size()];

            ListIterator<String> L_itr3 = medication.listIterator();

            if(L_itr3 != null) {
                while (L_itr3.hasNext()) {

                    spec1[m] = L_itr3.next();
                    eventTexts.add(spec1[m]);
                    spec = L_itr3.next();
                    Log.v("Time in Calender", "" + spec);
                    String mTime = spec;
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(0, 2);
                    mTime = mTime.replace(":", "");

                    Log.v("Time", "" + mTime);

                    try {
                        int hours = Integer.parseInt(mTime);
                        Log.v("Hour", "" + hours);
                    } catch (NumberFormatException _ex) {

                    }

                    mTime = spec.concat("  ");
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(2, 5);
                    mTime = mTime.replace(":", "");
                    mTime = mTime.trim();
                    Log.v("Time", "" + mTime);

                    try {
                        int min = Integer.parseInt(mTime);
                        Log.v("Minute", "" + min);
                    } catch (NumberFormatException _ex) {

                    }

                    Log.v("Time in Calender", "" + spec);
                    spec2[m] = spec;
                    eventTimes.add(spec2[m]);
                    eventDetails.add("");
                    m++;
                }
            }

            // Number of medications whose refill date is key.
            medicationCount = spec2.length / 2;

            String[] columns4 = new String[]{"Doctor", "Time"};
            ArrayList<String> appoinment = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            // Appointments form the fourth block, after medications.
            cursor = db.query("Appoinment", columns4, "DateTime" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {

                        appoinment.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            int n = 0;
            spec1 = new String[appoinment.size()];
            spec2 = new String[appoinment.size()];

            ListIterator<String> L_itr4 = appoinment.listIterator();

            if(L_itr4 != null) {
                while (L_itr4.hasNext()) {

                    spec1[n] = L_itr4.next();
                    eventTexts.add(spec1[n]);
                    spec = L_itr4.next();
                    Log.v("Time in Calender", "" + spec);
                    String mTime = spec;
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(0, 2);
                    mTime = mTime.replace(":", "");

                    Log.v("Time", "" + mTime);

                    try {
                        int hours = Integer.parseInt(mTime);
                        Log.v("Hour", "" + hours);
                    } catch (NumberFormatException _ex) {

                    }

                    mTime = spec.concat("  ");
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(2, 5);
                    mTime = mTime.replace(":", "");
                    mTime = mTime.trim();
                    Log.v("Time", "" + mTime);

                    try {
                        int min = Integer.parseInt(mTime);
                        Log.v("Minute", "" + min);
                    } catch (NumberFormatException _ex) {

                    }

                    Log.v("Time in Calender", "" + spec);
                    spec2[n] = spec;
                    eventTimes.add(spec2[n]);
                    eventDetails.add("");
                    n++;
                }
            }

            // Number of appointment rows for key.
            appointmentCount = spec2.length / 2;

            String[] columns5 = new String[]{"FoodName", "Time"};
            ArrayList<String> food = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            // Food rows are matched on the Date column.
            cursor = db.query("FoodTracker", columns5, "Date" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {

                        food.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            int o = 0;
            spec1 = new String[food.size()];
            spec2 = new String[food.size()];

            ListIterator<String> L_itr5 = food.listIterator();

            if(L_itr5 != null) {
                while (L_itr5.hasNext()) {

                    spec1[o] = L_itr5.next();
                    eventTexts.add(spec1[o]);
                    spec = L_itr5.next();
                    Log.v("Time in Calender", "" + spec);
                    String mTime = spec;
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(0, 2);
                    mTime = mTime.replace(":", "");

                    Log.v("Time", "" + mTime);

                    try {
                        int hours = Integer.parseInt(mTime);
                        Log.v("Hour", "" + hours);
                    } catch (NumberFormatException _ex) {

                    }

                    mTime = spec.concat("  ");
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(2, 5);
                    mTime = mTime.replace(":", "");
                    mTime = mTime.trim();
                    Log.v("Time", "" + mTime);

                    try {
                        int min = Integer.parseInt(mTime);
                        Log.v("Minute", "" + min);
                    } catch (NumberFormatException _ex) {

                    }

                    Log.v("Time in Calender", "" + spec);
                    spec2[o] = spec;
                    eventTimes.add(spec2[o]);
                    o++;
                }
            }

            // foodCount comes from the FoodName/Time result, before the meal-category pass reuses
            // spec2.
            foodCount = spec2.length / 2;

            // Meal categories fill eventDetails at the food positions. The FoodName/Time loop above adds
            // nothing to eventDetails, so this query must run directly after it and before the follow-up
            // query. Otherwise eventDetails falls out of step with eventTexts and eventTimes.
            String[] columns8 = new String[]{"FoodName", "MealCategory"};
            food = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            cursor = db.query("FoodTracker", columns8, "Date" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {
                        food.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            o = 0;
            spec1 = new String[food.size()];
            spec2 = new String[food.size()];

            L_itr5 = food.listIterator();

            if(L_itr5 != null) {
                while (L_itr5.hasNext()) {
                    // The name is skipped; only MealCategory goes into eventDetails, one per food
                    // row.
                    spec1[o] = L_itr5.next();
                    spec = L_itr5.next();
                    spec2[o] = spec;
                    eventDetails.add(spec2[o]);
                    o++;
                }
            }

            String[] columns6 = new String[]{"Notes", "Time"};
            ArrayList<String> followup = new ArrayList<String>();
            helper = new DatabaseManager(CalendarActivity.this);
            db = helper.getWritableDatabase();

            // Follow-up notes form the last block; Notes is the text shown for each.
            cursor = db.query("Followup", columns6, "Date" + " ='" + key + "';", null, null, null, null);

            if (cursor.moveToFirst()) {

                do {
                    for(int i = 0; i < cursor.getColumnCount(); i++) {

                        followup.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }

            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            helper.close();
            int p = 0;
            spec1 = new String[followup.size()];
            spec2 = new String[followup.size()];

            ListIterator<String> L_itr6 = followup.listIterator();

            if(L_itr6 != null) {
                while (L_itr6.hasNext()) {

                    spec1[p] = L_itr6.next();
                    eventTexts.add(spec1[p]);
                    spec = L_itr6.next();
                    Log.v("Time in Calender", "" + spec);
                    String mTime = spec;
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(0, 2);
                    mTime = mTime.replace(":", "");

                    Log.v("Time", "" + mTime);

                    try {
                        int hours = Integer.parseInt(mTime);
                        Log.v("Hour", "" + hours);
                    } catch (NumberFormatException _ex) {

                    }

                    mTime = spec.concat("  ");
                    Log.v("Time", "" + mTime);
                    mTime = mTime.substring(2, 5);
                    mTime = mTime.replace(":", "");
                    mTime = mTime.trim();
                    Log.v("Time", "" + mTime);

                    try {
                        int min = Integer.parseInt(mTime);
                        Log.v("Minute", "" + min);
                    } catch (NumberFormatException _ex) {

                    }

                    Log.v("Time in Calender", "" + spec);
                    spec2[p] = spec;
                    eventTimes.add(spec2[p]);
                    eventDetails.add("");
                    p++;
                }
            }

            // Number of follow-up rows; rows past all six blocks open nothing in the row click
            // listener.
            followupCount = spec2.length / 2;

            // A new adapter on each tap; it reads the activity's lists and counts when it draws
            // its rows.
            list.setAdapter(new MyListAdapter(CalendarActivity.this));

        }

        /**
         * Gets the current day.
         *
         * @return the current day
         */
        public int getCurrentDay() {
            return currentDay;
        }

        /**
         * Sets the current day.
         *
         * @param currentDay the new current day
         */
        private void setCurrentDay(int currentDay) {
            this.currentDay = currentDay;
        }

        /**
         * Gets the current week.
         *
         * @return the current week
         */
        public int getCurrentWeek() {
            return currentWeek;
        }

        /**
         * Sets the current week.
         *
         * @param currentWeek the new current week
         */
        public void setCurrentWeek(int currentWeek) {
            this.currentWeek = currentWeek;
        }

    }

    /**
     * Reads eventTexts, eventTimes, eventDetails and the counts from the activity on every call. It always
     * reflects the last date lookup, whether from a grid tap or onResume. getCount follows eventTexts,
     * so eventTimes and eventDetails must be at least as long.
     */
    private class MyListAdapter extends BaseAdapter {

        private Context mContext;

        public MyListAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {

            return eventTexts.size();
        }

        /**
         * Returns the position itself; row data is read from the activity lists in getView.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, without reusing convertView.
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.eventlistitem, null);

            TextView time = (TextView) v.findViewById(R.id.time);
            TextView event = (TextView) v.findViewById(R.id.event);
            TextView category = (TextView) v.findViewById(R.id.category);

            // eventTimes holds each entry's Time column as stored.
            time.setText(eventTimes.get(position));

            // Picks the category label by block, in the same order as the row click listener. E.g.
            // with 2 symptoms, 1 test, no medications and 1 appointment, position 3 passes the
            // symptom and test checks, skips medications because the count is 0, and lands in
            // appointments since 3 > 3 is false.
            if ((symptomCount == 0) || (position > symptomCount - 1)) {

                if ((testCount == 0) || (position > symptomCount + testCount - 1)) {

                    if ((medicationCount == 0) || (position > symptomCount + testCount + medicationCount - 1)) {

                        if ((appointmentCount == 0) || (position > symptomCount + testCount + medicationCount + appointmentCount - 1)) {

                            if ((foodCount == 0) || (position > symptomCount + testCount + medicationCount + appointmentCount + foodCount - 1)) {

                                // Past the food block, so this is a follow-up note.
                                category.setText(R.string.calendar_event_6);
                                event.setText(eventTexts.get(position));

                            } else {

                                category.setText(R.string.calendar_event_4);
                                // Food rows show the meal category from eventDetails next to the food
                                // name.
                                event.setText(eventTexts.get(position) + " & " + eventDetails.get(position));

                            }
                        } else {

                            // Appointments use calendar_event_1, the label the add dialog places
                            // first.
                            category.setText(R.string.calendar_event_1);
                            event.setText(eventTexts.get(position));
                        }
                    } else {

                        category.setText(R.string.calendar_event_5);
                        event.setText(eventTexts.get(position));
                    }
                } else {

                    category.setText(R.string.calendar_event_3);
                    event.setText(eventTexts.get(position));
                }
            } else {

                category.setText(R.string.calendar_event_2);
                // Symptom rows show the severity from eventDetails next to the symptom name.
                event.setText(eventTexts.get(position) + " & " + eventDetails.get(position));
            }
            return v;
        }

    }

    /**
     * Display date.
     *
     * @param table the table
     * @param column the date column
     * @return the array list
     */
    public ArrayList<String> displaydate(String table, String column) {
        // Reads one date column from every row of the table and returns each value as
        // "d-MMMM-yyyy" for matching against grid cells. Values that don't parse as "MMM dd, yyyy"
        // are added unchanged. table and column are joined into the SQL text as given.
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("select " + column + " from " + table, null);

        ArrayList<String> status = new ArrayList<String>();

        if (c.moveToFirst()) {

            do {
                for(int i = 0; i < c.getColumnCount(); i++) {
                    String str = c.getString(i);
                    // Both formatters are rebuilt for every value.
                    String dateStringPattern = "MMM dd, yyyy";
                    SimpleDateFormat sdfActual = new SimpleDateFormat(dateStringPattern);
                    SimpleDateFormat sdf = new SimpleDateFormat("d-MMMM-yyyy");

                    try {
                        Date pDate = sdfActual.parse(str);
                        // E.g. a stored value for the 5th becomes "5-", the full month name, "-"
                        // and the year, the same shape as a cell's sample string.
                        str = sdf.format(pDate);
                        Log.v("Str", "" + str);
                    } catch (ParseException e) {
                        Log.v("Exception", "");
                    }

                    status.add(str);
                }
            } while (c.moveToNext());
        }

        if(c != null && !c.isClosed()) {
            c.close();
        }

        // Closes db and helper; the next query gets a new helper and opens the database again.
        db.close();
        helper.close();

        return status;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Closes the static db and helper that the queries last used.
        super.onPause();
        db.close();
        helper.close();

    }

    @Override
    protected void onResume() {
        // Resets the screen to today: rebuilds the month grid, sets key to today and repeats the
        // six-table lookup of the cell onClick, so the list shows today's entries. It runs after
        // onCreate and on every return from an add or edit screen, so a day tapped before is
        // replaced by today.
        super.onResume();

        helper = new DatabaseManager(CalendarActivity.this);
        // The list is shown even when today has no entries; it is then empty.
        list.setVisibility(View.VISIBLE);

        SimpleDateFormat fmtDate = new SimpleDateFormat("MMM dd, yyyy");
        // month and year go back to today, so paging restarts from the current month.
        calendar = Calendar.getInstance(Locale.getDefault());
        text = fmtDate.format(calendar.getTime().getTime());
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));

        /** Filling gridview with dates */
        adapter = new GridCellAdapter(getApplicationContext(), month, year);

        calendarDate.setAdapter(adapter);

        Log.v("TextCurrent", "" + text);

        eventTexts = new ArrayList<String>();
        eventTimes = new ArrayList<String>();
        eventDetails = new ArrayList<String>();

        // text is already "MMM dd, yyyy", so no tag parsing is needed here.
        key = text;

        Log.v("KeyCurrent", "" + key);

        String[] columns1 = new String[]{"SpecialSymptom", "Time"};
        ArrayList<String> symptom = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        cursor = db.query("Symptom", columns1, "DateTime" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    symptom.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        int k = 0;
        spec1 = new String[symptom.size()];
        spec2 = new String[symptom.size()];

        ListIterator<String> L_itr1 = symptom.listIterator();

        if(L_itr1 != null) {
            while (L_itr1.hasNext()) {

                // Name/time pairs, read exactly as in the cell onClick.
                spec2[k] = L_itr1.next();
                eventTexts.add(spec2[k]);
                String spec = L_itr1.next();
                Log.v("Time in Calender", "" + spec);
                String mTime = spec;
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(0, 2);
                mTime = mTime.replace(":", "");

                Log.v("Time", "" + mTime);

                try {
                    int hours = Integer.parseInt(mTime);
                    Log.v("Hour", "" + hours);
                } catch (NumberFormatException _ex) {

                }

                mTime = spec.concat("  ");
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(2, 5);
                mTime = mTime.replace(":", "");
                mTime = mTime.trim();
                Log.v("Time", "" + mTime);

                try {
                    int min = Integer.parseInt(mTime);
                    Log.v("Minute", "" + min);
                } catch (NumberFormatException _ex) {

                }

                Log.v("Time in Calender", "" + spec);
                spec1[k] = spec;
                eventTimes.add(spec1[k]);
                k++;

            }
        }

        // Two strings per row, so halving gives today's symptom row count.
        symptomCount = spec1.length / 2;

        // Severities must follow the symptom time loop and come before the test query, so eventDetails
        // stays aligned with eventTexts.
        String[] columns7 = new String[]{"SpecialSymptom", "Severity"};
        symptom = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        cursor = db.query("Symptom", columns7, "DateTime" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    symptom.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        k = 0;
        spec1 = new String[symptom.size()];
        spec2 = new String[symptom.size()];

        L_itr1 = symptom.listIterator();
        if(L_itr1 != null) {
            while (L_itr1.hasNext()) {
                spec2[k] = L_itr1.next();
                String spec = L_itr1.next();
                spec1[k] = spec;
                eventDetails.add(spec1[k]);
                k++;
            }
        }

        String[] columns2 = new String[]{"TypeofTest", "Time"};
        ArrayList<String> testResults = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        // Test rows for today form the block after the symptoms.
        cursor = db.query("Test", columns2, "DateTime" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    testResults.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        int l = 0;
        spec1 = new String[testResults.size()];
        spec2 = new String[testResults.size()];

        ListIterator<String> L_itr2 = testResults.listIterator();

        if(L_itr2 != null) {
            while (L_itr2.hasNext()) {

                spec1[l] = L_itr2.next();
                eventTexts.add(spec1[l]);
                String spec = L_itr2.next();
                Log.v("Time in Calender", "" + spec);
                String mTime = spec;
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(0, 2);
                mTime = mTime.replace(":", "");

                Log.v("Time", "" + mTime);

                try {
                    int hours = Integer.parseInt(mTime);
                    Log.v("Hour", "" + hours);
                } catch (NumberFormatException _ex) {

                }

                mTime = spec.concat("  ");
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(2, 5);
                mTime = mTime.replace(":", "");
                mTime = mTime.trim();
                Log.v("Time", "" + mTime);

                try {
                    int min = Integer.parseInt(mTime);
                    Log.v("Minute", "" + min);
                } catch (NumberFormatException _ex) {

                }

                Log.v("Time in Calender", "" + spec2);
                spec2[l] = spec;
                eventTimes.add(spec2[l]);
                eventDetails.add("");
                l++;
            }
        }

        // Number of test rows for today.
        testCount = spec2.length / 2;

        String[] columns3 = new String[]{"DrugName", "Time"};
        ArrayList<String> medication = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        // Medications are matched on RefillDate here too.
        cursor = db.query("Medication", columns3, "RefillDate" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    medication.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        int m = 0;
        spec1 = new String[medication.size()];
        spec2 = new String[medication.size()];

        ListIterator<String> L_itr3 = medication.listIterator();

        if(L_itr3 != null) {
            while (L_itr3.hasNext()) {

                spec1[m] = L_itr3.next();
                eventTexts.add(spec1[m]);
                String spec = L_itr3.next();
                Log.v("Time in Calender", "" + spec);
                String mTime = spec;
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(0, 2);
                mTime = mTime.replace(":", "");

                Log.v("Time", "" + mTime);

                try {
                    int hours = Integer.parseInt(mTime);
                    Log.v("Hour", "" + hours);
                } catch (NumberFormatException _ex) {

                }

                mTime = spec.concat("  ");
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(2, 5);
                mTime = mTime.replace(":", "");
                mTime = mTime.trim();
                Log.v("Time", "" + mTime);

                try {
                    int min = Integer.parseInt(mTime);
                    Log.v("Minute", "" + min);
                } catch (NumberFormatException _ex) {

                }

                Log.v("Time in Calender", "" + spec);
                spec2[m] = spec;
                eventTimes.add(spec2[m]);
                eventDetails.add("");
                m++;
            }
        }

        // Number of medication rows for today.
        medicationCount = spec2.length / 2;

        String[] columns4 = new String[]{"Doctor", "Time"};
        ArrayList<String> appoinment = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        // Appointments for today form the fourth block.
        cursor = db.query("Appoinment", columns4, "DateTime" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    appoinment.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        int n = 0;
        spec1 = new String[appoinment.size()];
        spec2 = new String[appoinment.size()];

        ListIterator<String> L_itr4 = appoinment.listIterator();

        if(L_itr4 != null) {
            while (L_itr4.hasNext()) {

                spec1[n] = L_itr4.next();
                eventTexts.add(spec1[n]);
                String spec = L_itr4.next();
                Log.v("Time in Calender", "" + spec);
                String mTime = spec;
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(0, 2);
                mTime = mTime.replace(":", "");

                Log.v("Time", "" + mTime);

                try {
                    int hours = Integer.parseInt(mTime);
                    Log.v("Hour", "" + hours);
                } catch (NumberFormatException _ex) {

                }

                mTime = spec.concat("  ");
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(2, 5);
                mTime = mTime.replace(":", "");
                mTime = mTime.trim();
                Log.v("Time", "" + mTime);

                try {
                    int min = Integer.parseInt(mTime);
                    Log.v("Minute", "" + min);
                } catch (NumberFormatException _ex) {

                }

                Log.v("Time in Calender", "" + spec);
                spec2[n] = spec;
                eventTimes.add(spec2[n]);
                eventDetails.add("");
                n++;
            }
        }

        // Number of appointment rows for today.
        appointmentCount = spec2.length / 2;

        String[] columns5 = new String[]{"FoodName", "Time"};
        ArrayList<String> food = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        // Food rows are matched on the Date column.
        cursor = db.query("FoodTracker", columns5, "Date" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    food.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        int o = 0;
        spec1 = new String[food.size()];
        spec2 = new String[food.size()];

        ListIterator<String> L_itr5 = food.listIterator();

        if(L_itr5 != null) {
            while (L_itr5.hasNext()) {

                spec1[o] = L_itr5.next();
                eventTexts.add(spec1[o]);
                String spec = L_itr5.next();
                Log.v("Time in Calender", "" + spec);
                String mTime = spec;
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(0, 2);
                mTime = mTime.replace(":", "");

                Log.v("Time", "" + mTime);

                try {
                    int hours = Integer.parseInt(mTime);
                    Log.v("Hour", "" + hours);
                } catch (NumberFormatException _ex) {

                }

                mTime = spec.concat("  ");
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(2, 5);
                mTime = mTime.replace(":", "");
                mTime = mTime.trim();
                Log.v("Time", "" + mTime);

                try {
                    int min = Integer.parseInt(mTime);
                    Log.v("Minute", "" + min);
                } catch (NumberFormatException _ex) {
                }
                Log.v("Time in Calender", "" + spec);
                spec2[o] = spec;
                eventTimes.add(spec2[o]);
                o++;
            }
        }

        // foodCount is read before the meal-category pass reuses spec1 and spec2.
        foodCount = spec2.length / 2;

        // Meal categories must come after the food time loop and before the follow-up query to
        // keep eventDetails aligned.
        String[] columns8 = new String[]{"FoodName", "MealCategory"};
        food = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        cursor = db.query("FoodTracker", columns8, "Date" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    food.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        o = 0;
        spec1 = new String[food.size()];
        spec2 = new String[food.size()];

        L_itr5 = food.listIterator();

        if(L_itr5 != null) {
            while (L_itr5.hasNext()) {
                spec1[o] = L_itr5.next();
                String spec = L_itr5.next();
                spec2[o] = spec;
                // One meal category per food row, at the food positions in eventDetails.
                eventDetails.add(spec2[o]);
                o++;
            }
        }

        String[] columns6 = new String[]{"Notes", "Time"};
        ArrayList<String> followup = new ArrayList<String>();
        helper = new DatabaseManager(CalendarActivity.this);
        db = helper.getWritableDatabase();

        // Follow-up notes for today form the last block.
        cursor = db.query("Followup", columns6, "Date" + " ='" + key + "';", null, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    followup.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        helper.close();
        int p = 0;
        spec1 = new String[followup.size()];
        spec2 = new String[followup.size()];

        ListIterator<String> L_itr6 = followup.listIterator();

        if(L_itr6 != null) {
            while (L_itr6.hasNext()) {

                spec1[p] = L_itr6.next();
                eventTexts.add(spec1[p]);
                String spec = L_itr6.next();
                Log.v("Time in Calender", "" + spec);
                String mTime = spec;
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(0, 2);
                mTime = mTime.replace(":", "");

                Log.v("Time", "" + mTime);

                try {
                    int hours = Integer.parseInt(mTime);
                    Log.v("Hour", "" + hours);
                } catch (NumberFormatException _ex) {

                }

                mTime = spec.concat("  ");
                Log.v("Time", "" + mTime);
                mTime = mTime.substring(2, 5);
                mTime = mTime.replace(":", "");
                mTime = mTime.trim();
                Log.v("Time", "" + mTime);

                try {
                    int min = Integer.parseInt(mTime);
                    Log.v("Minute", "" + min);
                } catch (NumberFormatException _ex) {

                }

                Log.v("Time in Calender", "" + spec);
                spec2[p] = spec;
                eventTimes.add(spec2[p]);
                eventDetails.add("");
                p++;
            }
        }

        // Number of follow-up rows for today.
        followupCount = spec2.length / 2;

        // The new adapter draws today's entries from the lists and counts just rebuilt.
        list.setAdapter(new MyListAdapter(CalendarActivity.this));

    }

}
