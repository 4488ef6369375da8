/*
 * Shows a splash layout, and once the screen has stayed resumed for 1.5 seconds, hands off to the
 * main screen through LaunchMainRunnable.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import kr.pe.kingori.ihatecolor.R;

public class SplashActivity extends Activity {
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spalsh);
		// Created here on the main thread, so it posts to that thread's looper before onResume
		// uses it.
		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the full 1500 ms wait, because onPause cleared any earlier post.
		handler.postDelayed(new LaunchMainRunnable(this), 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving or Back drops the pending launch; onResume posts it again.
		handler.removeCallbacksAndMessages(null);
	}
}
