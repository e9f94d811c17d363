/*
 * Turns the two parallel lists built by MenuFragment into menu rows: the label list sets the row
 * count, and each row shows the "name" text and "photo" icon found at its position.
 */
package com.brisato.netapp.slidermenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.brisato.netapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyItemListAdapter extends BaseAdapter {

	Activity mActivity;
	LayoutInflater mInflater;
	ArrayList<HashMap<String, String>> mMenu;
	ArrayList<HashMap<String, Integer>> mMenuIcon;

	public MyItemListAdapter(Activity activity,
			ArrayList<HashMap<String, String>> menu,
			ArrayList<HashMap<String, Integer>> menuIcon) {
		super();
		this.mActivity = activity;
		this.mMenu = menu;
		this.mMenuIcon = menuIcon;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// The count comes from the label list alone, so a shorter icon list would make getView
		// throw for the missing index.
		return mMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenu.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; MenuFragment switches on position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed in and inflates a new one only otherwise.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.menu_list_item, null);

		TextView mTextView = (TextView) convertView.findViewById(R.id.name);

		mTextView.setText(mMenu.get(position).get("name"));
		((ImageView) convertView.findViewById(R.id.image))
				.setImageResource(mMenuIcon.get(position).get("photo"));
		
		((ImageView) convertView.findViewById(R.id.image)).setScaleType(ScaleType.FIT_XY);

		return convertView;

	}
}
