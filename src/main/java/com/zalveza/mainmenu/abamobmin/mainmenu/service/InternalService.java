/*
 * Reports ping times for a list of servers from the background. Each onStart schedules
 * ServerPingRequest once a minute. That run reloads the server list through ServerContentManager,
 * reads the user key from a file, copies names and IPs into serverNameList and serverIPList, and
 * starts a task that pings each IP. HttpPutRequest then sends each average time with the user key,
 * date, time and server name in the query string. The two lists are filled in pairs, so index i in
 * one matches index i in the other.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalveza.mainmenu.abamobmin.mainmenu.model.ServerItem;
import com.zalveza.mainmenu.abamobmin.mainmenu.server.ServerContentManager;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.AbaboxCallBackActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("NewApi")
public class InternalService extends Service{
	ArrayList <String> serverNameList = null;  
	ArrayList <String> serverIPList = null;
	List<ServerItem> mServerItemList=null;
	String	userAbabox = null;
	ScheduledExecutorService scheduleTaskExecutor = null;
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		// Both lists must exist before AddData, which appends to them; AddData copies whatever
		// list ServerContentManager already holds.
		serverNameList=new ArrayList<String>();
		serverIPList=new ArrayList<String>();
		AddData();
		super.onCreate();
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
	
	
		// Each onStart replaces the executor, whose task runs immediately and then once a
		// minute.
		if (scheduleTaskExecutor != null) {
			// Shutting down the old executor stops its periodic task from running again, though a
			// run already in progress still finishes.
			scheduleTaskExecutor.shutdown();
		}
		scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
		
		scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
		  public void run() {
			  // Here goes the stuff to be run in the other thread
			  ServerPingRequest();
		  }
		}, 0, 1, TimeUnit.MINUTES);
		super.onStart(intent, startId);
	}
	
	@Override
	public	  void	onDestroy() {
		
		if (scheduleTaskExecutor != null) {
			scheduleTaskExecutor.shutdown();
		}
		super.onDestroy();
		
	}

	
	private void PingServer(){
		Runtime r = Runtime.getRuntime();
		Process p = null;
		
		Log.v("data", "add pinserver");
		for(int i =0 ; i < serverIPList.size(); i++){
			try {
				p = r.exec(new String[] { "ping", "-c 4",serverIPList.get(i).toString() });
				BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String pingresult = null;
					String inputLine = null;
					 // Only the last line is kept, which for a finished ping is the statistics
					 // line, e.g. "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms".
					 while ((inputLine = in.readLine()) != null) {
						pingresult = inputLine;
						}
				
					 Log.v("Ip0", "Put:"+serverIPList.get(i)+ pingresult);
					 // When there is no output, or the last line contains "unknown", this server
					 // gets no report. serverNameList.get(i) pairs the IP with its name.
					 if (pingresult!= null && !pingresult.contains("unknown")) {
				    	
							HttpPutRequest(serverNameList.get(i), pingresult);
						
				    }
					
				    in.close();
				    p.destroy();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	
	private  void HttpPutRequest(String serverName,String result) {
		String baseUrl = "http://ping-collector.example/rotinas/ping_users.php?";
		boolean isReachable = false;
		String[] two = null;
		String averagePing = null;
		// A result without "=", or without "/" after it, leaves two null, and then nothing is
		// sent.
		if (result != null && result.length() > 0) {
			if (result.contains("=")) {
			// With the example line, splitting on "=" gives " 10.1/12.3/15.0/1.2 ms", and
			// splitting that on "/" gives "12.3" at index 1.
			String[] one = result.split("=");
				if (one[1].contains("/")) {
					two = one[1].split("/");
				}
			}
			
		// the summary line "min/avg/max/mdev = a/b/c/d" gives the average as the second value
		if (two != null && two.length > 1 && two[1] != null) {
			averagePing = two[1];
		
		HttpParams httpParams = new BasicHttpParams();
		HttpClient client = new DefaultHttpClient(httpParams); 
		// The same 5000 ms limit applies both to connecting and to waiting for data.
		int some_reasonable_timeout = 5000;
		HttpPut put = null;
		HttpConnectionParams.setConnectionTimeout(httpParams,some_reasonable_timeout);
		HttpConnectionParams.setSoTimeout(httpParams, some_reasonable_timeout);
		
		/*TIME*/
		Calendar calender = Calendar.getInstance();
		Date date = new Date(calender.getTimeInMillis()); 
		SimpleDateFormat datefrmat=new SimpleDateFormat("dd/MM/yyyy");
		// "HH" is the 24-hour clock, so 15:04:00 is sent as 15:04:00.
		SimpleDateFormat timefrmat=new SimpleDateFormat("HH:mm:ss");
		String currentDate=datefrmat.format(date).toString();
		String currentTime=timefrmat.format(date).toString();
		
		// Only the user key and server name are URL-encoded; the date, time and ping value go in
		// as formatted, e.g. PING=12.3.
		String valueUrl = "USER="+Uri.encode(userAbabox)+"&DATE="+currentDate+"&TIME="+currentTime+"&SERVER="+Uri.encode(serverName)+"&PING="+averagePing;
		String mainurl = baseUrl +valueUrl;
		Log.v("", "url :" + mainurl);
		try {
			put = new HttpPut(mainurl);
			
			} catch (Exception e) {
					e.printStackTrace();
				}

		HttpResponse response = null;
		try {
			// If execute throws, response stays null, so reading the status below lands in its
			// catch and isReachable stays false.
			response = client.execute(put);
			}	catch (ClientProtocolException e) {
					e.printStackTrace();
					isReachable = false;
				} catch (IOException e) {
					e.printStackTrace();
					isReachable = false;
				}
			try{
				StatusLine status = response.getStatusLine();
				Log.d("tag", "status is"+status.toString());
					if(status.getStatusCode()==200){
						isReachable = true;
					}
					else{
						isReachable = false;	
					}
				}catch(Exception e){
					e.printStackTrace();
					Log.v("", "status Line error");
				}
			
				if (isReachable) {
					Log.v("Ip1", "Put Request send ");
				} else {
					Log.v("Ip1", "Put Request not send");
				}
				// A new client is built for each request, so its connections are released here
				// every time.
				client.getConnectionManager().shutdown();
			}
		}
	}
	


	/*
	 * LOAD THE SERVER LIST, THEN PING EACH SERVER
	 */
	private void ServerPingRequest() {
		
		// run reparses the server list. PostExecute reads the user key and rebuilds the lists
		// before it starts the ping task, since the pings use both.
		AbaboxCallBackActivity call = new AbaboxCallBackActivity() {
			
			public	boolean run() {
				
				ServerContentManager.getinstance().ParserServerListXml(getApplicationContext());
				return false;
			}
			
			
			/** default implementation ignored. */
			public	void PreExecute() {
				
			}

			public void PostExecute(boolean result) {
				GetUserKeyFile();
				AddData();
				Pingservercallback();
			}
		 };
		 call.execute();
	
}
	/**Copies server names and IPs from the parsed server list*/  
	private void AddData() {
		
		if (mServerItemList != null && !mServerItemList.isEmpty()) {
			mServerItemList.clear();
		}
		
		mServerItemList = ServerContentManager.getinstance().getServerItemList();
		// If the manager's list is null or empty, the previous names and IPs stay, and the old
		// servers are pinged again.
		if (mServerItemList != null && !mServerItemList.isEmpty()) {
			// Both lists are cleared together whenever the name list has entries, so rebuilding
			// them never duplicates entries.
			if (serverNameList != null && !serverNameList.isEmpty()) {
				serverIPList.clear();
				serverNameList.clear();
			}
		
			
			for (ServerItem item : mServerItemList) {
				
				// Each item needs a non-null name and IP, since toString is called on both.
				serverNameList.add(item.getServer().toString());
				serverIPList.add(item.getIpserver().toString());
			}
			Log.v("data", "add data");
		}
		
	
	}
		
	

	/**We need to call this function after data has been
	 * Loaded and file has been find */
	
	private void Pingservercallback() {
		AbaboxCallBackActivity pings = new AbaboxCallBackActivity() {
			
			public	boolean run() {
				PingServer();
				return false;
			}
			
			
			/** default implementation ignored. */
			public	void PreExecute() {
				
			}

			/** default implementation ignored. */
			public void PostExecute(boolean result) {
								
			}
		 };
		 pings.execute();
		
	}

	
	/*GET USER NAME FROM THE AABOX FILE*/ 
	
	private void GetUserKeyFile() {
		

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// The "Path" preference holds the key file's location. The default "empty" means none is
		// set, and the user is then reported as "Ababox".
		String mfilePath = prefs.getString("Path", "empty");
		
		if (mfilePath.equalsIgnoreCase("empty")) {
			
			userAbabox = "Ababox";
		} else {
			
			File filePaths = new File(mfilePath);
			
				StringBuilder text = new StringBuilder();
				try {
					
					BufferedReader br = new BufferedReader(new FileReader(filePaths));
			  
					String line;
					
					// Lines are joined with no separator, so a file holding "ab" and "cd" gives
					// the key "abcd".
					while ((line = br.readLine()) != null) {
					text.append(line);
				}
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.v("","File Reader Error :" + e);
					userAbabox = "Ababox";
				}
				
				catch(Exception e ) {
					Log.v("","File Reader Error :" + e);
					userAbabox = "Ababox";
				}
				
				/*
				 * if no key for the user has been add then we can register as Ababox*/  
				
				if (text != null && text.length() > 0) {
					userAbabox = text.toString();
					Log.v("","Key: "+ text.toString());
				}
	
		}
	}
}
