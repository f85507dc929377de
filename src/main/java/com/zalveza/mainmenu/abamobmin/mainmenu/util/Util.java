/*
 * Shared helpers: export file names, folder paths under external storage computed once at class
 * load, a network check, and a count of whole hours since a saved update time.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {
  
  
   public static String CSVfileName="export_gemstones_en.csv.zip";
  public static String fileName="export_gemstones_en.csv";
  public static String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Asteria/";
  public static String certiPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Asteria/certificates/";
  public static String imagePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Asteria/images/";
   public static boolean isOnline(Context context) {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when no network is active; true while connected or still connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
  
  public static class Config {

        public static final boolean DEVELOPER_MODE = false;

    }
  
  public static int getDiffreceHour(Context con) {
        int diffreceHour = 0;
        try {
            // 25 serves both as the default for a missing key and as the result then, so a
            // never-saved time reads as 25 hours.
            long previousDate = PreferenceManager.getDefaultSharedPreferences(con).getLong("lastUpdatedTime", 25);

            if (previousDate == 25) {
                diffreceHour = 25;
            } else {
                // Integer division truncates: a gap of 12,600,000 ms (3.5 hours) gives 3.
                long currentTimeToHour = (getCurrentTime() - previousDate) / (1000 * 60 * 60);
                diffreceHour = (int) (currentTimeToHour);
            }
        } catch (Exception e) {
            // On any exception, such as a non-long value under the key, 0 is returned.
            e.printStackTrace();
        }
        return diffreceHour;
    }
   public static long getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String dateNow = sdf.format(cal.getTime());
        // Formatting to whole seconds and parsing back with the Date(String) constructor drops the
        // milliseconds of the current time.
        Date today = new Date(dateNow);
        return today.getTime();
    }  
}
