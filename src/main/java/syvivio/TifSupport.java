package syvivio;

import jclient.ClientContext;
import jclient.Order;

import jfix.FieldFormatter;

/** Whether an order may carry a time in force, by the times in force its session allows. */
public final class TifSupport {

  private TifSupport() {
  }

  /**
   * True when the time in force, given by name, code or display text, is known and the order's
   * session allows it; without a session only known times in force pass.
   */
  public static boolean isSupported(Order order, String tifName) {
    String name = FieldFormatter.codeToName(FieldFormatter.fromDisplayName(tifName));
    if (name.isEmpty()) {
      return false;
    }
    ClientContext context = order == null ? null : order.getClientContext();
    if (context == null && ClientContext.hasInstance()) {
      context = ClientContext.getInstance();
    }
    return context == null || context.tifLoader().isAllowed(name);
  }
}
