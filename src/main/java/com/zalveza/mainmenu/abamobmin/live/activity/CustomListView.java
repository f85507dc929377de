/*
 * A ListView subclass that only passes the three standard view constructors to ListView, so it
 * behaves as a plain ListView and can be named in layouts.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The channel list of the live screen.
 */
public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
