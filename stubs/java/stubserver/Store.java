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
import java.util.ArrayList;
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
     * A user's own records of one kind; starts empty.
     */
    public List<Map<String, Object>> own(String userId, String kind) {
        return own.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public String newId() {
        return String.valueOf(nextId++);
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
