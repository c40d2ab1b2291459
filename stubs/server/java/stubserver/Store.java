// Stand-in of the app's backend API (not the real server): the in-memory store, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Entity lists by name (rows are JsonObjects), issued tokens, sms codes and uploaded files. */
public class Store {
    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> user id
    private final Map<String, String> sms = new HashMap<>();             // tel|type -> code
    private final Map<String, byte[]> files = new LinkedHashMap<>();     // uploaded object-storage keys
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Long> issued = new HashMap<>();            // last id given per entity
    final Map<String, String> lastEvent = new HashMap<>();               // user id -> event last looked at
    private final byte[] placeholder;
    private long lastSecond;

    Store(Path seed) {
        try {
            JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                data.put(e.getKey(), rows);
            }
            Path png = seed.toAbsolutePath().getParent().resolve("placeholder.png");
            placeholder = Files.exists(png) ? Files.readAllBytes(png) : new byte[0];
            // object-storage keys the seed serves from files beside it
            for (JsonObject f : list("file")) putFile(s(f, "key"), Files.readAllBytes(png.resolveSibling(s(f, "path"))), s(f, "type"));
        } catch (IOException ex) {
            throw new IllegalStateException("cannot read seed " + seed, ex);
        }
    }

    // ---- entities ----
    /** The live list of an entity (created empty when unknown); tests may read and change it. */
    public synchronized List<JsonObject> list(String name) { return data.computeIfAbsent(name, k -> new ArrayList<>()); }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return list(name).stream().filter(p).collect(Collectors.toList());
    }

    public synchronized JsonObject find(String name, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject r : list(name)) if (value.equals(s(r, key))) return r;
        return null;
    }

    public JsonObject byId(String name, String id) { return find(name, "id", id); }

    /** Adds a row, giving it the next numeric id when it has none. */
    public synchronized JsonObject add(String name, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId(name));
        list(name).add(row);
        return row;
    }

    public synchronized boolean remove(String name, JsonObject row) { return list(name).remove(row); }

    /**
     * Deletes a row the way the sync sees it: products get status "2" and cases isback "2" with a new otime,
     * templates is_show "2" with a new updatetime (so the next *Update call returns them); other rows are removed.
     */
    public synchronized JsonObject markDeleted(String name, String id) {
        JsonObject r = byId(name, id);
        if (r == null) return null;
        switch (name) {
            case "product": r.addProperty("status", "2"); r.addProperty("otime", now()); break;
            case "case": r.addProperty("isback", "2"); r.addProperty("otime", now()); break;
            case "template": r.addProperty("is_show", "2"); r.addProperty("updatetime", now()); break;
            default: list(name).remove(r);
        }
        return r;
    }

    /** Next numeric id of an entity; never reuses the id of a removed row. */
    public synchronized long nextId(String name) {
        long max = 0;
        for (JsonObject r : list(name)) {
            try { max = Math.max(max, Long.parseLong(s(r, "id"))); } catch (NumberFormatException ignored) { }
        }
        return counter(name, max);
    }

    /** A counter: the next number above both atLeast and the last one it gave for this name. */
    public synchronized long counter(String name, long atLeast) {
        long n = Math.max(atLeast, issued.getOrDefault(name, 0L)) + 1;
        issued.put(name, n);
        return n;
    }

    /** "yyyy-MM-dd HH:mm:ss", strictly increasing between calls (so otime markers never tie). */
    public synchronized String now() {
        lastSecond = Math.max(System.currentTimeMillis() / 1000, lastSecond + 1);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastSecond * 1000));
    }

    // ---- sessions and sms ----
    public synchronized String issueToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public synchronized JsonObject userByToken(String token) {
        if (token == null) return null;
        JsonObject u = byId("user", tokens.get(token));
        return u != null && !"1".equals(s(u, "deleted")) ? u : null;
    }

    public synchronized void dropTokens(String userId) { tokens.values().removeIf(userId::equals); }

    public synchronized Map<String, String> tokens() { return tokens; }

    public synchronized void putSms(String tel, String type, String code) { sms.put(tel + "|" + type, code); }

    public synchronized String sms(String tel, String type) { return sms.get(tel + "|" + type); }

    // ---- object storage ----
    /** Uploaded keys and their bytes. */
    public synchronized Map<String, byte[]> files() { return files; }

    public synchronized void putFile(String key, byte[] bytes, String type) { files.put(key, bytes); fileTypes.put(key, type); }

    public synchronized void deleteFile(String key) { files.remove(key); fileTypes.remove(key); }

    synchronized String fileType(String key) { return fileTypes.get(key); }

    byte[] placeholder() { return placeholder; }

    // ---- helpers shared by the handlers ----
    /** First non-empty value among keys as a string ("" when none); numbers and arrays come as text. */
    public static String s(JsonObject o, String... keys) {
        if (o == null) return "";
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) continue;
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    public static int i(JsonObject o, String key, int def) {
        try { return (int) Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return def; }
    }

    public static double d(JsonObject o, String key) {
        try { return Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    /** A list value that the app sends as a real array or as a string holding JSON (or comma-joined ids). */
    public static JsonArray arr(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonArray()) return e.getAsJsonArray();
            String v = e.getAsString().trim();
            if (v.isEmpty()) continue;
            if (v.startsWith("[")) {
                try { return JsonParser.parseString(v).getAsJsonArray(); } catch (RuntimeException ignored) { }
            }
            JsonArray a = new JsonArray();
            for (String p : v.split(",")) if (!p.trim().isEmpty()) a.add(p.trim());
            return a;
        }
        return new JsonArray();
    }

    /** arr() of the first preferred key present, else of the first field holding an array (or a JSON-array string). */
    public static JsonArray anyArr(JsonObject o, String... preferred) {
        JsonArray a = arr(o, preferred);
        if (a.size() > 0) return a;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() || (v.isJsonPrimitive() && v.getAsString().trim().startsWith("["))) return arr(o, e.getKey());
        }
        return a;
    }

    /** Comma-joined ids as a list ("3,7," gives [3, 7]). */
    public static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) put(o, (String) kv[k], kv[k + 1]);
        return o;
    }

    public static void put(JsonObject o, String key, Object v) {
        if (v == null) o.add(key, com.google.gson.JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else if (v instanceof Collection) o.add(key, toArray((Collection<?>) v));
        else o.addProperty(key, v.toString());
    }

    public static JsonArray toArray(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            if (x instanceof JsonElement) a.add((JsonElement) x);
            else if (x instanceof Number) a.add((Number) x);
            else a.add(String.valueOf(x));
        }
        return a;
    }

    public static JsonObject copy(JsonObject o) { return o.deepCopy(); }

    /** ListBean {list, pages}: one page of rows (page from 1) and the page count for limit. */
    public static JsonObject page(List<?> rows, int page, int limit) {
        if (limit <= 0) return listBean(rows);
        int pages = (rows.size() + limit - 1) / limit;
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * limit);
        return obj("list", toArray(rows.subList(from, Math.min(rows.size(), from + limit))), "pages", pages);
    }

    /** ListBean {list, pages} of an unpaged list. */
    public static JsonObject listBean(List<?> rows) {
        return obj("list", toArray(rows), "pages", rows.isEmpty() ? 0 : 1);
    }

    static boolean contains(String text, String search) {
        return search == null || search.isEmpty() || (text != null && text.contains(search));
    }
}
