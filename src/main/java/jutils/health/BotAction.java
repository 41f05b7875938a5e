package jutils.health;

import javafx.event.Event;
import javafx.event.EventType;

/**
 * An event sent through the JavaFX scene to see that its event thread is alive.
 */
public class BotAction extends Event {
  private static final long serialVersionUID = 1L;

  public BotAction(EventType<? extends Event> type) {
    super(type);
  }
}
