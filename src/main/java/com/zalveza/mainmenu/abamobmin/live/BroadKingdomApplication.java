/*
 * Sets up process-wide state when the app starts and exposes it through static accessors. onCreate
 * saves the application context, builds one shared AQuery, applies DevConfig network, cache and
 * pixel limits to AQuery's ajax and bitmap callbacks, and initialises the Universal Image Loader
 * with default settings. Two static flags hold registration and network-watch state, and
 * onLowMemory drops AQuery's bitmap cache. The context and AQuery statics are null until onCreate
 * has run.
 */
package com.zalveza.mainmenu.abamobmin.live;

import android.app.Application;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalveza.mainmenu.abamobmin.live.utils.DevConfig;

public class BroadKingdomApplication extends Application {

    /**
     * Both flags start false and last only as long as the process, because nothing here persists
     * them.
     */
    private static boolean isUserRegistered = false,isNetworkWatchEnabled=false;

    /**
     * @return the isNetworkWatchEnabled
     */
    public static boolean isNetworkWatchEnabled() {
        return isNetworkWatchEnabled;
    }

    /**
     * @param isNetworkWatchEnabled the isNetworkWatchEnabled to set
     */
    public static void setNetworkWatchEnabled(boolean isNetworkWatchEnabled) {
        BroadKingdomApplication.isNetworkWatchEnabled = isNetworkWatchEnabled;
    }

    private static Context mContext;
    private static AQuery mAquery;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored rather than an activity's, so this static reference
        // does not hold on to any one screen.
        setContext(getApplicationContext());
        mAquery = new AQuery(this);
        // These static limits are applied once at startup and govern AQuery requests and bitmap
        // loads across the process.
        AbstractAjaxCallback.setNetworkLimit(DevConfig.NETWORK_LIMIT);
        BitmapAjaxCallback.setIconCacheLimit(DevConfig.ICON_CACHE_LIMIT);
        BitmapAjaxCallback.setCacheLimit(DevConfig.CACHE_LIMIT);
        BitmapAjaxCallback.setPixelLimit(DevConfig.PIXEL_LIMIT);
        BitmapAjaxCallback.setMaxPixelLimit(DevConfig.MAX_PIXEL_LIMIT);
        // VideoGridActivity and VodAdapter display through the image loader, which needs this first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

    }





    /**
     * @return the isUserRegistered
     */
    public static boolean isUserRegistered() {
        return isUserRegistered;
    }

    /**
     * @param isUserRegistered the isUserRegistered to set
     */
    public static void setUserRegistered(boolean isUserRegistered) {
        BroadKingdomApplication.isUserRegistered = isUserRegistered;
    }

    public static void clearCache() {
        BitmapAjaxCallback.clearCache();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees AQuery's bitmap cache when the system reports low memory.
        clearCache();
    }

    private static void setContext(Context mContext) {
        BroadKingdomApplication.mContext = mContext;
    }

    /**
     * @return the mContext
     */
    public static Context getAppContext() {
        // Returns null if called before onCreate has run.
        return mContext;
    }

    /**
     * Null until onCreate runs; LoginActivity creates its own AQuery instances rather than using
     * this one.
     */
    public static AQuery getAquery() {
        return mAquery;
    }




    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
