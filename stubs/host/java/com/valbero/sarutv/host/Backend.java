// Stand-in replacement for the app's REST backend, written for this project (the real backend is not
// available here). All state is in memory, seeded from the classpath resource /seed.json; reset() goes back
// to the seed. It serves only the endpoints declared in ApiService.kt, with the JSON names of the app's
// models. Only the JDK HttpServer and Gson are used; it binds 127.0.0.1.
package com.valbero.sarutv.host;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.*;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;
    private static final DateTimeFormatter DISPLAY_DATE =
            DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US).withZone(ZoneOffset.UTC);

    // ── Plumbing and state types ──────────────────────────────────────────────
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }
    private record Reply(int status, String type, byte[] body) {}
    private interface Handler { Reply handle(Req r) throws Exception; }
    private record Route(String method, Pattern pattern, Handler handler) {}
    private record Part(String name, String filename, String contentType, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8).trim(); }
    }
    private static final class User { long id; String uid, name, email, phone, createdAt, imageUrl, imageType; byte[] image; }
    private record Otp(String code, Instant expires) {}
    private static final class Progress { int position; boolean completed; long seq; }
    private static final class Review { long id, userId; int showId, rating; String comment, createdAt, updatedAt; }
    private record Danmaku(long id, int episodeId, Long userId, String userName, String comment, int timestamp, boolean ai) {}
    private static final class Sub {
        long id, userId; double amount;
        String planName, currencyCode, currencySymbol, paymentMethod, paymentId, status, startsAt, expiresAt;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String seedText;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean failAll, logRequests;
    private volatile String loginTokenKey = "token";

    // Seed-derived data
    private JsonObject settings, company;
    private final List<String> trendingTags = new ArrayList<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), shows = new LinkedHashMap<>(),
            episodes = new LinkedHashMap<>(), banners = new LinkedHashMap<>(), announcements = new LinkedHashMap<>(),
            polls = new LinkedHashMap<>(), plans = new LinkedHashMap<>();
    // Users and their state
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Map<Long, LinkedHashSet<Integer>> watchlists = new HashMap<>();
    private final Map<Long, Map<Integer, Progress>> progress = new HashMap<>();
    private final Map<Integer, Set<Long>> likes = new HashMap<>();
    private final Map<Integer, Map<Long, Integer>> votes = new HashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private final List<Danmaku> danmakus = new ArrayList<>();
    private final List<Sub> subs = new ArrayList<>();
    private long nextUserId, nextReviewId, nextDanmakuId, nextSubId, progressSeq;

    // ── Public API ────────────────────────────────────────────────────────────
    /** Starts a backend on a free 127.0.0.1 port, seeded from the classpath resource /seed.json. */
    public static Backend start() { return start(0); }

    /** Starts a backend on the given 127.0.0.1 port (0 = a free port), seeded from /seed.json. */
    public static Backend start(int port) {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the classpath");
            Backend b = new Backend(new String(in.readAllBytes(), StandardCharsets.UTF_8), port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend", e);
        }
    }

    /** "http://127.0.0.1:PORT/" (ends with a slash, as the app's HTTP client wants a base URL). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }
    /** Reloads the seed (settings included), drops all users and their state, and turns failAll off. */
    public synchronized void reset() { failAll = false; loginTokenKey = "token"; loadSeed(); }
    /** Sets one field of the api/settings data until the next reset; null stores JSON null. */
    public synchronized void setSetting(String key, Object value) { settings.add(key, el(value)); }
    /** The last OTP "sent by SMS" to this phone (spaces, dashes and brackets ignored), or null. */
    public synchronized String lastOtpFor(String phone) { return lastOtp.get(normPhone(phone)); }
    /** While true, every request answers HTTP 500 with a JSON message. */
    public void failAll(boolean fail) { failAll = fail; }
    /** Until the next reset, api/firebase-login sends its token under this key (a server may name it "access_token"). */
    public void loginTokenKey(String key) { loginTokenKey = key; }
    /** Prints one line per request to stdout. */
    public void logRequests(boolean on) { logRequests = on; }

    /** Manual runs: optional argument = port. */
    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        b.logRequests(true);
        System.out.println("[backend] listening on " + b.baseUrl());
    }

    // ── Setup and dispatch ────────────────────────────────────────────────────
    private Backend(String seedText, int port) throws IOException {
        this.seedText = seedText;
        loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        route("POST", "/api/firebase-login", this::idTokenLogin);
        route("POST", "/api/otp/send", this::otpSend);
        route("POST", "/api/otp/verify", this::otpVerify);
        route("GET", "/api/settings", r -> ok(obj("success", true, "data", settings.deepCopy())));
        route("GET", "/api/home", this::home);
        route("GET", "/api/shows", this::searchShows);
        route("GET", "/api/shows/for-you", this::forYou);
        route("GET", "/api/shows/(\\d+)", r -> ok(obj("success", true, "data", showJson(showOr404(r.id()), r.user(), true))));
        route("GET", "/api/categories/(\\d+)/shows", this::categoryShows);
        route("GET", "/api/search/trending", this::searchTrending);
        route("GET", "/api/modal-announcements", this::announcements);
        route("GET", "/api/watchlist", this::watchlist);
        route("POST", "/api/watchlist", this::toggleWatchlist);
        route("GET", "/api/shows/(\\d+)/reviews", this::reviewsList);
        route("POST", "/api/shows/(\\d+)/reviews", this::postReview);
        route("POST", "/api/episodes/(\\d+)/like", this::toggleLike);
        route("GET", "/api/episodes/(\\d+)/danmakus", this::danmakuList);
        route("POST", "/api/episodes/(\\d+)/danmakus", this::postDanmaku);
        route("GET", "/api/shows/(\\d+)/polls", this::showPolls);
        route("POST", "/api/polls/(\\d+)/vote", this::vote);
        route("POST", "/api/playback-progress", this::saveProgress);
        route("GET", "/api/plans", r -> ok(obj("success", true, "data", new ArrayList<>(plans.values()))));
        route("POST", "/api/user/subscribe", this::subscribe);
        route("GET", "/api/user/billing-history", this::billingHistory);
        route("GET", "/api/user/billing-history/(\\d+)/invoice", this::invoice);
        route("GET", "/api/user/profile", r -> ok(obj("success", true, "message", "Profile loaded", "data", profileJson(r.need()))));
        route("POST", "/api/user/profile/update", this::updateProfile);
        route("GET", "/api/user", this::rawUser);
        route("DELETE", "/api/user/account", this::deleteAccount);
        route("GET", "/uploads/(\\d+)\\.jpg", this::upload);
    }

    private void route(String method, String regex, Handler h) { routes.add(new Route(method, Pattern.compile(regex), h)); }

    private void exchange(HttpExchange ex) {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (HttpError e) {
            reply = json(e.status, obj("success", false, "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, obj("success", false, "message", "Server error: " + e));
        }
        if (logRequests) System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) out.write(reply.body());
        } catch (IOException ignored) { // the client went away
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (failAll) throw new HttpError(500, "Simulated server failure");
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        boolean pathKnown = false;
        synchronized (this) {
            for (Route rt : routes) {
                Matcher m = rt.pattern().matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (rt.method().equalsIgnoreCase(ex.getRequestMethod())) return rt.handler().handle(new Req(ex, m, body));
            }
        }
        throw pathKnown ? new HttpError(405, "Method not allowed") : new HttpError(404, "Not found: " + path);
    }

    /** One request: path group, query, lazily parsed JSON body and the bearer token's user. */
    private final class Req {
        final HttpExchange ex; final Matcher m; final byte[] body; JsonObject json;
        Req(HttpExchange ex, Matcher m, byte[] body) { this.ex = ex; this.m = m; this.body = body; }
        int id() { return Integer.parseInt(m.group(1)); }

        JsonObject json() {
            if (json != null) return json;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement e;
            try {
                e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException x) {
                throw new HttpError(400, "Malformed JSON body");
            }
            if (!e.isJsonObject()) throw new HttpError(400, "The request body must be a JSON object");
            return json = e.getAsJsonObject();
        }

        String query(String key) {
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8).equals(key))
                    return eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
            }
            return null;
        }

        /** The user behind a valid bearer token, or null. */
        User user() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
            Long id = tokens.get(h.substring(7).trim());
            return id == null ? null : users.get(id);
        }

        /** The token's user, or 401. */
        User need() { return Optional.ofNullable(user()).orElseThrow(() -> new HttpError(401, "Unauthenticated.")); }
        /** Base URL as the client addressed us (so upload URLs work through port forwards too). */
        String host() {
            return Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).map(h -> "http://" + h + "/").orElse(baseUrl());
        }
    }

    // ── Seed ──────────────────────────────────────────────────────────────────
    private void loadSeed() {
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        for (Map<?, ?> m : List.of(categories, shows, episodes, banners, announcements, polls, plans, users, tokens, otps,
                lastOtp, watchlists, progress, likes, votes)) m.clear();
        reviews.clear(); danmakus.clear(); subs.clear(); trendingTags.clear();
        settings = seed.getAsJsonObject("settings").deepCopy();
        company = seed.has("company") ? seed.getAsJsonObject("company") : obj("name", "Stand-in Media", "email", "billing@localhost");
        seed.getAsJsonArray("trending_tags").forEach(e -> trendingTags.add(e.getAsString()));
        Map.of("categories", categories, "shows", shows, "episodes", episodes, "banners", banners, "announcements", announcements,
                "polls", polls, "plans", plans).forEach((key, into) -> objects(seed, key).forEach(o -> into.put(id(o), o)));
        nextUserId = nextReviewId = nextDanmakuId = nextSubId = 1;
        progressSeq = 0;
        for (JsonObject o : objects(seed, "users")) {
            User u = new User();
            u.id = o.get("id").getAsLong(); u.uid = str(o, "uid"); u.name = str(o, "name"); u.email = str(o, "email");
            u.phone = normPhone(str(o, "phone")); u.createdAt = str(o, "created_at");
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonObject o : objects(seed, "reviews")) {
            Review rv = new Review();
            rv.id = o.get("id").getAsLong(); rv.userId = o.get("user_id").getAsLong(); rv.showId = o.get("show_id").getAsInt();
            rv.rating = o.get("rating").getAsInt(); rv.comment = str(o, "comment"); rv.createdAt = rv.updatedAt = str(o, "created_at");
            reviews.add(rv);
            nextReviewId = Math.max(nextReviewId, rv.id + 1);
        }
        for (JsonObject o : objects(seed, "danmakus")) {
            String uid = str(o, "user_id");
            Danmaku d = new Danmaku(o.get("id").getAsLong(), o.get("episode_id").getAsInt(), uid == null ? null : Long.valueOf(uid),
                    str(o, "user_name"), str(o, "comment"), o.get("video_timestamp").getAsInt(), bool(o, "is_ai"));
            danmakus.add(d);
            nextDanmakuId = Math.max(nextDanmakuId, d.id() + 1);
        }
    }

    private static List<JsonObject> objects(JsonObject seed, String key) { // deep copies of a seed array
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject().deepCopy()));
        return out;
    }

    // ── Auth ──────────────────────────────────────────────────────────────────
    private Reply idTokenLogin(Req r) {
        JsonObject t = parseIdToken(str(r.json(), "token"));
        if (t == null) throw new HttpError(401, "Invalid ID token.");
        User u = find(x -> str(t, "uid").equals(x.uid));
        if (u == null) { u = newUser(); u.uid = str(t, "uid"); }
        fillFromToken(u, t);
        return ok(obj(loginTokenKey, issueToken(u), "token_type", "Bearer", "status", "success", "message", "Login successful",
                "user", obj("id", u.id, "name", u.name, "email", u.email, "phone", u.phone)));
    }

    private Reply otpSend(Req r) {
        String phone = normPhone(str(r.json(), "phone"));
        if (phone == null) throw new HttpError(422, "The phone field is required.");
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, new Otp(code, Instant.now().plus(10, ChronoUnit.MINUTES)));
        lastOtp.put(phone, code);
        System.out.println("[backend] OTP for " + phone + " is " + code);
        return ok(obj("success", true, "message", "OTP sent to " + phone, "provider", "custom_api"));
    }

    /** Either {phone, otp} against the last code sent, or {firebase_id_token}; optional name and email. */
    private Reply otpVerify(Req r) {
        JsonObject b = r.json();
        String idToken = blankToNull(str(b, "firebase_id_token"));
        User u;
        if (idToken != null) {
            JsonObject t = parseIdToken(idToken);
            if (t == null) throw new HttpError(401, "Invalid ID token.");
            String uid = str(t, "uid"), phone = normPhone(str(t, "phone"));
            u = find(x -> uid.equals(x.uid));
            if (u == null && phone != null) u = find(x -> phone.equals(x.phone));
            if (u == null) u = newUser();
            if (u.uid == null) u.uid = uid;
            fillFromToken(u, t);
        } else {
            String phone = normPhone(str(b, "phone")), code = blankToNull(str(b, "otp"));
            if (phone == null) throw new HttpError(422, "The phone field is required.");
            if (code == null) throw new HttpError(422, "The otp field is required.");
            Otp otp = otps.get(phone);
            String problem = otp == null ? "No valid OTP for this number. Please request a new one."
                    : otp.expires().isBefore(Instant.now()) ? "The OTP has expired. Please request a new one."
                    : !otp.code().equals(code.trim()) ? "Invalid OTP code." : null;
            if (problem != null) return ok(obj("success", false, "message", problem));
            otps.remove(phone);
            u = find(x -> phone.equals(x.phone));
            if (u == null) { u = newUser(); u.phone = phone; }
        }
        String name = blankToNull(str(b, "name")), email = blankToNull(str(b, "email"));
        if (name != null) u.name = name.trim();
        if (email != null) u.email = email.trim();
        return ok(obj("success", true, "message", "OTP verified", "access_token", issueToken(u), "token_type", "Bearer",
                "user", obj("id", u.id, "name", u.name, "email", u.email, "phone", u.phone)));
    }

    /** The sign-in stand-in's ID token is a compact JSON object {"uid":..,"email":..,"name":..,"phone":..}. */
    private static JsonObject parseIdToken(String token) {
        try {
            JsonElement e = token == null ? null : JsonParser.parseString(token.trim());
            if (e == null || !e.isJsonObject() || blankToNull(str(e.getAsJsonObject(), "uid")) == null) return null;
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Token values fill only fields the user does not have yet (a name edited in the app is kept). */
    private static void fillFromToken(User u, JsonObject t) {
        if (u.name == null) u.name = blankToNull(str(t, "name"));
        if (u.email == null) u.email = blankToNull(str(t, "email"));
        if (u.phone == null) u.phone = normPhone(str(t, "phone"));
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++; u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    private User find(Predicate<User> p) { return users.values().stream().filter(p).findFirst().orElse(null); }

    private String issueToken(User u) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(u.id + "|");
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    // ── Catalogue ─────────────────────────────────────────────────────────────
    private Reply home(Req r) {
        User u = r.user();
        List<JsonObject> all = activeShows();
        Map<Integer, Double> ratings = reviews.stream()
                .collect(Collectors.groupingBy(rv -> rv.showId, Collectors.averagingInt(rv -> rv.rating)));
        Comparator<JsonObject> byPlays = Comparator.comparingInt(this::plays).reversed();
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject s) -> orEmpty(str(s, "created_at")))
                .thenComparingInt(Backend::id).reversed();
        JsonArray bannerList = new JsonArray();
        for (JsonObject b : banners.values()) {
            if (!"active".equals(str(b, "status"))) continue;
            JsonObject o = b.deepCopy();
            Integer showId = "show".equals(str(b, "link_type")) ? intField(b, "show_id") : null;
            JsonObject s = showId == null ? null : shows.get(showId);
            o.add("show", s == null ? JsonNull.INSTANCE : showJson(s, u, false));
            bannerList.add(o);
        }
        JsonArray sections = new JsonArray();
        for (JsonObject c : activeCategories()) sections.add(obj("id", id(c), "title", str(c, "name"),
                "shows", showList(all.stream().filter(s -> s.get("category_id").getAsInt() == id(c)).sorted(byPlays), u)));
        JsonObject data = obj(
                "banners", bannerList,
                "continue_watching", continueWatching(u),
                "categories", activeCategories(),
                "trending", showList(all.stream().sorted(byPlays).limit(10), u),
                "new_releases", showList(all.stream().sorted(newest).limit(10), u),
                "sections", sections,
                "highly_rated", showList(all.stream().filter(s -> ratings.containsKey(id(s)))
                        .sorted(Comparator.comparingDouble((JsonObject s) -> ratings.get(id(s))).reversed()), u),
                "top_free", showList(all.stream().filter(s -> !bool(s, "is_premium")).sorted(byPlays), u),
                "top_premium", showList(all.stream().filter(s -> bool(s, "is_premium")).sorted(byPlays), u),
                "vertical_dramas", showList(all.stream().filter(s -> !"landscape".equals(orientation(s))).sorted(byPlays), u),
                "landscape_series", showList(all.stream().filter(s -> "landscape".equals(orientation(s))).sorted(byPlays), u),
                "binge_worthy", showList(all.stream().filter(s -> episodesOf(id(s)).size() >= 5)
                        .sorted(Comparator.comparingInt((JsonObject s) -> episodesOf(id(s)).size()).reversed()), u),
                "editors_choice", showList(all.stream().filter(s -> bool(s, "editors_choice")), u));
        return ok(obj("success", true, "data", data));
    }

    /** Per show, this user's most recently saved episode that is started and not completed; newest first. */
    private JsonArray continueWatching(User u) {
        JsonArray out = new JsonArray();
        if (u == null) return out;
        Map<Integer, Map.Entry<Integer, Progress>> perShow = new HashMap<>();
        for (Map.Entry<Integer, Progress> e : progress.getOrDefault(u.id, Map.of()).entrySet()) {
            if (e.getValue().completed || e.getValue().position <= 0) continue;
            perShow.merge(episodes.get(e.getKey()).get("show_id").getAsInt(), e,
                    (a, b) -> a.getValue().seq >= b.getValue().seq ? a : b);
        }
        perShow.values().stream().sorted((a, b) -> Long.compare(b.getValue().seq, a.getValue().seq)).forEach(e -> {
            JsonObject ep = episodes.get(e.getKey()), s = shows.get(ep.get("show_id").getAsInt());
            int dur = ep.get("duration").getAsInt(), pos = e.getValue().position;
            out.add(obj("show_id", id(s), "show_title", str(s, "title"), "show_thumbnail", orEmpty(str(s, "thumbnail")),
                    "episode_id", e.getKey(), "episode_title", str(ep, "title"), "progress_position", pos,
                    "episode_duration", dur, "percentage_completed", dur > 0 ? round1(Math.min(100.0, pos * 100.0 / dur)) : 0.0));
        });
        return out;
    }

    /** Case-insensitive substring search in title and description; no q lists every show. */
    private Reply searchShows(Req r) {
        String q = Optional.ofNullable(r.query("q")).orElse("").trim().toLowerCase(Locale.ROOT);
        Stream<JsonObject> hits = activeShows().stream().filter(s -> q.isEmpty()
                || orEmpty(str(s, "title")).toLowerCase(Locale.ROOT).contains(q)
                || orEmpty(str(s, "description")).toLowerCase(Locale.ROOT).contains(q));
        return ok(obj("success", true, "data", showList(hits, r.user())));
    }

    /** Shows of the categories this user has saved or watched first, then the rest; each group by plays. */
    private Reply forYou(Req r) {
        User u = r.user();
        Set<Integer> mine = new HashSet<>();
        if (u != null) {
            watchlists.getOrDefault(u.id, new LinkedHashSet<>())
                    .forEach(sid -> mine.add(shows.get(sid).get("category_id").getAsInt()));
            progress.getOrDefault(u.id, Map.of()).keySet().forEach(eid ->
                    mine.add(shows.get(episodes.get(eid).get("show_id").getAsInt()).get("category_id").getAsInt()));
        }
        Comparator<JsonObject> order = Comparator.comparing((JsonObject s) -> !mine.contains(s.get("category_id").getAsInt()))
                .thenComparing(Comparator.comparingInt(this::plays).reversed());
        return ok(obj("success", true, "data", showList(activeShows().stream().sorted(order), u)));
    }

    private Reply categoryShows(Req r) {
        JsonObject c = categories.get(r.id());
        if (c == null) throw new HttpError(404, "Category not found.");
        Stream<JsonObject> list = activeShows().stream().filter(s -> s.get("category_id").getAsInt() == r.id())
                .sorted(Comparator.comparing((JsonObject s) -> orEmpty(str(s, "created_at"))).reversed());
        return ok(obj("success", true, "category", obj("id", r.id(), "name", str(c, "name")), "data", showList(list, r.user())));
    }

    private Reply searchTrending(Req r) {
        Stream<JsonObject> popular = activeShows().stream().sorted(Comparator.comparingInt(this::plays).reversed()).limit(6);
        return ok(obj("success", true, "data", obj("trending_tags", trendingTags, "popular_shows", showList(popular, r.user()))));
    }

    /** Announcements whose status is active and whose starts_at..ends_at window holds now. */
    private Reply announcements(Req r) {
        Instant now = Instant.now();
        List<JsonObject> active = announcements.values().stream().filter(a -> "active".equalsIgnoreCase(str(a, "status"))
                        && (str(a, "starts_at") == null || !Instant.parse(str(a, "starts_at")).isAfter(now))
                        && (str(a, "ends_at") == null || Instant.parse(str(a, "ends_at")).isAfter(now))).toList();
        return ok(obj("success", true, "data", active));
    }

    // ── Per-user actions ──────────────────────────────────────────────────────
    private Reply watchlist(Req r) {
        User u = r.need();
        List<Integer> ids = new ArrayList<>(watchlists.getOrDefault(u.id, new LinkedHashSet<>()));
        Collections.reverse(ids); // most recently added first
        return ok(obj("success", true, "data", showList(ids.stream().map(shows::get).filter(Objects::nonNull), u)));
    }

    private Reply toggleWatchlist(Req r) {
        User u = r.need();
        Integer showId = intField(r.json(), "show_id");
        if (showId == null) throw new HttpError(422, "The show_id field is required.");
        showOr404(showId);
        LinkedHashSet<Integer> list = watchlists.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        boolean added = list.add(showId);
        if (!added) list.remove(showId);
        return ok(obj("success", true, "added", added, "message", added ? "Added to your list" : "Removed from your list"));
    }

    private Reply reviewsList(Req r) {
        showOr404(r.id());
        List<JsonObject> list = reviews.stream().filter(rv -> rv.showId == r.id())
                .sorted(Comparator.comparing((Review rv) -> rv.updatedAt).thenComparingLong(rv -> rv.id).reversed())
                .map(this::reviewJson).toList();
        return ok(obj("success", true, "data", list));
    }

    /** One review per user and show: posting again updates it (200 instead of 201). */
    private Reply postReview(Req r) {
        User u = r.need();
        showOr404(r.id());
        Integer rating = intField(r.json(), "rating");
        if (rating == null || rating < 1 || rating > 5) throw new HttpError(422, "The rating must be between 1 and 5.");
        String comment = blankToNull(str(r.json(), "comment"));
        if (comment != null && comment.length() > 1000)
            throw new HttpError(422, "The comment may not be greater than 1000 characters.");
        Review rv = reviews.stream().filter(x -> x.userId == u.id && x.showId == r.id()).findFirst().orElse(null);
        boolean created = rv == null;
        if (created) {
            rv = new Review();
            rv.id = nextReviewId++; rv.userId = u.id; rv.showId = r.id(); rv.createdAt = now();
            reviews.add(rv);
        }
        rv.rating = rating; rv.comment = comment == null ? null : comment.trim(); rv.updatedAt = now();
        return json(created ? 201 : 200, obj("success", true, "message", created ? "Review submitted" : "Review updated",
                "data", reviewJson(rv)));
    }

    private Reply toggleLike(Req r) {
        User u = r.need();
        JsonObject ep = episodeOr404(r.id());
        Set<Long> set = likes.computeIfAbsent(r.id(), k -> new HashSet<>());
        boolean liked = set.add(u.id);
        if (!liked) set.remove(u.id);
        return ok(obj("success", true, "liked", liked, "likes_count", likesCount(ep),
                "message", liked ? "Episode liked" : "Like removed"));
    }

    /** AI items are left out while the enable_ai_danmaku setting is false. */
    private Reply danmakuList(Req r) {
        episodeOr404(r.id());
        boolean ai = str(settings, "enable_ai_danmaku") == null || bool(settings, "enable_ai_danmaku");
        List<JsonObject> list = danmakus.stream().filter(d -> d.episodeId() == r.id() && (ai || !d.ai()))
                .sorted(Comparator.comparingInt(Danmaku::timestamp).thenComparingLong(Danmaku::id))
                .map(Backend::danmakuJson).toList();
        return ok(obj("success", true, "data", list));
    }

    private Reply postDanmaku(Req r) {
        User u = r.need();
        episodeOr404(r.id());
        String comment = blankToNull(str(r.json(), "comment"));
        if (comment == null) throw new HttpError(422, "The comment field is required.");
        if (comment.length() > 200) throw new HttpError(422, "The comment may not be greater than 200 characters.");
        Integer ts = intField(r.json(), "video_timestamp");
        Danmaku d = new Danmaku(nextDanmakuId++, r.id(), u.id, u.name != null ? u.name : "User " + u.id, comment.trim(),
                Math.max(0, ts == null ? 0 : ts), false);
        danmakus.add(d);
        return json(201, obj("success", true, "message", "Danmaku posted", "data", danmakuJson(d)));
    }

    private Reply showPolls(Req r) {
        showOr404(r.id());
        List<JsonObject> list = polls.values().stream()
                .filter(p -> p.get("show_id").getAsInt() == r.id() && "active".equals(str(p, "status")))
                .map(p -> pollJson(p, r.user())).toList();
        return ok(obj("success", true, "message", null, "data", list));
    }

    private Reply vote(Req r) {
        User u = r.need();
        JsonObject p = polls.get(r.id());
        if (p == null) throw new HttpError(404, "Poll not found.");
        if (!"active".equals(str(p, "status"))) throw new HttpError(422, "This poll is closed.");
        Integer option = intField(r.json(), "option_id");
        if (option == null) throw new HttpError(422, "The option_id field is required.");
        boolean valid = false;
        for (JsonElement e : p.getAsJsonArray("options")) valid |= id(e.getAsJsonObject()) == option;
        if (!valid) throw new HttpError(422, "The selected option does not belong to this poll.");
        Map<Long, Integer> pv = votes.computeIfAbsent(r.id(), k -> new HashMap<>());
        if (pv.containsKey(u.id)) throw new HttpError(422, "You have already voted in this poll.");
        pv.put(u.id, option);
        JsonObject full = pollJson(p, u), data = new JsonObject();
        for (String k : List.of("total_votes", "user_has_voted", "user_voted_option_id", "options")) data.add(k, full.get(k));
        return ok(obj("success", true, "message", "Vote recorded", "data", data));
    }

    /** Saves position (seconds) and completion; a user's first save for an episode counts one play. */
    private Reply saveProgress(Req r) {
        User u = r.need();
        Integer epId = intField(r.json(), "episode_id"), pos = intField(r.json(), "position");
        if (epId == null) throw new HttpError(422, "The episode_id field is required.");
        JsonObject ep = episodeOr404(epId);
        if (pos == null || pos < 0) throw new HttpError(422, "The position must be a number of seconds, 0 or more.");
        Map<Integer, Progress> mine = progress.computeIfAbsent(u.id, k -> new HashMap<>());
        Progress p = mine.get(epId);
        if (p == null) {
            mine.put(epId, p = new Progress());
            ep.addProperty("plays", ep.get("plays").getAsInt() + 1);
        }
        p.position = pos; p.completed = bool(r.json(), "completed"); p.seq = ++progressSeq;
        return ok(obj("success", true, "message", "Progress saved"));
    }

    // ── Money and account ─────────────────────────────────────────────────────
    /**
     * Body as the purchase screens send it: plan_name, amount, payment_method, purchase_token, product_id (store
     * product id, or the plan id as text) and sometimes duration_days. The plan is found by product id, then plan
     * id, then name; its price and duration win. The same purchase token again is idempotent for its owner.
     */
    private Reply subscribe(Req r) {
        User u = r.need();
        JsonObject b = r.json();
        String token = blankToNull(str(b, "purchase_token")), product = blankToNull(str(b, "product_id"));
        String planName = blankToNull(str(b, "plan_name"));
        if (token == null) throw new HttpError(422, "The purchase_token field is required.");
        Function<Predicate<JsonObject>, Optional<JsonObject>> first = t -> plans.values().stream().filter(t).findFirst();
        JsonObject plan = first.apply(p -> product != null && product.equals(str(p, "google_play_product_id")))
                .or(() -> first.apply(p -> product != null && product.equals(str(p, "id"))))
                .or(() -> first.apply(p -> planName != null && planName.equalsIgnoreCase(str(p, "name"))))
                .orElseThrow(() -> new HttpError(422, "Unknown subscription plan."));
        Sub s = subs.stream().filter(x -> token.equals(x.paymentId)).findFirst().orElse(null);
        if (s != null && s.userId != u.id) throw new HttpError(409, "This purchase belongs to another account.");
        boolean created = s == null;
        if (created) {
            s = new Sub();
            s.id = nextSubId++; s.userId = u.id; s.planName = str(plan, "name"); s.status = "active";
            s.amount = parseAmount(str(plan, "price"), parseAmount(str(b, "amount"), 0));
            s.currencyCode = Optional.ofNullable(str(plan, "currency_code")).orElse("USD");
            s.currencySymbol = Optional.ofNullable(str(plan, "currency_symbol")).orElse("$");
            s.paymentMethod = Optional.ofNullable(blankToNull(str(b, "payment_method"))).orElse("store");
            s.paymentId = token;
            Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS);
            Integer days = intField(plan, "duration_days");
            s.startsAt = start.toString();
            s.expiresAt = days == null ? null : start.plus(days, ChronoUnit.DAYS).toString();
            subs.add(s);
        }
        return ok(obj("success", true, "message", created ? "Subscription activated" : "Subscription already active",
                "is_premium", isPremium(u), "data", obj("subscription", subscriptionJson(s), "user", profileJson(u))));
    }

    private Reply billingHistory(Req r) {
        List<JsonObject> list = subsOf(r.need()).map(s -> obj("id", s.id, "plan_name", s.planName, "amount", s.amount,
                "payment_id", s.paymentId, "status", statusOf(s), "expires_at", s.expiresAt, "created_at", s.startsAt,
                "currency_code", s.currencyCode, "currency_symbol", s.currencySymbol,
                "formatted_date", DISPLAY_DATE.format(Instant.parse(s.startsAt)))).toList();
        return ok(obj("success", true, "data", list));
    }

    private Reply invoice(Req r) {
        User u = r.need();
        Sub s = subsOf(u).filter(x -> x.id == r.id()).findFirst().orElseThrow(() -> new HttpError(404, "Invoice not found."));
        String number = "INV-" + s.startsAt.substring(0, 10).replace("-", "") + "-" + String.format("%04d", s.id);
        return ok(obj("success", true, "data", obj("invoice_number", number, "purchase_date", s.startsAt,
                "buyer_name", orEmpty(u.name), "buyer_email", orEmpty(u.email), "buyer_phone", orEmpty(u.phone),
                "company_name", str(company, "name"), "company_email", str(company, "email"),
                "payment_method", s.paymentMethod, "payment_id", s.paymentId, "plan_name", s.planName, "amount", s.amount,
                "currency_code", s.currencyCode, "currency_symbol", s.currencySymbol, "starts_at", s.startsAt,
                "expires_at", s.expiresAt, "status", statusOf(s))));
    }

    /** multipart/form-data: name (required), email, phone, optional file profile_image; blank email/phone keep the old value. */
    private Reply updateProfile(Req r) {
        User u = r.need();
        Map<String, Part> parts = multipart(r.body, r.ex.getRequestHeaders().getFirst("Content-Type"));
        String name = parts.containsKey("name") ? parts.get("name").text() : "";
        String email = parts.containsKey("email") ? parts.get("email").text() : "";
        String phone = parts.containsKey("phone") ? normPhone(parts.get("phone").text()) : null;
        Part img = parts.get("profile_image");
        if (name.isEmpty()) throw new HttpError(422, "The name field is required.");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+"))
            throw new HttpError(422, "The email must be a valid email address.");
        if (img != null && img.data().length > MAX_IMAGE_BYTES)
            throw new HttpError(422, "The profile image may not be greater than 5 MB.");
        u.name = name;
        if (!email.isEmpty()) u.email = email;
        if (phone != null) u.phone = phone;
        if (img != null && img.data().length > 0) {
            u.image = img.data();
            u.imageType = img.contentType() == null || img.contentType().contains("*") ? "image/jpeg" : img.contentType();
            u.imageUrl = r.host() + "uploads/" + u.id + ".jpg?v=" + System.nanoTime(); // new URL per upload: no stale image caches
        }
        return ok(obj("success", true, "message", "Profile updated successfully", "data", profileJson(u)));
    }

    /** Plain user object (not wrapped), with the active subscription if any. */
    private Reply rawUser(Req r) {
        User u = r.need();
        JsonObject o = profileJson(u);
        o.addProperty("created_at", u.createdAt);
        o.add("active_subscription", subsOf(u).filter(s -> "active".equals(statusOf(s))).findFirst()
                .<JsonElement>map(Backend::subscriptionJson).orElse(JsonNull.INSTANCE));
        return ok(o);
    }

    /** Deletes the user with everything that belongs to them (tokens, lists, likes, votes, reviews, purchases). */
    private Reply deleteAccount(Req r) {
        User u = r.need();
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        watchlists.remove(u.id);
        progress.remove(u.id);
        likes.values().forEach(s -> s.remove(u.id));
        votes.values().forEach(m -> m.remove(u.id));
        reviews.removeIf(rv -> rv.userId == u.id);
        danmakus.removeIf(d -> d.userId() != null && d.userId() == u.id);
        subs.removeIf(s -> s.userId == u.id);
        return ok(obj("success", true, "message", "Account deleted successfully"));
    }

    private Reply upload(Req r) {
        User u = users.get((long) r.id());
        if (u == null || u.image == null) throw new HttpError(404, "Image not found.");
        return new Reply(200, u.imageType, u.image);
    }

    // ── JSON views ────────────────────────────────────────────────────────────
    private JsonObject showJson(JsonObject s, User u, boolean withEpisodes) {
        List<JsonObject> eps = episodesOf(id(s));
        JsonObject c = categories.get(s.get("category_id").getAsInt());
        JsonObject o = obj("id", id(s), "category_id", s.get("category_id"), "title", str(s, "title"),
                "description", str(s, "description"), "thumbnail", orEmpty(str(s, "thumbnail")), "author", orEmpty(str(s, "author")),
                "status", Optional.ofNullable(str(s, "status")).orElse("active"), "is_premium", bool(s, "is_premium"),
                "created_at", str(s, "created_at"), "category", c == null ? null : c.deepCopy(), "episodes_sum_plays", plays(s),
                "trailer_url", blankToNull(str(s, "trailer_url")), "first_episode_id", eps.isEmpty() ? null : id(eps.get(0)),
                "total_episodes", eps.size(), "orientation", orientation(s));
        if (withEpisodes) o.add("episodes", el(eps.stream().map(ep -> episodeJson(ep, u)).toList()));
        return o;
    }

    private JsonArray showList(Stream<JsonObject> s, User u) { return (JsonArray) el(s.map(x -> showJson(x, u, false)).toList()); }

    /** An episode with this user's like and progress; is_locked only when the seed sets it. */
    private JsonObject episodeJson(JsonObject ep, User u) {
        Progress p = u == null ? null : progress.getOrDefault(u.id, Map.of()).get(id(ep));
        JsonObject o = new JsonObject();
        for (String k : List.of("id", "show_id", "title", "description", "duration", "source_url", "sort_order", "plays"))
            o.add(k, ep.has(k) ? ep.get(k) : JsonNull.INSTANCE);
        o.addProperty("likes_count", likesCount(ep));
        o.addProperty("liked", u != null && likes.getOrDefault(id(ep), Set.of()).contains(u.id));
        if (ep.has("is_locked")) o.add("is_locked", ep.get("is_locked"));
        o.addProperty("playback_position", p == null ? 0 : p.position);
        o.addProperty("is_completed", p != null && p.completed);
        return o;
    }

    /** Counts are the seed's votes_count plus the users' votes; percentages have one decimal. */
    private JsonObject pollJson(JsonObject p, User u) {
        Map<Long, Integer> pv = votes.getOrDefault(id(p), Map.of());
        List<JsonObject> opts = new ArrayList<>();
        p.getAsJsonArray("options").forEach(e -> opts.add(e.getAsJsonObject()));
        int[] counts = opts.stream().mapToInt(o -> o.get("votes_count").getAsInt()
                + (int) pv.values().stream().filter(v -> v == id(o)).count()).toArray();
        int total = Arrays.stream(counts).sum();
        JsonArray options = new JsonArray();
        for (int i = 0; i < opts.size(); i++) options.add(obj("id", id(opts.get(i)), "option_text", str(opts.get(i), "option_text"),
                "votes_count", counts[i], "percentage", total == 0 ? 0.0 : round1(counts[i] * 100.0 / total)));
        Integer mine = u == null ? null : pv.get(u.id);
        return obj("id", id(p), "question", str(p, "question"), "image", str(p, "image"), "total_votes", total,
                "user_has_voted", mine != null, "user_voted_option_id", mine, "options", options, "created_at", str(p, "created_at"));
    }

    private JsonObject reviewJson(Review rv) {
        User u = users.get(rv.userId);
        return obj("id", rv.id, "user_id", rv.userId, "show_id", rv.showId, "rating", rv.rating, "comment", rv.comment,
                "created_at", rv.createdAt, "updated_at", rv.updatedAt,
                "user", u == null ? null : obj("id", u.id, "name", u.name, "profile_image", u.imageUrl));
    }

    private static JsonObject danmakuJson(Danmaku d) {
        return obj("id", d.id(), "episode_id", d.episodeId(), "user_name", d.userName(), "comment", d.comment(),
                "video_timestamp", d.timestamp(), "is_ai", d.ai());
    }

    private JsonObject profileJson(User u) {
        return obj("id", u.id, "name", u.name, "email", u.email, "phone", u.phone, "profile_image", u.imageUrl,
                "is_premium", isPremium(u));
    }

    private static JsonObject subscriptionJson(Sub s) {
        return obj("id", s.id, "plan_name", s.planName, "price", s.amount, "starts_at", s.startsAt, "expires_at", s.expiresAt,
                "status", statusOf(s));
    }

    // ── Lookups ───────────────────────────────────────────────────────────────
    private List<JsonObject> activeShows() {
        return shows.values().stream().filter(s -> "active".equals(Optional.ofNullable(str(s, "status")).orElse("active"))).toList();
    }
    private List<JsonObject> activeCategories() {
        return categories.values().stream().filter(c -> "active".equals(str(c, "status"))).toList();
    }
    private List<JsonObject> episodesOf(int showId) {
        return episodes.values().stream().filter(e -> e.get("show_id").getAsInt() == showId)
                .sorted(Comparator.comparingInt(e -> e.get("sort_order").getAsInt())).toList();
    }
    private JsonObject showOr404(int id) {
        return Optional.ofNullable(shows.get(id)).orElseThrow(() -> new HttpError(404, "Show not found."));
    }
    private JsonObject episodeOr404(int id) {
        return Optional.ofNullable(episodes.get(id)).orElseThrow(() -> new HttpError(404, "Episode not found."));
    }
    private int plays(JsonObject show) { return episodesOf(id(show)).stream().mapToInt(e -> e.get("plays").getAsInt()).sum(); }
    private int likesCount(JsonObject ep) {
        return (ep.has("likes_count") ? ep.get("likes_count").getAsInt() : 0) + likes.getOrDefault(id(ep), Set.of()).size();
    }
    private Stream<Sub> subsOf(User u) {
        return subs.stream().filter(s -> s.userId == u.id).sorted(Comparator.comparingLong((Sub s) -> s.id).reversed());
    }
    private boolean isPremium(User u) { return subsOf(u).anyMatch(s -> "active".equals(statusOf(s))); }
    private static String statusOf(Sub s) {
        boolean over = s.expiresAt != null && Instant.parse(s.expiresAt).isBefore(Instant.now());
        return "active".equals(s.status) && over ? "expired" : s.status;
    }
    private static String orientation(JsonObject s) { return Optional.ofNullable(str(s, "orientation")).orElse("portrait"); }

    // ── Small helpers ─────────────────────────────────────────────────────────
    private static Reply ok(JsonElement e) { return json(200, e); }
    private static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /** obj("k1", v1, "k2", v2, ...) with Strings, Numbers, Booleans, JsonElements, collections or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(el(x))); return a; }
        return GSON.toJsonTree(v);
    }

    private static int id(JsonObject o) { return o.get("id").getAsInt(); }
    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    private static boolean bool(JsonObject o, String k) { String s = str(o, k); return "true".equalsIgnoreCase(s) || "1".equals(s); }

    /** An int from a number or numeric string; null when absent or blank; 422 when not a number. */
    private static Integer intField(JsonObject o, String k) {
        String s = blankToNull(str(o, k));
        try {
            return s == null ? null : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(422, "The " + k + " field must be a number.");
        }
    }

    private static double parseAmount(String s, double fallback) {
        try { return s == null ? fallback : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }
    private static String blankToNull(String s) { return s == null || s.isBlank() ? null : s; }
    private static String orEmpty(String s) { return s == null ? "" : s; }
    private static String normPhone(String s) { return blankToNull(s) == null ? null : s.replaceAll("[\\s()\\-]", ""); }
    private static double round1(double v) { return Math.round(v * 10.0) / 10.0; }
    private static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }

    // ── multipart/form-data ───────────────────────────────────────────────────
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern FIELD_NAME = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Splits the body on the boundary and reads each part's Content-Disposition name/filename and Content-Type. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data"))
            throw new HttpError(400, "Expected multipart/form-data");
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) throw new HttpError(400, "The multipart boundary is missing");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) throw new HttpError(400, "Malformed multipart body");
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headEnd = indexOf(body, blankLine, start);
            if (headEnd >= 0 && headEnd <= end) {
                String name = null, filename = null, type = null;
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        Matcher n = FIELD_NAME.matcher(line), f = FILE_NAME.matcher(line);
                        if (n.find()) name = n.group(1);
                        if (f.find()) filename = f.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                byte[] data = Arrays.copyOfRange(body, Math.min(headEnd + blankLine.length, end), end);
                if (name != null) parts.put(name, new Part(name, filename, type, data));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
