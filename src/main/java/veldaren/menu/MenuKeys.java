package veldaren.menu;

import java.util.Locale;

/**
 * Makes menu keys from item texts: lower case, words joined by underscores, without mnemonic
 * markers, HTML or punctuation.
 */
public final class MenuKeys {

	private MenuKeys() {
	}

	public static String fromText(String text) {
		if (text == null) {
			return "";
		}
		String t = text.replaceAll("<[^>]*>", " ").replace("&", "");
		t = t.replaceAll("[^\\p{L}\\p{Nd}]+", "_");
		t = t.replaceAll("^_+|_+$", "");
		return t.toLowerCase(Locale.ROOT);
	}

	public static String keyFor(String text) {
		return fromText(text);
	}
}
