package com.zalveza.mainmenu.abamobmin.mainmenu.server;

import android.content.Context;
import android.text.TextUtils;

import com.zalveza.mainmenu.abamobmin.mainmenu.model.ServerItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @info - parses the server list XML and hands the result
 * to the ServerContentManager
 * 
 */

public class ServerXmlParsing extends DefaultHandler{
	
	public  final	static	String		ROOT_TAG = "servers";
	public	final	static	String		SERVER = "server";
	public	final	static	String		IPSERVER = "ipserver";
	private	String						mCurrentValue = null;
	private	boolean						mCurrentElement = true; //true for current tag is start tag 
	private	ArrayList<ServerItem>		mServerContainerList;
	private	boolean						isServer    = false;
	private boolean						isIpserver   = false;
	private ServerItem					serverContainer;
	private String						server_string ="";
	private String						ipserver_string="";
	private String 						mTagValue = "";
	
	public ServerXmlParsing(Context context) {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public	void startElement(String uri,String localName,String qName,
						Attributes attributes) throws SAXException {
		
		// Tags are matched on localName, which SAX fills only when the parser is namespace-aware.
		mTagValue = localName;
		mCurrentElement = true;
		
			if (localName.equals(ROOT_TAG)) {
				// Each root tag starts a new list. endElement hands that same list to
				// ServerContentManager.
				mServerContainerList = new ArrayList<ServerItem>();
			} else if (localName.equals(IPSERVER)) {
				isIpserver = true;
				
			} else if (localName.equals(SERVER)) {
				
			isServer = true;
			server_string = "";
			ipserver_string  = "";
			// Each server tag starts a fresh item and clears both text buffers.
			serverContainer = new ServerItem();
			}
	
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	
	@Override
	public	  void	endElement(String uri,String localName,String qName) throws SAXException {
		
		if (localName.equals(ROOT_TAG)) {
			// The list is handed over only when the closing root tag arrives, so a cut-off
			// document never updates the manager.
			ServerContentManager.getinstance().setServerItemList(mServerContainerList);
		} else if (localName.equals(SERVER)) {
			isServer = false;
			serverContainer.setServer(getDecodedText(formatText(server_string)));
			server_string = "";
			ipserver_string = "";
		} else if (localName.equals(IPSERVER)) {
			serverContainer.setIpserver(getDecodedText(formatText(ipserver_string)));
			isIpserver = false;
			// An item joins the list when its ipserver element closes. A server with no ipserver
			// element is never added.
			mServerContainerList.add(serverContainer);
		}
	}
	
	/**
     * Calls this method with different parameters passed by the XML parser, in between the start of the document and
     * the end of the document.
     *
     * 
     */

	@Override
	public	 void characters(char[] ch,int start,int length) throws SAXException {
		
		// SAX may deliver one text node in several chunks, so text is appended rather than
		// replaced. Once text arrives outside server or ipserver, further text is skipped until
		// the next start tag.
		if (mCurrentElement) {
			mCurrentValue = new String(ch, start, length);
			if (isServer && mTagValue.equals(SERVER)) {
				server_string = server_string + mCurrentValue;
				mCurrentElement = true;
			} else if (isIpserver && mTagValue.equals(IPSERVER)) {
				ipserver_string = ipserver_string + mCurrentValue;
				mCurrentElement = true;
			} else {
				mCurrentElement = false;
			}
			
		}
	}
	
	/**
     * Removes line breaks from the data sent from server
     * @return
     */
	
	private	String formatText(String str) {
		// Only "\n" is removed. A "\r" from CRLF line endings stays in the value.
		if (!TextUtils.isEmpty(str)) {
			if (str.contains("\n")) {
				str = str.replaceAll("\n", "");
			}
		}
		return str;
	}
	
	/**
	 * Return the random num
	 * @return
	 */
	
	private	int getRandomNum() {
		Random random = new Random();
		int 	rnd = 0;
		int[]	randNo = new int[100]; 
		
		for(int i=0; i<randNo.length;i++) {
			   rnd  = random.nextInt(8) + 1;
			}
		
		return rnd; 
	}

	/**
     * Decodes the text as UTF-8; the given text itself is returned
     * @return
     */
	public static String getDecodedText(String str) {
		String name = str;
		
		if (!TextUtils.isEmpty(name)) {
			try {
				name = new String(str.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return str; 
	}

	
}
