/*
 * Finds and reads a Keyfile.txt text file from device storage. getBoxRegistrationId first checks a
 * fixed list of paths. If none of them exist, it recursively searches the external storage, data
 * and root directories in turn, then returns the file's lines joined with newline endings. The
 * file found is kept in the static textFile, which searchText fills and which stays set across
 * calls. readTextFromFile and GetBoxRegistrationIds read a given file the same way and return an
 * empty string when nothing could be read.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileUtility {

	/**
	 * Shared search result that is never cleared, so a call that finds nothing new can still read
	 * a file found by an earlier call.
	 */
	private static File textFile = null;

	public static final String TEXT_FILE_NAME = "Keyfile.txt";
	public static final String[] TEXT_FILE_NAMES = { "/mnt/sdcard/Android/Keyfile.txt", 
													 "/mnt/sdcard/Download/Keyfile.txt",
													 "/mnt/sdcard/DCIM/Keyfile.txt",
													 "/mnt/sdcard/Music/Keyfile.txt",
													 "/mnt/sdcard/Pictures/Keyfile.txt",
													 "/mnt/sdcard/Ringtones/Keyfile.txt" };

	public static String getBoxRegistrationId() {
		String receveString = "";
		// Each miss sets this to true and a hit resets it and breaks, so after the loop it is true
		// only if every fixed path was missing.
		boolean isBroadSearchRequired = false;
		try {
			for (int loop = 0; loop < TEXT_FILE_NAMES.length; loop++) {
				File file = new File(TEXT_FILE_NAMES[loop]);
				if (file != null && file.exists()){
					textFile = file;
					isBroadSearchRequired = false;
					break; }
		        else
		        	isBroadSearchRequired = true;
		    }
		    // none of the known locations exist: scan the storage roots
		    if (isBroadSearchRequired) {
				String sdDir = Environment.getExternalStorageDirectory().toString();
				File file =  new File(sdDir);
				if (file != null && file.exists())
					searchText(file);
			
				// Each later root is searched only if the earlier searches left textFile unset or
				// pointing at a file that no longer exists.
				if (textFile != null && textFile.exists()) {			} 
				else {
					sdDir = Environment.getDataDirectory().toString();
					file =  new File(sdDir);
					if (file != null && file.exists())
						searchText(file);
				}
				if (textFile != null && textFile.exists()) {			} 
				else {
					sdDir = Environment.getRootDirectory().toString();
					file =  new File(sdDir);
					if (file != null && file.exists())
						searchText(file);
				}
		    }
			// readLine strips line endings, so every line, the last included, gets a trailing
			// "\n"; if no file was found, the result is an empty string.
			if (textFile != null && textFile.exists()) {
			    FileInputStream fIn = new FileInputStream(textFile);
			    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
			    String aDataRow = "";
			    while ((aDataRow = myReader.readLine()) != null) {
			        receveString += aDataRow + "\n";
			    }
			    myReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receveString;
	}
	
	/**
	 * Depth-first: subdirectories are searched before later entries of the same directory, and the
	 * break only ends the current level, so the last match in traversal order is the one kept.
	 */
	private synchronized static void searchText(File dir) {
		File[] listFile = dir.listFiles();
		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {
				if (listFile[i].isDirectory()) {
					searchText(listFile[i]);
				} else if (listFile[i].getName().endsWith(TEXT_FILE_NAME)) {
					textFile = listFile[i];
					break;
				}
			}
		}
	}

	/**
	 * There is no existence check here: a missing file throws inside the try and yields an empty
	 * string.
	 */
	public static String readTextFromFile(String fileUrl) {
		String receveString = "";
		try {
			File myFile = new File(fileUrl);
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
			String aDataRow = "";
			while ((aDataRow = myReader.readLine()) != null) {
				receveString += aDataRow + "\n";
			}
			myReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receveString;
	}

	/**
	 * A null or missing path returns an empty string before any stream is opened.
	 */
	public static String GetBoxRegistrationIds(File filepath,
			boolean isRegisteredCheck) {
		String receveString = "";
		if (filepath == null || !filepath.exists())
			return receveString;
		try {
			FileInputStream fIn = new FileInputStream(filepath);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
					fIn));
			String aDataRow = "";
			while ((aDataRow = myReader.readLine()) != null) {
				receveString += aDataRow + "\n";
			}
			myReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receveString;
	}
}
