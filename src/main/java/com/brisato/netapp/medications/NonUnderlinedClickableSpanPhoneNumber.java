/*
 * A clickable text span drawn in white without the usual link underline; tapping it does nothing,
 * and the constructor stores the given activity.
 */
package com.brisato.netapp.medications;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NonUnderlinedClickableSpanPhoneNumber extends ClickableSpan {
	Activity mactivity;
	
	
		public NonUnderlinedClickableSpanPhoneNumber(Activity activity) {
			super();
			mactivity=activity;
		}

		@Override
		public void onClick(View widget) {

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.WHITE);
			ds.setUnderlineText(false);
		}

	}
