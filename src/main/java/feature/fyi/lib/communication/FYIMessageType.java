package feature.fyi.lib.communication;

import java.util.HashMap;
import java.util.Map;

import feature.fyi.lib.json.JsonEncoding;

/**
 * Message types of the notification protocol, resolvable from their JSON code or FIX number.
 */
public class FYIMessageType {

	private static final Map<String, FYIMessageTypeEnum> JSON_VALUES = new HashMap<>();
	private static final Map<Integer, FYIMessageTypeEnum> FIX_VALUES = new HashMap<>();

	static {
		FYIMessageTypeEnum.values();
	}

	/** The type with the given JSON code; a numeric code is looked up as a FIX number. */
	public static FYIMessageTypeEnum fromJsonValue(String code) {
		if (code == null || code.isEmpty())
			return null;
		if (Character.isDigit(code.charAt(0))) {
			try {
				return fromFixValue(Integer.parseInt(code));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return JSON_VALUES.get(code);
	}

	/** The type with the given FIX number, or null. */
	public static FYIMessageTypeEnum fromFixValue(int code) {
		return FIX_VALUES.get(code);
	}

	public enum FYIMessageTypeEnum implements JsonEncoding {
		NONE("N", 0),
		SUBSCRIBE("S", 1),
		NOTIFICATION("F", 2),
		BADGE_NUMBER("B", 3),
		UPDATE("U", 4),
		DISCLAIMER("D", 5),
		MARK_READ("R", 6),
		DELIVERY_PREFS("P", 7),
		HTMLR("H", 8),
		SUBSCRIBE_NS("SN", 9),
		MARK_READ_NS("RN", 10);

		private final String jsonValue;
		private final int fixValue;

		FYIMessageTypeEnum(String jsonValue, int fixValue) {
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
			for (FYIMessageTypeEnum type : values()) {
				JSON_VALUES.put(type.jsonValue, type);
				FIX_VALUES.put(type.fixValue, type);
			}
		}
	}
}
