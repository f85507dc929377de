/*
 * Sends usage statistics and a disconnect notice to a statistics server as plain HTTP GET
 * requests. An intent with one of the two actions arrives in onHandleIntent on the IntentService
 * worker thread. That method only posts a message code to a handler on a separate background
 * HandlerThread created in onCreate, where handleMessage runs sendStatistic or
 * sendDisconnectStatistic. Both build the request URL from the saved statistics base URL, or from
 * a fixed template when none is saved. They fill it with String.format and read the whole
 * response. After a statistic is sent, the content list is reloaded and a list-updated broadcast
 * goes out.
 */
package com.zalveza.mainmenu.abamobmin.live.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zalveza.mainmenu.abamobmin.live.BroadKingdomApplication;
import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class IntervalService extends IntentService {

	/**
	 * Set in onCreate, which runs before any intent is handled; onHandleIntent posts every request
	 * code to it.
	 */
	private ServiceHandler mServiceHandler;
	private Looper mServiceLooper;

	/** Action to send statistic. */
	public static final String ACTION_SEND_STATISTIC = "action.live.send.statistic";

	/** Action to disconnect statistic. */
	public static final String ACTION_DISCONNECT_STATISTIC = "action.live.disconnect.statistic";

	/** Request code to send statistic. */
	public static final int REQUEST_SEND_STATISTIC = 1;

	/** Request code for disconnect statistic. */
	public static final int REQUEST_DISCONNECT_STATISTIC = 2;

	/**
	 * Creates a new instance of the interval service.
	 * 
	 * @param name
	 *            - Name of the worker
	 */
	public IntervalService(final String name) {
		super(name);
	}

	/**
	 * Creates a new empty instance of the interval service.
	 */
	public IntervalService() {
		super("IntervalService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service's own background thread: work posted here can still run after onHandleIntent
		// returns, and its looper is stopped in onDestroy.
		final HandlerThread thread = new HandlerThread("IntervalService", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	/**
	 * Send disconnect statistic to server.
	 * 
	 * @param context
	 *            Context
	 */
	public void sendDisconnectStatistic(final Context context) {

		// Without an active or connecting network nothing is sent and no error is raised.
		if (AppUtils.isNetworkAvailable(context)) {

			try {

				String getXMLDataString = "";

				if (!TextUtils.isEmpty(SettingsPreferences.getStatisticUrl(context))) {

					// The script name is appended directly, so the saved base URL must end with a
					// slash for the path to come out right.
					getXMLDataString = SettingsPreferences.getStatisticUrl(context) + "disconect.php?ID=%s";
					if (getXMLDataString.contains("\n")) {

						// This runs only when a newline is present: the newline is removed and
						// each space becomes %%20, which String.format later turns into %20. For
						// example, base "my dir/\n" gives "my%%20dir/disconect.php?ID=%s" and
						// then, with id 42, "my%20dir/disconect.php?ID=42".
						getXMLDataString = getXMLDataString.replace("\n", "").replaceAll(" ", "%%20");
					}
				}else{

					getXMLDataString = AppConstants.DISCONNECT_PHP_URL;
				}

				// With no registration id saved, no request is made.
				if (!TextUtils.isEmpty(SettingsPreferences.getRegId(context))) {
					final String path = String.format(getXMLDataString, SettingsPreferences.getRegId(context));
					final URL sourceUrl = new URL(path);

					final URLConnection getXMLDataconnection = sourceUrl.openConnection();
					getXMLDataconnection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);//Default timeout for 20 sec.
					// The body is read only to complete the GET, and its text is discarded. The
					// timeout covers connecting only; no read timeout is set here.
					AppUtils.readStream(getXMLDataconnection.getInputStream());
				}

			} catch (final IOException e) {
				// Failures, including a malformed URL, are only printed, and the method returns
				// normally.
				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Send statistic to server.
	 * 
	 * @param context
	 *            Context
	 */
	public void sendStatistic(final Context context) {

		if (AppUtils.isNetworkAvailable(context)) {

			try {

				String getXMLDataString = "";

				if (!TextUtils.isEmpty(SettingsPreferences.getStatisticUrl(context))) {

					// Three %s slots, filled in order by the registration id, the channel number
					// and the public IP.
					getXMLDataString = SettingsPreferences.getStatisticUrl(context) + "statistics_live_stb.php?ID=%s&CHANNEL=%s&LOIP=%s";
					if (getXMLDataString.contains("\n")) {

						getXMLDataString = getXMLDataString.replace("\n", "").replaceAll(" ", "%%20");
					}
				}else{

					getXMLDataString = AppConstants.STATISTIC_URL;
				}

				if (!TextUtils.isEmpty(SettingsPreferences.getRegId(context))) {

					// Both a registration id and a channel number must be saved; otherwise nothing
					// is sent, reloaded or broadcast.
					if (!TextUtils.isEmpty(SettingsPreferences.getChannelNumber(context))) {

						// getIPAddress makes its own network request here and yields an empty
						// string on failure, which leaves LOIP empty.
						final String path = String.format(getXMLDataString, SettingsPreferences.getRegId(context), SettingsPreferences.getChannelNumber(context), AppUtils.getIPAddress());
						final URL sourceUrl = new URL(path);

						final URLConnection getXMLDataconnection = sourceUrl.openConnection();
						getXMLDataconnection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);//Default timeout for 20 sec.
						AppUtils.readStream(getXMLDataconnection.getInputStream());

						// The list is reloaded from the URL in SettingsPreferences.getUrl on every
						// statistic request; if this throws, the broadcast below is skipped.
						ContentManager.getInstance().parseAndroidXml(context, SettingsPreferences.getUrl(context));

						// Sent only after parseAndroidXml returns normally.
						BroadKingdomApplication.getAppContext().sendBroadcast(new Intent(AppConstants.ACTION_LIST_UPDATED));
					}
				}

			} catch (final IOException e) {
				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// Runs on the IntentService worker thread and only hands off a message code, so it returns
		// at once while the network work runs on the HandlerThread. Other actions are ignored.
		if (ACTION_SEND_STATISTIC.equals(intent.getAction())) {
			mServiceHandler.sendEmptyMessage(REQUEST_SEND_STATISTIC);
		}else if (ACTION_DISCONNECT_STATISTIC.equals(intent.getAction())) {
			mServiceHandler.sendEmptyMessage(REQUEST_DISCONNECT_STATISTIC);
		}
	}

	@Override
	public void onDestroy() {
		// Requests already queued are handled before the thread ends.
		mServiceLooper.quitSafely();
		super.onDestroy();
	}

	/**
	 * The service handler to perform the tasks in the background.
	 */
	private final class ServiceHandler extends Handler {

		public ServiceHandler(final Looper looper) {

			super(looper);
		}

		@Override
		public void handleMessage(final Message msg) {

			// msg.what is the request code posted from onHandleIntent. This runs on the
			// HandlerThread, so the blocking HTTP calls stay off the main thread.
			if (REQUEST_SEND_STATISTIC == msg.what) {
				Log.d("TEST", "SEND_STATISTIC");
				sendStatistic(IntervalService.this);
			}else if (REQUEST_DISCONNECT_STATISTIC == msg.what) {
				Log.d("TEST", "DISCONNECT_STATISTIC");
				sendDisconnectStatistic(IntervalService.this);
			}
		}
	}
}
