/*
 * Measures the display size in pixels once, at construction, and caches it for the getters. From
 * API 17 it uses getRealSize, the full physical display; older versions use getMetrics. The
 * context must be an Activity, or the cast throws ClassCastException.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenConfiguration {

	Context mContext;
	int screenheight;
	int screenwidth;

	public ScreenConfiguration(Context context) {
		this.mContext = context;
		initializeScreenSize();
	}

	@SuppressLint("NewApi")
	public void initializeScreenSize() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// get the real display size
			Point size = new Point();
			try {

				((Activity) mContext).getWindowManager().getDefaultDisplay()
						.getRealSize(size);
				screenwidth = size.x;
				screenheight = size.y;
			} catch (NoSuchMethodError e) {
				Log.i("error", "it can't work");
			}

		} else {

			// get screen metric using deprecated technique
			DisplayMetrics displaymetrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			screenwidth = displaymetrics.widthPixels;
			screenheight = displaymetrics.heightPixels;

		}

	}

	/**
	 * Returns 0 when the measurement failed.
	 */
	public int getScreenWidth() {
		if (screenwidth != 0)
			return screenwidth;
		else
			return 0;
	}

	public int getScreenHeight() {
		if (screenheight != 0)
			return screenheight;
		else
			return 0;
	}
}
