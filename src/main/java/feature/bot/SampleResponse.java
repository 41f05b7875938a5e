package feature.bot;

import org.json.JSONObject;

/**
 * The canned reply of one sample request, as the service would send it.
 */
public final class SampleResponse {
    private final String jsonText;

    SampleResponse(JSONObject json) {
        this.jsonText = json.toString();
    }

    /**
     * The reply as a new JSON object each time, so a caller that changes it leaves the sample as it
     * was.
     */
    public JSONObject getJsonResult() {
        return new JSONObject(jsonText);
    }

    @Override
    public String toString() {
        return jsonText;
    }
}
