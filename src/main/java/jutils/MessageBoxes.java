package jutils;

import java.awt.Component;

/**
 * Message boxes over a container (a component, or anything else for no parent).
 */
public final class MessageBoxes {
  private MessageBoxes() {
  }

  public static void showWarning(Object container, Object message) {
    StringUtils.showWarning(container instanceof Component ? (Component) container : null, message);
  }
}
