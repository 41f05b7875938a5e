package jutils;

import solleza.xml.Event;

/** Text of journal events for logs and debugging. */
public final class JournalPanelListener {

  private JournalPanelListener() {
  }

  /** The event's kind with its raw time and that time in milliseconds. */
  public static String describe(Event event) {
    if (event == null) {
      return "null";
    }
    return event.getClass().getSimpleName() + "[time=" + event.getTime() + ", millis=" + event.getTimeMillis() + "]";
  }
}
