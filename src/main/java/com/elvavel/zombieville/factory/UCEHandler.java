package com.elvavel.zombieville.factory;

import android.app.Activity;
import android.content.Intent;

import com.elvavel.zombieville.HomeActivity;
import com.elvavel.zombieville.utils.CrittercismUtils;

/**
 * Uncaught exceptions in a level are reported, and the player is sent to the home screen.
 */
public class UCEHandler implements Thread.UncaughtExceptionHandler {
	private Activity activity;

	public UCEHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		CrittercismUtils.logHandledException(ex);
		activity.finish();
		activity.startActivity(new Intent(activity, HomeActivity.class));
	}
}
