/*
 * Loads the JSON data into a Timetable, binds a JDK HttpServer to loopback with a four-thread
 * daemon pool, and sends every request through handle, which checks the method and the apitoken,
 * dispatches by path, and answers a BadRequest with an error object at status 200 and any other
 * exception with status 500. results asks the Timetable for one day's connections and cuts a page
 * from them; the scrB and scrF Base64 cursors encode the departure, arrival, transfers and
 * signature of the page's first and last connection, so the next call can page backward or
 * forward. Every realtime field is the planned time plus the trip's fixed delay, and the fare
 * level is chosen by the kilometres ridden. tickets matches a contract on its number and birth
 * date, then emits one monthly validity sheet with a hex barcode payload for each ticket that has
 * not expired.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the bus operator's timetable and mobile-ticket JSON server, for tests and local
 * runs. It is not the real service: it serves an invented network (stops, lines, trips, fares,
 * ticket contracts) from a data file (stubs/data/transit.json) over plain HTTP on 127.0.0.1 and
 * computes every answer from that data and the request.
 *
 * <p>Endpoints (each needs a non-empty {@code apitoken} parameter, else HTTP 403):
 * {@code /fahrplan/stops.json}, {@code /fahrplan/results.json}, {@code /fahrplan/board.json},
 * {@code /fahrplan/journey.json} and {@code /ticket/tickets.json}; {@code /ticket/kaufen} shows a
 * small purchase page for the buyTicketUrl of a connection.
 *
 * <p>Use {@code TransitServer.start(8180, new File("stubs/data/transit.json"))} and
 * {@code stop()}, or run {@code main} with optional port and data file arguments.
 */
public final class TransitServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter TOKEN = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Timetable tt;

    private TransitServer(HttpServer server, ExecutorService executor, Timetable tt) {
        this.server = server;
        this.executor = executor;
        this.tt = tt;
    }

    /** Loads the data file and starts serving on 127.0.0.1:port (0 picks a free port). */
    public static TransitServer start(int port, File dataFile) throws IOException {
        Timetable tt;
        try {
            tt = new Timetable(new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException | RuntimeException e) {
            throw new IOException("Datendatei " + dataFile + " ist ungültig: " + e.getMessage(), e);
        }
        // without TCP_NODELAY every keep-alive request waits ~40 ms for a delayed ACK
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService ex = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "transit-stub");
            t.setDaemon(true);
            return t;
        });
        TransitServer s = new TransitServer(http, ex, tt);
        http.createContext("/", s::handle);
        http.setExecutor(ex);
        http.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/transit.json");
        TransitServer s = start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Fahrplan-Testserver läuft auf http://127.0.0.1:" + s.getPort() + " (Daten: " + data + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod())) {
                code = 405;
                body = error("Nur GET wird unterstützt.").toString();
            } else if (path.equals("/ticket/kaufen")) {
                type = "text/html; charset=utf-8";
                body = buyPage(q);
            } else if (q.get("apitoken") == null || q.get("apitoken").isEmpty()) {
                code = 403;
                body = error("Zugriff verweigert: apitoken fehlt.").toString();
            } else {
                JSONObject answer;
                switch (path) {
                    case "/fahrplan/stops.json": answer = stops(q); break;
                    case "/fahrplan/results.json": answer = results(q); break;
                    case "/fahrplan/board.json": answer = board(q); break;
                    case "/fahrplan/journey.json": answer = journey(q); break;
                    case "/ticket/tickets.json": answer = tickets(q); break;
                    default:
                        code = 404;
                        answer = error("Unbekannte Adresse: " + path);
                }
                body = answer.toString();
            }
        } catch (BadRequest e) {
            body = error(e.getMessage()).toString();
        } catch (Exception e) {
            code = 500;
            body = error("Interner Fehler: " + e).toString();
        }
        send(ex, code, type, body);
    }

    /** Answers the exchange with the body as UTF-8; shared with ETicketServer. */
    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A request the server understands but cannot answer; answered with an error object. */
    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    /** The URL-decoded query parameters, the first of each name; shared with ETicketServer. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double number(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key).trim());
        } catch (RuntimeException e) {
            throw new BadRequest("Ungültiger Wert für " + key + ": " + q.get(key));
        }
    }

    private static int integer(Map<String, String> q, String key, int fallback) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("Ungültiger Wert für " + key + ": " + v);
        }
    }

    /** date (dd.MM.yyyy) and time (HH:mm) of the request; now where missing. */
    private static LocalDateTime when(Map<String, String> q) {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        try {
            LocalDate d = q.get("date") == null || q.get("date").isEmpty() ? now.toLocalDate() : LocalDate.parse(q.get("date").trim(), DATE);
            LocalTime t = q.get("time") == null || q.get("time").isEmpty() ? now.toLocalTime() : LocalTime.parse(q.get("time").trim(), TIME);
            return d.atTime(t);
        } catch (RuntimeException e) {
            throw new BadRequest("Datum oder Uhrzeit ungültig (erwartet TT.MM.JJJJ und HH:MM).");
        }
    }

    // ---------------------------------------------------------------- JSON pieces

    private static JSONObject stopJson(Timetable.StopRec s) throws JSONException {
        return new JSONObject().put("id", s.id).put("name", s.name).put("type", "ST").put("lat", s.lat).put("lon", s.lon);
    }

    private static void putTime(JSONObject o, String dateKey, String timeKey, LocalDateTime t) throws JSONException {
        o.put(dateKey, t.format(DATE)).put(timeKey, t.format(TIME));
    }

    /** One call of a trip with planned and realtime arrival and departure and the track. */
    private static JSONObject callJson(Timetable.Trip t, int i) throws JSONException {
        JSONObject o = stopJson(t.stops[i]);
        putTime(o, "arrDate", "arrTime", t.arr[i]);
        putTime(o, "depDate", "depTime", t.dep[i]);
        putTime(o, "rtArrDate", "rtArrTime", t.arr[i].plusMinutes(t.delay));
        putTime(o, "rtDepDate", "rtDepTime", t.dep[i].plusMinutes(t.delay));
        String track = t.stops[i].track(t.line);
        if (track != null) o.put("track", track);
        return o;
    }

    private static JSONObject productJson(Timetable.Line l) throws JSONException {
        return new JSONObject().put("name", l.name).put("num", l.num).put("line", l.line).put("type", l.type).put("operator", l.operator);
    }

    private static JSONArray notesJson(Timetable.Trip t) throws JSONException {
        JSONArray notes = new JSONArray(t.line.notes.toString());
        if (t.delay > 0) {
            notes.put(new JSONObject().put("type", "realtime").put("title", "Verspätung")
                    .put("text", "Dieser Bus fährt etwa " + t.delay + (t.delay == 1 ? " Minute" : " Minuten") + " später."));
        }
        return notes;
    }

    private static boolean hasWarning(JSONArray notes) {
        for (int i = 0; i < notes.length(); i++) {
            JSONObject n = notes.optJSONObject(i);
            if (n != null && ("baustelle".equals(n.optString("type")) || n.optBoolean("warning"))) return true;
        }
        return false;
    }

    private static JSONObject flagsJson(Timetable.Line l, JSONArray notes) throws JSONException {
        return new JSONObject().put("rufbus", l.rufbus).put("kleinbus", "bus_small".equals(l.type)).put("fahrradbus", l.bicycle)
                .put("notes", notes.length() > 0).put("accessible", l.accessible).put("warning", hasWarning(notes));
    }

    // ---------------------------------------------------------------- /stops.json

    private JSONObject stops(Map<String, String> q) throws JSONException {
        int max = integer(q, "maxNo", Integer.MAX_VALUE);
        JSONArray result = new JSONArray();
        if (q.containsKey("search")) {
            String text = q.get("search").trim().toLowerCase(Locale.GERMAN);
            List<Timetable.StopRec> hits = new ArrayList<>();
            for (Timetable.StopRec s : tt.stops) if (s.name.toLowerCase(Locale.GERMAN).contains(text)) hits.add(s);
            // names starting with the text first, then alphabetically
            hits.sort((a, b) -> {
                boolean pa = a.name.toLowerCase(Locale.GERMAN).startsWith(text), pb = b.name.toLowerCase(Locale.GERMAN).startsWith(text);
                return pa != pb ? (pa ? -1 : 1) : a.name.compareTo(b.name);
            });
            for (Timetable.StopRec s : hits) if (result.length() < max) result.put(stopJson(s));
        } else if (q.containsKey("lat") && q.containsKey("lon")) {
            double lat = number(q, "lat"), lon = number(q, "lon");
            double radius = q.containsKey("radius") ? number(q, "radius") : Double.MAX_VALUE;
            List<Timetable.StopRec> all = new ArrayList<>(tt.stops);
            all.sort((a, b) -> Double.compare(Timetable.metres(lat, lon, a.lat, a.lon), Timetable.metres(lat, lon, b.lat, b.lon)));
            for (Timetable.StopRec s : all) {
                double d = Timetable.metres(lat, lon, s.lat, s.lon);
                if (d <= radius && result.length() < max) result.put(stopJson(s).put("dist", Math.round(d)));
            }
        } else {
            throw new BadRequest("Bitte search oder lat und lon angeben.");
        }
        return new JSONObject().put("result", result);
    }

    // ---------------------------------------------------------------- /results.json

    private Timetable.StopRec endpoint(Map<String, String> q, String idKey, String latKey, String lonKey) {
        if (q.get(idKey) != null && !q.get(idKey).isEmpty()) return tt.stopById(q.get(idKey));
        if (q.containsKey(latKey) && q.containsKey(lonKey)) return tt.nearest(number(q, latKey), number(q, lonKey));
        throw new BadRequest("Start oder Ziel fehlt (" + idKey + " oder " + latKey + "/" + lonKey + ").");
    }

    /** transfer_time: up to 60 means minutes; above (the app sends e.g. 150) a percentage of the default. */
    private int transferMinutes(Map<String, String> q) {
        int v = integer(q, "transfer_time", -1);
        if (v < 0) return tt.defaultTransfer;
        return v <= 60 ? v : (tt.defaultTransfer * v + 99) / 100;
    }

    /** Paging position: connections after (F) or before (B) a connection, or a bare time. */
    private static final class Cursor {
        boolean forward;
        LocalDateTime dep, arr; // arr null: before every connection departing at dep
        int transfers;
        String sig = "";

        int compareTo(Timetable.Conn c) {
            int r = dep.compareTo(c.dep());
            if (r != 0) return r;
            if (arr == null) return -1;
            r = arr.compareTo(c.arr());
            if (r == 0) r = Integer.compare(transfers, c.transfers);
            return r != 0 ? r : sig.compareTo(c.sig);
        }

        String encode() {
            String s = (forward ? "F" : "B") + "|" + dep.format(TOKEN) + "|" + (arr == null ? "-" : arr.format(TOKEN)) + "|" + transfers + "|" + sig;
            return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
        }

        static Cursor of(boolean forward, Timetable.Conn c, LocalDateTime time) {
            Cursor k = new Cursor();
            k.forward = forward;
            k.dep = c != null ? c.dep() : time;
            if (c != null) {
                k.arr = c.arr();
                k.transfers = c.transfers;
                k.sig = c.sig;
            }
            return k;
        }

        static Cursor decode(String token) {
            try {
                String[] p = new String(Base64.getUrlDecoder().decode(token.trim()), StandardCharsets.UTF_8).split("\\|", 5);
                if (p.length != 5 || !(p[0].equals("F") || p[0].equals("B"))) throw new IllegalArgumentException();
                Cursor k = new Cursor();
                k.forward = p[0].equals("F");
                k.dep = LocalDateTime.parse(p[1], TOKEN);
                k.arr = p[2].equals("-") ? null : LocalDateTime.parse(p[2], TOKEN);
                k.transfers = Integer.parseInt(p[3]);
                k.sig = p[4];
                return k;
            } catch (RuntimeException e) {
                throw new BadRequest("Ungültiger Kontext für weitere Verbindungen.");
            }
        }
    }

    private JSONObject results(Map<String, String> q) throws JSONException {
        LocalDateTime when = when(q);
        Cursor cursor = q.get("context") == null || q.get("context").isEmpty() ? null : Cursor.decode(q.get("context"));
        Timetable.StopRec from = endpoint(q, "from", "fromLat", "fromLon");
        Timetable.StopRec to = endpoint(q, "to", "toLat", "toLon");
        String viaId = q.get("via");
        Timetable.StopRec via = viaId == null || viaId.isEmpty() ? null : tt.stopById(viaId);
        JSONArray out = new JSONArray();
        if (from == null || to == null || from == to || (viaId != null && !viaId.isEmpty() && via == null)) {
            return new JSONObject().put("results", out);
        }
        boolean mainOnly = "true".equals(q.get("only_kombus")), bike = "true".equals(q.get("only_bicycle"));
        Predicate<Timetable.Line> ok = l -> (!mainOnly || tt.mainOperator.equals(l.operator)) && (!bike || l.bicycle);
        boolean arriveBy = "true".equals(q.get("arriveBy"));
        List<Timetable.Conn> all = tt.connections(from, to, via, cursor != null ? cursor.dep.toLocalDate() : when.toLocalDate(), ok, transferMinutes(q));

        List<Timetable.Conn> page = new ArrayList<>();
        if (cursor != null && cursor.forward) {
            for (Timetable.Conn c : all) if (cursor.compareTo(c) < 0 && page.size() < tt.pageSize) page.add(c);
        } else if (cursor != null) {
            for (Timetable.Conn c : all) if (cursor.compareTo(c) > 0) page.add(c);
            page = page.subList(Math.max(0, page.size() - tt.pageSize), page.size());
        } else if (arriveBy) {
            for (Timetable.Conn c : all) if (!c.arr().isAfter(when)) page.add(c);
            page.sort((a, b) -> b.arr().compareTo(a.arr()) != 0 ? b.arr().compareTo(a.arr()) : Timetable.ORDER.compare(b, a));
            page = new ArrayList<>(page.subList(0, Math.min(tt.pageSize, page.size())));
            page.sort(Timetable.ORDER);
        } else {
            for (Timetable.Conn c : all) if (!c.dep().isBefore(when) && page.size() < tt.pageSize) page.add(c);
        }
        boolean passlist = "true".equals(q.get("passlist"));
        for (Timetable.Conn c : page) out.put(connectionJson(c, passlist, when.toLocalDate()));
        LocalDateTime anchor = cursor != null ? cursor.dep : when;
        return new JSONObject()
                .put("scrB", Cursor.of(false, page.isEmpty() ? null : page.get(0), anchor).encode())
                .put("scrF", Cursor.of(true, page.isEmpty() ? null : page.get(page.size() - 1), anchor).encode())
                .put("results", out);
    }

    private JSONObject connectionJson(Timetable.Conn c, boolean passlist, LocalDate requestDay) throws JSONException {
        JSONArray legs = new JSONArray(), allNotes = new JSONArray();
        List<String> noteKeys = new ArrayList<>();
        boolean rufbus = false, kleinbus = false, bike = true, accessible = true;
        for (Timetable.Leg l : c.legs) {
            JSONObject o = new JSONObject();
            if (l.trip == null) {
                JSONObject a = stopJson(l.walkFrom), b = stopJson(l.walkTo);
                putTime(a, "date", "time", l.walkStart);
                putTime(b, "date", "time", l.arr());
                putTime(a, "rtDate", "rtTime", l.walkStartRt);
                putTime(b, "rtDate", "rtTime", l.walkStartRt.plusMinutes(l.walkMin));
                o.put("type", "WALK").put("origin", a).put("destination", b).put("distance", l.distance);
            } else {
                Timetable.Trip t = l.trip;
                JSONObject a = stopJson(t.stops[l.from]), b = stopJson(t.stops[l.to]);
                putTime(a, "date", "time", t.dep[l.from]);
                putTime(a, "rtDate", "rtTime", t.dep[l.from].plusMinutes(t.delay));
                putTime(b, "date", "time", t.arr[l.to]);
                putTime(b, "rtDate", "rtTime", t.arr[l.to].plusMinutes(t.delay));
                if (t.stops[l.from].track(t.line) != null) a.put("track", t.stops[l.from].track(t.line));
                if (t.stops[l.to].track(t.line) != null) b.put("track", t.stops[l.to].track(t.line));
                JSONArray notes = notesJson(t);
                o.put("type", "JNY").put("origin", a).put("destination", b).put("product", productJson(t.line))
                        .put("direction", t.terminus().name).put("ref", t.id()).put("notes", notes).put("flags", flagsJson(t.line, notes));
                if (passlist) {
                    JSONArray stops = new JSONArray();
                    for (int i = l.from; i <= l.to; i++) stops.put(callJson(t, i));
                    o.put("stops", stops);
                }
                for (int i = 0; i < notes.length(); i++) {
                    JSONObject n = notes.getJSONObject(i);
                    String key = n.optString("title") + "|" + n.optString("text");
                    if (!noteKeys.contains(key)) {
                        noteKeys.add(key);
                        allNotes.put(n);
                    }
                }
                rufbus |= t.line.rufbus;
                kleinbus |= "bus_small".equals(t.line.type);
                bike &= t.line.bicycle;
                accessible &= t.line.accessible;
            }
            legs.put(o);
        }
        // fare: price level by the kilometres ridden, ticket types as factors of the single fare
        double km = Timetable.kmRidden(c);
        JSONObject level = null;
        for (int i = 0; i < tt.priceLevels.length(); i++) {
            level = tt.priceLevels.getJSONObject(i);
            if (km <= level.getDouble("maxKm")) break;
        }
        double single = level.getDouble("price");
        JSONArray types = new JSONArray();
        for (int i = 0; i < tt.ticketTypes.length(); i++) {
            JSONObject tt2 = tt.ticketTypes.getJSONObject(i);
            types.put(new JSONObject().put("name", tt2.getString("name")).put("price", Math.round(single * tt2.getDouble("factor") * 10) / 10.0));
        }
        String buy = "http://127.0.0.1:" + getPort() + "/ticket/kaufen?from=" + c.legs.get(0).origin().ext
                + "&to=" + c.legs.get(c.legs.size() - 1).destination().ext + "&preis=" + single;
        JSONObject pricing = new JSONObject().put("price", single).put("level", level.getString("name"))
                .put("tickettypes", types).put("buyTicketUrl", buy);
        JSONObject flags = new JSONObject().put("rufbus", rufbus).put("kleinbus", kleinbus).put("fahrradbus", bike)
                .put("notes", allNotes.length() > 0).put("accessible", accessible).put("warning", hasWarning(allNotes))
                .put("otherDay", !c.dep().toLocalDate().equals(requestDay));
        return new JSONObject().put("legs", legs)
                .put("info", new JSONObject().put("numTransfers", c.transfers).put("pricing", pricing))
                .put("notes", allNotes).put("flags", flags);
    }

    // ---------------------------------------------------------------- /board.json

    private JSONObject board(Map<String, String> q) throws JSONException {
        LocalDateTime when = when(q);
        boolean arrivals = q.containsKey("arrivals") && !q.containsKey("departures");
        Timetable.StopRec hst = tt.stopById(q.get("hst"));
        JSONArray trips = new JSONArray();
        if (hst == null) return new JSONObject().put("trips", trips);
        List<Object[]> calls = new ArrayList<>(); // [trip, index, time]
        for (int d = -1; d <= 1; d++) {
            for (Timetable.Trip t : tt.trips(when.toLocalDate().plusDays(d), null)) {
                for (int i = 0; i < t.stops.length; i++) {
                    if (t.stops[i] != hst || (arrivals ? i == 0 : i == t.last())) continue;
                    LocalDateTime time = arrivals ? t.arr[i] : t.dep[i];
                    if (!time.isBefore(when)) calls.add(new Object[] {t, i, time});
                }
            }
        }
        calls.sort((a, b) -> {
            int r = ((LocalDateTime) a[2]).compareTo((LocalDateTime) b[2]);
            return r != 0 ? r : ((Timetable.Trip) a[0]).id().compareTo(((Timetable.Trip) b[0]).id());
        });
        for (Object[] c : calls.subList(0, Math.min(tt.boardSize, calls.size()))) {
            Timetable.Trip t = (Timetable.Trip) c[0];
            int i = (Integer) c[1];
            LocalDateTime time = (LocalDateTime) c[2];
            StringBuilder route = new StringBuilder();
            for (int k = arrivals ? 0 : i + 1; k < (arrivals ? i : t.stops.length); k++) {
                route.append(route.length() > 0 ? " - " : "").append(t.stops[k].name);
            }
            JSONArray notes = notesJson(t);
            JSONObject o = new JSONObject().put("product", productJson(t.line))
                    .put("stop", stopJson(arrivals ? t.stops[0] : t.terminus()))
                    .put("routeInfo", route.toString()).put("refId", t.id()).put("notes", notes).put("flags", flagsJson(t.line, notes));
            putTime(o, "date", "time", time);
            putTime(o, "rtDate", "rtTime", time.plusMinutes(t.delay));
            if (hst.track(t.line) != null) o.put("track", hst.track(t.line));
            trips.put(o);
        }
        return new JSONObject().put("trips", trips);
    }

    // ---------------------------------------------------------------- /journey.json

    private JSONObject journey(Map<String, String> q) throws JSONException {
        Timetable.Trip t = tt.trip(q.get("id"));
        JSONArray stops = new JSONArray();
        if (t != null) for (int i = 0; i < t.stops.length; i++) stops.put(callJson(t, i));
        return new JSONObject().put("stops", stops);
    }

    // ---------------------------------------------------------------- /tickets.json

    private JSONObject tickets(Map<String, String> q) throws JSONException {
        String contract = q.getOrDefault("vertrag", "").replace(" ", "");
        if (contract.isEmpty()) return error("Bitte geben Sie eine Vertragsnummer an.");
        JSONObject found = null;
        for (int i = 0; i < tt.contracts.length(); i++) {
            if (tt.contracts.getJSONObject(i).getString("vertrag").equals(contract)) found = tt.contracts.getJSONObject(i);
        }
        if (found == null) return error("Zu dieser Vertragsnummer wurde kein Vertrag gefunden.");
        LocalDate birth;
        try {
            birth = LocalDate.parse(q.getOrDefault("geburtsdatum", "").trim(), DATE);
        } catch (RuntimeException e) {
            return error("Bitte geben Sie das Geburtsdatum im Format TT.MM.JJJJ an.");
        }
        if (!birth.equals(LocalDate.parse(found.getString("geburtsdatum"), DATE))) {
            return error("Das Geburtsdatum passt nicht zu diesem Vertrag.");
        }
        LocalDate today = LocalDate.now();
        JSONArray out = new JSONArray();
        JSONArray tickets = found.getJSONArray("tickets");
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject t = tickets.getJSONObject(i);
            LocalDate begin = LocalDate.parse(t.getString("begin"));
            LocalDate end = t.isNull("end") ? null : LocalDate.parse(t.getString("end"));
            if (end != null && today.isAfter(end)) continue; // expired
            // one validity sheet per calendar month: the current one, or the first one if not yet begun
            LocalDate month = (today.isBefore(begin) ? begin : today).withDayOfMonth(1);
            LocalDate validFrom = begin.isAfter(month) ? begin : month;
            LocalDate validUntil = month.plusMonths(1).minusDays(1);
            if (end != null && end.isBefore(validUntil)) validUntil = end;
            JSONObject o = new JSONObject()
                    .put("aboNr", found.getString("vertrag"))
                    .put("vtgNummer", found.getString("vertrag") + "-" + validFrom.format(DateTimeFormatter.ofPattern("yyyyMM")))
                    .put("serviceKnz", t.getString("serviceKnz"))
                    .put("produktBezeichnung", t.getString("produktBezeichnung"))
                    .put("wertmarkenbogenAb", validFrom.toString())
                    .put("wertmarkenbogenBis", validUntil.toString())
                    .put("nachname", found.getString("nachname"))
                    .put("vorname", found.getString("vorname"))
                    .put("geburtstag", found.getString("geburtsdatum"));
            for (String k : new String[] {"produktDarstellungsText", "preisstufeBezeichnung", "preisstufeLangtext", "preisstufeDruckname"}) {
                if (t.has(k) && !t.isNull(k)) o.put(k, t.getString(k));
            }
            Timetable.StopRec start = t.has("start") ? tt.stop(t.getInt("start")) : null;
            Timetable.StopRec goal = t.has("ziel") ? tt.stop(t.getInt("ziel")) : null;
            if (start != null) o.put("startName", start.name).put("startBezeichnung", start.place);
            if (goal != null) o.put("zielName", goal.name).put("zielBezeichnung", goal.place);
            // barcode payload (hex of ISO-8859-1 text); the app decodes the hex and draws an Aztec code
            String payload = "TESTTICKET;" + o.getString("aboNr") + ";" + o.getString("serviceKnz") + ";" + validFrom + ";" + validUntil
                    + ";" + o.getString("nachname") + ";" + o.getString("vorname") + ";" + o.getString("geburtstag")
                    + ";" + (start != null ? start.ext : "") + ";" + (goal != null ? goal.ext : "");
            StringBuilder hex = new StringBuilder();
            for (byte b : payload.getBytes(StandardCharsets.ISO_8859_1)) hex.append(String.format("%02X", b & 0xff));
            o.put("statischeBerechtigung", hex.toString());
            out.put(o);
        }
        return new JSONObject().put("handyTickets", out);
    }

    private String buyPage(Map<String, String> q) {
        Timetable.StopRec a = tt.stopById("L=" + q.getOrDefault("from", "")), b = tt.stopById("L=" + q.getOrDefault("to", ""));
        String text = "Ticketkauf (Testserver): " + (a != null ? a.name : "?") + " nach " + (b != null ? b.name : "?")
                + ", Einzelfahrt " + q.getOrDefault("preis", "?") + " EUR";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ticketkauf</title></head><body><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }
}
