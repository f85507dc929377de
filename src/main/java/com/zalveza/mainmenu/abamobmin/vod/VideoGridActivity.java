/*
 * Shows a splash logo, then a list of video-on-demand channels once two events have both happened:
 * a five second delay posted on the main-thread Handler and a background download of an XML feed.
 * GetVieosAsync fetches and parses the feed, and its onPostExecute groups the entries by channel
 * name into the channels field. Whichever of countDownRunnable or onPostExecute runs second builds
 * the VodListAdapter and swaps the splash for the list. Separately, a Timer reports the user's
 * email to an online-check endpoint every minute until onDestroy cancels it, and a side panel
 * offers live, VOD and logout actions.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.activity.HomeActivity;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.zalveza.mainmenu.abamobmin.mainmenu.adapter.ScreenConfiguration;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.live.utils.DevConfig;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoGridActivity extends Activity implements OnClickListener {

	/**
	 * One VodChannelItem per distinct channel name, each holding that channel's videos; only
	 * onPostExecute adds to it.
	 */
	private ArrayList<VodChannelItem> channels = new ArrayList<VodChannelItem>();

	private RelativeLayout vodImageLayout;
	private LinearLayout gridLayout;
	private ListView listview;
	private ProgressBar progressBar;
	private ImageView vodImageView;
	private ImageView navImageView,liveIconImageView,vodIconImageView,logout;
	private LinearLayout panelLayout;
	private Handler handler;

	private ScreenConfiguration screenconfig;
	private int screenwidth, screenhight;
	private long timeInMillisec;

	// The list is shown only once both the five second delay and the download are over
	private boolean isTimerFinished, isDownLoadComplete, isFiveSecond;
	/**
	 * Background timer for the online reports; it must be cancelled in onDestroy or it keeps
	 * firing after the screen closes.
	 */
	private Timer myTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_grid);
		  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		 myTimer = new Timer(); 
		  /********Timer task created below ************/
		    myTimer.schedule(new TimerTask()
		      {

		      @Override
				public void run() {

		    	  // Runs on the Timer's thread and builds a new AQuery and UserSession each tick;
		    	  // the answer is only logged, so nothing on screen depends on it.
		    	  AQuery aQuery = new AQuery(getApplicationContext());
		  		
		  	  Log.v("DD","DD");
		    	  UserSession us=new UserSession(getApplicationContext());
		        aQuery.ajax("http://stream-host.example/apps/menu/checkifonline.php?EMAIL="+Uri.encode(us.getUserEmail()), String.class,
		                new AjaxCallback<String>() {
		                    @Override
		                    public void callback(String url,
		                            String object, AjaxStatus status) {
		                        super.callback(url, object, status);
		                        Log.v("resff",String.valueOf(object));
		                    	
		                       
		                    }

		                });
		    	  
		      }
		      }, 0, 60000);
		  
		// initViewControls must come first because it fills the view fields the next two lines
		// use; the splash stays shown and the list hidden until both conditions are met.
		initViewControls();
		gridLayout.setVisibility(View.GONE);
		vodImageLayout.setVisibility(View.VISIBLE);
		// The Handler must exist before loadImage, which skips posting the countdown when it is
		// null; without that post isTimerFinished never turns true and the list is never shown.
		handler = new Handler();
		isTimerFinished = false;
		isDownLoadComplete = false;
		loadImage();
	}

	@Override
	protected void onDestroy() {
		// Stops the online reports.
		myTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Starts both halves of the handshake, the five second countdown and the download, but only
	 * when the network is available.
	 */
	private void loadImage() {
		isFiveSecond = false;
		String url = SettingsPreferences.getVODImageUrl(this);
		Log.d("SDF", "vod image url:- " + url);
		Log.d("SDF", "vod url:- " + SettingsPreferences.getVideoListUrl(this));
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
		// The splash shows a fixed logo address; the two stored URLs above are only logged.
		imageLoader
				.displayImage(
						"http://stream-host.example:8085/scripts/app_logo.png",
						vodImageView, options);
		timeInMillisec = Calendar.getInstance().getTimeInMillis();
		// Without network neither the countdown nor the download starts, so the splash stays and
		// only a toast appears.
		if (AppUtils.isNetworkAvailable(this)) {
			if (handler != null && countDownRunnable != null) {
				handler.postDelayed(countDownRunnable, 5000);
			}
			new GetVieosAsync().execute();
		} else {
			Toast.makeText(this, getString(R.string.nointernet_msg),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initViewControls() {
		vodImageLayout = (RelativeLayout) findViewById(R.id.image_layout);
		vodImageView = (ImageView) findViewById(R.id.vod_imageview);

		gridLayout = (LinearLayout) findViewById(R.id.grid_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listview = (ListView) findViewById(R.id.channels_listview);
		navImageView = (ImageView) findViewById(R.id.nav_imageview);
		liveIconImageView = (ImageView) findViewById(R.id.live_imageview);
		vodIconImageView = (ImageView) findViewById(R.id.ic_vod_imageview);
		logout=(ImageView)findViewById(R.id.ic_logout);
		panelLayout = (LinearLayout) findViewById(R.id.panel_events);
		screenconfig = new ScreenConfiguration(this);
		screenwidth = screenconfig.getScreenWidth();
		screenhight = screenconfig.getScreenHeight();

		// Each icon is a square one tenth of the screen width, for example 128 by 128 px on a 1280
		// px wide screen, with 6 px padding.
		liveIconImageView
				.setLayoutParams(new LinearLayout.LayoutParams(screenwidth / 10,
						screenwidth / 10));
		liveIconImageView.setPadding(6, 6, 6, 6);
		liveIconImageView.setScaleType(ScaleType.FIT_XY);

		vodIconImageView.setLayoutParams(new LinearLayout.LayoutParams(
				   screenwidth / 10, screenwidth / 10));
		vodIconImageView.setPadding(6, 6, 6, 6);
		vodIconImageView.setScaleType(ScaleType.FIT_XY);
		
		logout.setLayoutParams(new LinearLayout.LayoutParams(
				   screenwidth / 10, screenwidth / 10));
		logout.setPadding(6, 6, 6, 6);
		logout.setScaleType(ScaleType.FIT_XY);
		
		// The side panel starts hidden; navImageView toggles it and the VOD icon closes it.
		panelLayout.setVisibility(View.GONE);
		liveIconImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // Finishing after starting HomeActivity means Back does not return here, and
				   // onDestroy then cancels the timer.
				   Intent i = new Intent(VideoGridActivity.this, HomeActivity.class);
		             startActivity(i);
		             finish();
				
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final UserSession us=new UserSession(getApplicationContext());
				  AQuery aQuery = new AQuery(getApplicationContext());
		  		
				   // The logoff request is sent first, and the local session is cleared only
				   // inside its callback.
				   aQuery.ajax("http://stream-host.example/apps/menu/logoff.php?EMAIL="+Uri.encode(us.getUserEmail()), String.class,
			                new AjaxCallback<String>() {
			                    @Override
			                    public void callback(String url,
			                            String object, AjaxStatus status) {
			                        super.callback(url, object, status);
			                        Log.v("res",String.valueOf(object));
			                    	
			                        // The callback does not check the status or the answer, so the
			                        // session is cleared and the screen closed whenever it runs,
			                        // whatever the server replied.
			                        us.logoutUser();
			                      VideoGridActivity.this.finish();
			                    }

			                });
				   
			}
		});
		vodIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				panelLayout.setVisibility(View.GONE);
			}
		});
	

		navImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(panelLayout.getVisibility()==View.GONE){
					panelLayout.setVisibility(View.VISIBLE);
					
				}else{
					panelLayout.setVisibility(View.GONE);
				}
		}
			});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Created as a field initializer, so it exists before onCreate calls loadImage; it runs on the
	 * main thread through the Handler, as onPostExecute does, so the two flags are never touched
	 * concurrently.
	 */
	private Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {
			isTimerFinished = true;
			// If the download has not finished yet, onPostExecute shows the list when it does.
			if (isDownLoadComplete) {
				VodListAdapter vodAdapter = new VodListAdapter(
						VideoGridActivity.this, channels);
				listview.setAdapter(vodAdapter);
				gridLayout.setVisibility(View.VISIBLE);
				vodImageLayout.setVisibility(View.GONE);
				isDownLoadComplete = false;
				isTimerFinished = false;
			}
		}
	};


	/**
	 * Downloads and parses the VOD feed off the main thread, then groups the results on the main
	 * thread.
	 */
	private class GetVieosAsync extends
			AsyncTask<Void, Void, ArrayList<VodChannel>> {

		@Override
		protected ArrayList<VodChannel> doInBackground(Void... params) {
			// This local list of parsed VodChannel entries shadows the activity's channels field,
			// which holds the grouped VodChannelItem list.
			ArrayList<VodChannel> channels = null;
			try {
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = pullParserFactory.newPullParser();
				SharedPreferences sharedpreferences = getSharedPreferences(
						"url_detail", Context.MODE_PRIVATE);

				// The feed address comes from the "url_detail" preferences under "vod", not from
				// SettingsPreferences; if it is missing, new URL("") throws MalformedURLException,
				// an IOException, and null is returned.
				URL sourceUrl = new URL(sharedpreferences.getString("vod", ""));

				URLConnection getXMLDataconnection = sourceUrl.openConnection();
				// The timeout bounds establishing the connection; no read timeout is set.
				getXMLDataconnection.setConnectTimeout(DevConfig.CONNECTION_TIMEOUT);

				InputStream inputStream = getXMLDataconnection.getInputStream();
				parser.setInput(inputStream, null);
				channels = VodParser.parseXML(parser);
				inputStream.close();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Null whenever either caught exception occurred.
			return channels;
		}

		@Override
		protected void onPostExecute(ArrayList<VodChannel> result) {
			// Download or parsing failed
			if (result == null) {
				result = new ArrayList<VodChannel>();
			}
			// Group the videos by channel name
			for (VodChannel vodChannel : result) {
				// Matching is a linear, case-insensitive search; for entries News/A, news/B,
				// Sport/C the result is two channel items, "News" with A and B and "Sport" with C,
				// in first-seen order.
				if (channels.size() > 0) {
					boolean isFound = false;
					for (VodChannelItem vodChannelItem : channels) {
						if (vodChannelItem.getChannelname().equalsIgnoreCase(
								vodChannel.getChannelname())) {
							ArrayList<VodItem> videos = vodChannelItem
									.getVideos();
							VodItem vodItem = new VodItem();
							vodItem.setLenght(vodChannel.getLenght());
							vodItem.setLogovideo(vodChannel.getLogovideo());
							vodItem.setNamevideo(vodChannel.getNamevideo());
							vodItem.setStatusvideo(vodChannel.getStatusvideo());
							vodItem.setUrl(vodChannel.getUrl());
							vodItem.setUrladd(vodChannel.getUrladd());
							videos.add(vodItem);
							isFound = true;
							break;
						}
					}
					// No match was found, so a new channel item is started, and it keeps this
					// entry's spelling of the name.
					if (!isFound) {
						ArrayList<VodItem> videos = new ArrayList<VodItem>();
						VodItem vodItem = new VodItem();
						vodItem.setLenght(vodChannel.getLenght());
						vodItem.setLogovideo(vodChannel.getLogovideo());
						vodItem.setNamevideo(vodChannel.getNamevideo());
						vodItem.setStatusvideo(vodChannel.getStatusvideo());
						vodItem.setUrl(vodChannel.getUrl());
						vodItem.setUrladd(vodChannel.getUrladd());
						videos.add(vodItem);
						VodChannelItem vodChannelItem = new VodChannelItem();
						vodChannelItem
								.setChannelname(vodChannel.getChannelname());
						vodChannelItem.setVideos(videos);
						channels.add(vodChannelItem);
					}
				} else {
					// With an empty list there is nothing to search, so the first entry always
					// starts a new channel item.
					ArrayList<VodItem> videos = new ArrayList<VodItem>();
					VodItem vodItem = new VodItem();
					vodItem.setLenght(vodChannel.getLenght());
					vodItem.setLogovideo(vodChannel.getLogovideo());
					vodItem.setNamevideo(vodChannel.getNamevideo());
					vodItem.setStatusvideo(vodChannel.getStatusvideo());
					vodItem.setUrl(vodChannel.getUrl());
					vodItem.setUrladd(vodChannel.getUrladd());
					videos.add(vodItem);
					VodChannelItem vodChannelItem = new VodChannelItem();
					vodChannelItem.setChannelname(vodChannel.getChannelname());
					vodChannelItem.setVideos(videos);
					channels.add(vodChannelItem);
				}

			}
			// If the countdown already ran, the list is shown now; otherwise countDownRunnable
			// shows it when it fires.
			isDownLoadComplete = true;
			if (isTimerFinished) {
				VodListAdapter vodAdapter = new VodListAdapter(
						VideoGridActivity.this, channels);
				listview.setAdapter(vodAdapter);
				gridLayout.setVisibility(View.VISIBLE);
				vodImageLayout.setVisibility(View.GONE);
				isDownLoadComplete = false;
				isTimerFinished = false;
			}
		}
	}

}
