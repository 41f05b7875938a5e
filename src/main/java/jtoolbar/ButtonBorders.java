package jtoolbar;

import javax.swing.border.Border;

/**
 * The borders a toolbar button shows in its three states, the same instances ToolbarButton sets,
 * so a button's state can be told by comparing its border with them.
 */
public final class ButtonBorders {

  /** Border of a button without hover or press. */
  public static final Border NORMAL = ToolbarButton.NORMAL_BORDER;

  /** Border of a button under the mouse. */
  public static final Border ROLLOVER = ToolbarButton.ROLLOVER_BORDER;

  /** Border of a pressed button. */
  public static final Border PRESSED = ToolbarButton.PRESSED_BORDER;

  private ButtonBorders() {
  }
}
