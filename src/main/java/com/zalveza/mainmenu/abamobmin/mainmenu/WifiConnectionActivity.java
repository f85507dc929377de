/*
 * Has no layout of its own. On creation it starts the system Wi-Fi settings screen and finishes at
 * once.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the system Wi-Fi settings and closes.
 */
public class WifiConnectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		finish();
	}
}
