/*
 * Adapts AsyncTask to a simpler callback contract: run() does the background work and returns a
 * success flag, and PreExecute() and PostExecute(boolean) run on the UI thread before and after
 * it.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

import android.os.AsyncTask;

public abstract class AbaboxCallBackActivity extends AsyncTask<Void, Void, Boolean> {
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return run();
	}
	
	public abstract boolean run();
	
	public abstract void PostExecute(boolean isSucess);
	
	public abstract void PreExecute();
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PreExecute();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		PostExecute(result);
	}
}
