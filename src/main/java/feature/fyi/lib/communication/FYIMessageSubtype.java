package feature.fyi.lib.communication;

import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonEncoding;

/**
 * Subtypes of the notification protocol. A subtype code is read within the message type it
 * belongs to.
 */
public class FYIMessageSubtype {

	public enum FYIMessageSubtypeEnum implements JsonEncoding {
		NONE(FYIMessageTypeEnum.NONE, "N", 0),
		START_SUBSCRIPTION(FYIMessageTypeEnum.SUBSCRIBE, "S", 1),
		STOP_SUBSCRIPTION(FYIMessageTypeEnum.SUBSCRIBE, "X", 2),
		GET_MORE_NOTIFICATIONS(FYIMessageTypeEnum.SUBSCRIBE, "M", 3),
		USER_CONFIGURATION_REQUEST(FYIMessageTypeEnum.SUBSCRIBE, "C", 4),
		USER_TYPE_CONFIGURATION_REQUEST(FYIMessageTypeEnum.SUBSCRIBE, "T", 5),
		META_CONFIGURATION(FYIMessageTypeEnum.SUBSCRIBE, "E", 6),
		SET_CONFIGURATION(FYIMessageTypeEnum.SUBSCRIBE, "G", 7),
		SET_CONFIGURATION_LIST(FYIMessageTypeEnum.SUBSCRIBE, "L", 8),
		START_SUBSCRIPTION_NS(FYIMessageTypeEnum.SUBSCRIBE_NS, "S", 9),
		REQUEST_DISCLAIMER(FYIMessageTypeEnum.DISCLAIMER, "Q", 10),
		MARK_DISCLAIMER_READ(FYIMessageTypeEnum.DISCLAIMER, "R", 11),
		DELIVERY_PREFS_QUERY(FYIMessageTypeEnum.DELIVERY_PREFS, "Q", 12),
		DELIVERY_PREFS_UPDATE(FYIMessageTypeEnum.DELIVERY_PREFS, "U", 13),
		DELIVERY_PREFS_REMOVE(FYIMessageTypeEnum.DELIVERY_PREFS, "D", 14),
		DELIVERY_PREFS_RESPONSE(FYIMessageTypeEnum.DELIVERY_PREFS, "P", 15);

		private final FYIMessageTypeEnum type;
		private final String jsonValue;
		private final int fixValue;

		FYIMessageSubtypeEnum(FYIMessageTypeEnum type, String jsonValue, int fixValue) {
			this.type = type;
			this.jsonValue = jsonValue;
			this.fixValue = fixValue;
		}

		/** The message type this subtype belongs to. */
		public FYIMessageTypeEnum getType() {
			return type;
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

		/**
		 * The subtype of the given message type whose JSON code or FIX number is the given code;
		 * NONE when no subtype of that type has it.
		 */
		public static FYIMessageSubtypeEnum decodeType(FYIMessageTypeEnum type, String code) {
			if (code == null)
				return NONE;
			for (FYIMessageSubtypeEnum subtype : values()) {
				if (subtype.type == type
						&& (subtype.jsonValue.equals(code) || String.valueOf(subtype.fixValue).equals(code)))
					return subtype;
			}
			return NONE;
		}
	}
}
