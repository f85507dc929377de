/*
 * Drives MainActivity, the box's home screen, under Robolectric together with the test backend.
 * Tests start the activity and wait until the first tile has a name. They then click tiles of the
 * MyGallery strip by position and read the latest AlertDialog to see whether a gate stopped the
 * click. Registration tests go through the settings tile's dialog, submit a key and a file path,
 * then check the key file, the stored preferences, the backend's key record and any refusal screen
 * started. Other tests cover the clock and network icon, partner tiles, the hour count since the
 * last update, MAC reading and the server signal dialog.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;
import com.zalveza.mainmenu.abamobmin.mainmenu.MainActivity;
import com.zalveza.mainmenu.abamobmin.mainmenu.MyGallery;
import com.zalveza.mainmenu.abamobmin.mainmenu.RegisFailedActivity;
import com.zalveza.mainmenu.abamobmin.mainmenu.WifiConnectionActivity;
import com.zalveza.mainmenu.abamobmin.mainmenu.adapter.SliderImageAdapter;
import com.zalveza.mainmenu.abamobmin.mainmenu.model.ChannelItem;
import com.zalveza.mainmenu.abamobmin.mainmenu.service.InternalService;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.AppConstants;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.Util;
import com.zalveza.mainmenu.abamobmin.mainmenu.writetofile;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Backend;

/** The set-top-box home screen, its tile gate, partner tiles and settings. */
public class HomeScreenTest extends AppTest {

    /**
     * The tile name is filled asynchronously at startup, so tests wait for a non-empty name before
     * touching the screen.
     */
    private MainActivity home() {
        MainActivity activity = start(MainActivity.class);
        TextView name = activity.findViewById(R.id.channel_name_textview);
        waitFor("first tile named", () -> name.getText().length() > 0);
        return activity;
    }

    private static void clickTile(MainActivity activity, int position) {
        MyGallery gallery = activity.findViewById(R.id.horizontallistview);
        // A null view is passed, and the position doubles as the id, so only the adapter position
        // drives the click handling.
        gallery.performItemClick(null, position, position);
    }

    private boolean registered() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(writetofile.KEY_REGISTER, false);
    }

    @Test
    public void tilesFromArraysSelectionNamesAndSoundsClockFollowsNetwork() {
        // Each MediaPlayer created is captured with a 120 ms length, so the test can check the
        // sound that was started last.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = home();
        MyGallery gallery = activity.findViewById(R.id.horizontallistview);
        // The strip holds twelve tiles, and position 1, the live tile, is selected and named at
        // start.
        assertEquals(12, gallery.getAdapter().getCount());
        ChannelItem live = (ChannelItem) gallery.getAdapter().getItem(1);
        assertEquals(R.drawable.live_on, live.getOnImage());
        assertEquals(R.drawable.live_off, live.getOffImage());
        assertEquals("Ao Vivo", ((TextView) activity.findViewById(R.id.channel_name_textview)).getText().toString());
        // The latest player must be playing R.raw.a, the selection sound.
        assertEquals(R.raw.a, players.get(players.size() - 1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        // Selecting position 4 must rename the title to the settings tile's name.
        gallery.setSelection(4);
        waitFor("settings named", () -> "Configurações".equals(
                ((TextView) activity.findViewById(R.id.channel_name_textview)).getText().toString()));

        TextView clock = activity.findViewById(R.id.timetext);
        // While the network is up, the clock shows a two-digit day and month, a four-digit year
        // and a 24-hour time with seconds.
        waitFor("clock", () -> clock.getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // With no active network, the clock is emptied and the Wi-Fi image switches to
        // internet_off.
        setNetwork(false);
        waitFor("clock cleared", () -> clock.getText().length() == 0);
        assertEquals(R.drawable.internet_off,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.wifi_image_view)).getDrawable()).getCreatedFromResId());
        activity.finish();
    }

    @Test
    public void recycledTilesTakeTheirOwnSizeAndLeavingStopsTheLoops() {
        ActivityController<MainActivity> controller = controller(MainActivity.class, new Intent(app, MainActivity.class));
        MyGallery gallery = controller.get().findViewById(R.id.horizontallistview);
        SliderImageAdapter adapter = (SliderImageAdapter) gallery.getAdapter();
        int selected = adapter.getSelectedPosition();
        // Feeds the selected tile's view back in as convertView for the next position. The reused
        // view must get the same image width as a freshly inflated one, so the selected size does
        // not carry over to the neighbouring tile.
        View recycled = adapter.getView(selected + 1, adapter.getView(selected, null, gallery), gallery);
        View fresh = adapter.getView(selected + 1, null, gallery);
        assertEquals(fresh.findViewById(R.id.channel_imageview).getLayoutParams().width,
                recycled.findViewById(R.id.channel_imageview).getLayoutParams().width);

        // Lets the periodic tasks run, then takes the activity through pause, stop and destroy.
        // After more fake time, no task may remain queued on the main looper.
        idle(1500);
        controller.pause().stop().destroy();
        idle(1500);
        // The next scheduled task time is zero only when the main looper's queue is empty.
        assertEquals("nothing reposts itself", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void hoursSinceTheLastUpdateCountForwardOnA24HourClock() {
        TimeZone zone = TimeZone.getDefault();
        try {
            int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
            // Picks a GMT offset that puts local time in mid-afternoon. For UTC hour 10 the zone
            // is GMT+05:00, giving 15:00. At UTC hour 0, +15 is out of range, so +14 gives 14:00.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", utcHour == 0 ? 14 : 15 - utcHour)));
            // A 12-hour reading of an afternoon hour would be twelve hours off, so getCurrentTime
            // must stay within 2 s of the real clock.
            assertTrue("an afternoon time", Math.abs(System.currentTimeMillis() - Util.getCurrentTime()) < 2000);
            // A last update 3 h 1 min ago must count as 3 whole hours.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putLong("lastUpdatedTime", System.currentTimeMillis() - 3 * 3600000L - 60000).commit();
            assertEquals(3, Util.getDiffreceHour(app));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void gatedTilesNeedNetworkThenRegistration() {
        MainActivity activity = home();
        idle(1500);
        // On an unregistered box with the network up, each gated tile must show the key-missing
        // dialog. Tile 4 is settings and is not gated.
        for (int tile : new int[] { 0, 1, 2, 3, 5 }) {
            clickTile(activity, tile);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.keymissing_Title), shadowOf(dialog).getTitle());
            dialog.dismiss();
        }
        // Without a network, the same tile is stopped earlier, by the no-internet dialog.
        setNetwork(false);
        idle(1500);
        clickTile(activity, 2);
        assertEquals(app.getString(R.string.nointernet_Tittle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void partnerTilesOpenInstalledAppsOnly() {
        // Installs a package with a launcher activity for tile 8. Tile 7's app is not installed,
        // so clicking it must start nothing.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        ComponentName main = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        MainActivity activity = home();
        // Drops what startup itself launched, so only the activities started by tile clicks are
        // seen.
        shadowOf(activity).clearNextStartedActivities();
        clickTile(activity, 7);
        assertNull(nextActivity(activity));
        clickTile(activity, 8);
        assertEquals(main, nextActivity(activity).getComponent());
    }

    /** Opens Settings, then "Registro do Assinante", and submits key and path. */
    private MainActivity register(String key, File keyFile) {
        MainActivity activity = home();
        clickTile(activity, 4);
        // Item 1 of the settings dialog opens the prompt with the key and path fields.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.userInput)).setText(key);
        ((EditText) prompt.findViewById(R.id.userInput2)).setText(keyFile.getPath());
        // The gateway reply arrives later, so callers wait for its effects.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void subscriberKeyIsWrittenAndRegisteredAtTheGateway() throws Exception {
        // The key file sits under a folder that does not exist yet, so registration must create
        // it.
        File keyFile = new File(app.getFilesDir(), "Android/Keyfile.txt");
        MainActivity activity = register("KEY1001", keyFile);
        waitFor("registered", this::registered);
        // The file must hold exactly the key with no newline. The path and registration id must be
        // stored, the backend must bind the key to this device's MAC, and the live feed URL must
        // come from the gateway.
        assertEquals("KEY1001", new String(Files.readAllBytes(keyFile.toPath())));
        assertEquals(keyFile.getPath(), PreferenceManager.getDefaultSharedPreferences(app).getString("Path", null));
        assertEquals("KEY1001", SettingsPreferences.getRegId(app));
        assertEquals(AppConstants.DEVICE_MAC_ADDRESS, backend.keys.get("KEY1001").mac);
        assertEquals(Backend.GATEWAY_PREFIX + "feeds/live.xml", SettingsPreferences.getLiveUrl(app));
        idle(1500);
        // Clears the recorded dialogs, so a null latest dialog below proves that the click raised
        // none.
        ShadowAlertDialog.reset();
        clickTile(activity, 1);
        assertNull("the tile gate lets a registered box through", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gatewayRefusalsAndEmptyKey() throws Exception {
        File keyFile = new File(app.getFilesDir(), "Keyfile.txt");
        // The first registration succeeds, and the later ones reuse the same key file.
        MainActivity first = register("KEY1001", keyFile);
        waitFor("registered", this::registered);
        first.finish();
        // A key unknown to the backend must clear the registered flag and show the key-missing
        // dialog.
        MainActivity unknown = register("NOKEY", keyFile);
        waitFor("unregistered", () -> !registered());
        waitFor("key-missing dialog", () -> app.getString(R.string.keymissing_Title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        unknown.finish();

        // The backend refuses KEY2001, and the refusal must open RegisFailedActivity.
        MainActivity blocked = register("KEY2001", keyFile);
        waitFor("refusal screen", () -> nextActivity(blocked) != null);
        Intent refused = shadowOf(blocked).getNextStartedActivity();
        assertEquals(RegisFailedActivity.class.getName(), refused.getComponent().getClassName());
        // Starting the refusal screen from that same intent checks that the permission_denied
        // message reaches its text view.
        RegisFailedActivity screen = controller(RegisFailedActivity.class, refused).get();
        assertEquals(app.getString(R.string.permission_denied),
                ((TextView) screen.findViewById(R.id.error_textview)).getText().toString());
        blocked.finish();

        // Binding KEY1002 to another MAC makes it taken, which must give the
        // multiple_registration_error message.
        backend.keys.get("KEY1002").mac = "aa:bb:cc:dd:ee:ff";
        MainActivity taken = register("KEY1002", keyFile);
        waitFor("refusal screen", () -> nextActivity(taken) != null);
        assertEquals(app.getString(R.string.multiple_registration_error),
                nextActivity(taken).getStringExtra(AppConstants.ERROR_STRING_REGISTRATION));
        taken.finish();

        // With an empty key, no file may be written and no registration id stored, even after
        // waiting.
        SettingsPreferences.setRegId(app, null);
        keyFile.delete();
        MainActivity empty = register("", keyFile);
        idle(1000);
        assertFalse(keyFile.exists());
        assertNull(SettingsPreferences.getRegId(app));
        empty.finish();
    }

    @Test
    public void gatewayErrorReplyIsNoRegistration() {
        // A blank key gets an error reply from the gateway, which must count neither as registered
        // nor as logged in.
        MainActivity activity = register(" ", new File(app.getFilesDir(), "Keyfile.txt"));
        waitFor("key-missing dialog", () -> app.getString(R.string.keymissing_Title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertFalse(registered());
        assertFalse(SettingsPreferences.isLoggedIn(app));
        activity.finish();
    }

    @Test
    public void macAddressIsReadFromTheNamedInterface() throws Exception {
        // For each interface that has a hardware address, the expected text is its bytes as
        // uppercase two-digit hex joined by colons. For example, bytes 0x0a and 0xff give 0A:FF.
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = intf.getHardwareAddress();
            if (mac != null) {
                StringBuilder expected = new StringBuilder();
                for (byte b : mac) {
                    expected.append(expected.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                assertEquals(expected.toString(), AppUtils.getMACAddress(app, intf.getName()));
            }
        }
    }

    @Test
    public void gatewayDownShowsKeyMissing() {
        // With the backend stopped, the registration request fails and must end in the key-missing
        // dialog without marking the box registered.
        Backend.stop();
        MainActivity activity = register("KEY1001", new File(app.getFilesDir(), "Keyfile.txt"));
        waitFor("key-missing dialog", () -> app.getString(R.string.keymissing_Title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertFalse(registered());
        activity.finish();
    }

    @Test
    public void wifiScreenOpensTheSystemWifiSettings() {
        WifiConnectionActivity activity = start(WifiConnectionActivity.class);
        // The activity must have launched the Wi-Fi settings action and already be finishing once
        // setup returns.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextActivity(activity).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverSignalPingsTheListedServersAndShowsTheBest() {
        MainActivity activity = home();
        // The home screen must start InternalService once the server list has loaded, and waiting
        // for that start ensures the list exists before the signal dialog uses it.
        waitFor("InternalService started after the list", () -> {
            Intent service = shadowOf(app).peekNextStartedService();
            return service != null && InternalService.class.getName().equals(service.getComponent().getClassName());
        });
        idle(1500);
        clickTile(activity, 4);
        // Item 0 of the settings dialog opens the server signal dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog signal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.serversignal_Tittle), shadowOf(signal).getTitle());
        TextView best = signal.findViewById(R.id.melhor);
        TextView ping = signal.findViewById(R.id.ping);
        // The best server must be one of the Local- servers. The ping is shown with one decimal
        // digit in ms, for example Resposta.: 12.3ms.
        waitFor("ping result", () -> best.getText().toString().startsWith("Servidor...: Local-"));
        assertTrue(ping.getText().toString().matches("Resposta\\.: \\d+\\.\\dms"));
        activity.finish();
    }
}
