/*
 * Groups a channel name with its videos; VodListAdapter shows one such item per row and hands the
 * videos list to a VodAdapter.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import java.util.ArrayList;

public class VodChannelItem {

	private String channelname;
	private ArrayList<VodItem> videos;

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public ArrayList<VodItem> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VodItem> videos) {
		this.videos = videos;
	}

}
