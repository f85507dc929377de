/*
 * Shows the splash layout, then after AppConstants.SPLASH_DURATION milliseconds starts MenuScreen
 * and finishes itself, so Back from the menu does not return to the splash. The delay runs on a
 * Handler of the main looper.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;

/**
 * Shows the splash for SPLASH_DURATION, then the menu.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MenuScreen.class));
                finish();
            }
        }, AppConstants.SPLASH_DURATION);
    }
}
