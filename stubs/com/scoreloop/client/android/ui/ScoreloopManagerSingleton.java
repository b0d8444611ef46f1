package com.scoreloop.client.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Scoreloop score service (not served here): no server is reached. Submitted
 * scores are kept in memory for this process, and every submission is answered on the main
 * thread with STATUS_SUCCESS.
 */
public final class ScoreloopManagerSingleton {
	public static final int STATUS_SUCCESS = 1;

	private static ScoreloopManagerSingleton instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Score> scores = new ArrayList<Score>();
	private OnScoreSubmitObserver observer;

	private ScoreloopManagerSingleton() {
	}

	/** Called once, when the application starts. */
	public static void init(Context context) {
		instance = new ScoreloopManagerSingleton();
	}

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Score score, Boolean showLeaderboard) {
		scores.add(score);
		mainHandler.post(new Runnable() {
			public void run() {
				if (observer != null) {
					observer.onScoreSubmit(STATUS_SUCCESS, null);
				}
			}
		});
	}

	/** The kept scores of one mode, best first. */
	public List<Score> getScores(int mode) {
		List<Score> result = new ArrayList<Score>();
		for (Score score : scores) {
			if (score.getMode() == mode) {
				result.add(score);
			}
		}
		Collections.sort(result, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});
		return result;
	}

	public Score getLastScore() {
		return scores.isEmpty() ? null : scores.get(scores.size() - 1);
	}
}
