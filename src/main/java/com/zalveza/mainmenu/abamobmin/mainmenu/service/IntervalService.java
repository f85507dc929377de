/*
 * Sends statistics tied to the playing radio URL, and disconnect notices, over HTTP.
 * onHandleIntent maps each of the two actions to a message code and posts it to ServiceHandler.
 * That handler's HandlerThread, started in onCreate, calls sendStatistic or
 * sendDisconnectStatistic. Both build a URL from the statistics base URL in SettingsPreferences,
 * or from a fixed AppConstants URL when none is stored, and fill it with String.format. They send
 * it by opening the URL and reading the response. Nothing is sent without a network connection,
 * and errors are only printed.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zalveza.mainmenu.abamobmin.mainmenu.util.AppConstants;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class IntervalService extends IntentService {
	
	public static final	String			ACTION_SEND_STATISTIC = "action.event.send.statistic";
	public static final	String			ACTION_DISCONNECT_STATISTIC = "action.event.send.disconnect.statistic";

	private ServiceHandler 		 		mServiceHandler;
	private	Looper						mServiceLooper;
	
	public static final  int REQUEST_SEND_STATISTIC = 1;
	public static final  int REQUEST_DISCONNECT_STATISTIC = 2;
	
	public IntervalService(String name) {
		super(name);
	}
	
	public IntervalService() {
		super("IntervalService");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The handler's own thread runs at background priority, so requests run off both the main
		// thread and the IntentService worker thread.
		HandlerThread thread = new HandlerThread("IntervalService", Process.THREAD_PRIORITY_BACKGROUND);
    	thread.start();

    	mServiceLooper = thread.getLooper();
    	mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	/**
	 * Send statistic depend on STB id and radio url
	 * */
	public void sendStatistic(Context context){
		if(AppUtils.isNetworkAvailable(context)){
			try {
				String sendUrl;
				if(!TextUtils.isEmpty(SettingsPreferences.getStatisticUrl(context))){
					// The three %s placeholders take, in order, the registration id, the device IP
					// and the encoded radio URL.
					sendUrl = SettingsPreferences.getStatisticUrl(context) + "statistics_event_stb.php?ID=%s&LOIP=%s&URL=%s";
					if(sendUrl.contains("\n")){
						// Spaces are escaped only when the stored URL contains a newline. Each
						// becomes "%%20", which String.format then writes as "%20".
						sendUrl = sendUrl.replace("\n", "").replaceAll(" ", "%%20");
					}
				}else{
					// The fixed URL also serves as the format string, so its placeholders are
					// filled the same way.
					sendUrl = AppConstants.CONNECT_PHP_URL;
				}
				// Both a registration id and a playing radio URL are required, or nothing is sent.
				if(!TextUtils.isEmpty(SettingsPreferences.getRegId(context)) && !TextUtils.isEmpty(SettingsPreferences.getPlayingRadioUrl(context))){
					String path = String.format(sendUrl, SettingsPreferences.getRegId(context), AppUtils.getIPAddress(), Uri.encode(SettingsPreferences.getPlayingRadioUrl(context)));
					
					URL sourceUrl = new URL(path);
					URLConnection getXMLDataconnection = sourceUrl.openConnection();
					// Connecting and reading are each limited to CONNECTION_TIMEOUT (20 s).
					getXMLDataconnection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);			
					getXMLDataconnection.setReadTimeout(AppConstants.CONNECTION_TIMEOUT);
					// The request happens when the input stream is opened; the response body is
					// read but its result is not used here.
					AppUtils.readStream(getXMLDataconnection.getInputStream());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Send disconect statistic depend on STB ID
	 * */
	public void sendDisconnectStatistic(Context context){
		if(AppUtils.isNetworkAvailable(context)){
			try {
				String sendUrl;
				if(!TextUtils.isEmpty(SettingsPreferences.getStatisticUrl(context))){
					sendUrl = SettingsPreferences.getStatisticUrl(context) + "disconect.php?ID=%s";
					if(sendUrl.contains("\n")){
						sendUrl = sendUrl.replace("\n", "").replaceAll(" ", "%%20");
					}
					
				}else{
					sendUrl = AppConstants.DISCONNECT_PHP_URL;
				}
				
				if(!TextUtils.isEmpty(SettingsPreferences.getRegId(context))){
					// The single %s takes the registration id.
					String path = String.format(sendUrl, SettingsPreferences.getRegId(context));
					
					URL sourceUrl = new URL(path);
					URLConnection getXMLDataconnection = sourceUrl.openConnection();
					// Only the connect timeout is set here, not the read timeout.
					getXMLDataconnection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);			
					AppUtils.readStream(getXMLDataconnection.getInputStream());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A null action matches neither constant, so such intents are ignored.
		if(ACTION_SEND_STATISTIC.equals(intent.getAction())){
			mServiceHandler.sendEmptyMessage(REQUEST_SEND_STATISTIC);
		}else if(ACTION_DISCONNECT_STATISTIC.equals(intent.getAction())){
			mServiceHandler.sendEmptyMessage(REQUEST_DISCONNECT_STATISTIC);
		}
	}
	private final class ServiceHandler extends Handler{

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the HandlerThread; any other what code is ignored.
			if(REQUEST_SEND_STATISTIC == msg.what){
				Log.d("TEST", "Send statics");
				sendStatistic(IntervalService.this);
			}else if(REQUEST_DISCONNECT_STATISTIC == msg.what){
				Log.d("TEST", "Disconnect statics");
				sendDisconnectStatistic(IntervalService.this);
			}
		}
		
	}
	@Override
	public void onDestroy() {
		// Requests already queued are handled before the thread ends.
		mServiceLooper.quitSafely();
		super.onDestroy();
	}
}
