/*
 * Shows a phone-book style list of contacts read from a local SQLite database and lets the user
 * filter it by type, open a contact for editing, add one, print or email, or jump to the home and
 * slide-out menu screens. All contacts are loaded by a UNION over the Doctor, Lab, Pharmacy and
 * Contacts tables, with rows from the Insaurance table appended after them. A single-table query
 * is used when one of the five filter entries is chosen. The filter popup's open state lives in
 * checked_unchecked, and every click handler checks it first, so a tap while the popup is open
 * only closes the popup. The chosen filter position is kept in selectedItemPosition, and onResume
 * reloads the list from it each time the screen returns.
 */
package com.brisato.netapp.contacts;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.insurance.InsuranceActivity;
import com.brisato.netapp.myprofile.TestPrefs;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends Activity {

    /**
     * Backing list for the main list's CustomAdapter; each load clears and refills it before a new
     * adapter is built over it.
     */
    ArrayList<Contacts> contactList =new ArrayList<Contacts>();
    DatabaseManager helper;
    ContentValues values;
    /**
     * Shared cursor fields, reassigned on each load and closed once their rows have been copied
     * into Contacts objects.
     */
    Cursor contacts, insurance,doctor,lab,pharmacy;
    SQLiteDatabase db;
    Intent headerIntent;
    /**
     * The order of these labels fixes the filter positions handled in contactList: 0 doctor, 1
     * lab, 2 pharmacy, 3 insurance, 4 other, and 5 all contacts. Reordering this array without
     * matching that method would change which table each entry loads.
     */
    final int[] quickType = new int[] { R.string.doctor1, R.string.lab,
            R.string.pharmacy, R.string.insurance, R.string.other,
            R.string.all_contacts };

    ArrayList<TestPrefs> conList = new ArrayList<TestPrefs>();
    /**
     * Starts at 5, the "all contacts" entry, so the first onResume loads the merged list and the
     * popup ticks that row.
     */
    int selectedItemPosition = 5;
    /**
     * Action ids given to the print/email quick action; the listener compares actionId against
     * them to pick the handler.
     */
    private static final int PRINTER = 1;
    private static final int EMAIL = 2;

    /**
     * True while the filter popup (quickLayout) is showing; handlers that see true close the popup
     * and skip their normal action.
     */
    boolean checked_unchecked = false ;

    TextView type, arrange , header;
    ImageView dropDown,home,menu,share;
    Button addContact;
    ListView list;
    FrameLayout listViewLayout;
    ListView quickList;
    Adapter listData;
    LinearLayout myData;


    LinearLayout quickLayout;
    LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewcontacts);

        addContact = (Button)findViewById(R.id.addContact);
        list = (ListView)findViewById(R.id.contactList);
        dropDown = (ImageView)findViewById(R.id.dropDown);
        type = (TextView)findViewById(R.id.type);
        arrange = (TextView)findViewById(R.id.arrange);
        header = (TextView)findViewById(R.id.name);
        menu = (ImageView) findViewById(R.id.menu);
        home = (ImageView) findViewById(R.id.home);
        share = (ImageView) findViewById(R.id.share);

        myData = (LinearLayout) findViewById(R.id.mydata);


        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These listeners read quickLayout only when an event arrives, after it is assigned a few
        // lines down, so setting them up first is harmless. Returning false leaves the touch
        // unconsumed, so the click listener below still runs.
        myData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                checked_unchecked = false;
                quickLayout.setVisibility(View.GONE);
                return false;
            }
        });
        myData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checked_unchecked = false;
                quickLayout.setVisibility(View.GONE);
            }
        });

        quickLayout = (LinearLayout) findViewById(R.id.quicklayout);
        quickList = (ListView) findViewById(R.id.quickactionbar);
        quickLayout.setVisibility(View.GONE);

        // Each label becomes one TestPrefs row in the filter popup, so popup row i corresponds to
        // quickType[i].
        for (int i = 0; i < quickType.length; i++) {
            TestPrefs data = new TestPrefs();

            data.name = getString(quickType[i]);

            conList.add(data);
        }

        listData = new Adapter(ContactsActivity.this, R.layout.testsample, R.id.testname, conList);

        quickList.setAdapter(listData);
        quickList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                contactList(pos);
            }
        });


        final ActionItem Printer = new ActionItem(PRINTER, getString(R.string.print));
        final ActionItem Email = new ActionItem(EMAIL, getString(R.string.email));

        // Quick action showing Print and Email, opened from the share icon; the listener routes
        // each choice to HomeActivity's helpers with the contacts title.
        final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,3);

        quickActionPrientEmail.addActionItem(Printer);
        quickActionPrientEmail.addActionItem(Email);

        quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickActionPrientEmail source, int pos,
                                    int actionId) {
                if (actionId == PRINTER) {

                    HomeActivity.toprint(ContactsActivity.this,getString(R.string.contacts));
                }else if (actionId == EMAIL) {

                    HomeActivity.Email(ContactsActivity.this,getString(R.string.contacts));
                }
            }
        });

        // header name from previous activity
        headerIntent = getIntent();
        // Extra name must match the "header" extra passed on to AddNewContactActivity and
        // EditContactActivity below.
        header.setText(headerIntent.getStringExtra("header"));
        // for menu item

        menu.setImageResource(R.drawable.icon_right_selector);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {

                    menu.setImageResource(R.drawable.slider_left_arrow);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    // Converts 40 dp into pixels with the screen density, for example 40 × 2.0 =
                    // 80 px on a density 2.0 screen. That value is the margin passed to
                    // SlideoutActivity.prepare before MenuActivity starts.
                    int marginSlideLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                    SlideoutActivity.prepare(ContactsActivity.this, R.id.mydata, marginSlideLeft, menu,"0","netapp");
                    startActivity(new Intent(ContactsActivity.this, MenuActivity.class));
                    // Passing 0, 0 suppresses the normal window animation, leaving the slide
                    // effect to SlideoutActivity.
                    overridePendingTransition(0, 0);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }

            }
        });

        // for home item

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {
                    Intent intent = new Intent(ContactsActivity.this, HomeActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is
                    // brought forward and the activities above it are finished, so back does not
                    // return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }


            }
        });

        // for share item
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {

                    quickActionPrientEmail.show(v);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }

            }
        });

        addContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {

                    Intent intect = new Intent(ContactsActivity.this, AddNewContactActivity.class);
                    // An empty type, id -1 and value "add" tell AddNewContactActivity it is
                    // creating a new entry rather than editing one.
                    intect.putExtra("contactType", "");
                    intect.putExtra("contactId", -1);
                    intect.putExtra("value", "add");
                    intect.putExtra("header", headerIntent.getStringExtra("header"));
                    startActivity(intect);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }

            }
        });
        // The type label, arrange label and drop-down arrow all toggle the same filter popup and
        // flag.
        type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {
                    checked_unchecked = true;
                    quickLayout.setVisibility(View.VISIBLE);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }

            }
        });
        arrange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {
                    checked_unchecked = true;
                    quickLayout.setVisibility(View.VISIBLE);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }

            }
        });

        dropDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!checked_unchecked) {
                    checked_unchecked = true;
                    quickLayout.setVisibility(View.VISIBLE);
                }else{
                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);
                }

            }
        });

        // Fills the list straight away; onResume, which follows onCreate in the lifecycle, reloads
        // it again from selectedItemPosition.
        contactListDetatils();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {


                // The row comes from whichever CustomAdapter the last load installed, so position
                // indexes the current filtered contactList.
                CustomAdapter adapter = (CustomAdapter)adapterview.getAdapter();
                Contacts fe = adapter.getItem(position);

                if(!checked_unchecked) {

                    // Insurance rows get their type from R.string.insurance.
                    if (fe.contactType.equals(getString(R.string.insurance))) {

                        // Insurance rows open InsuranceActivity with contactId as the String "1",
                        // while the other branch sends the row's int id. The receiving screen must
                        // read the extra with the matching type.
                        Intent intect = new Intent(view.getContext(), InsuranceActivity.class);
                        intect.putExtra("contactType", fe.contactType);
                        intect.putExtra("contactId", "1");
                        startActivity(intect);
                    } else {
                        Intent intect = new Intent(ContactsActivity.this, EditContactActivity.class);
                        intect.putExtra("contactType", fe.contactType);
                        intect.putExtra("contactId", fe.id);
                        intect.putExtra("value", "edit");
                        intect.putExtra("from", "contact");
                        intect.putExtra("header", headerIntent.getStringExtra("header"));
                        startActivity(intect);
                    }
                }else{

                    checked_unchecked = false;
                    quickLayout.setVisibility(View.GONE);

                }

            }
        });



    }
    /**
     * Loads the "all contacts" view into contactList and installs a fresh CustomAdapter. It also
     * creates a new DatabaseManager, so the helper field is set before contactList(pos) uses it.
     */
    private void contactListDetatils()
    {
        type.setText(getString(R.string.all_contacts));
        helper = new DatabaseManager(this);
        db = helper.getWritableDatabase();//GET A REFERENCE OF OUR DATABASE IN WRITE MODE
        contactList.clear();
        // UNION aligns the four tables by column position, so the 19 selected columns must stay in
        // the same order in every branch. Lab, Pharmacy and Contacts supply '' in place of image.
        // UNION also drops rows that are identical across all columns, and the result is sorted by
        // Name ignoring letter case.
        contacts = db.rawQuery("SELECT Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite, image as image  FROM Doctor UNION Select Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite, ''  from Lab UNION Select Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite, ''  from Pharmacy UNION Select Id as ID,Name as Name,Speciality as Speciality,Phone as PhoneNo,Email as Email,Fax as FaxNo,Cell as CellNo,AddressLine1 as AddLine1,AddressLine2 as AddLine2,City as Locality,State as Region,Zip as PostCode,Notes as AddNote,AddressLine3 as AddLine3,AddressLine4 as AddLine4,Country as Country,ContactType as contactType,Website as WebSite, ''  from Contacts order by Name COLLATE NOCASE asc", null);
        if (contacts.moveToFirst())
        {
            do
            {
                Contacts con = new Contacts();
                // Indexes follow the SELECT list above: 0 ID, 1 Name, 3 PhoneNo, 16 contactType,
                // 18 image. Integer.valueOf needs the Id text to parse as an int, otherwise it
                // throws NumberFormatException.
                con.id=Integer.valueOf(contacts.getString(0));
                con.contactName=contacts.getString(1);
                con.contactType=contacts.getString(16);
                con.phoneNumber=contacts.getString(3);
                con.image=contacts.getString(18);
                contactList.add(con);
            }
            while (contacts.moveToNext());
        }
        // Closing the helper also closes db; the cursor's rows were already copied, so the
        // reopened database below serves the insurance query.
        helper.close();
        if(contacts!=null)
            contacts.close();


        db = helper.getWritableDatabase();

        // Insurance rows come from a separate table and are appended after the sorted UNION rows,
        // so they appear at the end rather than in name order. Their type is set from the resource
        // string, which the list click handler compares against.
        insurance = db.query("Insaurance", null, null, null, null, null, null);
        if (insurance.moveToFirst())
        {
            do
            {
                Contacts con = new Contacts();
                con.id=Integer.valueOf(insurance.getString(0));
                con.contactName=insurance.getString(1);
                con.contactType=getString(R.string.insurance);
                // In this table the phone number is read from column 4 of the full-row query, not
                // column 3 as in the UNION.
                con.phoneNumber=insurance.getString(4);
                contactList.add(con);
            }
            while (insurance.moveToNext());
        }
        helper.close();
        if(insurance!=null)
            insurance.close();
        CustomAdapter adapter = new CustomAdapter (ContactsActivity.this,R.layout.list_item,R.id.name,contactList);
        list.setAdapter(adapter);
    }
    /**
     * Applies filter position pos from the popup: it stores the choice, redraws the popup so the
     * tick moves, closes it, then reloads contactList from one table. Any pos outside 0 to 4 falls
     * through to the merged load. It uses the existing helper field, which getWritableDatabase
     * reopens after an earlier close.
     */
    private void contactList(int pos) {

        selectedItemPosition = pos;
        listData.notifyDataSetChanged();

        checked_unchecked = false;
        quickLayout.setVisibility(View.GONE);

        if (pos == 0) {

            type.setText(getString(R.string.doctor));
            contactList.clear();
            db = helper.getWritableDatabase();//GET A REFERENCE OF OUR DATABASE IN WRITE MODE
            doctor = db.query("Doctor", null, null, null, null, null, null);
            if (doctor.moveToFirst()) {
                do {
                    Contacts con = new Contacts();
                    con.id = Integer.valueOf(doctor.getString(0));
                    con.contactName = doctor.getString(1);
                    // Doctor rows here use the adddoctor1 resource string as their type, whereas
                    // the merged load takes ContactType from the table. The image is looked up by
                    // column name instead of position.
                    con.contactType = getString(R.string.adddoctor1);
                    con.phoneNumber = doctor.getString(3);
                    con.image = doctor.getString(doctor.getColumnIndex("image"));
                    contactList.add(con);
                } while (doctor.moveToNext());
            }
            helper.close();
            if (doctor != null)
                doctor.close();
            CustomAdapter adapter = new CustomAdapter(ContactsActivity.this, R.layout.list_item, R.id.name, contactList);
            list.setAdapter(adapter);
        } else if (pos == 1) {

            type.setText(getString(R.string.lab));
            contactList.clear();
            db = helper.getWritableDatabase();//GET A REFERENCE OF OUR DATABASE IN WRITE MODE
            lab = db.query("Lab", null, null, null, null, null, null);
            if (lab.moveToFirst()) {
                do {
                    Contacts con = new Contacts();
                    con.id = Integer.valueOf(lab.getString(0));
                    con.contactName = lab.getString(1);
                    con.contactType = getString(R.string.lab);
                    // Full-row queries with null columns return the table's own column order, so
                    // phone indexes here depend on each table's schema rather than on the UNION
                    // alias list.
                    con.phoneNumber = lab.getString(2);
                    contactList.add(con);
                } while (lab.moveToNext());
            }
            helper.close();
            if (lab != null)
                lab.close();
            CustomAdapter adapter = new CustomAdapter(ContactsActivity.this, R.layout.list_item, R.id.name, contactList);
            list.setAdapter(adapter);
        } else if (pos == 2) {

            type.setText(getString(R.string.pharmacy));
            contactList.clear();
            db = helper.getWritableDatabase();//GET A REFERENCE OF OUR DATABASE IN WRITE MODE
            pharmacy = db.query("Pharmacy", null, null, null, null, null, null);
            if (pharmacy.moveToFirst()) {
                do {
                    Contacts con = new Contacts();
                    con.id = Integer.valueOf(pharmacy.getString(0));
                    con.contactName = pharmacy.getString(1);
                    con.contactType = getString(R.string.pharmacy);
                    con.phoneNumber = pharmacy.getString(2);
                    con.image = "";
                    contactList.add(con);
                } while (pharmacy.moveToNext());
            }
            helper.close();
            if (pharmacy != null)
                pharmacy.close();
            CustomAdapter adapter = new CustomAdapter(ContactsActivity.this, R.layout.list_item, R.id.name, contactList);
            list.setAdapter(adapter);

        } else if (pos == 3) {

            type.setText(getString(R.string.insurance));
            contactList.clear();
            db = helper.getWritableDatabase();//GET A REFERENCE OF OUR DATABASE IN WRITE MODE
            // Loads the same rows the merged view appends, but on their own and tagged with the
            // insurance string so taps still route to InsuranceActivity.
            insurance = db.query("Insaurance", null, null, null, null, null, null);
            if (insurance.moveToFirst()) {
                do {
                    Contacts con = new Contacts();
                    con.id = Integer.valueOf(insurance.getString(0));
                    con.contactName = insurance.getString(1);
                    con.contactType = getString(R.string.insurance);
                    con.phoneNumber = insurance.getString(4);
                    con.image = "";
                    contactList.add(con);
                } while (insurance.moveToNext());
            }
            helper.close();
            if (insurance != null)
                insurance.close();
            CustomAdapter adapter = new CustomAdapter(ContactsActivity.this, R.layout.list_item, R.id.name, contactList);
            list.setAdapter(adapter);

        } else if (pos == 4) {

            type.setText(getString(R.string.other));
            contactList.clear();
            db = helper.getWritableDatabase();//GET A REFERENCE OF OUR DATABASE IN WRITE MODE
            contacts = db.query("Contacts", null, null, null, null, null, null);
            if (contacts.moveToFirst()) {
                do {
                    Contacts con = new Contacts();
                    con.id = Integer.valueOf(contacts.getString(0));
                    con.contactName = contacts.getString(1);
                    con.contactType = getString(R.string.other);
                    con.phoneNumber = contacts.getString(2);
                    con.image = "";
                    contactList.add(con);
                } while (contacts.moveToNext());
            }
            helper.close();
            if (contacts != null)
                contacts.close();
            CustomAdapter adapter = new CustomAdapter(ContactsActivity.this, R.layout.list_item, R.id.name, contactList);
            list.setAdapter(adapter);
        }else{

            contactListDetatils();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        db.close();
        helper.close();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads using the stored filter so changes made in add, edit or insurance screens show
        // on return. It runs before the new helper below is created, so contactList uses the
        // helper left from the previous load. The new db opened afterwards is the one onPause
        // closes.
        contactList(selectedItemPosition);
        checked_unchecked = false;
        quickLayout.setVisibility(View.GONE);
        helper = new DatabaseManager(this);
        db = helper.getWritableDatabase();
    }
    /**
     * Popup row adapter; it inflates R.layout.sample itself in getView and reuses convertView when
     * one is supplied.
     */
    public class Adapter extends ArrayAdapter<TestPrefs> {

        public Adapter(Context context, int resource, int textViewResourceId,
                       List<TestPrefs> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TestPrefs rowData = getItem(position);
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.sample, null);
            }

            ImageView image = (ImageView) row.findViewById(R.id.selectimage);

            TextView testType = (TextView) row.findViewById(R.id.testname);
            testType.setText(rowData.name);

            // Both branches set the image and colour because recycled rows keep the look of their
            // earlier position. Without the else, old ticks would stay on other rows.
            if (position == selectedItemPosition) {
                image.setBackgroundResource(R.drawable.tick_mark);
                testType.setTextColor(getResources().getColor(R.color.lightblue));
            } else {
                // 0x00000000 is fully transparent, clearing any tick left on a reused row.
                image.setBackgroundColor(0x00000000);
                testType.setTextColor(getResources().getColor(R.color.black));
            }

            return row;
        }

    }
    /**
     * Main list adapter over contactList; the click handler casts the list's adapter to this
     * class, so the list must only be given CustomAdapter instances.
     */
    public class CustomAdapter extends ArrayAdapter<Contacts> {
        public CustomAdapter(Context context, int resource, int textViewResourceId, List<Contacts> objects)
        {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Contacts rowData = getItem(position);
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.list_item, null);
            }

            TextView contactName = (TextView) row.findViewById(R.id.contactname);
            contactName.setText(rowData.contactName);

            TextView contactType = (TextView) row.findViewById(R.id.contactype);
            contactType.setText(rowData.contactType);

            TextView phoneNumber = (TextView) row.findViewById(R.id.phonenumber);
            // The stored phone text goes through EditContactActivity.getPhoneNumber before
            // display, so the list shows the same formatting that screen uses.
            phoneNumber.setText(EditContactActivity.getPhoneNumber(rowData.phoneNumber));



            return row;
        }

    }
}
