package solleza.xml;

import java.util.ArrayList;

/**
 * The events of a historical data result, such as bars or ticks, in the order the server sent
 * them.
 */
public class Events extends ArrayList<Event> {

  private static final long serialVersionUID = 1L;

  public Events() {
  }
}
