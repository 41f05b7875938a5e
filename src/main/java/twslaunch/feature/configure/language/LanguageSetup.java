package twslaunch.feature.configure.language;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Applies the user's saved language at start, before any text is read. */
public final class LanguageSetup {

  private static final Logger LOG = LogManager.getLogger(LanguageSetup.class);

  private LanguageSetup() {
  }

  /** Makes the saved locale the default one when its texts ship; otherwise the system locale stays. */
  public static void init() {
    Locale saved = LanguageSettings.getSavedLocale();
    if (saved == null) {
      return;
    }
    Locale supported = LanguageSettings.forLanguage(saved.toLanguageTag());
    if (supported == null) {
      LOG.info("saved language {} has no texts; keeping {}", saved.toLanguageTag(), Locale.getDefault().toLanguageTag());
      return;
    }
    Locale.setDefault(supported);
    LOG.info("language set to {}", supported.toLanguageTag());
  }
}
