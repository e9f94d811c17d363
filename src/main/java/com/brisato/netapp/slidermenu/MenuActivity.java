package com.brisato.netapp.slidermenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brisato.netapp.R;

/**
 * The slide-out menu screen: MenuFragment's list under the picture of the screen that opened it.
 * Back slides the picture back and closes the menu.
 */
public class MenuActivity extends FragmentActivity {

	private SlideoutHelper mSlideoutHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideoutHelper = new SlideoutHelper(this);
		mSlideoutHelper.activate();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.slideout_placeholder, new MenuFragment(), "menu").commit();
		}
		mSlideoutHelper.open();
	}

	public SlideoutHelper getSlideoutHelper() {
		return mSlideoutHelper;
	}

	@Override
	public void onBackPressed() {
		mSlideoutHelper.close();
	}
}
