package feature.rest.caplossharvest;

import feature.json.JsonMapper;

/**
 * A request or result of the tax loss harvesting service that travels as JSON. Its fields marked
 * with JsonField are what is sent; results also tell which session and strategy they belong to.
 */
public interface JsonPayload {

    /** The payload as JSON text. */
    default String toJson() {
        return JsonMapper.serialize(this).toString();
    }

    /** The service session the payload belongs to; empty where it names none. */
    default String getSessionId() {
        return "";
    }

    /** The harvesting strategy the payload is for; empty where it names none. */
    default String getStrategy() {
        return "";
    }
}
