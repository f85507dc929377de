package com.zalveza.mainmenu.abamobmin.live.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.SplashScreen;

/**
 * The logged-in user of the mobile app, kept in shared preferences.
 */
public class UserSession {

    private static final String PREFER_NAME = "user_session";
    private static final String IS_USER_LOGIN = "is_user_logged_in";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";

    private final Context mContext;
    private final SharedPreferences pref;

    public UserSession(Context context) {
        mContext = context;
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public void createUserLoginSession(String email, String password) {
        pref.edit().putBoolean(IS_USER_LOGIN, true)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PASSWORD, password)
                .commit();
    }

    public String getUserEmail() {
        return pref.getString(KEY_EMAIL, null);
    }

    /**
     * With a session stored, opens the splash screen and returns true, so the caller can close.
     */
    public boolean checkLogin() {
        if (!pref.getBoolean(IS_USER_LOGIN, false)) {
            return false;
        }
        Intent intent = new Intent(mContext, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Clears the session and opens the login screen on a fresh task.
     */
    public void logoutUser() {
        pref.edit().clear().commit();
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
