package com.belvalix.facebook;

/**
 * What the game hears from the Facebook bridge; it hands one in through
 * Facebook.setFacebookListener.
 */
public interface FacebookListener
{
	void loginSuccess();

	void profileChange();

	/** The profile picture was saved (called off the UI thread). */
	void userIconChange();

	void shareSuccess();

	/** The summary total of friends, and how many this answer listed. */
	void userFriendNumCallback(int totalCount, int listedCount);
}
