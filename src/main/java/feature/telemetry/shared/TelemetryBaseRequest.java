package feature.telemetry.shared;

import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.model.IJSONMessage;
import feature.fyi.lib.model.IJSONMessage.EncodeTypeValue;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.h;

/**
 * Base class for telemetry requests that carry a JSON payload object.
 */
public class TelemetryBaseRequest extends JsonEncoder implements DontObfuscate {
    protected static final Logger LOGGER = LogManager.getLogger(TelemetryBaseRequest.class);
    /**
     * The same instance is returned by getPayloadObject and by toJsonObject, so entries added
     * through the getter are what gets encoded.
     */
    private final h m_payloadObject;
    /**
     * Stays 0 until a subclass sets an estimate.
     */
    private int m_estimatePayloadSize = 0;

    /**
     * Default: {@link TelemetryMessageType$TelemetryMessageTypeEnum#RECORD}.
     */
    @Override
    public JsonEncoding getMessageType()
    {
        return TelemetryMessageType$TelemetryMessageTypeEnum.RECORD;
    }

    /**
     * Returns the payload object.
     */
    @Override
    public h getPayloadObject()
    {
        return this.m_payloadObject;
    }

    public int getEstimatePayloadSize() {
        return this.m_estimatePayloadSize;
    }

    protected void setEstimatePayloadSize(int estimatePayloadSize) {
        this.m_estimatePayloadSize = estimatePayloadSize;
    }

    public TelemetryBaseRequest() {
        this(new h());
    }

    /** A request carrying the JSON object as its payload. */
    public TelemetryBaseRequest(org.json.JSONObject payload) {
        this(payload instanceof h ? (h) payload : new h(payload.toString()));
    }

    public TelemetryBaseRequest(h payloadObject) {
        super(TelemetryMessageType$TelemetryMessageTypeEnum.RECORD, 1);
        this.m_payloadObject = payloadObject;
    }

    /**
     * Default: the {@link #getPayloadObject()} payload object unless overridden by subclass
     * @return JSON object to encode
     */
    @Override
    public h toJsonObject(final IJSONMessage.EncodeTypeValue flags)
    {
        return this.getPayloadObject();
    }

    /**
     * Encodes this message and passes the result through {@link StringUtils#escape}.
     * @param encoding Request encoding capabilities
     * @return Encoded message
     */
    @Override
    public String encode(final IJSONMessage.EncodeTypeValue encoding)
    {
        // Escaping is applied to the full encoded string produced by the superclass.
        return StringUtils.escape(super.encode(encoding));
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000L;
    }
}
