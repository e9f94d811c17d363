/*
 * A ClickableSpan that draws its text in the lightblue colour resource with no underline, looking
 * up the colour through the stored activity on each draw. Its onClick is empty, so callers
 * override it, as LungNets does.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brisato.netapp.R;

public class NonUnderlinedClickableSpan extends ClickableSpan {
	Activity mactivity;

	public NonUnderlinedClickableSpan(Activity activity) {
		mactivity = activity;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mactivity.getResources().getColor(R.color.lightblue));
		ds.setUnderlineText(false); // set to false to remove underline
	}

	@Override
	public void onClick(View widget) {

	}

}
