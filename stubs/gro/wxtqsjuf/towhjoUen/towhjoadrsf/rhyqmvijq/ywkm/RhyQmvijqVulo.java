package gro.wxtqsjuf.towhjoUen.towhjoadrsf.rhyqmvijq.ywkm;

import android.app.Activity;

/**
 * Stand-in for a third-party start-up library (not served here): does nothing.
 */
public final class RhyQmvijqVulo {

	private RhyQmvijqVulo() {
	}

	public static void onCreate(Activity activity) {
	}
}
