/*
 * Holds one video's fields as strings, with the same tags as VodChannel minus the channel name.
 * VodAdapter reads the name and logo for its rows, and VodListAdapter copies url, urladd and
 * namevideo into the player intent. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import java.io.Serializable;

/**

<channel>
<channelname></channelname>
<namevideo></namevideo>
<statusvideo></statusvideo>
<lenght></lenght>
<logovideo></logovideo>
<urladd></urladd> addtional url
<url></url> video url
</channel>


 */
public class VodItem implements Serializable{

	private String namevideo;
	private String statusvideo;
	private String lenght;
	private String logovideo;
	/**
	 * urladd is played first by VideoPlayerActivity and url after it completes.
	 */
	private String urladd;
	private String url;

	
	
	public String getNamevideo() {
		return namevideo;
	}
	public void setNamevideo(String namevideo) {
		this.namevideo = namevideo;
	}
	public String getStatusvideo() {
		return statusvideo;
	}
	public void setStatusvideo(String statusvideo) {
		this.statusvideo = statusvideo;
	}
	public String getLenght() {
		return lenght;
	}
	public void setLenght(String lenght) {
		this.lenght = lenght;
	}
	public String getLogovideo() {
		return logovideo;
	}
	public void setLogovideo(String logovideo) {
		this.logovideo = logovideo;
	}
	public String getUrladd() {
		return urladd;
	}
	public void setUrladd(String urladd) {
		this.urladd = urladd;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
