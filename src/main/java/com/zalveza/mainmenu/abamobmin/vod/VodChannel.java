/*
 * Holds one <channel> element as plain strings, one field per child tag listed in the comment
 * below. VodParser fills it through the setters, and any field whose tag is absent stays null.
 */
package com.zalveza.mainmenu.abamobmin.vod;

public class VodChannel {
	/*

	 * <channel>
<channelname></channelname>
<namevideo></namevideo>
<statusvideo></statusvideo>
<lenght></lenght>
<logovideo></logovideo>
<urladd></urladd> addtional url
<url></url> video url
</channel>
	 */
	private String channelname;	
	private String namevideo;
	private String statusvideo;
	/**
	 * The name matches the "lenght" tag that VodParser looks for.
	 */
	private String lenght;
	private String logovideo;
	/**
	 * urladd and url hold the two stream addresses, in the same roles as VodItem's fields.
	 */
	private String urladd;
	private String url;
	
	
	public String getChannelname() {
		return channelname;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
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
