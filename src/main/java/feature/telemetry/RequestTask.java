/*
 * Sends one prebuilt request through the client's RequestDispatcher, routing replies to the
 * manager's response handler.
 */
package feature.telemetry;

import feature.secdeffarm.json.RequestDispatcher;
import feature.secdeffarm.json.TelemetryRequest;
import feature.telemetry.shared.TelemetryBaseRequest;

class RequestTask implements Runnable {
   final TelemetryBaseRequest request;
   final TelemetryManager telemetryMgr;

   RequestTask(TelemetryManager telemetryManager, TelemetryBaseRequest request) {
      super();
      telemetryMgr = telemetryManager;
      this.request = request;
   }

   public void run() {
      boolean normalFlow = TelemetryManager.isNormalFlow();
      // In the normal flow a disabled manager, for example after a NOT_OK reply or an error, skips
      // the send; otherwise the request always goes out.
      if (!normalFlow || !TelemetryManager.isDisabled(telemetryMgr)) {
         RequestDispatcher requestSender = RequestDispatcher.get(TelemetryManager.getClientContext(telemetryMgr));
         requestSender.send(new TelemetryRequest(request, TelemetryManager.getResponseHandler(telemetryMgr)));
      }

   }
}
