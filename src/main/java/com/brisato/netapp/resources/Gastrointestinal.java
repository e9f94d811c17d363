/*
 * Shows the gastrointestinal NETs page: the shared toolbar, then three paragraphs whose glossary
 * phrases become clickable spans that open PopUpGlossary entries. For each paragraph, the plain
 * text in stringText is searched for a phrase resource, and the matching range of the spannable
 * copy in string gets the span. Both fields are reloaded per paragraph. The steps are nested, so a
 * paragraph is linked only when the phrase of every paragraph before it was found; otherwise the
 * later views keep their layout text.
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
import com.brisato.netapp.util.PopUpGlossary;

public class Gastrointestinal extends Activity {

	TextView giNETs, symptomsGINETs, para1GINETs;
	String stringText, clickableText;
	SpannableString string;
	int start, end;
	ClickableSpan clickableSpan;
	TextView header;
	ImageView menu, home, share;
	Context context;

	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gastrointestinal);
		// PopUpGlossary receives this field from the span handlers, so it is set before any span
		// exists.
		context = this;
		giNETs = (TextView) findViewById(R.id.giNETs);
		stringText = getResources().getString(R.string.giNETs);
		string = new SpannableString(getResources().getString(R.string.giNETs));
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		// Created once and captured by the share listener, so every tap shows this popup.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							HomeActivity.toprint(Gastrointestinal.this, getString(R.string.resources));
						} else if (actionId == EMAIL) {
							// Both entries pass the resources title string rather than this page's
							// title.
							HomeActivity.Email(Gastrointestinal.this, getString(R.string.resources));
						}
					}
				});

		header.setText(getString(R.string.gastrointestinal));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				Gastrointestinal.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// we set the width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				// width is 40dp in pixels, for example 80 at density 2.0; the int cast truncates
				// fractional results.
				SlideoutActivity.prepare(Gastrointestinal.this, R.id.mydata, width, menu, "0", "netapp");
				startActivity(new Intent(Gastrointestinal.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Gastrointestinal.this,
						HomeActivity.class);
				// CLEAR_TOP finishes activities above an existing HomeActivity so it returns to
				// the top of the task.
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
		
		clickableText = getString(R.string.gastrointestinal1);
		// indexOf gives the first occurrence only, or -1 when the phrase resource does not appear
		// in the paragraph.
		start = stringText.indexOf(clickableText);
		// end is exclusive, so a phrase of 12 characters found at 30 is linked over characters 30
		// through 41.
		end = start + clickableText.length();
		
		// Everything after this, including the other two paragraphs, runs only when this first
		// phrase is found.
		if(start != -1){
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {
					PopUpGlossary.Gastrointestinal(context);
				}
           }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		   // LinkMovementMethod lets taps reach the ClickableSpan; setText with SPANNABLE keeps
		   // the span on the displayed text.
		   giNETs.setMovementMethod(LinkMovementMethod.getInstance());
		   giNETs.setText(string, TextView.BufferType.SPANNABLE);		
		
		symptomsGINETs = (TextView) findViewById(R.id.symptomsGINETs);
		// stringText and string now switch to the second paragraph, so the following search runs
		// against its text.
		stringText = getResources().getString(R.string.symptomsGINETs);
		string = new SpannableString(getResources().getString(R.string.symptomsGINETs));

		clickableText = getString(R.string.gastrointestinal2);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();
		
		// A missing phrase here leaves this view and the third paragraph with their layout text.
		if(start != -1){
		string.setSpan(new NonUnderlinedClickableSpan(this) {
			@Override
			public void onClick(View widget) {
				PopUpGlossary.Lesions(context);
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		symptomsGINETs.setMovementMethod(LinkMovementMethod.getInstance());
		symptomsGINETs.setText(string, TextView.BufferType.SPANNABLE);
		
		para1GINETs = (TextView) findViewById(R.id.para1GINETs);
		// The fields are reloaded again for the third paragraph before its search.
		stringText = getResources().getString(R.string.para1GINETs);
		string = new SpannableString(getResources()
				.getString(R.string.para1GINETs));

		clickableText = getString(R.string.gastrointestinal3);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();
		
		// Reached only when the phrases of both earlier paragraphs were found.
		if(start != -1){
		string.setSpan(new NonUnderlinedClickableSpan(this) {
			@Override
			public void onClick(View widget) {
				PopUpGlossary.CarcinoidSyndrome(context);
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		para1GINETs.setMovementMethod(LinkMovementMethod.getInstance());
		// The SPANNABLE buffer type keeps the attached span when the text is shown.
		para1GINETs.setText(string, TextView.BufferType.SPANNABLE);
		}
	  }
	}
	}
}
