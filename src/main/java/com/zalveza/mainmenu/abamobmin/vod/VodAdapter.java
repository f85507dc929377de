/*
 * Feeds a list view with one row per VodItem, showing its thumbnail and name. Rows are inflated
 * from layout_vod_item once and then reused through a ViewHolder stored as the view's tag.
 * Thumbnails load through AQuery. setList swaps the backing list and refreshes the view, and
 * cleanUp drops the list and the inflater.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveza.mainmenu.R;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VodAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflator;
	/**
	 * May be null; getCount and getItem treat a null list as empty.
	 */
	private ArrayList<VodItem> videos = null;

	private AQuery	aQuery;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public VodAdapter(Context context, ArrayList<VodItem> alVideos) {

		aQuery = new AQuery(context);

		videos = alVideos;

		mLayoutInflator = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();

		// Display options that show video_img for an empty address, a failed load and while
		// loading.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.video_img)
				.showImageOnFail(R.drawable.video_img)
				.showImageOnLoading(R.drawable.video_img).build();

	}

	public void setList(ArrayList<VodItem> listVideos) {
		this.videos = listVideos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// the tag avoids repeated findViewById calls.
		if (v == null) {
			v = mLayoutInflator.inflate(R.layout.layout_vod_item, null);
			holder = new ViewHolder();
			holder.iconImageview = (ImageView) v.findViewById(R.id.vod_imageview);
			holder.videoNameTextView = (TextView) v.findViewById(R.id.videoname_textview);
			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		VodItem videoInfo = getItem(position);
		
		// image(url, true, true) asks AQuery to cache the picture both in memory and on file.
		aQuery.id(holder.iconImageview).image(videoInfo.getLogovideo(), true, true);
		holder.videoNameTextView.setText(videoInfo.getNamevideo());
		
		

		return v;
	}

	@Override
	public int getCount() {

		int size = 0;
		if (videos != null) {
			size = videos.size();
		}

		return size;
	}

	@Override
	public VodItem getItem(int position) {
		// Returns null when there is no list; an index outside the list throws from ArrayList.get.
		VodItem item = null;
		if (videos != null) {
			item = videos.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * After this, getCount returns 0.
	 */
	public void cleanUp() {
		videos = null;
		mLayoutInflator = null;
	}

	static class ViewHolder {
		ImageView iconImageview;
		TextView videoNameTextView;
	}
}
