/*
 * Static helpers shared across the app: alarms that start IntervalService, HTTP downloads of text,
 * bytes and bitmaps, network and MAC address lookups, clock formatting and one-at-a-time sound
 * playback. The alarm methods share one AlarmManager and the repeating PendingIntent in static
 * fields, so scheduleReminderServiceTime and stopReminderService act on the same alarm. The bitmap
 * downloads go through openHttpConnection, and two of them share one BitmapFactory.Options. Most
 * helpers catch their own exceptions and return null or an empty string instead of throwing.
 * readStream and openHttpConnection pass IOException to their caller.
 */
package com.zalveza.mainmenu.abamobmin.live.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.zalveza.mainmenu.abamobmin.live.service.IntervalService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUtils {

	/**
	 * Cached by the first alarm method called and reset to null by stopReminderService, so the
	 * next call fetches it from the context again.
	 */
	private static AlarmManager mAlarmManager = null;

	/**
	 * Repeating statistic alarm, created once and kept even after stopReminderService, so later
	 * scheduling reuses the same PendingIntent.
	 */
	private static PendingIntent operation = null;

	/**
	 * One-shot disconnect alarm, replaced on every scheduleDisconnectReminderService call and not
	 * cancelled by stopReminderService.
	 */
	private static PendingIntent disconnectOperation = null;

	private static BitmapFactory.Options mBitmapOptions;

	/**
	 * Single player shared by playSound and stopSound, so at most one sound started through them
	 * plays at a time.
	 */
	private static MediaPlayer mMediaPlayer = null;

	public static final String TAG = AppUtils.class.getSimpleName();

	/**
	 * The decoded text is computed but the given text is returned unchanged.
	 */
	public static String getDecodedText(final String text) {

		String decodedText = text;

		if (!TextUtils.isEmpty(decodedText)) {

			try {
				decodedText = new String(text.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			Html.fromHtml(decodedText).toString();
		}

		return text;
	}

	public static byte[] getBytesFromFile(final String imagePath) {
		byte[] bytes = null;

		try {
			final File file = new File(imagePath);

			// The array is sized from file.length() before reading, and the loop below reads until
			// it is full or the stream ends.
			final InputStream is = new FileInputStream(file);
			// Get the size of the file
			final long length = file.length();
			// Create an array to hold the file bytes
			bytes = new byte[(int) length];
			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so offset advances by each count; -1 ends
			// the loop early.
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}
			// Ensure all the bytes have been read in
			if (offset < bytes.length) {
				// A short read throws into the catch below, which prints it, and the partly filled
				// array is still returned. A missing file leaves bytes null.
				throw new IOException("Could not completely read file " + file.getName());
			}
			is.close();

		} catch (final IOException e) {

			e.printStackTrace();
		}

		return bytes;
	}

	public static String getHour24(){
		String hour = null;

		hour = Integer.toString(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

		// Pads single digits so the value is always two characters: hour 7 gives "07", and 23
		// stays "23".
		if (hour.length() == 1) {
			hour = "0" + hour;
		}

		return hour;
	}

	public static String getMin(){
		String min = null;

		min = Integer.toString(Calendar.getInstance().get(Calendar.MINUTE));

		// Same padding as getHour24: minute 5 gives "05".
		if (min.length() == 1) {
			min = "0" + min;
		}

		return min;
	}

	public static String getIPAddress(){
		String ipAddress = "";

		try {
			// Asks a public web service for the device's external IP and takes the first line of
			// the reply. No timeout is set, and any failure returns the empty string.
			URL url = new URL("http://checkip.amazonaws.com/");
			URLConnection con = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			ipAddress = in.readLine();
			in.close();
		} catch (final Exception ex) {

			ex.printStackTrace();
		}

		return ipAddress;
	}

	/**
	 * @param context
	 *
	 *            Context
	 */
	public static void scheduleDisconnectReminderService(final Context context) {

		if (null == mAlarmManager) {

			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		final Intent intent = new Intent(IntervalService.ACTION_DISCONNECT_STATISTIC);

		// Request code -1 and its own action keep this PendingIntent apart from the statistic one.
		// FLAG_CANCEL_CURRENT replaces any earlier disconnect intent.
		disconnectOperation = PendingIntent.getService(context, -1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Fires once, at the current time, waking the device if it is asleep.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), disconnectOperation);

	}

	/**
	 * @param context
	 *            Context
	 */
	public static void scheduleReminderServiceTime(final Context context) {

		if (null == mAlarmManager) {

			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		// Built only on the first call; later calls, including those after stopReminderService,
		// reuse it.
		if (operation == null) {

			final Intent intent = new Intent(IntervalService.ACTION_SEND_STATISTIC);

			operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		// Repeat every minute, starting one second from now
		long timemillis = AppConstants.DEFAULT_SCHEDULER_TIME;// 1min

		// The first delivery comes one second from now, then one every DEFAULT_SCHEDULER_TIME
		// (60000 ms). Scheduling again with the same PendingIntent replaces the earlier repeating
		// alarm rather than adding a second one.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, timemillis, operation);
	}

	/**
	 * @param context
	 *            Context
	 */
	public static void stopReminderService(final Context context) {

		if (null == mAlarmManager) {

			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		// If no repeating alarm was ever created, nothing is cancelled; the disconnect alarm is
		// never touched here.
		if (operation != null) {

			mAlarmManager.cancel(operation);

			mAlarmManager = null;
		}
	}

	/**
	 * Get devices screen width.
	 * 
	 * @param context
	 *            Context of the application
	 * @return Width of the screen
	 */
	public static int getScreenWidth(final Context context) {

		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Get devices screen height.
	 * 
	 * @param context
	 *            Context of the application
	 * @return Height of the screen
	 */
	public static int getScreenHeight(final Context context) {

		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * @return instance of the Options
	 */
	public static BitmapFactory.Options getBitmapOption() {
		// Created lazily on first use and then shared by the decodes in getBitmapFromUrl and
		// getPanelBitmapFromUrl, which reuse its 32 KB inTempStorage buffer.
		if (null == mBitmapOptions) {
			mBitmapOptions = new BitmapFactory.Options();
			mBitmapOptions.inDither = false;
			mBitmapOptions.inPurgeable = true;
			mBitmapOptions.inInputShareable = true;
			mBitmapOptions.inTempStorage = new byte[32 * 1024];
		}
		return mBitmapOptions;
	}

	/**
	 * Get Bitmap from url.
	 * 
	 * @param strURL
	 *            String
	 * 
	 * @return Bitmap
	 */
	public static Bitmap getImageDataFromUrl(final String strURL) {
		Bitmap bitmap = null;
		try {
			// The result is null when the server does not answer 200 OK or an IOException occurs;
			// a null stream skips decoding.
			final InputStream inputStream = openHttpConnection(strURL);
			if (null != inputStream) {
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			}
		} catch (final IOException ex) {
			ex.getMessage();
		}
		return bitmap;
	}

	/**
	 * Open Http Connection.
	 * 
	 * @param strURL
	 *            String
	 * @throws IOException
	 * @return InputStream
	 */
	private static InputStream openHttpConnection(final String strURL) throws IOException {
		InputStream inputStream = null;
		// A malformed URL or a failing openConnection throws out of this method before the try.
		final URL url = new URL(strURL);
		final URLConnection conn = url.openConnection();

		try {
			// A non-HTTP URL fails this cast; that and any connect failure are caught and give
			// null, as does any status other than 200.
			final HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The caller owns this stream and must close it.
				inputStream = httpConn.getInputStream();
			}
		} catch (final Exception ex) {
			ex.getMessage();
			ex.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Get image data from url.
	 * 
	 * @param strURL
	 *            String
	 * 
	 * @return byte[]
	 */
	public static byte[] getBlobDataForImage(final String strURL) {
		byte byteData[] = null;
		InputStream ins = null;
		ByteArrayOutputStream baos = null;
		if (!TextUtils.isEmpty(strURL)) {
			try {
				// Fetches with the Apache HTTP client without checking the status code;
				// BufferedHttpEntity loads the whole body into memory first.
				final HttpGet httpRequest = new HttpGet(strURL);
				final HttpClient httpclient = new DefaultHttpClient();
				final HttpResponse response = httpclient.execute(httpRequest);
				final HttpEntity entity = response.getEntity();
				final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				ins = bufHttpEntity.getContent();

				if (ins != null) {
					baos = new ByteArrayOutputStream();
					if (ins != null) {
						baos = new ByteArrayOutputStream();
						// Copies in 2 KB chunks until read returns -1; for example, a 5000-byte
						// body is copied as 2048, 2048 and 904 bytes.
						final byte[] buffer = new byte[1024 * 2];
						int n = ins.read(buffer);
						while (n >= 0) {
							baos.write(buffer, 0, n);
							n = ins.read(buffer);
						}
						byteData = baos.toByteArray();
					}
				}
			} catch (final Exception e) {
			} finally {
				// Any exception above is swallowed silently, leaving byteData null; both streams
				// are closed here either way.
				try {
					if (baos != null) {
						baos.close();
					}
					if (ins != null) {
						ins.close();
					}
				} catch (final IOException e) {
				}
			}
		} else {
			Log.d(TAG, "Image URL is null/empty :: ");
		}
		return byteData;
	}

	public static Bitmap getBitmapFromUrl(final String strURL) {
		InputStream inputStream = null;
		Bitmap bitmap = null;

		if (!TextUtils.isEmpty(strURL)) {

			try {

				inputStream = openHttpConnection(strURL);
				// A null stream from openHttpConnection ends up in the catch, so the result is
				// null, as it is for any network or decode failure.
				bitmap = BitmapFactory.decodeStream(inputStream, null, getBitmapOption());
				inputStream.close();

			} catch (final Exception e) {

				e.printStackTrace();
				Log.d("TEST", "Exception in getBitmapFromUrl : " + e.getMessage());
			}
		}

		return bitmap;
	}

	public static Bitmap getPanelBitmapFromUrl(final String strURL) {

		InputStream inputStream = null;
		Bitmap bitmap = null;

		if (!TextUtils.isEmpty(strURL)) {

			try {

				// Same steps and results as getBitmapFromUrl, including the shared decode options.
				inputStream = openHttpConnection(strURL);
				bitmap = BitmapFactory.decodeStream(inputStream, null, getBitmapOption());
				inputStream.close();

			} catch (final Exception e) {

				e.printStackTrace();
				Log.d("TEST", "Exception in getBitmapFromUrl : " + e.getMessage());
			}
		}

		return bitmap;
	}

	/**
	 * Checks network connectivity.
	 * 
	 * @param context
	 *            Context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(final Context context) {
		// Starts true, so a null context counts as available; a network that is still connecting
		// also counts.
		boolean available = true;

		if (null != context) {

			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			final NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo == null || !netInfo.isConnectedOrConnecting()) {

				available = false;
			}
		}

		return available;
	}

	/**
	 * Gets device mac address.
	 * 
	 * @param context
	 *            Context
	 * @return String
	 */
	public static String getDeviceMacAddress(final Context context) {

		String macAddress = null;

		// Tries WifiManager first, then the wlan0 interface, then eth0, each only when the step
		// before gave null or empty. The Wi-Fi lookup sits outside the try, so its exceptions
		// reach the caller.
		macAddress = getMacAddressThroughWiFi(context);

		try{

			if (TextUtils.isEmpty(macAddress)) {

				macAddress = getMACAddress(context, "wlan0");

				if (TextUtils.isEmpty(macAddress)) {

					macAddress = getMACAddress(context, "eth0");
				}
			}

		}catch(final Exception e){
			e.printStackTrace();
		}


		return macAddress;
	}

	/**
	 * Gets device mac address.
	 * 
	 * @param context
	 *            Context
	 * @param interfaceName
	 *            String
	 * @return String
	 */
	public static String getMACAddress(final Context context, final String interfaceName) {
		String hardwareAddress = null;
		try {
			final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (final NetworkInterface intf : interfaces) {
				// A null interfaceName matches every interface, and the address of the last one in
				// the list wins.
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) {
						continue;
					}
				}

				final byte[] mac = intf.getHardwareAddress();
				if (null == mac) {
					hardwareAddress = "";
				}

				final StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++) {
					// Each byte becomes two uppercase hex digits and a colon, and then the
					// trailing colon is removed; bytes 0x0A and 0x1B give "0A:1B".
					buf.append(String.format("%02X:", mac[idx]));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				hardwareAddress = buf.toString();

			}
		} catch (final Exception ex) {
		}
		// Any exception ends the search and returns the value found so far, or null if none.
		return hardwareAddress;
	}

	/**
	 * Gets device mac address through WiFi.
	 * 
	 * @param context
	 *            Context
	 * 
	 * @return String
	 */
	public static String getMacAddressThroughWiFi(final Context context) {
		String address = null;
		// get wifi manager system service
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// get wifi info
		final WifiInfo wInfo = wifiManager.getConnectionInfo();

		if (wInfo != null) {
			// get mac address
			address = wInfo.getMacAddress();
		}
		return address;
	}

	/**
	 * Plays a raw sound resource, stopping the one played before.
	 * 
	 * @param context
	 *            Context
	 * @param resId
	 *            raw resource id
	 * @param requestCode
	 *            caller's code for the sound
	 * @param looping
	 *            true to repeat it until stopSound
	 */
	public static void playSound(final Context context, final int resId, final int requestCode, final boolean looping) {
		// Stopping first releases the previous player, so only one is held at a time.
		stopSound();
		mMediaPlayer = MediaPlayer.create(context, resId);
		// MediaPlayer.create returns null when the resource cannot be played, and then nothing
		// starts.
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.start();
		}
	}

	/**
	 * Stops and releases the sound started by playSound.
	 */
	public static void stopSound() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Cleared so that a second stopSound call does nothing.
			mMediaPlayer = null;
		}
	}

	/**
	 * Gets the type name of the active network (e.g. WIFI).
	 * 
	 * @param context
	 *            Context
	 * @return String, empty without an active network
	 */
	public static String getConnectedDevice(final Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null ? netInfo.getTypeName() : "";
	}

	/**
	 * Read stream data to string.
	 * 
	 * @param is
	 *            InputStream
	 * @return String
	 * @throws IOException
	 */
	public static String readStream(final InputStream is) throws IOException {
		final ByteArrayOutputStream bo = new ByteArrayOutputStream();

		final byte[] b = new byte[1024];

		int sLength = 0;

		// Reads 1 KB at a time until the end of the stream. The stream is not closed here, and the
		// bytes are decoded with the platform default charset.
		while ((sLength = is.read(b)) != -1) {
			bo.write(b, 0, sLength);
		}

		return new String(bo.toByteArray());
	}
}
