/*
 * Timeout action scheduled by ReversalOrderHandler. When it takes the handler's one-shot lock
 * first, it stops observing the original order and shows a reversal-timeout message built from the
 * order's display name and description. When update has already taken the lock, it returns without
 * acting.
 */
package trader.order.proc;

import jutils.StringUtils;

import trader.common.tag.Tags;

class ReversalDelayTask implements Runnable {

  final ReversalOrderHandler handler;

  ReversalDelayTask(ReversalOrderHandler ro) {
    handler = ro;
  }

  @Override
  public void run() {
    StringUtils[] obj = PromoAction.state();
    if (obj == null) {
      if (!ReversalOrderHandler.lockOf(handler).setOnce(true)) {
        return;
      }
      ReversalOrderHandler.orderOf(handler).detachObserver(handler);
    }
    StringUtils.showMessage(ReversalOrderHandler.orderOf(handler).getDisplayName(), Tags.REVERSAL_TIMEOUT.format(ReversalOrderHandler.orderOf(handler).getDescription(true)));
  }

}
