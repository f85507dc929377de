/*
 * Turns a list of channel items into list rows showing an icon and the channel number. setList
 * swaps in the list and triggers a redraw. getView inflates a row only when no recycled view is
 * given, caches its child views in a tag holder, then fills them for the position. cleanUp clears
 * the list, after which the count is zero.
 */
package com.zalveza.mainmenu.abamobmin.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.BroadKingdomApplication;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.androidquery.AQuery;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {
	
	static class ViewHolder {
		ImageView iconImageview;
		TextView titleTextview;
		Bitmap iconBitmap;
	}
	
    private ArrayList<ChannelItem> mChannelList = null; 
    private LayoutInflater mLayoutInflator;
    
    public ChannelListAdapter(Context context) {
         mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setList(ArrayList<ChannelItem> list) {
         mChannelList = list;
         notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         View v = convertView;
         
         if (v == null) 
         {
              v = mLayoutInflator.inflate(R.layout.lives_channel_video_list_item, null);
              
              ViewHolder holder = new ViewHolder();

              holder.iconImageview = (ImageView) v.findViewById(R.id.icon_imageview);
              holder.titleTextview = (TextView) v.findViewById(R.id.title_textview);
              v.setTag(holder);
         }
         
         // A passed-in view without a holder tag yields null here, and the row is returned
         // unfilled.
         ViewHolder vh = (ViewHolder) v.getTag();
         ChannelItem info = getItem( position );
         if(vh != null && info != null)
         {
        	// A bitmap already held on the item is shown directly; otherwise the icon is loaded
        	// from its URL.
        	if(info.getIconBitmap() != null)
        	{
        		vh.iconImageview.setImageBitmap(info.getIconBitmap());
        	}
        	else
        	{
                 AQuery aq = BroadKingdomApplication.getAquery().id(vh.iconImageview);

        		// Loads with memory and file caching, no target width, and black as the fallback
        		// image.
        		aq.image(info.getChannelIconUrl(), true, true, 0, R.color.black, null, 0);
        	}
        	vh.titleTextview.setText(info.getChannelNumber());
         }

       return v;
    }

    @Override
    public int getCount() {
         // Zero rows before setList is called or after cleanUp.
         return (mChannelList != null) ? mChannelList.size() : 0;
    }

    @Override
    public ChannelItem getItem(int position) {
         return (mChannelList != null) ?  mChannelList.get(position) : null; 
    }

    @Override
    public long getItemId(int position) {
         // Ids follow position, so they change when the list is reordered.
         return position;
    }
    
    public void cleanUp(){
    	mChannelList = null;
    	mLayoutInflator = null;
    }
}
