/*
 * Login screen that checks an e-mail and password against a remote server. On success it stores
 * the server's live and VOD URLs, records the account with the device's push registration id,
 * saves a local session and opens SplashScreen. initView sets up GCM registration, a broadcast
 * receiver that refreshes the registration id, and the click handlers, and onDestroy unregisters
 * that receiver. A forgot-password dialog sends the e-mail to a verification endpoint. Error
 * messages appear as toasts that a CountDownTimer re-shows for about seven seconds.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.WakeLocker;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
    private EditText etEmail, etPass;
    private LinearLayout llRegister;
    private Button btRegister;
    private TextView tvForgotPass;
    /**
     * Push registration id. It stays empty until GCM reports one and is sent as refkey when the
     * account is recorded after login.
     */
    private String regId = "";
    /**
     * The last toast created. The reply handler compares against it to tell whether a new message
     * was made for the current reply.
     */
    Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login);
        initView();
    }

    private void initView() {
        final UserSession us = new UserSession(getApplicationContext());
        // finish() only schedules closing, so the rest of initView still runs. The receiver is
        // therefore registered, and onDestroy's unregister call has a match.
        if (us.checkLogin()) {
            finish();
        }

       // When the launching intent carries a true "is" extra, a message is shown as soon as the
       // screen opens.
       if(getIntent().getBooleanExtra("is",false))
       {
           toast=Toast.makeText(getApplicationContext(),"Seu email j\u00e1 encontra-se cadastrado, por favor fa\u00e7a o login. Caso n\u00e3o saiba sua senha voc\u00ea poder\u00e1 recupera-la.",Toast.LENGTH_SHORT);
           toast.show();
           // A single toast lasts only a few seconds, so the timer shows it again each second and
           // cancels it after 7000 ms, keeping it on screen for roughly seven seconds.
           new CountDownTimer(7000,1000) {

               public void onTick(long millisUntilFinished) {
                   toast.show();
               }

               public void onFinish() {
                   toast.cancel();
               }
           }.start();
       }

        // Both checks run before registering, and they raise an exception when the device or
        // manifest is not set up for GCM.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // Any broadcast on this action re-reads the registration id into regId (see
        // mHandleMessageReceiver).
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                "com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
        regId = GCMRegistrar.getRegistrationId(this);
        Log.v("regid","dfgd "+regId);
        // An empty id means the device has no registration yet, so one is requested. The request
        // completes asynchronously, and regId stays empty until the receiver re-reads it.
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            if (GCMRegistrar.isRegisteredOnServer(this)) {
            }

        }

        etEmail = (EditText) findViewById(R.id.et_email);
        etPass = (EditText) findViewById(R.id.et_pass);
        llRegister = (LinearLayout) findViewById(R.id.ll_register_link);
        btRegister = (Button) findViewById(R.id.register_btn);
        tvForgotPass = (TextView) findViewById(R.id.tv_forgotpass);

        llRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),
                        RegisterActivity.class));
                finish();
            }
        });

        tvForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        btRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Nothing is sent unless both fields are non-empty.
                if (checkValid()) {
                    // The device's ANDROID_ID is sent under the IMEI parameter name.
                    String name = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String IMEI = "IMEI=" + name;
                    // Uri.encode escapes characters such as '@' and '+' so the address stays one
                    // query value. Together with IMEI this builds "IMEI=<id>&EMAIL=<address>".
                    String EMAIL = "&EMAIL=" + Uri.encode(etEmail.getText().toString());
                    // The password goes in the POST body, not in the URL.
                    Map<String, String> pass = new HashMap<String, String>();
                    pass.put("SENHA", etPass.getText().toString());
                    final AQuery aQuery = new AQuery(getApplicationContext());
                    // The reply is read as plain text, and AQuery delivers the callback on the
                    // main thread, so it can touch views and toasts directly.
                    aQuery.ajax("http://appserver.example/apps/client/android.php?" + IMEI + EMAIL, pass, String.class, new AjaxCallback<String>() {

                        public void callback(String url, String object, AjaxStatus status) {

                            super.callback(url, object, status);
                            // A null reply means the request produced no body, for example on a
                            // network error, and nothing is shown.
                            if (object == null) {
                                return;
                            }
                            // Only a toast made for this reply is shown.
                            final Toast before = toast;
                            // Any reply that contains the character 1 counts as success, and this
                            // is checked before the exact codes below. For example,
                            // "1</br>a</br>b" succeeds, while "0" falls through to the not-found
                            // branch.
                            if (object.contains("1")) {


                                // The keyboard is hidden from whichever view has focus. With no
                                // focused view, this step is skipped.
                                View view = getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager inputManager = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                                            0);

                                }


                                // Store the live and VOD URLs returned by the server
                                String[] str = object.split("</br>");
                                Log.v("res", object);
                                SharedPreferences sharedpreferences = getSharedPreferences(
                                        "url_detail", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // str[0] is skipped, so the reply needs at least three segments.
                                // For example, "1</br>L</br>V" stores L as live and V as vod, and
                                // fewer segments throw here.
                                editor.putString("live", str[1]);
                                editor.putString("vod", str[2]);
                                // commit writes synchronously, so both URLs are saved before the
                                // account request below is sent.
                                editor.commit();
                                // This second request runs only after a successful login. regId
                                // may still be empty if registration has not finished.
                                aQuery.ajax(
                                        "http://appserver.example/apps/client/insertaccountwebservice.php?type=insert&email="+Uri.encode(etEmail.getText().toString())+"&refkey="+regId,
                                        String.class,
                                        new AjaxCallback<String>() {
                                            public void callback(String url, String object,
                                                                 AjaxStatus status) {
                                                // The reply and status are ignored here: the session
                                                // is created and SplashScreen opened even when this
                                                // request fails or returns null.
                                                super.callback(url, object, status);
                                                Log.v("res", String.valueOf(object));
                                                // The field values are read when this reply arrives,
                                                // not when the button was pressed.
                                                us.createUserLoginSession(
                                                        etEmail.getText().toString(),
                                                        etPass.getText().toString());
                                                startActivity(new Intent(
                                                        getApplicationContext(),
                                                        SplashScreen.class));
                                                finish();
                                            }
                                        });

                            } else {
                                // Only the exact codes 0, 2 and D produce a message. Any other
                                // reply leaves toast unchanged, so nothing is shown.
                                if (object.equals("0")) {
                                    toast=Toast.makeText(getApplicationContext(),
                                            "Usu\u00e1rio n\u00e3o localizado.", Toast.LENGTH_SHORT);


                                }
                                else if (object.equals("2")) {
                                    toast=Toast.makeText(getApplicationContext(),
                                            "usu\u00e1rio susended.", Toast.LENGTH_SHORT);

                                }
                                else if (object.equals("D")) {
                                    // A long toast is used for this longer message.
                                    toast=Toast.makeText(getApplicationContext(),
                                            "O aplicativo encontra-se instalado em outro celular ou tablet, por favor fa\u00e7a o Logoff da sua conta no outro aparelho para que ele possa ser instalado.", Toast.LENGTH_LONG);


                                }

                            }

                            // toast != before means one of the branches above has just made a
                            // toast. On success or an unknown reply, the old toast is not shown
                            // again. A second "0" reply still shows, because makeText returns a
                            // new object each time.
                            if(toast!=null && toast!=before)
                            {
                                toast.show();
                                // The same seven-second repeat as the message shown when the
                                // screen opens.
                                new CountDownTimer(7000,1000) {

                                    public void onTick(long millisUntilFinished) {
                                        toast.show();
                                    }

                                    public void onFinish() {
                                        toast.cancel();
                                    }
                                }.start();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Both fields are checked without stopping at the first, so an empty e-mail and an empty
     * password each get their own error at once.
     */
    private boolean checkValid() {
        boolean check = true;
        if (etEmail.getText().toString().equals("")) {
            check = false;
            etEmail.setError("Digite seu email");
        }
        if (etPass.getText().toString().equals("")) {
            check = false;
            etPass.setError("Digite sua senha");
        }
        return check;
    }

    /**
     * Builds the forgot-password dialog. OK and Cancel come from the inflated layout, not from the
     * builder, so each button has to close the dialog itself.
     */
    private void showDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.et_email);
        final Button btOk = (Button) promptsView.findViewById(R.id.btn_ok);
        Button btCancel = (Button) promptsView.findViewById(R.id.btn_cancel);
        // The dialog is created before the listeners so they can close it through this final
        // reference.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty address keeps the dialog open with an error and makes no request.
                if (userInput.getText().toString().equals("")) {
                    userInput.setError("Digite seu email");
                } else {
                    final String pass = "EMAIL=" + Uri.encode(userInput.getText().toString());
                    final AQuery aQuery = new AQuery(getApplicationContext());
                    aQuery.ajax("http://appserver.example/apps/client/verifylogin.php?" + pass, String.class, new AjaxCallback<String>() {

                        public void callback(String url, String object, AjaxStatus status) {
                            super.callback(url, object, status);
                            if (object == null) {
                                return;
                            }
                            Log.v("res", object);
                            // A reply containing 1 closes the dialog with no message, and "0"
                            // shows not-found. Any other reply, or a null one, leaves the dialog
                            // open with no message.
                            if (object.contains("1")) {
                                alertDialog.cancel();
                            } else {
                                if (object.equals("0")) {
                                    Toast.makeText(getApplicationContext(),
                                            "Usu\u00e1rio n\u00e3o localizado.", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    });
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        // show it
        alertDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView, which always runs, even when the
        // activity finishes early.
        unregisterReceiver(mHandleMessageReceiver);
    }

    /**
     * Refreshes regId from GCMRegistrar whenever a broadcast on the registered action arrives, and
     * holds a wake lock around the read.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            WakeLocker.acquire(getApplicationContext());
            regId = GCMRegistrar.getRegistrationId(LoginActivity.this);
            WakeLocker.release();
        }
    };
}
