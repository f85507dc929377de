/*
 * Exercises HomeActivity's live TV screen against the stub backend's feed. The tests cover loading
 * the channel list, playing a channel in the VideoView, browsing the info panel with remote keys,
 * and the touch strips for channels, volume and events. They also cover the failure paths for no
 * network and a feed that fails to load. One test instead parses a feed fragment with
 * VideoListParser and checks what lands in ContentManager. Most tests begin from watching(), which
 * stores a session and the live URL and then waits for a video URI, so later assertions start with
 * the first channel playing.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalveza.mainmenu.abamobmin.live.VerticalSeekBar;
import com.zalveza.mainmenu.abamobmin.live.activity.HomeActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.zalveza.mainmenu.abamobmin.live.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.live.parser.VideoListParser;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;
import com.zalveza.mainmenu.abamobmin.vod.VideoGridActivity;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import stubs.Backend;

/** Live TV. */
public class LiveTvTest extends AppTest {

    /**
     * The session and the live feed URL under the "live" key are both stored before start, so the
     * created activity already sees them.
     */
    private HomeActivity live(String feed) {
        new UserSession(app).createUserLoginSession("cliente@zalveza.example", "senha123");
        urls().edit().putString("live", feed).commit();
        return start(HomeActivity.class);
    }

    private HomeActivity watching() {
        HomeActivity activity = live(Backend.LIVE_FEED);
        // The feed load completes after start returns, so the test waits for a URI instead of
        // asserting at once.
        waitFor("channel playing", () -> video(activity).getVideoURIString() != null);
        return activity;
    }

    private static ShadowVideoView video(HomeActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.activity_home_videoView));
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void key(HomeActivity activity, int keyCode) {
        // Calls onKeyDown directly with a synthetic down event, bypassing view dispatch and focus,
        // so only the activity's own key handling is exercised.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void feedLoadsPanelShowsAndChannelPlays() {
        HomeActivity activity = watching();
        assertEquals("http://media.example/videos/canal101.mp4", video(activity).getVideoURIString());
        assertEquals("101", text(activity, R.id.channel_number_textview));
        assertEquals("Jornal da Noite", text(activity, R.id.now_textview));
        assertEquals("20:00", text(activity, R.id.next_textview));
        assertEquals("101", SettingsPreferences.getChannelNumber(app));
        // The feed's images are cached as files under ababox_images. The expected count of 11 ties
        // this check to the stub feed's content.
        assertEquals(11, new File(app.getFilesDir(), "ababox_images").list().length);
        assertTrue(((ImageView) activity.findViewById(R.id.up_imageview)).getDrawable() instanceof StateListDrawable);
        ListView channels = activity.findViewById(R.id.channel_list_view);
        // The first row is built straight from the adapter. The message covers a row whose icon is
        // already loaded, which must still have its title set.
        View row = channels.getAdapter().getView(0, null, channels);
        assertEquals("a row with its icon loaded is titled too", "101", ((TextView) row.findViewById(R.id.title_textview)).getText().toString());

        View spinner = activity.findViewById(R.id.progressBar_home);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Simulates the video becoming prepared by calling the listener with a null player. The
        // activity must hide the spinner and start playback without touching that argument.
        video(activity).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    @Test
    public void remoteKeysBrowseWrapSwitchNowNextAndEnter() {
        HomeActivity activity = watching();
        // With three channels at positions 0 to 2, UP from 0 wraps to 2 (103) and DOWN from 2
        // wraps to 0 (101). A further DOWN then lands on 102.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("up from the first wraps to the last", "103", text(activity, R.id.channel_number_textview));
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("down from the last wraps to the first", "101", text(activity, R.id.channel_number_textview));
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("102", text(activity, R.id.channel_number_textview));
        assertEquals("Cinema em Casa", text(activity, R.id.now_textview));
        // RIGHT moves the panel to the browsed channel's following programme and its time, and
        // LEFT moves back to the current one.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sessao da Madrugada", text(activity, R.id.now_textview));
        assertEquals("22:00", text(activity, R.id.next_textview));
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Cinema em Casa", text(activity, R.id.now_textview));

        // Enter plays the browsed channel and stores its zero-based position, 1 for channel 102,
        // along with its number.
        activity.findViewById(R.id.enter_imageview).performClick();
        idle(100);
        assertEquals("http://media.example/videos/canal102.mp4", video(activity).getVideoURIString());
        assertEquals(1, SettingsPreferences.getLastChannelPosition(app));
        assertEquals("102", SettingsPreferences.getChannelNumber(app));

        // The panel is forced visible first, so the second enter, on the channel already playing,
        // only has to hide it.
        activity.findViewById(R.id.panel_view).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.enter_imageview).performClick();
        assertEquals("enter on the playing channel hides the panel", View.GONE, activity.findViewById(R.id.panel_view).getVisibility());
    }

    @Test
    public void listUpdatesShorterThanThePositionOrEmptyKeepThePanel() {
        HomeActivity activity = watching();
        // The prepared call hides the spinner, and UP then browses to 103 at position 2.
        video(activity).getOnPreparedListener().onPrepared(null);
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("103", text(activity, R.id.channel_number_textview));
        // The list shrinks to two channels, so the browsed position 2 is now past the end. After
        // the broadcast the panel falls back to the first channel's programme instead of failing.
        ContentManager.getInstance().setChannelList(new ArrayList<>(ContentManager.getInstance().getChannelList().subList(0, 2)));
        app.sendBroadcast(new Intent(AppConstants.ACTION_LIST_UPDATED));
        idle(100);
        assertEquals("Jornal da Noite", text(activity, R.id.now_textview));
        // An empty list must leave the activity open.
        ContentManager.getInstance().setChannelList(new ArrayList<>());
        app.sendBroadcast(new Intent(AppConstants.ACTION_LIST_UPDATED));
        idle(100);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void channelFeedKeepsIconAndLinkWholeAcrossTextChunks() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new VideoListParser(app));
        // The &amp; entities make a SAX parser deliver the icon and link text in several
        // characters() calls. The expected values show the parser joins the chunks and decodes the
        // entities, and that it reads the upper-case LINK element.
        reader.parse(new InputSource(new StringReader("<event><video><title>Canal</title>"
                + "<icon>http://media.example/image_stb/canal.png?a=1&amp;b=2</icon>"
                + "<LINK>http://media.example/videos/canal.mp4?x=1&amp;y=2</LINK></video></event>")));
        // Parsing fills the shared ContentManager list, so the parsed channel is read from there.
        ChannelItem channel = ContentManager.getInstance().getChannelList().get(0);
        assertEquals("http://media.example/image_stb/canal.png?a=1&b=2", channel.getChannelIconUrl());
        assertEquals("http://media.example/videos/canal.mp4?x=1&y=2", channel.getLinkUrl());
    }

    @Test
    public void touchOpensStripVolumeAndEventMenu() {
        HomeActivity activity = watching();
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // The panel was browsed to 102 while 101 still plays. The strip opens with one child per
        // channel, and the default border marks the playing channel at child 0.
        activity.findViewById(R.id.mouse_click_view).performClick();
        LinearLayout strip = activity.findViewById(R.id.gallery_img);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_gallery).getVisibility());
        assertEquals(3, strip.getChildCount());
        assertEquals(R.drawable.layout_border_default, shadowOf(strip.getChildAt(0).getBackground()).getCreatedFromResId());

        // Tapping child 1 plays 102 and moves the default border from child 0 to child 1.
        strip.getChildAt(1).findViewById(R.id._image).performClick();
        idle(100);
        assertEquals("http://media.example/videos/canal102.mp4", video(activity).getVideoURIString());
        assertEquals(R.drawable.layout_border_default, shadowOf(strip.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.layout_border_trans, shadowOf(strip.getChildAt(0).getBackground()).getCreatedFromResId());

        // The third channel is blocked, so tapping it shows the block dialog and playback stays on
        // 102.
        strip.getChildAt(2).findViewById(R.id._image).performClick();
        AlertDialog blocked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.channelblock_title), shadowOf(blocked).getTitle());
        assertEquals("http://media.example/videos/canal102.mp4", video(activity).getVideoURIString());
        blocked.dismiss();

        VerticalSeekBar volume = activity.findViewById(R.id.seekbar_volume);
        assertEquals(View.VISIBLE, volume.getVisibility());
        // Volume progress 3 sets the music stream volume to 3.
        volume.setProgress(3);
        assertEquals(3, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // The events panel has three entries, and tapping the first closes the panel.
        activity.findViewById(R.id.nav_imageview).performClick();
        LinearLayout events = activity.findViewById(R.id.event_img);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_events).getVisibility());
        assertEquals(3, events.getChildCount());
        events.getChildAt(0).findViewById(R.id._image_eve).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.panel_events).getVisibility());

        // After 20 s without input, the strip hides and the panel snaps back to the playing
        // channel.
        idle(20000);
        assertEquals("the strip hides after 20 s", View.GONE, activity.findViewById(R.id.panel_gallery).getVisibility());
        assertEquals("and the panel snaps back to the playing channel", "102", text(activity, R.id.channel_number_textview));
        // The second event entry opens VideoGridActivity and finishes live TV.
        events.getChildAt(1).findViewById(R.id._image_eve).performClick();
        assertEquals(VideoGridActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromEventMenu() {
        HomeActivity activity = watching();
        activity.findViewById(R.id.mouse_click_view).performClick();
        LinearLayout events = activity.findViewById(R.id.event_img);
        // Clears the queued started activities so the next one read is the activity started by the
        // logout.
        shadowOf(app).clearNextStartedActivities();
        // The third event entry logs out: the backend marks the account offline, the session email
        // is cleared and LoginActivity is started.
        events.getChildAt(2).findViewById(R.id._image_eve).performClick();
        waitFor("logged off", activity::isFinishing);
        assertFalse(backend.accounts.get("cliente@zalveza.example").online);
        assertNull(new UserSession(app).getUserEmail());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsErrorWhoseOkCloses() {
        // The network is off before start, so the activity shows the no-internet dialog, and its
        // positive button finishes the activity.
        setNetwork(false);
        HomeActivity activity = live(Backend.LIVE_FEED);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.nointernet_msg), shadowOf(error).getMessage());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFeedClearsLoginIdAndUrl() {
        SettingsPreferences.setLoggedIn(app, true);
        SettingsPreferences.setRegId(app, "KEY1001");
        SettingsPreferences.setUrl(app, Backend.LIVE_FEED);
        // At this feed URL the load ends in the failure branch. That branch is detected by the
        // stored URL becoming empty, and it also clears the login flag and the registration id.
        HomeActivity activity = live("http://media.example/feeds/none.xml");
        waitFor("failure branch", () -> "".equals(SettingsPreferences.getUrl(app)));
        // UP with no channels must neither crash nor finish the activity.
        activity.findViewById(R.id.up_imageview).performClick();
        assertFalse("up with no channels does nothing", activity.isFinishing());
        assertFalse(SettingsPreferences.isLoggedIn(app));
        assertEquals("", SettingsPreferences.getRegId(app));
        assertNull(video(activity).getVideoURIString());
    }
}
