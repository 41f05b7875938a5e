package org.json;

import java.util.Collection;

/**
 * A JSON array, under the name part of the callers use. Parsed arrays are of this class, so
 * nested values read through it come back as h and f.
 */
public class f extends JSONArray {

	public f() {
	}

	public f(String source) {
		super(source);
	}

	public f(JSONTokener x) {
		super(x);
	}

	public f(Collection<?> values) {
		super(values);
	}

	/** The array as an f: itself when it is one, else a copy. */
	static f of(JSONArray a) {
		return a == null || a instanceof f ? (f) a : new f(a.toList());
	}

	@Override
	public h o(int index) {
		return h.of(super.o(index));
	}

	@Override
	public h f(int index) {
		return h.of(super.f(index));
	}

	public String q(int index) {
		return optString(index);
	}

	public f r(int value) {
		put(value);
		return this;
	}

	public f a(double value) {
		put(value);
		return this;
	}

	@Override
	public f a(Object value) {
		put(value);
		return this;
	}
}
