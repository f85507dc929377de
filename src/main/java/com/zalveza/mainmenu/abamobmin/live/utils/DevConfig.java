/*
 * Holds fixed settings: a 10000 ms (10 s) connection timeout, count limits, pixel limits of 250000
 * and 6000000, switches for memory and file caching, and a color resource for the default
 * thumbnail.
 */
package com.zalveza.mainmenu.abamobmin.live.utils;

import com.zalveza.mainmenu.R;

public class DevConfig {

	//Network
	public static final int CONNECTION_TIMEOUT = 10000;

	//Intent Limits
	public static final int NETWORK_LIMIT = 15;
	public static final int CACHE_LIMIT = 30;
	public static final int ICON_CACHE_LIMIT = 0;

	//Drawing Limit
	public static final int PIXEL_LIMIT = 250000;
	public static final int MAX_PIXEL_LIMIT = 6000000;

	//Cache control
	public static final boolean MEM_CACHE = true;
	public static final boolean FILE_CACHE = true;

	//Default thumbnail
	public static final int DEFAULT_THUMBNAIL = R.color.black;

}
