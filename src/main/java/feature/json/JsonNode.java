package feature.json;

import org.json.JSONObject;

/**
 * A content's state as JSON, ready to be sent to a web page or stored.
 */
public class JsonNode implements JsonSerializable {

    private final JSONObject json;

    public JsonNode(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** The node of an object, written by the mapper. */
    public static JsonNode of(Object value) {
        return new JsonNode(JsonMapper.toJson(value));
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
