package twslaunch.ji18n;

import ji18n.Language;

/**
 * Texts of the launcher and its windows, by key; a thin front to ji18n.Language.
 */
public final class I18n {

	private I18n() {
	}

	/** The text of a key, or the key itself when it has none. */
	public static String get(String key) {
		return Language.get(key);
	}

	/** The text of a key with its {0}, {1}... placeholders filled in. */
	public static String format(String key, String[] args) {
		return Language.format(key, args);
	}
}
