/*
 * Resource hub that shows a grid of six icon-and-label cells. A tap opens the chosen screen and
 * forwards the "header" extra from the intent that started this one. onCreate estimates the screen
 * diagonal and snaps it to 10.0 or 7.0 when it falls in a tablet range. ImageAdapter.getView reads
 * that value to choose one of three label arrays. The icon and label arrays run parallel and are
 * indexed by grid position, and getCount uses the icon array's length, so all of them must keep
 * the same length and order.
 */
package com.brisato.netapp.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisato.netapp.HomeActivity;
import com.brisato.netapp.R;
import com.brisato.netapp.quickaction.ActionItem;
import com.brisato.netapp.quickaction.QuickActionPrientEmail;
import com.brisato.netapp.slidermenu.MenuActivity;
import com.brisato.netapp.slidermenu.SlideoutActivity;

public class MoreAbout extends Activity {
	GridView gridview;
	TextView header;
	ImageView menu, home, share;
	/**
	 * After onCreate this holds 10.0 above 9 inches, 7.0 strictly between 6 and 9, and the raw
	 * value otherwise. A diagonal of exactly 9.0 is not snapped, so it falls through to the
	 * default labels.
	 */
	double diagonalInches;
	private static final int PRINTER = 1, EMAIL = 2;
	/**
	 * Icons in grid order; its length sets how many cells the grid shows.
	 */
	private Integer[] mThumbIds = { R.drawable.icon_learn_selector,
			R.drawable.icon_glossary_selector,
			R.drawable.icon_netalliance_selector,
			R.drawable.icon_netcommunity_selector,
			R.drawable.icon_netsupport_selector,
			R.drawable.icon_whatsnew_selector, };

	/**
	 * Default labels, parsed with Html.fromHtml. strName3 serves diagonals of 10 inches or more,
	 * and strName4 serves exactly 7.0. Index 2 of these arrays is never read, because cell 2 uses
	 * a fixed HTML string.
	 */
	Integer[] strName2 = { R.string.learn_about, R.string.glossary,
			R.string.about_the_net_alliance, R.string.about_the_net_community,
			R.string.net_support_groups, R.string.Whats_new_in_v2, };

	Integer[] strName3 = { R.string.learn_about1, R.string.glossary1,
			R.string.about_the_net_alliance1, R.string.about_the_net_community1,
			R.string.net_support_groups1, R.string.Whats_new_in_v21, };
	Integer[] strName4 = { R.string.learn_about2, R.string.glossary2,
			R.string.about_the_net_alliance2, R.string.about_the_net_community2,
			R.string.net_support_groups2, R.string.Whats_new_in_v22, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreabout);

		gridview = (GridView) findViewById(R.id.grid_view);
		header = (TextView) findViewById(R.id.name);
		menu = (ImageView) findViewById(R.id.menu);
		home = (ImageView) findViewById(R.id.home);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		float x, y;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float widthDpi = dm.xdpi;
		float heightDpi = dm.ydpi;

		// screen width and height in inches
		x = widthPixels / widthDpi;
		// Width and height in inches are pixels divided by dpi. For example, 1080x1920 pixels at
		// 440 dpi gives about 2.45 by 4.36 inches.
		y = heightPixels / heightDpi;

		// In the 440 dpi example this is sqrt(6.03 + 19.04), about 5.0, which keeps the default
		// labels. A 1600x2560 screen at 320 dpi gives sqrt(25 + 64), about 9.43, which is snapped
		// to 10.0.
		diagonalInches = Math.sqrt(x * x + y * y);
		Log.v("screen size", "" + diagonalInches);
		if(diagonalInches>9){
			diagonalInches = 10.0;
		}
		if(diagonalInches>6 && diagonalInches<9){
			diagonalInches = 7.0;
		}
		ActionItem actionPrinter = new ActionItem(PRINTER, getString(R.string.print));
		ActionItem actionEmail = new ActionItem(EMAIL, getString(R.string.email));
		final QuickActionPrientEmail quickActionPrientEmail = new QuickActionPrientEmail(
				MoreAbout.this, 3);
		quickActionPrientEmail.addActionItem(actionPrinter);
		quickActionPrientEmail.addActionItem(actionEmail);
		quickActionPrientEmail
				.setOnActionItemClickListener(new QuickActionPrientEmail.OnActionItemClickListener() {
					@Override
					public void onItemClick(
							QuickActionPrientEmail mQuickAction, int pos,
							int actionId) {
						if (actionId == PRINTER) {
							HomeActivity.toprint(MoreAbout.this,
									getString(R.string.resources));
						} else if (actionId == EMAIL) {
							HomeActivity.Email(MoreAbout.this,
									getString(R.string.resources));
						}
					}
				});
		// Captured as final for the grid listener. If the extra "header" is absent, getStringExtra
		// returns null and null is forwarded.
		final Intent headerIntent = getIntent();
		header.setText(getString(R.string.resources));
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
				SlideoutActivity.prepare(MoreAbout.this, R.id.mydata,
						width, menu, "0", "netapp");
				startActivity(new Intent(MoreAbout.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			}

		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreAbout.this, HomeActivity.class);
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

		gridview.setAdapter(new ImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Positions follow the order of mThumbIds; any position above 5 matches no case
				// and does nothing.
				switch (position) {
				case 0: {
					Intent intent = new Intent(getApplicationContext(),
							LearnAboutYourNets.class);
					intent.putExtra("header",
							headerIntent.getStringExtra("header"));
					startActivity(intent);
					break;
				}
				case 1: {
					Intent intent = new Intent(getApplicationContext(),
							Glossary.class);
					intent.putExtra("header",
							headerIntent.getStringExtra("header"));
					startActivity(intent);
					break;
				}
				case 2: {
					Intent intent = new Intent(getApplicationContext(),
							AboutNetAlliance.class);
					intent.putExtra("header",
							headerIntent.getStringExtra("header"));
					startActivity(intent);
					break;
				}
				case 3: {
					Intent intent = new Intent(getApplicationContext(),

					AboutNetCommunity.class);
					intent.putExtra("header",
							headerIntent.getStringExtra("header"));
					startActivity(intent);
					break;
				}
				case 4: {
					Intent intent = new Intent(getApplicationContext(),
							NetSupportGroups.class);
					intent.putExtra("header",
							headerIntent.getStringExtra("header"));
					startActivity(intent);
					break;
				}
				case 5: {
					Intent intent = new Intent(getApplicationContext(),
							WhatsNew.class);
					intent.putExtra("header",
							headerIntent.getStringExtra("header"));
					startActivity(intent);
					// Only this case closes the grid, so Back from WhatsNew skips this screen.
					finish();
					break;
				}
				}

			}
		});
	}

	/**
	 * An inner, non-static class, so it reads the outer arrays and diagonalInches directly;
	 * onCreate must set diagonalInches before the adapter draws its first cell.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		/**
		 * The click listener uses only the position, so the null item and the zero id below are
		 * never consulted by it.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = convertView;
			// inflate the item layout unless a recycled view is given
			if (myView == null) {

				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// With a null parent, the layout_ attributes on the root of home_gridview are not
				// applied to the inflated view.
				myView = vi.inflate(R.layout.home_gridview, null);

			}
			// The label is set on every call, including for recycled views, so a reused cell never
			// keeps its old text.
			TextView tv = (TextView) myView.findViewById(R.id.grid_item_text);

			// Only the snap above 9 inches can reach 10.0 or more, and the 7.0 check matches only
			// the snapped middle range.
			if (diagonalInches >= 10.0) {
				System.out.println("" + diagonalInches);
				if (position == 2) {
					// Cell 2 shows the same hard-coded text with a small superscript TM in every
					// branch, instead of using the label arrays.
					tv.setText(Html
							.fromHtml("About The NET Alliance<small>"
									+ "<small><sup>TM</sup></small>"
									+ "</small>"));
				} else {
					tv.setText(getResources()
							.getString(strName3[position]));
				}
			} 
			else if (diagonalInches == 7.0) {
				if (position == 2) {
					tv.setText(Html
							.fromHtml("About The NET Alliance<small>"
									+ "<small><sup>TM</sup></small>"
									+ "</small>"));
				} else {
					tv.setText(getResources()
							.getString(strName4[position]));
				}
			}else {
				if (position == 2) {
					tv.setText(Html
							.fromHtml("About The NET Alliance<small>"
									+ "<small><sup>TM</sup></small>"
									+ "</small>"));
				} else {
					// Only the default branch passes its label through Html.fromHtml; the two
					// larger-screen branches set the resource string as it is.
					tv.setText(Html.fromHtml(getResources()
							.getString(strName2[position])));
				}
			}

			ImageView iv = (ImageView) myView.findViewById(R.id.grid_item_image);
			// The padding is 5 raw pixels on each side, not dp, so it looks narrower on denser
			// screens.
			iv.setPadding(5, 0, 5, 0);

			iv.setImageResource(mThumbIds[position]);
			return myView;
		}

	}
}
