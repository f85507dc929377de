/*
 * Plays a full-screen video in two stages: first the stream in the intent's "urladd" extra, then,
 * once that completes, the stream in "url", after which the activity closes. The isAddUrl flag
 * records the stage, and the completion, error and touch listeners set up in initViewControls all
 * read it. During the first stage a tap only toggles the volume bar; after it, the first tap
 * attaches a CustomMediaController, whose show and hide also show and hide the top bar and volume
 * bar. A Timer started in onCreate sends a request carrying the session email, and onDestroy
 * cancels it.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.VerticalSeekBar;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends Activity{

	private VideoView videoView;
	private TextView videoNameTextView;
	private CustomMediaController mediacontroller;
	/**
	 * VideoAdd holds the first-stage stream and VideoURL the second; both come from intent extras,
	 * so either is null if its extra is missing.
	 */
	private  String VideoAdd,VideoURL,videoName;
	/**
	 * True while the first stage plays; it is cleared when the second stage starts or when an
	 * error occurs.
	 */
	private  boolean isAddUrl;
	private ProgressBar progressBar;
	private  ImageView backImageView;
	private static final String TAG=VideoPlayerActivity.class.getSimpleName();
	/**
	 * Runs the online report on its own background thread and is kept in a field so onDestroy can
	 * cancel it.
	 */
	private Timer myTimer;
    LinearLayout topBarLayout;
    private VerticalSeekBar volumeSeekBar;
    private AudioManager mAudioManager;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_player);
		// Reports to the server every minute that the user is online
		myTimer = new Timer();
		// schedule(task, 0, 60000) runs the task at once and then every 60000 ms on the Timer's
		// thread, not the UI thread; each run builds a fresh AQuery and UserSession, and the reply
		// is only logged.
		myTimer.schedule(new TimerTask() {

		    @Override
		    public void run() {
				AQuery aQuery;
				aQuery = new AQuery(VideoPlayerActivity.this.getApplicationContext());
				Log.v("DD","DD");
				 UserSession us=new UserSession(VideoPlayerActivity.this.getApplicationContext());
				 aQuery.ajax("http://status.example/apps/video/checkifonline.php?EMAIL="+us.getUserEmail(),String.class, new AjaxCallback<String>(){
					 @Override
						public void callback(String url, String object, AjaxStatus status) {
					        super.callback(url, object, status);
					        
					        Log.v("resff", String.valueOf(object));
					       
					    }
				 });
		    }

		}, 0, 60000);
				// The extras are read before initViewControls so the listeners see the stream
				// addresses once playback starts.
				VideoAdd=getIntent().getStringExtra("urladd");
				VideoURL=getIntent().getStringExtra("url");
				videoName=getIntent().getStringExtra("videoName");
				initViewControls();

				// The spinner stays visible until onPrepared hides it, and the touch listener
				// ignores taps while it shows.
				progressBar.setVisibility(View.VISIBLE);

				videoNameTextView.setText(videoName);

				 // Stage one starts with the top bar and volume bar hidden.
				 isAddUrl=true;
				topBarLayout.setVisibility(View.GONE);
				volumeSeekBar.setVisibility(View.GONE);
				playVideo(VideoAdd);

	}


	/**
	 * Without this cancel the Timer thread would keep sending requests after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		// Stops the online reports.
		myTimer.cancel();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void initViewControls() {
		videoView=(VideoView) findViewById(R.id.activity_video_player_videoView);
		videoNameTextView=(TextView) findViewById(R.id.channel_name_textview);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		backImageView=(ImageView) findViewById(R.id.back_imageview);
		  topBarLayout=(LinearLayout) findViewById(R.id.top_bar);
		  volumeSeekBar=(VerticalSeekBar)findViewById(R.id.seekbar_volume);
			// The volume bar must be looked up before initializeVolumeSeekBar configures it.
			initializeVolumeSeekBar();

			  videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				  
				  @Override
				  public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					  progressBar.setVisibility(View.GONE);
					  Toast.makeText(VideoPlayerActivity.this, "Some error occured. Plesase check internet connectivity.", Toast.LENGTH_SHORT).show();
					  
					  // Clearing the flag means any later completion callback finishes the
					  // activity instead of starting the second stage; returning false leaves the
					  // error to VideoView's default handling.
					  isAddUrl=false;
					return false;
				}
			});
		  
			  // After the ad finishes, the actual video is played
			  videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) 
				{
					
					// Completion of the first stage starts the second; completion of the second,
					// or any completion after an error, closes the activity.
					if (isAddUrl)
					{
						progressBar.setVisibility(View.VISIBLE);
						topBarLayout.setVisibility(View.GONE);
						volumeSeekBar.setVisibility(View.GONE);
						playVideo(VideoURL);
						// The flag is cleared after playVideo, so the next completion ends the
						// activity.
						isAddUrl=false;
					}
					else
					{
						
						finish();
					}
				}
			});
		  
		  videoView.setOnTouchListener(new View.OnTouchListener() 
		  {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps do nothing while a stream is still loading.
				if (progressBar.getVisibility()==View.GONE)
				{
				
				if (!isAddUrl)
				{
				// The controller is created only after the first stage and only once; later taps
				// reuse it.
				if (mediacontroller==null)
				{
					mediacontroller=new CustomMediaController(VideoPlayerActivity.this);
					mediacontroller.setAnchorView(videoView);
					videoView.setMediaController(mediacontroller);
					
					
				}
				}
				else
				{
					// During the first stage, taps show or hide the volume bar instead.
					if (volumeSeekBar.getVisibility()==View.VISIBLE)
						volumeSeekBar.setVisibility(View.GONE);
					else
						volumeSeekBar.setVisibility(View.VISIBLE);
				}
				
				
				
				}
				// Returning false lets VideoView handle the touch itself, which shows or hides the
				// attached controller.
				return false;
			}
		});  
		  
		 backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	/**
	 * Sets the volume bar to the music stream's range and wires it to change that stream's volume.
	 */
	private void initializeVolumeSeekBar() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The bar runs from 0 to the stream maximum and starts at half, using integer division: a
		// maximum of 15 gives 7.
		volumeSeekBar.setMax(mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		String oldVolumeObj = SettingsPreferences
				.getDeviceVolume(VideoPlayerActivity.this);
		if (oldVolumeObj != null) {
			
			volumeSeekBar.setProgress(mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
		} else {
			volumeSeekBar.setProgress(mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
		}
		volumeSeekBar
				.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(VerticalSeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(VerticalSeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(VerticalSeekBar seekBar,
							int progress, boolean fromUser) {
						// Flags 0 changes the volume without showing the system volume UI.
						mAudioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress, 0);

					}
				});

	}
	
	
	/**
	 * Loads a stream into the shared VideoView; playback only begins in onPrepared, and both
	 * stages start this way.
	 */
	private  void playVideo(String VideoAdd)
	{
		try {


			// A parse or setVideoURI exception is only logged, and the method goes on to set the
			// listener.
			Uri video =Uri.parse(VideoAdd);

			videoView.setVideoURI(video);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		
		videoView.requestFocus();
		// The prepared listener is replaced on each call; it hides the spinner and starts
		// playback.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {

				progressBar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		
	}
	
	
	


    /**
     * Keeps the top bar and volume bar visible exactly while the controller is visible.
     */
    private class CustomMediaController extends MediaController
    {
		public CustomMediaController(Context context) {
			super(context);
		}
    	
    	@Override
    	public void show() {
    		super.show();
    		topBarLayout.setVisibility(View.VISIBLE);
    		volumeSeekBar.setVisibility(View.VISIBLE);
    	}
    	
    	@Override
    	public void hide() {
    		super.hide();
    		topBarLayout.setVisibility(View.GONE);
    		volumeSeekBar.setVisibility(View.GONE);
    	}
    	
    }
	
}
