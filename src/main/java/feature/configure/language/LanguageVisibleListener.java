package feature.configure.language;

import feature.welcome.VisibilityListener;

import java.util.Locale;

import jutils.StringUtils;

/**
 * Counterpart of ApplyLanguageTask for a client that is not yet ready. It is registered with the
 * visibility notifier and runs the same merge and check when shown.
 */
final class LanguageVisibleListener
  implements VisibilityListener
{
  final Locale locale;
  final String intendedLanguage;
  final String actualLanguage;
  final boolean verified;
  
  LanguageVisibleListener(Locale loc, String intLang, String actLang, boolean ver)
  {
    boolean wasOffline = LanguageManager.isOffline();
    locale = loc;
    intendedLanguage = intLang;
    actualLanguage = actLang;
    verified = ver;
    if (StringUtils.isDebug()) {
      LanguageManager.setOffline(!wasOffline);
    }
  }
  
  @Override
  public void onVisible()
  {
    LanguageManager.markConfirmedTranslations();
    LanguageManager.checkTranslation(locale, intendedLanguage, actualLanguage, verified);
  }
}
