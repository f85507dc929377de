package com.zalveza.mainmenu.abamobmin.mainmenu.model;

/**
 * One tile of the home strip: its name and the resource ids of its selected (on) and normal (off)
 * images.
 */
public class ChannelItem {
	private String name;
	private int onImage;
	private int offImage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOnImage() {
		return onImage;
	}

	public void setOnImage(int onImage) {
		this.onImage = onImage;
	}

	public int getOffImage() {
		return offImage;
	}

	public void setOffImage(int offImage) {
		this.offImage = offImage;
	}
}
