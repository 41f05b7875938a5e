package feature.advancedorderreject.json;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The server's answer about an advanced reject, a JSON object whose "params" object holds the
 * values of the reject's fields by their names.
 */
public final class RejectResponse {
    private final Map<String, Object> params;

    private RejectResponse(Map<String, Object> params) {
        this.params = Collections.unmodifiableMap(params);
    }

    /** Reads the answer from its JSON text; null when the text holds no JSON object. */
    public static RejectResponse parse(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text.trim());
            JSONObject given = json.optJSONObject("params");
            Map<String, Object> params = new LinkedHashMap<>();
            if (given != null) {
                for (String key : given.keySet()) {
                    params.put(key, given.get(key));
                }
            }
            return new RejectResponse(params);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The values of the reject's fields, by name. */
    public Map<String, Object> getParams() {
        return params;
    }
}
