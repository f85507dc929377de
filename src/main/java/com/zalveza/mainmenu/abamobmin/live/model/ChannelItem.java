/*
 * Holds one channel entry as the XML parsers fill it in: text fields for title, number, current
 * and next programme and their start values, several URLs, a status string, and image data.
 * Instances are created empty and filled only through setters, with no validation or derived
 * values, so any field not present in the feed stays null.
 */
package com.zalveza.mainmenu.abamobmin.live.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    private String channelIconUrl;
    private String channelIconTransUrl;
    private String channelIconOFFUrl;
    /**
     * Raw status text; the pull parser compares its decoded form to "on" case-insensitively to
     * decide whether to load the off-state icon.
     */
    private String channelStatus;
    private String channelStreamUrl;
    /**
     * Both parsers store the downloaded channel icon here, and the pull parser also stores the
     * off-state icon here rather than in iconOFFBitmap, replacing the normal one.
     */
    private Bitmap iconBitmap;
    private String channelTitle;
    private Bitmap iconOFFBitmap;
    private String channelNow;
    private String channelNext;
    private String linkUrl;
    /**
     * Stored and returned by reference, with no copy made, so changes a caller makes to the array
     * are seen by every holder of this item.
     */
    private byte[] iconByteData;
    private Bitmap panelBitmap;
    /**
     * Kept as the text read from the feed with no numeric parsing, so values like "07" and "7"
     * stay distinct.
     */
    private String channelsNumber;
    private String startNext;
    private String startNow;
    private String boxUrl;
    private String timerUrl;
    

    public Bitmap getPanelBitmap() {
		return panelBitmap;
	}

	public void setPanelBitmap(Bitmap pannelBitmap) {
		this.panelBitmap = pannelBitmap;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public String getStartNow() {
		return startNow;
	}

	public void setStartNow(String startNow) {
		this.startNow = startNow;
	}

	public String getStartNext() {
		return startNext;
	}

	public void setStartNext(String startNext) {
		this.startNext = startNext;
	}

	public String getBoxUrl() {
		return boxUrl;
	}

	public void setBoxUrl(String boxUrl) {
		this.boxUrl = boxUrl;
	}

	public String getTimerUrl() {
		return timerUrl;
	}

	public void setTimerUrl(String timerUrl) {
		this.timerUrl = timerUrl;
	}

	/**
	 * Static accessor for the serialization id; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getChannelsNumber() {
		return channelsNumber;
	}

	/**
	 * Alias of getChannelsNumber; both return the same field.
	 */
	public String getChannelNumber() {
		return channelsNumber;
	}
	
	public void setChannelsNumber(String channelsNumber) {
		this.channelsNumber = channelsNumber;
	}

	
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}


	public byte[] getIconByteData() {
        return iconByteData;
    }

    public void setIconByteData(byte[] iconByteData) {
        this.iconByteData = iconByteData;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }

    public String getChannelStreamUrl() {
        return channelStreamUrl;
    }

    public void setChannelStreamUrl(String channelStreamUrl) {
        this.channelStreamUrl = channelStreamUrl;
    }


    public String getChannelIconTransUrl() {
        return channelIconTransUrl;
    }

    public void setChannelIconTransUrl(String channelIconTransUrl) {
        this.channelIconTransUrl = channelIconTransUrl;
    }

    /**
     * @return title
     */
    public String getChannelTitle() {
        return channelTitle;
    }

    /**
     * @param channelTitle channel title
     */
    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

	public String getChannelNow() {
		return channelNow;
	}

	public void setChannelNow(String channelNow) {
		this.channelNow = channelNow;
	}

	public String getChannelNext() {
		return channelNext;
	}

	public void setChannelNext(String channelNext) {
		this.channelNext = channelNext;
	}

	public Bitmap getIconOFFBitmap() {
		return iconOFFBitmap;
	}

	public void setIconOFFBitmap(Bitmap iconOFFBitmap) {
		this.iconOFFBitmap = iconOFFBitmap;
	}

	public String getChannelIconOFFUrl() {
		return channelIconOFFUrl;
	}

	public void setChannelIconOFFUrl(String channelIconOFFUrl) {
		this.channelIconOFFUrl = channelIconOFFUrl;
	}

	public String getChannelStatus() {
		return channelStatus;
	}

	public void setChannelStatus(String channelStatus) {
		this.channelStatus = channelStatus;
	}

}
