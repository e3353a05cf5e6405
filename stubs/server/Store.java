// Stand-in for the app's server: the in-memory state loaded from seed.json, and the helpers that read it.
package server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    static final int PAGE = 5;
    final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    final Map<String, Object> config;
    final Map<String, byte[]> media = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    String base = "";

    @SuppressWarnings("unchecked")
    Store() {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(readSeed());
        config = (Map<String, Object>) seed.remove("config");
        Map<String, Object> files = (Map<String, Object>) seed.remove("media");
        for (Map.Entry<String, Object> e : (files == null ? new HashMap<String, Object>() : files).entrySet()) {
            media.put(e.getKey(), Base64.getMimeDecoder().decode(s(e.getValue())));
        }
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> r = (Map<String, Object>) o;
                for (Map.Entry<String, Object> f : r.entrySet()) {
                    String k = f.getKey();
                    if (f.getValue() instanceof Number && (k.endsWith("_at") || k.equals("time"))) {
                        f.setValue(when(Calendar.MINUTE, i(f.getValue()), "yyyy-MM-dd HH:mm"));
                    } else if (f.getValue() instanceof Number && k.endsWith("_date")) {
                        f.setValue(when(Calendar.DATE, i(f.getValue()), "yyyy-MM-dd"));
                    }
                }
                if (r.containsKey("password")) {
                    r.put("pwd", hash(s(r.remove("password"))));
                }
                rows.add(r);
            }
            db.put(e.getKey(), rows);
        }
    }

    private static String readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("seed.json");
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/seed.json"));
            return new String(b, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    static String when(int field, int amount, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int i(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String s(Object o) {
        if (o instanceof Number && ((Number) o).doubleValue() == ((Number) o).longValue()) {
            return String.valueOf(((Number) o).longValue());
        }
        return o == null ? "" : o.toString();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        if (o instanceof List) {
            return (List<Object>) o;
        }
        if (o instanceof String && ((String) o).trim().startsWith("[")) {
            return (List<Object>) Json.parse((String) o);
        }
        return o == null || "".equals(o) ? new ArrayList<Object>() : new ArrayList<Object>(Collections.singletonList(o));
    }

    static List<Integer> ids(Object o) {
        List<Integer> r = new ArrayList<>();
        for (Object x : list(o)) {
            if (i(x) > 0) {
                r.add(i(x));
            }
        }
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            r.put((String) kv[k], kv[k + 1]);
        }
        return r;
    }

    static Map<String, Object> res(int code, String message) {
        return m("code", code, "message", message);
    }

    static Map<String, Object> ok(String message) {
        return res(0, message);
    }

    List<Map<String, Object>> t(String table) {
        List<Map<String, Object>> l = db.get(table);
        if (l == null) {
            l = new ArrayList<>();
            db.put(table, l);
        }
        return l;
    }

    Map<String, Object> row(String table, String key, Object v) {
        for (Map<String, Object> r : t(table)) {
            if (s(r.get(key)).equals(s(v)) && !Boolean.TRUE.equals(r.get("deleted"))) {
                return r;
            }
        }
        return null;
    }

    List<Map<String, Object>> rows(String table, String key, Object v) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : t(table)) {
            if ((key == null || s(r.get(key)).equals(s(v))) && !Boolean.TRUE.equals(r.get("deleted"))) {
                l.add(r);
            }
        }
        return l;
    }

    Map<String, Object> add(String table, String key, Map<String, Object> r) {
        int max = 0;
        for (Map<String, Object> x : t(table)) {
            max = Math.max(max, i(x.get(key)));
        }
        r.put(key, max + 1);
        t(table).add(r);
        return r;
    }

    Map<String, Object> page(Map<String, Object> res, List<?> items, Object page) {
        int p = Math.max(1, i(page));
        int from = Math.min(items.size(), (p - 1) * PAGE);
        res.put("totalPage", Math.max(1, (items.size() + PAGE - 1) / PAGE));
        res.put("list", new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + PAGE))));
        return res;
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> l, final String key) {
        Collections.sort(l, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return i(b.get(key)) - i(a.get(key));
            }
        });
        return l;
    }

    String url(Object key) {
        String k = s(key);
        return k.isEmpty() || k.startsWith("http") ? k : base + "/media/" + k;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hexOf(b);
    }

    static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String digest(String alg, String text) {
        try {
            return hexOf(MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String hash(String password) {
        String salt = hex(8);
        return salt + "$" + digest("SHA-256", salt + password);
    }

    static boolean matches(Object stored, String password) {
        String h = s(stored);
        int k = h.indexOf('$');
        return k > 0 && h.substring(k + 1).equals(digest("SHA-256", h.substring(0, k) + password));
    }
}
