package com.brisato.netapp.resources;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;

/**
 * Paged intro screens. Taps are classified by the colour at the same spot in a hidden hotspot
 * image.
 */
public class WhatsNew extends Activity implements View.OnTouchListener {

	TextView header;
	SharedPreferences myPrefs;
	/**
	 * Current index into pages and hotspotMaps. It runs 0 to 7, and reaching 8 ends the screens.
	 */
	int page = 0;
	int[] pages = { R.drawable.whatsnew1, R.drawable.whatsnew2,
			R.drawable.whatsnew3, R.drawable.whatsnew4, R.drawable.whatsnew5,
			R.drawable.whatsnew6, R.drawable.whatsnew7, R.drawable.whatsnew8  };
	/**
	 * Hotspot map for each page, parallel to pages. Both arrays must keep the same length and order.
	 */
	int[] hotspotMaps = { R.drawable.whatsnew1_default,
			R.drawable.whatsnew2_default, R.drawable.whatsnew3_default,
			R.drawable.whatsnew4_default, R.drawable.whatsnew5_default,
			R.drawable.whatsnew6_default, R.drawable.whatsnew7_default, R.drawable.whatsnew8_default   };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew);

		ImageView iv = (ImageView) findViewById(R.id.image);
		iv.setBackgroundResource(R.drawable.whatsnew1);
		ImageView iv1 = (ImageView) findViewById(R.id.image_areas);
		iv1.setBackgroundResource(R.drawable.whatsnew1_default);
		if (iv != null) {
			iv.setOnTouchListener(this);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		final int action = ev.getAction();
		final int evX = (int) ev.getX();
		final int evY = (int) ev.getY();

		final ImageView imageView = (ImageView) v.findViewById(R.id.image);

		if (imageView == null) {
			// No image, nothing to do.
			return false;
		}
		Integer tagNum = (Integer) imageView.getTag();
		int currentResource;
		if (tagNum == null)
			currentResource = pages[page];
		else
			currentResource = tagNum;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Consuming ACTION_DOWN is what makes ACTION_UP arrive at this listener.
			return true;
		case MotionEvent.ACTION_UP:
			// Touch coordinates come from the visible image but are read in image_areas, so the
			// two views must line up pixel for pixel.
			int touchColor = getHotspotColor(R.id.image_areas, evX, evY);

			// Compare the touchColor to the expected value. Switch to a
			// different
			// image, if touched.
			int nextImage = pages[page];
			ColorTool ct = new ColorTool();
			// Allowed distance between the sampled colour and each target, checked by
			// ColorTool.closeMatch.
			int tolerance = 25;
			if (ct.closeMatch(Color.RED, touchColor, tolerance)) {
				Log.v("cross", "cross");
				Intent back = new Intent(WhatsNew.this, HomeActivity.class);
				startActivity(back);
				finish();
			} else if (ct.closeMatch(Color.BLUE, touchColor, tolerance)) {
				// BLUE: show the next page, or go home after the last one
				page++;
				Log.v("BLUE", "BLUE" + page);
				if (page == pages.length) {
					Intent back = new Intent(WhatsNew.this, HomeActivity.class);
					startActivity(back);
					finish();

				} else {
					ImageView iv = (ImageView) findViewById(R.id.image);
					iv.setBackgroundResource(pages[page]);
					ImageView iv1 = (ImageView) findViewById(R.id.image_areas);
					iv1.setBackgroundResource(hotspotMaps[page]);
					if (iv != null) {
						iv.setOnTouchListener(this);
					}
				}
			} else if (ct.closeMatch(Color.YELLOW, touchColor, tolerance)) {
				Log.v("yellow", "yellow");
				Intent back = new Intent(WhatsNew.this, HomeActivity.class);
				startActivity(back);
				finish();

			} else if (ct.closeMatch(Color.WHITE, touchColor, tolerance)) {
				nextImage = pages[page];

			}

			if (currentResource == nextImage && page < pages.length) {
				nextImage = pages[page];
			}

			return true;

		}
		// Other actions, such as MOVE, are not consumed.
		return false;
	}

	/**
	 * Returns 0 when the view or its drawing cache bitmap is missing, or x or y falls outside it.
	 */
	public int getHotspotColor(int hotspotId, int x, int y) {
		ImageView img = (ImageView) findViewById(hotspotId);
		if (img == null) {
			Log.d("ImageAreasActivity", "Hot spot image not found");
			return 0;
		} else {
			img.setDrawingCacheEnabled(true);
			// Get the bitmap for the ImageView's drawing cache
			Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
			if (hotspots == null) {
				Log.d("ImageAreasActivity", "Hot spot bitmap was not created");
				return 0;
			} else {
				img.setDrawingCacheEnabled(false);
				// getPixel throws if x or y falls outside the bitmap, as when the finger lifts off
				// the image.
				if (x < 0 || y < 0 || x >= hotspots.getWidth() || y >= hotspots.getHeight()) {
					return 0;
				}
				return hotspots.getPixel(x, y);
			}
		}
	}
}
