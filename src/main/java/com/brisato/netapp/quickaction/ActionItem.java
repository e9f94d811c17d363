package com.brisato.netapp.quickaction;

/**
 * One entry of a QuickActionPrientEmail popup: the id handed to the listener and the title shown.
 */
public class ActionItem {

	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
