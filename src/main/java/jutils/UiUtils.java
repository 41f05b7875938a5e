package jutils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Window, input and comparison helpers of the user interface; {@link StringUtils} does most work.
 */
public final class UiUtils {
  private UiUtils() {
  }

  /** The focused frame, else the first showing frame, else null. */
  public static Frame activeFrame() {
    Frame showing = null;
    for (Frame f : Frame.getFrames()) {
      if (f.isActive()) {
        return f;
      }
      if (showing == null && f.isShowing()) {
        showing = f;
      }
    }
    return showing;
  }

  public static Window getWindow(Component c) {
    return StringUtils.getWindow(c);
  }

  /** Asks for a text, starting from the initial value; null when cancelled or headless. */
  public static String askInput(Component parent, String message, String initial) {
    if (StringUtils.isHeadless()) {
      return null;
    }
    return JOptionPane.showInputDialog(parent, message, initial);
  }

  public static boolean areEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean textEquals(Object a, Object b) {
    return StringUtils.equalStrings(a, b);
  }

  /** True when the value equals the number. */
  public static boolean valuesEqual(double value, Object other) {
    return other instanceof Number && Double.compare(value, ((Number) other).doubleValue()) == 0;
  }

  public static boolean isBlank(Object o) {
    return StringUtils.isBlank(o);
  }

  public static boolean isEmptyValue(Object o) {
    return StringUtils.isEmpty(o);
  }

  public static void invokeLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void printMessage(String message) {
    StringUtils.log(message);
  }

  public static void showError(Component parent, Object message) {
    StringUtils.showError(parent, message);
  }
}
