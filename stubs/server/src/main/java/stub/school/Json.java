/*
 * Stand-in for the school's web server: a minimal JSON reader and writer, so the stand-in needs no
 * library (an org.json jar on the apps' test class path could shadow Android's own org.json).
 * Objects are LinkedHashMap, arrays ArrayList, numbers Long or Double.
 */
package stub.school;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one JSON text by recursive descent over s with the cursor p, using a new Json object for
 * each parse call so that no cursor is shared between texts. The writer half is static and keeps
 * no state.
 */
final class Json {
    private final String s;
    /**
     * Index of the next unread character. Each reader method leaves it just past what it consumed,
     * and err reports it as the place of the failure.
     */
    private int p;

    private Json(String s) {
        this.s = s;
    }

    /**
     * Reads one value, then allows only whitespace after it. "  [1, 2.5] " gives a list of 1L and
     * 2.5. In "1 2" the reader stops after the 1, skips the space and fails with "trailing text"
     * at 2.
     */
    static Object parse(String text) {
        Json j = new Json(text);
        Object v = j.value();
        j.ws();
        if (j.p != j.s.length()) throw j.err("trailing text");
        return v;
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw err(...) and the
     * compiler sees that the path ends there.
     */
    private IllegalArgumentException err(String what) {
        return new IllegalArgumentException("bad JSON (" + what + ") at " + p);
    }

    private void ws() {
        while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
    }

    private Object value() {
        ws();
        if (p >= s.length()) throw err("end");
        char c = s.charAt(p);
        if (c == '{') {
            // A LinkedHashMap keeps the keys in the order of the text, so writing a parsed object
            // gives them back in that order. A repeated key keeps its first position but takes the
            // last value.
            Map<String, Object> m = new LinkedHashMap<>();
            p++;
            ws();
            if (s.charAt(p) == '}') { p++; return m; }
            while (true) {
                ws();
                String k = string();
                ws();
                expect(':');
                m.put(k, value());
                ws();
                // A comma leads back to the next key, and anything else must close the object. A
                // trailing comma, as in {"a":1,}, therefore fails in string(), because the next
                // key has no opening quote.
                if (s.charAt(p) == ',') { p++; continue; }
                expect('}');
                return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            p++;
            ws();
            if (s.charAt(p) == ']') { p++; return l; }
            while (true) {
                l.add(value());
                ws();
                if (s.charAt(p) == ',') { p++; continue; }
                expect(']');
                return l;
            }
        }
        if (c == '"') return string();
        if (s.startsWith("true", p)) { p += 4; return Boolean.TRUE; }
        if (s.startsWith("false", p)) { p += 5; return Boolean.FALSE; }
        if (s.startsWith("null", p)) { p += 4; return null; }
        int start = p;
        while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) p++;
        String n = s.substring(start, p);
        if (n.isEmpty()) throw err("value");
        // Only an optional minus followed by digits gives a Long, so 42 gives 42L. The texts 4.0,
        // 1e3 and +5 give the Doubles 4.0, 1000.0 and 5.0. A digit run outside the long range
        // makes Long.parseLong throw NumberFormatException.
        return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }

    private void expect(char c) {
        if (p >= s.length() || s.charAt(p) != c) throw err("expected " + c);
        p++;
    }

    private String string() {
        expect('"');
        StringBuilder b = new StringBuilder();
        while (true) {
            if (p >= s.length()) throw err("open string");
            char c = s.charAt(p++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(p++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                // Takes exactly the next four hex digits as one UTF-16 unit. A character outside
                // the basic plane arrives as two such escapes, and their units join in the
                // builder.
                case 'u': b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
                // Any other escaped character stands for itself, which covers \", \\ and \/.
                default: b.append(e);
            }
        }
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(Object v, StringBuilder b) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(e.getKey(), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List<Object>) v) {
                if (!first) b.append(',');
                first = false;
                write(o, b);
            }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            quote(v.toString(), b);
        }
    }

    private static void quote(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }

    /** Builds an object from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        // kv must hold an even number of items, with a String at each even index. An odd count
        // throws ArrayIndexOutOfBoundsException at kv[i + 1]. The entries keep the given order,
        // which becomes the key order of the written answer.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
