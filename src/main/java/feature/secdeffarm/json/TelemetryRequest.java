package feature.secdeffarm.json;

import org.json.JSONException;
import org.json.JSONObject;

import feature.fyi.lib.model.IJSONMessage;
import feature.telemetry.TelemetryWriter;
import feature.telemetry.shared.TelemetryBaseRequest;

import jfix.ProxyMessage;

/**
 * Carries one telemetry record to the telemetry service. The service's JSON reply goes to the
 * writer; a refusal or a failed request gives the writer the error text.
 */
public class TelemetryRequest extends JsonRequestMessage {
    /** The telemetry service of the server. */
    public static final int TELEMETRY_SERVICE = 165;

    private final TelemetryBaseRequest request;
    private final TelemetryWriter writer;

    public TelemetryRequest(TelemetryBaseRequest request, TelemetryWriter writer) {
        super("TelemetryRequest");
        this.request = request;
        this.writer = writer;
    }

    @Override
    public void buildFields(StringBuilder sb) {
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, TELEMETRY_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, request.encode(IJSONMessage.EncodeTypeValue.JSON_ENCODING));
    }

    @Override
    public JsonResponseHandler createHandler() {
        return writer == null ? null : new ReplyHandler();
    }

    /** Passes the service's replies to the writer. */
    private final class ReplyHandler extends JsonResponseHandler {
        ReplyHandler() {
            super(false);
        }

        @Override
        public void onMessage(int messageType, ProxyMessage message) throws JSONException {
            ResponseReader reader = new ResponseReader(message, TAG_REPLY_JSON);
            if (messageType == REPLY) {
                writer.writeJson(new JSONObject(reader.getJson()));
            } else {
                writer.setLabel(reader.getErrorMessage());
            }
        }

        @Override
        public void onError(JsonRequestException e) {
            writer.setLabel(e.getMessage());
        }
    }
}
