package jutils;

import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item that tells the text it is known by ({@link #getLabelText}).
 */
public class CheckBoxMenuItem extends JCheckBoxMenuItem {
  private static final long serialVersionUID = 1L;

  public CheckBoxMenuItem() {
  }

  public CheckBoxMenuItem(String text) {
    super(text);
  }

  public CheckBoxMenuItem(String text, boolean selected) {
    super(text, selected);
  }

  /** The text shown; by default the item's text. */
  public String getLabelText() {
    return super.getText();
  }
}
