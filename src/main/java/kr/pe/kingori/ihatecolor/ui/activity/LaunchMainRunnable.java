/*
 * Opens MainActivity from the given splash screen, then finishes the splash so Back does not
 * return to it.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {
	final SplashActivity activity;

	LaunchMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
