/*
 * A small stand-in for the app's own backend server, which cannot be had here. It answers the
 * calls of the app's API interface from the JSON files in a data directory (read again on every
 * request, so tests can change them) and is meant for local runs and tests only.
 *
 * Paths served (GET only):
 *   /settings                      settings.json
 *   /super/service/health.json     health.json
 *   /about                         about.json
 *   /locations/search?query=Q      towns.json, towns whose name contains Q (case-insensitive)
 *   /locations/nearest?lat=&lon=   towns.json, the nearest towns first (haversine), at most 3
 *   /meteo/{hashId}                meteo/{hashId}.json, a template expanded against today's date
 *   /arts                          the next 9 entries of arts.json (the pool), going on after the
 *                                  previous answer and wrapping to the pool's start after its end;
 *                                  the position belongs to this server, a new one starts at entry 0
 *   /arts/{uid}                    the entry of arts.json with that uid
 *   /images/art/{file}             images/{file} as image/png
 * A missing item is a 404; a missing or broken data file is a 500.
 */
package ru.ixnolin.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StubServer {

    private static final int NEAREST_LIMIT = 3;
    private static final int ARTS_BATCH = 9;
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?");
    private static final DateTimeFormatter LOCAL_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter UTC_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private final File dataDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;
    /** Index in arts.json of the next /arts answer's first entry. */
    private int artsNext;

    /** Uses stubs/data relative to the working directory. */
    public StubServer() {
        this(new File("stubs/data"));
    }

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on the port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(8);
        s.setExecutor(executor);
        s.createContext("/", this::handle);
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public synchronized String url() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubServer stub = args.length > 1 ? new StubServer(new File(args[1])) : new StubServer();
        stub.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println(stub.url());
    }

    // ---- routing ----

    /** An answer that is not 200. */
    private static class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) throw new HttpError(405, "only GET");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/images/art/")) {
                File f = safeFile("images", path.substring("/images/art/".length()), "");
                if (!f.isFile()) throw new HttpError(404, "no image " + path);
                send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                return;
            }
            sendJson(ex, 200, route(path, query));
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("error", e.getMessage());
            sendJson(ex, e.code, err);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("error", String.valueOf(e));
            sendJson(ex, 500, err);
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String path, Map<String, String> query) throws HttpError {
        if (path.equals("/settings")) return read("settings.json");
        if (path.equals("/super/service/health.json")) return read("health.json");
        if (path.equals("/about")) return read("about.json");
        if (path.equals("/locations/search")) return search(required(query, "query"));
        if (path.equals("/locations/nearest")) {
            return nearest(number(required(query, "lat")), number(required(query, "lon")));
        }
        if (path.equals("/arts")) return nextArts();
        if (path.startsWith("/arts/")) return art(path.substring("/arts/".length()));
        if (path.startsWith("/meteo/")) return meteo(path.substring("/meteo/".length()));
        throw new HttpError(404, "no such path " + path);
    }

    // ---- towns ----

    private JsonArray search(String q) throws HttpError {
        String needle = q.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : read("towns.json").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) out.add(location(t));
        }
        return out;
    }

    private JsonArray nearest(final double lat, final double lon) throws HttpError {
        List<JsonObject> towns = new ArrayList<>();
        for (JsonElement e : read("towns.json").getAsJsonArray()) towns.add(e.getAsJsonObject());
        final Map<JsonObject, Double> dist = new HashMap<>();
        for (JsonObject t : towns) {
            dist.put(t, haversineKm(lat, lon, t.get("lat").getAsDouble(), t.get("lon").getAsDouble()));
        }
        Collections.sort(towns, new Comparator<JsonObject>() {
            @Override public int compare(JsonObject a, JsonObject b) {
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
        JsonArray out = new JsonArray();
        for (int i = 0; i < towns.size() && i < NEAREST_LIMIT; i++) out.add(location(towns.get(i)));
        return out;
    }

    /** Only the fields of the app's location model; coordinates stay on the server. */
    private static JsonObject location(JsonObject town) {
        JsonObject o = new JsonObject();
        o.add("hash_id", town.get("hash_id"));
        o.add("name", town.get("name"));
        o.add("country", town.get("country"));
        return o;
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- arts ----

    /** The next ARTS_BATCH arts of the pool (fewer if the pool is smaller), after the last answer's. */
    private synchronized JsonArray nextArts() throws HttpError {
        JsonArray pool = read("arts.json").getAsJsonArray();
        int n = pool.size();
        JsonArray out = new JsonArray();
        for (int i = 0; i < ARTS_BATCH && i < n; i++) out.add(pool.get((artsNext + i) % n));
        if (n > 0) artsNext = (artsNext + out.size()) % n;
        return out;
    }

    private JsonObject art(String uid) throws HttpError {
        for (JsonElement e : read("arts.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsString().equals(uid)) return a;
        }
        throw new HttpError(404, "no art " + uid);
    }

    // ---- weather ----

    /**
     * Expands meteo/{hashId}.json: the day list becomes forecast days from today (in the town's
     * UTC offset) on; day 0's entries start at the current hour (the first is "now" and shows the
     * file's "now" block), later days' entries at first_hour, every interval hours. Sun times are
     * local "HH:mm" in the file.
     */
    private JsonObject meteo(String hashId) throws HttpError {
        File f = safeFile("meteo", hashId, ".json");
        if (!f.isFile()) throw new HttpError(404, "no town " + hashId);
        JsonObject tpl = parse(f).getAsJsonObject();
        ZoneOffset off = ZoneOffset.ofTotalSeconds(tpl.get("utc_offset_minutes").getAsInt() * 60);
        int firstHour = tpl.get("first_hour").getAsInt();
        int interval = tpl.get("interval").getAsInt();
        Instant now = Instant.now();
        LocalDateTime localNow = LocalDateTime.ofInstant(now, off);
        LocalDate today = localNow.toLocalDate();

        JsonArray forecast = new JsonArray();
        JsonArray days = tpl.getAsJsonArray("days");
        for (int d = 0; d < days.size(); d++) {
            JsonObject day = days.get(d).getAsJsonObject();
            LocalDate date = today.plusDays(d);
            JsonArray entries = day.getAsJsonArray("weather");
            double[] minMax = minMax(entries, d == 0 ? tpl.getAsJsonObject("now") : null);
            JsonArray weather = new JsonArray();
            for (int j = 0; j < entries.size(); j++) {
                LocalDateTime at = d == 0
                        ? localNow.truncatedTo(ChronoUnit.HOURS).plusHours((long) j * interval)
                        : date.atStartOfDay().plusHours(firstHour + (long) j * interval);
                JsonObject w = new JsonObject();
                w.addProperty("is_now", d == 0 && j == 0);
                w.addProperty("interval", interval);
                w.addProperty("forecast_datetime_utc", UTC_FORMAT.format(at.toInstant(off).atOffset(ZoneOffset.UTC)));
                JsonObject src = d == 0 && j == 0 ? tpl.getAsJsonObject("now") : entries.get(j).getAsJsonObject();
                w.add("forecast", weatherInfo(src, minMax));
                weather.add(w);
            }
            JsonObject sun = new JsonObject();
            LocalDateTime rise = date.atTime(LocalTime.parse(day.get("sunrise").getAsString()));
            LocalDateTime set = date.atTime(LocalTime.parse(day.get("sunset").getAsString()));
            sun.addProperty("rising", LOCAL_FORMAT.format(rise));
            sun.addProperty("rising_utc", UTC_FORMAT.format(rise.toInstant(off).atOffset(ZoneOffset.UTC)));
            sun.addProperty("setting", LOCAL_FORMAT.format(set));
            sun.addProperty("setting_utc", UTC_FORMAT.format(set.toInstant(off).atOffset(ZoneOffset.UTC)));
            JsonObject moon = new JsonObject();
            moon.addProperty("phase", round1(moonAgeDays(date.atTime(12, 0).toInstant(off))));
            JsonObject astronomy = new JsonObject();
            astronomy.add("sun", sun);
            astronomy.add("moon", moon);

            JsonObject fc = new JsonObject();
            fc.addProperty("date", date.atStartOfDay().toEpochSecond(off));
            fc.addProperty("date_str", LOCAL_FORMAT.format(date.atStartOfDay()));
            fc.add("astronomy", astronomy);
            fc.add("weather", weather);
            forecast.add(fc);
        }
        JsonObject out = new JsonObject();
        out.addProperty("datetime_local", now.toEpochMilli());
        double[] todayMinMax = days.size() > 0
                ? minMax(days.get(0).getAsJsonObject().getAsJsonArray("weather"), tpl.getAsJsonObject("now"))
                : minMax(new JsonArray(), tpl.getAsJsonObject("now"));
        out.add("now", weatherInfo(tpl.getAsJsonObject("now"), todayMinMax));
        out.add("forecast", forecast);
        return out;
    }

    private static double[] minMax(JsonArray entries, JsonObject extra) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : entries) all.add(e);
        if (extra != null) all.add(extra);
        for (JsonElement e : all) {
            double t = e.getAsJsonObject().get("temp_c").getAsDouble();
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        return new double[]{min, max};
    }

    /** One compact entry of the data file in the app's weather-info shape (all units filled in). */
    private static JsonObject weatherInfo(JsonObject entry, double[] minMax) {
        double tc = entry.get("temp_c").getAsDouble();
        double mmhg = entry.get("pressure_mmhg").getAsDouble();
        double rel = entry.get("humidity").getAsDouble();
        double deg = entry.get("wind_deg").getAsDouble();
        double ms = entry.get("wind_m_s").getAsDouble();

        JsonObject o = new JsonObject();
        o.addProperty("is_it_day", entry.get("is_it_day").getAsBoolean());
        o.add("temp", temp(tc));
        o.add("temp_min", temp(minMax[0]));
        o.add("temp_max", temp(minMax[1]));
        JsonObject pressure = new JsonObject();
        pressure.addProperty("mmhg", round1(mmhg));
        pressure.addProperty("hpa", round1(mmhg * 1.333224));
        pressure.addProperty("mb", round1(mmhg * 1.333224));
        o.add("pressure", pressure);
        JsonObject clouds = new JsonObject();
        clouds.add("clouds", entry.get("clouds"));
        o.add("clouds", clouds);
        JsonObject conditions = new JsonObject();
        conditions.add("text", entry.get("text"));
        conditions.add("icons", entry.get("icons"));
        o.add("conditions", conditions);
        if (entry.has("thunderstorm")) {
            JsonObject storm = new JsonObject();
            storm.add("power", entry.get("thunderstorm"));
            o.add("thunderstorm", storm);
        }
        JsonObject direction = new JsonObject();
        direction.addProperty("abbr", COMPASS[(int) Math.round(((deg % 360) + 360) % 360 / 22.5) % 16]);
        direction.addProperty("degree", deg);
        JsonObject speed = new JsonObject();
        speed.addProperty("m_s", round1(ms));
        speed.addProperty("km_h", round1(ms * 3.6));
        speed.addProperty("mph", round1(ms * 2.236936));
        speed.addProperty("knots", round1(ms * 1.943844));
        JsonObject wind = new JsonObject();
        wind.add("direction", direction);
        wind.add("speed", speed);
        o.add("wind", wind);
        JsonObject humidity = new JsonObject();
        humidity.addProperty("rel", rel);
        humidity.addProperty("dp_c", String.valueOf(round1(tc - (100 - rel) / 5.0)));
        o.add("humidity", humidity);
        return o;
    }

    private static JsonObject temp(double c) {
        JsonObject t = new JsonObject();
        t.addProperty("c", round1(c));
        t.addProperty("f", round1(c * 9 / 5 + 32));
        t.addProperty("k", round1(c + 273.15));
        return t;
    }

    /** Days since the last new moon (0 .. 29.53), as the app's moon icon expects. */
    static double moonAgeDays(Instant at) {
        double synodic = 29.530588853;
        double days = (at.getEpochSecond() - Instant.parse("2000-01-06T18:14:00Z").getEpochSecond()) / 86400.0;
        return ((days % synodic) + synodic) % synodic;
    }

    private static double round1(double x) {
        return Math.round(x * 10) / 10.0;
    }

    // ---- helpers ----

    private File safeFile(String subDir, String name, String suffix) throws HttpError {
        if (!SAFE_NAME.matcher(name).matches()) throw new HttpError(404, "bad name " + name);
        return new File(new File(dataDir, subDir), name + suffix);
    }

    private JsonElement read(String name) throws HttpError {
        File f = new File(dataDir, name);
        if (!f.isFile()) throw new HttpError(500, "missing data file " + name);
        return parse(f);
    }

    private static JsonElement parse(File f) throws HttpError {
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException | RuntimeException e) {
            throw new HttpError(500, "cannot read " + f.getName() + ": " + e);
        }
    }

    private static String required(Map<String, String> query, String name) throws HttpError {
        String v = query.get(name);
        if (v == null) throw new HttpError(400, "missing query parameter " + name);
        return v;
    }

    private static double number(String s) throws HttpError {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "not a number: " + s);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(k, v);
            }
        }
        return map;
    }

    private void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
