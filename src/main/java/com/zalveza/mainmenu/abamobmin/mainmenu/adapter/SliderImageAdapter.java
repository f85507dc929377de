/*
 * Supplies one image row per ChannelItem for a list widget and marks one row as selected. The
 * selected row shows the item's on image at a third of the screen size, and every other row shows
 * the off image at a quarter. Both sizes come from ScreenConfiguration, which measures the screen
 * once in the constructor. setList swaps the data and redraws. setCurrentSelectedPosition only
 * stores the index, which takes effect the next time getView runs for a row.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.mainmenu.model.ChannelItem;

import java.util.ArrayList;

public class SliderImageAdapter extends BaseAdapter {
	private ArrayList<ChannelItem> 	mListItems;
	private LayoutInflater 			mLayoutInflator;
	private int 					mCurrentSelectedPosition;
	private	Context					mContext;
	private	ScreenConfiguration		screenConfig;
	
	/**
	 * 	Container hold inside the adapter
	 * 
	 */
	static	class ViewHolder {
		ImageView channel_imageview;
		ImageView big_channel_imageview;
		LinearLayout parent_view;
	}
	
	
	public SliderImageAdapter(Context context) {
		this.mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The screen is measured here only once, so the context passed in must be an Activity.
		screenConfig = new ScreenConfiguration(mContext);
	}
	
	public int getSelectedPosition() {
		return mCurrentSelectedPosition;
	}
	
	public void setCurrentSelectedPosition(int pos) {
		this.mCurrentSelectedPosition = pos;
	}
	
	public void setList(ArrayList<ChannelItem> list) {
		this.mListItems = list;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View 		view = convertView;
		ChannelItem  mChannelItem  = getItem(position);
		
		if (view == null) {
			// Inflated without a parent, so the image size comes only from the LayoutParams set
			// below.
			view = mLayoutInflator.inflate(R.layout.mainmenu_row, null);
			ViewHolder viewHolder =  new ViewHolder();
			viewHolder.channel_imageview = (ImageView)view.findViewById(R.id.channel_imageview);
			
			view.setTag(viewHolder);
			
			// The selected row gets a third of the screen width and height, the others a quarter.
			// For example, 1920x1080 gives 640x360 versus 480x270. Recycled views are sized
			// again below.
			if (mCurrentSelectedPosition == position) {
				viewHolder.channel_imageview.setImageResource(mChannelItem.getOnImage());
				viewHolder.channel_imageview.setLayoutParams(new  LinearLayout.LayoutParams(screenConfig.getScreenWidth()/3,screenConfig.getScreenHeight()/3));
			} else {
				viewHolder.channel_imageview.setImageResource(mChannelItem.getOffImage());
				viewHolder.channel_imageview.setLayoutParams(new  LinearLayout.LayoutParams(screenConfig.getScreenWidth()/4,screenConfig.getScreenHeight()/4));
			}
			
		} else {
			// A recycled row already carries the holder that was set when it was first inflated.
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			if (mCurrentSelectedPosition == position) {
				viewHolder.channel_imageview.setImageResource(mChannelItem.getOnImage());
				viewHolder.channel_imageview.setLayoutParams(new  LinearLayout.LayoutParams(screenConfig.getScreenWidth()/3,screenConfig.getScreenHeight()/3));
			} else {
				viewHolder.channel_imageview.setImageResource(mChannelItem.getOffImage());
				viewHolder.channel_imageview.setLayoutParams(new  LinearLayout.LayoutParams(screenConfig.getScreenWidth()/4,screenConfig.getScreenHeight()/4));
			}
		}
		
		return view;
	}

	@Override
	public int getCount() {
		// With no list set, or after cleanUp, the adapter reports zero rows.
		return mListItems != null ?  mListItems.size() : 0;
	}

	@Override
	public ChannelItem getItem(int postion) {
		return mListItems != null ? mListItems.get(postion) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions, so they shift whenever the list changes.
		return position;
	}

	public void cleanUp() {
		this.mListItems = null;
		this.mLayoutInflator = null;
		this.mContext		= null;
	}

}
