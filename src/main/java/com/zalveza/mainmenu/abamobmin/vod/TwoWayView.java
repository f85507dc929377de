/*
 * Despite its name, a plain Gallery subclass that only forwards the three standard constructors,
 * so the row scrolls and selects exactly as the stock Gallery does.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One channel's horizontal row of videos.
 */
@SuppressWarnings("deprecation")
public class TwoWayView extends Gallery {

	public TwoWayView(Context context) {
		super(context);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
