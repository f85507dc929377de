package com.zalveza.mainmenu.abamobmin.live.utils;

/**
 * Flags are final, so code depending on them is fixed at compile time. The non-final URL strings
 * can be reassigned at runtime. Each %s in a URL template is filled by String.format in order:
 * STATISTIC_URL takes id, channel and IP, and DISCONNECT_PHP_URL takes id. Times are in
 * milliseconds: 20000 is 20 s. DEFAULT_SCHEDULER_TIME is the interval of
 * AppUtils.scheduleReminderServiceTime.
 */
public class AppConstants {

	/** Flag to enable testing. */
	public static final boolean TESTING_ENABLED = false;

	/** True, if debug is enabled. */
	public static final boolean LOG_ENABLED = false;

	/** Flag to enable emulator mode. */
	public static final boolean EMULATOR_ENABLED = false;

	/** Flag to enable registration responses . */
	public static final boolean REGISTER_RESPONCE_ENABLED = false;

	/** Flag to enable to register with dummy Id . */
	public static final boolean DUMMY_REGISTER_ENABLED = false;

	/** Flag to enable in Box testing. */
	public static final boolean BOX_TESTING_ENABLED = false;

	/** Flag to enable Debug text on UI. */
	public static final boolean PANEL_ENABLED = false;

	/** Flag to enable statisics log . */
	public static final boolean STATISTIC_LOG_ENABLED = false;

	/** Key for the cross check flag. */
	public static final String ISCROSS_CHECK = "is_cross_check";

	/** Dummy RegId. */
	public static final String REGID = "6789";

	/** Dummy device MAC Address. */
	public static final String DEVICE_MAC_ADDRESS = "02:00:00:00:00:01";

	/**
	 * True, when Check - Path cross browser.
	 */
	public static final boolean PATH_CHECK = false;

	/** User registration id. */
	public static final String USER_REG_ID = "150173";

	/**
	 * Network Timeout
	 */
	public static final int CONNECTION_TIMEOUT = 20000;//20 sec.

	/** Domain of the server. */
	public static final String DOMAIN_PATH = "http://www.streamportal.example";

	/** Url for getting list of videos. */
	public static final String VIDEO_LIST_URL = "http://www.streamportal.example/stb_developer_test";

	/** URL for getting user specific content. */
	public static String CHANNEL_PATH = "http://www.streamportal.example/gateway.php?ID=%s&MACADDRESS=%s&EVENT=%s";

	/** URL for user registration. */
	public static String REGISTRATION_URL = "http://www.streamportal.example/rotinas/gateway.php?ID=%s&MACADDRESS=%s";

	/** URL for Image Registration. */
	public static String REGISTRTION_IMG_URL = "http://streamportal-dyn.example/scripts/gateway_mobile_android_testing.php?ID=";

	/** Statistic call URL. */
	public static String STATISTIC_URL = "http://www.streamportal.example/rotinas/statistics_live_stb.php?ID=%s&CHANNEL=%s&LOIP=%s";

	/**
	 * Unlike its neighbours this name is not final and can be reassigned.
	 */
	public static String GATWAY_PHP = "gateway.php";

	/**
	 * IntervalService appends a literal with the same file name, not this constant, so renaming
	 * here alone does not change that request.
	 */
	public static final String STATISTICS_PHP = "statistics_live_stb.php";

	/**
	 * Spelled as in DISCONNECT_PHP_URL and in the literal used by IntervalService. All three must
	 * change together.
	 */
	public static final String DISCONNECT_PHP = "disconect.php";

	/** Disconnect call URL. */
	public static String DISCONNECT_PHP_URL = "http://www.streamportal.example/rotinas/disconect.php?ID=%s";

	/** User registered successfully. */
	public static final String SUCCESS_RESPONCE = "1";

	/** User registration UNSUCCESSFULLY. */
	public static final String UNSUCCESS_RESPONCE = "0";

	/** User registration NOT_REGISTERED. */
	public static final String NOT_REGISTERED = "2";

	/** User registration REGISTRATION_IS_ALREDY_BEING_USED. */
	public static final String REGISTRATION_IS_ALREDY_BEING_USED = "3";

	/** Event query parameter. */
	public static final String EVENT = "EVENT=";

	/**	Event value for a video channel. */
	public static final String EVENT_VIDEO_CHANNEL = "1";

	/** Id query parameter. */
	public static final String ID = "ID=";

	/** Flag to enable the register id. */
	public static final boolean RIGISTER_ID_ENABLED = false;

	/** Action for image download. */
	public static final String ACTION_IMAGES_DOWNLOAD_COMPLETED = "action.image.download";

	/** Action to update list. */
	public static final String ACTION_LIST_UPDATED = "action.list.UPDATE";

	/**
	 * Connectivity Manager Constants
	 */
	public static final String ACTION_CONNECTIVITY_UPDATE = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * A custom action string, unlike ACTION_CONNECTIVITY_UPDATE, which is the platform
	 * connectivity broadcast.
	 */
	public static final String IS_NETWORK_AVAILABLE = "com.intent.action.IS_NETWORK_AVAILABLE";

	/** Error Occured while analysing request. */
	public static final int ERROR_OCCURED = 100;

	/** User is not registered. */
	public static final int USER_NOT_REGISTERED = 0;

	/** MAC address is not registered. */
	public static final int MAC_ADDRESS_NOT_REGISTERED = 2;

	/** User registered successfully. */
	public static final int USER_REGISTERED_SUCCESSFULLY = 1;

	/** Network Waiting Time. */
	public static final int NETWORK_WAIT_DURATION = 25000;//25 sec.

	/** IMAGES local storage directory name. */
	public static final String ABABOXHD_FILES_DIR_NAME = "ababox_images";

	/** IMAGES path in device. */
	public static final String ABABOXHD_FILES_DIR = "/" + ABABOXHD_FILES_DIR_NAME + "/";

	/** Images path. */
	public static final String IMAGES_PATH = "/image_stb/";

	/** Http Prefix. */
	public static final String HTTP = "http://";

	/** Flag to delete downloaded files. */
	public static final boolean FILE_DELETED_ENABLED = true;

	/** Fonts folder. */
	public static final String FONTS = "fonts/";

	/** Displaying box Duration (20 sec.). */
	public static final int BOX_DURATION = 20000;

	/** Server images. */
	public static final String BOX_BACKGROUND_IMAGE = "box_background.png";

	/** Server images. */
	public static final String ARROW_UP_1_IMAGE = "arrow_up_1.png";

	/** Server images. */
	public static final String ARROW_DOWN_1_IMAGE = "arrow_down_1.png";

	/** Server images. */
	public static final String ARROW_LEFT_1_IMAGE = "arrow_left_1.png";

	/** Server images. */
	public static final String ARROW_RIGHT_1_IMAGE = "arrow_right_1.png";

	/** Server images. */
	public static final String TIMER_1_IMAGE = "timer1.png";

	/** Server images. */
	public static final String CIRCLE_IMAGE = "circle.png";

	/** Server images. */
	public static final String ARROW_UP_2_IMAGE = "arrow_up_2.png";

	/** Server images. */
	public static final String ARROW_DOWN_2_IMAGE = "arrow_down_2.png";

	/** Server images. */
	public static final String ARROW_LEFT_2_IMAGE = "arrow_left_2.png";

	/** Server images. */
	public static final String ARROW_RIGHT_2_IMAGE = "arrow_right_2.png";

	/** Server images. */
	public static final String TIMER_2_IMAGE = "timer2.png";

	/** Server images. */
	public static final String ENTER_2_IMAGE = "enter_2.png";

	/** Server images. */
	public static final String ENTER_1_IMAGE = "enter_1.png";

	/** Query start. */
	public static final String QUESTION_MARK = "?";

	/** Query separator. */
	public static final String AND = "&";

	/** Background Service Task Time. */
	public static final long DEFAULT_SCHEDULER_TIME = 60000;//1 min

	/** Splash Screen Waiting Time. */
	public static final int SPLASH_DURATION = 4000;//4 sec

	/** Flag to enable XmlPull parsing. */
	public static final boolean PARSING_XMLPULL_ENABLED = true;

	/**
	 * A complete URL on its own host. It is not built from DOMAIN_PATH or IMAGES_PATH.
	 */
	public static final String TIMER_URL = "http://streamportal.example/boxicons/timerclear.png";

	/** Message shown while a video is loading. */
	public static final String LOADING_VIDEO = "Carregando %s, aguarde por favor!";
}
