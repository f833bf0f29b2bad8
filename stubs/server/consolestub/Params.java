/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * The decoded params of one /i2/ request, with the "key.N" and "key.N.sub" forms that the app's
 * signer makes from lists and lists of maps.
 */
package consolestub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Params {

    final Map<String, String> map = new LinkedHashMap<String, String>();

    boolean has(String key) {
        return map.containsKey(key);
    }

    String get(String key) {
        return map.get(key);
    }

    int integer(String key, int fallback) {
        try {
            return has(key) ? Integer.parseInt(get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Values of key.1, key.2 … in order. */
    List<String> list(String key) {
        List<String> out = new ArrayList<String>();
        for (int i = 1; has(key + "." + i); i++) {
            out.add(get(key + "." + i));
        }
        return out;
    }

    /** The maps of key.1.sub, key.2.sub … in order. */
    List<Map<String, String>> maps(String key) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (int i = 1; ; i++) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            String prefix = key + "." + i + ".";
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    m.put(e.getKey().substring(prefix.length()), e.getValue());
                }
            }
            if (m.isEmpty()) {
                return out;
            }
            out.add(m);
        }
    }

    /** Param names with the ".N" parts cut off. */
    Set<String> names() {
        Set<String> out = new LinkedHashSet<String>();
        for (String k : map.keySet()) {
            int dot = k.indexOf('.');
            out.add(dot < 0 ? k : k.substring(0, dot));
        }
        return out;
    }
}
