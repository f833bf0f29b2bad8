/*
 * Orders suspended-summary HashMaps by suspended_type in descending order: the second map's type
 * is compared with the first's, so "b" sorts before "a". Each item needs a non-null
 * suspended_type.
 */
package cn.obritia.qcconsole.Module.Home;

import java.util.Comparator;
import java.util.HashMap;

class SuspendedTypeComparator implements Comparator<Object> {
	
	private final SuspendedFragment fragment;

	SuspendedTypeComparator(SuspendedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        @SuppressWarnings("unchecked")
		HashMap<String, Object> hashmap = (HashMap<String, Object>)obj;
        @SuppressWarnings("unchecked")
		HashMap<String, Object> hashmap1 = (HashMap<String, Object>)obj1;
        String s = (String)hashmap.get("suspended_type");
        return ((String)hashmap1.get("suspended_type")).compareTo(s);
    }
}
