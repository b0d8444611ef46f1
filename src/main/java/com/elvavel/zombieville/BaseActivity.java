package com.elvavel.zombieville;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A screen that carries the shared banner AdActivity.adView in ad_layout, over its content.
 * Subclasses place the banner with ad_layout's padding.
 */
public class BaseActivity extends Activity {
	protected LinearLayout ad_layout;

	/**
	 * Runs after the subclass's setContentView. The banner has one parent, so it is moved here
	 * from the screen that showed it last.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AdView adView = AdActivity.adView;
		if (adView == null) {
			// The process started on this screen, so AdActivity never built the banner.
			AdActivity.getAdContext(this);
			return;
		}
		if (ad_layout == null) {
			ad_layout = new LinearLayout(this);
			addContentView(ad_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (adView.getParent() != ad_layout) {
			if (adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			ad_layout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}
}
