package jutils;

import javax.swing.JPopupMenu;

/**
 * A line between groups of menu items.
 */
public class Separator extends JPopupMenu.Separator {
  private static final long serialVersionUID = 1L;
}
