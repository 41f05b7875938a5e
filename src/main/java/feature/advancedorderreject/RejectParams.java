package feature.advancedorderreject;

import feature.advancedorderreject.json.RejectResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values an answer about an advanced reject carries.
 */
public final class RejectParams {
    private RejectParams() {
    }

    /** The answer's values by field name; empty without an answer. */
    public static Map<String, Object> toMap(RejectResponse response) {
        return response == null ? new LinkedHashMap<>() : new LinkedHashMap<>(response.getParams());
    }
}
