/*
 * A HashMap from each key to a set of values, so a value added twice under one key is stored once.
 * addValue creates the set on first use. With flags set, removeValue drops the key once its set
 * becomes empty.
 */
package feature.ui;

import java.util.HashMap;
import java.util.HashSet;

import jutils.StringUtils;

public class MultiValueMap<T, V> extends HashMap<T, HashSet<V>> {
    public void addValue(T t, V v) {
        HashSet<V> hashSet = get(t);
        if (hashSet == null) {
            hashSet = new HashSet<>();
            put(t, hashSet);
        }
        hashSet.add(v);
    }

    public void removeValue(Object key, Object value) {
        HashSet<V> hashSet = get(key);
        StringUtils[] flags = DividerComponent.getFlags();
        HashSet<V> values = hashSet;
        if (flags != null) {
            if (values == null) {
                return;
            }
            hashSet.remove(value);
            values = hashSet;
        }
        if (flags != null && values.isEmpty()) {
            remove(key);
        }
    }
}
