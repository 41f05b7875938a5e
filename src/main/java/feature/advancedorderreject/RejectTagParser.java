package feature.advancedorderreject;

import feature.advancedorderreject.json.RejectInfo;

import jfix.FixMessageBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the values of an advanced reject into the FIX fields the order is sent back with.
 */
public final class RejectTagParser {
    private RejectTagParser() {
    }

    /** Each value as its FIX field "tag=value" ended by the field separator, by tag; empty without a reject. */
    public static Map<Integer, String> parse(RejectInfo info) {
        Map<Integer, String> fields = new LinkedHashMap<>();
        if (info == null) {
            return fields;
        }
        for (Map.Entry<Integer, String> entry : info.getValues().entrySet()) {
            fields.put(entry.getKey(), entry.getKey() + "=" + entry.getValue() + FixMessageBase.FIELD_SEPARATOR);
        }
        return fields;
    }
}
