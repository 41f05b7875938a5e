package twslaunch.feature.welcome;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ji18n.Language;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A notice the server sends at login, by type number. Its text is the language text
 * "Welcome_Notice_" plus the type; it is shown without blocking the caller.
 */
public final class WelcomeNotice {

  private static final Logger LOG = LogManager.getLogger(WelcomeNotice.class);
  static final String KEY_PREFIX = "Welcome_Notice_";

  private WelcomeNotice() {
  }

  public static void show(int type) {
    String key = KEY_PREFIX + type;
    LOG.info("welcome notice {}", type);
    if (!Language.hasText(key)) {
      return;
    }
    String text = Language.getText(key);
    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, Language.getText("Welcome"), JOptionPane.INFORMATION_MESSAGE));
  }
}
