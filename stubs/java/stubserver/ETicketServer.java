package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the e-ticket backend (master data and ban list), for tests and local runs: it is
 * not the real service. It serves HTTPS on 127.0.0.1 with a self-signed certificate for 127.0.0.1
 * that it makes at start with the JDK's keytool, checks Basic auth against the user and password
 * it was started with (else 401), and answers from the JSON files in its data folder
 * (stubs/data/eticket):
 *
 * <p>{@code GET /api/{table}[?changed_ts=ts]}: what the app replaces its copy with, as a JSON
 * array: every row of {table}.json of each organisation that has a row whose changed_ts is later
 * than ts; for the organisation table, every row once any changed; all rows without ts. A table
 * without a file is a 404 HTML page.
 * {@code GET /api/bans/check/{type}/{kvpId}/{number}/{syncNumber}}: the entries of bans.json with
 * these four values, as {"message":"success","data":[...]}, or {"message":"not found"}.
 *
 * <p>Clients trust it through {@link #clientSocketFactory()}. Use
 * {@code ETicketServer.start(8443, new File("stubs/data/eticket"), user, password)} and
 * {@code stop()}, or run {@code main} with port, data folder, user and password.
 */
public final class ETicketServer {
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Certificate certificate;
    private final Map<String, JSONArray> tables;
    private final String authorization;

    private ETicketServer(HttpsServer server, ExecutorService executor, Certificate certificate, Map<String, JSONArray> tables, String authorization) {
        this.server = server;
        this.executor = executor;
        this.certificate = certificate;
        this.tables = tables;
        this.authorization = authorization;
    }

    /** Loads the data folder, makes the certificate and serves on 127.0.0.1:port (0 picks a free port). */
    public static ETicketServer start(int port, File dataDir, String user, String password) throws IOException, GeneralSecurityException {
        Map<String, JSONArray> tables = new HashMap<>();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("Datenordner " + dataDir + " fehlt");
        for (File file : files) {
            try {
                tables.put(file.getName().replace(".json", ""), new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException("Datendatei " + file + " ist ungültig: " + e.getMessage(), e);
            }
        }
        KeyStore keys = selfSignedKeyStore();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService ex = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "eticket-stub");
            t.setDaemon(true);
            return t;
        });
        String authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        ETicketServer s = new ETicketServer(https, ex, keys.getCertificate("eticket"), tables, authorization);
        https.createContext("/", s::handle);
        https.setExecutor(ex);
        https.start();
        return s;
    }

    /** A key pair and a self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore selfSignedKeyStore() throws IOException, GeneralSecurityException {
        File store = File.createTempFile("eticket-stub", ".p12");
        store.delete();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "eticket", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-validity", "30",
                    "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASSWORD);
            }
            return keys;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    /** Sockets that trust this server's certificate, for HttpsURLConnection.setDefaultSSLSocketFactory. */
    public SSLSocketFactory clientSocketFactory() throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("eticket", certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        return ssl.getSocketFactory();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/eticket");
        ETicketServer s = start(port, data, args.length > 2 ? args[2] : "fahrplan-app", args.length > 3 ? args[3] : "stub-secret");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("E-Ticket-Testserver läuft auf https://127.0.0.1:" + s.getPort() + " (Daten: " + data + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.split("/");
            if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                code = 401;
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"eticket\"");
                body = new JSONObject().put("message", "unauthorized").toString();
            } else if (path.startsWith("/api/bans/check/") && parts.length == 8) {
                body = banCheck(parts[4], parts[5], parts[6], parts[7]).toString();
            } else if (parts.length == 3 && parts[1].equals("api") && tables.containsKey(parts[2]) && !parts[2].equals("bans")) {
                body = changedRows(parts[2], tables.get(parts[2]), TransitServer.query(ex.getRequestURI().getRawQuery()).get("changed_ts")).toString();
            } else {
                code = 404;
                type = "text/html; charset=utf-8";
                body = "<!DOCTYPE html>\n<html><body><h1>404 Not Found</h1><p>" + path + "</p></body></html>";
            }
        } catch (JSONException | RuntimeException e) {
            code = 500;
            body = "{\"message\":\"error\"}";
        }
        TransitServer.send(ex, code, type, body);
    }

    /**
     * Every row of each organisation with a row changed after changedTs, or of the whole table for
     * the organisation table (all rows when changedTs is null); the times compare as text (ISO 8601).
     */
    private static JSONArray changedRows(String table, JSONArray rows, String changedTs) throws JSONException {
        Set<String> changedGroups = new HashSet<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (changedTs == null || row.optString("changed_ts").compareTo(changedTs) > 0) changedGroups.add(group(table, row));
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (changedGroups.contains(group(table, rows.getJSONObject(i)))) answer.put(rows.getJSONObject(i));
        }
        return answer;
    }

    /** The rows that the app replaces together: an organisation's, or the whole organisation table. */
    private static String group(String table, JSONObject row) {
        return table.equals("organisation") ? table : row.optString("organisation_id");
    }

    private JSONObject banCheck(String type, String kvpId, String number, String syncNumber) throws JSONException {
        JSONArray bans = tables.getOrDefault("bans", new JSONArray());
        JSONArray found = new JSONArray();
        for (int i = 0; i < bans.length(); i++) {
            JSONObject entry = bans.getJSONObject(i);
            if (entry.optString("entry_type").equals(type) && entry.optString("kvp_id").equals(kvpId)
                    && entry.optString("entry_number").equals(number) && entry.optString("sync_number").equals(syncNumber)) {
                found.put(entry);
            }
        }
        return found.length() == 0 ? new JSONObject().put("message", "not found")
                : new JSONObject().put("message", "success").put("data", found);
    }
}
