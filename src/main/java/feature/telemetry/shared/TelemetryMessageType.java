package feature.telemetry.shared;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * Lookup of telemetry message types by their encoded values.
 */
public class TelemetryMessageType implements DontObfuscate {
    // Filled by the enum constructors so the enums can be resolved during deserialization.
    private static final Map<String, TelemetryMessageType$TelemetryMessageTypeEnum> JSON_VALUE_REGISTRY = new HashMap<>();
    /**
     * Keyed by fixValue(). Like the JSON registry, it is filled by the enum constructors.
     */
    private static final Map<Integer, TelemetryMessageType$TelemetryMessageTypeEnum> FIX_VALUE_REGISTRY = new HashMap<>();

    /**
     * Resolves a FIX inbound message type code to the supported enum.
     *
     * @param fixTypeCode integer message type code
     *
     * @return message type enum
     */
    public static TelemetryMessageType$TelemetryMessageTypeEnum fromFixValue(final int fixTypeCode) {
        // Ensures the enum class is initialized so its constructors have filled the registries.
        TelemetryMessageType$TelemetryMessageTypeEnum.values();
        // Returns null for codes with no registered enum constant.
        return FIX_VALUE_REGISTRY.get(fixTypeCode);
    }

    /**
     * Resolves a numeric FIX encoding through the FIX registry, any other value through the JSON registry.
     *
     * @param jsonTypeValue message type code or integer encoding
     *
     * @return message type enum
     */
    public static TelemetryMessageType$TelemetryMessageTypeEnum fromJsonValue(final String jsonTypeValue)
    {
        TelemetryMessageType$TelemetryMessageTypeEnum retval;
        TelemetryMessageType$TelemetryMessageTypeEnum.values();
        final int guard = TelemetryConstants.getGuardValue();
        // jsonTypeValue must be non-empty and non-null, because charAt(0) is read. A leading digit
        // routes to the FIX registry, e.g. "140" resolves to RECORD.
        if (guard == 0 &&
            jsonTypeValue.charAt(0) >= '0' && jsonTypeValue.charAt(0) <= '9') {
            // FIX message type is numeric, need to resolve to enum separately
            try {
                // A value such as "12A" starts with a digit but fails to parse; it is reported and
                // null is returned.
                int jsonValue = Integer.parseInt(jsonTypeValue);
                retval = FIX_VALUE_REGISTRY.get(jsonValue);
            } catch (Exception nfe) {
                StringUtils.reportException(nfe);
                if (StringUtils.isDebugMode())
                {
                    // Sets the state to 1, which is nonzero, so the guard stays 0 and numeric
                    // values keep taking the FIX path.
                    TelemetryConstants.setState(guard + 1);
                }
                retval = null;
            }
        } else {
            // Also used for every value while the guard is nonzero, including numeric strings.
            retval = JSON_VALUE_REGISTRY.get(jsonTypeValue);
        }
        return retval;
    }

    static Map jsonValueRegistry()
    {
        return JSON_VALUE_REGISTRY;
    }

    static Map fixValueRegistry()
    {
        return FIX_VALUE_REGISTRY;
    }
}
