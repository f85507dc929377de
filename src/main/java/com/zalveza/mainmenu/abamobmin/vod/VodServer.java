package com.zalveza.mainmenu.abamobmin.vod;

import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.live.utils.DevConfig;

import java.net.URL;
import java.net.URLConnection;

public class VodServer {
	/**
	 * Returns the body that strUrl serves, or an empty string when the request fails.
	 */
	public static String getVodResponse(String strUrl) {
		try {
			URLConnection connection = new URL(strUrl).openConnection();
			connection.setConnectTimeout(DevConfig.CONNECTION_TIMEOUT);
			return AppUtils.readStream(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
