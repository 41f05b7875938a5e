/*
 * Gathers per-leg check results for one combo request and combines them as they arrive. The
 * combined result goes to the sink once the number received equals the combo's leg count. Fill and
 * cancel notices are forwarded as fixed markers.
 */
package feature.combo;

import jclient.Contract2;
import jclient.ClientContext;

class ComboLegCollector implements LegHoursListener {
  private Checks accumulated = null;
  private int received = 0;
  private final int legCount;
  private final RequestNotification sink;
  private final ClientContext book;
  /**
   * Shared by onFilled and onCancelled, so only the first of the two markers is delivered.
   */
  private boolean finished = false;

  public static final Checks fillMarker = Checks.filled();
  public static final Checks cancelMarker = Checks.cancelled();
  
  public ComboLegCollector(Contract2 x, RequestNotification k, ClientContext m) {
    sink = k;
    legCount = ComboRequest.resolveLegs(x).legCount();
    book = m;
  }

  @Override
  public void onLeg(Checks p) {
    // The first leg is taken as is; each later leg is combined into the running result.
    accumulated = accumulated != null ? Checks.combine(p, accumulated, book) : p;
    received++;
    // deliver once every leg has arrived
    if (received == legCount) {
      sink.deliver(accumulated);
    }
  }

  @Override
  public void onFilled() {
    if (!finished) {
      sink.deliver(fillMarker);
      finished = true;
    }
  }

  @Override
  public void onCancelled() {
    if (!finished) {
      sink.deliver(cancelMarker);
      finished = true;
    }
  }
}
