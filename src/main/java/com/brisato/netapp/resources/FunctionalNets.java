/*
 * Shows the functional NETs page: the shared toolbar, then three paragraphs from string resources
 * whose glossary terms become clickable spans that open PopUpGlossary entries. The fields
 * stringText and string are reloaded for each paragraph in turn, so every search must run against
 * the paragraph just loaded. The steps are nested inside the first phrase check, so the second and
 * third paragraphs are only set up when the earlier phrases are found. Otherwise those views keep
 * their layout text.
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

public class FunctionalNets extends Activity {

	TextView netsText, functionalNETs, nonfunctionalNETs;
	ClickableSpan clickableSpan;
	String stringText, clickableText;
	SpannableString string;
	int start ,end;

	TextView header;
	ImageView menu, home, share;
	Context context;

	private static final int PRINTER = 1;
	private static final int EMAIL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionalnets);
		// The span handlers pass this context to PopUpGlossary, so it must be assigned before any
		// span can be tapped.
		context = this;
		netsText = (TextView) findViewById(R.id.nets);
		stringText = getResources().getString(R.string.nets);
		string = new SpannableString(getResources().getString(R.string.nets));
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		final ActionItem actionPrinter = new ActionItem(PRINTER,
				getString(R.string.print));
		final ActionItem actionEmail = new ActionItem(EMAIL,
				getString(R.string.email));
		// Built once and captured by the share listener, so each tap shows this same popup.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);

		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickActionPrientEmail source,
							int pos, int actionId) {
						if (actionId == PRINTER) {
							// Both popup entries hand over the resources title string, not this
							// page's header.
							HomeActivity.toprint(FunctionalNets.this, getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(FunctionalNets.this, getString(R.string.resources));
						}
					}
				});

		header.setText(getString(R.string.functionalnets));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				FunctionalNets.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// we set the width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				// width is 40dp in pixels, for example 60 at density 1.5.
				SlideoutActivity.prepare(FunctionalNets.this, R.id.mydata, width, menu, "0", "netapp");
				startActivity(new Intent(FunctionalNets.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FunctionalNets.this,
						HomeActivity.class);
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

		clickableText = getString(R.string.functionalnets1);
		// start is the match index plus 2, so the link skips the first two characters of the
		// phrase.
		start = stringText.indexOf(clickableText) + 2;
		// end works out to index plus length: a match at 10 with length 8 gives start 12 and end
		// 18, linking characters 12 through 17.
		end = start + clickableText.length() - 2;

		// start - 2 is the raw indexOf result, so this is the usual not-found test; everything up
		// to the closing brace before the end of onCreate depends on it.
		if(start - 2 != -1){
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {
					PopUpGlossary.Hormone(context);
				}
          }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod makes the TextView deliver taps to its ClickableSpans; without it the
		// spans only change the styling.
		netsText.setMovementMethod(LinkMovementMethod.getInstance());
		netsText.setText(string, TextView.BufferType.SPANNABLE);


		functionalNETs = (TextView) findViewById(R.id.functionalNETs);
		// From here stringText and string hold the second paragraph; the next indexOf calls search
		// this text, not the first paragraph.
		stringText = getResources().getString(R.string.functionalNETs);
		string = new SpannableString(getResources().getString(R.string.functionalNETs));
		// The bold span covers the fixed range 0 to 15, the first 15 characters, so the resource
		// must be at least that long or setSpan throws IndexOutOfBoundsException.
		string.setSpan(new NonUnderlinedClickableSpanBold(this) {
			@Override
			public void onClick(View widget) {
				PopUpGlossary.FunctionalNETs(context);
			}
         }, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		functionalNETs.setMovementMethod(LinkMovementMethod.getInstance());
		functionalNETs.setText(string, TextView.BufferType.SPANNABLE);

		clickableText = getString(R.string.functionalnets2);
		// Same search as the first paragraph but without the two-character offset, so the whole
		// phrase is linked.
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();

		if(start != -1){
			// The span is added to the same SpannableString that already carries the bold span, so
			// both stay active.
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {
					PopUpGlossary.CarcinoidSyndrome(context);
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			functionalNETs.setMovementMethod(LinkMovementMethod.getInstance());
			// Setting the text again after each added span makes the view show every span attached
			// so far.
			functionalNETs.setText(string, TextView.BufferType.SPANNABLE);

			clickableText = getString(R.string.functionalnets3);
			start = stringText.indexOf(clickableText);
			end = start + clickableText.length();

			// Runs only when the previous phrase was also found, since this check is nested inside
			// it.
			if(start != -1){
				string.setSpan(new NonUnderlinedClickableSpan(this) {
					@Override
					public void onClick(View widget) {
						PopUpGlossary.Serotonin(context);
					}
				}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				functionalNETs.setMovementMethod(LinkMovementMethod.getInstance());
				functionalNETs.setText(string, TextView.BufferType.SPANNABLE);

				// The third paragraph is only prepared when both phrases of the second paragraph
				// were found.
				nonfunctionalNETs = (TextView) findViewById(R.id.nonfunctionalNETs);
				stringText = getResources().getString(R.string.nonfunctionalNETs);
				string = new SpannableString(getResources().getString(R.string.nonfunctionalNETs));

				// Fixed range 0 to 18: the resource must hold at least 18 characters for setSpan
				// to accept it.
				string.setSpan(new NonUnderlinedClickableSpanBold(this) {
					@Override
					public void onClick(View widget) {
						PopUpGlossary.NonFunctionalNETs(context);
					}
				}, 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				nonfunctionalNETs.setMovementMethod(LinkMovementMethod.getInstance());
				nonfunctionalNETs.setText(string, TextView.BufferType.SPANNABLE);
			}
		}
		}
	}
}
