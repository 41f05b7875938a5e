package jutils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Message boxes of the column and table dialogs.
 */
public final class ColumnSelection {
  private ColumnSelection() {
  }

  public static void showError(Component parent, Object message) {
    StringUtils.showError(parent, message);
  }

  public static void showMessage(Component parent, Object message) {
    StringUtils.showMessage(parent, message);
  }

  /** Asks with the choices; the index of the choice, or -1 when closed. Headless gives -1. */
  public static int showOptionDialog(Component parent, Object message, Object title, int optionType, int messageType, Icon icon,
      Object[] options, Object initial) {
    if (StringUtils.isHeadless()) {
      return JOptionPane.CLOSED_OPTION;
    }
    return JOptionPane.showOptionDialog(parent, message, StringUtils.nullToEmpty(title), optionType, messageType, icon, options, initial);
  }
}
