package com.elvavel.zombieville;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ltstat.core.Ltstat;
import com.elvavel.zombieville.utils.CrittercismUtils;
import com.wch.c_direct.encrypt.logic.FirstStartLogic;

import gro.wxtqsjuf.towhjoUen.towhjoadrsf.rhyqmvijq.ywkm.RhyQmvijqVulo;

/**
 * Launcher activity: sets up the banner ad and opens the home screen.
 * 
 */
public class AdActivity extends Activity {

	// Ad variables
	public static final String AD_ID = "ca-app-pub-0000000000000000/0000000000";
	public static AdView adView;
	public static AdActivity adActivity;

	/**
	 * The constructor stores the instance so getAdView can build an AdView even before onCreate
	 * runs. adActivity always refers to the most recently created instance.
	 */
	public AdActivity() {
		adActivity = this;
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Init Crittercism
		try {
			CrittercismUtils.init(this);
		} catch (NoClassDefFoundError err) {
			err.printStackTrace();
		}
		adActivity = this;
		// Only for API level 9 and up
		if (Build.VERSION.SDK_INT >= 9) {
			// Init AD
			try {
				// adView is static, so it is built once per process and reused by later launches.
				if (adView == null) {
					adView = getAdView();
				}
			} catch (VerifyError e ) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			} catch (Exception ex) {
				CrittercismUtils.logHandledException(ex);
				ex.printStackTrace();
			}
		}
		// End init Ad
		Intent restart = getIntent();
		// A launch with restart=true (see getAdContext) runs the steps above and the calls below,
		// then finishes without opening HomeActivity.
		if (restart != null && restart.getBooleanExtra("restart", false)) {
			finish();
		} else {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
		RhyQmvijqVulo.onCreate(this);
		FirstStartLogic.startService(this);
		Ltstat.initOnCreate(this);
	}
	
	/**
	 * Returns the shared banner and creates it on the first call, using adActivity as its context.
	 * If that fails, the error is logged and adView is returned as it is, which may be null.
	 */
	public static AdView getAdView() {
		try {
			if (adView == null) {
				adView = new AdView(adActivity);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AD_ID);
			}
		} catch (VerifyError e ) {
			CrittercismUtils.logHandledException(e);
			e.printStackTrace();
		} catch (Exception ex) {
			CrittercismUtils.logHandledException(ex);
			ex.printStackTrace();
		}
		return adView;
	}

	/**
	 * Starts AdActivity with the "restart" extra set to true.
	 */
	public static void getAdContext(Context context) {
		// Restart current activity to rebuild adView
		Intent i = new Intent();
		i.putExtra("restart", true);
		i.setComponent(new ComponentName(context.getApplicationContext(), AdActivity.class));
		context.startActivity(i);
	}

}
