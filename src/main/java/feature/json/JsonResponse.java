package feature.json;

import org.json.h;

/**
 * A message sent back to a web app: its type and its payload.
 */
public class JsonResponse<T> {

    private final String type;
    private final T payload;

    public JsonResponse(String type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }

    /** The message as JSON: {"type": ..., "payload": ...}, the payload mapped by JsonMapper. */
    public h toJson() {
        h json = new h();
        json.put("type", type);
        if (payload instanceof String || payload instanceof Number || payload instanceof Boolean) {
            json.put("payload", payload);
        } else if (payload != null) {
            json.put("payload", JsonMapper.toJson(payload));
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
