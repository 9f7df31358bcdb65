// Stand-in for the two servers the app talks to and that can't be had here: the app's backend
// (lottery-backend.example: version check, VIP numbers by date, draw search) and the results site
// (www.conectate.com.do: one results page per lottery; cdn-lottery.kiskoo.com: the logos).
// One HTTPS server on 127.0.0.1:443 does their work from the small data files in the folder that
// the system property stubserver.data names (default stubs/server/data), re-read on each request:
//   apps.txt   <app id>|<latest version>|<store link>
//   vip.txt    <yyyy-MM-dd>|<s1;s2>|<a;b;c;d>|<message>
//   draws.txt  <yyyy-MM-dd>|<lottery path>|<n1 n2 n3>|<lottery name>
//   logos/     <file name>.png, served for .../<file name>.png (none ship: the app then shows its icon)
// The JVM reaches it through a hosts file (-Djdk.net.hosts.file=stubs/server/hosts) and trusts its
// self-signed certificate (-Djavax.net.ssl.trustStore), which stubs/server/keystore.sh makes.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class StubServer {
    private static HttpsServer server;

    private StubServer() {
    }

    /** Starts the server unless this JVM already did. */
    public static synchronized void startOnce() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stub-server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        // One request now, so that the JDK's TLS classes are set up before Robolectric puts its
        // own security provider first (it cannot handle every curve those classes list).
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) { }
            public void checkServerTrusted(X509Certificate[] chain, String authType) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        HttpsURLConnection warmUp = (HttpsURLConnection) new URL("https://127.0.0.1/").openConnection();
        warmUp.setSSLSocketFactory(client.getSocketFactory());
        warmUp.setHostnameVerifier((hostname, session) -> true);
        warmUp.getResponseCode();
        warmUp.disconnect();
    }

    private static File data(String name) {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"), name);
    }

    /** The data file's lines split on "|", "#" lines aside; a missing file is an IOException (a 500 reply). */
    private static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data(name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.trim().split("\\|", -1));
            }
        }
        return rows;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange);
        int status = 200;
        String type = "text/plain; charset=ISO-8859-1";
        byte[] body;
        try {
            if (host.equals("lottery-backend.example") && path.equals("/spliniwnapp.php")) {
                body = text(versionCheck(q.getOrDefault("v", ""), q.getOrDefault("id", "")));
            } else if (host.equals("lottery-backend.example") && path.equals("/wn/getpiovp.php")) {
                body = text(vipNumbers(q.getOrDefault("f", "")));
            } else if (host.equals("lottery-backend.example") && path.equals("/getconsnumwn.php")) {
                body = text(searchDraws(q));
            } else if (host.equals("www.conectate.com.do") && path.startsWith("/loterias/")) {
                type = "text/html; charset=UTF-8";
                body = resultsPage(path.substring("/loterias/".length()), q.getOrDefault("date", ""))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (host.equals("cdn-lottery.kiskoo.com") && data("logos/" + new File(path).getName()).isFile()) {
                type = "image/png";
                body = Files.readAllBytes(data("logos/" + new File(path).getName()).toPath());
            } else {
                status = 404;
                body = text("Not Found");
            }
        } catch (IOException | RuntimeException | ParseException e) {
            status = 500;
            body = text("Internal Server Error");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] text(String reply) {
        return reply.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** OK when the version is at least the latest one; else the link to update. */
    static String versionCheck(String version, String appId) throws IOException {
        for (String[] app : rows("apps.txt")) {
            if (app[0].equals(appId)) {
                return Integer.parseInt(version) >= Integer.parseInt(app[1]) ? "OK" : "ER|VNV|" + app[2] + "|" + app[1];
            }
        }
        return "ER|ANR|La aplicacion " + appId + " no esta registrada";
    }

    static String vipNumbers(String date) throws IOException {
        for (String[] day : rows("vip.txt")) {
            if (day[0].equals(date)) {
                return "OK|" + day[1] + "|" + day[2] + "|" + day[3];
            }
        }
        return "ER|No hay datos para " + date;
    }

    /** Every draw from f1 to f2 (yyyy-MM-dd) holding each typed number, newest first. */
    static String searchDraws(Map<String, String> q) throws IOException {
        List<String[]> draws = rows("draws.txt");
        draws.sort((x, y) -> y[0].compareTo(x[0]));
        StringBuilder reply = new StringBuilder();
        for (String[] draw : draws) {
            if (draw[0].compareTo(q.getOrDefault("f1", "")) < 0 || draw[0].compareTo(q.getOrDefault("f2", "")) > 0) {
                continue;
            }
            List<Integer> numbers = new ArrayList<>();
            for (String n : draw[2].split(" ")) {
                numbers.add(Integer.parseInt(n));
            }
            boolean holds = true;
            for (String key : new String[] {"a", "b", "c"}) {
                String typed = q.getOrDefault(key, "").trim();
                if (!typed.isEmpty() && !numbers.contains(Integer.parseInt(typed))) {
                    holds = false;
                }
            }
            if (holds) {
                reply.append('|').append(String.join(";", draw[2].split(" "))).append(';').append(draw[0]).append(';').append(draw[3]);
            }
        }
        return reply.length() == 0 ? "ER|No hay sorteos con esos numeros entre " + q.get("f1") + " y " + q.get("f2") : "OK" + reply;
    }

    /**
     * The page of a lottery (path such as nacional/quiniela) for a date (dd-MM-yyyy): its latest
     * draw on or before that date. A path that only names the company (la-suerte-dominicana)
     * lists the latest draw of each of its lotteries.
     */
    static String resultsPage(String lottery, String date) throws IOException, ParseException {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd-MM-yyyy").parse(date));
        Map<String, String[]> latest = new LinkedHashMap<>();
        for (String[] draw : rows("draws.txt")) {
            boolean own = draw[1].equals(lottery) || draw[1].startsWith(lottery + "/");
            String[] known = latest.get(draw[1]);
            if (own && draw[0].compareTo(day) <= 0 && (known == null || draw[0].compareTo(known[0]) > 0)) {
                latest.put(draw[1], draw);
            }
        }
        if (latest.containsKey(lottery)) {
            latest.keySet().retainAll(List.of(lottery));
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (String[] draw : latest.values()) {
            String shown = new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(draw[0]));
            html.append("<div class=\"game-block\"><h2>").append(draw[3]).append("</h2>")
                    .append("<div class=\"session-date session-badge\">").append(shown).append("</div>");
            for (String n : draw[2].split(" ")) {
                html.append("<span class=\"score\">").append(n).append("</span>");
            }
            html.append("</div>\n");
        }
        return html.append("</body></html>\n").toString();
    }
}
