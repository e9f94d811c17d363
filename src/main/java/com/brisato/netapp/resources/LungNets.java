/*
 * Shows a lung NETs text in which one term is made tappable and opens a glossary popup. The header
 * bar works as on the other resource screens, and the share icon stays visible and opens the
 * print/email popup. The term is the first place where the R.string.lungnets text occurs inside
 * the R.string.lungNETs text. That range is wrapped in a NonUnderlinedClickableSpan whose onClick
 * calls PopUpGlossary.Thymus. stripUnderlines and removeUnderlines swap each URLSpan for
 * URLSpanNoUnderline, keeping its URL and range.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

public class LungNets extends Activity {
	ClickableSpan clickableSpan;
	ImageView menu, home, share;
	TextView header, lungNETs;
	private static final int PRINTER = 1, EMAIL = 2;
	/**
	 * Holds this activity so the anonymous span's onClick can hand it to PopUpGlossary.
	 */
	Context context;
	String stringText, clickableText;
	int start, end;
	SpannableString string;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lungnets);
		context = this;
		lungNETs = (TextView) findViewById(R.id.lungNETs);
		stringText = getResources().getString(R.string.lungNETs);
		// The same resource is read twice: the plain String is searched, and this copy carries the
		// span. The indices found in one are valid in the other because the contents are the same.
		string = new SpannableString(
				getResources().getString(R.string.lungNETs));
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				LungNets.this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(
							QuickActionPrientEmail mQuickAction, int pos,
							int actionId) {
						if (actionId == PRINTER) {
							HomeActivity.toprint(LungNets.this,
									getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(LungNets.this,
									getString(R.string.resources));
						}
					}
				});
		header.setText(getString(R.string.title_lung_nets));
		menu.setImageResource(R.drawable.icon_right_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(LungNets.this, R.id.mydata,
						width, menu, "0", "netapp");
				startActivity(new Intent(LungNets.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}

		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LungNets.this,
						HomeActivity.class);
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

		clickableText = getString(R.string.lungnets);
		// indexOf is case-sensitive and finds only the first match. For a body "About X today" and
		// a term "X", start is 6 and end is 7.
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();
		// If the term is not found, no span, movement method or text is set, and the TextView
		// keeps whatever text the layout gave it.
		if (start != -1) {
			string.setSpan(new NonUnderlinedClickableSpan(LungNets.this)
					{
				@Override
				public void onClick(View widget) {
					PopUpGlossary.Thymus(context);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Without LinkMovementMethod, touches on the TextView never reach the ClickableSpan,
			// so the glossary popup would not open.
			lungNETs.setMovementMethod(LinkMovementMethod.getInstance());
			lungNETs.setText(string,TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * Precondition: the TextView's text must already be a Spannable, or the cast throws
	 * ClassCastException. Each URLSpan is replaced in place, and setText is then called with the
	 * result.
	 */
	void stripUnderlines(TextView textView) {
	    Spannable s = (Spannable) textView.getText();
	    // getSpans returns a separate array, so spans can be removed and added while the loop
	    // walks it.
	    URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
	    for (URLSpan span: spans) {
	        int start = s.getSpanStart(span);
	        int end = s.getSpanEnd(span);
	        s.removeSpan(span);
	        span = new URLSpanNoUnderline(span.getURL());
	        s.setSpan(span, start, end, 0);
	    }
	    textView.setText(s);
	}
	/**
	 * Modifies the given Spannable in place and returns that same object, so the caller's
	 * reference and the return value are identical.
	 */
	public Spannable removeUnderlines(Spannable p_Text)
	{
	    URLSpan[]   spans   = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

	    for(URLSpan span:spans)
	    {
	        int start   = p_Text.getSpanStart(span);
	        int end     = p_Text.getSpanEnd(span);

	        p_Text.removeSpan(span);
	        span = new URLSpanNoUnderline(span.getURL());
	        p_Text.setSpan(span, start, end, 0);
	    }

	    return p_Text;
	}
	/**
	 * super.updateDrawState applies the usual link colour and underline, and the override then
	 * turns the underline off; reversing the two calls would bring the underline back.
	 */
	private class URLSpanNoUnderline extends URLSpan {
	    public URLSpanNoUnderline(String url) {
	        super(url);
	    }
	    @Override public void updateDrawState(TextPaint ds) {
	        super.updateDrawState(ds);
	        ds.setUnderlineText(false);
	    }
	}
}
