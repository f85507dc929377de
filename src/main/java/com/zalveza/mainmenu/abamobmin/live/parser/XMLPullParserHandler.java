/*
 * Reads a channel feed with XmlPullParser, building one ChannelItem per video element and passing
 * the list to ContentManager when the event element closes; parse also returns that list. Tag
 * names are compared case-insensitively. Only the latest TEXT event is kept in a field, and each
 * field's end tag copies its decoded form into the current item. A channel_status value decides
 * whether a later iconoff element replaces the item's icon bitmap. On a parse or I/O error the
 * stack trace is printed and the items gathered so far are returned.
 */
package com.zalveza.mainmenu.abamobmin.live.parser;

import android.graphics.Bitmap;
import android.util.Log;

import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParserHandler {
    public static final String EVENT_TAG = "event";
    public static final String VIDEO = "video";
    public static final String TITLE = "title";
    public static final String STREAM_URL = "URL";
    public static final String ICON_URL = "icon";
    public static final String ICON_OFF_URL = "iconoff";
    public static final String CHANNEL_NUMBER = "chnumber";
    public static final String BOXURL = "BOXURL";
    public static final String TIMERURL = "timerURL";
    public static final String NOW = "NOW";
    public static final String NEXT = "NEXT";
    public static final String STARTNOW = "STARTNOW";
    public static final String STARTNEXT = "STARTNEXT";
    public static final String LINK = "LINK";
    public static final String TRANSURL = "icontransp";
    public static final String ROOT_TAG = "event";
    public static final String CHANNEL_STATUS = "channel_status";
    /**
     * Last TEXT event seen; an empty element such as <title/> yields no TEXT event, so its end tag
     * reuses whatever text came before.
     */
    private String text;
    private ChannelItem channelItem;
    /**
     * Updated only at channel_status end tags and never reset per video, so a video without a
     * status reuses the previous video's value; it starts false.
     */
    boolean isChannelon=false;
    public List<ChannelItem> getChannelItems() {
        return channelItemList;
    }

    /**
     * Starts empty and is replaced at each event start tag, so getChannelItems returns the list
     * from the most recent event.
     */
    ArrayList<ChannelItem> channelItemList = new ArrayList();

    /**
     * Drives the pull loop until END_DOCUMENT. Start tags create containers, TEXT records text,
     * and end tags copy that text into the current item.
     */
    public List<ChannelItem> parse(InputStream is) {

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name without a prefix.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(is, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events; it is only dereferenced in the tag cases.
                String tagname = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase(EVENT_TAG)) {
                            channelItemList = new ArrayList();
                        }else if(tagname.equalsIgnoreCase(VIDEO)){
                            channelItem = new ChannelItem();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase(EVENT_TAG)) {
                            // At this point the same list object is shared with ContentManager and
                            // later returned by parse.
                            ContentManager.getInstance().setChannelList(channelItemList);
                        }

                        else if (tagname.equalsIgnoreCase(VIDEO)) {
                            channelItemList.add(channelItem);
                        }
                        
                        else if(tagname.equalsIgnoreCase(TITLE)){
                            channelItem.setChannelTitle(AppUtils.getDecodedText(text));                          
                        }
                        
                        else if(tagname.equalsIgnoreCase(ICON_URL)){                          
                            channelItem.setChannelIconUrl(AppUtils.getDecodedText(text));  
                            // Downloads synchronously on the calling thread; a null bitmap keeps
                            // any earlier icon.
                            Bitmap bitmap = AppUtils.getBitmapFromUrl(channelItem
                                    .getChannelIconUrl());
                            if (bitmap != null) {
                                channelItem.setIconBitmap(bitmap);
                            }
                        }
                        
                        else if(tagname.equalsIgnoreCase(CHANNEL_NUMBER)){
                        	  channelItem.setChannelsNumber(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(LINK)){
                        	channelItem.setLinkUrl(AppUtils.getDecodedText(text));
                        	
                        }
                        
                        else if(tagname.equalsIgnoreCase(NOW)){
                        	channelItem.setChannelNow(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(STARTNOW)){
                        	channelItem.setStartNow(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(NEXT)){
                        	channelItem.setChannelNext(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(STARTNEXT)){
                        	channelItem.setStartNext(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(BOXURL)){
                        	channelItem.setBoxUrl(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(TIMERURL)){
                        	channelItem.setTimerUrl(AppUtils.getDecodedText(text));
                        }
                        
                        else if(tagname.equalsIgnoreCase(CHANNEL_STATUS)){
                        	channelItem.setChannelStatus(AppUtils.getDecodedText(text));
                            // Comparison ignores case, so "ON" and "On" count as on; any other
                            // text, including empty, counts as off.
                            if(AppUtils.getDecodedText(text).equalsIgnoreCase("on")){
                            	isChannelon=true;
                            }else {
                            	isChannelon=false;
                            }
                        }
                        		// A separate if outside the else-if chain, so it fires only on an
                        		// iconoff end tag when the latest status was not on. This relies
                        		// on channel_status preceding iconoff: with status "off" first,
                        		// the off image replaces the icon, but if iconoff comes first, the
                        		// previous video's status decides.
                        		if(tagname.equalsIgnoreCase(ICON_OFF_URL) && (!isChannelon)){
                        			
                            channelItem.setChannelIconOFFUrl(AppUtils.getDecodedText(text));  
                            Bitmap bitmap = AppUtils.getBitmapFromUrl(channelItem
                                    .getChannelIconOFFUrl());
                            if (bitmap != null) {
                                channelItem.setIconBitmap(bitmap);
                               
                            }
                        }
               
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e1) {
            // After either exception the loop stops and the partial list is returned.
            // ContentManager receives it only if the event end tag was already reached.
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return channelItemList;

    }

    /**
     * nextInt(8) gives 0 to 7, so after the +1 the result is between 1 and 8. The loop draws 100
     * values but keeps only the last, and the array only supplies the loop count.
     */
    private int getRandomNum() {
        Random rand = new Random();
        int[] randNo = new int[100];
        int rnd = 0;
        int i = 0;
        for (i = 0; i < randNo.length; i++) {
            rnd = rand.nextInt(8) + 1;

        }
        Log.d("TEST", "rnd:" + rnd);
        return rnd;

    }

}
