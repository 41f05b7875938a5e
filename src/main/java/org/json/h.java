package org.json;

import java.util.Map;

/**
 * A JSON object, under the name part of the callers use. Parsed objects are of this class, so
 * nested values read through it come back as h and f.
 */
public class h extends JSONObject {

	public h() {
	}

	public h(String source) {
		super(source);
	}

	public h(JSONTokener x) {
		super(x);
	}

	public h(Map<?, ?> values) {
		super(values);
	}

	/** The object as an h: itself when it is one, else a copy. */
	static h of(JSONObject o) {
		return o == null || o instanceof h ? (h) o : new h(o.toMap());
	}

	@Override
	public h f(String key) {
		return of(super.f(key));
	}

	@Override
	public h p(String key) {
		return of(super.p(key));
	}

	@Override
	public f e(String key) {
		return f.of(super.e(key));
	}

	@Override
	public f o(String key) {
		return f.of(super.o(key));
	}

	/** The names of the object, or null when it has none. */
	public f c() {
		return f.of(names());
	}

	/** Puts the map as a nested object under the key. */
	public h a(String key, Map<?, ?> value) {
		put(key, value);
		return this;
	}

	/** JSON text indented by the given number of spaces per level. */
	public String a(int indentFactor) {
		return toString(indentFactor);
	}
}
