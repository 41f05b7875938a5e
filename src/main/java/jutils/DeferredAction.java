package jutils;

import java.awt.event.ActionEvent;

/**
 * The normal action handling of a toggle menu item, run later by {@link ActionDispatcher}.
 */
class DeferredAction implements Runnable {
  private final ToggleMenuItem item;
  private final ActionEvent event;

  DeferredAction(ToggleMenuItem item, ActionEvent event) {
    this.item = item;
    this.event = event;
  }

  @Override
  public void run() {
    ToggleMenuItem.fireDefault(item, event);
  }
}
