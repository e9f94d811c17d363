/*
 * Shows a static about page and wires its toolbar of three icons in onCreate. The share icon opens
 * a two-item quick action popup whose print and email entries call static HomeActivity helpers.
 * The menu icon prepares a slide-out and starts MenuActivity, and the home icon returns to
 * HomeActivity. All wiring runs once after setContentView, because each findViewById lookup needs
 * the inflated layout.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

public class AboutNetAlliance extends Activity {

	TextView header;
	ImageView menu, home, share;
		
	/**
	 * Ids for the popup entries; the click listener matches actionId against these, so each
	 * ActionItem must be built with one of them.
	 */
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutthenetalliance);

		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		// Built once and captured by the share listener, so the same popup instance is shown on
		// every tap.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							// Both entries hand over the resources title string, not this page's
							// own header text.
							HomeActivity.toprint(AboutNetAlliance.this, getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(AboutNetAlliance.this, getString(R.string.resources));
						}
					}
				});

		// fromHtml turns the nested small and sup tags into spans, so the trademark letters render
		// as a reduced superscript after the title.
		header.setText(Html.fromHtml("About The NET Alliance<small><small><sup>TM</sup></small></small>"));
		menu.setImageResource(R.drawable.icon_right_selector);

		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow image is swapped before prepare receives the menu view, so the
				// slide-out starts from the icon already showing the arrow.
				menu.setImageResource(R.drawable.slider_left_arrow);
				AboutNetAlliance.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// we set the width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				// width is 40dp converted to pixels: at density 2.0 that is 80, at 1.33 it is
				// 53.2, truncated by the int cast to 53.
				SlideoutActivity.prepare(AboutNetAlliance.this, R.id.mydata, width, menu, "0", "netapp");
				startActivity(new Intent(AboutNetAlliance.this, MenuActivity.class));
				// Zero for both animations suppresses the default transition, so the menu appears
				// without a visible activity switch.
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutNetAlliance.this,
						HomeActivity.class);
				// With CLEAR_TOP, any activities above an existing HomeActivity in the task are
				// finished, so home comes back to the top instead of being stacked again.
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
		
	}
}
