/*
 * Flattens a JSON object into dotted keys kept in file order and serves them as a resource bundle,
 * whose key listing also includes the parent bundle's keys.
 */
package ji18n;

import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A resource bundle read from a JSON object of key/text pairs. Nested objects add their keys
 * with the parent key and '.' in front.
 */
class JsonResourceBundle extends ResourceBundle {

	private final Map<String, Object> texts = new LinkedHashMap<>();

	JsonResourceBundle(InputStream stream) throws JSONException {
		// An empty prefix keeps top-level keys without a dot; {"a":{"b":"x"}} gives key "a.b".
		add("", new JSONObject(new JSONTokener(stream)));
	}

	private void add(String prefix, JSONObject json) {
		for (String key : json.keySet()) {
			Object value = json.opt(key);
			if (value instanceof JSONObject) {
				add(prefix + key + ".", (JSONObject) value);
			} else if (!JSONObject.NULL.equals(value)) {
				// JSON nulls are skipped, so the key stays absent and lookup can fall to the
				// parent; numbers and booleans are kept as text.
				texts.put(prefix + key, String.valueOf(value));
			}
		}
	}

	@Override
	protected Object handleGetObject(String key) {
		return texts.get(key);
	}

	@Override
	protected Set<String> handleKeySet() {
		return texts.keySet();
	}

	@Override
	public Enumeration<String> getKeys() {
		// The set drops keys the parent repeats, with this bundle's keys first.
		Set<String> keys = new java.util.LinkedHashSet<>(texts.keySet());
		if (parent != null) {
			keys.addAll(parent.keySet());
		}
		return Collections.enumeration(keys);
	}
}
