/*
 * Sorts items in descending order: maps and JSON objects by the string stored under a given key,
 * and anything else by its toString text.
 */
package cn.obritia.qcconsole.SDK.Utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class KeyComparator implements Comparator<Object> {
    final String key;

    KeyComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(Object object, Object object1) {
        String o1 = object.toString();
        String o2 = object1.toString();
        // The branch is chosen from the first argument only; the second argument is cast to the
        // same kind.
        if(object instanceof Map) {
            String k1 = (String) ((HashMap)object).get(key);
            String k2 = (String) ((HashMap)object1).get(key);
            return k2.compareTo(k1);
        } else if(object instanceof JSONObject) {
            String k1 = JsonHelper.getStringOrEmpty((JSONObject) object, key);
            String k2 = JsonHelper.getStringOrEmpty((JSONObject) object1, key);
            return k2.compareTo(k1);
        } else {
            return o2.compareTo(o1);
        }
    }
}
