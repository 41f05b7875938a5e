package feature.fyi.lib.json;

/**
 * Key of an int value; an unset value reads as 0.
 */
public class JsonIntKey extends JsonKey<Integer> {

	public JsonIntKey(String name) {
		super(name);
	}

	@Override
	protected Integer convert(Object raw) {
		if (raw instanceof Number)
			return ((Number) raw).intValue();
		return raw == null ? 0 : Integer.parseInt(raw.toString());
	}
}
