/*
 * Turns text into a value of a requested class through a table keyed by primitive and wrapper
 * classes, String and Color, where each entry holds a converter lambda. Classes absent from the
 * table but implementing INative go to Util.parseNative, and anything else logs an error and
 * yields null. The converter constants are declared above MAP_CLASS_TO_PARSER so they are already
 * set when the static initializer builds the table.
 */
package mivalia;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jfix.FixField;

import jutils.StringUtils;

public class NativeValueConverter {

	// "#" stands for the maximum value of the numeric type
	private static final IConverter INTEGER = (str) -> {
		if (str.equals("#")) {
			return Integer.MAX_VALUE;
		}
		return Integer.parseInt(str);
	};

	private static final IConverter BOOLEAN = (str) -> {
		return Boolean.valueOf(str);
	};

	private static final IConverter DOUBLE = (str) -> {
		if (str.equals("#")) {
			return Double.MAX_VALUE;
		}
		// Beyond "#", any text that FixField.isMaxValueToken accepts also maps to
		// Double.MAX_VALUE.
		return !FixField.isMaxValueToken(str) ? Double.parseDouble(str) : Double.MAX_VALUE;
	};

	private static final IConverter FLOAT = (str) -> {
		if (str.equals("#")) {
			return Float.MAX_VALUE;
		}
		return Float.parseFloat(str);
	};

	private static final IConverter BYTE = (str) -> {
		if (str.equals("#")) {
			return Byte.MAX_VALUE;
		}
		// Out-of-range text such as "200" makes Byte.parseByte throw, and the exception reaches
		// the caller uncaught.
		return Byte.parseByte(str);
	};

	private static final IConverter LONG = (str) -> {
		if (str.equals("#")) {
			return Long.MAX_VALUE;
		}
		return Long.parseLong(str);
	};

	private static final IConverter CHARACTER = (str) -> {
		// Only the first character is kept, so "abc" yields 'a'; null or empty text yields null.
		return str == null || str.length() == 0 ? null : str.charAt(0);
	};

	private static final IConverter STRING = (str) -> {
		return Util.parseString(str);
	};

	private static Object parseColor(String argb_integer) {
		try {
			// The text is read as a decimal RGB integer with an opaque alpha, so "16711680" gives
			// red; non-numeric or null text falls back to black.
			return new Color(Integer.parseInt(argb_integer));
		} catch (Exception e) {
			StringUtils.logError("Error: could not create color from " + argb_integer);
			return Color.black;
		}
	}

	private static final IConverter COLOR = (str) -> {
		return parseColor(str);
	};

	private static final Map MAP_CLASS_TO_PARSER = Collections.unmodifiableMap(createParserMap());

	private NativeValueConverter() {}

	public static Object parseValue(Class type, String value) {
		// The lookup matches the exact class, so a subclass of Color is not found in the table.
		IConverter fromFunctionMap = (IConverter) MAP_CLASS_TO_PARSER.get(type);
		if (fromFunctionMap != null) {
			return fromFunctionMap.convert(value);
		} else if (INative.class.isAssignableFrom(type)) {
			return Util.parseNative(type, value);
		} else {
			StringUtils.logError("Unsupported type " + type);
			return null;
		}
	}

	/** The value of the given type that the text stands for; null for an unsupported type. */
	public static Object convert(Class type, String value) {
		return parseValue(type, value);
	}

	private static Map createParserMap() {
		// Primitive and wrapper classes are distinct keys, so each appears separately.
		HashMap map = new HashMap(16);

		map.put(int.class, INTEGER);
		map.put(Integer.class, INTEGER);
		
		map.put(byte.class, BYTE);
		map.put(Byte.class, BYTE);
		
		map.put(boolean.class, BOOLEAN);
		map.put(Boolean.class, BOOLEAN);
		
		map.put(long.class, LONG);
		map.put(Long.class, LONG);
		
		map.put(char.class, CHARACTER);
		map.put(Character.class, CHARACTER);
		
		map.put(double.class, DOUBLE);
		map.put(Double.class, DOUBLE);
		
		map.put(float.class, FLOAT);
		map.put(Float.class, FLOAT);
		
		map.put(String.class, STRING);
		
		map.put(Color.class, COLOR);
		return map;
	}
}
