/*
 * Holds cache switches, a default thumbnail colour resource, a connection timeout, and pixel and
 * cache-size limits as compile-time constants.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

import com.zalveza.mainmenu.R;

public class DevConfig {

    public static final boolean MEM_CACHE = true;
    public static final boolean FILE_CACHE = true;
    public static final int DEFAULT_THUMBNAIL = R.color.black;
    /**
     * 10 * 1000 ms is 10 seconds, half of AppConstants.CONNECTION_TIMEOUT.
     */
    public static final int CONNECTION_TIMEOUT = 10 * 1000;
    public static final int NETWORK_LIMIT = 15;
    
    public static final int PIXEL_LIMIT = 250000;
    public static final int MAX_PIXEL_LIMIT = 6000000;
    
    
    public static final int ICON_CACHE_LIMIT = 0;
    public static final int CACHE_LIMIT = 30;
}
