package com.ib.jolt.gui.components.scroll;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes drags and moves of the mouse to the scroll bar.
 */
class DragHandler extends MouseMotionAdapter {

  private final FlexibleScrollBar bar;

  DragHandler(FlexibleScrollBar bar) {
    this.bar = bar;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    bar.onMouseDragged(e);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    bar.onMouseMoved(e);
  }
}
