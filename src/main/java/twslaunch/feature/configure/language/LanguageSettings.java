package twslaunch.feature.configure.language;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import belvalio.IniFile;

import ji18n.JsonResourceBundleControl;
import ji18n.Language;

import twslaunch.ji18n.LocaleSettings;

/**
 * The language the user chose: kept in the settings file (section Settings, key Locale, as a
 * language tag) and applied as the default locale. A language is supported when its texts ship
 * with the application.
 */
public class LanguageSettings {

  static final String KEY = "Locale";
  private static final String BUNDLE = "ji18n.Language";
  private static final String VERIFIED_KEY = "Translation_Verified";

  protected LanguageSettings() {
  }

  /** The selected locale. */
  public static Locale getLocale() {
    return LocaleSettings.getSelectedLocale();
  }

  /** Selects the locale for this run and saves it as the user's choice. */
  public static void setLocale(Locale locale) {
    Locale chosen = locale == null ? LocaleSettings.DEFAULT_LOCALE : locale;
    Locale.setDefault(chosen);
    IniFile ini = new IniFile();
    String path = IniFile.getDefaultPath();
    ini.load(path, true);
    ini.setString(IniFile.GENERAL_SECTION, KEY, chosen.toLanguageTag());
    ini.save(path);
    Language.reload();
  }

  /** The saved locale, or null when the settings name none. */
  public static Locale getSavedLocale() {
    IniFile ini = new IniFile();
    if (!ini.load(IniFile.getDefaultPath(), false)) {
      return null;
    }
    String tag = ini.getString(IniFile.GENERAL_SECTION, KEY);
    return tag == null || tag.trim().isEmpty() ? null : Locale.forLanguageTag(tag.trim());
  }

  /** The locale of a supported language tag, or null when its texts do not ship. */
  public static Locale forLanguage(String languageTag) {
    if (languageTag == null || languageTag.isEmpty()) {
      return null;
    }
    Locale locale = Locale.forLanguageTag(languageTag);
    if (locale.getLanguage().equals(LocaleSettings.DEFAULT_LOCALE.getLanguage())) {
      return LocaleSettings.DEFAULT_LOCALE;
    }
    ResourceBundle bundle = bundleFor(locale);
    return bundle != null && bundle.getLocale().getLanguage().equals(locale.getLanguage()) ? locale : null;
  }

  /** True when the texts of the language (given by its English name) are marked as checked. */
  public static Boolean isVerifiedTranslation(String languageName) {
    for (Locale locale : Locale.getAvailableLocales()) {
      if (!locale.getCountry().isEmpty() || !locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(languageName)) {
        continue;
      }
      if (locale.getLanguage().equals(LocaleSettings.DEFAULT_LOCALE.getLanguage())) {
        return Boolean.TRUE;
      }
      ResourceBundle bundle = bundleFor(locale);
      if (bundle == null || !bundle.getLocale().getLanguage().equals(locale.getLanguage()) || !bundle.containsKey(VERIFIED_KEY)) {
        return Boolean.FALSE;
      }
      return Boolean.valueOf(bundle.getString(VERIFIED_KEY).trim());
    }
    return Boolean.FALSE;
  }

  /** The tag under which a confirmed translation is remembered, e.g. "German:true". */
  protected static String languageTag(String languageName, boolean verified) {
    return languageName + ":" + verified;
  }

  private static ResourceBundle bundleFor(Locale locale) {
    try {
      return ResourceBundle.getBundle(BUNDLE, locale, LanguageSettings.class.getClassLoader(), JsonResourceBundleControl.getInstance());
    } catch (MissingResourceException e) {
      return null;
    }
  }
}
