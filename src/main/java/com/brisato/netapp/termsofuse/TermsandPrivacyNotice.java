/*
 * Shows a terms and privacy screen whose header text comes from the launching intent's "header"
 * extra. onCreate binds the header views and builds a print/email popup that acts on the
 * terms_of_use_privacy1 string. It also wires the menu button to open the slide-out menu and the
 * home button to return to HomeActivity.
 */
package com.brisato.netapp.termsofuse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

public class TermsandPrivacyNotice extends Activity {
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	TextView header;
	ImageView menu, home, share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsandprivacynotice);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		// GONE hides the share icon and also removes the space it would take in the layout.
		share.setVisibility(View.GONE);

		ActionItem actionitemPrinter = new ActionItem(PRINTER,getString(R.string.print));
		ActionItem actionitemEmail = new ActionItem(EMAIL,getString(R.string.email));

		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this,3);

		quickActionPrientEmail.addActionItem(actionitemPrinter);
		quickActionPrientEmail.addActionItem(actionitemEmail);
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos,int actionId) {
				// Matches the ids given to the two action items; other ids do nothing.
				if (actionId == PRINTER) {
					HomeActivity.toprint(TermsandPrivacyNotice.this,getString(R.string.terms_of_use_privacy1));
				} else if (actionId == EMAIL) {
					HomeActivity.Email(TermsandPrivacyNotice.this,getString(R.string.terms_of_use_privacy1));
				}
			}
		});

		Intent iinfo = getIntent();
		// Null when the extra is missing, in which case the TextView shows empty text.
		String info_header = iinfo.getStringExtra("header");
		header.setText(info_header);
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// 40 dp in pixels for this screen, for example 60 at a density of 1.5, passed with
				// the menu icon to SlideoutActivity.prepare before MenuActivity opens without an
				// animation.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
				SlideoutActivity.prepare(TermsandPrivacyNotice.this, R.id.mydata, px, menu, "0","netapp");
				Intent i = new Intent(TermsandPrivacyNotice.this,MenuActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TermsandPrivacyNotice.this,HomeActivity.class);
				// Finishes the activities above an existing HomeActivity in the task rather than
				// adding another copy on top.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});
	}
}
