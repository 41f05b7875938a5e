package feature.json;

import org.json.JSONObject;

/**
 * Reads JSON requests into the objects that describe them.
 */
public final class JsonReader {

    private JsonReader() {
    }

    /** Copies the members of the JSON object into the target's fields; returns the target. */
    public static <T> T fill(JSONObject json, T target) {
        return JsonMapper.fill(json, target);
    }
}
