package jutils;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Standard icons of the look and feel.
 */
public final class Images {
  private Images() {
  }

  /** The message icon of the type (a JOptionPane message type: 0 error, 1 information, 2 warning, 3 question). */
  public static Icon icon(int messageType) {
    switch (messageType) {
      case 0:
        return UIManager.getIcon("OptionPane.errorIcon");
      case 2:
        return UIManager.getIcon("OptionPane.warningIcon");
      case 3:
        return UIManager.getIcon("OptionPane.questionIcon");
      default:
        return UIManager.getIcon("OptionPane.informationIcon");
    }
  }
}
