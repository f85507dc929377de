/*
 * Keeps app-wide state for the channel list and the selected channel, downloads a batch of image
 * URLs into the app's private "ababox_images" folder on a thread pool, and calls remote XML and
 * registration endpoints. startImagesDownload empties the folder, deals the URLs round-robin into
 * seven maps whose values mark whether each URL was saved, and submits one runnable per map; each
 * runnable runs storeImages and then checkAndSendBroadcast. Once no runnable is flagged as
 * running, URLs still marked false get one retry task, and after that an "action.image.download"
 * broadcast is sent. The counters, flags and maps are plain fields shared by every worker thread.
 * doRegister and the two parse methods return status values and persist results through
 * SettingsPreferences and BroadKingdomApplication.
 */
package com.zalveza.mainmenu.abamobmin.live.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalveza.mainmenu.abamobmin.live.BroadKingdomApplication;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.live.parser.VideoListParser;
import com.zalveza.mainmenu.abamobmin.live.parser.XMLPullParserHandler;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.live.utils.DevConfig;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ContentManager {

	public static final String LOG = ContentManager.class.getSimpleName();

	/**
	 * Created eagerly when the class loads; getInstance only builds a new one if this field has
	 * been set to null.
	 */
	public static volatile ContentManager contentManager = new ContentManager();

	private ArrayList<ChannelItem> mChannelItemsList;

	private ChannelItem mSelectedChannelItem;

	/**
	 * Holds the last non-empty response body read by doRegister.
	 */
	private String message;

	/**
	 * Count of images written to disk in the current batch. It is reset to 0 by
	 * startImagesDownload and incremented by storeImages from all worker threads.
	 */
	private int downloaded;

	/**
	 * Number of URLs in the current batch. storeImages does nothing while it is 0.
	 */
	private int size;

	private int position;

	/**
	 * Replaced on every startImagesDownload. shutdown on the old pool stops it accepting new tasks
	 * but lets tasks already submitted finish.
	 */
	private ExecutorService mExecutorService;

	/**
	 * Set to true by storeImages when an image is not stored or its attempt throws.
	 */
	private boolean isErrorInSync;

	/**
	 * Set by doRegister when the request or parsing throws, and cleared by setGatwayAbsent.
	 */
	private boolean isGatewayAbsent;

	/**
	 * storeImages checks this before each entry and stops the loop when it is true.
	 * startImagesDownload resets it to false.
	 */
	private boolean interuptDownload;

	/**
	 * Seven shards of the batch. Each key is an image URL and each value turns true once that
	 * image is saved. LinkedHashMap keeps insertion order, so every worker downloads its URLs in
	 * list order.
	 */
	private LinkedHashMap<String, Boolean> imagesSyncMap1 = new LinkedHashMap<String, Boolean>();
	private LinkedHashMap<String, Boolean> imagesSyncMap2 = new LinkedHashMap<String, Boolean>();
	private LinkedHashMap<String, Boolean> imagesSyncMap3 = new LinkedHashMap<String, Boolean>();
	private LinkedHashMap<String, Boolean> imagesSyncMap4 = new LinkedHashMap<String, Boolean>();
	private LinkedHashMap<String, Boolean> imagesSyncMap5 = new LinkedHashMap<String, Boolean>();
	private LinkedHashMap<String, Boolean> imagesSyncMap6 = new LinkedHashMap<String, Boolean>();
	private LinkedHashMap<String, Boolean> imagesSyncMap7 = new LinkedHashMap<String, Boolean>();

	/**
	 * Rebuilt by each getErrorSyncMap call with the URLs still false across all seven shards. The
	 * same object is handed to the retry task.
	 */
	private LinkedHashMap<String, Boolean> errorImagesSyncMapTestNotify = new LinkedHashMap<String, Boolean>();

	/**
	 * Each isSyncNRunning flag is true while the matching runnable is inside storeImages. The
	 * retry task is a DownloadImages1, so it also drives isSync1Running.
	 */
	private boolean isSync1Running = false;

	private boolean isSync2Running = false;

	private boolean isSync3Running = false;

	private boolean isSync4Running = false;

	private boolean isSync5Running = false;

	private boolean isSync6Running = false;

	private boolean isSync7Running = false;

	/**
	 * Limits each batch to one retry pass. It is reset by startImagesDownload and set by
	 * checkAndSendBroadcast.
	 */
	private boolean isFailSyncTried = false;

	private ContentManager() {

	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the shared instance.
	 */
	public static ContentManager getInstance() {
		if (contentManager == null) {
			contentManager = new ContentManager();
		}
		return contentManager;
	}

	public ChannelItem getSelectedChannelItem() {
		return mSelectedChannelItem;
	}

	public void setSelectedChannelItem(ChannelItem item) {
		this.mSelectedChannelItem = item;
	}

	/**
	 * Null or empty lists are ignored, so an earlier non-empty list stays in place. The caller's
	 * list object itself is kept.
	 */
	public void setChannelList(ArrayList<ChannelItem> mPlaylist) {
		if (mPlaylist != null && mPlaylist.size() > 0)
			mChannelItemsList = mPlaylist;
	}

	public ArrayList<ChannelItem> getChannelList() {
		return mChannelItemsList;
	}

	/**
	 * Starts a batch. It clears old images, rebuilds the pool, shards the URLs, and submits seven
	 * tasks. With a null or empty list the folder is still emptied and the pool rebuilt, but no
	 * task runs and the completion broadcast goes out at once.
	 */
	public void startImagesDownload(Context context, ArrayList<String> pathList) {

		interuptDownload = false;
		isFailSyncTried = false;

		downloaded = 0;
		size = 0;

		// Deletes every file already in the folder, so only images from this batch remain
		// afterwards.
		File mDirFile = context.getFileStreamPath("ababox_images");

		if (mDirFile != null && mDirFile.exists()) {
			File[] files = mDirFile.listFiles();

			for (int i = 0; i < files.length; i++) {
				files[i].delete();// delete all files
			}
		}

		// Recreates the folder when it does not exist, because storeImageOnMemory writes straight
		// into it.
		if (!mDirFile.exists()) {
			context.getFileStreamPath("ababox_images").mkdirs();
		}

		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}

		// The ten threads cover the seven shard tasks plus the single retry task that
		// checkAndSendBroadcast submits later.
		mExecutorService = Executors.newFixedThreadPool(10);

		if (pathList != null && pathList.size() > 0) {
			size = pathList.size();
			Log.d("TEST", "pathlist size:" + size);
			if (pathList != null && pathList.size() > 0) {

				if (imagesSyncMap1 != null) {
					imagesSyncMap1.clear();
				}

				if (imagesSyncMap2 != null) {
					imagesSyncMap2.clear();
				}

				if (imagesSyncMap3 != null) {
					imagesSyncMap3.clear();
				}

				if (imagesSyncMap4 != null) {
					imagesSyncMap4.clear();
				}

				if (imagesSyncMap5 != null) {
					imagesSyncMap5.clear();
				}

				if (imagesSyncMap6 != null) {
					imagesSyncMap6.clear();
				}

				if (imagesSyncMap7 != null) {
					imagesSyncMap7.clear();
				}

				// spread the paths round-robin over the seven download maps
				boolean isFirst = true;
				boolean isSecond = false;
				boolean isThird = false;
				boolean isFourth = false;
				boolean isFifth = false;
				boolean isSixth = false;
				boolean isSeven = false;

				// Exactly one flag is true at a time and it names the map for the next path; map 7
				// wraps back to map 1. With 9 paths, indexes 0 and 7 go to map 1, indexes 1 and 8
				// to map 2, and indexes 2 to 6 to maps 3 through 7.
				for (int i = 0; i < size; i++) {
					String path = pathList.get(i);

					if (isFirst) {
						imagesSyncMap1.put(path, false);
						isFirst = false;
						isSecond = true;
						isThird = false;
						isFourth = false;
						isFifth = false;
						isSixth = false;
						isSeven = false;
					} else if (isSecond) {
						imagesSyncMap2.put(path, false);
						isFirst = false;
						isSecond = false;
						isThird = true;
						isFourth = false;
						isFifth = false;
						isSixth = false;
						isSeven = false;
					} else if (isThird) {
						imagesSyncMap3.put(path, false);
						isFirst = false;
						isSecond = false;
						isThird = false;
						isFourth = true;
						isFifth = false;
						isSixth = false;
						isSeven = false;
					} else if (isFourth) {
						imagesSyncMap4.put(path, false);
						isFirst = false;
						isSecond = false;
						isThird = false;
						isFourth = false;
						isFifth = true;
						isSixth = false;
						isSeven = false;
					} else if (isFifth) {
						imagesSyncMap5.put(path, false);
						isFirst = false;
						isSecond = false;
						isThird = false;
						isFourth = false;
						isFifth = false;
						isSixth = true;
						isSeven = false;
					} else if (isSixth) {
						imagesSyncMap6.put(path, false);
						isFirst = false;
						isSecond = false;
						isThird = false;
						isFourth = false;
						isFifth = false;
						isSixth = false;
						isSeven = true;
					} else if (isSeven) {
						imagesSyncMap7.put(path, false);
						isFirst = true;
						isSecond = false;
						isThird = false;
						isFourth = false;
						isFifth = false;
						isSixth = false;
						isSeven = false;
					}

				}

				// A task is submitted even for an empty map. It finishes at once and still takes
				// part in the completion check, which is why all seven run whatever the batch
				// size.
				mExecutorService.submit(new DownloadImages1(context, imagesSyncMap1));

				mExecutorService.submit(new DownloadImages2(context, imagesSyncMap2));

				mExecutorService.submit(new DownloadImages3(context, imagesSyncMap3));

				mExecutorService.submit(new DownloadImages4(context, imagesSyncMap4));

				mExecutorService.submit(new DownloadImages5(context, imagesSyncMap5));

				mExecutorService.submit(new DownloadImages6(context, imagesSyncMap6));

				mExecutorService.submit(new DownloadImages7(context, imagesSyncMap7));
			}
		} else {
			// Without paths, the broadcast that normally ends a batch is sent right away.
			Intent intent = new Intent("action.image.download");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Runs one shard, or the retry map. Its running flag must be cleared before
	 * checkAndSendBroadcast, or the task would count itself as still running and the batch would
	 * never finish.
	 */
	class DownloadImages1 implements Runnable {
		DownloadImages1(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync1Running = true;
			storeImages(context, imagemap);
			isSync1Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Same flow as DownloadImages1, driving isSync2Running.
	 */
	class DownloadImages2 implements Runnable {
		DownloadImages2(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync2Running = true;
			storeImages(context, imagemap);
			isSync2Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Same flow as DownloadImages1, driving isSync3Running.
	 */
	class DownloadImages3 implements Runnable {
		DownloadImages3(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync3Running = true;
			storeImages(context, imagemap);
			isSync3Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Same flow as DownloadImages1, driving isSync4Running.
	 */
	class DownloadImages4 implements Runnable {
		DownloadImages4(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync4Running = true;
			storeImages(context, imagemap);
			isSync4Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Same flow as DownloadImages1, driving isSync5Running.
	 */
	class DownloadImages5 implements Runnable {
		DownloadImages5(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync5Running = true;
			storeImages(context, imagemap);
			isSync5Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Same flow as DownloadImages1, driving isSync6Running.
	 */
	class DownloadImages6 implements Runnable {
		DownloadImages6(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync6Running = true;
			storeImages(context, imagemap);
			isSync6Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Same flow as DownloadImages1, driving isSync7Running.
	 */
	class DownloadImages7 implements Runnable {
		DownloadImages7(Context context, HashMap<String, Boolean> map) {
			imagemap = map;
			this.context = context;
		}

		String urlImage;

		HashMap<String, Boolean> imagemap;

		Context context;

		public void run() {
			isSync7Running = true;
			storeImages(context, imagemap);
			isSync7Running = false;
			checkAndSendBroadcast(context);
		}
	}

	/**
	 * Walks the map in order and downloads each entry still false. A success bumps downloaded and
	 * flips the entry to true. A failure leaves it false, so getErrorSyncMap can pick it up for
	 * the retry.
	 */
	public void storeImages(Context context, HashMap<String, Boolean> map) {

		// Reads the shared batch size. A batch of 0 means no entries are tried.
		int totalSize = size;

		if (totalSize > 0) {
			Iterator<Map.Entry<String, Boolean>> iterator = map.entrySet().iterator();

			while (iterator.hasNext() && !interuptDownload) {

				Map.Entry<String, Boolean> entry = iterator.next();

				// With no network the entry is skipped and a broadcast is sent. Since
				// iterator.next has already run, an offline pass sends one broadcast per remaining
				// entry.
				if (AppUtils.isNetworkAvailable(context)) {
					if (!entry.getValue()) {
						try {
							String imageUrl = entry.getKey();

							boolean isImageStored = storeImageOnMemory(context, imageUrl);

							if (isImageStored) {
								downloaded = downloaded + 1;
								// Replacing the value of an existing key is not a structural
								// change to the map, so the entrySet iterator keeps working.
								map.put(imageUrl, isImageStored);
							}

							if (!isImageStored && !isErrorInSync) {
								isErrorInSync = true;
							}

						} catch (Exception e) {
							e.printStackTrace();
							isErrorInSync = true;
						}
					}
				} else {
					Intent intent = new Intent("action.image.download");
					context.sendBroadcast(intent);
				}

			}
		}
	}

	private boolean storeImageOnMemory(Context context, String imageUrl) {
		boolean isImageStored = false;

		if (!TextUtils.isEmpty(imageUrl)) {
			ByteArrayOutputStream out = null;
			InputStream ins = null;
			try {
				HttpGet httpRequest = new HttpGet(imageUrl);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);
				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				ins = bufHttpEntity.getContent();

				// A non-200 response falls through to return false. The finally block still closes
				// the streams.
				if (ins != null && response.getStatusLine().getStatusCode() == 200) {
					out = new ByteArrayOutputStream();
					byte[] byteData = new byte[2048];
					int byteRead = ins.read(byteData);

					while (byteRead >= 0) {
						out.write(byteData, 0, byteRead);
						byteRead = ins.read(byteData);
					}

					// Replacing "://" first and then every "/" flattens the URL into a single file
					// name inside the images folder.
					String fileName = imageUrl.replace("://", "_").replace("/", "_");

					// The files directory is joined into the format string, and the file name
					// fills its %s.
					FileOutputStream outStream = new FileOutputStream(String.format(context.getFilesDir() + "/ababox_images/%s", fileName));

					outStream.write(out.toByteArray());
					
					outStream.close();
					isImageStored = true;
					
					return isImageStored;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (ins != null) {
						ins.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return isImageStored;
	}

	/**
	 * True while any of the seven shard flags is set, including the one the retry task uses.
	 */
	public boolean isDownloadingRunning() {
		return isSync1Running || isSync2Running || isSync3Running || isSync4Running || isSync5Running || isSync6Running || isSync7Running;
	}

	/**
	 * Called as each task ends and acts only when no task is running. The first time URLs remain
	 * unsaved, it submits one retry over them. When the retry ends, isFailSyncTried is already
	 * true, so the else branch sends the broadcast. It also broadcasts when nothing failed.
	 */
	private void checkAndSendBroadcast(Context context) {
		if (!isDownloadingRunning()) {

			// getErrorSyncMap runs up to three times here. Each call clears and refills the same
			// map, so the retry gets the latest state.
			if (!isFailSyncTried && getErrorSyncMap() != null && getErrorSyncMap().size() > 0) {
				isFailSyncTried = true;
				mExecutorService.submit(new DownloadImages1(context, getErrorSyncMap()));
			} else {
				Intent intent = new Intent("action.image.download");
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Clears the shared map and refills it with every false entry from shards 1 to 7, in that
	 * order. It returns that one shared object, and an exception leaves whatever was collected so
	 * far.
	 */
	public HashMap<String, Boolean> getErrorSyncMap() {

		try {
			if (errorImagesSyncMapTestNotify != null) {
				errorImagesSyncMapTestNotify.clear();
			}

			Iterator<Map.Entry<String, Boolean>> iterator = imagesSyncMap1.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}

			iterator = imagesSyncMap2.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}

			iterator = imagesSyncMap3.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}

			iterator = imagesSyncMap4.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}

			iterator = imagesSyncMap5.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}

			iterator = imagesSyncMap6.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}

			iterator = imagesSyncMap7.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Boolean> entry = iterator.next();

				if (!entry.getValue()) {
					errorImagesSyncMapTestNotify.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
		}

		return errorImagesSyncMapTestNotify;
	}

	/**
	 * Streams the channel feed through a SAX reader into VideoListParser. A completed parse marks
	 * the user as registered and returns USER_REGISTERED_SUCCESSFULLY; any exception returns
	 * ERROR_OCCURED.
	 */
	public int parseChannelXml(Context context, String id, String macAddress, String event) {
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = parserFactory.newSAXParser();

			XMLReader xmlReader = saxParser.getXMLReader();
			// With both external-entity features off, the parser does not load outside entities
			// that the document references.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			VideoListParser handler = new VideoListParser(context);

			xmlReader.setContentHandler(handler);
			URL sourceUrl = new URL("http://www.channel-feed.example/channels.xml");
			URLConnection getXMLDataconnection = sourceUrl.openConnection();
			// This limits only the connection setup, not the time spent reading the response.
			getXMLDataconnection.setConnectTimeout(DevConfig.CONNECTION_TIMEOUT);
			Reader reader = new InputStreamReader(getXMLDataconnection.getInputStream());
			InputSource inputSource = new InputSource(reader);
			xmlReader.parse(inputSource);
			reader.close();

			BroadKingdomApplication.setUserRegistered(true);

			return AppConstants.USER_REGISTERED_SUCCESSFULLY;

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return AppConstants.ERROR_OCCURED;
	}
	
	/**
	 * Same success and error contract as parseChannelXml, but it reads the caller's URL with
	 * XMLPullParserHandler. Any exception yields ERROR_OCCURED.
	 */
	public int parseAndroidXml(Context context, String url){
		try {
			 XMLPullParserHandler parser=new XMLPullParserHandler();
             URL sourceUrl = new URL(url);
         	URLConnection getXMLDataconnection = sourceUrl.openConnection();

             getXMLDataconnection.setConnectTimeout(DevConfig.CONNECTION_TIMEOUT);

             /*
              * Parse the xml-data from our URL.
              */
             parser.parse(getXMLDataconnection.getInputStream());
             
         	BroadKingdomApplication.setUserRegistered(true);

 			return AppConstants.USER_REGISTERED_SUCCESSFULLY;
		} catch (IOException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return AppConstants.ERROR_OCCURED;
	}
	

	public boolean doRegister(Context context, String id, String macAddress) {
		boolean doRegister = false;

		try {
			String url;
			if (!TextUtils.isEmpty(SettingsPreferences.getLastUrl(context))) {
				// The query placeholders are appended to the saved base, and String.format fills
				// them with id and macAddress.
				url = SettingsPreferences.getLastUrl(context) + "?ID=%s&MACADDRESS=%s";
			}else{
				url = AppConstants.REGISTRATION_URL;
			}

			String requestString = String.format(url, id, macAddress);
            URL sourceUrl = new URL(requestString);
        	URLConnection getXMLDataconnection = sourceUrl.openConnection();

			getXMLDataconnection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);

			InputStream responseStream = getXMLDataconnection.getInputStream();
			String response = readStream(responseStream);
			responseStream.close();

			// The message is stored for any non-empty reply, even one that does not register.
			if (!TextUtils.isEmpty(response)) {
				setMessage(response);

				if (response.startsWith("1")) {
					String[] parseUrl = response.split("-");
					if (parseUrl.length > 1) {
						String returnedUrl;
						if (!parseUrl[1].startsWith("http://")) {
							returnedUrl = "http://" + parseUrl[1];
						} else {
							returnedUrl = parseUrl[1];
						}
						
						if (parseUrl.length >= 3) {
							
							String liveUrl;
							if (!parseUrl[2].startsWith("http://")) {
								liveUrl = "http://" + parseUrl[2];
							} else {
								liveUrl = parseUrl[2];
							}
							
							SettingsPreferences.setLastUrl(context, liveUrl);
						}
						
						if (parseUrl.length >= 4) {
							
							String statUrl;
							if (!parseUrl[3].startsWith("http://")) {
								statUrl = "http://" + parseUrl[3];
							} else {
								statUrl = parseUrl[3];
							}
							
							SettingsPreferences.setStatisticUrl(context, statUrl);
						}
						
						doRegister = true;

						SettingsPreferences.setLoggedIn(context, true);
						SettingsPreferences.setRegId(context, id);
						SettingsPreferences.setUrl(context, returnedUrl);
					}
				} else if (response.contains("0")) {
					doRegister = false;
				} else if (response.contains("2")) {
					doRegister = false;
				} else if (response.contains("3")) {
					doRegister = false;
				}
			}

		} catch (IOException e) {
			// Any failure to connect, read or parse leaves doRegister false and marks the gateway
			// absent.
			isGatewayAbsent = true;
			e.printStackTrace();
		} catch (Exception e) {
			isGatewayAbsent = true;
			e.printStackTrace();
		}

		return doRegister;

	}

	/**
	 * Resets isGatewayAbsent to false.
	 */
	public void setGatwayAbsent() {
		isGatewayAbsent = false;
	}

	public boolean isGatewayAbsent() {
		return isGatewayAbsent;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and decodes the bytes with the platform default
	 * charset. The caller closes the stream.
	 */
	private String readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		while (true) {
			int read = inputStream.read(b);
			if (read == -1)
				break;
			bo.write(b, 0, read);
		}

		return new String(bo.toByteArray());
	}
}
