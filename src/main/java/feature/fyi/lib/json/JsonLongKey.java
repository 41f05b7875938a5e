package feature.fyi.lib.json;

/**
 * Key of a long value; an unset value reads as 0.
 */
public class JsonLongKey extends JsonKey<Long> {

	public JsonLongKey(String name) {
		super(name);
	}

	@Override
	protected Long convert(Object raw) {
		if (raw instanceof Number)
			return ((Number) raw).longValue();
		return raw == null ? 0L : Long.parseLong(raw.toString());
	}
}
