package com.zalveza.mainmenu.abamobmin.vod;

public class VodServer {
	/**
	 * Returns the same empty string for every strUrl, including null.
	 */
	public static String getVodResponse(String strUrl) {
		return "";
	}
}
