package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

/**
 * Stand-in for the Scoreloop leaderboard screen (not served here): lists the kept scores of the
 * intent's "mode", best first.
 */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Leaderboard\n");
		int rank = 1;
		for (Score score : ScoreloopManagerSingleton.get().getScores(getIntent().getIntExtra("mode", 0))) {
			text.append(rank++).append(".  ").append(score.getResult().intValue()).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
