package jutils;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Option dialogs with content of their own.
 */
public final class SetTargetFromMaxPctButton {
  private SetTargetFromMaxPctButton() {
  }

  /**
   * Shows the content with the options and waits for the choice; the returned pane's getValue() is
   * the chosen option (or null when closed). Headless, the pane is returned unshown.
   */
  public static JOptionPane showOptionDialog(Component parent, int messageType, Object content, int optionType, Object[] options,
      int initialIndex) {
    Object initial = options != null && initialIndex >= 0 && initialIndex < options.length ? options[initialIndex] : null;
    JOptionPane pane = new JOptionPane(content, messageType, optionType, null, options, initial);
    if (!StringUtils.isHeadless()) {
      JDialog dialog = pane.createDialog(parent, StringUtils.getAppTitle());
      dialog.setResizable(true);
      dialog.setVisible(true);
      dialog.dispose();
    }
    return pane;
  }

  /** Shows the warning; the flags are the option pane's options (unused by a plain warning). */
  public static void showWarning(Component parent, Object message, int flags) {
    StringUtils.showWarning(parent, message);
  }
}
