package feature.fyi.lib.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Key of a list value; an unset list reads as empty. A list decoded from JSON holds the raw
 * elements of the array.
 */
public class JsonListKey extends JsonKey<List<Object>> {

	public JsonListKey(String name) {
		super(name);
	}

	@Override
	protected List<Object> convert(Object raw) {
		List<Object> list = new ArrayList<>();
		if (raw instanceof Collection) {
			list.addAll((Collection<?>) raw);
		} else if (raw instanceof org.json.JSONArray) {
			org.json.JSONArray array = (org.json.JSONArray) raw;
			for (int i = 0; i < array.length(); i++)
				list.add(array.get(i));
		} else if (raw != null) {
			list.add(raw);
		}
		return list;
	}
}
