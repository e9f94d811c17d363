/*
 * Shows the community about page with the same toolbar wiring as the other resource pages, then
 * makes one phrase inside a paragraph tappable. The phrase is found by searching the paragraph
 * resource for a second string resource. The matching range gets a clickable span that opens
 * URLOpen with a fixed address. The view only receives the spanned text when the phrase is found.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.brisato.netapp.util.URLOpen;

public class AboutNetCommunity extends Activity {

	TextView netCommunity;
	String stringText, clickableText;
	SpannableString string;
	int start ,end;
	ClickableSpan clickableSpan;
	TextView header;
	ImageView menu, home, share;
	Context context;

	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutthenetcommunity);
		netCommunity = (TextView) findViewById(R.id.registerLinkText);
		// stringText is the plain copy searched with indexOf and string is the spannable copy that
		// carries the span; both come from the same resource, so an index found in one is valid in
		// the other.
		stringText = getResources().getString(R.string.registerLinkText);
		string = new SpannableString(getResources().getString(R.string.registerLinkText));
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		// Created once and captured by the share listener below, so every tap shows this same
		// popup.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							// Print and email both pass the resources title string rather than
							// this page's header.
							HomeActivity.toprint(AboutNetCommunity.this, getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(AboutNetCommunity.this, getString(R.string.resources));
						}
					}
				});

		header.setText(getString(R.string.title_net_community));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				// Keeps the soft keyboard hidden while the slide-out menu is shown.
				AboutNetCommunity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// we set the width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				// width is 40dp in pixels, for example 80 at density 2.0; the menu view is passed
				// so the slide-out can use the icon set just above.
				SlideoutActivity.prepare(AboutNetCommunity.this, R.id.mydata, width, menu, "0", "netapp");
				startActivity(new Intent(AboutNetCommunity.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutNetCommunity.this,
						HomeActivity.class);
				// CLEAR_TOP finishes activities above an existing HomeActivity, bringing it back
				// to the top of the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickActionPrientEmail.show(v);
			}
		});
		
		
		clickableText = getString(R.string.the_net_community);
		// indexOf returns only the first occurrence, so a phrase appearing twice links its first
		// copy; -1 means the phrase is absent.
		start = stringText.indexOf(clickableText);
		// end is exclusive: for the paragraph "Join the group today" and the phrase "the group",
		// start is 5 and end is 14, covering exactly the phrase.
		end = start + clickableText.length();
		
		// When the phrase is missing nothing below runs, so the TextView keeps the text its layout
		// gave it and has no link.
		if(start != -1){
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {
					// The address reaches URLOpen only as an intent extra, so the key and the
					// receiving screen must agree.
					Intent intentPrivacy = new Intent(getApplicationContext(), URLOpen.class);
					intentPrivacy.putExtra("URL", "http://www.community-site.example");
					startActivity(intentPrivacy);
				}
          }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		   // Without LinkMovementMethod the TextView does not route taps to ClickableSpans;
		   // setText with the SPANNABLE buffer type keeps the attached span.
		   netCommunity.setMovementMethod(LinkMovementMethod.getInstance());
		   netCommunity.setText(string, TextView.BufferType.SPANNABLE);
		}
	}
}
