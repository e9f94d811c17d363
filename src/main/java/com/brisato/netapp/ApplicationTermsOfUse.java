/*
 * Shows the terms layout and waits on its toggle. Switching the toggle on stores "accepted" under
 * two keys in the private "myPrefs" preferences, commits them, opens WhatsNew and finishes this
 * screen.
 */
package com.brisato.netapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.brisato.netapp.resources.WhatsNew;

public class ApplicationTermsOfUse extends Activity {
	SharedPreferences.Editor prefsEditor;
	ToggleButton toggel;
	final String TERMS_KEY = "Status2";
	String termsStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
		Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		termsStatus = myPrefs.getString(TERMS_KEY, "not accepted");

		setContentView(R.layout.termsofuse);

		toggel = (ToggleButton) findViewById(R.id.togglebutton);

		toggel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the toggle off writes nothing, so acceptance can only be recorded,
				// never withdrawn here.
				if (toggel.isChecked()) {
					// SplashActivity reads "Status1" from the same store, so after this commit
					// later launches skip this screen and go to HomeActivity.
					prefsEditor.putString("Status1", "accepted");
					prefsEditor.putString(TERMS_KEY, "accepted");
					prefsEditor.commit();
					Intent intent = new Intent(getApplicationContext(),
							WhatsNew.class);
					startActivity(intent);
					finish();

				}
			}
		});

	}
}
