/*
 * Holds the app-wide switches, gateway URLs, timeouts, request codes, menu grid positions and
 * server reply codes. The registration flow in RegisterUtils reads REGISTRATION_URL, HTTP,
 * CONNECTION_TIMEOUT, REG and the reply values from here. The URL templates are not final, so
 * other code can replace them at runtime.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

public class AppConstants {

	public static final boolean LOG_ENABLED = true;
    public static final boolean STATISTIC_CROSS_CHECK = false;
	
	public static final boolean TESTING_ENABLED = false;
	public static final boolean EMULATOR_ENABLED = false;
	public static final boolean DUMMY_VIDEO_ENABLED = false;
	public static final boolean DUMMY_TEXT_ENABLED = false;
	public static final boolean PROGRESS_BAR_ENABLED = false;
	public static final boolean DUMMY_REGISTER = false;
	public static final boolean TESTING_TEXTVIEW_ENABLED = false;
	public static final boolean INTENT_LOG_ENABLED = false;
	public static final boolean VIDEO_LOG_ENABLED = false;
	public static final boolean RADIO_TESTING_ENABLED = false;
	public static final boolean RANDOM_NUMBER_ENABLED = false;
	public static final boolean PASRSE_DUMMY_RADIO_DATA = false;
    public static final boolean PATH_CHECK = false;    

	
	/**
	 * Four %s slots are filled by String.format in order: ID, MAC address, event and device, the
	 * same order doRegister passes them.
	 */
	public static String REGISTRATION_URL = "http://gateway.example:8085/scripts/gateway_mobile_android.php?ID=%s&MACADDRESS=%s&EVENT=%s&DEVICE=%s";
	/**
	 * Also used to tell whether a URL returned by the gateway is already absolute; doRegister
	 * prepends this prefix to any value that does not contain it.
	 */
	public static final String HTTP = "http://gateway.example:8085/scripts/";
	public static final String SERVER_LIST_URL = HTTP + "serverlist.xml";
	/**
	 * Three %s slots, filled in the order of the query parameters.
	 */
	public static String STATISTIC_URL = "http://stats.example/rotinas/statistics_event_stb.php?ID=%s&LOIP=%s&URL=%s";
    public static String CONNECT_PHP_URL = "http://stats.example/rotinas/statistics_event_stb.php?ID=%s&LOIP=%s&URL=%s";
    public static String DISCONNECT_PHP_URL = "http://stats.example/rotinas/disconect.php?ID=%s";
	public static final String EVENT_VIDEO_CHANNEL = "1";
	/**
	 * Sent as the EVENT value of every registration request made by RegisterUtils.
	 */
	public static final String REG = "REG";
	public static final String DISCONNECT_PHP = "disconect.php";
	public static final String STATISTICS_PHP = "statistics_event_stb.php";

    /**
     * In milliseconds: 20 * 1000 gives a 20-second connect timeout, applied with
     * URLConnection.setConnectTimeout in doRegister.
     */
    public static final int CONNECTION_TIMEOUT = 20 * 1000;  
    /**
     * 60 * 1000 ms, one minute.
     */
    public static final long DEFAULT_SCHEDULER_TIME = 60 * 1000;
    /**
     * 25 * 1000 ms, 25 seconds.
     */
    public static final int NETWORK_WAIT_DURATION = 25 * 1000;
  
    
    public static final int REQUEST_CODE_REGISTER = 200;
    public static final int REQUEST_CODE_EVENT = 400;
    public static final String HTTP_VIDEO_LOCATION = "httplocation";
    public static final String DEVICE_VOLUME = "devicevolume";
    public static final String DEVICE_MAC_ADDRESS = "02:00:00:00:00:00";
    
    //Menu Gride view position
    public static final int EVENT = 0;
    public static final int LIVE = 1;
    public static final int VOD = 2;
    public static final int RADIO = 3;
    public static final int SETTINGS = 4;
    public static final int PPV = 5;
    public static final int TWITTER = 6;
    public static final int NETFLIX = 7;
    public static final int YOUTUBE = 8;
    public static final int SKYPE = 9;
    public static final int USB = 10;
    public static final int FACEBOOK = 11;
    
    public static final String IS_NETWORK_AVAILABLE = "com.intent.action.IS_NETWORK_AVAILABLE";
    public static final String ERROR_STRING_REGISTRATION = "register_failed";
    public static final String FONTS = "fonts/";
    
    public static final String ISCROSS_CHECK = "is_cross_check";
	public static final String USER_REG_ID = "150173";
	
	 // register execution return values
    public static final String SUCCESS_RESPONCE = "1";
    /**
     * Together with SUCCESS_RESPONCE above, these are matched case-insensitively against the
     * second "</br>"-separated row of the gateway reply; a "0" clears the stored register flag and
     * reports failure to the channel loader.
     */
    public static final String UNSUCCESS_RESPONCE = "0";
    /**
     * A reply that starts with this prefix makes doRegister return false before any row is parsed.
     */
    public static final String ERROR_RESPONCE = "error-reg";
    
    /**
     * These two codes in the same reply row open the registration-failed screen with a matching
     * message.
     */
    public static final String PERMISSION_DENIED = "2";
    public static final String PERMISSION_DENIED_MULTIPLE_USER = "3";

    public static final int TASK_CHANNEL_LIST = 200;
    public static final int TYPE_CHANNEL_LIST = 300;
    
    public static final int PLAY_SOUND = 301;
    
}
