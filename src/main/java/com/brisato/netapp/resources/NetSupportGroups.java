/*
 * Shows a screen of 28 text entries, each filled from its own string resource and made tappable; a
 * tap first asks for confirmation in a dialog and then opens a fixed web address through the
 * URLOpen activity. onCreate also wires the header: the menu icon prepares a slide-out and starts
 * MenuActivity, the home icon returns to HomeActivity, and the share icon pops up a print/email
 * quick action that hands off to HomeActivity's static helpers. The entries are linked one after
 * another through shared scratch fields, and onCreate returns early if an entry's link text is not
 * found in its own text, leaving every later entry with whatever text the layout gave it. alert is
 * the only path from a tap on an entry to URLOpen.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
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

/**
 * Keeps one field per entry view, though each view is only touched while onCreate links it.
 */
public class NetSupportGroups extends Activity{
	/**
	 * Ids given to the two quick-action items and matched again in onItemClick; they must differ
	 * from each other for the dispatch to tell print from email.
	 */
	private final static int PRINTER = 1;
	private final static int EMAIL = 2;
	/**
	 * Header controls found in onCreate; menu is also handed to SlideoutActivity.prepare and has
	 * its image swapped when tapped.
	 */
	ImageView menu, home, share;
	TextView header;
	TextView netSupportGroups1, netSupportGroups2, netSupportGroups3, netSupportGroups4, netSupportGroups5;
	TextView netSupportGroups6, netSupportGroups7, netSupportGroups8, netSupportGroups9, netSupportGroups10;
	TextView netSupportGroups11, netSupportGroups12, netSupportGroups13, netSupportGroups14, netSupportGroups15;
	TextView netSupportGroups16, netSupportGroups17, netSupportGroups18, netSupportGroups19, netSupportGroups20;
	TextView netSupportGroups21, netSupportGroups22, netSupportGroups23, netSupportGroups24, netSupportGroups25;
	TextView netSupportGroups26, netSupportGroups27, netSupportGroups28;
	/**
	 * Scratch values reused for every entry in onCreate: stringText is the full entry text,
	 * clickableText the part to link, string the spannable copy, and start and end the span
	 * bounds.
	 */
	String clickableText, stringText;
	SpannableString string;
	ClickableSpan clickableSpan;
	int start, end;
	/**
	 * Set to this activity at the start of onCreate.
	 */
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, otherwise every lookup
		// returns null.
		setContentView(R.layout.netsupportgroups);
		
		context = NetSupportGroups.this;
		
		header = (TextView)findViewById(R.id.name);
		menu = (ImageView)findViewById(R.id.menu);
		home = (ImageView)findViewById(R.id.home);
		share = (ImageView)findViewById(R.id.share);
		
		// Labels come from string resources; PRINTER and EMAIL are the ids that onItemClick
		// receives back.
		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
		
		// Created once per onCreate and captured by the share listener, so every share tap reuses
		// this same popup with its two items.
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(this, 3);
		
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);   
		
		// Only actionId is checked; pos is ignored, and any id other than PRINTER or EMAIL does
		// nothing. Both branches pass the resources title string to the matching HomeActivity
		// helper.
		quickActionPrientEmail.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickActionPrientEmail source, int pos,
					int actionId) {
				if(actionId == PRINTER) {
					HomeActivity.toprint(NetSupportGroups.this, getString(R.string.resources));
				}
				else if(actionId == EMAIL) {
					HomeActivity.Email(NetSupportGroups.this, getString(R.string.resources));
				}
			}
		});		
		
		header.setText(getString(R.string.title_net_Support));
		menu.setImageResource(R.drawable.icon_right_selector);
		
		menu.setOnClickListener(new View.OnClickListener() {      
			public void onClick(View v) {
				// Swaps the menu icon before the menu opens, then hides the soft keyboard.
				menu.setImageResource(R.drawable.slider_left_arrow);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Converts 40 dp to pixels for the current screen, e.g. 40 × density 2.0 = 80 px,
				// so the margin keeps the same physical size across screen densities.
				int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
				// Runs before startActivity, so the slide-out is prepared with this activity, the
				// R.id.mydata container, the margin and the menu icon before MenuActivity starts.
				SlideoutActivity.prepare(NetSupportGroups.this, R.id.mydata, margin, menu, "0", "netapp");
				startActivity(new Intent(NetSupportGroups.this, MenuActivity.class));
				// Passing 0, 0 turns off the default activity transition animation for this start.
				overridePendingTransition(0, 0);
			}
		});  
		
        home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NetSupportGroups.this, HomeActivity.class);
				// If HomeActivity is already in the task, CLEAR_TOP closes the activities above
				// it, this screen included, rather than stacking another home screen on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
        
        share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is anchored to the tapped share view.
				quickActionPrientEmail.show(v);
			}
		});
		
		// Entries are linked in order; if one entry's link text is not found, the remaining entries are left untouched.
		netSupportGroups1 = (TextView)findViewById(R.id.netSupportGroups1);
		
		// stringText and clickableText read the same resource id, so indexOf finds the link text
		// at index 0 and the span covers the whole entry; a 30-character entry, for example, gets
		// start 0 and end 30.
		stringText = getResources().getString(R.string.netSupportGroups1);		
		// The span is set on this new SpannableString copy, leaving the resource text itself
		// without spans.
		string = new SpannableString(getResources().getString(R.string.netSupportGroups1));		
		clickableText = getString(R.string.netSupportGroups1);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		// indexOf gives -1 only when the link text is absent; checking here keeps a negative start
		// away from setSpan, which throws for bounds outside the text.
		if (start != -1)
		{
			// The anonymous span keeps only its literal address, not the shared start, end or
			// string fields, so overwriting those for the next entry leaves this link as it is.
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					// A tap does not open the page directly: alert shows the shared warning text
					// first and opens the address only after OK.
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.amend.org.uk/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			// Without LinkMovementMethod the TextView does not route touches to its
			// ClickableSpans, so the span would be drawn but taps would do nothing.
			netSupportGroups1.setMovementMethod(LinkMovementMethod.getInstance());
			// BufferType.SPANNABLE keeps the text as a Spannable inside the view, so the attached
			// span is not lost when the text is set.
			netSupportGroups1.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			// Returning here ends onCreate, so entries 2 to 28 keep their layout text and get no
			// link.
			return;
		}
		
		// Each entry pairs a view id and a string id with the same number; if one is renamed
		// without the other, findViewById returns null and setMovementMethod fails, or the wrong
		// text is shown.
		netSupportGroups2 = (TextView)findViewById(R.id.netSupportGroups2);
		
		stringText = getResources().getString(R.string.netSupportGroups2);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups2));		
		clickableText = getString(R.string.netSupportGroups2);
		start = stringText.indexOf(clickableText);
		// end is computed before the -1 check and would be clickableText.length() - 1 when start
		// is -1, which is why it is only used inside the branch.
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.oncobg.info");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups2.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups2.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			// An early return here skips entries 3 to 28 as well, not only this one.
			return;
		}
		
		// From here on each entry repeats the steps of the first one; only the view id, the string
		// id and the address passed to alert change.
		netSupportGroups3 = (TextView)findViewById(R.id.netSupportGroups3);
		
		stringText = getResources().getString(R.string.netSupportGroups3);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups3));		
		clickableText = getString(R.string.netSupportGroups3);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					// Each address is a fixed literal captured when the span is created, while the
					// dialog message is the same netSupportGroupsAlertTxt for every entry.
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.carcinoidawareness.org");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups3.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups3.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups4 = (TextView)findViewById(R.id.netSupportGroups4);
		
		stringText = getResources().getString(R.string.netSupportGroups4);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups4));		
		clickableText = getString(R.string.netSupportGroups4);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.carcinoid.org");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups4.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups4.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups5 = (TextView)findViewById(R.id.netSupportGroups5);
		
		stringText = getResources().getString(R.string.netSupportGroups5);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups5));		
		clickableText = getString(R.string.netSupportGroups5);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.carcinoid.com");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups5.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups5.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		// This lookup runs only if entries 1 to 5 all matched, so this field and the later ones
		// stay null after an earlier return.
		netSupportGroups6 = (TextView)findViewById(R.id.netSupportGroups6);
		
		stringText = getResources().getString(R.string.netSupportGroups6);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups6));		
		clickableText = getString(R.string.netSupportGroups6);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.cnets.org/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups6.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups6.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		// A new entry has to be placed in this chain where it should be linked, since an unmatched
		// entry stops the chain at that point.
		netSupportGroups7 = (TextView)findViewById(R.id.netSupportGroups7);
		
		stringText = getResources().getString(R.string.netSupportGroups7);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups7));		
		clickableText = getString(R.string.netSupportGroups7);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://cnetscanada.org/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups7.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups7.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups8 = (TextView)findViewById(R.id.netSupportGroups8);
		
		stringText = getResources().getString(R.string.netSupportGroups8);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups8));		
		clickableText = getString(R.string.netSupportGroups8);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.carcinor.no/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups8.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups8.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups9 = (TextView)findViewById(R.id.netSupportGroups9);
		
		stringText = getResources().getString(R.string.netSupportGroups9);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups9));		
		clickableText = getString(R.string.netSupportGroups9);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.caringforcarcinoid.org");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups9.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups9.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		// Entry 10 overwrites the same scratch fields, so after onCreate they describe only the
		// last entry that was processed.
		netSupportGroups10 = (TextView)findViewById(R.id.netSupportGroups10);
		
		stringText = getResources().getString(R.string.netSupportGroups10);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups10));		
		clickableText = getString(R.string.netSupportGroups10);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.carpapatient.se/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups10.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups10.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups11 = (TextView)findViewById(R.id.netSupportGroups11);
		
		stringText = getResources().getString(R.string.netSupportGroups11);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups11));		
		clickableText = getString(R.string.netSupportGroups11);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.net.org.tw/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups11.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups11.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups12 = (TextView)findViewById(R.id.netSupportGroups12);
		
		stringText = getResources().getString(R.string.netSupportGroups12);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups12));		
		clickableText = getString(R.string.netSupportGroups12);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.espacodevida.org.br/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups12.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups12.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups13 = (TextView)findViewById(R.id.netSupportGroups13);
		
		stringText = getResources().getString(R.string.netSupportGroups13);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups13));		
		clickableText = getString(R.string.netSupportGroups13);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.cancer.org.il/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups13.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups13.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups14 = (TextView)findViewById(R.id.netSupportGroups14);
		
		stringText = getResources().getString(R.string.netSupportGroups14);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups14));		
		clickableText = getString(R.string.netSupportGroups14);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://neuroendokrinni-nadory.cz/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups14.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups14.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups15 = (TextView)findViewById(R.id.netSupportGroups15);
		
		stringText = getResources().getString(R.string.netSupportGroups15);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups15));		
		clickableText = getString(R.string.netSupportGroups15);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://apted.fr/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups15.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups15.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups16 = (TextView)findViewById(R.id.netSupportGroups16);
		
		stringText = getResources().getString(R.string.netSupportGroups16);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups16));		
		clickableText = getString(R.string.netSupportGroups16);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.theloismerrillfoundation.org/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups16.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups16.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups17 = (TextView)findViewById(R.id.netSupportGroups17);
		
		stringText = getResources().getString(R.string.netSupportGroups17);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups17));		
		clickableText = getString(R.string.netSupportGroups17);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.netpa.dk/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups17.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups17.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups18 = (TextView)findViewById(R.id.netSupportGroups18);
		
		stringText = getResources().getString(R.string.netSupportGroups18);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups18));		
		clickableText = getString(R.string.netSupportGroups18);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.netitaly.net/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups18.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups18.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups19 = (TextView)findViewById(R.id.netSupportGroups19);
		
		stringText = getResources().getString(R.string.netSupportGroups19);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups19));		
		clickableText = getString(R.string.netSupportGroups19);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.netpatientfoundation.org/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups19.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups19.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		// Entry 20 runs only if entries 1 to 19 all matched their link text.
		netSupportGroups20 = (TextView)findViewById(R.id.netSupportGroups20);
		
		stringText = getResources().getString(R.string.netSupportGroups20);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups20));		
		clickableText = getString(R.string.netSupportGroups20);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.netzwerk-net.de/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups20.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups20.setText(string, TextView.BufferType.SPANNABLE);		
		}
		else
		{
			return;
		}
		
		// Each entry creates its own span object with its own onClick, because the address lives
		// in that span; sharing one span across views would send every link to the same address.
		netSupportGroups21 = (TextView)findViewById(R.id.netSupportGroups21);
		
		stringText = getResources().getString(R.string.netSupportGroups21);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups21));		
		clickableText = getString(R.string.netSupportGroups21);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://asociacionnetfenix.blogspot.com/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups21.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups21.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups22 = (TextView)findViewById(R.id.netSupportGroups22);
		
		stringText = getResources().getString(R.string.netSupportGroups22);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups22));		
		clickableText = getString(R.string.netSupportGroups22);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://pancan.jp/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups22.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups22.setText(string, TextView.BufferType.SPANNABLE);	
		}
		else
		{
			return;
		}
		
		netSupportGroups23 = (TextView)findViewById(R.id.netSupportGroups23);
		
		stringText = getResources().getString(R.string.netSupportGroups23);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups23));		
		clickableText = getString(R.string.netSupportGroups23);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.pancan.org");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups23.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups23.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups24 = (TextView)findViewById(R.id.netSupportGroups24);
		
		stringText = getResources().getString(R.string.netSupportGroups24);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups24));		
		clickableText = getString(R.string.netSupportGroups24);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.pheoparatroopers.org/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups24.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups24.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups25 = (TextView)findViewById(R.id.netSupportGroups25);
		
		stringText = getResources().getString(R.string.netSupportGroups25);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups25));		
		clickableText = getString(R.string.netSupportGroups25);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.net-kanker.nl/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups25.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups25.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups26 = (TextView)findViewById(R.id.netSupportGroups26);
		
		stringText = getResources().getString(R.string.netSupportGroups26);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups26));		
		clickableText = getString(R.string.netSupportGroups26);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.rakowiak.pl/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups26.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups26.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		netSupportGroups27 = (TextView)findViewById(R.id.netSupportGroups27);
		
		stringText = getResources().getString(R.string.netSupportGroups27);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups27));		
		clickableText = getString(R.string.netSupportGroups27);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.unicornfoundation.org.au/");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups27.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups27.setText(string, TextView.BufferType.SPANNABLE);
		}
		else
		{
			return;
		}
		
		// Entry 28 is the last in the chain.
		netSupportGroups28 = (TextView)findViewById(R.id.netSupportGroups28);
		
		stringText = getResources().getString(R.string.netSupportGroups28);		
		string = new SpannableString(getResources().getString(R.string.netSupportGroups28));		
		clickableText = getString(R.string.netSupportGroups28);
		start = stringText.indexOf(clickableText);
		end = start + clickableText.length();		
		// Unlike the earlier entries there is no else branch here, because no entry follows; an
		// unmatched text just leaves this view unlinked.
		if (start != -1)
		{
			string.setSpan(new NonUnderlinedClickableSpan(this) {
				@Override
				public void onClick(View widget) {				
					alert(getString(R.string.netSupportGroupsAlertTxt), "http://www.netcancerday.org");
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			netSupportGroups28.setMovementMethod(LinkMovementMethod.getInstance());
			netSupportGroups28.setText(string, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * Builds a two-button confirmation dialog showing msg; only the OK button opens url, by
	 * starting URLOpen with the address under the "URL" extra. Each call creates and shows a new
	 * dialog.
	 */
	private void alert(String msg, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is created from an empty builder and configured afterwards through the
		// AlertDialog setters.
		AlertDialog alertDialog = builder.create();
		// Removes the title bar; window features have to be requested before the dialog is shown,
		// so this comes right after create.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.drawable.icon);
		// setButton2 fills the negative button slot; here it is labelled OK and is the button that
		// goes on to open the address.
		alertDialog.setButton2(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is cancelled before the next activity starts.
				dialog.cancel();
				// URLOpen receives the address only through this "URL" extra.
				Intent intentPrivacy = new Intent(getApplicationContext(), URLOpen.class);
				intentPrivacy.putExtra("URL", url);
				startActivity(intentPrivacy);
			}
		});
		// setButton3 fills the neutral slot; Cancel only closes the dialog and nothing is opened.
		alertDialog.setButton3(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// show does not block: alert returns at once and the button listeners run later, when a
		// button is tapped.
		alertDialog.show();
	}
}
