/*
 * Plays one channel's stream in a FullVideoView and hides the loading indicators once frames
 * arrive. The video view and progress bar are looked up in the host activity's layout, not in this
 * fragment's own inflated view. The URL goes from the constructor into the arguments, and
 * initViews reads it from there in onActivityCreated and sets it on the view, with this fragment
 * as the prepared, completion and error listener. onPrepared starts playback and a 100 ms polling
 * runnable on the shared handler. Errors and completion stop the reminder service, and onDestroy
 * removes any pending poll.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;

@SuppressLint({ "NewApi", "ValidFragment" })
public class OldVideoFragment extends Fragment implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private String mUrl;

	// Set in onAttach and passed to AppUtils.stopReminderService on failure, error and completion.
	private Activity mContext;

	private FullVideoView mVideoView;

	// Created in initViews, so it is null before onActivityCreated; the polling runnable finishes
	// only while it is non-null.
	private Dialog mLoadingDialog;

	private Handler handler;

	// Kept so that both onDestroy and the runnable itself can remove it from the handler's queue.
	private Runnable videoRunnable = null;

	private ProgressBar progressBar;

	private ChannelItem mChannelItem;

	private HomeActivity homeActivity;

	public OldVideoFragment() {
		super();
	}

	// mChannelItem must be non-null, since its link URL is read at once.
	public OldVideoFragment(ChannelItem mChannelItem) {
		this.mChannelItem = mChannelItem;
		mUrl = mChannelItem.getLinkUrl();
		// Kept in the arguments too, which a recreated fragment gets back.
		Bundle arguments = new Bundle();
		arguments.putString("url", mUrl);
		setArguments(arguments);
	}

	@Override
	public void onAttach(Activity activity) {
		this.mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because the views are found in the activity's
		// layout, which exists by this point.
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.lives_old_video_fragment_layout, container, false);
		return rootView;
	}

	private void initViews() {
		handler = new Handler();
		// May be null if the activity layout has no such view, which is why every use is
		// null-checked.
		progressBar = (ProgressBar)getActivity().findViewById(R.id.progressBar_video);
		// The host must be a HomeActivity, or this cast throws ClassCastException.
		homeActivity = (HomeActivity)getActivity();
		if(homeActivity != null&&homeActivity.isProgressBarToshow()) //show the progress bar if the home activity asks for it.
		{
			if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
		}
		mVideoView = (FullVideoView) getActivity().findViewById(
				R.id.video_view);
		mVideoView.setMediaController(null);
		// Needs arguments holding "url": the one-argument constructor sets them, while the
		// no-argument constructor sets none.
		mUrl = getArguments().getString("url");
		mVideoView.setVideoURI(Uri.parse(mUrl));
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mLoadingDialog = new Dialog(getActivity(),
				android.R.style.Theme_Black);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.lives_remove_border, null);
		mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLoadingDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		mLoadingDialog.setContentView(view);
		mVideoView.requestFocus();
	}

	// Polling is scheduled before start(), so the indicators are hidden once the position
	// advances; any exception from start() is logged and then ends the reminder service.
	private void playVideo(String url) {
		boolean isErrorOccured = false;
		if (mLoadingDialog != null) {
		}
		VideoProgressRunnable();
		try{
			mVideoView.start();
		}catch(IllegalArgumentException e){
			isErrorOccured = true;
			Log.e("TEST","IllegalArgumentException occurred while playing video, error code :: "+e.getMessage());
		}catch(IllegalStateException e){
			isErrorOccured = true;
			Log.e("TEST","IllegalStateException occurred while playing video, error code :: "+e.getMessage());
		}catch(Exception e){
			isErrorOccured = true;
			Log.e("TEST","Exception occurred while playing video, error code :: "+e.getMessage());
		}
		if(isErrorOccured){
			AppUtils.stopReminderService(mContext);
		}
	}

	@Override
	public void onDestroy() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		mVideoView = null;
		// The pending runnable reads mVideoView, which was just set to null, so it must not run
		// after this point.
		if (videoRunnable != null) {
			handler.removeCallbacks(videoRunnable);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The null check covers a pause before initViews has run.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.stopReminderService(mContext);
		if(progressBar != null && progressBar.isShown()) progressBar.setVisibility(View.GONE);
		if(homeActivity != null) homeActivity.hideProfressBar();
		// Returning false reports the error as not handled by this listener.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AppUtils.stopReminderService(mContext);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback begins as soon as the stream is ready, so no user action is needed.
		playVideo(mUrl);
	}

	// Polls every 100 ms until playback has actually started, then hides the loading indicators.
	private void VideoProgressRunnable() {
		videoRunnable = new Runnable() {
			@Override
			public void run() {
				// A position of 0 means no frame has played yet, so the check runs again 100 ms
				// later; for example, if playback moves at 250 ms, the checks at 100 and 200 ms
				// reschedule and the one at 300 ms hides the indicators.
				if (mVideoView.getCurrentPosition() != 0) {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
						// This path does not re-post itself, so polling stops here.
						handler.removeCallbacks(videoRunnable);
						if(progressBar != null && progressBar.isShown()) progressBar.setVisibility(View.GONE);
						if(homeActivity != null) homeActivity.hideProfressBar();
						mVideoView.setVisibility(View.VISIBLE);
					} else {
						// With no dialog, the runnable keeps rescheduling every 100 ms.
						handler.postDelayed(this, 100);
					}
				} else {
					handler.postDelayed(this, 100);
				}
			}
		};
		handler.postDelayed(videoRunnable, 100);
	}

}
