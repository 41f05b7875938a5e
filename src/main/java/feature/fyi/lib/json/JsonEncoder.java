package feature.fyi.lib.json;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import feature.fyi.lib.model.IJSONMessage;

/**
 * Base of the messages sent to and read from the notification server. Field values are kept by
 * key name; the encoded form carries the message type, the version and the payload.
 */
public abstract class JsonEncoder implements IJSONMessage {

	public static final String TYPE_KEY = "type";
	public static final String VERSION_KEY = "version";
	public static final String PAYLOAD_KEY = "payload";

	private final JsonEncoding messageType;
	private final int version;
	private final Map<String, Object> values = new LinkedHashMap<>();

	protected JsonEncoder(JsonEncoding messageType, int version) {
		this.messageType = messageType;
		this.version = version;
	}

	@Override
	public JsonEncoding getMessageType() {
		return messageType;
	}

	public int getVersion() {
		return version;
	}

	/** Sets the value of a key; a null value removes it. */
	public <T> void put(JsonKey<T> key, T value) {
		putValue(key, value);
	}

	/** Sets the raw value of a key; a null value removes it. */
	public void putValue(JsonKey<?> key, Object value) {
		if (value == null)
			values.remove(key.getName());
		else
			values.put(key.getName(), value);
	}

	/** The raw value stored under a name, or null. */
	public Object getValue(String name) {
		return values.get(name);
	}

	public boolean hasValue(String name) {
		return values.containsKey(name);
	}

	/** Takes in one field read from a JSON message. */
	public void decodeField(JsonField field, org.json.h value) {
		values.put(field.getName(), value);
	}

	/** Takes in every field of a JSON payload. */
	public void decode(org.json.h payload) {
		for (String name : payload.keySet()) {
			Object value = payload.get(name);
			if (value instanceof org.json.h)
				decodeField(() -> name, (org.json.h) value);
			else if (value instanceof org.json.JSONObject)
				decodeField(() -> name, new org.json.h(((org.json.JSONObject) value).toMap()));
			else
				values.put(name, value);
		}
	}

	/** The array held under a list key, stored empty first when unset; callers add items to it. */
	public org.json.JSONArray getArray(JsonListKey key) {
		Object value = values.get(key.getName());
		if (value instanceof org.json.JSONArray)
			return (org.json.JSONArray) value;
		org.json.JSONArray array = new org.json.JSONArray();
		for (Object item : key.convert(value))
			array.put(toJsonValue(item));
		values.put(key.getName(), array);
		return array;
	}

	/** Drops every value set so far. */
	public void reset() {
		values.clear();
	}

	/** The fields of the message as a JSON object; nested messages and lists are encoded too. */
	public org.json.h getPayloadObject() {
		org.json.h payload = new org.json.h();
		for (Map.Entry<String, Object> entry : values.entrySet())
			payload.put(entry.getKey(), toJsonValue(entry.getValue()));
		return payload;
	}

	/** The request body of the message. */
	public org.json.h getJson() {
		return getPayloadObject();
	}

	/** The whole message: type code in the given encoding, version and payload. */
	public org.json.h toJsonObject(IJSONMessage.EncodeTypeValue encoding) {
		org.json.h json = new org.json.h();
		if (messageType != null)
			json.put(TYPE_KEY, encoding.typeValue(messageType));
		json.put(VERSION_KEY, version);
		json.put(PAYLOAD_KEY, getJson());
		return json;
	}

	/** The message in the given encoding: its text, or its JSON object where a message sends that. */
	public Object encode(IJSONMessage.EncodeTypeValue encoding) {
		return toJsonObject(encoding).toString();
	}

	private static Object toJsonValue(Object value) {
		if (value instanceof JsonEncoder)
			return ((JsonEncoder) value).getPayloadObject();
		if (value instanceof Collection) {
			org.json.JSONArray array = new org.json.JSONArray();
			for (Object item : (Collection<?>) value)
				array.a(toJsonValue(item));
			return array;
		}
		return value;
	}

	@Override
	public String toString() {
		return toJsonObject(IJSONMessage.EncodeTypeValue.JSON_ENCODING).toString();
	}
}
