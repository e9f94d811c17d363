package com.brisato.netapp.slidermenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.brisato.netapp.R;

/**
 * Slide-out menu: prepare() keeps a picture of the calling screen, and a helper made for the menu
 * screen shows that picture over the menu and slides it aside, leaving the given width of it
 * showing.
 */
public class SlideoutHelper {

	private static final int DURATION = 250;
	private static Bitmap sCoverBitmap;
	private static int sWidth;

	private final Activity mActivity;
	private ImageView mCover;

	public SlideoutHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Keeps a picture of the view viewId of the calling screen and the width in pixels of it
	 * that stays showing while the menu is open.
	 */
	public static void prepare(Activity activity, int viewId, int width,
			View menuButton, String resGroup, String actName) {
		View view = activity.findViewById(viewId);
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		sCoverBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		view.setDrawingCacheEnabled(false);
		sWidth = width;
	}

	/** Shows the menu screen with the picture over it; a tap on the picture closes. */
	public void activate() {
		mActivity.setContentView(R.layout.slideouthelper);
		mCover = (ImageView) mActivity.findViewById(R.id.slidedout_cover);
		mCover.setImageBitmap(sCoverBitmap);
		mCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/** Slides the picture to the right until only sWidth pixels of it show. */
	public void open() {
		int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		mCover.animate().translationX(screenWidth - sWidth).setDuration(DURATION);
	}

	/** Slides the picture back over the menu, then finishes the menu screen. */
	public void close() {
		mCover.setOnClickListener(null);
		mCover.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		});
	}
}
