package jutils;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Icons of the look and feel.
 */
public final class IconUtils {
  private IconUtils() {
  }

  /** The look and feel's icon of the key (e.g. "OptionPane.questionIcon"), or null. */
  public static Icon getIcon(Object key) {
    return key == null ? null : UIManager.getIcon(key.toString());
  }

  /** The icon the option pane shows. */
  public static Icon iconOf(JOptionPane pane) {
    if (pane.getIcon() != null) {
      return pane.getIcon();
    }
    switch (pane.getMessageType()) {
      case JOptionPane.ERROR_MESSAGE:
        return UIManager.getIcon("OptionPane.errorIcon");
      case JOptionPane.WARNING_MESSAGE:
        return UIManager.getIcon("OptionPane.warningIcon");
      case JOptionPane.QUESTION_MESSAGE:
        return UIManager.getIcon("OptionPane.questionIcon");
      default:
        return UIManager.getIcon("OptionPane.informationIcon");
    }
  }
}
