package feature.physicaldelivery;

import feature.json.JsonField;

import org.json.JSONObject;

/**
 * JSON message sent to the physical delivery web app: what the data is (the status the controller
 * gave it) and the data itself.
 */
public class PhysicalDeliveryResult {

    public PhysicalDeliveryResult(String status, JSONObject data) {
        this.status = status;
        // The web app always gets a data object, empty when nothing was loaded.
        this.data = data != null ? data : new JSONObject();
    }

    public String getStatus() {
        return status;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PhysicalDeliveryResult[" + status + "]";
    }

    @JsonField(name = "status") private final String status;
    @JsonField(name = "data") private final JSONObject data;
}
