/*
 * Adapts what-if order events to one Callback<WhatIfResult>: each event is logged with the order
 * id and then handed to the callback. A rejection passes WhatIfResult.REJECTED, and errors and
 * warnings pass the result they carry. onWarningWithInfo goes through onWarning with the error
 * info's message. The callback runs once per event, so several events for one order call it
 * several times.
 */
package feature.spreadscanner;

import jclient.Order;

import talrenex.FixMessage;

import jfix.ErrorInfo;
import jfix.WhatIfResult;

import jutils.StringUtils;

import trader.order.WhatIfOrderListener;

import jalrotor.models.Callback;

class SpreadWhatIfListener implements WhatIfOrderListener {
   private final Callback<WhatIfResult> callback;

   public SpreadWhatIfListener(Callback<WhatIfResult> callback) {
      this.callback = callback;
   }

   @Override
   public void onReady(Order order, WhatIfResult whatIfResult) {
      StringUtils.log("SpreadWhatIf onReady for " + order.getOrderId() + ":" + whatIfResult);
      this.callback.execute(whatIfResult);
   }

   @Override
   public void onRejected(Order order, FixMessage fixMessage) {
      StringUtils.log("SpreadWhatIf onRejected for " + order.getOrderId() + ":" + fixMessage);
      // A rejection carries no WhatIfResult, so WhatIfResult.REJECTED is passed instead.
      this.callback.execute(WhatIfResult.REJECTED);
   }

   @Override
   public void onError(Order order, WhatIfResult orderEvent, String s) {
      StringUtils.log("SpreadWhatIf onError for " + order.getOrderId() + ":" + s);
      this.callback.execute(orderEvent);
   }

   @Override
   public void onWarning(Order order, WhatIfResult orderEvent, String s, String s1) {
      // Only the first text is logged; the second string is neither logged nor passed on.
      StringUtils.log("SpreadWhatIf onWarning for " + order.getOrderId() + ":" + s);
      this.callback.execute(orderEvent);
   }

   @Override
   public void onWarningWithInfo(Order order, WhatIfResult orderEvent, ErrorInfo errorInfo, String s) {
      // The message of errorInfo takes the place of the first text, so it is what gets logged.
      this.onWarning(order, orderEvent, errorInfo.getMessage(), s);
   }

   @Override
   public void onWarningWithFix(Order order, WhatIfResult orderEvent, String s, FixMessage fixMessage) {
      // Only the text is logged here, not the FIX message.
      StringUtils.log("SpreadWhatIf onWarning for " + order.getOrderId() + ":" + s);
      this.callback.execute(orderEvent);
   }

   @Override
   public void onAdvancedReject(Order order, WhatIfResult orderEvent, FixMessage fixMessage) {
      StringUtils.log("SpreadWhatIf onAdvancedReject for " + order.getOrderId() + ":" + fixMessage);
      this.callback.execute(orderEvent);
   }
}
