package jutils;

import javax.swing.JCheckBoxMenuItem;

/**
 * A menu item that shows a check mark when marked.
 */
public class EnabledMenuItem extends JCheckBoxMenuItem {
  private static final long serialVersionUID = 1L;

  public EnabledMenuItem(String text) {
    super(text);
  }

  public void setMarked(boolean marked) {
    setSelected(marked);
  }
}
