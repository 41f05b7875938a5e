package jutils;

import java.awt.Component;

/**
 * Message boxes with a title (see {@link StringUtils}).
 */
public final class MessageDialogs {
  private MessageDialogs() {
  }

  public static void showMessage(Component parent, Object message, Object title) {
    StringUtils.showInfo(parent, title, message);
  }
}
