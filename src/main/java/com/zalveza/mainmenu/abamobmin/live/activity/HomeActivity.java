/*
 * Runs a full-screen live TV player. A background task parses the channel list and starts a
 * download of panel artwork, and an "action.image.download" broadcast then runs postProcess. On
 * success postProcess fills the gallery and starts the saved channel; on failure it clears the
 * login and shows an error that closes the screen. Remote keys and the arrow images share two
 * cursors: mCurrentItemPosition for the channel being browsed and mStartNextPosition for the
 * now/next page, while mLastItemPosition and the saved last position track what is playing.
 * Message 1 on mHandler hides every overlay after AppConstants.BOX_DURATION and sends the browse
 * cursor back to the saved channel, and a Timer polls an online-check endpoint each minute until
 * onDestroy.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.VerticalSeekBar;
import com.zalveza.mainmenu.abamobmin.live.adapter.ChannelListAdapter;
import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;
import com.zalveza.mainmenu.abamobmin.live.BroadKingdomApplication;
import com.zalveza.mainmenu.abamobmin.mainmenu.writetofile;
import com.zalveza.mainmenu.abamobmin.vod.VideoGridActivity;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener only for the two gallery scroll buttons, which onCreate points at
 * this; every other view gets its own anonymous listener.
 */
public class HomeActivity extends Activity implements OnClickListener{

	private int 				mSelectedItem		= 0;
	private boolean				isRegisterApp		= false;
	private Context				mContext;
	private FragmentManager		mFragmentManager;
	private TextView 			channel_number_textview;
	private TextView			time_textview;
	private TextView			now_textview;
	private TextView			next_textview;
	private ImageView			panel_imageview;
	private ImageView			up_imageview;
	private ImageView 			down_imageview;
	private ImageView			left_imageview;
	private ImageView 			right_imageview;
	private ImageView			timer_imageview;
	private ImageView			enter_imageview;
	private RelativeLayout 		pannel_bg;

	private RelativeLayout      icon_view;
	private RelativeLayout		frame_view;
	private RelativeLayout		timer_view;
	private RelativeLayout      panel_view;
	private CustomListView 		mListView;
	private ImageButton         left_scroll;
	private ImageButton         right_scroll;
	private ImageView 			icon_imageview;
	/**
	 * Base of the artwork URLs, assigned in getExtraImages on the task's background thread.
	 */
	private String				mMainUrl;
	SharedPreferences 			prefs;
	/**
	 * Set by LoadContentTask.onPostExecute and read by postProcess; it is true only when the
	 * parsed channel list had at least one item.
	 */
	private boolean				mTaskResult;
	private ActionBrodcastListener actionBroadcastReceiver;
	/**
	 * Assigned from ContentManager's channel list by the load task and by the list-update
	 * receiver; the three position fields below all index into it.
	 */
	private ArrayList<ChannelItem> 	mChannelItemsList;
	private LoadContentTask		mInitContentTask;
	private ContentManager		mContentManager;
	private ChannelListAdapter	mChannelAdapter;
	private Timer myTimer;
	/**
	 * Index of the channel chosen for playback. processVideo saves it as the last channel
	 * position, and the gallery border highlights it.
	 */
	private int mLastItemPosition;
	/**
	 * Now/next page of the panel: 0 shows the current programme, 1 the next. Left and right move
	 * only between these two values, and any channel change resets it to 0.
	 */
	private int mStartNextPosition;
	private VideoView videoView;
	/**
	 * Browse cursor moved by up and down. It can differ from mLastItemPosition until enter plays
	 * it, and message 1 resets it to the saved last position.
	 */
	private int mCurrentItemPosition;
	private AlertDialog 		mErrorDialog;
	private ProgressBar         progressBar_home;
	private Dialog 				mCustomDialog;

	/**
	 * Remote artwork URLs set in getExtraImages; setBitmapImageFromUrl turns each into a local
	 * cache file name, so it only finds files after getExtraImages has run.
	 */
	private String 				mArrowDown1Path;
	private String				mArrowDown2Path;
	private String				mArrowLeft1Path;
	private String				mArrowLeft2Path;
	private String				mArrowRight1Path;
	private String				mArrowRight2Path;
	private String				mArrowUp1Path;
	private String				mArrowUp2Path;
	private String				mEnterImage1Path;
	private String				mEnterImage2Path;
	private String				mBoxBackgroundPath;
	private String				mCircleImagePath;
	/**
	 * Set when loading fails; the custom dialog's OK button clears it before finishing.
	 */
	private boolean            	needexit;
	private Context				context;
	private LinearLayout 		panel_gallery;
	private LinearLayout        galleryImg_linearlayout;
	private LinearLayout 		event_image_linear;
	private LinearLayout        panel_events;
	private HorizontalScrollView     horizontalscroll_gallery;
	private AudioManager  		mAudioManager;
	private VerticalSeekBar 	volume_seekbar;
	/**
	 * Icons of the events panel in button order. Horizontal_EventChange maps index 0 to closing
	 * the panel, 1 to the video grid and 2 to logout.
	 */
	ArrayList<Integer> event_gall_img = new ArrayList<Integer>();
	private boolean	            isProgressBarToshow;
	private ImageView           navImageView;
	public com.zalveza.mainmenu.abamobmin.mainmenu.adapter.ScreenConfiguration screenconfig;
	int screenwidth;
	int screenhight;
	int logoimagesize;
	/**
	 * Bounding box in pixels for the channel thumbnail; updateThumnailView scales larger bitmaps
	 * to exactly 247 by 112.
	 */
	private int 				mHeight = 112;
	private int 				mWidth = 247;
	/**
	 * Last playback runnable posted by processVideo; onDestroy drops the reference.
	 */
	private Runnable 			mPendingRunnable;
	/**
	 * Main-thread handler whose only message, what 1, is the overlay timeout. Code that schedules
	 * it removes any pending 1 first, so at most one timeout is queued at a time.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			if (msg.what == 1) // received
			{
				// Dropping any other queued 1 keeps a stale timeout from hiding the panels again
				// straight after a reschedule.
				mHandler.removeMessages(1);
				pannel_bg.setVisibility(View.GONE);
				panel_view.setVisibility(View.GONE);
				panel_gallery.setVisibility(View.GONE);
				panel_events.setVisibility(View.GONE);
				volume_seekbar.setVisibility(View.GONE);
				navImageView.setVisibility(View.GONE);
				// Low profile dims the status bar and hide-navigation hides the navigation bar
				// while no overlay is showing; the platform brings the bar back on the next touch.
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LOW_PROFILE
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				// Redraws the panel with the selected channel and returns the cursor to the saved
				// position, so a channel browsed with up or down but never entered is dropped.
				setChannelInfo(mContentManager.getSelectedChannelItem());
				mStartNextPosition = 0;
				mCurrentItemPosition = SettingsPreferences.getLastChannelPosition(mContext); // last channel position
			}
		};
	};

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lives_home_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The task runs on the Timer's own thread, first at once and then every 60,000 ms;
		// onDestroy cancels the Timer.
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				AQuery aQuery = new AQuery(getApplicationContext());
				UserSession us = new UserSession(getApplicationContext());
				// Sends the user's email, URL-encoded, to the online-check endpoint; the reply is
				// only logged.
				aQuery.ajax("http://api.example/apps/zalveza/checkifonline.php?EMAIL="+Uri.encode(us.getUserEmail()), String.class, new AjaxCallback<String>(){
					public void callback (String url, String object, AjaxStatus status){
						super.callback(url,object,status);
						Log.v("resff", object);
					}
				}
						);

			}
		}, 0, 60 * 1000);
		// The add order fixes what each events button does, because Horizontal_EventChange handles
		// the buttons by index.
		event_gall_img.add(R.drawable.ic_live_sel);
		event_gall_img.add(R.drawable.ic_vod);
		event_gall_img.add(R.drawable.logout);
		isProgressBarToshow =false ;
		screenconfig = new com.zalveza.mainmenu.abamobmin.mainmenu.adapter.ScreenConfiguration(this);
		screenwidth  = screenconfig.getScreenWidth();
		screenhight  = screenconfig.getScreenHeight();
		galleryImg_linearlayout = (LinearLayout) findViewById(R.id.gallery_img);
		panel_gallery = (LinearLayout) findViewById(R.id.panel_gallery);
		left_scroll = (ImageButton) findViewById(R.id.left_scroll);
		right_scroll = (ImageButton) findViewById(R.id.right_scroll);
		left_scroll.setOnClickListener(this);
		right_scroll.setOnClickListener(this);
		panel_events = (LinearLayout)findViewById(R.id.panel_events);
		horizontalscroll_gallery = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		event_image_linear = (LinearLayout) findViewById(R.id.event_img);
		volume_seekbar = (VerticalSeekBar) findViewById(R.id.seekbar_volume);
		videoView = (VideoView)findViewById(R.id.activity_home_videoView);
		navImageView  = (ImageView) findViewById(R.id.nav_imageview);
		panel_events.setVisibility(View.GONE);
		// The nav icon only toggles the events panel; Horizontal_EventChange is what fills it.
		navImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(panel_events.getVisibility() == View.VISIBLE)
				{
					panel_events.setVisibility(View.GONE);
				}
				else
				{
					panel_events.setVisibility(View.VISIBLE);
				}
			}
		});
		// Returning false leaves the error unhandled, so VideoView goes on with its default error
		// handling.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
			}
		});
		volume_seekbar.setVisibility(View.GONE);
		navImageView.setVisibility(View.GONE);
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The seek bar spans the music stream's full range, so each step is one volume index.
		volume_seekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		//Display the current volume level on Seek Bar
		String deviceVolume = com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences.getDeviceVolume(this);
		// Both branches start the bar at half the maximum with integer division, so a maximum of
		// 15 gives 7. The stored device volume only decides which branch runs, and the bar is not
		// set from the stream's current volume.
		if(deviceVolume != null){
			volume_seekbar.setProgress(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2);
		}else{
			volume_seekbar.setProgress(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2);
		}
		//set Listen for change in Volume Seek Bar
		volume_seekbar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(VerticalSeekBar seekBar)
			{

			}

			public void onStartTrackingTouch(VerticalSeekBar seekBar)
			{

			}

			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
			{
				// Flags 0 changes the music volume without showing the system volume panel or
				// playing a sound.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
		// Reads screenwidth and screenhight and the gallery, scroll, events and volume views found
		// above, so it has to stay after them.
		ScreenFit();//ScreenFit()-fits the images and panels on the Screen depending upon its physical screen size//
		// mContext is set only here and cleared in onDestroy. onPostExecute and onDestroy both
		// check it for null to tell whether the screen is already gone.
		mContext = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		isRegisterApp = prefs.getBoolean(writetofile.KEY_REGISTER, false);
		// Registered before the load starts, so the image-download broadcast that leads to
		// postProcess cannot arrive unheard; onDestroy unregisters it.
		actionBroadcastReceiver = new ActionBrodcastListener();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.list.UPDATE");
		intentFilter.addAction("action.image.download");
		registerReceiver(actionBroadcastReceiver, intentFilter);

		// The ContentManager singleton holds the channel list and the selected channel shared by
		// the task, the receiver, the handler and every click listener.
		mContentManager = ContentManager.getInstance();
		mFragmentManager = getFragmentManager();
		initComponents();
		prefs =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		context=this;

		// Without a network the load is skipped, and the error dialog's OK button closes the
		// screen.
		if(AppUtils.isNetworkAvailable(mContext)) {
			startLoadTask();

		}
		else{
			showErrorDialog(getString(R.string.nointernet_msg));
		}
	}

	/**
	 * Takes a View, so it can serve as a layout click handler. A click on the mouse-click view
	 * first rebuilds the events panel, then toggles the channel gallery and the volume bar.
	 */
	public void viewClickHandler(View view){
		switch (view.getId()) {
			case R.id.mouse_click_view:
				Horizontal_EventChange();
				Horizontal_Gallery();
				break;
		}
	}

	/**
	 * On its first call it finds icon_view and hides it. Only a bitmap wider than 247 or taller
	 * than 112 is scaled, each axis on its own, so the aspect ratio is not kept: 494 by 112 gives
	 * scales of 0.5 and 1.0 and a 247 by 112 result. The scaled bitmap is stored back on the item,
	 * so the next call finds it within bounds and leaves it alone.
	 */
	private void updateThumnailView(ChannelItem channelItem, Bitmap bitmap){
		if(icon_view == null) {
			icon_view = (RelativeLayout) findViewById(R.id.icon_view);
			icon_view.setVisibility(View.GONE);
		}
		// params is the view's own LayoutParams object, so the rules added here change it even
		// when no scaling follows.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon_view.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins((int) getResources().getDimension(R.dimen.button_margin_left), 0, 0, 0);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.channel_number_textview);
		if(bitmap != null) {
			if(bitmap.getWidth() > mWidth || bitmap.getHeight() > mHeight) {
				params.width = mWidth;
				params.height = mHeight;
				int oldWidth = bitmap.getWidth();
				int oldHeight = bitmap.getHeight();
				int newWidth = mWidth;
				int newHeight = mHeight;
				float scaleWidth = ((float) newWidth) / oldWidth;
				float scaleHeight = ((float) newHeight) / oldHeight;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// The filter flag smooths the resampling instead of picking the nearest pixels.
				Bitmap _bitmapScaled = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				_bitmapScaled.compress(Bitmap.CompressFormat.PNG, 100, bytes);
				icon_imageview.setImageBitmap(_bitmapScaled);
				channelItem.setIconBitmap(_bitmapScaled);
				icon_view.setLayoutParams(params);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * Looks up the panel views, sizes them from the screen in pixels and wires the five arrow
	 * images. onKeyDown reuses these listeners through performClick, so touch and remote control
	 * run the same steps.
	 */
	private void initComponents()
	{

		frame_view = (RelativeLayout) findViewById(R.id.frame_view);
		timer_view = (RelativeLayout)findViewById(R.id.timer_view);
		icon_imageview = (ImageView) findViewById(R.id.icon_imageview);
		panel_view = (RelativeLayout) findViewById(R.id.panel_view);
		pannel_bg = (RelativeLayout) findViewById(R.id.pannel_bg);
		channel_number_textview = (TextView) findViewById(R.id.channel_number_textview);
		time_textview = (TextView) findViewById(R.id.time_textview);
		now_textview = (TextView) findViewById(R.id.now_textview);
		next_textview = (TextView) findViewById(R.id.next_textview);
		panel_imageview = (ImageView)findViewById(R.id.panel_imageview);
		up_imageview = (ImageView) findViewById(R.id.up_imageview);
		down_imageview = (ImageView)findViewById(R.id.down_imageview);
		left_imageview = (ImageView)findViewById(R.id.left_imageview);
		right_imageview = (ImageView)findViewById(R.id.right_imageview);
		timer_imageview = (ImageView)findViewById(R.id.timer_imageview);
		enter_imageview = (ImageView)findViewById(R.id.enter_imageview);
		progressBar_home = (ProgressBar) findViewById(R.id.progressBar_home);
		mListView = (CustomListView) findViewById(R.id.channel_list_view);

		// Each arrow is a 1/18 of the screen width by a 1/14 of its height with integer division:
		// 106 by 77 pixels on 1920 by 1080.
		LinearLayout.LayoutParams uparrow = new LinearLayout.LayoutParams(screenwidth / 18, screenhight / 14);
		uparrow.bottomMargin = 3;
		up_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		up_imageview.setLayoutParams(uparrow);

		LinearLayout.LayoutParams enterarrow  = new LinearLayout.LayoutParams(screenwidth / 18, screenhight / 14);
		enterarrow.gravity = Gravity.CENTER;
		enter_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		enter_imageview.setLayoutParams(enterarrow);

		LinearLayout.LayoutParams downarrow  = new LinearLayout.LayoutParams(screenwidth / 18, screenhight / 14);
		downarrow.topMargin = 3;
		down_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		down_imageview.setLayoutParams(downarrow);

		LinearLayout.LayoutParams leftarrow  = new LinearLayout.LayoutParams(screenwidth / 18, screenhight / 14);
		leftarrow.gravity = Gravity.CENTER;
		leftarrow.rightMargin = 3;
		left_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		left_imageview.setLayoutParams(leftarrow);

		LinearLayout.LayoutParams rightarrow  = new LinearLayout.LayoutParams(screenwidth / 18, screenhight / 14);
		rightarrow.gravity = Gravity.CENTER;
		rightarrow.leftMargin = 3;
		right_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		right_imageview.setLayoutParams(rightarrow);

		LinearLayout.LayoutParams channelnos  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		channelnos.gravity = Gravity.CENTER;
		channelnos.leftMargin = 3;
		// setTextSize takes sp, so the pixel height over 14 is used as a size in sp: 1080 gives 77
		// sp, which the device's density and font scale enlarge again.
		channel_number_textview.setTextSize( 	Float.parseFloat("" + screenhight / 14));
		channel_number_textview.setLayoutParams(channelnos);

		LinearLayout.LayoutParams iconImage  = new LinearLayout.LayoutParams(screenwidth / 4, screenhight/8);
		iconImage.gravity = Gravity.CENTER_VERTICAL;
		iconImage.leftMargin = 3;
		icon_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		icon_imageview.setLayoutParams(iconImage);

		now_textview.setTextSize(Float.parseFloat(""+screenhight/15));
		next_textview.setTextSize(Float.parseFloat(""+screenhight/15));
		time_textview.setTextSize(Float.parseFloat("" + screenhight / 14));

		RelativeLayout.LayoutParams cicleIcon  = new RelativeLayout.LayoutParams(screenwidth / 10, screenhight / 4);
		timer_imageview.setLayoutParams(cicleIcon);

		// The bottom panel is full width and a quarter of the screen high, pinned to the bottom:
		// 1920 by 270 on a 1080-pixel-high screen.
		RelativeLayout.LayoutParams frameview  = new RelativeLayout.LayoutParams(screenwidth,screenhight/4);
		frameview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		panel_view.setLayoutParams(frameview);
		up_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up wraps around: from the first channel it goes to the last. It only updates the
				// panel; nothing plays until enter is pressed. Like down, it does nothing while the
				// channel list is null or empty.
				if (null == mContentManager.getChannelList() || mContentManager.getChannelList().isEmpty()) {
					return;
				}
				if (mCurrentItemPosition == 0) {
					mCurrentItemPosition = mContentManager.getChannelList().size() - 1;
				} else {
					mCurrentItemPosition = mCurrentItemPosition - 1;
				}
				// If the list shrank, for example from 12 to 5 channels with the cursor at 10,
				// stepping up gives 9, which fails this test, so the cursor resets to channel 0.
				if (mContentManager.getChannelList().size() > mCurrentItemPosition) {
					setChannelInfo(mContentManager.getChannelList().get(mCurrentItemPosition));
				} else {
					mCurrentItemPosition = 0;
					mContentManager.getChannelList().get(mCurrentItemPosition);
					setChannelInfo(mContentManager.getChannelList().get(mCurrentItemPosition));
				}
			}
		});

		down_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps from the last index back to 0. The guard tests the field, which is
				// assigned from ContentManager's list, while the lookups read ContentManager's
				// list directly.
				if (null != mChannelItemsList && mChannelItemsList.size() > 0) {
					if (mCurrentItemPosition == mChannelItemsList.size() - 1) {
						mCurrentItemPosition = 0;
					} else {
						mCurrentItemPosition = mCurrentItemPosition + 1;
					}
					if (mContentManager.getChannelList().size() >= mCurrentItemPosition) {
						setChannelInfo(mContentManager.getChannelList().get(mCurrentItemPosition));
					} else {
						mCurrentItemPosition = 0;
						mContentManager.getChannelList().get(mCurrentItemPosition);
						setChannelInfo(mContentManager.getChannelList().get(mCurrentItemPosition));
					}
				}
			}
		});

		left_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the page back from 1 to 0 and does nothing at 0. Only the text and timer
				// image of the browsed channel are redrawn; playback is untouched.
				if(mStartNextPosition != 0) {
					mStartNextPosition = mStartNextPosition - 1;
					if(mContentManager.getChannelList().size() >= mCurrentItemPosition){
						setStartNextInfo(mContentManager.getChannelList().get(mCurrentItemPosition), mStartNextPosition);
					}else{
						mCurrentItemPosition = 0;
						mContentManager.getChannelList().get(mCurrentItemPosition);
						setStartNextInfo(mContentManager.getChannelList().get(mCurrentItemPosition), mStartNextPosition);
					}
				}
			}
		});

		right_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the page forward from 0 to 1, its upper bound, and redraws the same way as
				// left.
				if(mStartNextPosition != 1) {
					mStartNextPosition = mStartNextPosition + 1;
					if(mContentManager.getChannelList().size() >= mCurrentItemPosition){
						setStartNextInfo(mContentManager.getChannelList().get(mCurrentItemPosition), mStartNextPosition);
					}else{
						mCurrentItemPosition = 0;
						mContentManager.getChannelList().get(mCurrentItemPosition);
						setStartNextInfo(mContentManager.getChannelList().get(mCurrentItemPosition), mStartNextPosition);
					}
				}
			}
		});

		enter_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the channel number at the cursor with the one at the saved last
				// position. Only a different channel starts playback; the same channel just hides
				// the panel.
				if(mChannelItemsList == null || mChannelItemsList.isEmpty())
					return;
				String channel = mChannelItemsList.get(
						mCurrentItemPosition).getChannelNumber();
				String channel_lastPos = mChannelItemsList.get(
						SettingsPreferences.getLastChannelPosition(mContext)
				).getChannelsNumber();
				if (!channel.equals(channel_lastPos)) {
					// Commits the cursor as the playing position; processVideo then saves it as
					// the last channel position.
					mLastItemPosition = mCurrentItemPosition;
					if(mChannelItemsList == null || mChannelItemsList.isEmpty())
						return;
					if(mChannelItemsList!=null){
						ContentManager.getInstance().setSelectedChannelItem(mChannelItemsList
								.get(mLastItemPosition));
					}else{
						ContentManager.getInstance().setSelectedChannelItem(mChannelItemsList.get(0));
					}
					ChannelItem channelItem = ContentManager.getInstance().getSelectedChannelItem();
					processVideo(channelItem);
				} else {
					pannel_bg.setVisibility(View.GONE);
					panel_view.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Saves mLastItemPosition first, then posts a runnable to a handler on the caller's looper.
	 * The runnable shows the spinner, starts the stream, stores the channel number and reschedules
	 * the reminder service. Every caller here runs on the main thread, so the runnable runs there
	 * once the current event finishes.
	 */
	private void processVideo(final ChannelItem item) {
		SettingsPreferences.setLastChannelPosition(mContext, mLastItemPosition);
		mPendingRunnable = new Runnable() {
			@Override
			public void run() {
				if(progressBar_home.getVisibility() == View.GONE)
					progressBar_home.setVisibility(View.VISIBLE);
				String linkUrl = item.getLinkUrl();
				playVideo(linkUrl);
				if(item != null) {
					SettingsPreferences.setChannelNumber(mContext, item.getChannelNumber());
				}
				// The reminder service is stopped and scheduled again on each channel change;
				// onDestroy schedules the disconnect reminder instead.
				AppUtils.stopReminderService(mContext);
				AppUtils.scheduleReminderServiceTime(mContext);

			}
		};
		new Handler().post(mPendingRunnable);
	}

	/**
	 * A failure while parsing or setting the URI is logged, and setup goes on. The prepared
	 * listener starts playback and hides the spinner, so the spinner stays visible until the
	 * stream is ready.
	 */
	private void playVideo(String url) {
		try
		{
			Uri video = Uri.parse(url );
			videoView.setVideoURI(video);
		}
		catch(Exception e)
		{
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		videoView.requestFocus();
		progressBar_home.setVisibility(View.VISIBLE);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				progressBar_home.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Any key pressed while the bottom panel is visible pushes its hide timeout back by
	 * BOX_DURATION. Arrow keys reuse the arrow images' click listeners and set the image pressed
	 * for 300 ms, so the selected artwork from setImageViewDrawable flashes. Handled keys return
	 * true; the rest get Activity's default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(panel_view.getVisibility() == View.VISIBLE)
		{
			if(mHandler != null) {
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, AppConstants.BOX_DURATION);
			}
		}
		boolean isProcess = true;
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)
		{
			// On center click handling
			mLastItemPosition = mCurrentItemPosition;
		}
		else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
		{
			// The bound is checked here as well as in the listener, so the image does not flash
			// when the page cannot move.
			if(mStartNextPosition != 0) {
				left_imageview.performClick();
				left_imageview.setPressed(true);
				// A local Handler that shadows the field, so removing message 1 from mHandler
				// never cancels these release runnables.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						left_imageview.setPressed(false);
					}
				}, 300);
			}
		} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){
			if(mStartNextPosition != 1) {
				right_imageview.performClick();
				right_imageview.setPressed(true);
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						right_imageview.setPressed(false);
					}
				}, 300);
			}
		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode){
			// Up and down reset the page to now before moving the cursor.
			mStartNextPosition = 0;
			up_imageview.performClick();
			up_imageview.setPressed(true);
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					up_imageview.setPressed(false);
				}
			}, 300);

		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
			mStartNextPosition = 0;
			down_imageview.performClick();
			down_imageview.setPressed(true);
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					down_imageview.setPressed(false);
				}
			}, 300);
		} else {
			// Unhandled keys fall through to Activity, and its return value is passed on.
			isProcess = super.onKeyDown(keyCode, event);
		}
		return isProcess;
	}

	private void setBitmapImageFromUrl() {
		try {
			String normalImageUrl = mEnterImage1Path.replace("://","_").replace("/", "_");
			String selectedImageUrl = mEnterImage2Path.replace("://", "_").replace("/", "_");
			byte[] byteArray = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/" + normalImageUrl);
			byte[] byteArray1 = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/" + selectedImageUrl);
			if (byteArray != null && byteArray1 != null) {
				Bitmap _normalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, AppUtils.getBitmapOption());
				Bitmap _selectedBitmap = BitmapFactory.decodeByteArray(byteArray1, 0, byteArray1.length, AppUtils.getBitmapOption());
				setImageViewDrawable(enter_imageview, _normalBitmap, _selectedBitmap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			String normalImageUrl = mArrowDown1Path.replace("://", "_").replace("/", "_");
			String selectedImageUrl = mArrowDown2Path.replace("://", "_").replace("/", "_");
			byte[] byteArray = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/"+normalImageUrl);
			byte[] byteArray1 = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/" + selectedImageUrl);
			if (byteArray != null && byteArray1 != null) {
				Bitmap _normalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, AppUtils.getBitmapOption());
				Bitmap _selectedBitmap = BitmapFactory.decodeByteArray(byteArray1, 0, byteArray1.length, AppUtils.getBitmapOption());
				setImageViewDrawable(down_imageview, _normalBitmap, _selectedBitmap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String normalImageUrl = mArrowLeft1Path.replace("://", "_").replace("/", "_");
			String selectedImageUrl = mArrowLeft2Path.replace("://", "_").replace("/", "_");;
			byte[] byteArray = AppUtils.getBytesFromFile(mContext.getFilesDir()+ "/ababox_images/"+normalImageUrl);
			byte[] byteArray1 = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/" + selectedImageUrl);
			if (byteArray != null && byteArray1 != null) {
				Bitmap _normalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, AppUtils.getBitmapOption());
				Bitmap _selectedBitmap = BitmapFactory.decodeByteArray(byteArray1, 0, byteArray1.length, AppUtils.getBitmapOption());
				setImageViewDrawable(left_imageview, _normalBitmap, _selectedBitmap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String normalImageUrl = mArrowRight1Path.replace("://","_").replace("/", "_");
			String selectedImageUrl = mArrowRight2Path.replace("://", "_").replace("/","_");;
			byte[] byteArray = AppUtils.getBytesFromFile(mContext.getFilesDir()+ "/ababox_images/"+normalImageUrl);
			byte[] byteArray1 = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/" + selectedImageUrl);
			if (byteArray != null && byteArray1 != null) {
				Bitmap _normalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, AppUtils.getBitmapOption());
				Bitmap _selectedBitmap = BitmapFactory.decodeByteArray(byteArray1, 0, byteArray1.length, AppUtils.getBitmapOption());
				setImageViewDrawable(right_imageview, _normalBitmap, _selectedBitmap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String normalImageUrl = mArrowUp1Path.replace("://", "_").replace("/", "_");
			String selectedImageUrl = mArrowUp2Path.replace("://", "_").replace("/", "_");;
			byte[] byteArray = AppUtils.getBytesFromFile(mContext.getFilesDir()+ "/ababox_images/"+normalImageUrl);
			byte[] byteArray1 = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/" + selectedImageUrl);
			if (byteArray != null && byteArray1 != null) {
				Bitmap _normalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, AppUtils.getBitmapOption());
				Bitmap _selectedBitmap = BitmapFactory.decodeByteArray(byteArray1, 0, byteArray1.length, AppUtils.getBitmapOption());
				setImageViewDrawable(up_imageview, _normalBitmap, _selectedBitmap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// The panel background has a single state and replaces panel_view's background.
			String normalImageUrl = mBoxBackgroundPath.replace("://","_").replace("/","_");
			byte[] byteArray = AppUtils.getBytesFromFile(mContext.getFilesDir() + "/ababox_images/"+normalImageUrl);
			if (byteArray != null) {
				Bitmap _normalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, AppUtils.getBitmapOption());
				panel_view.setBackgroundDrawable(new BitmapDrawable(_normalBitmap));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing for a null item. A cached icon bitmap is shown and sized through
	 * updateThumnailView; otherwise AQuery loads the icon URL with memory and file caching and
	 * black as the fallback. Either way it resets the page to now and stamps the panel clock.
	 */
	private void setChannelInfo(ChannelItem channelItem) {

		if (channelItem != null) {
			if (channelItem.getIconBitmap() != null) {
				icon_imageview.setImageBitmap(channelItem.getIconBitmap());
				updateThumnailView(channelItem, channelItem.getIconBitmap());
			} else {
				BroadKingdomApplication.getAquery().id(icon_imageview)
						.image(channelItem.getChannelIconUrl(),
								true, true, 0, R.color.black,
								null, 0);

			}
			BroadKingdomApplication.getAquery().id(timer_imageview).image(
					channelItem.getTimerUrl(), true, true, 0, R.color.black, null, 0);
			mStartNextPosition = 0;
			setStartNextInfo(channelItem, mStartNextPosition);
			if(!TextUtils.isEmpty(channelItem.getChannelNumber())) {
				channel_number_textview.setText(channelItem.getChannelNumber());
			}else{
				channel_number_textview.setText("");
			}
			// Hour and minute are joined exactly as AppUtils returns them; no padding is added
			// here.
			time_textview.setText(AppUtils.getHour24() + ":"+AppUtils.getMin());
		}
	}

	/**
	 * The parameter shadows the field, so the caller's value picks the page. Page 1 puts the next
	 * programme's title in now_textview and its start in next_textview, and page 0 does the same
	 * for the current programme. Empty values clear the text, so nothing from the previous channel
	 * stays on screen.
	 */
	private void setStartNextInfo(ChannelItem channelItem, int mStartNextPosition) {
		if(mStartNextPosition == 1){
			if(!TextUtils.isEmpty(channelItem.getChannelNext())) {
				now_textview.setText(channelItem.getChannelNext());
			}else{
				now_textview.setText("");
			}
			if(!TextUtils.isEmpty(channelItem.getStartNext())) {
				next_textview.setText(channelItem.getStartNext());
			}else{
				next_textview.setText("");
			}
		}else{
			if(!TextUtils.isEmpty(channelItem.getChannelNow())) {
				now_textview.setText(channelItem.getChannelNow());
			}else{
				now_textview.setText("");
			}
			if(!TextUtils.isEmpty(channelItem.getStartNow())) {
				next_textview.setText(channelItem.getStartNow());
			}else{
				next_textview.setText("");
			}
		}

		// Page 1 replaces the channel's timer image with a fixed clear image; page 0 restores the
		// channel's own.
		if(mStartNextPosition == 1){
			BroadKingdomApplication.getAquery().id(timer_imageview).image(
					"http://media.example/boxicons/timerclear.png", true, true, 0, R.color.black, null, 0);
		}else{
			BroadKingdomApplication.getAquery().id(timer_imageview).image(
					channelItem.getTimerUrl(), true, true, 0, R.color.black, null, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// ACTION_MOVE is matched but changes nothing; every event, moves included, goes on to the
		// normal dispatch.
		final int action = event.getActionMasked();
		switch (action)
		{
			case MotionEvent.ACTION_MOVE:
			{
				break;
			}
		}
		return super.dispatchTouchEvent( event );
	}

	/**
	 * With a non-empty list it binds the adapter, picks the saved last position when it lies
	 * inside the list and 0 otherwise, and starts playback; with 7 saved and 5 channels it plays
	 * channel 0. Without a network it shows the closing error dialog instead. setChannelInfo runs
	 * even for an empty list, with whatever item ContentManager already holds.
	 */
	private void populateData()
	{
		if (mChannelItemsList != null && mChannelItemsList.size() > 0){
			if(mChannelAdapter == null) {
				mChannelAdapter = new ChannelListAdapter(this);
			}
			BroadKingdomApplication.clearCache();
			mListView.setAdapter(mChannelAdapter);
			mChannelAdapter.setList(mChannelItemsList);
			if (AppUtils.isNetworkAvailable(mContext)) {
				if(mChannelItemsList.size() > SettingsPreferences.getLastChannelPosition(mContext)) {
					mContentManager.setSelectedChannelItem(mChannelItemsList.get(
							SettingsPreferences.getLastChannelPosition(mContext)));
					mCurrentItemPosition = SettingsPreferences.getLastChannelPosition(mContext);
					mLastItemPosition = mCurrentItemPosition;
				}else{
					mContentManager.setSelectedChannelItem(mChannelItemsList.get(0));
					mCurrentItemPosition = 0;
					mLastItemPosition = 0;
				}
				processVideo(mContentManager.getSelectedChannelItem());
			} else {
				showErrorDialog(getString(R.string.nointernet_msg));
			}
		}
		setChannelInfo(mContentManager.getSelectedChannelItem());
	}

	/**
	 * Cancels a task that is still running before starting a new one, so only the newest load
	 * reports. A cancelled AsyncTask calls onCancelled instead of onPostExecute, so it never sets
	 * mTaskResult.
	 */
	public void  startLoadTask(){
		if (mInitContentTask != null)
		{
			mInitContentTask.cancel(true);
			mInitContentTask = null;
		}
		mInitContentTask = new LoadContentTask();
		mInitContentTask.execute();
	}

	/**
	 * Runs from the receiver when the image-download broadcast arrives and reads mTaskResult,
	 * which onPostExecute sets, so it depends on the task having finished first. On success the
	 * artwork is applied before populateData starts playback. On failure the login, registration
	 * id and URL are cleared and one message is picked from ContentManager's status text.
	 */
	private void postProcess()
	{

		if (mTaskResult){
			setBitmapImageFromUrl();
			populateData();
		} else {
			SettingsPreferences.setLoggedIn(mContext, false);
			SettingsPreferences.setRegId(mContext, "");
			SettingsPreferences.setUrl(mContext, "");
			needexit = true;

			// The checks run in order: a leading "0" means access denied, a leading "2" not
			// registered, a "3" anywhere means the registration id is already used, and only after
			// those comes the missing gateway. "23" shows not registered and "13" shows
			// registration id used. If none match, no dialog appears and the screen stays open.
			if(null != ContentManager.getInstance().getMessage() && ContentManager.getInstance().getMessage().startsWith("0")){
				showErrorDialog(getString(R.string.access_was_denied));
			}else if(null != ContentManager.getInstance().getMessage() && ContentManager.getInstance().getMessage().startsWith("2")){
				showErrorDialog(getString(R.string.not_registered));
			}else if(null != ContentManager.getInstance().getMessage() && ContentManager.getInstance().getMessage().contains("3")){
				showErrorDialog(getString(R.string.registration_id_used));
			}else if(ContentManager.getInstance().isGatewayAbsent()){
				showErrorDialog(getString(R.string.missing_file));
			}
		}
	}

	/**
	 * Runs on the task's background thread. It fixes the eleven artwork URLs, which
	 * setBitmapImageFromUrl later maps to files, and hands them to ContentManager to download. If
	 * starting the download throws, it sends the image-download broadcast itself, so postProcess
	 * still runs.
	 */
	private void getExtraImages() {
		try{
			ArrayList<String> pathList = new ArrayList<String>();
			mMainUrl = "http://www.media.example";

			mArrowDown1Path = mMainUrl + "/image_stb/arrow_down_1.png";
			mArrowDown2Path = mMainUrl + "/image_stb/arrow_down_2.png";
			mArrowLeft1Path  = mMainUrl + "/image_stb/arrow_left_1.png";
			mArrowLeft2Path  = mMainUrl + "/image_stb/arrow_left_2.png";
			mArrowRight1Path  = mMainUrl + "/image_stb/arrow_right_1.png";
			mArrowRight2Path  = mMainUrl + "/image_stb/arrow_right_2.png";
			mArrowUp1Path  = mMainUrl + "/image_stb/arrow_up_1.png";
			mArrowUp2Path  = mMainUrl + "/image_stb/arrow_up_2.png";
			mEnterImage1Path = mMainUrl + "/image_stb/enter_1.png";
			mEnterImage2Path = mMainUrl + "/image_stb/enter_2.png";
			mBoxBackgroundPath  = mMainUrl + "/image_stb/box_background.png";

			// The list holds the down, left, right and up arrows as normal/selected pairs, then
			// the enter pair, then the background.
			pathList.add(mArrowDown1Path);
			pathList.add(mArrowDown2Path);
			pathList.add(mArrowLeft1Path);
			pathList.add(mArrowLeft2Path);
			pathList.add(mArrowRight1Path);
			pathList.add(mArrowRight2Path);
			pathList.add(mArrowUp1Path);
			pathList.add(mArrowUp2Path);
			pathList.add(mEnterImage1Path);
			pathList.add(mEnterImage2Path);
			pathList.add(mBoxBackgroundPath);
			ContentManager.getInstance().startImagesDownload(mContext, pathList);
		}catch (Exception e){
			sendBroadcast(new Intent("action.image.download"));
		}
	}

	/**
	 * OK dismisses the dialog and finishes the activity, so every error reported here ends the
	 * screen. The device-default theme wrapper styles the dialog apart from the activity's theme.
	 */
	public void showErrorDialog(String message) {
		mErrorDialog = null;

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext
				,android.R.style.Theme_DeviceDefault));
		builder.setMessage(message).setTitle(R.string.error);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				finish();
			}
		});
		mErrorDialog = builder.create();
		mErrorDialog.show();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * StateListDrawable uses the first state set that matches, so pressed and focused must come
	 * before the empty set, which matches every state. onKeyDown flashes the selected bitmap by
	 * calling setPressed.
	 */
	private void setImageViewDrawable(ImageView imageView, Bitmap normalBitmap, Bitmap SelectedBitmap){
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(SelectedBitmap));
		states.addState(new int[] { android.R.attr.state_focused }, new BitmapDrawable(SelectedBitmap));
		states.addState(new int[] {}, new BitmapDrawable(normalBitmap));
		imageView.setImageDrawable(states);
	}

	/**
	 * Both buttons only dismiss; neither one exits. mErrorDialog is overwritten, so the reference
	 * to any earlier dialog is lost.
	 */
	public void showExitDialog(String message) {
		mErrorDialog = null;

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message).setTitle(R.string.confirmation);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mErrorDialog = builder.create();

		mErrorDialog.show();
	}
	/**
	 * Informational only: unlike showErrorDialog, OK just dismisses and the screen stays open.
	 */
	public void showChannelBlockedDialog(String message) {
		mErrorDialog = null;

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message).setTitle(R.string.channelblock_title);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		mErrorDialog = builder.create();
		mErrorDialog.show();
	}

	/**
	 * An earlier custom dialog is dismissed first, so at most one is open. With isneedSet true
	 * only the OK button shows. OK always finishes the activity, clearing needexit on the way;
	 * cancel only dismisses. Touches outside the dialog do not close it.
	 */
	private void showCustomDialog(String title, String message, String okText, String cancelText, boolean isneedSet) {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.lives_custom_dialog_view, null);
		Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
		Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
		TextView titleTextview = (TextView)dialogView.findViewById(R.id.title_textview);
		TextView messageTextview = (TextView)dialogView.findViewById(R.id.message_textview);
		if(mCustomDialog != null) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		mCustomDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		mCustomDialog.setContentView(dialogView);
		mCustomDialog.setCanceledOnTouchOutside(false);
		titleTextview.setText(title);
		messageTextview.setText(message);
		if(isneedSet) {
			okButton.setText(okText);
			cancelButton.setVisibility(View.GONE);
		}else {
			okButton.setText(okText);
			cancelButton.setText(cancelText);
		}

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCustomDialog.dismiss();
				if(needexit){
					needexit = false;
				}
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

	@Override
	protected void onDestroy()
	{
		// The online poll is cancelled, the receiver unregistered and the pending hide removed.
		// mHandler is set to null, which is why later code checks it for null.
		if(mContext != null) {
			// Replaces the running reminder service with the disconnect reminder.
			AppUtils.stopReminderService(mContext);
			AppUtils.scheduleDisconnectReminderService(mContext);
			myTimer.cancel();
			if (actionBroadcastReceiver != null) {
				mContext.unregisterReceiver(actionBroadcastReceiver);
				actionBroadcastReceiver = null;
			}
			if(mHandler != null) {
				mHandler.removeMessages(1);
				mHandler = null;
			}
			if(mChannelAdapter != null){
				mChannelAdapter.cleanUp();
				mChannelAdapter = null;
			}
			progressBar_home = null;
			mPendingRunnable = null;
			mFragmentManager = null;
			mListView = null;
			// A null mContext marks the screen as destroyed for onPostExecute. super.onDestroy
			// runs only inside this block, so it is skipped when mContext was already null.
			mContext = null;
			super.onDestroy();
		}
	}

	////Vertical List and Events...


	public  void Horizontal_Gallery(){

		// A visible gallery is hidden together with the volume bar, nav icon and events panel.
		// Otherwise, when channels are loaded, it shows the volume bar and nav icon, shows the
		// gallery only for more than one channel, rebuilds one cell per channel and restarts the
		// hide timeout. With no channels nothing changes.
		if(panel_gallery.getVisibility() == View.VISIBLE)
		{
			panel_gallery.setVisibility(View.GONE);
			volume_seekbar.setVisibility(View.GONE);
			navImageView.setVisibility(View.GONE);
			panel_events.setVisibility(View.GONE);
		}
		else if (null != mChannelItemsList && !mChannelItemsList.isEmpty())
		{

			if(mChannelItemsList.size() == 1)
			{
				panel_gallery.setVisibility(View.GONE);
				volume_seekbar.setVisibility(View.VISIBLE);
				navImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				panel_gallery.setVisibility(View.VISIBLE);
				volume_seekbar.setVisibility(View.VISIBLE);
				navImageView.setVisibility(View.VISIBLE);
			}

			// Rebuilding from empty keeps each child's index equal to its channel's index, which
			// the click handler relies on when it moves the highlight.
			if(galleryImg_linearlayout.getChildCount() > 0 ) {
				galleryImg_linearlayout.removeAllViews();
			}

			for (int i=0; i<mChannelItemsList.size();i++)
			{
				View cell = getLayoutInflater().inflate(R.layout.cell, null);
				final ImageView imageView = (ImageView)cell.findViewById(R.id._image);
				// Cells are square, an eighth of the screen width each: 240 pixels on a
				// 1920-pixel-wide screen.
				LinearLayout.LayoutParams galleryimageParams  = new LinearLayout.LayoutParams(screenwidth / 8, screenwidth / 8);
				galleryimageParams.gravity = Gravity.CENTER;
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(4, 4, 4, 4);
				// The border marks the playing channel, not the browse cursor.
				if(i==mLastItemPosition) {

					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_default));
				}else
				{
					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_trans));}
				imageView.setLayoutParams(galleryimageParams);
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						if(mChannelItemsList == null || mChannelItemsList.isEmpty())
							return;
						// The tag holds the list index as a string, set below, and is parsed back
						// here. A status of "on" in any letter case allows the switch; anything
						// else shows the blocked dialog. Tapping the channel that is already
						// playing does nothing.
						String channel = mChannelItemsList.get(Integer.parseInt(imageView.getTag().toString())).getChannelStatus();
						if (channel.equalsIgnoreCase("on")) {
							if(mLastItemPosition != Integer.parseInt(imageView.getTag().toString())) {
								mLastItemPosition = Integer.parseInt(imageView.getTag().toString());
								if (null != mChannelItemsList && !mChannelItemsList.isEmpty()) {
									if (mChannelItemsList != null) {
										ContentManager.getInstance().setSelectedChannelItem(mChannelItemsList.get(mLastItemPosition));
									} else {
										ContentManager.getInstance().setSelectedChannelItem(mChannelItemsList.get(0));
									}
								}
								processVideo(ContentManager.getInstance().getSelectedChannelItem());
								// Repaints every border so that only the newly playing cell is
								// framed.
								for (int z=0; z<mChannelItemsList.size();z++){
									if(z == mLastItemPosition) {
										galleryImg_linearlayout.getChildAt(z).setBackgroundDrawable(
												getResources().getDrawable(R.drawable.layout_border_default));
									}else{
										galleryImg_linearlayout.getChildAt(z).setBackgroundDrawable(
												getResources().getDrawable(R.drawable.layout_border_trans));
									}
								}
							}
						}else {
							showChannelBlockedDialog(getResources().getString(R.string.channelblock_message));
						}
					}
				});

				imageView.setTag(""+i);
				ChannelItem items = mChannelItemsList.get(i);
				imageView.setImageBitmap(items.getIconBitmap());
				galleryImg_linearlayout.addView(cell);
			}

			// Opening the gallery restarts the overlay timeout, so it closes after BOX_DURATION
			// without input. mHandler is null after onDestroy, hence the check.
			if(mHandler != null) {
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, AppConstants.BOX_DURATION);
			}
		}

	}

	/**
	 * Builds the events icons only while the panel is hidden and channels are loaded. It never
	 * changes the panel's visibility, which the nav icon toggles, and each rebuild starts from an
	 * empty row.
	 */
	private void Horizontal_EventChange(){

		if(panel_events.getVisibility() == View.VISIBLE)
		{

		}
		else
		{
			if (null != mChannelItemsList && !mChannelItemsList.isEmpty())
			{
				if(event_image_linear.getChildCount() > 0 ) {
					event_image_linear.removeAllViews(); // Clear before add to view
				}

				for (int i=0; i<event_gall_img.size();i++)
				{
					View cell = getLayoutInflater().inflate(R.layout.event_lay, null);
					final ImageView imageView = (ImageView)cell.findViewById(R.id._image_eve);
					// Icons are a tenth of the screen width square: 192 pixels on a
					// 1920-pixel-wide screen.
					LinearLayout.LayoutParams galleryimageParams  = new LinearLayout.LayoutParams(screenwidth / 10, screenwidth / 10);
					imageView.setLayoutParams(galleryimageParams);
					// The index is copied into a final local so that each listener keeps its own
					// value.
					final int pos = i;
					imageView.setPadding(6, 6, 6, 6);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setTag("Image#"+(i + 1));
					imageView.setImageResource(event_gall_img.get(i));
					/**Highlight default option in Events Panel**/
					if(i== 1)
					{
						// Index 1, the video grid entry, gets the highlighted background by
						// default.
						imageView.setBackgroundResource(R.drawable.selector_black_transparent);
					}
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 0 hides the events panel. 1 opens the video grid and finishes this
							// screen, whose onDestroy then stops the poll and the receiver. 2 logs
							// out.
							if(pos == 0) {
								panel_events.setVisibility(View.GONE);
							}else if(pos == 1){
								startActivity(new Intent(HomeActivity.this, VideoGridActivity.class));
								finish();
							}else if(pos == 2){
								final UserSession us = new UserSession(getApplicationContext());

								AQuery aQuery = new AQuery(getApplicationContext());
								// The server log-off is sent first; local logout and finish run in
								// its callback whatever the reply or status, so the user is logged
								// out locally even when the request fails.
								aQuery.ajax("http://api.example/apps/zalveza/logoff.php?EMAIL="+Uri.encode(us.getUserEmail()), String.class, new AjaxCallback<String>(){
									public void callback (String url, String object, AjaxStatus status){
										super.callback(url,object,status);
										Log.v("reslogout", String.valueOf(object));
										us.logoutUser();
										finish();
									}
								}
								);
							}
						}
					});
					event_image_linear.addView(cell);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_scroll:
				// Each tap scrolls the gallery smoothly by a third of the screen width from its
				// current offset: 640 pixels on a 1920-pixel-wide screen.
				horizontalscroll_gallery.smoothScrollTo(horizontalscroll_gallery.getScrollX() - screenwidth/3, horizontalscroll_gallery.getScrollY());
				break;
			case R.id.right_scroll:
				horizontalscroll_gallery.smoothScrollTo(horizontalscroll_gallery.getScrollX() + screenwidth/3, horizontalscroll_gallery.getScrollY());
				break;
			default:
				break;
		}
	}
	/**
	 * The screenFit() function fits the panels and imageviews to the screen size of the device.
	 */
	private void ScreenFit() {

		// The gallery panel is 96% of the width and a quarter of the height, centred at the
		// bottom. Integer math truncates, so 1920 by 1080 gives 1843 by 270.
		RelativeLayout.LayoutParams panelgalleryParams = new RelativeLayout.LayoutParams(screenwidth*96/100, screenhight / 4);
		panelgalleryParams.topMargin=10;
		panelgalleryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		panelgalleryParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		panelgalleryParams.bottomMargin=5;
		panel_gallery.setLayoutParams(panelgalleryParams);

		LinearLayout.LayoutParams leftscrollParams = new LinearLayout.LayoutParams(screenwidth / 18, screenhight/14);
		leftscrollParams.gravity = Gravity.CENTER;
		left_scroll.setScaleType(ImageView.ScaleType.FIT_XY);
		left_scroll.setLayoutParams(leftscrollParams);

		LinearLayout.LayoutParams rightscrollParams = new LinearLayout.LayoutParams(screenwidth / 18, screenhight / 14);
		rightscrollParams.gravity = Gravity.CENTER;
		right_scroll.setScaleType(ImageView.ScaleType.FIT_XY);
		right_scroll.setLayoutParams(rightscrollParams);

		RelativeLayout.LayoutParams paneleventParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The events panel wraps its content and sits 70 pixels from the top and 5 from the left
		// edge.
		paneleventParams.topMargin=70;
		paneleventParams.leftMargin=5;
		paneleventParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		panelgalleryParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paneleventParams.bottomMargin=5;
		panel_events.setLayoutParams(paneleventParams);

		// The volume bar is a 22nd of the width and half the height: 87 by 540 on 1920 by 1080.
		LinearLayout.LayoutParams volumeControlParams = new LinearLayout.LayoutParams(screenwidth / 22, screenhight/2);
		volumeControlParams.gravity = Gravity.TOP;
		volumeControlParams.rightMargin=10;
		volumeControlParams.topMargin=10;
		volume_seekbar.setLayoutParams(volumeControlParams);

		LinearLayout.LayoutParams logoMain = new LinearLayout.LayoutParams(screenwidth / 3, screenhight/3);
		logoMain.topMargin=5;
		logoMain.gravity = Gravity.CENTER;
		logoMain.weight = 1.0f;
	}

	public static void LoadCha(boolean isloads) {
		// Static, and it only logs; no instance state is touched.
		Log.v("", "Loaded");
	}

	public boolean isProgressBarToshow() {
		// In this class only onCreate assigns the flag, to false.
		return isProgressBarToshow;
	}
	public void hideProfressBar(){

	}

	/**
	 * Parses the channel source in the background and records whether any channel came back. The
	 * UI work that follows happens in postProcess, not in this task.
	 */
	public class LoadContentTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// progressBar_home is null after onDestroy, hence the check.
			if(progressBar_home != null)
				progressBar_home.setVisibility( View.VISIBLE );
			panel_view.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean result = false;
			try {
				// The live source is read from the "url_detail" preferences under "live", with an
				// empty string when the key is absent; ContentManager parses from that value and
				// keeps the resulting list.
				SharedPreferences sharedpreferences = getSharedPreferences("url_detail", 0);
				ContentManager.getInstance().parseAndroidXml(mContext, sharedpreferences.getString("live", ""));
				// The field is written on this background thread and read on the main thread by
				// the listeners and the receiver.
				mChannelItemsList = mContentManager.getChannelList();
				Log.v("", "ChannelList" + String.valueOf(mChannelItemsList));
				if (null == mChannelItemsList || mChannelItemsList.isEmpty()) {
					result = false;
				} else {
					result = true;
				}
				// Also runs for an empty list. A false result is reported only later, by
				// postProcess, which the image-download broadcast triggers.
				getExtraImages();
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// mContext is null once onDestroy has run, so a result that arrives late is dropped.
			if(mContext != null) {
				super.onPostExecute(result);
				mTaskResult = result;
			}
		}
	}

	/**
	 * Runs on the main thread. A list update reloads the channel list, resets the page to now and
	 * keeps the cursor if it is still in range; an image-download broadcast runs postProcess.
	 */
	public class ActionBrodcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("action.list.UPDATE")) {
				mChannelItemsList = ContentManager.getInstance().getChannelList();
				mStartNextPosition = 0;
				if(mChannelItemsList != null && !mChannelItemsList.isEmpty()) {
					// If the list shrank below the cursor, for example cursor 6 with 4 channels,
					// the cursor goes back to 0, and the panel text is refreshed only while the
					// spinner is hidden.
					if (mChannelItemsList.size() > mCurrentItemPosition) {
						setStartNextInfo(mChannelItemsList.get(mCurrentItemPosition), mStartNextPosition);
					} else {
						mCurrentItemPosition = 0;
						if(progressBar_home != null) {
							if (progressBar_home.getVisibility() == View.GONE) {
								panel_view.setVisibility(View.GONE);
								setStartNextInfo(mChannelItemsList.get(mCurrentItemPosition), mStartNextPosition);
							}
						}

					}
					// The selected item follows the browse cursor, so message 1 later redraws this
					// channel even when a different one is playing.
					mContentManager.setSelectedChannelItem(mChannelItemsList.get(mCurrentItemPosition));
				}
			}else if (action.equals("action.image.download")) {
				postProcess();
			}
		}
	}
}
