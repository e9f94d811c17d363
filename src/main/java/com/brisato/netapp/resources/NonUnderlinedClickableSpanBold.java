/*
 * Works like NonUnderlinedClickableSpan: lightblue text with no underline, looked up through the
 * stored activity, and an empty onClick for callers to override. It also sets fake bold on the
 * paint, which gives a synthesised bold look on the regular typeface.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brisato.netapp.R;

public class NonUnderlinedClickableSpanBold extends ClickableSpan {
	Activity mactivity;

	public NonUnderlinedClickableSpanBold(Activity activity) {
		mactivity = activity;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mactivity.getResources().getColor(R.color.lightblue));
		ds.setFakeBoldText(true);
		ds.setUnderlineText(false); // set to false to remove underline
	}

	@Override
	public void onClick(View widget) {

	}

}
