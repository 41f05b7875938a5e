package feature.fyi.lib.model;

import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.json.JsonKey;

/**
 * A message exchanged with the notification server, written either as JSON or in FIX form.
 */
public interface IJSONMessage {

	/** The type the message is sent under. */
	JsonEncoding getMessageType();

	/**
	 * How type codes are written: JSON messages carry the text code, FIX messages the number.
	 */
	enum EncodeTypeValue {
		JSON_ENCODING,
		FIX_ECONDING;

		/** The code of a type or subtype in this encoding. */
		public Object typeValue(JsonEncoding encoding) {
			return this == FIX_ECONDING ? (Object) encoding.fixValue() : encoding.jsonValue();
		}

		/** Writes the code of the given type or subtype into the message under the key. */
		public void encode(JsonEncoder message, JsonKey<?> key, JsonEncoding value) {
			message.putValue(key, typeValue(value));
		}
	}
}
