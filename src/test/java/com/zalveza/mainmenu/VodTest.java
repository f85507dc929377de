/*
 * Checks the video-on-demand grid and the player against the feed served by Backend. grid signs a
 * user in, points the stored "vod" URL at a feed and starts the grid, whose channel rows appear in
 * the list adapter that rows reads. The tests drive taps, lifecycle steps and the VideoView's
 * listeners, then check the intents, visibility, toasts and the backend's account state. The
 * player tests build VideoPlayerActivity with the same three extras the grid sends, so the ad URL
 * plays before the film.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalveza.mainmenu.abamobmin.live.VerticalSeekBar;
import com.zalveza.mainmenu.abamobmin.live.activity.HomeActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;
import com.zalveza.mainmenu.abamobmin.vod.TwoWayView;
import com.zalveza.mainmenu.abamobmin.vod.VideoGridActivity;
import com.zalveza.mainmenu.abamobmin.vod.VideoPlayerActivity;
import com.zalveza.mainmenu.abamobmin.vod.VodChannelItem;
import com.zalveza.mainmenu.abamobmin.vod.VodServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import stubs.Backend;

/** The VoD grid and the player. */
public class VodTest extends AppTest {

    private VideoGridActivity grid(String feed) {
        // The grid needs a signed-in session for its online reports and its logout.
        new UserSession(app).createUserLoginSession("cliente@zalveza.example", "senha123");
        // The grid loads its feed from the URL stored under "vod", so each test picks its feed
        // here.
        urls().edit().putString("vod", feed).commit();
        return start(VideoGridActivity.class);
    }

    /**
     * Null until the grid has built its rows; an empty adapter means the download finished but
     * yielded no channels.
     */
    private static ListAdapter rows(VideoGridActivity activity) {
        return ((ListView) activity.findViewById(R.id.channels_listview)).getAdapter();
    }

    @Test
    public void rowsPerChannelInFeedOrderAndATapOpensThePlayer() {
        VideoGridActivity activity = grid(Backend.VOD_FEED);
        ImageView logo = activity.findViewById(R.id.vod_imageview);
        // The logo loads first. The rows must still be absent after 4 more seconds, and appear
        // only after the grid's five-second wait.
        waitFor("logo", () -> logo.getDrawable() != null);
        idle(4000);
        assertNull("rows wait for the five seconds", rows(activity));
        waitFor("rows", () -> rows(activity) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_layout).getVisibility());
        assertEquals(2, rows(activity).getCount());
        VodChannelItem films = (VodChannelItem) rows(activity).getItem(0);
        assertEquals("Filmes", films.getChannelname());
        // Feed entries are grouped by channel, not by position, so three Filmes videos that are
        // apart in the feed share one row.
        assertEquals("videos of one channel apart in the feed join its row", 3, films.getVideos().size());
        assertEquals("A Fuga", films.getVideos().get(2).getNamevideo());
        assertEquals("Series", ((VodChannelItem) rows(activity).getItem(1)).getChannelname());

        // Builds row 0 through the adapter, as the list would, to reach its inner horizontal video
        // strip.
        View row = rows(activity).getView(0, null, activity.findViewById(R.id.channels_listview));
        assertEquals("Filmes", ((TextView) row.findViewById(R.id.channel_name_textview)).getText().toString());
        TwoWayView videos = row.findViewById(R.id.videos_list);
        assertEquals(3, videos.getAdapter().getCount());
        // Tapping the second video must pass that video's URL and name, plus the ad URL, to the
        // player.
        videos.performItemClick(null, 1, 1);
        Intent play = nextActivity(activity);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example/videos/filme2.mp4", play.getStringExtra("url"));
        assertEquals("O Retorno", play.getStringExtra("videoName"));
        assertEquals("http://media.example/videos/comercial.mp4", play.getStringExtra("urladd"));
    }

    @Test
    public void panelTogglesLiveIconOpensLiveAndLogoutLogsOff() {
        VideoGridActivity activity = grid(Backend.VOD_FEED);
        View panel = activity.findViewById(R.id.panel_events);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.nav_imageview).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The VoD icon inside the open panel closes it again.
        activity.findViewById(R.id.ic_vod_imageview).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.live_imageview).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        VideoGridActivity other = grid(Backend.VOD_FEED);
        // Marked online on the server side, so the logout must be seen to clear it.
        backend.accounts.get("cliente@zalveza.example").online = true;
        other.findViewById(R.id.ic_logout).performClick();
        waitFor("logged off", other::isFinishing);
        assertFalse(backend.accounts.get("cliente@zalveza.example").online);
        assertNull(new UserSession(app).getUserEmail());
        // Read from the application's shadow, because the login screen is started outside the
        // finishing grid.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkToastsAndGivesNoRows() {
        setNetwork(false);
        VideoGridActivity offline = grid(Backend.VOD_FEED);
        assertEquals(app.getString(R.string.nointernet_msg), ShadowToast.getTextOfLatestToast());
        // Six seconds passes the grid's five-second wait, so the absent rows come from the failed
        // connection, not from the delay.
        idle(6000);
        assertNull(rows(offline));
        assertEquals(View.GONE, offline.findViewById(R.id.grid_layout).getVisibility());
    }

    @Test
    public void unreadableFeedGivesNoRowsAndNoCrash() {
        // Backend answers 404 for this path. The grid must still finish loading, with an empty
        // adapter and without closing.
        VideoGridActivity activity = grid("http://media.example/feeds/none.xml");
        waitFor("download over", () -> rows(activity) != null);
        assertEquals(0, rows(activity).getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vodServerReturnsTheBodyOrEmpty() throws Exception {
        // The body of a good feed comes back byte for byte, and a 404 comes back as an empty
        // string.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data/vod.xml"))), VodServer.getVodResponse(Backend.VOD_FEED));
        assertEquals("", VodServer.getVodResponse("http://media.example/feeds/none.xml"));
    }

    /** A tap on the screen, delivered through the window as a touch would be. */
    private static void tap(View view) {
        // Sent through the root view, so the touch reaches the video view the way a real finger's
        // would.
        View window = view.getRootView();
        idle(10);
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 20 ms later at one point makes a short tap, not a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private ActivityController<VideoPlayerActivity> playerController() {
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .putExtra("url", "http://media.example/videos/filme1.mp4")
                .putExtra("videoName", "A Viagem")
                .putExtra("urladd", "http://media.example/videos/comercial.mp4");
        return controller(VideoPlayerActivity.class, intent);
    }

    private VideoPlayerActivity player() {
        return playerController().get();
    }

    @Test
    public void leavingTheGridOrThePlayerStopsItsOnlineReports() {
        // Counts threads whose names start with "Timer-" before the test, so threads from other
        // tests don't skew the count.
        long before = threads("Timer-");
        new UserSession(app).createUserLoginSession("cliente@zalveza.example", "senha123");
        ActivityController<VideoGridActivity> grid = controller(VideoGridActivity.class, new Intent(app, VideoGridActivity.class));
        ActivityController<VideoPlayerActivity> player = playerController();
        // Each of the two screens adds one such timer thread for its online reports.
        assertEquals(before + 2, threads("Timer-"));
        grid.pause().stop().destroy();
        player.pause().stop().destroy();
        // Destroying both activities must end both timer threads.
        waitFor("reports stopped", () -> threads("Timer-") == before);
    }

    @Test
    public void playerPlaysTheAdThenTheVideoThenCloses() {
        VideoPlayerActivity activity = player();
        VideoView videoView = activity.findViewById(R.id.activity_video_player_videoView);
        ShadowVideoView video = shadowOf(videoView);
        View volume = activity.findViewById(R.id.seekbar_volume);
        View topBar = activity.findViewById(R.id.top_bar);
        assertEquals("A Viagem", ((TextView) activity.findViewById(R.id.channel_name_textview)).getText().toString());
        // The player opens on the ad ("urladd"), not on the film.
        assertEquals("http://media.example/videos/comercial.mp4", video.getVideoURIString());

        // The shadow never prepares media by itself, so each stage is driven by calling the
        // registered listeners by hand.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // While the ad plays, each tap toggles only the volume bar: the first tap shows it and the
        // second hides it.
        tap(videoView);
        assertEquals("a tap during the ad shows the volume bar", View.VISIBLE, volume.getVisibility());
        tap(videoView);
        assertEquals(View.GONE, volume.getVisibility());
        ((VerticalSeekBar) volume).setProgress(4);
        // The volume bar writes its progress straight into the music stream volume.
        assertEquals(4, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // The ad's completion switches the view to the film URL.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("http://media.example/videos/filme1.mp4", video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        tap(videoView);
        // Read through reflection, since the controller is only attached by the first tap after
        // the ad.
        MediaController controller = ReflectionHelpers.getField(videoView, "mMediaController");
        assertNotNull("a tap after the ad attaches the controller", controller);
        controller.setMediaPlayer(videoView); // as VideoView does once its media player exists
        controller.show();
        // Showing the controller also shows the top bar and the volume bar, and hiding it hides
        // both.
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, volume.getVisibility());
        controller.hide();
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(View.GONE, volume.getVisibility());

        assertFalse(activity.isFinishing());
        // A completion during the film closes the player.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerBackIconClosesAndErrorsToast() {
        VideoPlayerActivity activity = player();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.activity_video_player_videoView));
        // An error shows the connectivity toast, and the completion that follows closes the
        // player.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals("Some error occured. Plesase check internet connectivity.", ShadowToast.getTextOfLatestToast());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue("after an error the next completion closes", activity.isFinishing());

        VideoPlayerActivity other = player();
        // The back icon closes the player without waiting for playback to end.
        other.findViewById(R.id.back_imageview).performClick();
        assertTrue(other.isFinishing());
    }
}
