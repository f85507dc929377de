/*
 * A Gallery subclass that only forwards the three standard constructors, so the deprecated Gallery
 * can be named in layouts under this class with its stock behaviour.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal tile strip of the home screen.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
