package twslaunch.ji18n;

/**
 * Checks on the selected user interface language.
 */
public final class LocaleCheck {

	private LocaleCheck() {
	}

	public static boolean isEnglish() {
		return LocaleSettings.isEnglish(LocaleSettings.getSelectedLocale());
	}
}
