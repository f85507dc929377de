/*
 * Feeds a vertical list with one row per VodChannelItem: the channel name above a horizontal
 * TwoWayView of that channel's videos. Each getView builds a fresh VodAdapter for the row's videos
 * and a click listener that starts VideoPlayerActivity with the tapped video's extras. Rows are
 * reused through a ViewHolder tag, and setList and cleanUp swap or drop the channel list as
 * VodAdapter's do.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalveza.mainmenu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VodListAdapter extends BaseAdapter {

	
	private LayoutInflater mLayoutInflator;
	
	
	private ArrayList<VodChannelItem> channels=null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Kept to build the child adapters and to start the player from click listeners.
	 */
	private Context context;
	public VodListAdapter(Context context,ArrayList<VodChannelItem> alChannel) {
		
		this.context=context;
		channels=alChannel;
		
		mLayoutInflator = (LayoutInflater)context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imageLoader = ImageLoader.getInstance();
		 
		// Display options that show ic_error when an image fails to load.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
	        .cacheOnDisc(true).resetViewBeforeLoading(true)
	        .showImageForEmptyUri(0)
	        .showImageOnFail(R.drawable.ic_error)
	        .showImageOnLoading(0)
	        .build();
		
	}
	
	public void setList(ArrayList<VodChannelItem> listChannels)
	{
		this.channels=listChannels;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		ViewHolder holder;
		if (v == null)
		{
			v = mLayoutInflator.inflate(R.layout.layout_channel_item, null);
			 holder=new ViewHolder();
			 holder.lisTwoWayView=(TwoWayView)v.findViewById(R.id.videos_list);		
			 holder.channelNameTextView=(TextView)v.findViewById(R.id.channel_name_textview);
			v.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)v.getTag();
		}
		VodChannelItem item=getItem(position);
		// A new adapter is set on every bind, including recycled rows, so the inner list always
		// shows this row's channel.
		VodAdapter vodAdapter=new VodAdapter(context, item.getVideos());
		holder.lisTwoWayView.setAdapter(vodAdapter);
		holder.channelNameTextView.setText(item.getChannelname());
		
		// Opens the player for the tapped video
		holder.lisTwoWayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The inner list's item is the VodItem that VodAdapter.getItem returns.
				VodItem videoInfo=(VodItem)arg0.getItemAtPosition(arg2);
				Intent intent=new Intent(context, VideoPlayerActivity.class);
				// These keys must match the getStringExtra calls in VideoPlayerActivity.onCreate;
				// the urladd stream plays first.
				intent.putExtra("url", videoInfo.getUrl());
				intent.putExtra("videoName", videoInfo.getNamevideo());
				intent.putExtra("urladd", videoInfo.getUrladd());
				
				Log.v("url", String.valueOf(videoInfo.getUrl()));
				
				
				context.startActivity(intent);

				
			}
		});
		return v;
	}

	@Override
	public int getCount() {
		
		int size=0;
		if (channels!=null)
		{
			size=channels.size();
		}
		
		return size;
	}

	@Override
	public VodChannelItem getItem(int position) {
		VodChannelItem item=null;
		if (channels!=null)
		{
		
		// An index outside the list throws from ArrayList.get.
		item=channels.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void cleanUp()
	{
		// After this, getCount returns 0 until setList supplies a new list.
		channels=null;
		mLayoutInflator=null;
	}
	

	static class ViewHolder
	{
		TwoWayView lisTwoWayView;
		TextView  		channelNameTextView;
		
	}

}
