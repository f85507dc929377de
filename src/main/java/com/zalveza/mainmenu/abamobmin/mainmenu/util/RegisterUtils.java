/*
 * Registers the device with the gateway and acts on the result. startReadTextFileTask reads the
 * stored registration ID on a background task, strips newlines and stores it back, then either
 * starts a registration task if a network is available or shows a no-internet dialog. The
 * registration task, built in RegisterChecking on AbaboxCallBackActivity, calls doRegister off the
 * UI thread. doRegister formats the URL, reads the reply, stores the live and VOD URLs and the
 * login state, and leaves the reply's second row in regisVals. PostExecute then stores the
 * register flag, informs the IChannelLoad callback and may open RegisFailedActivity, with instance
 * fields carrying state between these steps.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.interfaces.IChannelLoad;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.mainmenu.RegisFailedActivity;
import com.zalveza.mainmenu.abamobmin.mainmenu.writetofile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class RegisterUtils {

    /**
     * Used as a Context throughout and cast to Activity by the dialog's cancel button; it is null
     * when the no-argument constructor is used.
     */
    private Context mContext;
    private Dialog mLoadingDialog;
    private Dialog mCustomDialog;
    private ReadTextContentTask mReadTextContentTask;
    /**
     * Written on the background thread by ReadTextContentTask and read on the UI thread by
     * populateTextFileContent after the task finishes.
     */
    private String mRegisterID;
    private SharedPreferences prefs;
    private String mID;
    private String message;
    private SharedPreferences.Editor editor;
    /**
     * Set to true when doRegister throws and reset only by setGatwayAbsent, so it stays true
     * across later successful calls.
     */
    private boolean isGatewayAbsent;
    /**
     * Set by initRegister once a network is seen; initRegisterCheck does nothing until then, and
     * the registration task reads the stored ID only while it is true.
     */
    boolean isCrossCheck;
    
    /**
     * Holds the second reply row after a successful parse, or null. doRegister clears it first, so
     * PostExecute never acts on an earlier reply.
     */
    private String regisVals = null;
    private AbaboxCallBackActivity registerCheck;
    /**
     * Set by startReadTextFileTask; PostExecute calls it without a null check, so it must be set
     * before a registration task finishes.
     */
    public IChannelLoad channelLoad;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RegisterUtils() {

    }

    /**
     * Builds a full-screen, transparent loading dialog that the user cannot cancel, plus the
     * preferences editor that PostExecute uses to store the register flag.
     */
    public RegisterUtils(Context context) {
        this.mContext = context;
        mLoadingDialog = new Dialog(context, android.R.style.Theme_Black);
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingLayout = inflater.inflate(R.layout.event_remove_border, null);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);      
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(loadingLayout);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * This is a blocking network call, so it must run off the UI thread. The reply is split into
     * rows on "</br>" after every space is removed, and two or more rows count as success.
     * Example: "ok</br>1</br>live.php" gives three rows, so the live URL becomes AppConstants.HTTP
     * + "live.php", no VOD URL is stored because there are fewer than five rows, and regisVals
     * becomes "1".
     */
    public boolean doRegister(@SuppressWarnings("hiding") Context context, String id,
            String macAddress, String event, String device) {
        boolean status = false;
        regisVals = null;
        Log.d("", "load::do register");
        try {
            String reg_Url;
            // A stored last URL replaces the whole base up to the query string, and the four query
            // slots are appended to it.
            if (!TextUtils.isEmpty(SettingsPreferences.getLastUrl(context))) {
                reg_Url = SettingsPreferences.getLastUrl(context) + "?ID=%s&MACADDRESS=%s&EVENT=%s&DEVICE=%s";
            } else {
                reg_Url = AppConstants.REGISTRATION_URL;
            }
            String URLDatas = String.format(reg_Url, id, macAddress, event, device);
            URL urlPost = new URL(URLDatas);
            		
            URLConnection getXMLDataconnection = urlPost.openConnection();
            getXMLDataconnection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);
            InputStream responseStream = getXMLDataconnection.getInputStream();
            String response = readStream(responseStream);
            responseStream.close();
            Log.d("TEST", "Do register response:" + response);
            // An empty reply clears all shared preferences and returns false; an "error-reg" reply
            // returns false but keeps its text as the message.
            if (!TextUtils.isEmpty(response)) {
                setMessage(response);
                if (response.startsWith(AppConstants.ERROR_RESPONCE)) {
                    status = false;
                } else {
                    Log.d("", "regsres::" + response);
                    // Removing every space before splitting also strips spaces inside the values
                    // themselves.
                    String[] rowData = response.replace(" ", "").split("</br>");
                    // A reply with no "</br>" is neither an error nor a success: status stays
                    // false and nothing is stored.
                    if (rowData.length > 1) {
                        String liveURL;
                        if (rowData.length >= 3) {
                            // This uses contains, not startsWith, so any value that includes the
                            // scripts prefix is kept as is, and anything else is treated as a
                            // relative path.
                            if (!rowData[2].contains(AppConstants.HTTP))
                                liveURL = AppConstants.HTTP + rowData[2];
                            else
                                liveURL = rowData[2];
                            if (liveURL != null) {
                                SettingsPreferences.setLiveUrl(mContext, liveURL);
                            }
                        }
                        String vodURL = null;
                        if (rowData.length >= 5) {
                            if (!rowData[4].contains(AppConstants.HTTP))
                                vodURL = AppConstants.HTTP + rowData[4];
                            else
                                vodURL = rowData[4];
                            if (vodURL != null) {
                                SettingsPreferences.setVodUrl(mContext, vodURL);
                            }
                        }

                        status = true;
                        SettingsPreferences.setLoggedIn(context, true);
                        SettingsPreferences.setRegId(context, id);
                        regisVals = rowData[1];
                    }
                }

            } else {
                SettingsPreferences.clearShareprefs(mContext);
            }
            Log.d("TEST", "doRegister macAddress:" + macAddress);
            Log.d("TEST", "reg url:" + urlPost);

            Log.d("TEST", "reg url:" + SettingsPreferences.getEventUrl(context));
        } catch (IOException e) {
            isGatewayAbsent = true;
            e.printStackTrace();
        } catch (Exception e) {
            isGatewayAbsent = true;
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Clears isGatewayAbsent back to false.
     */
    public void setGatwayAbsent() {
        isGatewayAbsent = false;
    }

    public boolean isGatewayAbsent() {
        return isGatewayAbsent;
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and decodes the bytes with the platform
     * default charset; the caller closes the stream.
     */
    private String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int lenght = -1;
        while ((lenght = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, lenght);
        }
        return new String(baos.toByteArray());
    }

    /**
     * cancel(true) on the previous task only requests cancellation; if it is still running, its
     * onPostExecute is skipped under AsyncTask rules.
     */
    public void startReadTextFileTask(IChannelLoad this_channelLoad) {
        channelLoad = this_channelLoad;
        if (mReadTextContentTask != null) {
            mReadTextContentTask.cancel(true);
            mReadTextContentTask = null;
        }
        mReadTextContentTask = new ReadTextContentTask();
        mReadTextContentTask.execute();
    }

    public class ReadTextContentTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {  
        	super.onPreExecute();
            if (mLoadingDialog != null) {
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only reads the stored ID; the true result is passed on to super and not used
            // otherwise.
            mRegisterID = SettingsPreferences.getRegId(mContext);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        	// Skipped when mContext is null, as with the no-argument constructor.
        	if (mContext != null){
        		super.onPostExecute(result);
	            if (mLoadingDialog != null) {
	            }
	            populateTextFileContent();
        	}
        }
    }

    private void populateTextFileContent() {
        // With no stored ID nothing happens: no registration runs and channelLoad is not called.
        if (!TextUtils.isEmpty(mRegisterID)) {
             SettingsPreferences.setRegId(mContext, formatText(mRegisterID));
            initRegister();
        }
    }

    /**
     * Removes every newline anywhere in the string, then trims the outer whitespace; for example,
     * "12 34\n" becomes "12 34".
     */
    private String formatText(String regISterStr) {
        String tempStr = regISterStr;
        if (!TextUtils.isEmpty(tempStr) && tempStr.contains("\n")) {
            tempStr = tempStr.replaceAll("\n", "");
        }
        return tempStr.trim();
    }

    private void initRegister() {
        if (AppUtils.isNetworkAvailable(mContext)) {
            isCrossCheck = true;
            startLoadTask();
        } else {
            // With the single-button flag only the ok button shows, labelled with the R.string.no
            // text, and pressing it just dismisses the dialog; registration is not retried.
            showCustomDialog(mContext.getString(R.string.error), mContext.getString(R.string.nointernet_msg), mContext.getString(R.string.no), mContext.getString(R.string.yes), true);
        }
    }

    /**
     * Replaces any dialog already open. The ok button only dismisses; the cancel button also
     * finishes the host, so mContext must be an Activity whenever two buttons are shown.
     */
    private void showCustomDialog(String title, String message, String positiveText, String negativeText, boolean isSingleButtonDisplay) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingLayout = inflater.inflate(R.layout.event_custom_dialog_view, null);
        Button okButton = (Button) loadingLayout.findViewById(R.id.ok_button);
        Button cancelButton = (Button) loadingLayout.findViewById(R.id.cancel_button);
        TextView titleTextview = (TextView) loadingLayout.findViewById(R.id.title_textview);
        TextView messageTextview = (TextView) loadingLayout.findViewById(R.id.message_textview);
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        mCustomDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mCustomDialog.setContentView(loadingLayout);
        mCustomDialog.setCanceledOnTouchOutside(false);
        titleTextview.setText(title);
        messageTextview.setText(message);
        if (isSingleButtonDisplay) {
            okButton.setText(positiveText);
            cancelButton.setVisibility(View.GONE);
        } else {
            okButton.setText(positiveText);
            cancelButton.setText(negativeText);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mCustomDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mCustomDialog.dismiss();
                ((Activity)mContext).finish();
            }
        });
        mCustomDialog.show();
    }
    
    /**
     * Reruns registration only after initRegister has seen a network; before that it does nothing.
     */
    public void initRegisterCheck() {
        if (isCrossCheck) {
            startLoadTask();
        }
    }
    
    public void RegisterChecking() {
        registerCheck = new AbaboxCallBackActivity() {

            @Override
            public boolean run() {
                boolean success = false;
                try {
                    // The braces below form a plain block, not the if body: only the ID read
                    // depends on isCrossCheck, and doRegister runs either way with the current
                    // mID, which is null if the ID was never read.
                    if (isCrossCheck)
                        mID = SettingsPreferences.getRegId(mContext);
                    {
                        Log.v("data", AppUtils.getDeviceMacAddress(mContext) + " REG " + AppUtils.getConnectedDevice(mContext));
                        success = doRegister(mContext, mID, AppUtils.getDeviceMacAddress(mContext), AppConstants.REG,
                                AppUtils.getConnectedDevice(mContext));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return success;
            }

            @Override
            public void PreExecute() {
                if (mLoadingDialog != null) {
                }
            }

            @Override
            public void PostExecute(boolean isSucess) {
            	// Runs on the UI thread and does nothing if mContext is null.
            	if (mContext!= null){
	                if (mLoadingDialog != null) {
	                    mLoadingDialog.dismiss();
	                }
		                if (isSucess) {
		                    // On success with no network, nothing is stored and the no-internet
		                    // dialog appears; the regisVals checks below still run.
		                    if (AppUtils.isNetworkAvailable(mContext)) {
		                        editor.putBoolean(writetofile.KEY_REGISTER, true);
		                        editor.commit();
		                    } else {
		                        showCustomDialog(mContext.getString(R.string.error), mContext.getString(R.string.nointernet_msg), mContext.getString(R.string.no), mContext.getString(R.string.yes),
		                                true);
		                    }
		                } else {
		                  channelLoad.LoadChannel(isSucess);
		                }
		               
                // regisVals is only set on success, so this block acts only after a success: "0"
                // overrides the stored flag with false and reports failure, "1" reports success,
                // and "2" and "3" open RegisFailedActivity with a message instead of calling
                // channelLoad.
                if (regisVals != null && !regisVals.equalsIgnoreCase("")) {
                    String vals = regisVals.toString();                    
                    // Built before the checks but started only for the two permission-denied
                    // codes; CLEAR_TOP closes any activities above an existing instance of it.
                    Intent i = new Intent(mContext, RegisFailedActivity.class);
                    if (vals.equalsIgnoreCase(AppConstants.UNSUCCESS_RESPONCE)) {
                        editor.putBoolean(writetofile.KEY_REGISTER, false);
                        editor.commit();
                        channelLoad.LoadChannel(false);
                    } else if (vals.equalsIgnoreCase(AppConstants.SUCCESS_RESPONCE)) {
                        channelLoad.LoadChannel(isSucess);
                    } else if (vals.equalsIgnoreCase(AppConstants.PERMISSION_DENIED)) {
                        i.putExtra(AppConstants.ERROR_STRING_REGISTRATION, "" + mContext.getResources().getString(R.string.permission_denied));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    } else if (vals.equalsIgnoreCase(AppConstants.PERMISSION_DENIED_MULTIPLE_USER)) {
                        i.putExtra(AppConstants.ERROR_STRING_REGISTRATION, "" + mContext.getResources().getString(R.string.multiple_registration_error));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                }

            }
            }
        };
        registerCheck.execute();
    }

    /**
     * Cancels any earlier registration task before creating a new one, so a superseded task that
     * is still running no longer reaches its PostExecute.
     */
    private void startLoadTask() {
        if (registerCheck != null) {
            registerCheck.cancel(true);
            registerCheck = null;
        }
        RegisterChecking();
    }

    /**
     * Replaces any open dialog with a no-title error dialog showing msg. It copies the window's
     * current attributes, sets the width and height to MATCH_PARENT, and applies them after
     * show().
     */
    private void RegisterFailed(String msg) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingLayout = inflater.inflate(R.layout.mainmenu_registerfailed, null);
        TextView messageTextview = (TextView) loadingLayout.findViewById(R.id.error_textview);
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        mCustomDialog = new Dialog(mContext);
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomDialog.setContentView(loadingLayout);
        messageTextview.setText(msg);
        mCustomDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(mCustomDialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mCustomDialog.show();
        mCustomDialog.getWindow().setAttributes(wlp);        
    }    
}
