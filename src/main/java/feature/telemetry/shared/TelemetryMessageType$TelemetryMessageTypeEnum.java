/*
 * Defines the message types with their JSON code and FIX number; each constant's constructor
 * records itself in TelemetryMessageType's two lookup maps, so those lookups find entries only
 * after this enum has been initialized.
 */
package feature.telemetry.shared;

import feature.fyi.lib.json.JsonEncoding;

/**
 * Supported telemetry message types.
 */
public enum TelemetryMessageType$TelemetryMessageTypeEnum implements JsonEncoding {
    RECORD("R", 140),
    ;

    private final String m_jsonTypeVale;
    private final int m_fixTypeValue;

    @Override
    public String jsonValue()
    {
        return this.m_jsonTypeVale;
    }

    @Override
    public char charValue()
    {
        return this.m_jsonTypeVale.charAt(0);
    }

    @Override
    public int fixValue()
    {
        return this.m_fixTypeValue;
    }

    TelemetryMessageType$TelemetryMessageTypeEnum(final String jsonTypeValue, final int fixTypeValue)
    {
        this.m_jsonTypeVale = jsonTypeValue;
        this.m_fixTypeValue = fixTypeValue;
        // A second constant with the same code or number would replace the earlier entry in the
        // map.
        TelemetryMessageType.jsonValueRegistry().put(jsonTypeValue, this);
        TelemetryMessageType.fixValueRegistry().put(fixTypeValue, this);
    }
}
