/*
 * Holds the locale and language names captured by LanguageManager.confirmTranslationIfNeeded and,
 * when run through StringUtils.invokeLater, copies stored confirmed translations into the client
 * settings before running the translation check.
 */
package feature.configure.language;

import java.util.Locale;

import jutils.StringUtils;

final class ApplyLanguageTask
  implements Runnable
{
  final Locale locale;
  final String intendedLanguage;
  final String actualLanguage;
  final boolean verified;
  
  ApplyLanguageTask(Locale loc, String intLang, String actLang, boolean ver)
  {
    locale = loc;
    intendedLanguage = intLang;
    actualLanguage = actLang;
    verified = ver;
    // In offline mode, building the task also reports an error through StringUtils, passing it the
    // debug flag.
    if (LanguageManager.isOffline()) {
      StringUtils.showError(StringUtils.isDebug());
    }
  }
  
  @Override
  public void run()
  {
    LanguageManager.markConfirmedTranslations();
    LanguageManager.checkTranslation(locale, intendedLanguage, actualLanguage, verified);
  }
}
