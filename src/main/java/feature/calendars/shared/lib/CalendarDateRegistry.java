/*
 * Base for collections of JSON-serializable calendar dates, keyed by K and kept in insertion order
 * in a LinkedHashMap. Subclasses add entries through put. Callers read an entry by key, get the
 * count, iterate the values in insertion order, or serialize all values with toJsonArray. A
 * class-wide static string, state, can also be set and read.
 */
package feature.calendars.shared.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CalendarDateRegistry<K, T extends JsonCalendarDate> implements Iterable<T> {

    private final Map<K, T> entries = new LinkedHashMap<>();

    protected CalendarDateRegistry() {
    }

    protected void put(K key, T dateValue) {
        // Putting an existing key replaces its value but keeps the key's original position in
        // iteration order.
        this.entries.put(key, dateValue);
    }

    public T get(String uid) {
        return entries.get(uid);
    }
    public int size() {
        return entries.size();
    }

    @Override
    public Iterator<T> iterator() {
        return new IteratorWrapper<>(entries.values().iterator());
    }

    public JSONArray toJsonArray() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        // Each value adds its own toJson object, in insertion order.
        for (T cd: this) {
            list.add(cd.toJson());
        }
        return new JSONArray(list);
    }

    private static String state;

    static {
        if (getState() != null) {
            setState("ELB8pb");
        }
    }

    public static void setState(String s) {
        CalendarDateRegistry.state = s;
    }

    public static String getState() {
        return state;
    }
}
