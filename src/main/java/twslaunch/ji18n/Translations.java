package twslaunch.ji18n;

import ji18n.Language;

/**
 * Texts of the launcher and its windows, by key; a thin front to ji18n.Language.
 */
public final class Translations {

	private Translations() {
	}

	/** The text of a key, or the key itself when it has none. */
	public static String get(String key) {
		return Language.get(key);
	}
}
