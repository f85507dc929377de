/*
 * Exercises the box's background reporting against the test backend, which records each request it
 * receives as a line of text. The InternalService tests write a key file, store its path under
 * "Path", start the service and wait for ping reports carrying the expected user. The
 * IntervalService tests store a registration id and a playing URL, then check which statistic and
 * disconnect requests go out. One test feeds server XML straight through ServerXmlParsing to see
 * which entries reach ServerContentManager.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.zalveza.mainmenu.abamobmin.mainmenu.model.ServerItem;
import com.zalveza.mainmenu.abamobmin.mainmenu.server.ServerContentManager;
import com.zalveza.mainmenu.abamobmin.mainmenu.server.ServerXmlParsing;
import com.zalveza.mainmenu.abamobmin.mainmenu.service.InternalService;
import com.zalveza.mainmenu.abamobmin.mainmenu.service.IntervalService;
import com.zalveza.mainmenu.abamobmin.mainmenu.util.SettingsPreferences;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The box's ping reports and event statistics, and the server list they rest on. */
public class BoxServicesTest extends AppTest {

    /**
     * Stores the key file path where the service is expected to read it, then calls onStart by
     * hand, because create() alone does not start it. It returns the controller so a test can
     * start the service again or destroy it.
     */
    private ServiceController<InternalService> startPings(String keyPath) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Path", keyPath).commit();
        ServiceController<InternalService> service = Robolectric.buildService(InternalService.class).create();
        service.get().onStart(new Intent(), 1);
        return service;
    }

    @Test
    public void internalServicePutsEachServersAveragePing() throws Exception {
        File keyFile = new File(app.getFilesDir(), "Keyfile.txt");
        Files.write(keyFile.toPath(), "KEY1001\n".getBytes());
        startPings(keyFile.getPath());
        for (String server : new String[] { "Local-1", "Local-2" }) {
            waitFor("ping report of " + server, () -> {
                synchronized (backend) {
                    // The regex requires a decimal average such as PING=12.5 at the very end of
                    // the line, after this server's name.
                    return backend.records.stream().anyMatch(r -> r.startsWith("PUT /rotinas/ping_users.php?USER=KEY1001&")
                            && r.matches(".*&SERVER=" + server + "&PING=\\d+\\.\\d+$"));
                }
            });
        }
    }

    @Test
    public void keyWithASpaceIsSentEncodedAndStoppingEndsThePings() throws Exception {
        File keyFile = new File(app.getFilesDir(), "Keyfile.txt");
        Files.write(keyFile.toPath(), "MEU KEY\n".getBytes());
        // Counts the scheduler pool's threads before starting, so the test can require the count
        // to return to this value rather than to zero, which threads from other tests could
        // prevent.
        String pool = "java.util.concurrent.ScheduledThreadPoolExecutor";
        long before = threads(pool);
        ServiceController<InternalService> service = startPings(keyFile.getPath());
        // A second start, so stopping must end every scheduled ping and not only the first one.
        service.get().onStart(new Intent(), 2);
        // The space in the key must be sent as %20.
        waitFor("ping report", () -> recorded("PUT /rotinas/ping_users.php?USER=MEU%20KEY&"));
        service.destroy();
        waitFor("pings stopped", () -> threads(pool) == before);
    }

    @Test
    public void unreadableKeyFileReportsAsAbabox() {
        // The parent folder does not exist, so reading the key fails and the report must go out
        // under the user Ababox.
        startPings(new File(app.getFilesDir(), "missing/Keyfile.txt").getPath());
        waitFor("ping report as Ababox", () -> recorded("PUT /rotinas/ping_users.php?USER=Ababox&"));
    }

    @Test
    public void serverWithoutIpserverIsLeftOut() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new ServerXmlParsing(app));
        // Server B has no ipserver after it, so only A, paired with the ipserver that follows it,
        // should reach the list.
        reader.parse(new InputSource(new StringReader(
                "<servers><server>A</server><ipserver>127.0.0.1</ipserver><server>B</server></servers>")));
        // The handler stores its result in the shared singleton, so the list is read from there
        // and not from the reader.
        List<ServerItem> servers = ServerContentManager.getinstance().getServerItemList();
        assertEquals(1, servers.size());
        assertEquals("A", servers.get(0).getServer());
        assertEquals("127.0.0.1", servers.get(0).getIpserver());
    }

    private IntentServiceController<IntervalService> handle(String action) {
        // Creates the IntentService and handles one intent with the given action. Requests it
        // sends are awaited afterwards with waitFor.
        return Robolectric.buildIntentService(IntervalService.class, new Intent(action)).create().handleIntent();
    }

    @Test
    public void eventStatisticAndDisconnectAreSent() {
        SettingsPreferences.setRegId(app, "KEY1001");
        SettingsPreferences.setPlayingRadioUrl(app, "http://media.example/videos/evento.mp4");
        handle(IntervalService.ACTION_SEND_STATISTIC);
        // The playing URL must be fully URL-encoded in the query, and LOIP must be 127.0.0.1.
        waitFor("statistic", () -> recorded(
                "GET /rotinas/statistics_event_stb.php?ID=KEY1001&LOIP=127.0.0.1&URL=http%3A%2F%2Fmedia.example%2Fvideos%2Fevento.mp4"));
        handle(IntervalService.ACTION_DISCONNECT_STATISTIC);
        waitFor("disconnect", () -> recorded("GET /rotinas/disconect.php?ID=KEY1001"));
    }

    @Test
    public void storedUrlWithSpacesAndTheThreadEndsWithTheService() {
        SettingsPreferences.setRegId(app, "KEY1001");
        // The stored base URL has a space and a trailing newline. The record below shows the
        // newline trimmed and the space kept in the path.
        SettingsPreferences.setStatisticUrl(app, "http://stats.example/rotinas/ao vivo/\n");
        long before = threads("IntervalService");
        // Destroyed right after handling, so the request must still be sent and the
        // IntervalService thread must then end.
        handle(IntervalService.ACTION_DISCONNECT_STATISTIC).destroy();
        waitFor("disconnect", () -> recorded("GET /rotinas/ao vivo/disconect.php?ID=KEY1001"));
        waitFor("thread ended", () -> threads("IntervalService") == before);
    }

    @Test
    public void eventStatisticNeedsIdAndPlayingUrl() throws Exception {
        SettingsPreferences.setPlayingRadioUrl(app, "http://media.example/videos/evento.mp4");
        handle(IntervalService.ACTION_SEND_STATISTIC);
        handle(IntervalService.ACTION_DISCONNECT_STATISTIC);
        // There is no event to wait for here, so a fixed pause gives any request sent by mistake
        // time to be recorded.
        Thread.sleep(1500);
        SettingsPreferences.setRegId(app, "KEY1001");
        // Now the id is present but the playing URL is cleared, and the statistic must still not
        // be sent.
        SettingsPreferences.setPlayingRadioUrl(app, null);
        handle(IntervalService.ACTION_SEND_STATISTIC);
        Thread.sleep(1500);
        assertFalse(recorded("GET /rotinas/statistics_event_stb.php"));
        assertFalse(recorded("GET /rotinas/disconect.php"));
    }
}
