package twslaunch.ji18n;

import ji18n.Language;

/**
 * Shows names that may have a localized form, such as an underlying's display name.
 */
public final class Localizer {

	private Localizer() {
	}

	/** The localized text of a name when there is one, else the name itself. */
	public static String localize(String name) {
		return Language.localize(name);
	}
}
