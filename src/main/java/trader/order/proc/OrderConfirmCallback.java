/*
 * Handles the confirmation text returned for an order before it is sent. Empty text, or an order
 * that already has the confirm flag, completes at once. Otherwise a ConfirmRequest is built and
 * either turned into a rejection notice in a non-interactive context or handed to a
 * ConfirmDialogTask, which calls back into showConfirm. showConfirm asks either asynchronously
 * through OrderTransmitter.showPrompt with a ConfirmQueryCallback, or synchronously through
 * Messages.ORDER_CONFIRMATION. It adds the confirm flag when the user accepts and cancels when the
 * user refuses.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;
import feature.messages.Messages;
import feature.xmlalgo.OrderConfirmListener;

import java.awt.Component;

import jclient.Order;

import ixnorel.RejectReasons;

import jutils.StringUtils;

import trader.order.OrderNotices;
import trader.order.confirm.ConfirmRequest;

/**
 * Order confirmation callback used to process custom messages
 * requesting order confirmation if they are present
 */
class OrderConfirmCallback implements OrderConfirmListener {

  /**
   * The order being confirmed; callback gets the completion or cancellation, while owner and
   * orderContext serve the asynchronous prompt and the non-interactive check.
   */
  final Order order;
  final PercentLookupImpl callback;
  final OrderContext orderContext;
  final OrderTransmitter owner;

  OrderConfirmCallback(OrderTransmitter owner, Order order, PercentLookupImpl callback, OrderContext orderContext) {
    this.owner = owner;
    this.order = order;
    this.callback = callback;
    this.orderContext = orderContext;
  }

  @Override
  public Order getOrder() {
    return order;
  }

  @Override
  public void onConfirmText(String confirmTxt) {
    StringUtils[] obj = PromoAction.state();
    boolean result = StringUtils.isNotEmpty(confirmTxt);
    if (obj == null) {
      if (!result) {
        callback.onCompleted(0);
        return;
      }
      // The flag check stops an order already confirmed by the synchronous dialog from being asked
      // again.
      result = order.hasFlag(OrderTransmitter.getConfirmFlag());
    }
    if (result) {
      callback.onCompleted(0);
      if (obj == null)
        return;
    }
    checkConfirm(confirmTxt);
    if (obj == null)
      return;
    callback.onCompleted(0);
  }

  private void checkConfirm(String textResponse) {
    StringUtils[] obj = PromoAction.state();
    ConfirmRequest cRef = new ConfirmRequest(order.getConfirmKey(), textResponse);
    // In a non-interactive context no dialog is shown: the text becomes a CONFIRM_REJECTED notice,
    // and the callback still receives onCompleted(0).
    if (orderContext.isNonInteractive()) {
      String rejection = cRef.format(RejectReasons.CONFIRM_REJECTED.getTemplate());
      OrderNotices.showRejection(order, RejectReasons.CONFIRM_REJECTED.withText(rejection), (Component) null);
      callback.onCompleted(0);
      if (obj == null)
        return;
    }
    // The dialog is deferred through StringUtils.invokeLater; ConfirmDialogTask then calls
    // displayConfirm, which reaches showConfirm.
    StringUtils.invokeLater(new ConfirmDialogTask(this, cRef));
  }

  private void showConfirm(ConfirmRequest cRef) {
    StringUtils[] obj = PromoAction.state();
    // Async mode leaves the answer to ConfirmQueryCallback and returns; sync mode takes the
    // boolean answer from Messages.ORDER_CONFIRMATION.confirm and acts on it here.
    boolean showConfirm = OrderTransmitter.isAsyncConfirm();
    if (obj == null) {
      if (showConfirm) {
        OrderTransmitter.showPrompt(owner, orderContext, Messages.ORDER_CONFIRMATION,
            new ConfirmQueryCallback(this), cRef.getText());
        return;
      }
      showConfirm = Messages.ORDER_CONFIRMATION.confirm(cRef);
    }
    if (!showConfirm) {
      callback.onCancelled(CQEServices.QueryType.NONE);
      return;
    }
    // Flagging the order lets a later onConfirmText call complete without prompting again.
    order.addFlag(OrderTransmitter.getConfirmFlag());
    callback.onCompleted(0);
  }

  /**
   * Static entry that lets ConfirmDialogTask reach the private showConfirm.
   */
  static void displayConfirm(OrderConfirmCallback handler, ConfirmRequest cRef) {
    handler.showConfirm(cRef);
  }
}
