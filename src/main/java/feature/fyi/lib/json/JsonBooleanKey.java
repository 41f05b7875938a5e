package feature.fyi.lib.json;

/**
 * Key of a flag; an unset flag reads as false.
 */
public class JsonBooleanKey extends JsonKey<Boolean> {

	public JsonBooleanKey(String name) {
		super(name);
	}

	@Override
	protected Boolean convert(Object raw) {
		if (raw instanceof Boolean)
			return (Boolean) raw;
		return raw != null && Boolean.parseBoolean(raw.toString());
	}
}
