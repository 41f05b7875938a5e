package feature.calendars.shared.messages;

import java.util.HashMap;
import java.util.Map;

import feature.fyi.lib.json.JsonEncoding;

/**
 * Message types of the calendar protocol, resolvable from their JSON code or FIX number.
 */
public class CalendarMessageType {

    private static final Map<String, CalendarMessageTypeEnum> JSON_VALUES = new HashMap<>();
    private static final Map<Integer, CalendarMessageTypeEnum> FIX_VALUES = new HashMap<>();

    static {
        // Initialise the nested enum so its static block fills the maps above.
        CalendarMessageTypeEnum.values();
    }

    /** The type with the given JSON code, or null. */
    public static CalendarMessageTypeEnum fromJsonValue(String code) {
        return code == null ? null : JSON_VALUES.get(code);
    }

    /** The type with the given FIX number, or null. */
    public static CalendarMessageTypeEnum fromFixValue(int code) {
        return FIX_VALUES.get(code);
    }

    public enum CalendarMessageTypeEnum implements JsonEncoding {
        CALENDAR_DATA("C", 1);

        private final String jsonValue;
        private final int fixValue;

        CalendarMessageTypeEnum(String jsonValue, int fixValue) {
            this.jsonValue = jsonValue;
            this.fixValue = fixValue;
        }

        @Override
        public String jsonValue() {
            return jsonValue;
        }

        @Override
        public char charValue() {
            return jsonValue.charAt(0);
        }

        @Override
        public int fixValue() {
            return fixValue;
        }

        static {
            for (CalendarMessageTypeEnum type : values()) {
                JSON_VALUES.put(type.jsonValue, type);
                FIX_VALUES.put(type.fixValue, type);
            }
        }
    }
}
