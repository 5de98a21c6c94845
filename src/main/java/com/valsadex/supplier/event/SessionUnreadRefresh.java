/*
 * Refresh event that also carries an unread count, fixed at construction and read through
 * getUnreadNum.
 */
package com.valsadex.supplier.event;

public class SessionUnreadRefresh extends RefreshEvent{
	private int unreadNum;
	public SessionUnreadRefresh(int requestCode, int unreadNum) {
		super(requestCode);
		this.unreadNum = unreadNum;
	}
	public int getUnreadNum() {
		return unreadNum;
	}
}
