package twslaunch.jutils;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Default fonts of the launcher.
 */
public final class FontDefaults {
  private FontDefaults() {
  }

  /** The look and feel's label font, or Dialog 12. */
  public static Font defaultFont() {
    Font f = UIManager.getFont("Label.font");
    return f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 12);
  }
}
