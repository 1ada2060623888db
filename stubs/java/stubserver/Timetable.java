/*
 * Builds stops, lines and their schedules from one JSON object, then derives trips on demand: a
 * line's starts for a day come from expanding each schedule from first to last every few minutes
 * (skipping days not listed), and a reverse trip mirrors the stop offsets against the line's last
 * departure minute. A trip id joins line key, H or R, date and start time, so trip(id) can rebuild
 * the same trip, including its delay, which is derived from the start's index, the key length and
 * the direction. The connection search takes trips of the day before, the day itself and the day
 * after, and indexes every stop call sorted by departure. From the origin or a stop within maxWalk
 * of it, it tries direct rides and rides with one change of line at the same stop or a nearby one,
 * allowing walks at the start, at the change and at the end. Each candidate is assembled into legs
 * with a signature by build, filtered by the optional via stop, pruned of dominated ones and
 * sorted by ORDER.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invented timetable of the stand-in server (see {@link TransitServer}): stops, lines and
 * their trips, read from the data file, plus a small connection search (direct rides and rides
 * with one change, either at a shared stop or after a short walk between two nearby stops).
 * Everything is immutable after loading, so it is safe to use from several server threads.
 */
final class Timetable {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HHmm");

    static final class StopRec {
        final int ext;
        final String name, place, id;
        final double lat, lon;
        final JSONObject tracks;

        StopRec(JSONObject o) throws JSONException {
            ext = o.getInt("ext");
            name = o.getString("name");
            place = o.optString("place", null);
            lat = o.getDouble("lat");
            lon = o.getDouble("lon");
            tracks = o.optJSONObject("tracks");
            id = "A=1@O=" + name + "@X=" + Math.round(lon * 1e6) + "@Y=" + Math.round(lat * 1e6) + "@L=" + ext + "@";
        }

        String track(Line l) {
            return tracks == null ? null : tracks.optString(l.key, null);
        }
    }

    static final class Schedule {
        boolean reverse;
        LocalTime first, last;
        int every;
        Set<Integer> days;
    }

    static final class Line {
        String key, name, num, line, type, operator;
        boolean bicycle, accessible, rufbus;
        JSONArray notes;
        StopRec[] stops;
        int[] arr, dep; // minutes after the start of an H trip
        final List<Schedule> schedules = new ArrayList<>();

        List<LocalTime> starts(boolean reverse, LocalDate date) {
            List<LocalTime> out = new ArrayList<>();
            for (Schedule s : schedules) {
                if (s.reverse != reverse || (s.days != null && !s.days.contains(date.getDayOfWeek().getValue()))) continue;
                for (LocalTime t = s.first; !t.isAfter(s.last); t = t.plusMinutes(s.every)) {
                    if (!out.contains(t)) out.add(t);
                    if (t.plusMinutes(s.every).isBefore(t)) break; // wrapped past midnight
                }
            }
            out.sort(null);
            return out;
        }
    }

    /** One run of a line on one service day, in one direction. */
    static final class Trip {
        final Line line;
        final boolean reverse;
        final LocalDate date;
        final LocalTime start;
        final int index, delay;
        final StopRec[] stops;
        final LocalDateTime[] arr, dep;

        Trip(Line l, boolean reverse, LocalDate date, LocalTime start, int index) {
            this.line = l;
            this.reverse = reverse;
            this.date = date;
            this.start = start;
            this.index = index;
            int n = l.stops.length, total = l.dep[n - 1];
            stops = new StopRec[n];
            arr = new LocalDateTime[n];
            dep = new LocalDateTime[n];
            LocalDateTime t0 = date.atTime(start);
            for (int i = 0; i < n; i++) {
                int j = reverse ? n - 1 - i : i;
                stops[i] = l.stops[j];
                arr[i] = t0.plusMinutes(reverse ? total - l.dep[j] : l.arr[j]);
                dep[i] = t0.plusMinutes(reverse ? total - l.arr[j] : l.dep[j]);
            }
            // invented "realtime": some trips run a few minutes late, always the same ones
            delay = (index * 3 + l.key.length() + (reverse ? 1 : 0)) % 5 == 2 ? 1 + index % 4 : 0;
        }

        String id() {
            return line.key + "|" + (reverse ? "R" : "H") + "|" + date.format(YMD) + "|" + start.format(HM);
        }

        int last() {
            return stops.length - 1;
        }

        StopRec terminus() {
            return stops[stops.length - 1];
        }
    }

    /** A ride on a trip from stop index from to index to, or (trip == null) a walk. */
    static final class Leg {
        Trip trip;
        int from, to;
        StopRec walkFrom, walkTo;
        LocalDateTime walkStart, walkStartRt;
        int walkMin, distance;

        LocalDateTime dep() { return trip != null ? trip.dep[from] : walkStart; }
        LocalDateTime arr() { return trip != null ? trip.arr[to] : walkStart.plusMinutes(walkMin); }
        StopRec origin() { return trip != null ? trip.stops[from] : walkFrom; }
        StopRec destination() { return trip != null ? trip.stops[to] : walkTo; }

        String sig() {
            return trip != null ? trip.id() + "/" + from + "-" + to : "W" + walkFrom.ext + "-" + walkTo.ext;
        }
    }

    static final class Conn {
        final List<Leg> legs = new ArrayList<>();
        int transfers, walked;
        String sig;

        LocalDateTime dep() { return legs.get(0).dep(); }
        LocalDateTime arr() { return legs.get(legs.size() - 1).arr(); }

        boolean passes(StopRec s) {
            for (Leg l : legs) {
                if (l.trip == null) {
                    if (l.walkFrom == s || l.walkTo == s) return true;
                } else {
                    for (int i = l.from; i <= l.to; i++) if (l.trip.stops[i] == s) return true;
                }
            }
            return false;
        }
    }

    /** Order of connections in result pages and in the paging tokens. */
    static final Comparator<Conn> ORDER = Comparator.comparing(Conn::dep).thenComparing(Conn::arr)
            .thenComparingInt((Conn c) -> c.transfers).thenComparing(c -> c.sig);

    final String mainOperator;
    final int defaultTransfer, maxWalk, walkSpeed, pageSize, boardSize;
    final List<StopRec> stops = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final JSONArray priceLevels, ticketTypes, contracts;
    private final Map<Integer, StopRec> byExt = new HashMap<>();

    Timetable(JSONObject data) throws JSONException {
        JSONObject net = data.getJSONObject("network");
        mainOperator = net.getString("mainOperator");
        defaultTransfer = net.optInt("defaultTransferMinutes", 3);
        maxWalk = net.optInt("maxWalkMetres", 400);
        walkSpeed = net.optInt("walkMetresPerMinute", 80);
        pageSize = net.optInt("pageSize", 4);
        boardSize = net.optInt("boardSize", 20);
        JSONArray st = data.getJSONArray("stops");
        for (int i = 0; i < st.length(); i++) {
            StopRec s = new StopRec(st.getJSONObject(i));
            stops.add(s);
            byExt.put(s.ext, s);
        }
        JSONArray ls = data.getJSONArray("lines");
        for (int i = 0; i < ls.length(); i++) {
            JSONObject o = ls.getJSONObject(i);
            Line l = new Line();
            l.key = o.getString("key");
            l.name = o.getString("name");
            l.num = o.optString("num", l.key);
            l.line = o.optString("line", l.key);
            l.type = o.optString("type", "bus");
            l.operator = o.optString("operator", mainOperator);
            l.bicycle = o.optBoolean("bicycle");
            l.accessible = o.optBoolean("accessible");
            l.rufbus = o.optBoolean("rufbus");
            l.notes = o.optJSONArray("notes") != null ? o.getJSONArray("notes") : new JSONArray();
            JSONArray seq = o.getJSONArray("stops");
            int n = seq.length();
            l.stops = new StopRec[n];
            l.arr = new int[n];
            l.dep = new int[n];
            for (int j = 0; j < n; j++) {
                JSONArray e = seq.getJSONArray(j);
                l.stops[j] = stop(e.getInt(0));
                if (l.stops[j] == null) throw new JSONException("Linie " + l.key + ": unbekannte Haltestelle " + e.getInt(0));
                l.arr[j] = e.getInt(1);
                l.dep[j] = e.length() > 2 ? e.getInt(2) : l.arr[j];
            }
            JSONArray sch = o.getJSONArray("schedules");
            for (int j = 0; j < sch.length(); j++) {
                JSONObject so = sch.getJSONObject(j);
                Schedule s = new Schedule();
                s.reverse = "R".equals(so.getString("dir"));
                s.first = LocalTime.parse(so.getString("first"));
                s.last = LocalTime.parse(so.getString("last"));
                s.every = so.getInt("every");
                if (so.has("days")) {
                    s.days = new HashSet<>();
                    for (int k = 0; k < so.getJSONArray("days").length(); k++) s.days.add(so.getJSONArray("days").getInt(k));
                }
                l.schedules.add(s);
            }
            lines.add(l);
        }
        priceLevels = data.getJSONArray("priceLevels");
        ticketTypes = data.getJSONArray("ticketTypes");
        contracts = data.getJSONArray("contracts");
    }

    StopRec stop(int ext) {
        return byExt.get(ext);
    }

    /** Looks a stop up by the L= number of an id string, or else by the whole id. */
    StopRec stopById(String id) {
        if (id == null) return null;
        for (String part : id.split("@")) {
            if (part.startsWith("L=")) {
                try {
                    return byExt.get(Integer.parseInt(part.substring(2).trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        for (StopRec s : stops) if (s.id.equals(id)) return s;
        return null;
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static int metres(StopRec a, StopRec b) {
        return (int) Math.round(metres(a.lat, a.lon, b.lat, b.lon));
    }

    StopRec nearest(double lat, double lon) {
        StopRec best = null;
        for (StopRec s : stops) {
            if (best == null || metres(lat, lon, s.lat, s.lon) < metres(lat, lon, best.lat, best.lon)) best = s;
        }
        return best;
    }

    int walkMinutes(int metres) {
        return Math.max(1, (metres + walkSpeed - 1) / walkSpeed);
    }

    /** Other stops within walking distance of s. */
    List<StopRec> near(StopRec s) {
        List<StopRec> out = new ArrayList<>();
        for (StopRec o : stops) if (o != s && metres(s, o) < maxWalk) out.add(o);
        return out;
    }

    /** All trips of all lines on one service day, optionally only lines passing the filter. */
    List<Trip> trips(LocalDate date, Predicate<Line> lineOk) {
        List<Trip> out = new ArrayList<>();
        for (Line l : lines) {
            if (lineOk != null && !lineOk.test(l)) continue;
            for (boolean rev : new boolean[] {false, true}) {
                List<LocalTime> starts = l.starts(rev, date);
                for (int i = 0; i < starts.size(); i++) out.add(new Trip(l, rev, date, starts.get(i), i));
            }
        }
        return out;
    }

    /** Recomputes a trip from its id (line|H or R|yyyyMMdd|HHmm); null if there is no such trip. */
    Trip trip(String id) {
        String[] p = id == null ? new String[0] : id.split("\\|");
        if (p.length != 4 || !(p[1].equals("H") || p[1].equals("R"))) return null;
        try {
            LocalDate d = LocalDate.parse(p[2], YMD);
            LocalTime t = LocalTime.parse(p[3], HM);
            for (Line l : lines) {
                if (!l.key.equals(p[0])) continue;
                List<LocalTime> starts = l.starts(p[1].equals("R"), d);
                int i = starts.indexOf(t);
                return i < 0 ? null : new Trip(l, p[1].equals("R"), d, t, i);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Every sensible connection from one stop to another using trips of the service days around
     * the given date: direct rides and rides with one change, with optional short walks at the
     * start, at the change and at the end. Dominated connections (a later or equal departure
     * arriving earlier or equally early with no more changes and walking) are dropped.
     */
    List<Conn> connections(StopRec from, StopRec to, StopRec via, LocalDate around, Predicate<Line> lineOk, int transferMin) {
        List<Trip> trips = new ArrayList<>();
        for (int d = -1; d <= 1; d++) trips.addAll(trips(around.plusDays(d), lineOk));
        Map<StopRec, List<Object[]>> calls = new HashMap<>(); // stop -> [trip, index], by departure
        for (Trip t : trips) {
            for (int i = 0; i < t.stops.length; i++) calls.computeIfAbsent(t.stops[i], k -> new ArrayList<>()).add(new Object[] {t, i});
        }
        for (List<Object[]> l : calls.values()) l.sort(Comparator.comparing(c -> ((Trip) c[0]).dep[(Integer) c[1]]));
        Map<StopRec, Integer> egress = new HashMap<>();
        egress.put(to, 0);
        for (StopRec s : near(to)) egress.put(s, metres(s, to));
        List<StopRec> access = new ArrayList<>();
        access.add(from);
        access.addAll(near(from));

        List<Conn> found = new ArrayList<>();
        for (StopRec p : access) {
            for (Object[] ca : calls.getOrDefault(p, List.of())) {
                Trip a = (Trip) ca[0];
                int i = (Integer) ca[1];
                if (p != from && calls(a, from)) continue; // the bus stops at the origin itself
                for (int k = i + 1; k < a.stops.length; k++) {
                    StopRec x = a.stops[k];
                    if (x == from) break;
                    if (egress.containsKey(x)) found.add(build(from, to, a, i, k, null, 0, 0));
                    if (x == to) break;
                    List<StopRec> changes = new ArrayList<>();
                    changes.add(x);
                    changes.addAll(near(x));
                    for (StopRec y : changes) {
                        if (y == from || (y != x && calls(a, y))) continue;
                        int dist = metres(x, y);
                        int gap = y == x ? transferMin : Math.max(transferMin, walkMinutes(dist));
                        LocalDateTime ready = a.arr[k].plusMinutes(gap);
                        Set<String> seen = new HashSet<>();
                        for (Object[] cb : calls.getOrDefault(y, List.of())) {
                            Trip b = (Trip) cb[0];
                            int m = (Integer) cb[1];
                            if (b.line == a.line || b.dep[m].isBefore(ready) || m == b.last()) continue;
                            if (y != x && calls(b, x)) continue;
                            if (!seen.add(b.line.key + b.reverse)) continue; // first bus per line and direction
                            for (int n = m + 1; n < b.stops.length; n++) {
                                if (b.stops[n] == from) break;
                                if (egress.containsKey(b.stops[n])) found.add(build(from, to, a, i, k, b, m, n));
                                if (b.stops[n] == to) break;
                            }
                        }
                    }
                }
            }
        }
        List<Conn> kept = new ArrayList<>();
        for (Conn c : found) {
            if (c == null || (via != null && !c.passes(via))) continue;
            kept.add(c);
        }
        List<Conn> out = new ArrayList<>();
        for (Conn c : kept) {
            boolean dominated = false;
            for (Conn d : kept) {
                if (d == c) continue;
                int dd = d.dep().compareTo(c.dep()), da = d.arr().compareTo(c.arr());
                if (dd >= 0 && da <= 0 && d.transfers <= c.transfers && d.walked <= c.walked
                        && (dd > 0 || da < 0 || d.transfers < c.transfers || d.walked < c.walked || d.sig.compareTo(c.sig) < 0)) {
                    dominated = true;
                    break;
                }
            }
            if (!dominated) out.add(c);
        }
        out.sort(ORDER);
        return out;
    }

    private static boolean calls(Trip t, StopRec s) {
        for (StopRec x : t.stops) if (x == s) return true;
        return false;
    }

    private Conn build(StopRec from, StopRec to, Trip a, int i, int k, Trip b, int m, int n) {
        Conn c = new Conn();
        Leg first = ride(a, i, k);
        if (first.origin() != from) c.legs.add(walk(from, first.origin(), first.dep(), first.dep().plusMinutes(a.delay), true));
        c.legs.add(first);
        if (b != null) {
            if (b.stops[m] != a.stops[k]) c.legs.add(walk(a.stops[k], b.stops[m], a.arr[k], a.arr[k].plusMinutes(a.delay), false));
            c.legs.add(ride(b, m, n));
        }
        Leg lastRide = c.legs.get(c.legs.size() - 1);
        if (lastRide.destination() != to) {
            Trip t = lastRide.trip;
            if (calls(t, to)) return null; // the bus goes to the destination itself
            c.legs.add(walk(lastRide.destination(), to, t.arr[lastRide.to], t.arr[lastRide.to].plusMinutes(t.delay), false));
        }
        StringBuilder sig = new StringBuilder();
        for (Leg l : c.legs) {
            if (l.trip == null) c.walked += l.distance;
            sig.append(sig.length() > 0 ? "," : "").append(l.sig());
        }
        c.transfers = b == null ? 0 : 1;
        c.sig = sig.toString();
        return c;
    }

    private static Leg ride(Trip t, int from, int to) {
        Leg l = new Leg();
        l.trip = t;
        l.from = from;
        l.to = to;
        return l;
    }

    /** A walk that starts at the given (planned, realtime) times, or (endsThen) that ends then. */
    private Leg walk(StopRec a, StopRec b, LocalDateTime time, LocalDateTime rt, boolean endsThen) {
        Leg l = new Leg();
        l.walkFrom = a;
        l.walkTo = b;
        l.distance = metres(a, b);
        l.walkMin = walkMinutes(l.distance);
        l.walkStart = endsThen ? time.minusMinutes(l.walkMin) : time;
        l.walkStartRt = endsThen ? rt.minusMinutes(l.walkMin) : rt;
        return l;
    }

    /** Kilometres ridden by bus (straight lines between consecutive stops). */
    static double kmRidden(Conn c) {
        double m = 0;
        for (Leg l : c.legs) {
            if (l.trip == null) continue;
            for (int i = l.from; i < l.to; i++) m += metres(l.trip.stops[i], l.trip.stops[i + 1]);
        }
        return m / 1000.0;
    }
}
