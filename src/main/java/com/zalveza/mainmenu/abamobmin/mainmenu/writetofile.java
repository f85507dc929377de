package com.zalveza.mainmenu.abamobmin.mainmenu;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the subscriber key into the key file at the given path, and stores the path (under
 * "Path") and the key as the registration id, for the gateway registration to read.
 */
public class writetofile {

	/** Default-preferences key of "this box is registered". */
	public static final String KEY_REGISTER = "is_box_registered";

	public writetofile(String key, String path, Context context) {
		try {
			File file = new File(path);
			File folder = file.getParentFile();
			if (folder != null && !folder.exists()) {
				folder.mkdirs();
			}
			FileWriter writer = new FileWriter(file);
			try {
				writer.write(key);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Path", path).commit();
		SettingsPreferences.setRegId(context, key);
	}
}
