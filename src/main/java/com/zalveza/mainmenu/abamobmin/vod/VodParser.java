/*
 * Turns an XML pull stream of <channel> elements into a list of VodChannel objects. The list is
 * created on START_DOCUMENT, a VodChannel on each <channel> start tag, and text from known child
 * tags is copied into it while it is open; the object is appended on </channel>. The parser must
 * be positioned at the start of the document when it is passed in.
 */
package com.zalveza.mainmenu.abamobmin.vod;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VodParser {


	/**
	 * Tag names are matched ignoring case, unknown tags are skipped, and a document with no
	 * channels gives an empty list.
	 */
	public static ArrayList<VodChannel> parseXML(XmlPullParser xpp)throws XmlPullParserException, IOException
	{


		ArrayList<VodChannel> channels = null;
		int eventType = xpp.getEventType();
		VodChannel channelItem = null;
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				channels = new ArrayList<VodChannel>();
				break;
			case XmlPullParser.START_TAG:
				String name = xpp.getName();
				// A second <channel> before a closing tag replaces the open object, whose fields
				// are then lost.
				if (name.equalsIgnoreCase("channel"))
				{
					channelItem = new VodChannel();
				}
				else if (channelItem != null)
				{
					
					// Child tags outside a channel are ignored, because channelItem is null there.
					if (name.equalsIgnoreCase("channelname"))
					{
						// nextText reads the element's text and moves to its end tag; newlines are
						// removed and the rest trimmed, so "\n  Movie \n" becomes "Movie". It
						// throws if the element holds child elements.
						channelItem.setChannelname(xpp.nextText().replaceAll("\n", "").trim());
					}
					else if (name.equalsIgnoreCase("namevideo"))
					{
						channelItem.setNamevideo(xpp.nextText().replaceAll("\n", "").trim());
					}
					else if (name.equalsIgnoreCase("statusvideo"))
					{
						channelItem.setStatusvideo(xpp.nextText().replaceAll("\n", "").trim());
					}
					else if (name.equalsIgnoreCase("lenght"))
					{
						channelItem.setLenght(xpp.nextText().replaceAll("\n", "").trim());
					}	
					else if (name.equalsIgnoreCase("logovideo"))
					{
						channelItem.setLogovideo(xpp.nextText().replaceAll("\n", "").trim());
					}
					else if (name.equalsIgnoreCase("urladd"))
					{
						channelItem.setUrladd(xpp.nextText().replaceAll("\n", "").trim());
					}	
					else if (name.equalsIgnoreCase("url"))
					{
						channelItem.setUrl(xpp.nextText().replaceAll("\n", "").trim());
					}	
				}
				break;
			case XmlPullParser.END_TAG:
				name = xpp.getName();
				// A stray </channel> with nothing open is ignored, and clearing channelItem makes
				// child tags inert until the next <channel>.
				if (name.equalsIgnoreCase("channel") && channelItem != null)
				{
					channels.add(channelItem);
					channelItem = null;
				}
				
			}
			eventType = xpp.next();
		}
		return channels;
	}


}
