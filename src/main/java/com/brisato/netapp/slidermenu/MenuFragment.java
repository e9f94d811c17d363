/*
 * Builds the slide-out navigation menu: a list of twelve rows whose labels and icons come from two
 * parallel resource arrays and are bound through MyItemListAdapter. onCreateView inflates and pads
 * the layout, then onActivityCreated fills the label and icon lists, opens the database and
 * installs a click listener. The clicked position selects the screen to launch, and every launch
 * passes that row's label as the "header" extra. The insurance and profile rows first read their
 * tables and open an add screen when the table is empty, or the view screen otherwise.
 */
package com.brisato.netapp.slidermenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brisato.netapp.R;
import com.brisato.netapp.calendar.CalendarActivity;
import com.brisato.netapp.contacts.ContactsActivity;
import com.brisato.netapp.db.DatabaseManager;
import com.brisato.netapp.followupnotes.FollowUpNotesActivity;
import com.brisato.netapp.foodtracker.FoodTrackerActivity;
import com.brisato.netapp.insurance.AddInsuranceActivity;
import com.brisato.netapp.insurance.InsuranceActivity;
import com.brisato.netapp.medications.MedicationActivity;
import com.brisato.netapp.mydoctors.MyDoctorActivity;
import com.brisato.netapp.myprofile.AddProfileActivity;
import com.brisato.netapp.myprofile.MyProfileActivity;
import com.brisato.netapp.resources.MoreAbout;
import com.brisato.netapp.symptoms.SymptomsActivity;
import com.brisato.netapp.termsofuse.TermsandPrivacyNotice;
import com.brisato.netapp.testandresults.TestResultsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

public class MenuFragment extends Fragment {

	/**
	 * One map per row, under key "name", holding the resolved label text; its index equals the
	 * list position.
	 */
	ArrayList<HashMap<String, String>> menuName;
	/**
	 * One map per row, under key "photo", holding a drawable id; the adapter reads it at the same
	 * index as menuName.
	 */
	ArrayList<HashMap<String, Integer>> menuIcon;
	ListView list;
	MyItemListAdapter mItemListAdapter;
	/**
	 * Opened in onActivityCreated and opened again by the insurance and profile click branches
	 * before they query.
	 */
	SQLiteDatabase db;
	DatabaseManager helper;
	SharedPreferences myPrefs;
	/**
	 * Label string ids in menu order; each index is the position the click switch tests, so
	 * reordering here means reordering mThumbIds and the switch cases with it.
	 */
	Integer[] strName = {

			R.string.symptoms, R.string.tests_and_results,
			R.string.calendar, R.string.food_tracker, R.string.medications,
			R.string.followup_notes, R.string.my_doctors,
			R.string.insurance_info, R.string.contacts, R.string.my_profile,
			R.string.resources, R.string.terms_of_use_privacy123

	};

	/**
	 * Icon ids parallel to strName; both hold twelve entries, and the adapter reads this list at
	 * the same position, so it must be at least as long as strName.
	 */
	private Integer[] mThumbIds = { R.drawable.menu_symptoms,
			R.drawable.menu_testresults, R.drawable.menu_calendar,
			R.drawable.menu_foodtracker, R.drawable.menu_medications,
			R.drawable.menu_followupnotes, R.drawable.menu_mydoctor,
			R.drawable.menu_insurance, R.drawable.menu_contacts,
			R.drawable.menu_myprofile, R.drawable.menu_resources,
			R.drawable.menu_terms };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_list, null);

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int displayWidth = wm.getDefaultDisplay().getWidth();
		// Right padding of 30% of the display width keeps the menu rows to the left part of the
		// screen; a 1080-pixel-wide display gives (int) (0.30 × 1080) = 324 pixels.
		v.setPadding(0, 0, ((int) (0.30f * displayWidth)), 0);
		// Kept in a field because the adapter and click listener are attached later, in
		// onActivityCreated.
		list = (ListView) v.findViewById(R.id.listdata);

		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuName = new ArrayList<HashMap<String, String>>();
		menuIcon = new ArrayList<HashMap<String, Integer>>();
		// Application-level preferences file; some click branches write flags here before starting
		// their screen.
		myPrefs = getActivity().getApplicationContext().getSharedPreferences(
				"myPrefs", Context.MODE_PRIVATE);

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		helper = new DatabaseManager(getActivity().getApplicationContext());
		db = helper.getWritableDatabase();
		// getView() is non-null here because onCreateView has already returned the view, whose
		// window token is used to hide the soft keyboard.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		// Resolves each string id to text now, so the adapter receives ready-made labels.
		for (int i = 0; i < strName.length; i++) {
			HashMap<String, String> hMap = new HashMap<String, String>();
			hMap.put("name", getResources().getString(strName[i]));
			menuName.add(hMap);
		}
		for (int i = 0; i < mThumbIds.length; i++) {
			HashMap<String, Integer> hMap = new HashMap<String, Integer>();
			hMap.put("photo", mThumbIds[i]);
			menuIcon.add(hMap);
		}
		
	
		mItemListAdapter = new MyItemListAdapter(getActivity(), menuName,
				menuIcon);
		// A transparent cache colour hint stops the ListView from painting a solid background
		// behind rows while scrolling.
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setAdapter(mItemListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// One editor per click; only the symptoms, tests and profile branches write
				// through it, and each commits synchronously before startActivity so the new
				// screen sees the value.
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				switch (position) {

				// Each case starts its screen and then closes the slide-out through the host
				// activity, which must be a MenuActivity or the cast throws ClassCastException.
				case 0:
					// Resets the "symptom" flag to "0" before the symptoms screen opens.
					prefsEditor.putString("symptom", "0");
					prefsEditor.commit();
					Intent a = new Intent(getActivity()
							.getApplicationContext(), SymptomsActivity.class);
					// The "header" extra is the clicked row's label, looked up again from strName
					// by position.
					a.putExtra("header", getResources().getString(strName[position]));
					startActivity(a);
					((MenuActivity) getActivity()).getSlideoutHelper().close();
					break;

				case 1:
					// Resets the "testandresult" flag to "0" before the tests screen opens.
					prefsEditor.putString("testandresult", "0");
					prefsEditor.commit();

					Intent b = new Intent(getActivity()
							.getApplicationContext(),
							TestResultsActivity.class);

					b.putExtra("header", getResources().getString(strName[position]));
					startActivity(b);
					((MenuActivity) getActivity()).getSlideoutHelper().close();
					break;

				case 2:
					Intent c = new Intent(getActivity()
							.getApplicationContext(), CalendarActivity.class);
					c.putExtra("header", getResources().getString(strName[position]));
					startActivity(c);
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 3:
					Intent d = new Intent(getActivity().getApplicationContext(),
							FoodTrackerActivity.class);
					d.putExtra("header", getResources().getString(strName[position]));
					startActivity(d);
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 4:
					Intent e = new Intent(getActivity().getApplicationContext(),
							MedicationActivity.class);
					e.putExtra("header", getResources().getString(strName[position]));
					startActivity(e);
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;
				case 5:

					Intent f = new Intent(getActivity().getApplicationContext(),
							FollowUpNotesActivity.class);
					f.putExtra("header", getResources().getString(strName[position]));
					startActivity(f);
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 6:

					Intent g = new Intent(getActivity().getApplicationContext(),
							MyDoctorActivity.class);
					g.putExtra("header", getResources().getString(strName[position]));

					startActivity(g);
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 7:
					/* insuranceactivity open */
					db = helper.getWritableDatabase();
					// Gathers every column value of every row in the "Insaurance" table; the list
					// stays empty only when the table has no rows.
					ArrayList<String> status = new ArrayList<String>();
					Cursor cur = db.query("Insaurance", null, null, null, null,
							null, null);

					if (cur.moveToFirst()) {
						do {
							for (int i = 0; i < cur.getColumnCount(); i++) {
								status.add(cur.getString(i));
							}
						} while (cur.moveToNext());
					}
					if (cur != null && !cur.isClosed()) {
						cur.close();
					}
					// Copies the values into an array sized to the list, so s.length is the number
					// of values read; one row of five columns gives length 5.
					String s[] = new String[status.size()];
					int k = 0;
					// while loop to check if table is blank or not
					ListIterator<?> L_itr = status.listIterator();
					if (L_itr != null) {
						while (L_itr.hasNext()) {
							s[k] = (String) L_itr.next();
							k++;
						}
					}

					// Zero values means an empty table, which opens the add screen; any stored row
					// opens the insurance view screen instead.
					if (s.length < 1) {

						Intent h = new Intent(getActivity().getApplicationContext(),
								AddInsuranceActivity.class);
						h.putExtra("header", getResources().getString(strName[position]));
						startActivity(h);

					} else {
						Intent h = new Intent(getActivity().getApplicationContext(),
								InsuranceActivity.class);
						h.putExtra("header", getResources().getString(strName[position]));
						startActivity(h);
					}
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 8:
					Intent i = new Intent(getActivity()
							.getApplicationContext(), ContactsActivity.class);
					i.putExtra("header", getResources().getString(strName[position]));
					startActivity(i);
					((MenuActivity) getActivity()).getSlideoutHelper().close();
					break;

				case 9:
				
					/* profile open */
					db = helper.getWritableDatabase();
					// Same emptiness check as the insurance branch, applied to the "Profile"
					// table.
					ArrayList<String> statusl = new ArrayList<String>();
					Cursor curl = db.query("Profile", null, null, null, null,
							null, null);

					if (curl.moveToFirst()) {
						do {
							for (int kk = 0; kk < curl.getColumnCount(); kk++) {
								statusl.add(curl.getString(kk));
							}
						} while (curl.moveToNext());
					}
					if (curl != null && !curl.isClosed()) {
						curl.close();
					}
					// su.length counts every column value from every row, so it is zero only for
					// an empty table.
					String su[] = new String[statusl.size()];
					int ki = 0;
					// while loop to check if table is blank or not
					ListIterator<?> L_itrl = statusl.listIterator();
					if (L_itrl != null) {
						while (L_itrl.hasNext()) {
							su[ki] = (String) L_itrl.next();
							ki++;
						}
					}

					// With an empty Profile table, set "profile" to "1" and open the add screen.
					// Otherwise open MyProfileActivity. Both pass screen=home.
					if (su.length < 1) {

						prefsEditor.putString("profile", "1");
						prefsEditor.commit();
						Intent j = new Intent(getActivity().getApplicationContext(),
								AddProfileActivity.class);
						j.putExtra("header", getResources().getString(strName[position]));
						j.putExtra("screen", "home");
						startActivity(j);

					} else {
						Intent jj = new Intent(getActivity().getApplicationContext(),
								MyProfileActivity.class);
						jj.putExtra("header", getResources().getString(strName[position]));
						jj.putExtra("screen", "home");
						startActivity(jj);

					}
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 10:	
					
					// Row 10 opens the resources screen with the same header extra.
					Intent m = new Intent(getActivity()
							.getApplicationContext(), MoreAbout.class);
				 m.putExtra("header", getResources().getString(strName[position]));
					startActivity(m);
					
					
					

					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				case 11:

			

					// Last row, matching the final entries of strName and mThumbIds.
					Intent l = new Intent(getActivity()
							.getApplicationContext(), 
							TermsandPrivacyNotice.class);
					l.putExtra("header", getResources().getString(strName[position]));
					startActivity(l);
					((MenuActivity) getActivity()).getSlideoutHelper().close();

					break;

				}

			}
		});

	}
}
