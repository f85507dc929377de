/*
 * Drives IntervalService directly with its send and disconnect actions and checks which requests
 * reach the stub backend. It also checks the HomeActivity side: opening live TV schedules a
 * repeating statistic alarm, leaving schedules a disconnect alarm, and a list-updated broadcast
 * refreshes the on-screen panel. The registration id, channel number and URLs stored through
 * SettingsPreferences before each call are the values the expected request queries carry.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.zalveza.mainmenu.abamobmin.live.activity.HomeActivity;
import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;
import com.zalveza.mainmenu.abamobmin.live.service.IntervalService;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.Backend;

/** The live statistics service and its scheduling from live TV. */
public class LiveStatisticsTest extends AppTest {

    /**
     * Builds the service with an intent that carries only the action, creates it and runs
     * handleIntent once. The controller is returned so a caller can destroy the service
     * afterwards.
     */
    private IntentServiceController<IntervalService> handle(String action) {
        return Robolectric.buildIntentService(IntervalService.class, new Intent(action)).create().handleIntent();
    }

    /**
     * Scans every broadcast recorded for the app, not only the latest, so a false result means no
     * list update was sent at all.
     */
    private boolean listUpdated() {
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_LIST_UPDATED.equals(i.getAction()));
    }

    @Test
    public void statisticSendsIdChannelAndIpThenRefreshesTheList() {
        SettingsPreferences.setRegId(app, "KEY1001");
        SettingsPreferences.setChannelNumber(app, "102");
        SettingsPreferences.setUrl(app, Backend.LIVE_FEED);
        handle(IntervalService.ACTION_SEND_STATISTIC);
        waitFor("statistic", () -> recorded("GET /rotinas/statistics_live_stb.php?ID=KEY1001&CHANNEL=102&LOIP=127.0.0.1"));
        // After a sent statistic the service broadcasts a list update, and the ContentManager list
        // then holds the three channels of the stub live feed.
        waitFor("list refreshed", this::listUpdated);
        assertEquals(3, ContentManager.getInstance().getChannelList().size());

        // The disconnect request carries only the registration id and no channel number.
        handle(IntervalService.ACTION_DISCONNECT_STATISTIC);
        waitFor("disconnect", () -> recorded("GET /rotinas/disconect.php?ID=KEY1001"));
    }

    @Test
    public void storedUrlWithSpacesAndTheThreadEndsWithTheService() {
        SettingsPreferences.setRegId(app, "KEY1001");
        SettingsPreferences.setChannelNumber(app, "102");
        // The stored statistic URL has a space inside a path segment and a trailing newline. The
        // expected request below keeps the segment with its space and appends the script name
        // directly, so the newline must not end up in the URL.
        SettingsPreferences.setStatisticUrl(app, "http://stats.example/rotinas/ao vivo/\n");
        // This is a baseline count of matching threads, so the later check compares against it
        // rather than against zero.
        long before = threads("IntervalService");
        // The service is destroyed right after handleIntent. The request must still arrive, and
        // the worker thread must still end afterwards.
        handle(IntervalService.ACTION_SEND_STATISTIC).destroy();
        waitFor("statistic", () -> recorded("GET /rotinas/ao vivo/statistics_live_stb.php?ID=KEY1001&CHANNEL=102&LOIP=127.0.0.1"));
        waitFor("thread ended", () -> threads("IntervalService") == before);
    }

    @Test
    public void statisticNeedsIdAndChannelNumber() throws Exception {
        // First half: a channel number but no registration id. Neither send nor disconnect may
        // make a request.
        SettingsPreferences.setChannelNumber(app, "102");
        handle(IntervalService.ACTION_SEND_STATISTIC);
        handle(IntervalService.ACTION_DISCONNECT_STATISTIC);
        // No event signals that nothing happened, so the test sleeps in real time to give any
        // stray request a chance to arrive before the check.
        Thread.sleep(1500);
        SettingsPreferences.setRegId(app, "KEY1001");
        // Second half: a registration id, but the channel number is cleared to null.
        SettingsPreferences.setChannelNumber(app, null);
        handle(IntervalService.ACTION_SEND_STATISTIC);
        Thread.sleep(1500);
        // The records are read while holding the backend's monitor, so the check cannot race with
        // concurrent recording. The message lists whatever was recorded if the check fails.
        synchronized (backend) {
            assertTrue(backend.records.toString(), backend.records.isEmpty());
        }
        assertFalse(listUpdated());
    }

    @Test
    public void liveTvSchedulesTheStatisticAndTheDisconnectOnLeaving() {
        urls().edit().putString("live", Backend.LIVE_FEED).commit();
        // Baseline of Timer- threads. Opening live TV must start exactly one more, and leaving
        // must bring the count back down.
        long polls = threads("Timer-");
        ActivityController<HomeActivity> live = controller(HomeActivity.class, new Intent(app, HomeActivity.class));
        assertEquals(polls + 1, threads("Timer-"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        waitFor("statistic scheduled", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm statistic = alarms.peekNextScheduledAlarm();
        // The statistic alarm repeats every 60000 ms, one minute.
        assertEquals(60000, statistic.getIntervalMs());
        assertEquals(IntervalService.ACTION_SEND_STATISTIC, shadowOf(statistic.operation).getSavedIntent().getAction());

        // Walking the activity through pause, stop and destroy must both end the timer thread and
        // leave a scheduled alarm whose saved intent has the disconnect action.
        live.pause().stop().destroy();
        waitFor("online poll stopped", () -> threads("Timer-") == polls);
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> IntervalService.ACTION_DISCONNECT_STATISTIC
                .equals(shadowOf(a.operation).getSavedIntent().getAction())));
    }

    @Test
    public void listUpdateRefreshesTheLivePanel() {
        urls().edit().putString("live", Backend.LIVE_FEED).commit();
        HomeActivity activity = controller(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        waitFor("channel shown", () -> "Jornal da Noite".equals(
                ((android.widget.TextView) activity.findViewById(R.id.now_textview)).getText().toString()));
        // The first channel is changed in place and no new list is set. The panel showing the new
        // text proves the receiver rereads ContentManager when the broadcast arrives.
        ContentManager.getInstance().getChannelList().get(0).setChannelNow("Edicao Extra");
        app.sendBroadcast(new Intent(AppConstants.ACTION_LIST_UPDATED));
        // Gives the main looper time to deliver the broadcast before the text is read.
        idle(100);
        assertEquals("Edicao Extra", ((android.widget.TextView) activity.findViewById(R.id.now_textview)).getText().toString());
    }
}
