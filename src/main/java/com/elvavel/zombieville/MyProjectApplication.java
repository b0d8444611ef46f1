/*
 * Initialises the score service once per process, before any activity is created, and keeps a
 * static session status that only setGamePlaySessionStatus changes.
 */
package com.elvavel.zombieville;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Starts the score service that GameActivity submits to.
 */
public class MyProjectApplication extends Application {

	public enum GamePlaySessionStatus {
		NONE
	}

	private static GamePlaySessionStatus gamePlaySessionStatus = GamePlaySessionStatus.NONE;

	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(this);
	}

	public static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
		gamePlaySessionStatus = status;
	}
}
