// Stand-in for the app server's database (part of the server stand-in): the seed records from the
// class path resource /seed.json plus the users, sessions, SMS codes, per-user records and uploaded
// files that requests create, all held in memory while the server runs.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records are maps of field name to value (text, whole numbers, lists). The seed holds one list per
 * table plus the "settings" record; "users" is a table like the others.
 */
public class Store {
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Object> settings;
    /** token → user id */
    final Map<String, String> sessions = new HashMap<>();
    /** user id → kind → that user's own records (addresses, cart, collects, follows, footprints...) */
    private final Map<String, Map<String, List<Map<String, Object>>>> own = new HashMap<>();
    /** uploaded file name → bytes; read by the file handler outside the store lock */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private long nextId = 10001;

    @SuppressWarnings("unchecked")
    private Store(Map<String, Object> seed) {
        Map<String, Object> set = (Map<String, Object>) seed.remove("settings");
        settings = set == null ? new LinkedHashMap<>() : set;
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            // Keys that hold no list (the leading "_comment") are not tables.
            if (e.getValue() instanceof List) {
                tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
            }
        }
        // Seed records of users' own kinds: {userId, kind, ...the record's fields}.
        for (Map<String, Object> r : table("own")) {
            Map<String, Object> record = new LinkedHashMap<>(r);
            String userId = text(record.remove("userId"));
            own(userId, text(record.remove("kind"))).add(record);
        }
        tables.remove("own");
    }

    static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/seed.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Map<String, Object> seed = ApiServer.GSON.fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
            return new Store(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The named table; an unknown name gives a new empty table.
     */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * The record of table with that id, or null.
     */
    public Map<String, Object> find(String table, String id) {
        for (Map<String, Object> r : table(table)) {
            if (text(r.get("id")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The records of table whose field equals value.
     */
    public List<Map<String, Object>> where(String table, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            if (text(r.get(field)).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * A user's own records of one kind; starts with the seed table "own.<kind>" rows of that userId.
     */
    public List<Map<String, Object>> own(String userId, String kind) {
        return own.computeIfAbsent(userId, k -> new HashMap<>())
                .computeIfAbsent(kind, k -> new ArrayList<>(where("own." + kind, "userId", userId)));
    }

    /**
     * The user's own record of kind that points at (type, typeId), or null. Shapes shared by the areas:
     * "collects" {id, type, typeId, htype, createDate}: type 1 exhibition (htype 1) or online exhibition
     * (htype 2), 2 course, 3 goods, 4 work; "follows" {id, type, typeId}: type "teacher", "artist",
     * "institution" or "member"; "footprints" {id, type, typeId, htype, day, createDate} as collects;
     * "addresses" {id, name, phone, area, address, ifDefault}.
     */
    public Map<String, Object> ownOf(String userId, String kind, String type, String typeId) {
        for (Map<String, Object> r : own(userId, kind)) {
            if (text(r.get("type")).equals(type) && text(r.get("typeId")).equals(typeId)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Adds the user's record of kind for (type, typeId), or removes it when present; true when it is now held.
     * htype is kept on collects of type 1 ("" otherwise).
     */
    public boolean toggleOwn(String userId, String kind, String type, String typeId, String htype) {
        Map<String, Object> held = ownOf(userId, kind, type, typeId);
        if (held != null) {
            own(userId, kind).remove(held);
            return false;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", newId());
        r.put("type", type);
        r.put("typeId", typeId);
        r.put("htype", htype);
        r.put("createDate", now());
        own(userId, kind).add(0, r);
        return true;
    }

    /**
     * Flips the user's record of kind for the record (toggleOwn) and moves the record's count: answers the flag
     * ("1" held) and the count.
     */
    public Map<String, Object> toggleCounted(String userId, String kind, String type, Map<String, Object> record,
            String htype, String flagField, String countField) {
        boolean held = toggleOwn(userId, kind, type, text(record.get("id")), htype);
        int count;
        try {
            count = Integer.parseInt(text(record.get(countField)).trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        record.put(countField, String.valueOf(Math.max(0, count + (held ? 1 : -1))));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(flagField, held ? "1" : "0");
        out.put(countField, record.get(countField));
        return out;
    }

    /**
     * How many users hold a record of kind for (type, typeId): a collect or follower count.
     */
    public int countOwn(String kind, String type, String typeId) {
        int n = 0;
        for (String userId : own.keySet()) {
            if (ownOf(userId, kind, type, typeId) != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * The users who hold a record of kind for (type, typeId), latest first: a follower list.
     */
    public List<Map<String, Object>> holders(String kind, String type, String typeId) {
        List<Object[]> held = new ArrayList<>();
        for (String userId : own.keySet()) {
            Map<String, Object> r = ownOf(userId, kind, type, typeId);
            Map<String, Object> user = find("users", userId);
            if (r != null && user != null) {
                held.add(new Object[] {text(r.get("id")), user});
            }
        }
        held.sort((a, b) -> Long.compare(Long.parseLong((String) b[0]), Long.parseLong((String) a[0])));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] h : held) {
            @SuppressWarnings("unchecked")
            Map<String, Object> user = (Map<String, Object>) h[1];
            out.add(user);
        }
        return out;
    }

    /**
     * Records that the user opened (type, typeId) today; an earlier footprint of the same day moves to the top.
     */
    public void footprint(String userId, String type, String typeId, String htype) {
        String day = now().substring(0, 10);
        List<Map<String, Object>> list = own(userId, "footprints");
        list.removeIf(r -> text(r.get("type")).equals(type) && text(r.get("typeId")).equals(typeId)
                && text(r.get("day")).equals(day));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", newId());
        r.put("type", type);
        r.put("typeId", typeId);
        r.put("htype", htype);
        r.put("day", day);
        r.put("createDate", now());
        list.add(0, r);
    }

    /**
     * The current time as the app shows dates: yyyy-MM-dd HH:mm:ss.
     */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** Whether name is one of the reasons of that kind (the choices of a report or feedback screen). */
    public boolean isReason(String kind, String name) {
        return where("reasons", "kind", kind).stream().anyMatch(x -> name.equals(text(x.get("name"))));
    }

    public Map<String, Object> userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("users", id);
    }

    public Map<String, Object> userByPhone(String phone) {
        List<Map<String, Object>> found = where("users", "phone", phone);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A shallow copy with only the given fields (absent ones left out).
     */
    public static Map<String, Object> pick(Map<String, Object> record, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields) {
            if (record.containsKey(f)) {
                out.put(f, record.get(f));
            }
        }
        return out;
    }

    /**
     * Each record cut down to the given fields.
     */
    public static List<Map<String, Object>> pick(List<Map<String, Object>> records, String... fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : records) {
            out.add(pick(record, fields));
        }
        return out;
    }

    /**
     * A value as the app's String fields hold it: "" for null, whole numbers without ".0".
     */
    public static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }
}
