package app.marketdata;

import java.util.LinkedHashMap;
import java.util.Map;

import jutils.StringUtils;

/**
 * Reads the fields of a text market data line: {@code key=value} pairs separated by semicolons,
 * e.g. {@code NAV=10.25;FEE=0.5}. Keys and values are trimmed; a pair without a key is skipped
 * and logged with the name of the data it came from.
 */
public final class FieldParser {

    private static final String PAIR_SEPARATOR = ";";
    private static final char KEY_SEPARATOR = '=';

    private FieldParser() {
    }

    /** The fields of the line, in line order; a key given twice keeps its last value. */
    public static Map<String, String> parseFields(String line, String sourceName) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (line == null) {
            return fields;
        }
        for (String pair : line.split(PAIR_SEPARATOR)) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            int at = pair.indexOf(KEY_SEPARATOR);
            String key = at < 0 ? pair.trim() : pair.substring(0, at).trim();
            if (key.isEmpty()) {
                StringUtils.logInfo(sourceName + " field without key skipped: [" + pair + "]");
                continue;
            }
            String value = at < 0 ? "" : pair.substring(at + 1).trim();
            fields.put(key, value);
        }
        return fields;
    }
}
