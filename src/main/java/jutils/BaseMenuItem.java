package jutils;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Base of the application's menu items: a plain menu item with text and an optional icon.
 */
public class BaseMenuItem extends JMenuItem {
  private static final long serialVersionUID = 1L;

  public BaseMenuItem(String text, Icon icon) {
    super(text, icon);
  }

  public BaseMenuItem(String text) {
    super(text);
  }
}
