/*
 * Shows four topic buttons, each opening its own screen, under a header bar with menu, home and
 * share icons. onCreate inflates the layout, looks up the views, and then attaches listeners. A
 * print/email popup is built and bound to the share icon, but that icon is hidden first, so the
 * popup only shows if share is made visible again. The menu icon prepares the slide-out menu with
 * a 40 dp width and starts MenuActivity with no animation.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

public class LearnAboutYourNets extends Activity {
	Button function_nets, gastrointestinal_nets, lung_nets, pancreatic_nets;
	TextView header;
	ImageView menu, home, share;
	/**
	 * Action ids given to the two ActionItems and compared again in onItemClick to choose between
	 * printing and emailing.
	 */
	private static final int PRINTER = 1, EMAIL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learnaboutyournets);

		function_nets = (Button) findViewById(R.id.funnets);
		gastrointestinal_nets = (Button) findViewById(R.id.gastrointestinal);
		lung_nets = (Button) findViewById(R.id.lung);
		pancreatic_nets = (Button) findViewById(R.id.pancreatic);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
		// Declared final so the share click listener below can capture it.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				LearnAboutYourNets.this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(
							QuickActionPrientEmail mQuickAction, int pos,
							int actionId) {
						// An actionId other than PRINTER or EMAIL does nothing; both branches send
						// the same resources title string.
						if (actionId == PRINTER) {
							HomeActivity.toprint(LearnAboutYourNets.this,
									getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(LearnAboutYourNets.this,
									getString(R.string.resources));
						}
					}
				});
		header.setText(getString(R.string.title_learn_about));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow image is swapped before the menu opens, and nothing in this activity
				// swaps it back.
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the current screen density; at density 2.0 this
				// gives 80, and the cast drops any fraction.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(LearnAboutYourNets.this,
						R.id.mydata, width, menu, "0", "netapp");
				startActivity(new Intent(LearnAboutYourNets.this,
						MenuActivity.class));
				// Passing 0 for both resources turns off the enter and exit animations for this
				// switch.
				overridePendingTransition(0, 0);
			}

		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LearnAboutYourNets.this,
						HomeActivity.class);
				// If HomeActivity is already in the task, the activities above it are closed,
				// including this one, so Back from home does not return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				quickActionPrientEmail.show(view);
			}
		});

		function_nets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(),
						FunctionalNets.class);
				startActivity(in);

			}
		});
		gastrointestinal_nets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(),
						Gastrointestinal.class);
				startActivity(in);

			}
		});

		lung_nets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(), LungNets.class);
				startActivity(in);
			}
		});
		pancreatic_nets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(), Pancreatic.class);
				startActivity(in);
			}
		});

	}
}
