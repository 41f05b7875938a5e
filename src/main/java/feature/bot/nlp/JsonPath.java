/*
 * Holds a key sequence and walks a JSON object along it, one nesting level per key; paths are
 * equal when their printed forms match.
 */
package feature.bot.nlp;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Class to store JsonPath
 */
public class JsonPath {

    private final String[] segments;

    public JsonPath(String... segments) {
        this.segments = segments;
    }

    public JsonPath(JsonPath orig, String extra) {
        // Copies into a longer array so the source path is unchanged, e.g. [a, b] plus c gives [a,
        // b, c].
        segments = Arrays.copyOf(orig.segments, orig.segments.length + 1);
        segments[segments.length - 1] = extra;
    }

    @Override
    public String toString() {
        return Arrays.toString(segments);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        return object == this || (object instanceof JsonPath && toString().equals(object.toString()));
    }

    /**
     * @param record json root object
     * @return resolved part of json document
     */
    public Object resolve(JSONObject record) {
        Object res = null;
        JSONObject entry = record;
        for (String seg: segments) {
            res = entry == null ? null : entry.k(seg);
            // A non-object value ends the descent, so later segments yield null; no segments also
            // yields null.
            entry = res instanceof JSONObject ? (JSONObject) res : null;
        }
        return res;
    }
}
