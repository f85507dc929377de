/*
 * Runs the sign-up screen: it fills a plan spinner from a remote XML feed, gets a GCM registration
 * id, validates the form and posts the new user. On the reply "1" it opens LoginActivity with
 * extra "is" set to true. On any other reply, it splits the reply on "</br>", stores parts 1 and 2
 * as "live" and "vod" in the "url_detail" preferences, and saves a login session. A second request
 * then records the email with the current regId before SplashScreen opens. A broadcast receiver,
 * registered in initView and unregistered in onDestroy, refreshes regId when GCM delivers a
 * message.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.WakeLocker;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gcm.GCMRegistrar;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegisterActivity extends Activity {
	private EditText etEmail, etConfirmEmail, etPass, etConfirmPass, etCode,
			etName;
	/**
	 * Sent as SEXO; nothing in this class changes it.
	 */
	private String checked = "Homem";
	private Spinner spState;
	private Button btRegister;
	/**
	 * Spinner entries; the first is always the placeholder that checkValid rejects.
	 */
	private ArrayList<String> al = new ArrayList<String>();
	private XmlPullParserFactory xmlFactoryObject;
	/**
	 * Empty until GCM supplies an id; it is read at submit time, so an id that arrives later
	 * through the receiver is still used.
	 */
	private String regId = "";
	private boolean isKeyboardOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize the layout for the keyboard, and show the keyboard at start.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.register);
		initView();

	}

	/**
	 * Each branch adds one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and clears the other,
	 * so the two never conflict.
	 */
	private void isOpen() {
		if (isKeyboardOpen) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	private void initView() {
		// The request is asynchronous; its callback fills spState, which is assigned further down
		// in this method.
		getSpinnerData();
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

		// Get GCM registration id
		regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means the device is not registered yet; register() then works
		// asynchronously, and the id arrives later through the broadcast receiver.
		Log.v("regid", regId);

		// Check if regid already presents
		if (regId.equals("")) {

			// Register with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.

			}
		}

		etEmail = (EditText) findViewById(R.id.et_email);
		etConfirmEmail = (EditText) findViewById(R.id.et_confirm_email);
		etPass = (EditText) findViewById(R.id.et_pass);
		etConfirmPass = (EditText) findViewById(R.id.et_confirm_pass);
		etCode = (EditText) findViewById(R.id.et_code);
		etName = (EditText) findViewById(R.id.et_name);

		spState = (Spinner) findViewById(R.id.sp_state);
		btRegister = (Button) findViewById(R.id.register_btn);
		btRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkValid()) {
					// ANDROID_ID is read here and sent as the IMEI parameter.
					String identifier = Settings.System.getString(
							getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
					String imei = "IMEI="
							+ identifier;
					// User-typed values are passed through Uri.encode, so "Ana Paula" becomes
					// "Ana%20Paula"; the IMEI and SEXO values are sent as they are.
					String nome = "&NOME=" + Uri.encode(etName.getText().toString());
					String sexo = "&SEXO=" + checked;
					String email = "&EMAIL=" + Uri.encode(etEmail.getText().toString());
					// The password goes in the POST body, not in the URL.
					Map<String, String> senha = new HashMap<String, String>();
					senha.put("SENHA", etPass.getText().toString());
					String estado = "&ESTADO="
							+ Uri.encode((String) spState.getSelectedItem());
					String codigo = "&CO=" + Uri.encode(etCode.getText().toString());
					AQuery aQuery = new AQuery(getApplicationContext());
					aQuery.ajax("http://service.example/apps/app/adduser.php?" + imei + nome + sexo + "&DOB="
							+ email + estado + codigo, senha, String.class,
							new AjaxCallback<String>() {

								@Override
								public void callback(String url, String object,
										AjaxStatus status) {
									super.callback(url, object, status);
									Log.v("res", object);
									if (object.equals("1")) {
										Intent i = new Intent(
												getApplicationContext(),
												LoginActivity.class);
										i.putExtra("is", true);
										startActivity(i);
										finish();
									} else {
										// For example, "x</br>a</br>b" gives res[1] = "a" and
										// res[2] = "b"; a reply with fewer than three parts throws
										// ArrayIndexOutOfBoundsException.
										String[] res = object.split("</br>");
										Log.v("res", object);
										SharedPreferences sharedpreferences = getSharedPreferences(
												"url_detail", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedpreferences.edit();
										editor.putString("live", res[1]);
										editor.putString("vod", res[2]);
										// commit() writes synchronously, so the URLs are stored
										// before the next screen starts.
										editor.commit();

										View view = getCurrentFocus();
										if (view != null) {
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													view.getWindowToken(), 0);
										}
										// Stores the email and password just entered as the
										// logged-in user.
										UserSession userSession = new UserSession(
												getApplicationContext());
										userSession.createUserLoginSession(
												etEmail.getText().toString(),
												etPass.getText().toString());
										// This GET carries the regId held at this moment, which
										// may still be empty; its reply is only logged, and
										// SplashScreen opens whatever it says.
										aQuery.ajax(
												"http://service.example/apps/app/insertaccountwebservice.php?type="
														+ "insert&email="
														+ Uri.encode(etEmail.getText()
																.toString())
														+ "&refkey=" + regId,
												String.class,
												new AjaxCallback<String>() {
													@Override
													public void callback(
															String url,
															String object,
															AjaxStatus status) {
														super.callback(url,
																object, status);
														// String.valueOf lets a null reply be logged as
														// "null".
														Log.v("res", String.valueOf(object));
														startActivity(new Intent(
																getApplicationContext(),
																SplashScreen.class));
														finish();
													}
												});

									}
								}
							});
				}
			}
		});

	}

	/**
	 * If the download or the parse fails, the exception is swallowed and no adapter is set, so
	 * checkValid then sees no selected plan.
	 */
	private void getSpinnerData() {
		AQuery aQuery = new AQuery(getApplicationContext());
		aQuery.ajax("http://service.example/apps/app/planos.xml", String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				Log.v("res", object);
				try {

					// Create a XmlPullParserFactory instance
					xmlFactoryObject = XmlPullParserFactory.newInstance();

					// let the factory create a pull parser without namespace processing.
					XmlPullParser myparser = xmlFactoryObject.newPullParser();
					myparser.setFeature(
							XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

					// we are going to parse our in-memory string object which
					// contains the XML.
					myparser.setInput(new StringReader(object));

					// Now, let's do the actual parsing, in a separate method
					parseXMLAndStoreIt(myparser);

				} catch (Exception e) {

				}

			}
		});
	}

	// Parses the plan names from the xml and fills the plan spinner with them
	public void parseXMLAndStoreIt(XmlPullParser myParser) {
		try {
			int event;
			String text = null;
			// Only the most recent TEXT event is kept, and it is added when a "Plano" end tag
			// closes. For example, <Planos><Plano>Basic</Plano></Planos> yields ["Selecione seu
			// plano", "Basic"].
			event = myParser.getEventType();
			Bean b = null;
			Log.v("name", event + "");
			// The placeholder is appended on every call, and al is a field, so a second parse
			// would add it and every plan again.
			al.add("Selecione seu plano");
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName() is null for TEXT events, but it is only dereferenced on END_TAG, where
				// it is set.
				String name = myParser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					b = new Bean();
					break;

				case XmlPullParser.TEXT:
					text = myParser.getText();
					Log.v("text", text);
					break;

				case XmlPullParser.END_TAG:

					if (name.equals("Plano")) {

						Log.v("end", text);
						b.setName(text);
						al.add(text);
					}
				}
				event = myParser.next();

			}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, R.layout.item_sp, al);
			// Replaces any earlier adapter with one built from the whole list.
			spState.setAdapter(spinnerArrayAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkValid() {
		// Every check runs, with no early return, so all invalid fields show their errors at once.
		boolean check = true;
		if (etName.getText().toString().equals("")) {
			check = false;
			etName.setError("Digite seu nome!");
		}
		if (etEmail.getText().toString().equals("")) {
			check = false;
			etEmail.setError("Digite seu email!");

		}
		// An exact string comparison, so differences in case or spacing fail.
		if (!etEmail.getText().toString()
				.equals(etConfirmEmail.getText().toString())) {
			check = false;
			etConfirmEmail.setError("Os emails não conferem, favor verificar!");

		}
		if (etPass.getText().toString().equals("")) {
			check = false;
			etPass.setError("Digite sua senha!");

		}
		if (!etPass.getText().toString()
				.equals(etConfirmPass.getText().toString())) {
			check = false;
			etConfirmPass.setError("As senhas não conferem, favor verificar!");

		}
		// The selection is null when no adapter was set, because the plan feed failed.
		if (spState.getSelectedItem() == null || spState.getSelectedItem().equals("Selecione seu plano")) {
			check = false;
			Toast.makeText(getApplicationContext(), "Selecione o plano",
					Toast.LENGTH_LONG).show();
		}
		return check;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHandleMessageReceiver);
	}

	/**
	 * Re-reads the registration id while holding a wake lock, and releases the lock right after.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			regId = GCMRegistrar.getRegistrationId(RegisterActivity.this);
			Log.v("regid", regId);

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	private class Bean {

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
