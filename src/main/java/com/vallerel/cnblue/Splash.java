/*
 * Launch screen that shows the ad library's opt-in prompt and, when its listener fires, replaces
 * itself with the settings activity.
 */
package com.vallerel.cnblue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pad.android.xappad.AdController;

public class Splash extends Activity {

	public final void startMainActivity() {

		// Finishing keeps the splash off the back stack.
		finish();
		startActivity(new Intent(this, LiveWallpaperActivity.class));

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AdController adController = new AdController(getApplicationContext(),
				"YOUR_AD_SECTION_ID");
		adController.loadOptin(this, "YOUR_AD_SECTION_ID", new OptinCompleteListener(
				this));

	}

}
