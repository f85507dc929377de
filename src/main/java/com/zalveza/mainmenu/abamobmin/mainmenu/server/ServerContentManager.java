/*
 * Lazily creates one shared instance that holds the server list. ParserServerListXml fetches the
 * XML at AppConstants.SERVER_LIST_URL with blocking network I/O on the calling thread, so it must
 * run off the main thread. It streams the XML through a SAX reader whose ServerXmlParsing handler
 * stores the result through setServerItemList. The list accessors are synchronized, so a reader on
 * another thread sees the last stored list.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.server;

import android.content.Context;

import com.zalveza.mainmenu.abamobmin.mainmenu.model.ServerItem;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.AppConstants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds the server list. ParserServerListXml downloads it and ServerXmlParsing hands the parsed
 * list back through setServerItemList; a failed download keeps the list held before.
 */
public class ServerContentManager {

	private static ServerContentManager instance;

	private List<ServerItem> mServerItemList;

	private ServerContentManager() {
	}

	/**
	 * Synchronized so that first calls made at once on two threads cannot create two instances.
	 */
	public static synchronized ServerContentManager getinstance() {
		if (instance == null) {
			instance = new ServerContentManager();
		}
		return instance;
	}

	public void ParserServerListXml(Context context) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// ServerXmlParsing matches tags on localName, which needs namespace processing.
			factory.setNamespaceAware(true);
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			xmlReader.setContentHandler(new ServerXmlParsing(context));
			URLConnection connection = new URL(AppConstants.SERVER_LIST_URL).openConnection();
			connection.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);
			InputStream inputStream = connection.getInputStream();
			try {
				xmlReader.parse(new InputSource(inputStream));
			} finally {
				// Closing in finally releases the stream even when parsing throws, and the
				// exception still reaches the outer catch.
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void setServerItemList(List<ServerItem> serverItemList) {
		mServerItemList = serverItemList;
	}

	public synchronized List<ServerItem> getServerItemList() {
		// Null until a parse has stored a list; callers share the stored list object.
		return mServerItemList;
	}
}
