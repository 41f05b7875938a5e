package jutils;

import java.awt.Component;

/**
 * Message boxes; {@link StringUtils} shows them.
 */
public final class Dialogs {
  private Dialogs() {
  }

  public static void showError(Component parent, Object message) {
    StringUtils.showError(parent, message);
  }
}
