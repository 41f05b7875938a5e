package veldaren;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values handed to a tab or window when it is set up again, e.g. after a restore.
 */
public class Params {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public boolean contains(String name) {
        return values.containsKey(name);
    }
}
