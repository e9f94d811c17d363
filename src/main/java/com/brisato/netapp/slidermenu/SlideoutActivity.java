/*
 * Hosts the slide-out menu: onCreate builds a SlideoutHelper for this activity, calls activate and
 * then open, and the back key calls close instead of running the default back handling.
 */
package com.brisato.netapp.slidermenu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class SlideoutActivity extends Activity {

	private SlideoutHelper mSlideoutHelper;

	/**
	 * Static entry point that logs and passes every argument unchanged to SlideoutHelper.prepare.
	 */
	public static void prepare(Activity activity, int viewId, int width,
			View menuButton, String resGroup, String actName) {
		Log.v("slidermenu5", "slidermenu5");
		SlideoutHelper.prepare(activity, viewId, width, menuButton, resGroup, actName);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSlideoutHelper = new SlideoutHelper(this);
		mSlideoutHelper.activate();
		mSlideoutHelper.open();
		Log.v("slidermenu6", "slidermenu6");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back returns true after close(), so the event is consumed; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v("slidermenu7", "slidermenu7");
			mSlideoutHelper.close();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
