/*
 * A clickable text span drawn in yellow without an underline; its click does nothing and it keeps
 * the activity passed in.
 */
package com.brisato.netapp.medications;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NonUnderlinedClickableSpanLink extends ClickableSpan {
	Activity mactivity;
	public NonUnderlinedClickableSpanLink(Activity activity) {
		mactivity=activity;
		
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.YELLOW);
		ds.setUnderlineText(false);
	}
}
