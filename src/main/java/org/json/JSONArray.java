/*
 * Holds JSON values in order in a list, filled by parsing JSONTokener text, by wrapping each item
 * of a collection or Java array with JSONObject.wrap, or by put. The typed getters all go through
 * get, which throws JSONException for an index out of range, while the opt getters return j's null
 * or a fixed default instead. JSON null is stored as JSONObject.NULL, which optString and toList
 * treat as absent. Both toString forms render through write, and an indent factor of 0 gives
 * compact text.
 */
package org.json;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered sequence of values, read from and written as JSON text.
 */
public class JSONArray implements Iterable<Object> {

	/**
	 * Element order is insertion order; put(index, value) may pad it with JSONObject.NULL.
	 */
	private final List<Object> list = new ArrayList<>();

	public JSONArray() {
	}

	/**
	 * Parses one bracketed array: "[]" returns at once with no elements. A comma where a value is
	 * due stores JSONObject.NULL, so "[,1]" gives NULL then 1.
	 */
	public JSONArray(JSONTokener x) {
		if (x.nextClean() != '[') {
			throw x.syntaxError("A JSONArray text must start with '['");
		}
		char ch = x.nextClean();
		if (ch == ']') {
			return;
		}
		x.a();
		while (true) {
			if (x.nextClean() == ',') {
				x.a();
				list.add(JSONObject.NULL);
			} else {
				x.a();
				list.add(x.nextValue());
			}
			switch (x.nextClean()) {
			case ',':
				// A comma directly before ']' ends the array, so "[1,]" has one element; any other
				// character after a value is a syntax error.
				if (x.nextClean() == ']') {
					return;
				}
				x.a();
				break;
			case ']':
				return;
			default:
				throw x.syntaxError("Expected a ',' or ']'");
			}
		}
	}

	public JSONArray(String source) {
		this(new JSONTokener(source));
	}

	public JSONArray(Collection<?> values) {
		if (values != null) {
			for (Object o : values) {
				list.add(JSONObject.wrap(o));
			}
		}
	}

	/**
	 * Accepts only Java arrays, primitive ones included, read element by element through
	 * reflection; anything else, or null, throws.
	 */
	public JSONArray(Object array) {
		if (array == null || !array.getClass().isArray()) {
			throw new JSONException("JSONArray initial value should be a string or collection or array.");
		}
		for (int i = 0; i < Array.getLength(array); i++) {
			list.add(JSONObject.wrap(Array.get(array, i)));
		}
	}

	@Override
	public Iterator<Object> iterator() {
		return list.iterator();
	}

	public Object get(int index) {
		Object v = j(index);
		if (v == null) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return v;
	}

	public boolean getBoolean(int index) {
		Object v = get(index);
		// Booleans and the strings "true" or "false" in any letter case are accepted, so "FALSE"
		// gives false; everything else throws.
		if (Boolean.FALSE.equals(v) || (v instanceof String && "false".equalsIgnoreCase((String) v))) {
			return false;
		}
		if (Boolean.TRUE.equals(v) || (v instanceof String && "true".equalsIgnoreCase((String) v))) {
			return true;
		}
		throw new JSONException("JSONArray[" + index + "] is not a boolean.");
	}

	public double getDouble(int index) {
		Object v = get(index);
		try {
			return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
	}

	public int getInt(int index) {
		Object v = get(index);
		try {
			// A string is parsed as a double and then truncated, so "3.9" gives 3, whereas getLong
			// uses Long.parseLong and throws on "3.9".
			return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
	}

	public long getLong(int index) {
		Object v = get(index);
		try {
			return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
	}

	public JSONArray getJSONArray(int index) {
		Object v = get(index);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
	}

	public JSONObject getJSONObject(int index) {
		Object v = get(index);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
	}

	public String getString(int index) {
		Object v = get(index);
		if (v instanceof String) {
			return (String) v;
		}
		throw new JSONException("JSONArray[" + index + "] not a string.");
	}

	public boolean isNull(int index) {
		return JSONObject.NULL.equals(j(index));
	}

	public String join(String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(JSONObject.valueToString(list.get(i)));
		}
		return sb.toString();
	}

	public int length() {
		return list.size();
	}

	/** Short forms used by callers: length, append and object at an index. */
	public int a() {
		return length();
	}

	public JSONArray a(Object value) {
		return put(value);
	}

	public JSONObject f(int index) {
		return getJSONObject(index);
	}

	/** The value at an index, or null when out of range. */
	public Object j(int index) {
		return index < 0 || index >= list.size() ? null : list.get(index);
	}

	public Object opt(int index) {
		return j(index);
	}

	/**
	 * Every failure, a missing index included, is caught and turned into the default: false here,
	 * NaN, 0 or null below.
	 */
	public boolean optBoolean(int index) {
		try {
			return getBoolean(index);
		} catch (Exception e) {
			return false;
		}
	}

	public double optDouble(int index) {
		try {
			return getDouble(index);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	public int optInt(int index) {
		try {
			return getInt(index);
		} catch (Exception e) {
			return 0;
		}
	}

	public long optLong(int index) {
		try {
			return getLong(index);
		} catch (Exception e) {
			return 0;
		}
	}

	public JSONArray optJSONArray(int index) {
		Object v = j(index);
		return v instanceof JSONArray ? (JSONArray) v : null;
	}

	/** The object at an index, or null when it is not an object. */
	public JSONObject o(int index) {
		Object v = j(index);
		return v instanceof JSONObject ? (JSONObject) v : null;
	}

	public JSONObject optJSONObject(int index) {
		return o(index);
	}

	public String optString(int index) {
		return optString(index, "");
	}

	public String optString(int index, String defaultValue) {
		Object v = j(index);
		// A missing index or JSON null gives the default; any other value gives its toString, so
		// the number 5 gives "5".
		return v == null || JSONObject.NULL.equals(v) ? defaultValue : v.toString();
	}

	public JSONArray put(boolean value) {
		return put((Object) Boolean.valueOf(value));
	}

	public JSONArray put(double value) {
		return put((Object) Double.valueOf(value));
	}

	public JSONArray put(int value) {
		return put((Object) Integer.valueOf(value));
	}

	public JSONArray put(long value) {
		return put((Object) Long.valueOf(value));
	}

	public JSONArray put(Object value) {
		JSONObject.testValidity(value);
		list.add(JSONObject.wrap(value));
		return this;
	}

	/** Sets the value at an index, padding with nulls when the index is past the end. */
	public JSONArray put(int index, Object value) {
		// Negative indexes throw. Past the end, the gap is filled with JSONObject.NULL: on a
		// two-element array, put(4, x) adds NULL at 2 and 3, then x at 4.
		if (index < 0) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		JSONObject.testValidity(value);
		if (index < list.size()) {
			list.set(index, JSONObject.wrap(value));
		} else {
			while (index != list.size()) {
				list.add(JSONObject.NULL);
			}
			list.add(JSONObject.wrap(value));
		}
		return this;
	}

	public Object remove(int index) {
		// An index out of range gives null and leaves the list as it is.
		return index >= 0 && index < list.size() ? list.remove(index) : null;
	}

	/** An object whose names come from the given array and whose values are this array's. */
	public JSONObject toJSONObject(JSONArray names) {
		// Returns null when either array is empty. Name i is paired with this array's value i, so
		// any name beyond this array's length is paired with j's null.
		if (names == null || names.length() == 0 || list.isEmpty()) {
			return null;
		}
		JSONObject jo = new JSONObject();
		for (int i = 0; i < names.length(); i++) {
			jo.put(names.getString(i), j(i));
		}
		return jo;
	}

	public List<Object> toList() {
		List<Object> out = new ArrayList<>();
		// Nested objects and arrays are converted recursively, so the result holds only maps,
		// lists, plain values and Java null.
		for (Object v : list) {
			if (v instanceof JSONObject) {
				v = ((JSONObject) v).toMap();
			} else if (v instanceof JSONArray) {
				v = ((JSONArray) v).toList();
			} else if (JSONObject.NULL.equals(v)) {
				v = null;
			}
			out.add(v);
		}
		return out;
	}

	/**
	 * With indentFactor 0 the elements are joined with commas only, giving "[1,2]". With a
	 * positive factor, each element starts a new line at indent plus indentFactor, and ']' goes on
	 * its own line at indent. An empty array stays "[]" in both cases.
	 */
	void write(StringBuilder sb, int indentFactor, int indent) {
		sb.append('[');
		int inner = indent + indentFactor;
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			if (indentFactor > 0) {
				sb.append('\n');
				JSONObject.indent(sb, inner);
			}
			JSONObject.writeValue(sb, list.get(i), indentFactor, inner);
		}
		if (indentFactor > 0 && !list.isEmpty()) {
			sb.append('\n');
			JSONObject.indent(sb, indent);
		}
		sb.append(']');
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, 0, 0);
		return sb.toString();
	}

	public String toString(int indentFactor) {
		StringBuilder sb = new StringBuilder();
		write(sb, indentFactor, 0);
		return sb.toString();
	}
}
