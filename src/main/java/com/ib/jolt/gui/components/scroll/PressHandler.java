package com.ib.jolt.gui.components.scroll;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes presses, releases and plain moves of the mouse to the scroll bar.
 */
class PressHandler extends MouseAdapter {

  private final FlexibleScrollBar bar;

  PressHandler(FlexibleScrollBar bar) {
    this.bar = bar;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    bar.onMousePressed(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    bar.onMouseReleased();
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    bar.onMouseMoved(e);
  }
}
