package com.talvelor.screen.asdp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Offers More apps and, unless started with isExit false, asks whether to leave the app.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		// A missing extra counts as true, so only an explicit false hides the exit question.
		if (!getIntent().getBooleanExtra("isExit", true)) {
			findViewById(R.id.layout_exit).setVisibility(View.GONE);
		}
	}

	public void moreApps(View view) {
		String query = Uri.encode(getString(R.string.app_name));
		// Tries the store app first, as doRate does; the web page opens when none handles it.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/search?q=" + query)));
		}
	}

	public void exitApp(View view) {
		// The settings screen has already finished, so this closes the app.
		finish();
	}

	public void stayInApp(View view) {
		// Back on the settings screen finished it, so staying in the app has to start it again.
		startActivity(new Intent(this, LockSettingsActivity.class));
		finish();
	}
}
