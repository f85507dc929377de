/*
 * Turns an XML feed of video elements inside an event element into ChannelItem objects using SAX
 * callbacks, and hands the finished list to ContentManager when the event element closes.
 * startElement records the current tag name and raises a flag for the field it opens, characters
 * appends each text chunk to that field's accumulator while the flag and tag name agree, and
 * endElement copies the accumulated text into the current item. The order of elements matters:
 * event must open before any video so the list exists, and each video must open before its child
 * fields so channelItem is non-null. Icon end tags download the bitmap during parsing.
 */
package com.zalveza.mainmenu.abamobmin.live.parser;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoListParser extends DefaultHandler {

	public static final String EVENT_TAG = "event";
	public static final String VIDEO = "video";
	public static final String TITLE = "title";
	public static final String STREAM_URL = "URL";
	public static final String ICON_URL = "icon";
	public static final String CHANNEL_NUMBER = "chnumber";
	public static final String BOXURL = "BOXURL";
	public static final String TIMERURL = "timerURL";
	public static final String NOW = "NOW";
	public static final String NEXT = "NEXT";
	public static final String STARTNOW="STARTNOW";
	public static final String STARTNEXT="STARTNEXT";
	public static final String LINK="LINK";

	public static final String TRANSURL = "icontransp";
	public static final String ROOT_TAG = "event";

	/**
	 * Created fresh at each event start tag, so a second event element starts a new list rather
	 * than extending the first.
	 */
	private ArrayList<ChannelItem> mCompressItemsList;

	private String mCurrentValue = null;
	/**
	 * Set true at every start tag and cleared by characters once a chunk matches no active field,
	 * so later chunks are ignored until the next start tag; for example whitespace after <video>
	 * leaves it false.
	 */
	private boolean mCurrentElement = true;
	private boolean isTitle = false;
	private boolean isNow = false;
	private boolean isNext = false;
	private boolean isChannelNumber = false;
	private boolean isBoxUrl = false;
	private boolean isTimerUrl = false;
	private boolean isStartNext = false;
	private boolean isStartNow = false;
	private boolean isIcon=false;
	private boolean isLink=false;
	private String titleString = "";
	private String channelNumberString = "";
	private String nowString = "";
	private String nextString = "";
	private String startNowString ="";
	private String startNextString = "";
	private String boxUrlString = "";
	private String timerUrlString = "";
	private String iconString = "";
	private String linkString = "";
	

	private ChannelItem channelItem;
	/**
	 * Local name of the most recent start tag; characters requires it to equal the field's tag as
	 * well as the field flag. Because isIcon and isLink are not cleared in endElement, this check
	 * is what keeps text of later elements out of iconString and linkString.
	 */
	private String mTagValue = "";
	private Context mContext;

	public VideoListParser(Context mContext) {
		this.mContext = mContext;

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware, and
		// tag names are compared case-sensitively.
		mTagValue = localName;
		mCurrentElement = true;
		if (localName.equals(EVENT_TAG)) {
			mCompressItemsList = new ArrayList<ChannelItem>();
		} else if (localName.equals(VIDEO)) {
			// Accumulators are reset per video so a field absent from this video stays empty
			// instead of inheriting the previous video's text.
			this.titleString = "";
			 this.nowString = "";
			 this.nextString = "";
			this.channelNumberString = "";
			this.startNowString="";
			this.startNextString="";
			this.boxUrlString = "";
			this.timerUrlString = "";
			this.linkString = "";
			this.iconString ="";
			channelItem = new ChannelItem();

		} else if (localName.equals(TITLE)) {
			isTitle = true;

		} else if (localName.equals(CHANNEL_NUMBER)) {
			isChannelNumber = true;

		} else if (localName.equals(NOW)) {
			isNow = true;

		} else if (localName.equals(NEXT)) {
			isNext = true;

		} else if (localName.equals(BOXURL)) {
			isBoxUrl = true;

		} else if (localName.equals(TIMERURL)) {
			isTimerUrl = true;

		} else if (localName.equals(STARTNOW)) {
			isStartNow = true;

		} else if (localName.equals(STARTNEXT)){
			isStartNext=true;
		} else if (localName.equals(ICON_URL)){
			isIcon=true;
		} else if (localName.equals(LINK)){
			isLink=true;
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(EVENT_TAG)) {

			// The list object itself is handed over, so the list ContentManager holds is the same
			// list this handler built.
			ContentManager.getInstance().setChannelList(mCompressItemsList);

		} else if (localName.equals(ICON_URL)) {

			// Takes the accumulated iconString, so a URL delivered in several chunks stays whole.
			channelItem.setChannelIconUrl(iconString);
			// Runs synchronously on the parsing thread; a null result leaves iconBitmap unset
			// rather than clearing an earlier value.
			Bitmap bitmap = AppUtils.getBitmapFromUrl(channelItem
					.getChannelIconUrl());
			if (bitmap != null) {
				channelItem.setIconBitmap(bitmap);
			}

		} else if (localName.equals(TITLE)) {
			isTitle = false;
			channelItem.setChannelTitle(titleString);

		} 
		else if (localName.equals(LINK)) {
			channelItem.setLinkUrl(linkString);

		}
		
		else if (localName.equals(CHANNEL_NUMBER)) {
			isChannelNumber = false;
			channelItem.setChannelsNumber(channelNumberString);

		} else if (localName.equals(NEXT)) {
			isNext = false;
			channelItem.setChannelNext(nextString);

		} else if (localName.equals(NOW)) {
			isNow = false;
			channelItem.setChannelNow(nowString);

		} else if (localName.equals(TRANSURL)) {
			// transparent icon URL is ignored
		} else if (localName.equals(BOXURL)) {
			isBoxUrl = false;
			channelItem.setBoxUrl(boxUrlString);
			
		} else if (localName.equals(TIMERURL)) {
			isTimerUrl = false;
			channelItem.setTimerUrl(timerUrlString);
			
		} else if (localName.equals(STARTNOW)) {
			channelItem.setStartNow(startNowString);
			isStartNow=false;
		} else if (localName.equals(STARTNEXT)){
			channelItem.setStartNext(startNextString);
			isStartNext=false;
		}
		 
		else if (localName.equals(VIDEO)) {
			// Adds the item by reference; a new item is created at the next video start tag, so
			// entries in the list are not shared.
			mCompressItemsList.add( channelItem);

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (mCurrentElement) {

			// SAX may split one text node across several calls, so each chunk is appended: "Ne"
			// then "ws" gives "News".
			mCurrentValue = new String(ch, start, length);

			if (isTitle && mTagValue.equals(TITLE)) {
				titleString=titleString+ mCurrentValue;
				mCurrentElement = true;

			} else if (isChannelNumber && mTagValue.equals(CHANNEL_NUMBER)) {
				channelNumberString=channelNumberString+ mCurrentValue;
				mCurrentElement = true;

			} else if (isNext && mTagValue.equals(NEXT)) {
				nextString=nextString+ mCurrentValue;
			
				mCurrentElement = true;

			} else if (isNow && mTagValue.equals(NOW)) {
				nowString= nowString+mCurrentValue;
			
				
				mCurrentElement = true;

			} else if (isBoxUrl && mTagValue.equals(BOXURL)) {
				boxUrlString=boxUrlString+ mCurrentValue;
				mCurrentElement = true;

			} else if (isTimerUrl && mTagValue.equals(TIMERURL)) {
				timerUrlString=timerUrlString+ mCurrentValue;
				mCurrentElement = true;
			
			} else if (isStartNow && mTagValue.equals(STARTNOW)) {
				startNowString=startNowString+ mCurrentValue;
				mCurrentElement = true;
			
			} else if (isStartNext && mTagValue.equals(STARTNEXT)) {
				startNextString=startNextString+ mCurrentValue;
				mCurrentElement = true;
			
			} else if (isIcon && mTagValue.equals(ICON_URL)) {
				iconString=iconString+ mCurrentValue;
				mCurrentElement = true;
			
			} else if (isLink && mTagValue.equals(LINK)) {
				linkString=linkString+ mCurrentValue;
				mCurrentElement = true;

			} else {
				// Reached for text in tags with no field, or whitespace after a closing tag whose
				// flag is already cleared.
				mCurrentElement = false;
			}
		}
		
	}

}
