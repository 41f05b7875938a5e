/*
 * Carries the same captured values as ApplyLanguageTask and, once the client reports that it is
 * visible, copies stored confirmed translations into the client settings and runs the translation
 * check.
 */
package feature.configure.language;

import feature.welcome.VisibilityListener;

import java.util.Locale;

final class LanguageVisibleListener
  implements VisibilityListener
{
  final Locale locale;
  final String intendedLanguage;
  final String actualLanguage;
  final boolean verified;
  
  LanguageVisibleListener(Locale loc, String intLang, String actLang, boolean ver)
  {
    locale = loc;
    intendedLanguage = intLang;
    actualLanguage = actLang;
    verified = ver;
  }
  
  @Override
  public void onVisible()
  {
    LanguageManager.markConfirmedTranslations();
    LanguageManager.checkTranslation(locale, intendedLanguage, actualLanguage, verified);
  }
}
