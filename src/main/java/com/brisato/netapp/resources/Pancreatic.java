/*
 * Builds a screen of text paragraphs in which glossary terms become tappable links that open
 * glossary popups, under a header bar with a slide-out menu, a home button and a share button
 * offering print or email. All of the work happens in onCreate. The fields string, stringText,
 * clickableText, start and end are scratch state that each paragraph and term overwrites in turn.
 * Each term's position comes from indexOf on the paragraph's resource text, and a ClickableSpan is
 * attached over that range.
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

public class Pancreatic extends Activity {
	TextView poneNETs, pthreeNETs, pfourNETs, symptomspNETs,
			pfiveNETs, ptwoNETs, header;
	/**
	 * Scratch state: string is the spannable for the paragraph being built, and stringText is its
	 * plain copy used for indexOf. start and end are the bounds of the current span.
	 */
	SpannableString string;
	ClickableSpan clickableSpan;
	String clickableText, stringText;
	int start, end;
	/**
	 * Action ids given to the ActionItems and compared in onItemClick to choose printing or email.
	 */
	private static final int PRINTER = 1;
	private static final int EMAIL = 2;
	/**
	 * Kept so the anonymous span click handlers can pass the activity to PopUpGlossary, since
	 * inside them this is the span.
	 */
	Context context;
	ImageView menu, home, share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pancreatic);
		context = this;

		poneNETs = (TextView) findViewById(R.id.poneNETs);
		// stringText and string come from the same resource, so an index found in stringText
		// points at the same characters in string.
		stringText = getResources().getString(R.string.poneNETs);
		string = new SpannableString(getResources().getString(R.string.poneNETs));
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		
		ActionItem addPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem addEmail = new ActionItem(EMAIL, getString(R.string.email));
		
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(addPrinter);
		quickActionPrientEmail.addActionItem(addEmail);
		
		// Dispatch is by actionId rather than pos, so the order of addActionItem calls does not
		// change which action runs.
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source, int pos, int actionId) {
					
						if (actionId == PRINTER) {
							HomeActivity.toprint(Pancreatic.this, getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(Pancreatic.this, getString(R.string.resources));
						}
					}
				});
		
		
		header.setText(getString(R.string.learnaboutyournets3));
		
		menu.setImageResource(R.drawable.icon_right_selector);
		
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				// The icon switches from icon_right_selector to the left arrow while the slide-out
				// menu is open.
				menu.setImageResource(R.drawable.slider_left_arrow);

				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40dp to pixels for the slide width; at a density of 2.0 this gives 80,
				// and the cast truncates any fraction.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				// Called before MenuActivity is started, with the menu icon and the mydata view
				// id.
				SlideoutActivity.prepare(Pancreatic.this,
						R.id.mydata, width,menu,"0","netapp");
				startActivity(new Intent(Pancreatic.this, MenuActivity.class));
				// Passing 0 for both animations suppresses the default activity transition so the
				// slide-out takes its place.
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Pancreatic.this, HomeActivity.class);
				// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
				// activities above it are finished, instead of a new copy being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(i);
			}
			
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The print/email popup is anchored to the tapped share icon.
				quickActionPrientEmail.show(v);
			}
			
		});
		
		
		clickableText = getString(R.string.pancretic);
		// indexOf returns -1 when the term is absent, and only the first occurrence is linked; end
		// is then meaningless but is never used, because of the guard below.
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();
		
		// Each following text is only set up once the previous glossary term was found
		if (start != -1) {
			string.setSpan(
					new NonUnderlinedClickableSpan(Pancreatic.this){
						public void onClick(View widget) {
							PopUpGlossary.Pancreas(context);

						}
					}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			// LinkMovementMethod is what delivers taps to ClickableSpans; without it the span is
			// drawn but does not respond.
			poneNETs.setMovementMethod(LinkMovementMethod.getInstance());
			poneNETs.setText(string, TextView.BufferType.SPANNABLE);

			pthreeNETs = (TextView) findViewById(R.id.pthreeNETs);
			stringText = getResources().getString(R.string.pthreeNETs);
			// string now refers to a new paragraph; the previous spannable already belongs to
			// poneNETs.
			string = new SpannableString(getResources().getString(R.string.pthreeNETs));
			clickableText = getString(R.string.pancretic1);
			start = stringText.indexOf(clickableText);
			end = start + clickableText.length();
		
		
			if (start != -1) {
				string.setSpan(
						new NonUnderlinedClickableSpan(Pancreatic.this){
							public void onClick(View widget) {
								PopUpGlossary.Hormone(context);

							}
						}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
				pthreeNETs.setMovementMethod(LinkMovementMethod.getInstance());
				pthreeNETs.setText(string, TextView.BufferType.SPANNABLE);

				pfourNETs = (TextView) findViewById(R.id.pfourNETs);
				stringText = getResources().getString(R.string.pfourNETs);
				string = new SpannableString(getResources().getString(R.string.pfourNETs));
				clickableText = getString(R.string.pancretic2);
				start = stringText.indexOf(clickableText);
				// Shifts the span in by one character at each end; found at 10 with length 9, it
				// gives start 11 and end 18, so the first and last matched characters stay plain.
				start = start +1;
				end = start + clickableText.length();
				end = end - 1;
		
				// start - 1 recovers the raw indexOf result, so this still tests whether the term
				// was found.
				if (start - 1 != -1) {
					string.setSpan(
							new NonUnderlinedClickableSpan(Pancreatic.this){
								public void onClick(View widget) {
									PopUpGlossary.Glucagon(context);

								}
							}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
					pfourNETs.setMovementMethod(LinkMovementMethod.getInstance());
					pfourNETs.setText(string, TextView.BufferType.SPANNABLE);
		
					// The second term is searched in the same paragraph and added to the same
					// string, so pfourNETs carries both the Glucagon and the Insulin spans.
					clickableText = getString(R.string.pancretic3);
					start = stringText.indexOf(clickableText);
					// Same one-character trim at each end as for the previous term.
					start = start +1;
					end = start + clickableText.length();
					end = end - 1;
		
					if (start - 1 != -1) {
						string.setSpan(
								new NonUnderlinedClickableSpan(Pancreatic.this){
									public void onClick(View widget) {
										PopUpGlossary.Insulin(context);

									}
								}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
						// The text is set again so that the view shows the string with both spans.
						pfourNETs.setMovementMethod(LinkMovementMethod.getInstance());
						pfourNETs.setText(string, TextView.BufferType.SPANNABLE);

						symptomspNETs = (TextView) findViewById(R.id.symptomspNETs);
						stringText = getResources().getString(R.string.symptomspNETs);
						// The symptoms paragraph collects up to five spans on one string, each
						// added after the previous term was found.
						string = new SpannableString(getResources().getString(R.string.symptomspNETs));
						clickableText = getString(R.string.pancretic4);
						start = stringText.indexOf(clickableText);
						end = start + clickableText.length();
		
						if (start != -1) {
							string.setSpan(
									new NonUnderlinedClickableSpan(Pancreatic.this){
										public void onClick(View widget) {
											PopUpGlossary.Hyperglycemia(context);

										}
									}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
							symptomspNETs.setMovementMethod(LinkMovementMethod.getInstance());
							symptomspNETs.setText(string, TextView.BufferType.SPANNABLE);

							clickableText = getString(R.string.pancretic5);
							start = stringText.indexOf(clickableText);
							end = start + clickableText.length();
		
							if (start != -1) {
								string.setSpan(
										new NonUnderlinedClickableSpan(Pancreatic.this){
											public void onClick(View widget) {
												PopUpGlossary.Hypoglycemia(context);

											}
										}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
								// The text is re-set after each added span so the view holds the
								// latest set of links.
								symptomspNETs.setMovementMethod(LinkMovementMethod.getInstance());
								symptomspNETs.setText(string, TextView.BufferType.SPANNABLE);

								clickableText = getString(R.string.pancretic6);
								start = stringText.indexOf(clickableText);
								end = start + clickableText.length();
		
								if (start != -1) {
									string.setSpan(
											new NonUnderlinedClickableSpan(Pancreatic.this){
												public void onClick(View widget) {
													PopUpGlossary.Hyperchlorhydria(context);

												}
											}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
									symptomspNETs.setMovementMethod(LinkMovementMethod.getInstance());
									symptomspNETs.setText(string, TextView.BufferType.SPANNABLE);

									clickableText = getString(R.string.pancretic7);
									start = stringText.indexOf(clickableText);
									end = start + clickableText.length();
		
									if (start != -1) {
										string.setSpan(
												new NonUnderlinedClickableSpan(Pancreatic.this){
													public void onClick(View widget) {
														PopUpGlossary.Hypokalemia(context);

													}
												}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
										symptomspNETs.setMovementMethod(LinkMovementMethod.getInstance());
										symptomspNETs.setText(string, TextView.BufferType.SPANNABLE);

										clickableText = getString(R.string.pancretic8);
										start = stringText.indexOf(clickableText);
										end = start + clickableText.length();
		
										if (start != -1) {
											string.setSpan(
													new NonUnderlinedClickableSpan(Pancreatic.this){
														public void onClick(View widget) {
															// A second Insulin entry, for a different term
															// string, within the symptoms paragraph.
															PopUpGlossary.Insulin(context);

														}
													}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
											symptomspNETs.setMovementMethod(LinkMovementMethod.getInstance());
											symptomspNETs.setText(string, TextView.BufferType.SPANNABLE);
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

}
