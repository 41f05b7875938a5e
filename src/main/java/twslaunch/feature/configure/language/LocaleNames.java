package twslaunch.feature.configure.language;

import java.util.Locale;

/** Names of locales as their own speakers write them. */
public final class LocaleNames {

  private LocaleNames() {
  }

  /** The locale's name in its own language, e.g. "Deutsch" for German; English for null. */
  public static String displayName(Locale locale) {
    Locale l = locale == null ? Locale.ENGLISH : locale;
    String name = l.getDisplayLanguage(l);
    return name.isEmpty() ? l.toLanguageTag() : Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }
}
