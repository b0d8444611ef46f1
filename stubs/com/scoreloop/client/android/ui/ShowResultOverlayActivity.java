package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

/**
 * Stand-in for the Scoreloop result screen (not served here): shows the last submitted score.
 */
public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Score score = ScoreloopManagerSingleton.get().getLastScore();
		TextView view = new TextView(this);
		view.setText(score == null ? "No score submitted" : "Submitted: " + score.getResult().intValue());
		setContentView(view);
	}
}
