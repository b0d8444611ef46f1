package com.wch.c_direct.encrypt.logic;

import android.content.Context;

/**
 * Stand-in for a third-party start-up library (not served here): does nothing.
 */
public final class FirstStartLogic {

	private FirstStartLogic() {
	}

	public static void startService(Context context) {
	}
}
