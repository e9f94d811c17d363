/*
 * Shows the glossary page, whose body comes from its layout; only the header text is set from
 * code. onCreate wires the toolbar: share opens a print-or-email quick action popup, menu prepares
 * a slide-out and opens MenuActivity, and home returns to HomeActivity. No clickable spans are
 * built here.
 */
package com.brisato.netapp.resources;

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

public class Glossary extends Activity {
	
	TextView header;
	ImageView menu, home, share;
	
	/**
	 * The popup listener matches actionId against these ids, so each ActionItem must use one of
	 * them.
	 */
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary);
		
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		// Built once and captured by the share listener, so the same popup is shown on each tap.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							// Both entries pass the resources title string, not this page's own
							// header.
							HomeActivity.toprint(Glossary.this, getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(Glossary.this, getString(R.string.resources));
						}
					}
				});

		header.setText(getString(R.string.title_glossary));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is switched to the arrow before prepare receives the menu view.
				menu.setImageResource(R.drawable.slider_left_arrow);
				// Keeps the soft keyboard hidden while the slide-out menu is open.
				Glossary.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// we set the width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				// width is 40dp in pixels: 80 at density 2.0, or 53 at 1.33 after the int cast
				// truncates 53.2.
				SlideoutActivity.prepare(Glossary.this, R.id.mydata, width, menu, "0", "netapp");
				startActivity(new Intent(Glossary.this, MenuActivity.class));
				// Zero for both animations removes the default transition when the menu activity
				// opens.
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Glossary.this,
						HomeActivity.class);
				// CLEAR_TOP finishes any activities above an existing HomeActivity, bringing it
				// back to the top of the task.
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
