/*
 * Stores JSON name/value pairs in a LinkedHashMap, fills them by parsing text through JSONTokener,
 * and writes them back as compact or indented JSON text. Each put passes its value through
 * testValidity and wrap, so non-finite numbers are rejected and collections, maps and arrays
 * become f and h instances. Typed getters throw JSONException on a missing or mistyped value, and
 * the opt variants catch that and return a default. The NULL sentinel stands for JSON null inside
 * the map, while a Java null passed to put removes the key.
 */
package org.json;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jutils.StringUtils;

/**
 * An unordered set of name/value pairs, read from and written as JSON text.
 */
public class JSONObject {

	/** The JSON null value; equal to null and to itself. */
	public static final Object NULL = new Object() {
		@Override
		public boolean equals(Object o) {
			// Equal to Java null as well, so NULL.equals(opt(key)) is also true for a key that is
			// absent.
			return o == null || o == this;
		}

		@Override
		public int hashCode() {
			// A constant hash keeps hashCode consistent with equals for the single instance.
			return 0;
		}

		@Override
		public String toString() {
			return "null";
		}
	};

	private static final StringUtils[] NO_FLAGS = new StringUtils[0];

	/**
	 * Insertion order is kept, so names(), keys() and the written text follow the order of puts or
	 * of the parsed text.
	 */
	private final Map<String, Object> map = new LinkedHashMap<>();

	public JSONObject() {
	}

	/**
	 * Parses one object and leaves the tokener just after its closing brace.
	 */
	public JSONObject(JSONTokener x) {
		if (x.nextClean() != '{') {
			throw x.syntaxError("A JSONObject text must begin with '{'");
		}
		while (true) {
			char ch = x.nextClean();
			switch (ch) {
			case 0:
				throw x.syntaxError("A JSONObject text must end with '}'");
			case '}':
				return;
			default:
				// Steps back so that nextValue sees the key's first character, quote included.
				x.a();
			}
			// Keys come from nextValue, so unquoted keys are accepted and a numeric key such as 1
			// becomes the name "1".
			String key = x.nextValue().toString();
			ch = x.nextClean();
			if (ch != ':') {
				throw x.syntaxError("Expected a ':' after a key");
			}
			// putOnce makes a repeated key in the text fail with "Duplicate key".
			putOnce(key, x.nextValue());
			switch (x.nextClean()) {
			case ';':
			case ',':
				// A comma or semicolon followed by '}' ends the object, so {"a":1,} parses as
				// {"a":1}.
				if (x.nextClean() == '}') {
					return;
				}
				x.a();
				break;
			case '}':
				return;
			default:
				throw x.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	public JSONObject(String source) {
		this(new JSONTokener(source));
	}

	public JSONObject(Map<?, ?> values) {
		if (values != null) {
			for (Map.Entry<?, ?> e : values.entrySet()) {
				// Entries with null values are skipped, and keys go through String.valueOf, so a
				// null key becomes "null".
				if (e.getValue() != null) {
					map.put(String.valueOf(e.getKey()), wrap(e.getValue()));
				}
			}
		}
	}

	/** A copy holding only the given names of another object. */
	public JSONObject(JSONObject source, String[] names) {
		for (String name : names) {
			Object v = source.opt(name);
			if (v != null) {
				// The same value objects are stored, not copies; names missing from source are
				// left out.
				map.put(name, v);
			}
		}
	}

	/** Flags read by the CSV helper; never null. */
	static StringUtils[] e() {
		return NO_FLAGS;
	}

	/** The names of an object, or null when it has none. */
	public static String[] a(JSONObject jo) {
		if (jo == null || jo.length() == 0) {
			return null;
		}
		// Returns null rather than an empty array for an empty or null object.
		return jo.map.keySet().toArray(new String[0]);
	}

	public static String[] getNames(JSONObject jo) {
		return a(jo);
	}

	public JSONObject accumulate(String key, Object value) {
		testValidity(value);
		Object old = opt(key);
		if (old == null) {
			// The first value is stored alone unless it is a JSONArray, which is nested inside a
			// new array.
			put(key, value instanceof JSONArray ? new JSONArray().put(value) : value);
		} else if (old instanceof JSONArray) {
			((JSONArray) old).put(value);
		} else {
			// A second value turns the entry into an array: accumulate("k",1) then
			// accumulate("k",2) gives [1,2], and later calls append to it.
			put(key, new JSONArray().put(old).put(value));
		}
		return this;
	}

	public JSONObject append(String key, Object value) {
		testValidity(value);
		Object old = opt(key);
		if (old == null) {
			put(key, new JSONArray().put(value));
		} else if (old instanceof JSONArray) {
			((JSONArray) old).put(value);
		} else {
			// Unlike accumulate, append never converts an existing single value.
			throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
		}
		return this;
	}

	public Object get(String key) {
		if (key == null) {
			throw new JSONException("Null key.");
		}
		Object value = opt(key);
		if (value == null) {
			throw new JSONException("JSONObject[" + quote(key) + "] not found.");
		}
		return value;
	}

	public boolean getBoolean(String key) {
		Object v = get(key);
		// Strings are matched case-insensitively, so "FALSE" and "True" are accepted.
		if (Boolean.FALSE.equals(v) || (v instanceof String && "false".equalsIgnoreCase((String) v))) {
			return false;
		}
		if (Boolean.TRUE.equals(v) || (v instanceof String && "true".equalsIgnoreCase((String) v))) {
			return true;
		}
		throw new JSONException("JSONObject[" + quote(key) + "] is not a Boolean.");
	}

	public double getDouble(String key) {
		Object v = get(key);
		try {
			// Strings are parsed, and JSON null fails because its text "null" is not a number.
			return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
		}
	}

	public int getInt(String key) {
		Object v = get(key);
		try {
			// A string is parsed as a double and then truncated, so "3.9" gives 3, and
			// Number.intValue narrows a long.
			return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONObject[" + quote(key) + "] is not an int.");
		}
	}

	public long getLong(String key) {
		Object v = get(key);
		try {
			// Strings go through Long.parseLong, so "3.0" fails here even though getInt accepts
			// it.
			return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONObject[" + quote(key) + "] is not a long.");
		}
	}

	public JSONArray getJSONArray(String key) {
		Object v = get(key);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONArray.");
	}

	public JSONObject getJSONObject(String key) {
		Object v = get(key);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject.");
	}

	public String getString(String key) {
		Object v = get(key);
		if (v instanceof String) {
			return (String) v;
		}
		throw new JSONException("JSONObject[" + quote(key) + "] not a string.");
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public JSONObject increment(String key) {
		Object v = opt(key);
		if (v == null) {
			// An absent key starts at 1. Integer 5 becomes 6, and Integer.MAX_VALUE wraps to
			// Integer.MIN_VALUE by int arithmetic.
			put(key, 1);
		} else if (v instanceof Integer) {
			put(key, (Integer) v + 1);
		} else if (v instanceof Long) {
			put(key, (Long) v + 1);
		} else if (v instanceof Double) {
			put(key, (Double) v + 1);
		} else {
			// Any other type fails, including String, BigDecimal and the JSON null value.
			throw new JSONException("Unable to increment [" + quote(key) + "].");
		}
		return this;
	}

	public boolean isNull(String key) {
		// Also true for a missing key, since NULL equals null.
		return NULL.equals(opt(key));
	}

	public Iterator<String> keys() {
		return map.keySet().iterator();
	}

	public Set<String> keySet() {
		return map.keySet();
	}

	public int length() {
		return map.size();
	}

	/**
	 * Converts the whole tree: nested objects become maps, arrays become lists, and JSON null
	 * becomes Java null.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object v = e.getValue();
			if (v instanceof JSONObject) {
				v = ((JSONObject) v).toMap();
			} else if (v instanceof JSONArray) {
				v = ((JSONArray) v).toList();
			} else if (NULL.equals(v)) {
				v = null;
			}
			out.put(e.getKey(), v);
		}
		return out;
	}

	/** The names as an array, or null when empty. */
	public JSONArray names() {
		if (map.isEmpty()) {
			return null;
		}
		JSONArray ja = new JSONArray();
		for (String key : map.keySet()) {
			ja.put(key);
		}
		return ja;
	}

	public Object opt(String key) {
		// A null key gives null here, whereas get throws.
		return key == null ? null : map.get(key);
	}

	public boolean optBoolean(String key) {
		return optBoolean(key, false);
	}

	public boolean optBoolean(String key, boolean defaultValue) {
		try {
			return getBoolean(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public double optDouble(String key) {
		// The default is NaN, so callers can tell a missing value from 0.
		return optDouble(key, Double.NaN);
	}

	public double optDouble(String key, double defaultValue) {
		try {
			return getDouble(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public int optInt(String key) {
		return optInt(key, 0);
	}

	public int optInt(String key, int defaultValue) {
		try {
			return getInt(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public long optLong(String key) {
		return optLong(key, 0);
	}

	public long optLong(String key, long defaultValue) {
		try {
			return getLong(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public JSONArray optJSONArray(String key) {
		Object v = opt(key);
		return v instanceof JSONArray ? (JSONArray) v : null;
	}

	public JSONObject optJSONObject(String key) {
		Object v = opt(key);
		return v instanceof JSONObject ? (JSONObject) v : null;
	}

	public String optString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String defaultValue) {
		Object v = opt(key);
		// JSON null counts as missing, and any other value is turned into text, so the number 5
		// gives "5".
		return v == null || NULL.equals(v) ? defaultValue : v.toString();
	}

	public JSONObject put(String key, boolean value) {
		return put(key, (Object) Boolean.valueOf(value));
	}

	public JSONObject put(String key, double value) {
		return put(key, (Object) Double.valueOf(value));
	}

	public JSONObject put(String key, int value) {
		return put(key, (Object) Integer.valueOf(value));
	}

	public JSONObject put(String key, long value) {
		return put(key, (Object) Long.valueOf(value));
	}

	public JSONObject put(String key, Collection<?> value) {
		// Collections and maps are converted before the general put, which then stores them after
		// wrap.
		return put(key, (Object) new JSONArray(value));
	}

	public JSONObject put(String key, Map<?, ?> value) {
		return put(key, (Object) new JSONObject(value));
	}

	/** Puts a value; a null value removes the key. */
	public JSONObject put(String key, Object value) {
		if (key == null) {
			// A null key throws NullPointerException, not JSONException.
			throw new NullPointerException("Null key.");
		}
		if (value != null) {
			testValidity(value);
			map.put(key, wrap(value));
		} else {
			// A null value removes the key, so put(k, null) acts like remove(k).
			remove(key);
		}
		return this;
	}

	public JSONObject putOnce(String key, Object value) {
		if (key != null && value != null) {
			// A stored JSON null counts as present here, because opt returns the NULL object, not
			// Java null.
			if (opt(key) != null) {
				throw new JSONException("Duplicate key \"" + key + "\"");
			}
			put(key, value);
		}
		return this;
	}

	public JSONObject putOpt(String key, Object value) {
		if (key != null && value != null) {
			put(key, value);
		}
		return this;
	}

	public Object remove(String key) {
		return map.remove(key);
	}

	/** The values of the given names, in that order. */
	public JSONArray toJSONArray(JSONArray names) {
		if (names == null || names.length() == 0) {
			// Returns null for no names, matching names() and a(JSONObject).
			return null;
		}
		JSONArray ja = new JSONArray();
		for (int i = 0; i < names.length(); i++) {
			// Names missing from this object are passed to put as null.
			ja.put(opt(names.getString(i)));
		}
		return ja;
	}

	/** Short forms of the accessors above, as the callers name them. */
	public Object a(String key) {
		return get(key);
	}

	public String a(String key, String defaultValue) {
		return optString(key, defaultValue);
	}

	public boolean a(String key, boolean defaultValue) {
		return optBoolean(key, defaultValue);
	}

	public int n(String key) {
		return optInt(key);
	}

	public boolean b(String key) {
		return getBoolean(key);
	}

	public JSONObject b(String key, int value) {
		return put(key, value);
	}

	public JSONObject b(String key, long value) {
		return put(key, value);
	}

	public JSONObject b(String key, boolean value) {
		return put(key, value);
	}

	public double c(String key) {
		return getDouble(key);
	}

	public JSONObject c(String key, Object value) {
		return put(key, value);
	}

	public int d(String key) {
		return getInt(key);
	}

	public JSONArray e(String key) {
		return getJSONArray(key);
	}

	public JSONObject f(String key) {
		return getJSONObject(key);
	}

	public long g(String key) {
		return getLong(key);
	}

	public String h(String key) {
		return getString(key);
	}

	public boolean i(String key) {
		return has(key);
	}

	public Object k(String key) {
		return opt(key);
	}

	public boolean l(String key) {
		return optBoolean(key);
	}

	public JSONArray o(String key) {
		return optJSONArray(key);
	}

	public JSONObject p(String key) {
		return optJSONObject(key);
	}

	public String r(String key) {
		return optString(key);
	}

	public Object t(String key) {
		return remove(key);
	}

	/** Quotes a string as a JSON string literal. */
	public static String quote(String string) {
		if (string == null || string.isEmpty()) {
			// A null or empty input gives the two-character literal "".
			return "\"\"";
		}
		StringBuilder sb = new StringBuilder(string.length() + 4);
		sb.append('"');
		// Tracks the previous character so that "</" is written as "<\/", as in "</script>"
		// becoming "<\/script>".
		char prev = 0;
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\').append(c);
				break;
			case '/':
				if (prev == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100')) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			prev = c;
		}
		sb.append('"');
		return sb.toString();
	}

	/** Text of a number without trailing zeros after the point. */
	public static String numberToString(Number number) {
		if (number == null) {
			throw new JSONException("Null pointer");
		}
		testValidity(number);
		String s = number.toString();
		// Trims only plain decimal forms: "1.500" becomes "1.5" and "2.0" becomes "2", while
		// "1.0E10" and "100" stay as they are.
		if (s.indexOf('.') > 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
			while (s.endsWith("0")) {
				s = s.substring(0, s.length() - 1);
			}
			if (s.endsWith(".")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/** Turns unquoted text into a boolean, null, number, or leaves it a string. */
	public static Object stringToValue(String s) {
		// An empty string is returned as text before charAt(0) could fail.
		if (s.isEmpty()) {
			return s;
		}
		if ("true".equalsIgnoreCase(s)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(s)) {
			return Boolean.FALSE;
		}
		if ("null".equalsIgnoreCase(s)) {
			return NULL;
		}
		char first = s.charAt(0);
		// Only text starting with a digit or a minus sign is tried as a number.
		if ((first >= '0' && first <= '9') || first == '-') {
			try {
				if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
					Double d = Double.valueOf(s);
					// Values that overflow, such as "1e999", fall through and stay text.
					if (!d.isInfinite() && !d.isNaN()) {
						return d;
					}
				} else {
					Long l = Long.valueOf(s);
					// Integers that fit in an int become Integer, so "42" gives an Integer and
					// "3000000000" a Long; values beyond long range throw and stay text.
					if (l.longValue() == l.intValue()) {
						return Integer.valueOf(l.intValue());
					}
					return l;
				}
			} catch (NumberFormatException ignore) {
				// not a number: kept as text
			}
		}
		return s;
	}

	static void testValidity(Object o) {
		// Only Double and Float are checked; other Number types pass unchanged.
		if (o instanceof Double && (((Double) o).isInfinite() || ((Double) o).isNaN())) {
			throw new JSONException("JSON does not allow non-finite numbers.");
		}
		if (o instanceof Float && (((Float) o).isInfinite() || ((Float) o).isNaN())) {
			throw new JSONException("JSON does not allow non-finite numbers.");
		}
	}

	/** Wraps collections, maps and arrays as JSON values; others are kept as they are. */
	public static Object wrap(Object o) {
		if (o == null) {
			// A Java null becomes the JSON null value.
			return NULL;
		}
		if (o instanceof JSONObject || o instanceof JSONArray || NULL.equals(o) || o instanceof String
				|| o instanceof Number || o instanceof Boolean || o instanceof Character) {
			return o;
		}
		if (o instanceof Collection) {
			// Collections and maps become the f and h subclasses, so callers get the short-form
			// accessors.
			return new f((Collection<?>) o);
		}
		if (o.getClass().isArray()) {
			JSONArray ja = new f();
			// Each array element is wrapped recursively, so a nested int[] becomes a nested array.
			for (int i = 0; i < Array.getLength(o); i++) {
				ja.put(wrap(Array.get(o, i)));
			}
			return ja;
		}
		if (o instanceof Map) {
			return new h((Map<?, ?>) o);
		}
		if (o instanceof Enum) {
			// Enums are stored by constant name, and all other objects are kept unchanged.
			return ((Enum<?>) o).name();
		}
		return o;
	}

	/** JSON text of one value. */
	static String valueToString(Object value) {
		if (value == null || NULL.equals(value)) {
			return "null";
		}
		if (value instanceof Number) {
			// Big numbers skip numberToString, so a BigDecimal keeps its trailing zeros.
			if (value instanceof BigDecimal || value instanceof BigInteger) {
				return value.toString();
			}
			return numberToString((Number) value);
		}
		if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		if (value instanceof Map) {
			return new JSONObject((Map<?, ?>) value).toString();
		}
		if (value instanceof Collection) {
			return new JSONArray((Collection<?>) value).toString();
		}
		// Any other type is written as its quoted toString, so a Character x becomes "x".
		return quote(value.toString());
	}

	static void writeValue(StringBuilder sb, Object value, int indentFactor, int indent) {
		// Nested containers write into the same builder with the current indent instead of
		// building separate strings.
		if (value instanceof JSONObject) {
			((JSONObject) value).write(sb, indentFactor, indent);
		} else if (value instanceof JSONArray) {
			((JSONArray) value).write(sb, indentFactor, indent);
		} else {
			sb.append(valueToString(value));
		}
	}

	static void indent(StringBuilder sb, int indent) {
		for (int i = 0; i < indent; i++) {
			sb.append(' ');
		}
	}

	/**
	 * With indentFactor 0 there are no newlines or spaces. With indentFactor 2, {"a":1} becomes
	 * "{", then a newline, two spaces, "\"a\": 1", a newline and "}".
	 */
	void write(StringBuilder sb, int indentFactor, int indent) {
		sb.append('{');
		boolean first = true;
		// Members sit one level deeper than the braces, and nested containers indent from this
		// value.
		int inner = indent + indentFactor;
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (!first) {
				sb.append(',');
			}
			if (indentFactor > 0) {
				sb.append('\n');
				indent(sb, inner);
			}
			sb.append(quote(e.getKey())).append(':');
			if (indentFactor > 0) {
				sb.append(' ');
			}
			writeValue(sb, e.getValue(), indentFactor, inner);
			first = false;
		}
		// The closing newline is added only after at least one member, so an empty object is
		// always "{}".
		if (indentFactor > 0 && !first) {
			sb.append('\n');
			indent(sb, indent);
		}
		sb.append('}');
	}

	public Writer write(Writer writer) throws IOException {
		// Builds the full compact text first, then writes it to the writer in a single call.
		writer.write(toString());
		return writer;
	}

	/** Compact JSON text. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, 0, 0);
		return sb.toString();
	}

	/** JSON text indented by the given number of spaces per level. */
	public String toString(int indentFactor) {
		StringBuilder sb = new StringBuilder();
		write(sb, indentFactor, 0);
		return sb.toString();
	}
}
