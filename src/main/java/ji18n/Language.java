package ji18n;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ji18n.messages.MessageSet;

import jutils.StringUtils;
import twslaunch.ji18n.LocaleSettings;

/**
 * Localized texts by key. The texts come from the "ji18n.Language" bundle, read through
 * JsonResourceBundleControl from ji18n/DTWS_unified*.json. A key without a text stands for
 * itself, so a missing translation shows the key rather than nothing.
 */
public final class Language {

	private static final Logger LOG = LogManager.getLogger(Language.class);

	private static final String BUNDLE = "ji18n.Language";
	private static final String MESSAGE_BUNDLE = "ji18n.BackendMessages";
	private static final String DEFINITION_BUNDLE = "ji18n.Definitions";

	/** Key of the optional entry saying the translation was checked. */
	private static final String VERIFIED_KEY = "Translation_Verified";

	/** Read by the bundle loaders and message classes; never null. */
	private static final StringUtils[] FLAGS = new StringUtils[0];

	private static final LocaleMessageMap MESSAGES = new LocaleMessageMap();

	private static volatile ResourceBundle bundle;
	private static volatile Map<String, String> codesByText;
	private static volatile Properties messageUrls = new Properties();
	private static volatile boolean languageJarAvailable;

	private Language() {
	}

	public static StringUtils[] getFlags() {
		return FLAGS;
	}

	/**
	 * Loads the texts of the selected locale. False when no language resource can be found, so
	 * the caller can stop the start.
	 */
	public static synchronized boolean loadResources() {
		try {
			bundle = ResourceBundle.getBundle(BUNDLE, LocaleSettings.getSelectedLocale(),
					Language.class.getClassLoader(), JsonResourceBundleControl.getInstance());
			codesByText = null;
			return true;
		} catch (MissingResourceException e) {
			LOG.error("Language resources not found: {}", e.getMessage());
			return false;
		}
	}

	/** Drops every cached bundle and reads the texts again. */
	public static synchronized void reload() {
		ResourceBundle.clearCache(Language.class.getClassLoader());
		synchronized (MESSAGES) {
			MESSAGES.clear();
		}
		bundle = null;
		loadResources();
	}

	/** Records whether a downloaded language jar is present; a newly present jar is read. */
	public static void setLanguageJarAvailable(boolean available) {
		boolean changed = available && !languageJarAvailable;
		languageJarAvailable = available;
		if (changed && bundle != null) {
			reload();
		}
	}

	public static boolean isLanguageJarAvailable() {
		return languageJarAvailable;
	}

	/** Help and message links by key, from the message URL file. */
	public static void setMessageUrls(Properties properties) {
		messageUrls = properties == null ? new Properties() : properties;
	}

	public static String getUrl(String key) {
		return key == null ? null : messageUrls.getProperty(key);
	}

	/** The locale the texts were actually read for. */
	public static Locale getLocale() {
		ResourceBundle b = bundle();
		Locale locale = b == null ? null : b.getLocale();
		return locale == null || Locale.ROOT.equals(locale) ? LocaleSettings.DEFAULT_LOCALE : locale;
	}

	/** Whether the loaded translation is marked as checked; null when it does not say. */
	public static Boolean isVerified() {
		String flag = findText(VERIFIED_KEY);
		return flag == null ? null : Boolean.valueOf(flag.trim());
	}

	private static ResourceBundle bundle() {
		ResourceBundle b = bundle;
		if (b == null) {
			synchronized (Language.class) {
				if (bundle == null) {
					loadResources();
				}
				b = bundle;
			}
		}
		return b;
	}

	/** The text of a key, or null when there is none. */
	public static String findText(String key) {
		if (key == null) {
			return null;
		}
		ResourceBundle b = bundle();
		if (b == null || !b.containsKey(key)) {
			return null;
		}
		Object value = b.getObject(key);
		return value == null ? null : value.toString();
	}

	public static boolean hasText(String key) {
		return findText(key) != null;
	}

	public static boolean hasKey(String key) {
		return hasText(key);
	}

	public static boolean hasString(String key) {
		return hasText(key);
	}

	/** The text of a key, or the key itself when it has none. */
	public static String get(String key) {
		String text = findText(key);
		return text != null ? text : key;
	}

	public static String a(String key) {
		return get(key);
	}

	/** The text of a key with its {0}, {1}... placeholders filled in. */
	public static String get(String key, Object[] args) {
		return format(key, args);
	}

	public static String a(String key, Object[] args) {
		return format(key, args);
	}

	public static String getString(String key, Object[] args) {
		return format(key, args);
	}

	public static String getText(String key, Object[] args) {
		return format(key, args);
	}

	/** The text of a key, or null when it has none, so callers can fall back to a default. */
	public static String getString(String key) {
		return findText(key);
	}

	public static String getText(String key) {
		return get(key);
	}

	public static String text(String key) {
		return get(key);
	}

	public static String localize(String key) {
		return get(key);
	}

	/** The text of a value that may be a key; other values are returned as they are. */
	public static String resolve(String value) {
		return get(value);
	}

	/**
	 * The text of a key; text that is no key, such as a server message, goes through the
	 * message patterns of the current locale.
	 */
	public static String translate(String key) {
		String text = findText(key);
		if (text != null || StringUtils.isEmpty(key)) {
			return text != null ? text : key;
		}
		Locale locale = getLocale();
		MessageSet messages = getMessageSet(locale);
		if (messages == null) {
			return key;
		}
		ResourceBundle patterns = getMessageBundle(locale);
		String translated = messages.translate(key,
				source -> patterns.containsKey(source) ? String.valueOf(patterns.getObject(source)) : null);
		return StringUtils.isNotEmpty(translated) ? translated : key;
	}

	/** The text of a key with its {0}, {1}... placeholders filled in. */
	public static String format(String key, Object[] args) {
		return StringUtils.format(get(key), args);
	}

	public static String getFormattedString(String key, Object[] args) {
		return format(key, args);
	}

	/** A window title: the key's "_Title" text when there is one, else the key's text. */
	public static String getTitle(String key) {
		String title = findText(key + "_Title");
		return title != null ? title : get(key);
	}

	/** A longer description: the key's "_Desc" text when there is one, else the key's text. */
	public static String getDescription(String key) {
		String desc = findText(key + "_Desc");
		return desc != null ? desc : get(key);
	}

	/**
	 * The key whose text is the given label. A label that is followed by a separator may end
	 * in ':' or ','; that is dropped before the lookup. Null when no key has that text.
	 */
	public static String getCode(String label, boolean separate) {
		if (label == null) {
			return null;
		}
		String text = label.trim();
		if (separate && (text.endsWith(":") || text.endsWith(","))) {
			text = text.substring(0, text.length() - 1).trim();
		}
		Map<String, String> codes = codesByText;
		if (codes == null) {
			codes = new HashMap<>();
			ResourceBundle b = bundle();
			if (b != null) {
				for (Enumeration<String> keys = b.getKeys(); keys.hasMoreElements();) {
					String k = keys.nextElement();
					codes.putIfAbsent(String.valueOf(b.getObject(k)), k);
				}
			}
			codesByText = codes;
		}
		return codes.get(text);
	}

	/** Backend message patterns of a locale, as read from ji18n/BackendMessages*.json. */
	public static ResourceBundle getMessageBundle(Locale locale) {
		return ResourceBundle.getBundle(MESSAGE_BUNDLE, locale, Language.class.getClassLoader(),
				JsonResourceBundleControl.getInstance());
	}

	/** Alias definitions of a locale, as read from ji18n/Definitions*.json. */
	public static ResourceBundle getDefinitionBundle(Locale locale) {
		return ResourceBundle.getBundle(DEFINITION_BUNDLE, locale, Language.class.getClassLoader(),
				JsonResourceBundleControl.getInstance());
	}

	/** The message set of a locale, built from its message bundle on first use. */
	public static MessageSet getMessageSet(Locale locale) {
		try {
			synchronized (MESSAGES) {
				return MESSAGES.get(locale);
			}
		} catch (MissingResourceException e) {
			LOG.warn("No backend messages for {}", locale);
			return null;
		}
	}
}
