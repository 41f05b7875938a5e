/*
 * Forwards each dispatched AWT event to TelemetryManager.onAwtEvent for its manager, covering
 * whatever event mask it was registered with.
 */
package feature.telemetry;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

class UserActivityListener implements AWTEventListener {
   final TelemetryManager manager;

   UserActivityListener(TelemetryManager manager) {
      super();
      this.manager = manager;
   }

   public void eventDispatched(AWTEvent event) {
      TelemetryManager.onAwtEvent(manager, event);
   }
}
