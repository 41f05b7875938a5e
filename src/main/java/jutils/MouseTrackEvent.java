package jutils;

import java.awt.event.MouseEvent;

/**
 * A mouse movement told to the whole client through the {@link EventBus} (see {@link ClickEvent}).
 */
public class MouseTrackEvent extends ClickEvent {
  public MouseTrackEvent(MouseEvent event, boolean handled) {
    super(event, handled);
  }
}
