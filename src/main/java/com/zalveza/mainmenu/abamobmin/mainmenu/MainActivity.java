/*
 * Runs a menu screen: a horizontal gallery of channel tiles whose selected entry is highlighted,
 * captioned and announced with a sound. Two self-reposting Handler loops run every 500 ms. One
 * records whether any network is connected; the other shows the clock, turns that reading into the
 * wifiavailable edge flag and reloads the registration flag into allowaccess. Tile clicks dispatch
 * by position: the content tiles are gated by those two flags, other tiles launch installed apps
 * by package name, and settings opens dialogs for key registration and a server ping test. At
 * startup the server list is parsed and InternalService is started; onDestroy stops both loops and
 * the service.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.live.interfaces.IChannelLoad;
import com.zalveza.mainmenu.abamobmin.mainmenu.adapter.ScreenConfiguration;
import com.zalveza.mainmenu.abamobmin.mainmenu.adapter.SliderImageAdapter;
import com.zalveza.mainmenu.abamobmin.mainmenu.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.mainmenu.model.ServerItem;
import com.zalveza.mainmenu.abamobmin.mainmenu.server.ServerContentManager;
import com.zalveza.mainmenu.abamobmin.mainmenu.service.InternalService;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.AbaboxCallBackActivity;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.AppConstants;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.RegisterUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implements IChannelLoad so RegisterUtils can report the registration result through LoadChannel.
 */
public class MainActivity extends Activity implements IChannelLoad {
	private ImageView center_view;
	private ImageView wifi_image_view;
	private Context mContext;
	private SliderImageAdapter mSliderImageAdapter;
	private MyGallery myHorizontalListView;
	private TextView channelText;
	public String date;
	private TextView tv; // time
	private ArrayList<ChannelItem> mChannelItemList; 
	private TypedArray channelImageOff;
	private TypedArray channelImageOn;
	private String[] channelName;
	private int soundResId;
	/**
	 * Gallery position from the last selection; mHandler reads it 10 ms later to caption that
	 * tile.
	 */
	private int mCurrentSelectedPosition;
	private ScreenConfiguration screenConfig;
	private RelativeLayout wifi_parent_view;
	private RegisterUtils registerUtils;
	/**
	 * wifiavailable follows isnetworkavailable only through the clock loop's edge handling, and
	 * allowaccess mirrors the stored registration flag on each tick. Both must be true for the
	 * content tiles to pass their gate.
	 */
	boolean allowaccess=false,wifiavailable=false;
	public int counter=0;
	/**
	 * isnetworkavailable is written only by the network loop; timerset decides whether the clock
	 * text is shown or blanked.
	 */
	public boolean isnetworkavailable=false,timerset = false;
	Handler handler, handler1;
	Runnable run,network;
	String serverUrlForPingCheck=null;
	TextView upload_txtv, download_txtv,ping_txtv,melhor_txtv;	
	ProgressBar progressBar=null;
	String downloadStrength,uploadStrength,wifiStrength,pingStrenght=null;
	/**
	 * serverNameList and serverIpList are filled in parallel, one entry per server. pingResultList
	 * and bestServerNameList grow together, so index n in one names the server of the other.
	 */
	ArrayList<String> serverNameList = null;
	ArrayList<String> serverIpList   = null;
	ArrayList<String> pingResultList = null;
	ArrayList<String> bestServerNameList = null;
	ArrayList<Double> bestPingAvgList    =  null;
	private SharedPreferences prefs = null;
	boolean isRegisterApp=false;
	
	public static int current_position=0;
	String enterpassword, invalid_password, settingclick_AD_Title, nointernet_Tittle, nointernet_msg, Keymissing_Title, Keymissing_msg, serverSignal_Tittle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu_home_layout);
		overridePendingTransition(0, 0);
		// Keeps the display on while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		screenConfig = new ScreenConfiguration(mContext);
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		registerUtils = new RegisterUtils(mContext);
		initViews();
		// Starts parsing the server list now, so the ping dialog later finds ServerContentManager
		// filled.
		ServerPingRequest();
		
		// Clock loop: each run reposts itself 500 ms later through handler, so it keeps going
		// until onDestroy removes it.
		run = new Runnable() {// to display Timer
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SimpleDateFormat sdfDate = new SimpleDateFormat(
								"dd/MM/yyyy HH:mm:ss");
						Date now = new Date();
						String strDate = sdfDate.format(now);
						// The clock shows only after network has been seen; otherwise the text is
						// blanked.
						if (timerset) {
							tv.setText(strDate);
						} else {
							tv.setText("");
						}
						// The formatted text is split on the space and then on '/', leaving the
						// two-digit day, e.g. "07"; date keeps it for the reset password check.
						String[] temp = strDate.split(" ");
						String[] temp1 = temp[0].split("/");
						date = temp1[0];
						// Edge handling: the icon and flags change only when isnetworkavailable
						// differs from wifiavailable, so steady states do no work. The icon is
						// swapped but left GONE in both directions.
						if (isnetworkavailable) {
							if (!wifiavailable) {
								wifi_image_view
										.setImageResource(R.drawable.conect_icon);
								wifi_image_view.setVisibility(View.GONE);
								tv.setText(strDate);
								timerset = true;
								wifiavailable = true;
							}

						} else if (wifiavailable) {
							wifi_image_view
									.setImageResource(R.drawable.internet_off);
							wifi_image_view.setVisibility(View.GONE);
							timerset = false;
							wifiavailable = false;
							allowaccess = false;
						}
						
						// Registration is reread from preferences on every tick, so a successful
						// registration opens the content tiles within about 500 ms with no other
						// call.
						isRegisterApp = prefs.getBoolean(writetofile.KEY_REGISTER, false);
						if(isRegisterApp){
							allowaccess=true;
						}else{
							allowaccess=false;
						}
						
					}
					
				});

				handler.postDelayed(run, 500);
			}
		};
		// handler must exist before the first post, and run reposts itself through this same
		// field.
		handler = new Handler();
		handler.postDelayed(run, 500);
		
		// Network loop: stores whether any connected network exists; the clock loop turns this
		// into wifiavailable.
		network = new Runnable() {// Network display
			public void run() {
				if (isNetworkAvailable()) {
					isnetworkavailable = true;
				} else {
					isnetworkavailable = false;
				}

				handler1.postDelayed(network, 500);
			}
		};
		handler1 = new Handler();
		handler1.postDelayed(network, 500);
		
		if (isRegisterApp) {
		}
	}

	/**
	 * Parses the server list through ServerContentManager inside run and starts InternalService
	 * from PostExecute, so the service is started only once the parse step has returned. The false
	 * result of run is not read by PostExecute.
	 */
	private void ServerPingRequest() {
		AbaboxCallBackActivity call = new AbaboxCallBackActivity() {

			@Override
			public boolean run() {
				ServerContentManager.getinstance().ParserServerListXml(
						getApplicationContext());
				return false;
			}

			@Override
			public void PreExecute() {

			}

			@Override
			public void PostExecute(boolean result) {
				startService(new Intent(getApplicationContext(),
						InternalService.class));
			}
		};
		call.execute();
	}

	/**
	 * Sizes views from the screen dimensions, wires the gallery listeners, builds one ChannelItem
	 * per tile from three parallel resource arrays and loads the dialog strings. It must run
	 * before anything that reads those strings or the adapter.
	 */
	private void initViews() {

		soundResId = R.raw.a;
		// Text sizes use integer division of the screen height: a 720-pixel height gives 720 / 18
		// = 40, passed on as 40 sp.
		tv = (TextView) findViewById(R.id.timetext); // Timer
		tv.setTextSize(Float.parseFloat("" + screenConfig.getScreenHeight()
				/ 18));

		RelativeLayout wifiParent = (RelativeLayout) findViewById(R.id.wifi_parent_view);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the status icon near the top right: on a 1280 x 720 screen the left margin is
		// 1280 * 5 / 6 = 1066, the top 720 / 12 = 60 and the right 1280 / 14 = 91.
		lp.setMargins(screenConfig.getScreenWidth() * 5 / 6, screenConfig.getScreenHeight() / 12, screenConfig.getScreenWidth() / 14, 0);
		wifiParent.setLayoutParams(lp);

		wifi_image_view = (ImageView) findViewById(R.id.wifi_image_view);
		wifi_image_view.setVisibility(View.GONE);
		wifi_image_view.setLayoutParams(new RelativeLayout.LayoutParams(screenConfig.getScreenWidth() / 6, screenConfig.getScreenHeight() / 10));
		wifi_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		center_view = (ImageView) findViewById(R.id.center_view);
		center_view.setLayoutParams(new RelativeLayout.LayoutParams(screenConfig.getScreenWidth() / 3, screenConfig.getScreenHeight() / 3));
		
		channelText = (TextView) findViewById(R.id.channel_name_textview);
		channelText.setTextSize(Float.parseFloat("" + screenConfig.getScreenHeight() / 18));
		myHorizontalListView =  (MyGallery) findViewById(R.id.horizontallistview);
		// Selection callbacks fire only once a fling settles, not for each tile passed on the way.
		myHorizontalListView.setCallbackDuringFling(false);
		myHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adpView, View view, int position, long id) 
					{
						if (adpView != null) {
							onItemClickedListener(position);		
						}
					}
				});
		myHorizontalListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View view,
							int position, long arg3) {
			
						// A selection updates the highlight at once, then posts message 1 after 10
						// ms to set the caption and play the sound.
						mCurrentSelectedPosition = position;
						processItemClicked(position);
						mHandler.sendEmptyMessageDelayed(1, 10);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		channelName = getResources().getStringArray(R.array.channel_name);
		channelImageOff = getResources().obtainTypedArray(
				R.array.channel_image_off);
		channelImageOn = getResources().obtainTypedArray(
				R.array.channel_image_on);
		
		// The tile count comes from channelImageOff, so channelImageOn and channelName need at
		// least as many entries. getResourceId gives -1 for an entry that is not a resource.
		if (channelName != null && channelImageOff.length() > 0) {
			mChannelItemList = new ArrayList<ChannelItem>();
			for (int i = 0; i < channelImageOff.length(); i++) {
				ChannelItem item = new ChannelItem();
				item.setOnImage(channelImageOn.getResourceId(i, -1));
				item.setOffImage(channelImageOff.getResourceId(i, -1));
				item.setName(channelName[i]);
				mChannelItemList.add(item);
			}
		}
		populateData();
		
		resetcolors();
		current_position=7; 
		enterpassword 			 = getString(R.string.enterpassword);
		invalid_password		 = getString(R.string.invalid_password);
		settingclick_AD_Title    = getString(R.string.settingclick_AD_Title);
		nointernet_Tittle		 = getString(R.string.nointernet_Tittle);
		nointernet_msg			 = getString(R.string.nointernet_msg);
		Keymissing_Title		 = getString(R.string.keymissing_Title);
		Keymissing_msg			 = getString(R.string.keymissing_msg);
		serverSignal_Tittle		 = getString(R.string.serversignal_Tittle);
		
	}
	/**
	 * Maps a gallery position to an action using the AppConstants slot numbers; a position
	 * matching none of them does nothing.
	 */
	private void onItemClickedListener(int position) {
		
		switch (position) {
		case AppConstants.EVENT:
			eventclick();
			break;
		case AppConstants.LIVE:
			liveclick();
			break;
		case AppConstants.VOD:
			vodclick();
			break;
		case AppConstants.RADIO:
			radioclick();
			break;
		case AppConstants.SETTINGS:
			settingsclick();
			break;
		case AppConstants.PPV:
			ppvclick();
			break;
		case AppConstants.TWITTER:
			launchTwitter();
			break;
		case AppConstants.NETFLIX:
			launchNetFlix();
			break;
		case AppConstants.YOUTUBE:
			launchYouTube();
			break;
		case AppConstants.SKYPE:
			launchSkype();
			break;
		case AppConstants.USB:
			luachESFileManager();
			break;
		case AppConstants.FACEBOOK:
			launchFb();
			break;
		}
	}

	/**
	 * Opens another installed app by its package name; if that app is absent,
	 * getLaunchIntentForPackage returns null and nothing happens. The launchers below follow the
	 * same pattern.
	 */
	private void luachESFileManager() {
		Intent intent = mContext.getPackageManager()
				.getLaunchIntentForPackage("com.estrongs.android.pop");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void launchFb() {
		Intent intent = mContext.getPackageManager()
				.getLaunchIntentForPackage("com.facebook.katana");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void launchTwitter() {
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(
				"com.twitter.android");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void launchSkype() {
		Intent intent = mContext.getPackageManager()
				.getLaunchIntentForPackage("com.skype.raider");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void launchYouTube() {

		Intent intent = mContext.getPackageManager()
				.getLaunchIntentForPackage("com.google.android.youtube");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void launchNetFlix() {

		Intent intent = mContext.getPackageManager()
				.getLaunchIntentForPackage("com.netflix.mediaclient");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Tells the adapter which tile to draw as selected, then redraws.
	 */
	private void processItemClicked(int position) {
		mSliderImageAdapter.setCurrentSelectedPosition(position);
		mSliderImageAdapter.notifyDataSetChanged();
	}

	/**
	 * The adapter is created and attached once; later calls reuse it. The selection starts at
	 * position 1.
	 */
	private void populateData() {

		if (mSliderImageAdapter == null) {
			mSliderImageAdapter = new SliderImageAdapter(mContext);
			myHorizontalListView.setAdapter(mSliderImageAdapter);
		}
		myHorizontalListView.setSelection(1);
		mSliderImageAdapter.notifyDataSetChanged();
		mSliderImageAdapter.setList(mChannelItemList);
	}

	/**
	 * Gate shared by the tile click methods. With no network it shows the no-internet dialog. With
	 * network but no registration it shows the missing-key dialog. With both, nothing happens
	 * here.
	 */
	public void liveclick() {
		if (allowaccess && wifiavailable) {

		} else {
			if (!wifiavailable) {
				nointernet();
			} else {
				keymissing();
			}
		}
	}

	/**
	 * Same network and registration gate as liveclick; ppvclick, eventclick and radioclick below
	 * repeat it.
	 */
	public void vodclick() {
		if (allowaccess && wifiavailable) {

		} else {
			if (!wifiavailable) {
				nointernet();
			} else {
				keymissing();
			}
		}
	}

	public void ppvclick() {
		if (allowaccess && wifiavailable) {

		} else {
			if (!wifiavailable) {
				nointernet();
			} else {
				keymissing();
			}
		}
	}

	public void eventclick() {
		if (allowaccess && wifiavailable) {

		} else {
			if (!wifiavailable) {
				nointernet();
			} else {
				keymissing();
			}
		}
	}

	public void radioclick() {
		if (allowaccess && wifiavailable) {

		} else {
			if (!wifiavailable) {
				nointernet();
			} else {
				keymissing();
			}
		}
	}

	/**
	 * Offers a list of settings actions. The click handler picks one by comparing the chosen label
	 * ignoring case, so renaming an entry in items also needs the matching comparison changed.
	 */
	public void settingsclick() {

		final String[] items = { "Sintonizar", "Registro do Assinante"};
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(settingclick_AD_Title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				if (items[item].equalsIgnoreCase(("Conectar rede WIFI"))) {
					Intent i = new Intent(MainActivity.this,WifiConnectionActivity.class);
					startActivity(i);
				} else if (items[item].equalsIgnoreCase(("Registro do Assinante"))) {
					getkey();
				} else if (items[item].equalsIgnoreCase(("Restabelecer"))) {
					LayoutInflater li = LayoutInflater.from(
							MainActivity.this);
					View promptView = li.inflate(R.layout.mainmenu_pwdbox, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MainActivity.this);
					alertDialogBuilder.setView(promptView);
					alertDialogBuilder.setTitle(enterpassword);
					final EditText input = (EditText) promptView
							.findViewById(R.id.editText1);
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("Sim",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// An empty entry closes the dialog with no check and
											// no message.
											if (!input.getText().toString()
													.equalsIgnoreCase("")) {
												String ent_pwd = input.getText()
														.toString();
												// The expected password is the key file's text
												// followed by the day held in date, e.g. the key
												// text plus "07". A case-insensitive match opens the
												// system uninstall screen for this package.
												String cur_pwd = (getstringfromfile() + date);
												if (ent_pwd
														.equalsIgnoreCase(cur_pwd)) {
													Intent intent = new Intent(
															Intent.ACTION_DELETE);
													intent.setData(Uri
															.parse("package:"
																	+ getPackageName()));
													startActivity(intent);
												} else {
													Toast.makeText(
															getApplicationContext(),
															invalid_password,
															Toast.LENGTH_LONG)
															.show();
												}
											}

										}
									})
							.setNegativeButton("Cancelar",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}

									});
					AlertDialog alertD = alertDialogBuilder.create();

					alertD.show();
				} else if (items[item].equalsIgnoreCase(("Sintonizar"))) {
					AlertDialog_ServerSignal();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds the server signal dialog. It reloads the names and IPs from ServerContentManager and,
	 * when network is up, starts PingStatistics, whose PostExecute later fills the ping and
	 * best-server rows of this dialog.
	 */
	private void AlertDialog_ServerSignal() {

		// Fresh lists are made each time the dialog opens, so results from an earlier run never
		// mix in.
		serverNameList = new ArrayList<String>();
		serverIpList = new ArrayList<String>();
		pingResultList = new ArrayList<String>();
		bestServerNameList = new ArrayList<String>();
		bestPingAvgList = new ArrayList<Double>();

		if (serverNameList != null) {
			serverNameList.clear();
		}
		if (serverIpList != null) {
			serverIpList.clear();
		}
		if (pingResultList != null) {
			pingResultList.clear();
		}
		if (bestServerNameList != null) {
			bestServerNameList.clear();
		}
		if (bestPingAvgList != null) {
			bestPingAvgList.clear();
		}

		AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
		LayoutInflater li1 = LayoutInflater.from(MainActivity.this);
		View promptView1 = li1.inflate(R.layout.mainmenu_serversignal, null);

		builder1.setView(promptView1);
		builder1.setTitle(serverSignal_Tittle);

		download_txtv = (TextView) promptView1.findViewById(R.id.download);
		upload_txtv = (TextView) promptView1.findViewById(R.id.upload);
		melhor_txtv = (TextView) promptView1.findViewById(R.id.melhor);
		ping_txtv = (TextView) promptView1.findViewById(R.id.ping);
		
		progressBar = (ProgressBar) promptView1.findViewById(R.id.progressBar_image);

		List<ServerItem> mServerItemLists = ServerContentManager.getinstance()
				.getServerItemList();

		// A null or empty server list leaves both lists empty; the ping loop then does nothing and
		// reports 0.0 ms with no server name.
		if(mServerItemLists != null && !mServerItemLists.isEmpty() && mServerItemLists.size() > 0)  {
			for (ServerItem item : mServerItemLists) {
				serverNameList.add(item.getServer().toString());
				serverIpList.add(item.getIpserver().toString());
			}
		}
		
		// With no network the ping test is skipped and the rows keep their layout text.
		if (isnetworkavailable) {
			PingStatistics();
		}

		builder1.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert1 = builder1.create();
		alert1.show();

	}

	/**
	 * Returns the key file's whole text, read one char at a time. It returns "" when the Path
	 * preference is unset, when the file does not exist or when reading fails.
	 */
	private String getstringfromfile() {
		String contents = "";
		String pathoffile = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Path", "empty");
		if (!pathoffile.equalsIgnoreCase("empty")) {
			File myFile = new File(pathoffile);
			if (!myFile.exists()) {
				contents = "";
			} else {
				try {
					BufferedReader br = new BufferedReader(
							new FileReader(myFile));
					int next;
					while ((next = br.read()) != -1) {
						contents += (char) next;
					}
					br.close();
				} catch (IOException e) {
					contents = "";
				}
			}
		}
		return contents;
	}

	/**
	 * Shows the registration dialog: the first field takes the key and the second the file path,
	 * prefilled from the Path preference or a default location.
	 */
	protected void getkey() {

		String filepathz = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Path", "empty");
		LayoutInflater li = LayoutInflater.from(MainActivity.this);
		View promptView = li.inflate(R.layout.mainmenu_prompts, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		alertDialogBuilder.setView(promptView);
		alertDialogBuilder.setTitle("Registro do Assinante");
		final EditText input = (EditText) promptView
				.findViewById(R.id.userInput);
		final EditText input1 = (EditText) promptView
				.findViewById(R.id.userInput2);
		final TextView note = (TextView) promptView.findViewById(R.id.note);
		if (!filepathz.equalsIgnoreCase("empty")) {
			input1.setText(filepathz);
		} else {

			input1.setText("/storage/emulated/0/Android/Keyfile.txt");
		}
		// The note text has one asterisk per character counted by countcharacters, but the note
		// stays hidden in both branches.
		if (counter == 0) {
			note.setVisibility(View.GONE);
		} else {
			note.setVisibility(View.GONE);
			String note_msg = "Note: Your current registered product key is ";
			for (int i = 0; i < counter; i++)
				note_msg += "*";
			note.setText(note_msg);
		}
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Only a non-empty key goes on: writetofile receives the key, the
								// path and the context. RegisterUtils then reads the file with
								// this activity as IChannelLoad, and its answer arrives in
								// LoadChannel.
								if (!input.getText().toString()
										.equalsIgnoreCase("")) {
									new writetofile(input.getText().toString(),
											input1.getText().toString(),
											getApplicationContext());
									registerUtils.startReadTextFileTask(MainActivity.this);
								}
							}
						})
				.setNegativeButton("Cancelar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}

						});

		AlertDialog alertD = alertDialogBuilder.create();
		alertD.show();

	}

	public void resetcolors() {
	}

	/**
	 * RegisterUtils calls back here; a failed registration shows the missing-key dialog.
	 */
	@Override
	public void LoadChannel(boolean isOptimistic) {
		if (!isOptimistic) {
			keymissing();
		}
	}

	/**
	 * Blocking notice for the no-network case; setCancelable(false) keeps Back from closing it,
	 * and its button only dismisses it.
	 */
	protected void nointernet() {

		new AlertDialog.Builder(MainActivity.this)
				.setTitle(nointernet_Tittle)
				.setMessage(nointernet_msg)
				.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setCancelable(false).show();

	}

	/**
	 * Same dialog shape as nointernet, shown for a missing or rejected key.
	 */
	protected void keymissing() {

		new AlertDialog.Builder(MainActivity.this)
				.setTitle(Keymissing_Title)
				.setMessage(Keymissing_msg)
				.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setCancelable(false).show();

	}

	@Override
	public void onResume() {
		super.onResume();

		overridePendingTransition(0, 0);
	} 

	/**
	 * Back finishes the activity directly, which leads to onDestroy and its cleanup.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * True only for an active network that reports connected, of any type, not only Wi-Fi.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
 
	/**
	 * Counts the key file's characters into counter and returns the count. counter is reset first;
	 * 0 is returned when the Path preference is unset or the file is absent. On a read error 0 is
	 * returned while counter may keep a partial count.
	 */
	int countcharacters() {
		counter=0;
		String filepath = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Path", "empty");
		if (!filepath.equalsIgnoreCase("empty")) {
			File myFile = new File(filepath);
			if (!myFile.exists()) {
				return 0;
			} else {
				try {
					BufferedReader br = new BufferedReader(
							new FileReader(myFile));
					while (br.read() != -1) {
						counter++;
					}
					br.close();
				} catch (IOException e) {
					return 0;
				}
			}
		}
		return counter;
	}
	@Override
	protected void onDestroy() {
		
		// Cleanup runs only while mContext is still set, and mContext is nulled near the end.
		if (mContext != null) {
			AppUtils.stopSound();
			// Stops the clock and network loops, which repost themselves.
			handler.removeCallbacks(run);
			handler1.removeCallbacks(network);

			// Pending caption messages are removed before mHandler is nulled, so handleMessage
			// does not run against the cleared fields.
			if (mHandler != null) {
				mHandler.removeMessages(1);
				mHandler = null;
			}
			channelImageOff = null;
			channelImageOn = null;
			channelName = null;
			mSliderImageAdapter = null;
			myHorizontalListView = null;
			mContext = null;
			// Stops the InternalService that was started after the server list parse.
			stopService(new Intent(getApplicationContext(), InternalService.class));
			super.onDestroy();
		}
	}
	
	/**
	 * Handles message 1, posted 10 ms after each selection. It drops any other pending message 1
	 * so queued selections give one caption update and one sound, then shows the name of the tile
	 * at mCurrentSelectedPosition.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mHandler.removeMessages(1);
				ChannelItem item = mSliderImageAdapter
						.getItem(mCurrentSelectedPosition);
				 channelText.setText(item.getName());
				AppUtils.playSound(mContext, soundResId, AppConstants.PLAY_SOUND, false);
			}
		}
	};
	
	
	/**
	 * Estimates throughput by reading the device-wide TrafficStats byte counters before and after
	 * one HTTP GET with a 3 s connection timeout, so other traffic in that window is counted too.
	 * Example: 2,000,000 bytes received over 4000 ms gives 2,000,000 / 4 = 500,000 bytes per
	 * second. If either counter did not move, testing[0] is set to "noupload" and PostExecute
	 * leaves the stored strengths unchanged.
	 */
	private void DownloadUploadStatistics() {
		AbaboxCallBackActivity downloadCall = new AbaboxCallBackActivity() {
			String[] testing = new String[10];

			@Override
			public boolean run() {

				long BeforeTime = System.currentTimeMillis();
				long TotalRxBeforeTest = TrafficStats.getTotalRxBytes();
				long TotalTxBeforeTest = TrafficStats.getTotalTxBytes();

				String host = "http://download.savannah.gnu.org/releases/freetype/freetype-2.5.5.tar.gz";

				HttpGet request = new HttpGet(host); // Create Http Get

				// connection timeout in milliseconds
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);

				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				try {
					HttpResponse response = httpClient.execute(request);
					int statscode = response.getStatusLine().getStatusCode();
					if (statscode == 200) {
						Log.v("ok", "Ok status");
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				long TotalRxAfterTest = TrafficStats.getTotalRxBytes();
				long TotalTxAfterTest = TrafficStats.getTotalTxBytes();
				double TimeDifference = System.currentTimeMillis() - BeforeTime;
				double rxDiff = TotalRxAfterTest - TotalRxBeforeTest;
				double txDiff = TotalTxAfterTest - TotalTxBeforeTest;

				if (rxDiff == 0 || txDiff == 0) {
					testing[0] = "noupload";
				} else {
					double rxBPS = rxDiff / (TimeDifference / 1000); // bytes per sec.
					double txBPS = txDiff / (TimeDifference / 1000); // bytes per sec.
					testing[0] = String.valueOf(rxBPS);
					testing[1] = String.valueOf(txBPS);
				}
				if (testing.length > 0) {
					Log.v("Result", "Download"+testing[0] + "Upload"+testing[1]);
				}
				return false;

			}

			@Override
			public void PreExecute() {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void PostExecute(boolean result) {

				if (testing.length > 0) {
					// Both rates are stored with one decimal place, e.g. 1234.56 becomes "1234.6".
					DecimalFormat precesion = new DecimalFormat("0.0");
					if (!testing[0].equalsIgnoreCase("noupload")) {
						// one decimal place
						downloadStrength = precesion.format(Double
								.parseDouble(testing[0].toString()));
						uploadStrength = precesion.format(Double
								.parseDouble(testing[1].toString()));
					}
				}
			}
		};
		downloadCall.execute();
	}
	
	/**
	 * Pings each server IP four times through the system ping command in run. PostExecute then
	 * picks the lowest minimum round-trip time and writes it, with that server's name, into the
	 * dialog views set up by AlertDialog_ServerSignal, which must run first.
	 */
	private void PingStatistics() {

		AbaboxCallBackActivity pingCall = new AbaboxCallBackActivity() {
			String pingResult = null;

			@Override
			public boolean run() {

				Runtime r = Runtime.getRuntime();
				for (int k = 0; k < serverIpList.size(); k++) {
					pingResult = null;
					try {

						final Process p = r.exec(new String[] { "ping",
								"-c 4", serverIpList.get(k) });
						final BufferedReader in = new BufferedReader(
								new InputStreamReader(p.getInputStream()));
						String inputLine;
						// keep the last line of the ping output (the summary)
						while ((inputLine = in.readLine()) != null) {
							pingResult = inputLine;
						}
						// A null result (no output) or one mentioning "unknown" is dropped. Names
						// are appended in the same step as results, which keeps the two lists
						// index-aligned.
						if(pingResult!=null && !pingResult.contains("unknown")){
						pingResultList.add(pingResult);
						bestServerNameList.add(serverNameList.get(k));
						}
						in.close();

					} catch (IOException e) {
						Log.v("", "Ping Error");
						e.printStackTrace();
					}

				}

				return false;

			}

			@Override
			public void PreExecute() {
				if (progressBar != null) {

					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void PostExecute(boolean result) {

				// 0 marks "no value yet", so the first parsed time always replaces it. With no
				// usable result the dialog shows 0.0 ms and either the first server's name or
				// none.
				double minPingValue = 0;
				int minPingSrvrIndex =0;
				if (pingResultList != null && !pingResultList.isEmpty()) {
					for (int n = 0; n < pingResultList.size(); n++) {
						String[] two = null;

						// A summary line such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms"
						// splits on '=' and then on '/' to give " 10.1" first. parseDouble accepts
						// it after trimming, so each server is ranked by its minimum time.
						if (pingResultList.get(n).contains("=")) {
							String[] one = pingResultList.get(n).split("=");

							if (one[1].contains("/")) {
								two = one[1].split("/");
							}
							if (two != null && two[0] != null) {
								String minPing = two[0];
								if (minPing != null) {
									if (minPingValue == 0) {
										minPingValue = Double
												.parseDouble(minPing);
										minPingSrvrIndex = n;
									} else {
										if (minPingValue > Double
												.parseDouble(minPing)) {
											minPingValue = Double
													.parseDouble(minPing);
											minPingSrvrIndex = n;
										}
									}

								}
							}
						}

					}
				}
				DecimalFormat precesion = new DecimalFormat("0.0");

				ping_txtv.setText("Resposta.: " + precesion.format(minPingValue)
						+ "ms");
				if (bestServerNameList != null && !bestServerNameList.isEmpty()){
				melhor_txtv.setText("Servidor...: "+ bestServerNameList.get(minPingSrvrIndex).toString());
				} else {
					melhor_txtv.setText("Servidor...: ");
				}
				if (progressBar != null) {

					progressBar.setVisibility(View.GONE);
				}

			}
		};
		pingCall.execute();
	}

	/**
	 * Reads the current Wi-Fi RSSI and maps it with calculateSignalLevel onto 100 levels (0 to
	 * 99), stored as text such as "73%" in wifiStrength. When Wi-Fi is off or has no SSID, it
	 * writes the label with no value to melhor_txtv instead. Any exception is logged and ignored.
	 */
	private void WifiSignalStrenght() {

		try {
			int wifiSignallevel = 0;

			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiManager.isWifiEnabled()
					&& wifiInfo.getSSID() != null) {
				wifiSignallevel = WifiManager.calculateSignalLevel(
						wifiInfo.getRssi(), 100);
				wifiStrength = wifiSignallevel + "%";

			} else {
				melhor_txtv.setText("Melhor Sinal : " );
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("", "Wifi signal Error");
		}

	}

	/**
	 * Formats a count with 1024-based units. digitGroups is the whole part of log base 1024: 1536
	 * gives about 1.06, so 1, then 1536 / 1024 = 1.5 and the text is "1.5 Kbps". Zero or negative
	 * input returns "0", and units cover digitGroups 0 to 4.
	 */
	public static String getFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "Bps", "Kbps", "Mbps", "Gbps",
				"Tbps" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}
}
