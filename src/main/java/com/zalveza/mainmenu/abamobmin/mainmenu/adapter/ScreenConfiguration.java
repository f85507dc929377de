/*
 * Measures the display size in pixels once, at construction, and keeps width and height for
 * callers such as the slider adapter. The context must be an Activity, since it is cast to reach
 * the window manager.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenConfiguration {
	Context	mContext;
	int screenwidth, screenheight;

	
	public	ScreenConfiguration(Context mContext) {
		
		super();
		this.mContext = mContext;
		initializeScreenSize();
	}
	

	@SuppressLint("NewApi")
	public void initializeScreenSize() {

		//WIDTH AND HEIGHT
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			try {
			   ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealSize(size);
			   screenwidth = size.x;
	           screenheight = size.y;
			} catch(NoSuchMethodError ex) {
				Log.i("error","it can't work");
			}
			
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenwidth = metrics.widthPixels;
			screenheight = metrics.heightPixels;
			
		}
		

	}
	
	
	/**
	 * Returns 0 when the size was never measured.
	 */
	public	  int  getScreenWidth() {
			return (screenwidth != 0) ? screenwidth : 0;
		}


	public int getScreenHeight() {

		return 	(screenheight != 0) ?  screenheight : 0;
 	}
	
	
	
}
