package jutils;

import javax.swing.JButton;

/**
 * Button styles.
 */
public final class ButtonUtils {
  private ButtonUtils() {
  }

  /** Gives the button the look of a cancel button. */
  public static void applyCancelStyle(JButton button) {
    button.setBackground(ColorPalette.CANCEL_BACKGROUND);
    button.setForeground(ColorPalette.CANCEL_FOREGROUND);
  }
}
