package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers, which can't be had here: the account service (sign-up, login
 * bound to a device id, forgotten password, push id, online state), the subscriber gateway, the
 * statistics and ping collectors, the server list, plans, live and VoD feeds, images and the
 * public-IP echo. One HTTP server on 127.0.0.1 ports 80 and 8085 works on its own store, seeded
 * from the data files in stubs/data; stubs/hosts points every host name the app uses here.
 * Start: java -Djava.awt.headless=true -cp target/classes stubs.Backend [stubs/data]
 */
public class Backend {

    /** Feed URLs handed out at login and sign-up (served below). */
    public static final String LIVE_FEED = "http://media.example/feeds/live.xml";
    public static final String VOD_FEED = "http://media.example/feeds/vod.xml";
    /** The gateway's own copies, under its prefix; it names the live one by its path below the prefix. */
    public static final String GATEWAY_PREFIX = "http://gateway.example:8085/scripts/";

    /** An account of the mobile app. */
    public static class Account {
        public String password;
        public boolean suspended;
        public boolean online;
        public String deviceId;
        public String pushId;
        public String name;
        public String plan;
    }

    /** A subscriber key of the set-top box. */
    public static class Key {
        public boolean blocked;
        public String mac;
    }

    private static Backend running;

    private final File dataDir;
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    public final Map<String, Key> keys = new HashMap<String, Key>();
    /** Every statistic, disconnect and ping report received, as "METHOD path?query". */
    public final List<String> records = new ArrayList<String>();

    private Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        start(new File(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("Backend listening on 127.0.0.1:80 and 127.0.0.1:8085");
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized Backend start(File dataDir) throws IOException {
        if (running == null) {
            Backend backend = new Backend(dataDir);
            backend.reset();
            for (int port : new int[] { 80, 8085 }) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                backend.route(server);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                backend.servers.add(server);
            }
            running = backend;
        }
        return running;
    }

    /** Stops the server, as when the servers can't be reached. */
    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer server : running.servers) {
                server.stop(0);
            }
            running = null;
        }
    }

    /** Drops every change and reloads the store from the data files. */
    public synchronized void reset() throws IOException {
        accounts.clear();
        keys.clear();
        records.clear();
        for (String[] row : rows("accounts.tsv")) {
            Account account = new Account();
            account.password = row[1];
            account.suspended = "suspended".equals(row[2]);
            accounts.put(row[0], account);
        }
        for (String[] row : rows("keys.tsv")) {
            Key key = new Key();
            key.blocked = "blocked".equals(row[1]);
            keys.put(row[0], key);
        }
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private void route(HttpServer server) {
        server.createContext("/apps/client/android.php", text(this::login));
        server.createContext("/apps/client/verifylogin.php", text(this::verifyLogin));
        server.createContext("/apps/client/insertaccountwebservice.php", text(this::pushId));
        server.createContext("/apps/app/insertaccountwebservice.php", text(this::pushId));
        server.createContext("/apps/app/adduser.php", text(this::signUp));
        server.createContext("/apps/app/planos.xml", file("planos.xml"));
        for (String app : new String[] { "zalveza", "menu", "video" }) {
            server.createContext("/apps/" + app + "/checkifonline.php", text(q -> setOnline(q, true)));
            server.createContext("/apps/" + app + "/logoff.php", text(q -> setOnline(q, false)));
        }
        server.createContext("/scripts/gateway_mobile_android.php", text(this::gateway));
        server.createContext("/scripts/serverlist.xml", file("servers.xml"));
        server.createContext("/scripts/feeds/live.xml", file("live.xml"));
        server.createContext("/scripts/feeds/vod.xml", file("vod.xml"));
        server.createContext("/feeds/live.xml", file("live.xml"));
        server.createContext("/feeds/vod.xml", file("vod.xml"));
        server.createContext("/rotinas/", this::record);
        server.createContext("/records", exchange -> {
            synchronized (this) {
                send(exchange, 200, String.join("\n", records).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/", this::other);
    }

    interface Answer {
        String answer(Map<String, String> query) throws IOException;
    }

    private HttpHandler text(Answer answer) {
        return exchange -> {
            String body;
            synchronized (this) {
                body = answer.answer(query(exchange));
            }
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        };
    }

    private HttpHandler file(String name) {
        return exchange -> send(exchange, 200, Files.readAllBytes(new File(dataDir, name).toPath()));
    }

    /** 1</br>live</br>vod for a matching account; 0 unknown or wrong password; 2 suspended; D online elsewhere. */
    String login(Map<String, String> q) {
        Account account = accounts.get(q.get("EMAIL"));
        if (account == null || !account.password.equals(q.get("SENHA"))) {
            return "0";
        }
        if (account.suspended) {
            return "2";
        }
        String device = q.get("IMEI");
        if (account.online && account.deviceId != null && !account.deviceId.equals(device)) {
            return "D";
        }
        account.online = true;
        account.deviceId = device;
        return "1</br>" + LIVE_FEED + "</br>" + VOD_FEED;
    }

    String verifyLogin(Map<String, String> q) {
        return accounts.containsKey(q.get("EMAIL")) ? "1" : "0";
    }

    String pushId(Map<String, String> q) {
        Account account = accounts.get(q.get("email"));
        if (account == null) {
            return "0";
        }
        account.pushId = q.get("refkey");
        return "1";
    }

    /** 1 for a known e-mail; else the new account's row of feed URLs. */
    String signUp(Map<String, String> q) {
        String email = q.get("EMAIL");
        if (email == null || email.isEmpty() || accounts.containsKey(email)) {
            return "1";
        }
        Account account = new Account();
        account.password = q.get("SENHA");
        account.name = q.get("NOME");
        account.plan = q.get("ESTADO");
        account.deviceId = q.get("IMEI");
        account.online = true;
        accounts.put(email, account);
        return "OK</br>" + LIVE_FEED + "</br>" + VOD_FEED;
    }

    String setOnline(Map<String, String> q, boolean online) {
        Account account = accounts.get(q.get("EMAIL"));
        if (account == null) {
            return "0";
        }
        account.online = online;
        return "1";
    }

    /**
     * key</br>status, then live and VoD feeds when registered: 1 registered, 0 unknown key, 2 blocked,
     * 3 bound to another MAC; an error row for a request without a key.
     */
    String gateway(Map<String, String> q) {
        String id = q.get("ID");
        if (id == null || id.trim().isEmpty()) {
            return "error-reg</br>ID missing";
        }
        Key key = id == null ? null : keys.get(id.trim());
        String status;
        if (key == null) {
            status = "0";
        } else if (key.blocked) {
            status = "2";
        } else if (key.mac != null && !key.mac.equalsIgnoreCase(q.get("MACADDRESS"))) {
            status = "3";
        } else {
            key.mac = q.get("MACADDRESS");
            return id + "</br>1</br>feeds/live.xml</br>vod</br>" + GATEWAY_PREFIX + "feeds/vod.xml";
        }
        return id + "</br>" + status;
    }

    private void record(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            records.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        }
        send(exchange, 200, "1".getBytes(StandardCharsets.UTF_8));
    }

    /** The public-IP echo at "/", images, and video or download files. */
    private void other(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/")) {
            send(exchange, 200, (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png")) {
            send(exchange, 200, image(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.endsWith(".mp4") || path.endsWith(".tar.gz")) {
            send(exchange, 200, new byte[4096]);
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /**
     * A plain placeholder: a square in a colour of its own name, with a white arrow for the
     * arrow images and a white dot for the enter and timer images; "_2" (pressed) is lighter.
     */
    static byte[] image(String name) throws IOException {
        int size = 64;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.5f);
        g.setColor(name.contains("_2") ? color.brighter() : color);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.WHITE);
        if (name.startsWith("arrow_up")) {
            g.fillPolygon(new int[] { 32, 52, 12 }, new int[] { 12, 52, 52 }, 3);
        } else if (name.startsWith("arrow_down")) {
            g.fillPolygon(new int[] { 12, 52, 32 }, new int[] { 12, 12, 52 }, 3);
        } else if (name.startsWith("arrow_left")) {
            g.fillPolygon(new int[] { 12, 52, 52 }, new int[] { 32, 12, 52 }, 3);
        } else if (name.startsWith("arrow_right")) {
            g.fillPolygon(new int[] { 12, 52, 12 }, new int[] { 12, 32, 52 }, 3);
        } else if (name.startsWith("enter") || name.startsWith("timer")) {
            g.fillOval(16, 16, 32, 32);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The URL's parameters, then a POST's form body; the password counts only from the body. */
    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String raw : new String[] { exchange.getRequestURI().getRawQuery(), form }) {
            query.remove("SENHA");
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
