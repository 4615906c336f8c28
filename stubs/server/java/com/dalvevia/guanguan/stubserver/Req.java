// Stand-in for the app's backend server (www.shopfront.example), which cannot be had; written from the app's callers
// (api/ApiClient.java, Model/*, ViewModel/*) and notes/server-api.md. This file: one parsed request, from the
// android-async-http 1.4.6 encodings (form-urlencoded with nested keys like data[settles][5][0], or multipart with
// text parts and a file part), and lenient accessors for its values.
package com.dalvevia.guanguan.stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Req {

    /** An error reply: HTTP 200 with this status and message. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    final String path;
    final Map<String, Object> params = new LinkedHashMap<>();   // values: String or nested Map
    final Map<String, byte[]> files = new LinkedHashMap<>();
    Store.User user;                                           // from a valid login token, or null
    String uuid;

    Req(String path, String query, String contentType, byte[] body) {
        this.path = path;
        if (query != null) parseForm(query);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/form-data")) parseMultipart(contentType, body);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- parsing

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Stores "a[b][c]" = v as params.a.b.c; "a[]" appends. */
    @SuppressWarnings("unchecked")
    void put(String key, String value) {
        List<String> segs = new ArrayList<>();
        int b = key.indexOf('[');
        if (b <= 0 || !key.endsWith("]")) {
            segs.add(key);
        } else {
            segs.add(key.substring(0, b));
            for (String part : key.substring(b + 1, key.length() - 1).split("\\]\\[", -1)) segs.add(part);
        }
        Map<String, Object> cur = params;
        for (int i = 0; i < segs.size() - 1; i++) {
            String seg = segs.get(i).isEmpty() ? String.valueOf(cur.size()) : segs.get(i);
            Object next = cur.get(seg);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                cur.put(seg, next);
            }
            cur = (Map<String, Object>) next;
        }
        String last = segs.get(segs.size() - 1);
        cur.put(last.isEmpty() ? String.valueOf(cur.size()) : last, value);
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd >= 0 && hdrEnd < end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                byte[] content = java.util.Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
                if (name != null) {
                    if (filename != null) files.put(name, content);
                    else put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) {
                    String v = p.substring(attr.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- access

    /** The value at a nested path, e.g. node("data", "settles"). */
    @SuppressWarnings("unchecked")
    Object node(String... path) {
        Object cur = params;
        for (String seg : path) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<String, Object>) cur).get(seg);
        }
        return cur;
    }

    /** A named value: top level, else data[name], else collection[name]. */
    String p(String name) {
        for (Object v : new Object[]{node(name), node("data", name), node("collection", name)}) {
            if (v instanceof String) return ((String) v).trim();
        }
        return null;
    }

    String str(String name) {
        String v = p(name);
        return v == null ? "" : v;
    }

    boolean has(String name) { return p(name) != null && !p(name).isEmpty(); }

    /** A list sent as key[0], key[1]… (in index order), or a single value. */
    @SuppressWarnings("unchecked")
    static List<String> list(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof String) out.add((String) v);
        else if (v instanceof Map) {
            TreeMap<Integer, String> sorted = new TreeMap<>();
            int extra = 100000;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!(e.getValue() instanceof String)) continue;
                Integer k = parseIntOrNull(e.getKey());
                sorted.put(k == null ? extra++ : k, (String) e.getValue());
            }
            out.addAll(sorted.values());
        }
        return out;
    }

    List<String> listParam(String name) {
        Object v = node(name);
        if (v == null) v = node("data", name);
        return list(v);
    }

    static Integer parseIntOrNull(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static Double parseDouble(String s) {
        if (s == null) return null;
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    long l(String name, long def) {
        Double d = parseDouble(p(name));
        return d == null ? def : (long) Math.floor(d + 1e-9);
    }

    int i(String name, int def) { return (int) l(name, def); }

    /** A money value in cents (floats like 66.659996 or 1.0E7 are rounded), or null if absent or unparseable. */
    Long cents(String name) {
        Double d = parseDouble(p(name));
        return d == null ? null : Store.cents(d);
    }

    int start() { return Math.max(0, i("start", 0)); }

    int count() {
        int c = i("count", 20);
        return c <= 0 ? 20 : Math.min(c, 200);
    }

    Double lat() { return parseDouble(p("latitude")); }

    Double lon() { return parseDouble(p("longitude")); }

    /** The logged-in user, or a 401 error. */
    Store.User user() throws ApiError {
        if (user == null) throw new ApiError(401, "请先登录");
        return user;
    }

    static ApiError err(String message) { return new ApiError(400, message); }
}
