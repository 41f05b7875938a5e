package feature.bot.nlp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named parameters the language service extracted from what the user said, e.g. the answer
 * to a question or the symbol of an instrument. Specific commands extend it.
 */
public class Guard {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public Object get(String name) {
        return params.get(name);
    }

    /** The parameter as text; null when it is not set. */
    public String getString(String name) {
        Object value = params.get(name);
        return value != null ? value.toString() : null;
    }

    public Guard put(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return Collections.unmodifiableMap(params);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
