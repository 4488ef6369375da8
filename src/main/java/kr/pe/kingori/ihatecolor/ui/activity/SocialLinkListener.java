/*
 * Opens a profile web address chosen by which of three views was clicked.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kr.pe.kingori.ihatecolor.R;

class SocialLinkListener implements View.OnClickListener {
	static final String URL = "https://plus.google.com/";
	final MainActivity activity;

	SocialLinkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any other view id matches no case and opens the bare base address.
		String url = URL;
		switch (v.getId()) {
		case R.id.vg_josh:
			url += "+ExampleProfileOne";
			break;
		case R.id.vg_kingori:
			url += "+ExampleProfileTwo";
			break;
		case R.id.vg_ben:
			url += "+ExampleProfileThree";
			break;
		}

		// The system picks an app for ACTION_VIEW, and startActivity throws if no app can handle
		// the address.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
