package jutils;

import java.awt.event.MouseEvent;

/**
 * A mouse click (or hover asking for a tooltip) told to the whole client through the {@link EventBus}.
 */
public class ClickEvent {
  private final MouseEvent mouseEvent;
  private final boolean handled;

  public ClickEvent(MouseEvent mouseEvent, boolean handled) {
    this.mouseEvent = mouseEvent;
    this.handled = handled;
  }

  public MouseEvent getMouseEvent() {
    return mouseEvent;
  }

  /** True when the click was already handled where it happened. */
  public boolean isHandled() {
    return handled;
  }

  @Override
  public String toString() {
    return "ClickEvent[" + (mouseEvent == null ? "-" : mouseEvent.paramString()) + (handled ? ", handled" : "") + "]";
  }
}
