package twslaunch.ji18n;

import java.util.Locale;
import java.util.Set;

/**
 * The locale chosen for the user interface, and what it means for fonts and number formats.
 * The choice is the JVM default locale, which the login setup sets from the saved language.
 */
public final class LocaleSettings {

	/** The locale the texts are written in and that needs no translation. */
	public static final Locale DEFAULT_LOCALE = Locale.US;

	/** Locale of number entry and display in order fields. */
	public static final Locale LOCALE = DEFAULT_LOCALE;

	/** Languages whose script the Latin UI fonts do not cover. */
	private static final Set<String> NON_LATIN = Set.of("zh", "ja", "ko", "ru", "uk", "el", "he", "ar", "th", "hi");

	private LocaleSettings() {
	}

	/** The selected locale; English gives DEFAULT_LOCALE itself, so it can be compared by identity. */
	public static Locale getSelectedLocale() {
		Locale locale = Locale.getDefault();
		return isEnglish(locale) ? DEFAULT_LOCALE : locale;
	}

	public static Locale getLocale() {
		return getSelectedLocale();
	}

	public static Locale currentLocale() {
		return getSelectedLocale();
	}

	static boolean isEnglish(Locale locale) {
		return locale == null || Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
	}

	/** Whether a language other than the default one is in use. */
	public static boolean isEnabled() {
		return getSelectedLocale() != DEFAULT_LOCALE;
	}

	/** The English name of a locale's language, e.g. "German". */
	public static String languageName(Locale locale) {
		return (locale == null ? DEFAULT_LOCALE : locale).getDisplayLanguage(Locale.ENGLISH);
	}

	/** The IETF tag of a locale, e.g. "de-DE". */
	public static String languageTag(Locale locale) {
		return (locale == null ? DEFAULT_LOCALE : locale).toLanguageTag();
	}

	/** The two-letter language code of a locale, e.g. "de". */
	public static String languageCode(Locale locale) {
		return (locale == null ? DEFAULT_LOCALE : locale).getLanguage();
	}

	public static String getLanguageCode(Locale locale) {
		return languageCode(locale);
	}

	/** Whether the selected language needs the logical Dialog font for its script. */
	public static boolean useDialogFont() {
		return NON_LATIN.contains(getSelectedLocale().getLanguage());
	}

	public static boolean useSystemFont() {
		return useDialogFont();
	}

	public static boolean useDefaultFont() {
		return useDialogFont();
	}

	public static boolean usesLocaleFont() {
		return useDialogFont();
	}

	/** English writes day numbers with st, nd, rd and th. */
	public static boolean usesOrdinalSuffix() {
		return isEnglish(getSelectedLocale());
	}
}
