package jutils;

import java.awt.Window;

import javax.swing.JWindow;

/**
 * A borderless window that pops up over another (e.g. a list or hint).
 */
public class PopupWindow extends JWindow {
  private static final long serialVersionUID = 1L;

  public PopupWindow(Window owner) {
    super(owner);
  }
}
