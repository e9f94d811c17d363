package com.brisato.netapp.quickaction;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisato.netapp.R;

/**
 * A popup shown beside an anchor view that lists the titles of its ActionItems in the order they
 * were added. Tapping a title calls the listener with the item's position and action id, then the
 * popup closes.
 */
public class QuickActionPrientEmail {

	public interface OnActionItemClickListener {
		void onItemClick(QuickActionPrientEmail source, int pos, int actionId);
	}

	private final Context context;
	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final PopupWindow window;
	private final LinearLayout tracks;
	private OnActionItemClickListener listener;

	/**
	 * The callers always pass 3 as the style; the popup has the one vertical form.
	 */
	public QuickActionPrientEmail(Context context, int style) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.popup_vertical, null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		final int pos = actionItems.size();
		actionItems.add(action);
		TextView title = (TextView) LayoutInflater.from(context).inflate(
				R.layout.action_item_vertical, tracks, false);
		title.setText(action.getTitle());
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickActionPrientEmail.this, pos, action.getActionId());
				}
				window.dismiss();
			}
		});
		tracks.addView(title);
	}

	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the list just below the anchor. */
	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
