package feature.fyi.lib.json;

/**
 * A typed key of a JSON message. Values are kept in the message under the key's name and read
 * back through the key, which converts them to its type.
 */
public abstract class JsonKey<T> implements JsonField {

	private final String name;

	protected JsonKey(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** Converts a stored value, as set or as decoded from JSON, to the key's type. */
	protected abstract T convert(Object raw);

	/** The value of this key in the message, or the key's default when it is not set. */
	public T get(JsonEncoder message) {
		Object raw = message.getValue(name);
		return convert(raw == org.json.JSONObject.NULL ? null : raw);
	}

	/** Whether the message holds a value for this key. */
	public boolean isSet(JsonEncoder message) {
		return message.hasValue(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
