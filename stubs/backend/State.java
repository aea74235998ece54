// Stand-in for the app's backend (see Server): the whole in-memory state and the API routes, each a
// lambda keyed by the path's last segment. Starts from seed.json; answers in the JSON shapes of the
// app's retrofit models.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {
    interface H {
        Object on(Server.Req r);
    }

    /** Ends a request with {"success":0,"message":...}. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final Gson G = new Gson();
    static final File UPLOADS = tempDir();
    static final List<String> DEVICE = Arrays.asList("email", "gcm_id", "android_package_id", "device_description_string",
            "os_type", "os_version", "device_model", "app_version", "api_version");
    static final List<String> HIDDEN = Arrays.asList("tmp_email", "lat", "lng", "accuracy", "dob", "profile_order",
            "email_verified", "user_data", "timestamp_registered", "timestamp_last_login");
    static final Set<String> EDIT = new LinkedHashSet<>(Arrays.asList("user_id", "auth_key", "bio", "user_name", "surname",
            "title", "company_id", "company_name", "user_group_id", "location_id", "hidden_mode", "interests[]"));

    final Map<String, H> routes = new HashMap<>();
    final JsonObject seed, net;
    final Map<String, JsonObject> users = new LinkedHashMap<>(), hubs = new LinkedHashMap<>(), chats = new LinkedHashMap<>(),
            posts = new LinkedHashMap<>(), polls = new LinkedHashMap<>();
    final Map<String, String> keys = new HashMap<>();     // user id -> auth key
    final Map<String, String[]> codes = new HashMap<>();  // email code -> {user id, device}
    final Map<String, Set<String>> rel = new HashMap<>(); // named relations, e.g. "like:<post id>" -> user ids
    final Map<String, Integer> swipes = new HashMap<>();  // "<me>><them>" -> 1 rejected, 2 liked
    final Map<String, Long> seen = new HashMap<>();       // "<user> <conversation>" or "<user> chat:<chat>" -> when the user last read it
    final SecureRandom rnd = new SecureRandom();
    long seq = 1000, clock;

    State() {
        seed = loadSeed();
        net = seed.getAsJsonObject("network");
        for (JsonElement e : seed.getAsJsonArray("hubs")) hubs.put(str(e, "hub_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("communities")) {
            chats.put(str(e, "conversation_id"), e.getAsJsonObject());
        }
        routes();
    }

    static JsonObject loadSeed() {
        Path p = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        try (InputStream in = Files.isRegularFile(p) ? Files.newInputStream(p) : State.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found: set -Dbackend.seed");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static File tempDir() {
        try {
            File d = Files.createTempDirectory("backend-uploads").toFile();
            d.deleteOnExit();
            return d;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized Object call(String name, Server.Req r) {
        H h = routes.get(name);
        if (h == null) return null;
        try {
            return h.on(r);
        } catch (Fail f) {
            return fail(f.getMessage());
        }
    }

    void on(String names, H h) {
        for (String n : names.split(" ")) routes.put(n, h);
    }

    // ---- small helpers ----

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        return put(put(new JsonObject(), "success", 1, "message", "OK"), kv);
    }

    static JsonObject fail(String message) {
        return put(new JsonObject(), "success", 0, "message", message);
    }

    static String str(JsonElement o, String k) {
        JsonElement v = o != null && o.isJsonObject() ? o.getAsJsonObject().get(k) : null;
        return v != null && v.isJsonPrimitive() ? v.getAsString() : "";
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static long since(Server.Req r, String k) {
        double v = num(r.s(k));
        return Double.isNaN(v) ? 0 : (long) v;
    }

    static boolean yes(String s) {
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    static <T> List<T> where(Collection<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (keep.test(t)) out.add(t);
        return out;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".jpg") || n.endsWith(".jpeg")
                ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    Set<String> set(String k) {
        return rel.computeIfAbsent(k, x -> new LinkedHashSet<>());
    }

    String id() {
        return String.valueOf(++seq);
    }

    long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    String net(Server.Req r) {
        return r.s("network_id").isEmpty() ? str(net, "network_id") : r.s("network_id");
    }

    /** The caller's user, when user_id and auth_key match a key this server issued. */
    JsonObject me(Server.Req r) {
        String key = keys.get(r.s("user_id"));
        if (key == null || !key.equals(r.s("auth_key"))) throw new Fail("Invalid user id or auth key");
        return users.get(r.s("user_id"));
    }

    JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Fail("No such user");
        return u;
    }

    JsonObject hub(Server.Req r) {
        for (JsonObject h : hubs.values()) {
            for (String k : new String[]{"hub_id", "osm_id", "db_id"}) {
                if (!r.s(k).isEmpty() && r.s(k).equals(str(h, k))) return h;
            }
        }
        throw new Fail("No such hub");
    }

    JsonObject chat(String id) {
        JsonObject c = chats.get(id);
        if (c == null) throw new Fail("No such community");
        return c;
    }

    JsonObject post(String id) {
        JsonObject p = posts.get(id);
        if (p == null) throw new Fail("No such post");
        return p;
    }

    // ---- rendering in the models' shapes ----

    JsonObject person(String uid, String viewer) {
        JsonObject u = users.get(uid), o = u.deepCopy();
        for (String k : DEVICE) o.remove(k);
        for (String k : HIDDEN) o.remove(k);
        // dob is the epoch milliseconds the matching profile sends, or a yyyy-MM-dd date
        String dob = str(u, "dob");
        LocalDate born = dob.matches("-?\\d{5,}") ? Instant.ofEpochMilli(Long.parseLong(dob)).atZone(ZoneId.systemDefault()).toLocalDate()
                : dob.matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.parse(dob.substring(0, 10)) : null;
        if (born != null) o.addProperty("age", Period.between(born, LocalDate.now()).getYears());
        // the home location chosen on the profile, ticked while the user is checked in at a hub
        for (JsonElement l : seed.getAsJsonArray("locations")) {
            if (str(l, "location_id").equals(str(u, "selected_home_location_id"))) put(o, "location", put(new JsonObject(), "description",
                    str(l, "location_name"), "is_checked", !where(hubs.keySet(), h -> set("checkin:" + h).contains(uid)).isEmpty()));
        }
        return put(o, "isDatingEnabled", u.has("gender"), "is_following", set("follow:" + viewer).contains(uid),
                "swipe_status_mine", swipes.getOrDefault(viewer + ">" + uid, 0),
                "swipe_status_theirs", swipes.getOrDefault(uid + ">" + viewer, 0), "profile_story", stories(u, viewer));
    }

    JsonArray people(Collection<String> ids, String viewer) {
        return arr(where(ids, id -> users.containsKey(id) && !set("block:" + viewer).contains(id)), id -> person(id, viewer));
    }

    JsonObject existing(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : DEVICE) o.remove(k);
        return o;
    }

    JsonObject by(String uid) {
        JsonObject u = users.get(uid), o = new JsonObject();
        if (u == null) return put(o, "user_id", uid, "user_name", "Anonymous", "profile_pic_url", "");
        for (String k : new String[]{"user_id", "user_name", "profile_pic_url", "company_name", "title"}) o.addProperty(k, str(u, k));
        return o;
    }

    JsonObject hub(JsonObject h, String viewer) {
        JsonObject o = h.deepCopy();
        for (String k : new String[]{"shape", "wifi", "sponsor_icons"}) o.remove(k);
        String id = str(h, "hub_id");
        JsonObject u = users.get(viewer);
        return put(o, "event_id", id, "name", str(h, "event_name"), "is_joined", set("members:" + id).contains(viewer),
                "likes", set("members:" + id).size(), "posts", where(posts.values(), p -> str(p, "scope").endsWith(":" + id)
                        && str(p, "scope").matches("(hub|story|admin):.*")).size(), "is_admin", u != null && u.get("is_admin").getAsBoolean());
    }

    JsonObject chat(JsonObject c, String viewer) {
        String id = str(c, "conversation_id");
        Set<String> joined = set("joined:" + id);
        List<JsonObject> feed = feed("chat:" + id, viewer, 0);
        return put(c.deepCopy(), "community_id", id, "community_name", str(c, "name"), "community_admin", str(c, "community_admin"),
                "joined_users", people(joined, viewer), "joined_user_count", joined.size(), "community_joined_user_count", joined.size(),
                "is_joined", joined.contains(viewer), "is_muted", set("mute:" + viewer).contains(id), "committed_to_server", true,
                "community_last_update_time", feed.isEmpty() ? 0 : feed.get(feed.size() - 1).get("datetime").getAsLong(),
                "unread_message_count", unread(feed, viewer, "chat:" + id), "thumbnail", str(c, "thumbnail"), "community_thumbnail", str(c, "thumbnail"));
    }

    JsonObject post(JsonObject p, String viewer) {
        String id = str(p, "userpost_id");
        JsonObject o = p.deepCopy(), by = by(str(p, "user_id")), reactions = new JsonObject();
        for (String e : set("reactions:" + id)) reactions.add(e, G.toJsonTree(set("react:" + id + ":" + e)));
        List<JsonObject> replies = str(p, "scope").startsWith("reply:") ? new ArrayList<>() : feed("reply:" + id, viewer, 0);
        return put(o, "id", id, "user_name", str(by, "user_name"), "profile_pic_url", str(by, "profile_pic_url"), "posted_by", by,
                "likes", set("like:" + id).size(), "is_liked", set("like:" + id).contains(viewer), "reactions", reactions,
                "is_pinned", set("pin:" + str(p, "scope")).contains(id) || set("pinhome:" + viewer).contains(id),
                "posts", where(posts.values(), x -> ("reply:" + id).equals(str(x, "scope"))).size(), "replies", replies);
    }

    /** Posts of one scope newer than `from` (ms), oldest first, without those of users the viewer blocked. */
    List<JsonObject> feed(String scope, String viewer, long from) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (scope.equals(str(p, "scope")) && p.get("datetime").getAsLong() > from && !set("block:" + viewer).contains(str(p, "user_id"))) {
                out.add(post(p, viewer));
            }
        }
        return out;
    }

    JsonArray stories(JsonObject u, String viewer) {
        return arr(where(ids(u.getAsJsonArray("profile_order")), posts::containsKey), id -> post(posts.get(id), viewer));
    }

    static List<String> ids(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    JsonObject poll(JsonObject p, String viewer) {
        JsonObject o = p.deepCopy();
        String id = str(p, "poll_id");
        int total = 0;
        for (JsonElement a : o.getAsJsonArray("answers")) total += set("vote:" + id + ":" + str(a, "answer_id")).size();
        boolean answered = false;
        for (JsonElement a : o.getAsJsonArray("answers")) {
            Set<String> votes = set("vote:" + id + ":" + str(a, "answer_id"));
            answered |= votes.contains(viewer);
            put(a.getAsJsonObject(), "number_answered", votes.size(), "answered_users", votes, "is_selected", votes.contains(viewer),
                    "percentage", total == 0 ? 0 : Math.round(100.0 * votes.size() / total));
        }
        JsonObject by = by(str(p, "user_id"));
        return put(o, "is_answered", answered, "user_name", str(by, "user_name"), "profile_pic_url", str(by, "profile_pic_url"));
    }

    JsonArray geometry(Collection<JsonObject> hs, String viewer) {
        return arr(hs, h -> {
            JsonArray ring = new JsonArray();
            double[] b = {90, 180, -90, -180};
            for (JsonElement e : h.getAsJsonArray("shape")) {
                double lat = e.getAsJsonArray().get(0).getAsDouble(), lon = e.getAsJsonArray().get(1).getAsDouble();
                ring.add(put(new JsonObject(), "lat", lat, "lon", lon));
                b = new double[]{Math.min(b[0], lat), Math.min(b[1], lon), Math.max(b[2], lat), Math.max(b[3], lon)};
            }
            JsonArray rings = new JsonArray();
            rings.add(ring);
            String name = str(h, "event_name");
            // as in OSM, a way is its outline: lat/lon would make the app match it as a single node
            return put(new JsonObject(), "id", Long.parseLong(str(h, "osm_id")), "type", "way", "osm_type", "way", "hub_id", str(h, "hub_id"),
                    "db_id", str(h, "db_id"), "geometry", rings, "name", name,
                    "bounds", put(new JsonObject(), "minlat", b[0], "minlon", b[1], "maxlat", b[2], "maxlon", b[3]),
                    "tags", put(new JsonObject(), "name", name), "space_id", str(h, "space_id"), "linked_hub", hub(h, viewer));
        });
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static boolean inside(JsonObject h, double lat, double lng) {
        JsonArray s = h.getAsJsonArray("shape");
        boolean in = false;
        for (int i = 0, j = s.size() - 1; i < s.size(); j = i++) {
            double yi = s.get(i).getAsJsonArray().get(0).getAsDouble(), xi = s.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = s.get(j).getAsJsonArray().get(0).getAsDouble(), xj = s.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    /** Hubs whose outline holds the point or whose centre is within the radius (metres), nearest first. */
    List<JsonObject> near(Server.Req r, double defaultRadius) {
        double lat = num(r.s("lat")), lng = num(r.s("lng")), radius = num(r.s("radius"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Fail("lat and lng are required");
        double max = Double.isNaN(radius) || radius <= 0 ? defaultRadius : radius;
        List<JsonObject> out = where(hubs.values(), h -> inside(h, lat, lng) || metres(lat, lng, h.get("lat").getAsDouble(), h.get("lng").getAsDouble()) <= max);
        out.sort((a, b) -> Double.compare(metres(lat, lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
                metres(lat, lng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
        return out;
    }

    JsonObject account(JsonObject u) {
        String id = str(u, "user_id"), email = str(u, "email").isEmpty() ? str(u, "tmp_email") : str(u, "email");
        JsonArray companies = new JsonArray(), matched = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("companies")) {
            JsonObject ac = put(new JsonObject(), "company_id", str(c, "company_id"), "company_name", str(c, "name"));
            companies.add(ac);
            if (email.endsWith("@" + str(c, "domain"))) matched.add(ac);
        }
        JsonObject user = put(new JsonObject(), "user_id", id, "auth_key", keys.get(id), "is_admin", u.get("is_admin"), "is_staff", u.get("is_staff"),
                "available_interests", seed.get("interests"), "user_groups", seed.get("user_groups"),
                "available_communities", arr(chats.values(), c -> chat(c, id)), "available_hubs", arr(hubs.values(), h -> hub(h, id)));
        return ok("user", user, "network_id", str(net, "network_id"), "network", net, "is_pending_approval", pending(u),
                "available_locations", seed.get("locations"), "available_companies", companies, "matched_company", matched,
                "existing_profile", existing(u), "existing_profile_story", put(person(id, id), "name", str(u, "user_name")),
                "shadow_banned_users", set("block:" + id), "restrict_locations", false, "is_email_verification_disabled", false,
                "dashboard_tabs", seed.get("dashboard_tabs"));
    }

    /** Pending while the served config asks for staff approval and no staff member has approved the user (app_pages/approve_user). */
    boolean pending(JsonObject u) {
        JsonObject common;
        try {
            common = Server.obj(JsonParser.parseString(Server.config()).getAsJsonObject(), "common");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return common != null && common.has("global_staff_approval") && common.get("global_staff_approval").getAsBoolean()
                && !(u.has("approved") && u.get("approved").getAsBoolean());
    }

    // ---- writing ----

    JsonObject newUser(Server.Req r, String name) {
        String id = id();
        byte[] key = new byte[16];
        rnd.nextBytes(key);
        keys.put(id, HexFormat.of().formatHex(key));
        JsonObject u = put(new JsonObject(), "user_id", id, "user_name", name.isEmpty() ? "Guest " + id : name, "network_id", str(net, "network_id"),
                "is_admin", false, "is_staff", false, "is_hidden", false, "interests", new JsonArray(), "profile_order", new JsonArray(),
                "profile_pic_url", "", "timestamp_registered", now());
        device(r, u);
        if (r.s("email").contains("@")) u.addProperty("tmp_email", r.s("email"));
        users.put(id, u);
        return u;
    }

    void device(Server.Req r, JsonObject u) {
        for (String k : DEVICE) if (!r.s(k).isEmpty() && !k.equals("email")) u.addProperty(k, r.s(k));
    }

    String save(Server.Req r, String name, byte[] data) {
        String file = id() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(new File(UPLOADS, file).toPath(), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return r.base + "uploads/" + file;
    }

    /** Saves a base64 image field (thumbnails, profile pictures); "" when there is none or it doesn't decode. */
    String image(Server.Req r, String field) {
        try {
            return r.s(field).isEmpty() ? "" : save(r, field + ".jpg", Base64.getMimeDecoder().decode(r.s(field)));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    JsonObject newPost(JsonObject u, String scope, String body, String temp) {
        String id = id();
        JsonObject p = put(new JsonObject(), "userpost_id", id, "scope", scope, "user_id", str(u, "user_id"), "datetime", now(),
                "temporary_userpost_id", temp, "body", body, "data_type", "text");
        posts.put(id, p);
        return p;
    }

    /** A post from the request's fields and files in the given scope. */
    JsonObject create(Server.Req r, JsonObject u, String scope) {
        String body = !r.s("body").isEmpty() ? r.s("body") : !r.s("post_body").isEmpty() ? r.s("post_body") : r.s("message");
        JsonObject p = put(newPost(u, scope, body, r.s("temporary_userpost_id")), "lat", r.s("lat"), "lng", r.s("lng"));
        for (Server.Part f : r.files) {
            // The app names its media files without extensions (and labels them image/jpeg): an MP4's "ftyp" box marks a video.
            boolean mp4 = f.data.length > 8 && new String(f.data, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp");
            String name = f.filename.isEmpty() ? "upload" : f.filename, type = !mime(name).equals("application/octet-stream") ? mime(name)
                    : mp4 ? "video/mp4" : f.type != null ? f.type : mime(name);
            String kind = type.startsWith("image/") ? "photo" : type.startsWith("video/") ? "video" : "file";
            put(p, kind + "_url", save(r, name, f.data), "data_type", kind, "file_name", name);
        }
        // A photo sent without a thumbnail is its own thumbnail, as the server makes one from it.
        String thumbnail = image(r, "thumbnail");
        put(p, "thumbnail", thumbnail.isEmpty() ? str(p, "photo_url") : thumbnail);
        if (yes(r.s("add_to_profile"))) u.getAsJsonArray("profile_order").add(str(p, "userpost_id"));
        return p;
    }

    /** The answer to any post creation: the fields of every create/upload response model at once. */
    JsonObject created(JsonObject p, String viewer) {
        String url = str(p, "photo_url") + str(p, "video_url") + str(p, "file_url");
        JsonObject response = put(new JsonObject(), "userpost_id", str(p, "userpost_id"), "datetime", p.get("datetime"), "download_url", url,
                "thumbnail", str(p, "thumbnail"), "thumbnail_message", "OK", "post", post(p, viewer));
        return ok("userpost_id", str(p, "userpost_id"), "response", response, "thumbnail_message", "OK");
    }

    JsonObject delete(Server.Req r, JsonObject u, String scope) {
        JsonObject p = post(r.s("userpost_id"));
        if (!str(p, "scope").equals(scope) || !str(p, "user_id").equals(str(u, "user_id")) && !u.get("is_admin").getAsBoolean()) {
            throw new Fail("You can't delete this post");
        }
        if (scope.startsWith("pm:")) put(p, "is_deleted", true, "body", "");
        else posts.remove(str(p, "userpost_id"));
        return ok();
    }

    JsonObject newChat(String name, String hubId, String admin) {
        String id = id();
        JsonObject c = put(new JsonObject(), "conversation_id", id, "name", name, "hub_id", hubId, "community_admin", admin, "is_broadcasting", false);
        chats.put(id, c);
        set("joined:" + id).add(admin);
        return c;
    }

    /** The conversation between two users, made on first use. */
    String pair(String a, String b) {
        String id = a.compareTo(b) < 0 ? "pm_" + a + "_" + b : "pm_" + b + "_" + a;
        set("conv:" + id).addAll(Arrays.asList(a, b));
        set("convs:" + a).add(id);
        set("convs:" + b).add(id);
        return id;
    }

    JsonObject privateMessage(Server.Req r, JsonObject u, String to, String conversation) {
        String me = str(u, "user_id");
        String conv = !conversation.isEmpty() && set("conv:" + conversation).contains(me) ? conversation : pair(me, user(to).get("user_id").getAsString());
        for (String m : set("conv:" + conv)) {
            if (set("block:" + m).contains(me)) throw new Fail("You can't message this user");
            set("convdel:" + m).remove(conv);
        }
        return put(create(r, u, "pm:" + conv), "conversation_id", conv);
    }

    /** The messages of others in the feed newer than the user's last read of it (seen under the key). */
    int unread(List<JsonObject> feed, String me, String key) {
        long read = seen.getOrDefault(me + " " + key, 0L);
        return where(feed, p -> !str(p, "user_id").equals(me) && p.get("datetime").getAsLong() > read).size();
    }

    JsonArray threads(String me) {
        JsonArray out = new JsonArray();
        for (String conv : set("convs:" + me)) {
            List<JsonObject> feed = feed("pm:" + conv, me, 0);
            if (feed.isEmpty() || set("convdel:" + me).contains(conv)) continue;
            JsonObject last = feed.get(feed.size() - 1);
            String other = where(set("conv:" + conv), m -> !m.equals(me)).get(0);
            out.add(put(new JsonObject(), "conversation_id", conv, "other_user_id", other, "user_name", str(by(other), "user_name"),
                    "profile_pic_url", str(by(other), "profile_pic_url"), "body", str(last, "body"), "datetime", last.get("datetime"),
                    "data_type", str(last, "user_id").equals(me) ? 2 : 1, "unread_message_count", unread(feed, me, conv), "conversation_is_deleted", false));
        }
        return out;
    }

    void code(Server.Req r, JsonObject u, String device) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(code, new String[]{str(u, "user_id"), device});
        String email = str(u, "tmp_email").isEmpty() ? str(u, "email") : str(u, "tmp_email");
        System.out.println("[backend] email to " + email + ": your code is " + code + ", or open " + r.base + "app_pages/verify_email?code=" + code);
    }

    // ---- web pages ----

    synchronized String page(String name, Server.Req r) {
        if (name.equals("terms")) {
            return html("Terms of use", "<p>Be kind, post only what you may share, and respect the people in your hubs. "
                    + "Reported posts are reviewed by the network's staff.</p>");
        }
        if (name.equals("verify_email")) {
            String[] c = codes.remove(r.s("code"));
            if (c == null) {
                return html("Verify email", "<form method=\"post\"><input name=\"code\" placeholder=\"Code\"> <button>Verify</button></form>"
                        + (r.s("code").isEmpty() ? "" : "<p>That code is not valid.</p>"));
            }
            JsonObject u = users.get(c[0]);
            if (!str(u, "tmp_email").isEmpty()) u.add("email", u.remove("tmp_email"));
            u.addProperty("email_verified", true);
            set("verified:" + c[0]).add(c[1]);
            return html("Email verified", "<p>" + esc(str(u, "email")) + " is verified. You can go back to the app.</p>");
        }
        if (name.equals("approve_user")) { // the network staff's approval of a user
            JsonObject u = users.get(r.s("user_id"));
            if (u == null) return html("Approve user", "<p>No such user.</p>");
            u.addProperty("approved", true);
            return html("User approved", "<p>" + esc(str(u, "user_name")) + " may now use the whole app.</p>");
        }
        if (!name.equals("update_email_address")) return null;
        JsonObject u;
        try {
            u = me(r);
        } catch (Fail f) {
            return html("Update email address", "<p>" + f.getMessage() + ".</p>");
        }
        if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return html("Update email address", "<form method=\"post\"><input type=\"hidden\" name=\"user_id\" value=\"" + esc(r.s("user_id"))
                    + "\"><input type=\"hidden\" name=\"auth_key\" value=\"" + esc(r.s("auth_key")) + "\"><input name=\"email\" type=\"email\" value=\""
                    + esc(str(u, "email")) + "\"> <button>Save</button></form>" + (r.s("email").isEmpty() ? "" : "<p>Enter a valid email address.</p>"));
        }
        u.addProperty("tmp_email", r.s("email"));
        code(r, u, "");
        return html("Check your email", "<p>We sent a verification link to " + esc(r.s("email")) + ".</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    // ---- the API ----

    void routes() {
        // Accounts
        on("user_register.php user_register_guest.php", r -> account(newUser(r, r.s("user_name"))));
        on("user_login.php", r -> {
            JsonObject u = me(r);
            device(r, u);
            u.addProperty("timestamp_last_login", now());
            return account(u);
        });
        on("user_verification_check_email_request.php", r -> {
            JsonObject u = me(r);
            if (str(u, "email").isEmpty() && str(u, "tmp_email").isEmpty()) throw new Fail("No email address on this account");
            code(r, u, r.s("device_description_string"));
            return ok();
        });
        on("user_verification_check_email.php", r -> {
            JsonObject u = me(r);
            if (!set("verified:" + str(u, "user_id")).contains(r.s("device_description_string"))) throw new Fail("Email not verified yet");
            return ok("auth_key", keys.get(str(u, "user_id")));
        });

        // Profiles
        on("profile_mine_get.php", r -> {
            JsonObject u = me(r);
            String id = str(u, "user_id");
            JsonObject profile = put(new JsonObject(), "title", str(u, "title"), "user_name", str(u, "user_name"), "profile_pic_url", str(u, "profile_pic_url"),
                    "email", str(u, "email"), "is_hidden", u.get("is_hidden"), "profile_story", stories(u, id), "existing_profile", existing(u),
                    "message_threads_chats", arr(where(chats.values(), c -> set("joined:" + str(c, "conversation_id")).contains(id)), c -> chat(c, id)),
                    "message_threads_direct", threads(id), "expert_hubs", new JsonArray(),
                    "hub_matches", people(where(users.keySet(), o -> swipes.getOrDefault(id + ">" + o, 0) == 2 && swipes.getOrDefault(o + ">" + id, 0) == 2), id),
                    "joined_events", arr(where(hubs.values(), h -> set("members:" + str(h, "hub_id")).contains(id)), h -> hub(h, id)));
            return ok("profile", profile);
        });
        on("get_my_profile", r -> {
            String id = str(me(r), "user_id");
            JsonObject profile = put(new JsonObject(), "user_id", id, "user_name", str(users.get(id), "user_name"), "is_following", false,
                    "profile_pic_url", str(users.get(id), "profile_pic_url"), "profile_story", stories(users.get(id), id),
                    "shared_hubs", arr(where(hubs.values(), h -> set("members:" + str(h, "hub_id")).contains(id)), h -> hub(h, id)),
                    "followers_list", arr(where(users.keySet(), o -> set("follow:" + o).contains(id)), this::by));
            return ok("profile", profile);
        });
        on("user_profile_get", r -> {
            String me = str(me(r), "user_id"), them = str(user(r.s("view_user_id")), "user_id");
            if (set("block:" + them).contains(me)) throw new Fail("This profile is not available");
            return ok("profile", put(person(them, me), "followers_list", arr(where(users.keySet(), o -> set("follow:" + o).contains(them)), this::by)));
        });
        on("profile_picture_upload", r -> {
            JsonObject u = me(r);
            String url = image(r, "profile_thumbnail");
            if (url.isEmpty()) throw new Fail("No image");
            u.addProperty("profile_pic_url", url);
            return ok("thumbnail_message", "OK", "uploaded_image_path", url);
        });
        on("user_add_bio.php", r -> ok("bio", put(me(r), "bio", r.s("bio")).get("bio")));
        on("user_rename.php", r -> {
            if (r.s("user_name").isEmpty()) throw new Fail("A name is required");
            return ok("user_name", put(me(r), "user_name", r.s("user_name")).get("user_name"));
        });
        on("user_profile_edit.php", r -> {
            JsonObject u = me(r), data = new JsonObject();
            put(u, "bio", r.s("bio"), "user_name", r.s("user_name"), "surname", r.s("surname"), "title", r.s("title"), "company_id", r.s("company_id"),
                    "company_name", r.s("company_name"), "user_group_id", r.s("user_group_id"), "selected_home_location_id", r.s("location_id"),
                    "is_hidden", yes(r.s("hidden_mode")), "interests", r.all("interests[]"));
            for (Map.Entry<String, List<String>> e : r.p.entrySet()) if (!EDIT.contains(e.getKey())) data.addProperty(e.getKey(), e.getValue().get(0));
            u.add("user_data", data);
            String id = str(u, "user_id");
            return ok("available_hubs", arr(hubs.values(), h -> hub(h, id)), "is_pending_approval", pending(u));
        });
        on("user_interests_submit.php", r -> ok("interests", put(me(r), "interests", r.all("interests[]")).get("interests")));
        on("user_profile_order_update.php", r -> {
            JsonObject u = me(r);
            String id = str(u, "user_id");
            u.add("profile_order", G.toJsonTree(where(r.all("profile_order[]"), p -> posts.containsKey(p) && str(posts.get(p), "user_id").equals(id))));
            return ok("new_profile_story", u.get("profile_order"));
        });
        on("user_profile_content_upload.php", r -> {
            JsonObject u = me(r);
            JsonObject p = create(r, u, "profile:" + str(u, "user_id"));
            List<String> order = new ArrayList<>(r.all("profile_order[]"));
            if (!order.contains(r.s("temporary_userpost_id")) || r.s("temporary_userpost_id").isEmpty()) order.add(str(p, "userpost_id"));
            order.replaceAll(x -> x.equals(r.s("temporary_userpost_id")) ? str(p, "userpost_id") : x);
            u.add("profile_order", G.toJsonTree(where(order, x -> posts.containsKey(x) && str(posts.get(x), "user_id").equals(str(u, "user_id")))));
            JsonObject res = created(p, str(u, "user_id"));
            res.getAsJsonObject("response").add("new_profile_story", u.get("profile_order"));
            return res;
        });
        on("remove_userpost_from_profile", r -> {
            JsonObject u = me(r);
            u.getAsJsonArray("profile_order").remove(G.toJsonTree(r.s("userpost_id")));
            return ok();
        });
        on("follow_user", r -> ok("followed", set("follow:" + str(me(r), "user_id")).add(str(user(r.s("their_user_id")), "user_id"))));
        on("unfollow_user", r -> ok("unfollowed", set("follow:" + str(me(r), "user_id")).remove(r.s("their_user_id"))));
        on("block_user", r -> ok("blocked", set("block:" + str(me(r), "user_id")).add(str(user(r.s("block_user_id")), "user_id"))));
        on("unblock_user", r -> ok("unblocked", set("block:" + str(me(r), "user_id")).remove(r.s("unblock_user_id"))));

        // Location, tracking, matching
        on("user_location_update.php", r -> {
            put(me(r), "lat", r.s("lat"), "lng", r.s("lng"), "accuracy", r.s("accuracy"), "location_time", now());
            return ok();
        });
        on("tracked_user_locations_get.php", r -> {
            me(r);
            String network = net(r);
            return ok("trackable_users", arr(where(users.values(), u -> u.has("lat") && !u.get("is_hidden").getAsBoolean() && network.equals(str(u, "network_id"))),
                    u -> put(by(str(u, "user_id")), "lat", u.get("lat"), "lng", u.get("lng"), "accuracy", u.get("accuracy"))));
        });
        on("user_matching_profile_update.php", r -> {
            JsonObject u = me(r);
            for (String k : new String[]{"gender", "interested_in_gender"}) if (!Double.isNaN(num(r.s(k)))) u.addProperty(k, (int) num(r.s(k)));
            u.addProperty("dob", r.s("dob"));
            return ok();
        });
        on("match_accept_user.php", r -> swipe(r, 2));
        on("match_reject_user.php", r -> swipe(r, 1));

        // Hubs
        on("get_hubs", r -> {
            me(r);
            return ok("hubs", arr(near(r, 500), h -> hub(h, r.s("user_id"))), "country_code", str(net, "country_code"), "admin_level_6", str(net, "admin_level_6"));
        });
        on("get_inaccurate_hubs", r -> {
            me(r);
            return ok("hubs", arr(near(r, 2000), h -> hub(h, r.s("user_id"))), "country_code", str(net, "country_code"), "admin_level_6", str(net, "admin_level_6"));
        });
        on("hubs_get", r -> {
            me(r);
            List<JsonObject> found = near(r, 1000);
            if (!found.isEmpty() && (r.s("multiple_hubs").equals("0") || r.s("multiple_hubs").equalsIgnoreCase("false"))) found = found.subList(0, 1);
            return ok("hubs", arr(found, h -> hub(h, r.s("user_id"))));
        });
        on("hub_data_get get_hub_data", r -> hubData(hub(r), str(me(r), "user_id")));
        on("hub_join", r -> ok("joined", set("members:" + str(hub(r), "hub_id")).add(str(me(r), "user_id"))));
        on("hub_leave", r -> ok("left", set("members:" + str(hub(r), "hub_id")).remove(str(me(r), "user_id"))));
        on("hub_people_get", r -> {
            String me = str(me(r), "user_id"), id = str(hub(r), "hub_id");
            Set<String> all = new LinkedHashSet<>(set("members:" + id));
            all.addAll(set("checkin:" + id));
            return ok("hubs", arr(List.of(hubs.get(id)), h -> hub(h, me)), "hub_people", people(where(all, u -> num(u) > since(r, "from_id")), me));
        });
        on("hub_communities_get", r -> {
            String me = str(me(r), "user_id"), id = str(hub(r), "hub_id");
            return ok("hubs", arr(List.of(hubs.get(id)), h -> hub(h, me)),
                    "chat_groups", arr(where(chats.values(), c -> id.equals(str(c, "hub_id")) && num(str(c, "conversation_id")) > since(r, "from_id")), c -> chat(c, me)));
        });
        on("hub_dimensions_get", r -> {
            JsonObject h = hub(r);
            return ok("results", put(new JsonObject(), "hub_id", str(h, "hub_id"), "db_id", str(h, "db_id"),
                    "osm_dimensions_list", geometry(List.of(h), str(me(r), "user_id"))));
        });
        on("hub_dimensions_get_network.php", r -> dimensions(hubs.values(), str(me(r), "user_id")));
        on("hub_dimensions_get_checkin.php", r -> dimensions(near(r, 1000), str(me(r), "user_id")));
        on("hotspots_get.php", r -> {
            me(r);
            JsonArray spots = new JsonArray();
            for (JsonObject h : hubs.values()) {
                for (JsonElement w : h.getAsJsonArray("wifi")) {
                    spots.add(put(w.getAsJsonObject().deepCopy(), "lat", h.get("lat"), "lng", h.get("lng"), "space_id", str(h, "space_id")));
                }
            }
            return ok("hotspots", spots);
        });
        on("hub_checkin.php", r -> checkin(r, true));
        on("hub_checkout.php", r -> checkin(r, false));

        // Hub posts, admin posts, polls
        on("create_hub_comment.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "hub:" + str(hub(r), "hub_id")), str(u, "user_id"));
        });
        on("create_post.php hub_post_upload.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "story:" + str(hub(r), "hub_id")), str(u, "user_id"));
        });
        on("admin_posts_get.php", r -> ok("posts", feed("admin:" + str(hub(r), "hub_id"), str(me(r), "user_id"), since(r, "from_datetime"))));
        on("admin_post_create.php admin_post_content_create.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "admin:" + str(hub(r), "hub_id")), str(u, "user_id"));
        });
        on("admin_broadcast_create.php", r -> {
            JsonObject u = me(r);
            return created(put(create(r, u, "admin:" + str(hub(r), "hub_id")), "is_broadcast", true), str(u, "user_id"));
        });
        on("admin_post_delete.php", r -> delete(r, me(r), "admin:" + str(hub(r), "hub_id")));
        on("poll_create.php", r -> {
            JsonObject u = me(r);
            TreeMap<Integer, String> answers = new TreeMap<>();
            for (String k : r.p.keySet()) {
                Matcher m = Pattern.compile("poll_answers\\[(\\d+)]").matcher(k);
                if (m.matches() && !r.s(k).isEmpty()) answers.put(Integer.parseInt(m.group(1)), r.s(k));
            }
            if (r.s("poll_question").isEmpty() || answers.size() < 2) throw new Fail("A question and two answers are needed");
            String id = id();
            JsonObject p = put(new JsonObject(), "poll_id", id, "poll_type", "single", "hub_id", r.s("hub_id"), "user_id", str(u, "user_id"),
                    "question", r.s("poll_question"), "start_date", now(), "expiry_date", clock + 7L * 24 * 3600 * 1000,
                    "answers", arr(answers.entrySet(), e -> put(new JsonObject(), "answer_id", e.getKey(), "answer_text", e.getValue())));
            polls.put(id, p);
            return ok("poll", poll(p, str(u, "user_id")));
        });
        on("poll_answer.php", r -> {
            String me = str(me(r), "user_id");
            JsonObject p = polls.get(r.s("poll_id"));
            if (p == null) throw new Fail("No such poll");
            List<String> picked = Arrays.asList(r.s("answer_id").split("\\s*,\\s*"));
            for (JsonElement a : p.getAsJsonArray("answers")) {
                String aid = str(a, "answer_id");
                if (picked.contains(aid)) set("vote:" + r.s("poll_id") + ":" + aid).add(me);
                else set("vote:" + r.s("poll_id") + ":" + aid).remove(me);
            }
            return ok("poll", poll(p, me));
        });
        on("poll_delete.php", r -> {
            JsonObject u = me(r), p = polls.get(r.s("poll_id"));
            if (p == null || !str(p, "user_id").equals(str(u, "user_id")) && !u.get("is_admin").getAsBoolean()) throw new Fail("You can't delete this poll");
            polls.remove(r.s("poll_id"));
            return ok();
        });

        // Communities
        on("community_posts_get", r -> {
            String me = str(me(r), "user_id"), id = str(chat(r.s("community_id")), "conversation_id");
            seen.put(me + " chat:" + id, now());
            return ok("posts", feed("chat:" + id, me, since(r, "from_datetime")),
                    "community_joined_users", yes(r.s("community_joined_users")) ? people(set("joined:" + id), me) : new JsonArray());
        });
        on("community_leave", r -> ok("left", set("joined:" + str(chat(r.s("community_id")), "conversation_id")).remove(str(me(r), "user_id"))));
        on("message_group_join", r -> ok("joined", set("joined:" + str(chat(r.s("conversation_id")), "conversation_id")).add(str(me(r), "user_id"))));
        on("message_group_create", r -> {
            JsonObject u = me(r);
            if (r.s("conversation_name").isEmpty()) throw new Fail("A name is required");
            JsonObject h = r.s("hub_id").isEmpty() ? null : hub(r);
            return ok("conversation_id", str(put(newChat(r.s("conversation_name"), str(h, "hub_id"), str(u, "user_id")), "lat", r.s("lat"), "lng", r.s("lng")), "conversation_id"));
        });
        on("community_post_create community_post_upload", r -> {
            JsonObject u = me(r), c = chat(r.s("community_id"));
            String me = str(u, "user_id"), id = str(c, "conversation_id");
            if (c.get("is_broadcasting").getAsBoolean() && !me.equals(str(c, "community_admin")) && !u.get("is_admin").getAsBoolean()) {
                throw new Fail("Only the community's admins can post here");
            }
            set("joined:" + id).add(me);
            return created(create(r, u, "chat:" + id), me);
        });
        on("community_post_delete", r -> delete(r, me(r), "chat:" + str(chat(r.s("community_id")), "conversation_id")));
        on("community_userpost_pin", r -> {
            me(r);
            return ok("pinned", set("pin:chat:" + str(chat(r.s("community_id")), "conversation_id")).add(str(post(r.s("userpost_id")), "userpost_id")));
        });
        on("community_userpost_unpin", r -> {
            me(r);
            return ok("unpinned", set("pin:chat:" + str(chat(r.s("community_id")), "conversation_id")).remove(r.s("userpost_id")));
        });
        on("home_userpost_pin", r -> ok("pinned", set("pinhome:" + str(me(r), "user_id")).add(str(post(r.s("userpost_id")), "userpost_id"))));
        on("home_userpost_unpin", r -> ok("unpinned", set("pinhome:" + str(me(r), "user_id")).remove(r.s("userpost_id"))));
        on("chat_mute", r -> ok("muted", set("mute:" + str(me(r), "user_id")).add(r.s("chat_id"))));
        on("chat_unmute", r -> ok("unmuted", set("mute:" + str(me(r), "user_id")).remove(r.s("chat_id"))));
        on("community_update_submit.php", r -> {
            JsonObject u = me(r);
            String me = str(u, "user_id");
            JsonArray updates;
            try {
                updates = JsonParser.parseString(r.s("community_updates")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail("community_updates must be a JSON list");
            }
            // Communities made offline get a server id; their attached post is posted into them.
            for (JsonElement up : updates) {
                JsonArray list = up.getAsJsonObject().getAsJsonArray("communities");
                for (JsonElement e : list == null ? new JsonArray() : list) {
                    JsonObject c = e.getAsJsonObject(), known = chats.get(str(c, "conversation_id"));
                    if (known == null) known = newChat(str(c, "name"), str(up, "hub_id"), me);
                    String id = str(known, "conversation_id");
                    set("joined:" + id).add(me);
                    JsonElement attached = c.get("attached_new_post");
                    if (attached != null && attached.isJsonObject()) {
                        JsonObject p = newPost(u, "chat:" + id, str(attached, "body"), str(attached, "temporary_userpost_id"));
                        c.add("attached_new_post", post(p, me));
                    }
                    put(c, "conversation_id", id, "hub_id", str(known, "hub_id"), "committed_to_server", true);
                }
            }
            return ok("community_updates", updates);
        });

        // Posts: likes, reports, replies, reactions, stories
        on("userpost_like", r -> {
            String me = str(me(r), "user_id"), id = str(post(r.s("userpost_id")), "userpost_id");
            if (!r.s("reactions").isEmpty()) {
                set("reactions:" + id).add(r.s("reactions"));
                set("react:" + id + ":" + r.s("reactions")).add(me);
            }
            return ok("liked", set("like:" + id).add(me));
        });
        on("userpost_dislike", r -> {
            String me = str(me(r), "user_id"), id = str(post(r.s("userpost_id")), "userpost_id");
            for (String e : set("reactions:" + id)) if (r.s("reactions").isEmpty() || e.equals(r.s("reactions"))) set("react:" + id + ":" + e).remove(me);
            if (r.s("reactions").isEmpty() || where(set("reactions:" + id), e -> set("react:" + id + ":" + e).contains(me)).isEmpty()) set("like:" + id).remove(me);
            return ok();
        });
        on("userpost_report", r -> ok("reports", set("report:" + str(post(r.s("userpost_id")), "userpost_id")).add(str(me(r), "user_id")) ? 1 : 0));
        on("userpost_replies_get.php", r -> {
            List<JsonObject> all = feed("reply:" + str(post(r.s("userpost_id")), "userpost_id"), str(me(r), "user_id"), 0);
            int from = (int) Math.min(since(r, "from_item"), all.size());
            return ok("posts", all.subList(from, Math.min(all.size(), from + 20)));
        });
        on("userpost_reply_create.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "reply:" + str(post(r.s("userpost_id")), "userpost_id")), str(u, "user_id"));
        });
        on("reaction_post_upload.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "reaction:" + str(post(r.s("userpost_id")), "userpost_id")), str(u, "user_id"));
        });
        // The viewer pages back through reactions: from_datetime is the newest time to include (the app sends a far-future one).
        on("reactions_get", r -> ok("reactions", where(feed("reaction:" + str(post(r.s("userpost_id")), "userpost_id"), str(me(r), "user_id"), 0),
                p -> r.s("from_datetime").isEmpty() || p.get("datetime").getAsLong() < num(r.s("from_datetime")))));
        on("like_reaction", r -> toggleLike(str(me(r), "user_id"), post(r.s("reaction_id"))));
        on("like_story", r -> {
            String me = str(me(r), "user_id");
            JsonObject p = post(r.s("story_id"));
            toggleLike(me, p);
            return ok("profile", person(str(user(str(p, "user_id")), "user_id"), me));
        });

        // Private messages and package alerts
        on("private_message_posts_get", r -> {
            String me = str(me(r), "user_id");
            String conv = set("conv:" + r.s("conversation_id")).contains(me) ? r.s("conversation_id") : pair(me, str(user(r.s("recipient_user_id")), "user_id"));
            String other = where(set("conv:" + conv), m -> !m.equals(me)).stream().findFirst().orElse(me);
            seen.put(me + " " + conv, now());
            return ok("conversation_id", conv, "posts", feed("pm:" + conv, me, since(r, "from_datetime")),
                    "joined_users", yes(r.s("joined_users")) ? people(set("conv:" + conv), me) : new JsonArray(),
                    "profile_pic_url", str(by(other), "profile_pic_url"), "responses_enabled", !set("block:" + other).contains(me) && !set("block:" + me).contains(other));
        });
        on("private_message_post_create private_message_post_content_create", r -> {
            JsonObject u = me(r), p = privateMessage(r, u, r.s("recipient_user_id"), r.s("conversation_id"));
            return put(created(p, str(u, "user_id")), "conversation_id", str(p, "conversation_id"));
        });
        on("message_send", r -> {
            JsonObject u = me(r), p = privateMessage(r, u, r.s("receiver_user_id"), "");
            return ok("conversation_id", str(p, "conversation_id"), "posts", List.of(post(p, str(u, "user_id"))));
        });
        on("private_message_post_delete", r -> {
            JsonObject u = me(r);
            String scope = str(post(r.s("userpost_id")), "scope");
            if (!scope.startsWith("pm:")) throw new Fail("Not a private message");
            return delete(r, u, scope);
        });
        on("private_message_conversation_delete", r -> ok("deleted", set("convdel:" + str(me(r), "user_id")).add(r.s("conversation_id"))));
        on("get_private_messages", r -> {
            String me = str(me(r), "user_id");
            List<JsonObject> out = new ArrayList<>();
            for (String conv : set("convs:" + me)) {
                for (JsonObject p : feed("pm:" + conv, me, 0)) {
                    if (!str(p, "user_id").equals(me) && num(str(p, "userpost_id")) > since(r, "from_id")) out.add(p);
                }
            }
            out.sort((a, b) -> Long.compare(a.get("datetime").getAsLong(), b.get("datetime").getAsLong()));
            return ok("messages", out);
        });
        on("package_alert.php", r -> {
            JsonObject u = me(r), p = privateMessage(r, u, r.s("notify_user_id"), "");
            put(p, "data_type", "package_alert", "network_id", net(r));
            System.out.println("[backend] package alert for user " + r.s("notify_user_id") + ": " + r.s("message"));
            return created(p, str(u, "user_id"));
        });

        // Network: welcome and landing posts, stories, issues, directory, discover, featured
        on("welcome_posts_get.php", r -> ok("posts", feed("welcome:" + net(r), str(me(r), "user_id"), since(r, "from_datetime")),
                "title", str(net, "welcome_title"), "welcome_message", str(net, "welcome_message")));
        on("welcome_post_create.php welcome_post_content_create.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "welcome:" + net(r)), str(u, "user_id"));
        });
        on("welcome_post_delete.php", r -> delete(r, me(r), "welcome:" + net(r)));
        on("network_story_post_upload.php", r -> {
            JsonObject u = me(r);
            return created(create(r, u, "appstory:" + net(r)), str(u, "user_id"));
        });
        on("landing_page_get", r -> {
            String me = str(me(r), "user_id");
            JsonArray joined = new JsonArray();
            for (JsonObject c : where(chats.values(), c -> set("joined:" + str(c, "conversation_id")).contains(me))) {
                JsonObject h = hubs.get(str(c, "hub_id"));
                List<JsonObject> feed = feed("chat:" + str(c, "conversation_id"), me, since(r, "from_datetime"));
                joined.add(put(new JsonObject(), "posts", feed.subList(Math.max(0, feed.size() - 5), feed.size()), "community", put(new JsonObject(),
                        "hub_id", str(c, "hub_id"), "event_id", str(c, "conversation_id"), "event_name", str(c, "name"), "type", "community",
                        "osm_id", str(h, "osm_id"), "db_id", str(h, "db_id"), "event_thumbnail", str(c, "thumbnail"), "is_admin", me.equals(str(c, "community_admin")))));
            }
            return ok("welcome_message", str(net, "welcome_message"), "posts", where(feed("welcome:" + net(r), me, since(r, "from_datetime")),
                            p -> !set("pinhome:" + me).contains(str(p, "userpost_id"))),
                    "pinned_posts", arr(where(set("pinhome:" + me), posts::containsKey), id -> post(posts.get(id), me)),
                    "joined_community_posts", joined, "featured_contents", seed.get("featured_contents"), "featured_events", seed.get("featured_events"),
                    "app_stories", feed("appstory:" + net(r), me, 0));
        });
        on("issue_report.php", r -> {
            JsonObject u = me(r);
            JsonObject p = put(create(r, u, "issue:" + net(r)), "title", r.s("title"), "description", r.s("description"),
                    "location_id", r.s("location_id"), "is_high_priority", yes(r.s("is_high_priority")));
            JsonObject details = new JsonObject();
            for (String k : r.p.keySet()) {
                if (!Arrays.asList("user_id", "auth_key", "network_id", "temporary_userpost_id", "location_id", "title", "description",
                        "is_high_priority", "did_report_anonymously", "thumbnail").contains(k)) details.addProperty(k, r.s(k));
            }
            p.add("details", details);
            if (yes(r.s("did_report_anonymously"))) p.addProperty("user_id", "");
            System.out.println("[backend] issue reported: " + r.s("title") + (yes(r.s("is_high_priority")) ? " (high priority)" : ""));
            return created(p, str(u, "user_id"));
        });
        on("directory_data_get.php", r -> {
            String me = str(me(r), "user_id"), network = net(r);
            JsonArray companies = arr(seed.getAsJsonArray("companies").asList(), c -> put(new JsonObject(), "company_id", str(c, "company_id"),
                    "name", str(c, "name"), "description", str(c, "description"), "thumbnail", "",
                    "linked_community", hubs.containsKey(str(c, "hub_id")) ? hub(hubs.get(str(c, "hub_id")), me) : null));
            JsonObject data = put(new JsonObject(), "companies", companies,
                    "people", people(where(users.keySet(), u -> !u.equals(me) && network.equals(str(users.get(u), "network_id")) && !users.get(u).get("is_hidden").getAsBoolean()), me),
                    "chat_groups", arr(chats.values(), c -> chat(c, me)), "communities", arr(hubs.values(), h -> hub(h, me)));
            return ok("directory_data", data);
        });
        on("discover_area.php", r -> {
            String me = str(me(r), "user_id");
            Collection<JsonObject> around = r.s("lat").isEmpty() ? hubs.values() : near(r, 5000);
            JsonArray areas = new JsonArray();
            for (JsonElement d : seed.getAsJsonArray("discover")) {
                List<JsonObject> hs = where(around, h -> ids(d.getAsJsonObject().getAsJsonArray("hub_ids")).contains(str(h, "hub_id")));
                if (hs.isEmpty()) continue;
                areas.add(put(d.getAsJsonObject().deepCopy(), "osm_id", Long.parseLong(str(hs.get(0), "osm_id")), "db_id", str(hs.get(0), "db_id"),
                        "featured_events", arr(hs, h -> hub(h, me))));
            }
            return ok("discover", areas, "community_story", feed("appstory:" + net(r), me, 0));
        });
        on("featured_content_get.php", r -> ok("featured_stories", seed.get("featured_stories")));
    }

    JsonObject swipe(Server.Req r, int status) {
        String me = str(me(r), "user_id"), them = str(user(r.s("match_user_id")), "user_id");
        swipes.put(me + ">" + them, status);
        int theirs = swipes.getOrDefault(them + ">" + me, 0);
        return put(ok("swipe_status_mine", status, "swipe_status_theirs", theirs), "message", status == 2 && theirs == 2 ? "It's a match" : "OK");
    }

    /** Checks the user into the hub of a space (leaving any other) or out of it. */
    JsonObject checkin(Server.Req r, boolean in) {
        JsonObject u = me(r), h = where(hubs.values(), x -> str(x, "space_id").equals(r.s("space_id"))).stream().findFirst().orElseThrow(() -> new Fail("No such space"));
        if (in) for (JsonObject x : hubs.values()) set("checkin:" + str(x, "hub_id")).remove(str(u, "user_id"));
        if (in) set("checkin:" + str(h, "hub_id")).add(str(u, "user_id"));
        else set("checkin:" + str(h, "hub_id")).remove(str(u, "user_id"));
        return ok("hub_id", str(h, "hub_id"));
    }

    JsonObject toggleLike(String me, JsonObject p) {
        Set<String> likes = set("like:" + str(p, "userpost_id"));
        if (!likes.remove(me)) likes.add(me);
        return ok("likes", likes.size(), "is_liked", likes.contains(me));
    }

    JsonObject dimensions(Collection<JsonObject> hs, String viewer) {
        return ok("hub_list", ok("hubs", arr(hs, h -> hub(h, viewer)), "osm_dimensions_list", geometry(hs, viewer)));
    }

    JsonObject hubData(JsonObject h, String me) {
        String id = str(h, "hub_id");
        Set<String> all = new LinkedHashSet<>(set("checkin:" + id));
        all.addAll(set("members:" + id));
        JsonArray categories = new JsonArray();
        categories.add(put(new JsonObject(), "title", "Here now", "people", people(set("checkin:" + id), me)));
        categories.add(put(new JsonObject(), "title", "Members", "people", people(set("members:" + id), me)));
        boolean matching = h.has("matching_enabled") && h.get("matching_enabled").getAsBoolean();
        JsonObject data = put(new JsonObject(), "is_upload_story_disabled", false, "pinned_post", feed("admin:" + id, me, 0),
                "hub_story", feed("story:" + id, me, 0), "hub_comments", feed("hub:" + id, me, 0), "hub_people", people(all, me),
                "hub_matches", people(where(all, u -> matching && !u.equals(me) && users.get(u).has("gender")), me), "people_categories", categories,
                "hub_experts", people(where(all, u -> users.get(u).get("is_staff").getAsBoolean() || users.get(u).get("is_admin").getAsBoolean()), me),
                "polls", arr(where(polls.values(), p -> id.equals(str(p, "hub_id"))), p -> poll(p, me)),
                "chat_groups", arr(where(chats.values(), c -> id.equals(str(c, "hub_id"))), c -> chat(c, me)),
                "sponsor_icons", h.has("sponsor_icons") ? h.get("sponsor_icons") : new JsonArray());
        return ok("hub_data", data);
    }
}
