/*
 * Pairs a string map and a numeric map under shared keys, and holds the static flag every
 * processor reads. getCheckValue turns that flag into 105 when it is 0 and into 0 otherwise. The
 * static initializer sets the flag to 23, so getCheckValue returns 0 until setFlag stores 0.
 */
package feature.multifetcher.processor;

import java.util.Base64;
import java.util.Map;

import jutils.StringUtils;

public class ProcessorValueMap {
	private final Map<String, String> strings;
	private final Map<String, Double> values;

	public ProcessorValueMap(Map<String, String> strings, Map<String, Double> values) {
		this.values = values;
		this.strings = strings;
	}

	/**
	 * With check value 0, a key missing from the numeric map falls back to Double.MAX_VALUE.
	 */
	public double getValue(String key) {
		if ((ProcessorValueMap.getCheckValue()) == 0) {
			return values.get(key) == null ? Double.MAX_VALUE : values.get(key);
		}
		return values.get(key);
	}

	/**
	 * With check value 0, a missing key yields StringUtils.NO_VALUE instead of null.
	 */
	public String getString(String key) {
		if ((ProcessorValueMap.getCheckValue()) == 0) {
			return strings.get(key) == null ? StringUtils.NO_VALUE : strings.get(key);
		}
		return strings.get(key);
	}

	public String passThrough(String text) {
		return text;
	}

	/**
	 * Nonzero flag: non-null text is encoded and null stays null; flag 0 returns the text
	 * unchanged.
	 */
	public String encodeIfEnabled(String data) {
		if ((getFlag()) != 0) {
			return data != null ? base64Encode(data) : null;
		}
		return data;
	}

	/**
	 * URL-safe Base64 without padding over the default-charset bytes, with '-' turned into '$', so
	 * output holds only letters, digits, '_' and '$'.
	 */
	private static String base64Encode(String data) {
		return Base64.getUrlEncoder().withoutPadding()
			.encodeToString(data.getBytes())
			.replace('-', '$');
	}

	public Map<String, Double> getValues() {
		return values;
	}

	public Map<String, String> getStrings() {
		return strings;
	}

	private static int flag = 0;
	static {
		// Runs at class load while the flag is still 0, so it becomes 23.
		if ((ProcessorValueMap.getFlag()) == 0) {
			ProcessorValueMap.setFlag(23);
		}
	}

	public static void setFlag(int flag) {
		ProcessorValueMap.flag = flag;
	}

	public static int getFlag() {
		return flag;
	}

	public static int getCheckValue() {
		if ((ProcessorValueMap.getFlag()) == 0) {
			return 105;
		}
		return 0;
	}
}
