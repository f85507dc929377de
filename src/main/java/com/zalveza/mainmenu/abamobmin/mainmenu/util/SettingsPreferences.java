/*
 * Keeps the app's small persistent settings in one private SharedPreferences file: stream and list
 * URLs, a registration id, login, connect and register flags, the last channel and video
 * positions, the playing channel number and a device volume. Each setter opens the file, writes
 * one key and commits at once; each getter opens the file again and reads that key with a fixed
 * default of null, 0 or false. The class holds no state of its own, so setters and getters can be
 * called in any order from any code holding a Context. clearShareprefs resets only part of the
 * stored keys.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalveza.mainmenu.abamobmin.mainmenu.writetofile;

public class SettingsPreferences {

	/**
	 * These strings are the key names saved on disk; renaming one leaves values written under the
	 * old name unreadable by the getters, and clearShareprefs spells several of them out as
	 * literals, so those copies must change with them.
	 */
	private static final String EVENT_URL = "event_url";
	private static final String LIVE_URL = "channel_url";
	private static final String CONNECT = "connect";
	private static final String LOGIN = "is_logged_in";
	private static final String REGISTER = "is_register";
	/**
	 * The key "vod_url" backs the VOD image URL accessors, while setVodUrl and getVodUrl use the
	 * literal key "radio_url".
	 */
	private static final String VOD_URL = "vod_url";
	private static final String ID = "reg_id";
	private static final String STATISTIC_URL="statistic_url";
	private static final String LAST_URL="last_url";
	private static final String PLAY_VDO = "play_vdo";
    private static final String LAST_CHANNEL_NUMBER="last_channel_number";
     private static final String LAST_CHANNEL_VIDEO="last_channel_video";
	/**
	 * Every method opens this same file name in MODE_PRIVATE, so all keys here share one store
	 * readable only by this app.
	 */
	private static final String BROADKINGDOM_PREFS = "broadkingdom_prefs";
	private static final String URL = "url";
	private static final String CHANNEL_NUMBER = "channel_number";
	

	public static void setPlayingRadioUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		// The playing URL is kept under PLAY_VDO, which clearShareprefs does not remove, so it
		// survives a reset.
		prefEditor.putString(PLAY_VDO, url);
		// commit() writes to disk before returning and reports success as a boolean that is not
		// checked here; every setter follows the same pattern.
		prefEditor.commit();
	}

	public static String getPlayingRadioUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// Null means no URL was ever committed under this key.
		return prefflow.getString(PLAY_VDO, null);
	}


	// to set event url
	public static void setEventUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putString(EVENT_URL, url);
		prefEditor.commit();
	}

	// get event url
	public static String getEventUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(EVENT_URL, null);
	}
// to set statistics url
  public static void setStatisticUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putString(STATISTIC_URL, url);
		prefEditor.commit();
	}



/// to get statistics url
   public static String getStatisticUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(STATISTIC_URL, null);
	}

 // to set the last url
 public static void setLastUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putString(LAST_URL, url);
		prefEditor.commit();
	}

// to get the last url
  public static String getLastUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(LAST_URL, null);
	}

 // to set the channel position
  public static void setLastChannelPosition(Context context, int chnumber) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		// The position is stored as an int under LAST_CHANNEL_NUMBER and is not cleared by
		// clearShareprefs.
		prefEditor.putInt(LAST_CHANNEL_NUMBER, chnumber);
		prefEditor.commit();
	}

// to get the channel position
  public static int getLastChannelPosition(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// The default 0 makes a never-saved position indistinguishable from a saved position 0.
		return prefflow.getInt(LAST_CHANNEL_NUMBER, 0);
	}

  // to set the channel video position
  public static void setLastChannelVideoPosition(Context context, int chnumber) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putInt(LAST_CHANNEL_VIDEO, chnumber);
		prefEditor.commit();
	}

// to get the channel video position
  public static int getLastChannelVideoPosition(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// Same default rule as getLastChannelPosition: 0 both when nothing was saved and when zero
		// was saved.
		return prefflow.getInt(LAST_CHANNEL_VIDEO, 0);
	}

	// to set channel url
	public static void setLiveUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putString(LIVE_URL, url);
		prefEditor.commit();
	}

	// to get the channel url
	public static String getLiveUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(LIVE_URL, null);
	}

	// to set registration id
	public static void setRegId(Context context, String id) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		// The registration id is not removed by clearShareprefs, so it outlives a reset.
		prefEditor.putString(ID, id);
		prefEditor.commit();
	}

	// To get registration id
	public static String getRegId(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(ID, null);
	}

	// To set logged in status
	public static void setLoggedIn(Context context, boolean result) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putBoolean(LOGIN, result);
		prefEditor.commit();
	}

	// to get the logged in status
	public static boolean isLoggedIn(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// Reads false until setLoggedIn(true) has been committed.
		return prefflow.getBoolean(LOGIN, false);
	}
	
	// To set the connect status
    
	public static void setConnect(Context context, boolean result) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putBoolean(CONNECT, result);
		prefEditor.commit();
	}
	/* to get the connect status */
	public static boolean isConnect(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// Defaults to false, so a fresh install reports not connected.
		return prefflow.getBoolean(CONNECT, false);
	}

// To set comes from register
    
	public static void setComesFromRegister(Context context, boolean result) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putBoolean(REGISTER, result);
		prefEditor.commit();
	}

	/* to get the if comes from register form */
	public static boolean isComesFromRegister(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getBoolean(REGISTER, false);
	}

	/* to set the vod url */
	public static void setVodUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		// Stored under "radio_url", the same literal that getVodUrl reads and clearShareprefs
		// removes.
		prefEditor.putString("radio_url", url);
		prefEditor.commit();
	}

	public static String getVideoListUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// The video list URL uses its own literal key and is left untouched by clearShareprefs.
		return prefflow.getString("video_list_url", null);
	}
	public static void setVideoListUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putString("video_list_url", url);
		prefEditor.commit();
	}

	public static String getVodUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString("radio_url", null);
	}

	// to set vod imageurl
	public static void setVODImageUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		Editor prefEditor = prefflow.edit();
		// The image URL goes under VOD_URL ("vod_url"), one of the keys clearShareprefs removes.
		prefEditor.putString(VOD_URL, url);
		prefEditor.commit();
	}

	public static String getVODImageUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(VOD_URL, null);
	}

	// to clear the shared prefs
	public static void clearShareprefs(Context mContext) {
		SharedPreferences prefflow = mContext.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		// Each key is removed in its own edit and commit, giving six separate disk writes; a
		// failure partway keeps the removals already committed. The literals match the VOD URL,
		// live URL, VOD image URL, event, statistic and last URL keys.
		prefflow.edit().remove("radio_url").commit();
		prefflow.edit().remove("channel_url").commit();
		prefflow.edit().remove("vod_url").commit();
		prefflow.edit().remove("event_url").commit();
		prefflow.edit().remove("statistic_url").commit();
		prefflow.edit().remove("last_url").commit();

		// The register flag is written as false rather than removed; login, connect, reg_id,
		// play_vdo, video_list_url, url, channel_number, both positions and devicevolume are all
		// kept.
		Editor editor = prefflow.edit();
		editor.putBoolean(writetofile.KEY_REGISTER, false);
		editor.commit();
	}
	// to set the url of the channel list
	public static void setUrl(Context context, String url) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		prefEditor.putString(URL, url);
		prefEditor.commit();
	}

	// to get the url of the channel list
	public static String getUrl(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// Null until setUrl has stored the channel list address.
		return prefflow.getString(URL, null);
	}

	// to set the number of the playing channel
	public static void setChannelNumber(Context context, String number) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		// The channel number is kept as text, so "07" and "7" are stored and returned as different
		// values.
		prefEditor.putString(CHANNEL_NUMBER, number);
		prefEditor.commit();
	}

	// to get the number of the playing channel
	public static String getChannelNumber(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		return prefflow.getString(CHANNEL_NUMBER, null);
	}

 // to set the device volume
    public static void setDeviceVolume(Context context, int volume) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);

		Editor prefEditor = prefflow.edit();
		// The int is saved as its decimal text, for example 15 becomes "15" and -3 becomes "-3";
		// because the value is a String, reading this key with getInt would throw
		// ClassCastException.
		prefEditor.putString("devicevolume", ""+volume);
		prefEditor.commit();
	}

// to get the current set volume 
public static String getDeviceVolume(Context context) {
		SharedPreferences prefflow = context.getSharedPreferences(
				BROADKINGDOM_PREFS, Context.MODE_PRIVATE);
		// Returns that text, or null when never set, so callers must handle null before parsing it
		// back to a number.
		return prefflow.getString("devicevolume", null);
	}

}
