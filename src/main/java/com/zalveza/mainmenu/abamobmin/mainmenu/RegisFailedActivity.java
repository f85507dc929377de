/*
 * Shows the registration-failed layout and puts the message from the intent extra
 * AppConstants.ERROR_STRING_REGISTRATION into its error text view, so the caller decides which
 * refusal text appears.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.AppConstants;

/**
 * Shows why the gateway refused the registration.
 */
public class RegisFailedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu_registerfailed);
		TextView errorTextview = (TextView) findViewById(R.id.error_textview);
		errorTextview.setText(getIntent().getStringExtra(AppConstants.ERROR_STRING_REGISTRATION));
	}
}
