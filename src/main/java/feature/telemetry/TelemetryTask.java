/*
 * Runnable that hands execution to TelemetryManager.runTask for its manager.
 */
package feature.telemetry;

class TelemetryTask implements Runnable {
   final TelemetryManager manager;

   TelemetryTask(TelemetryManager telemetryMgr) {
      super();
      manager = telemetryMgr;
   }

   public void run() {
      TelemetryManager.runTask(manager);
   }
}
