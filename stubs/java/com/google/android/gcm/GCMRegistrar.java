package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for Google's push registration (GCM), which can't be had here: it checks nothing,
 * registers nothing and never hands out a registration id.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
