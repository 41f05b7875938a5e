package feature.fyi.lib.json;

/**
 * Key of a text or number value; the stored value is returned as is.
 */
public class JsonScalarKey<T> extends JsonKey<T> {

	private final Class<T> type;

	public JsonScalarKey(String name, Class<T> type) {
		super(name);
		this.type = type;
	}

	@Override
	protected T convert(Object raw) {
		if (raw == null)
			return null;
		if (type == String.class)
			return type.cast(raw.toString());
		if (type == Integer.class && raw instanceof Number)
			return type.cast(((Number) raw).intValue());
		if (type == Integer.class)
			return type.cast(Integer.valueOf(raw.toString()));
		return type.cast(raw);
	}

	/** Key of a text value. */
	public static JsonScalarKey<String> ofString(String name) {
		return new JsonScalarKey<>(name, String.class);
	}
}
