package com.scoreloop.client.android.ui;

/**
 * Stand-in for the Scoreloop score service (not served here): told how a submission ended.
 */
public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
