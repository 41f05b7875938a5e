/*
 * Places a side-reversal of an existing order. startObserving waits for the preset sender to be
 * ready, requests order defaults, then asks the order manager to clone the order as SIDE_REVERSAL
 * with this handler as clone listener. onCloned prepares the clone and either routes it through
 * confirmAndPlace with a ReversalQueryListener or goes straight to onInitReversal. onInitReversal
 * watches the original order and schedules a ReversalDelayTask; when the original is done, update
 * transmits the clone. The OneShotFlag lock decides which of update and the timeout task acts.
 */
package trader.order.proc;

import norrivio.attribs.SideReversal;
import norrivio.attribs.holder.SideHolder;

import java.util.Observable;
import java.util.Observer;

import jclient.ClientContext;
import jclient.Order;
import jclient.order.OcoScope;

import jfix.PresetSender;

import belvalio.OrderDefault;

import jutils.StringUtils;
import jutils.thread.OneShotFlag;

import trader.order.TransmitListener;

import twslaunch.jutils.thread.DelayedTask;

public class ReversalOrderHandler implements Observer, CellValueCalculator {

  /**
   * Delay in milliseconds, 30 seconds, before ReversalDelayTask stops waiting for the original
   * order to finish.
   */
  private static final int TIMEOUT_MS = 30_000;
  private final Order order;
  private final ReversalContext reversalContext;
  private final TransmitListener listener;
  /**
   * Shared with ReversalDelayTask: whichever of update and the timeout sets it first acts, and the
   * other returns.
   */
  private final OneShotFlag lock = new OneShotFlag();
  /**
   * Null until onCloned stores the clone; update and ReversalQueryListener read it only after that
   * step.
   */
  private Order reversedOrder;

  private ClientContext context() {
    return ClientContext.getInstance();
  }

  private PresetSender pricing() {
    return context().getServices().getPresetSender();
  }

  private OrderTransmitter orderBook() {
    return context().getOrderManager().getTransmitter();
  }

  public ReversalOrderHandler(ReversalContext re, TransmitListener lis) {
    this.reversalContext = re;
    order = reversalContext.getOrder();
    listener = lis;
  }

  /**
   * The ready callback leads to the defaults request, which leads to cloning with this handler as
   * listener.
   */
  public void startObserving() {
    pricing().onReady(this::onObserved);
  }

  @Override
  public boolean matches(Order newLast, Order oldLast) {
    // Only the old order's side is read, and it must match the original order's side.
    return SideHolder.hasSide(oldLast, order.getSide());
  }

  @Override
  public void onError(String val) {
    StringUtils.warn(val);
  }

  @Override
  public void onCloned(Order rev) {
    StringUtils[] obj = PromoAction.state();
    reversedOrder = rev;
    // Clears the reversal and side attributes, then sets quantity and side from the original
    // order.
    reversedOrder.getAttributes().clear(SideReversal.INSTANCE);
    reversedOrder.getAttributes().clear(SideHolder.SIDE);
    reversedOrder.setTotalQuantity(order.getTotalQuantity());
    reversedOrder.setSide(order.getSide());
    boolean result = reversedOrder.getTypeInfo().supportsPrice();
    if (obj == null) {
      if (result) {
        result = reversedOrder.getTypeInfo().requiresPrice();
        if (result) {
          // A type that supports and requires a price gets Double.MAX_VALUE as its price cap.
          reversedOrder.getAttributes().setPriceCap(Double.MAX_VALUE);
        }
      }
      // When confirmation is needed, the wait starts only after ReversalQueryListener reports
      // completion; otherwise it starts at once.
      result = orderBook().needsConfirmation(reversedOrder, reversalContext.getOwner(), reversalContext.getSettings());
    }
    if (result) {
      orderBook().confirmAndPlace(reversedOrder, reversalContext.getOwner(), reversalContext.getComponent(), reversalContext.getSettings(), reversalContext.getTransmitMode(), OcoScope.NONE, new ReversalQueryListener(this), reversalContext.getOptions());
      if (obj == null)
        return;
    }

    onInitReversal();
  }

  private void onInitReversal() {
    // Observing the original order lets update transmit the clone once the original is done, while
    // the delayed task enforces the timeout.
    order.attachObserver(this);
    DelayedTask.schedule(TIMEOUT_MS, new ReversalDelayTask(this));
    context().getOrderManager().setState(order, order.getState());
  }

  @Override
  public void update(Observable o, Object newState) {
    StringUtils[] obj = PromoAction.state();
    // Only notifications carrying the original order itself count; all others are ignored.
    if (newState == order) {
      boolean result = order.isDone();
      if (obj == null) {
        if (!result)
          return;
        // Taking the lock here keeps the timeout task from showing its message after the clone is
        // sent.
        result = lock.setOnce(true);
      }
      if (!result)
        return;
      order.detachObserver(this);
      // The clone is marked through OrderTransmitter.setGeneralFlag before it is sent with the
      // context's transmit mode and no OCO scope.
      OrderTransmitter.setGeneralFlag(reversedOrder);
      context().getOrderManager().transmit(reversedOrder, reversalContext.getTransmitMode(), false, false, OcoScope.NONE, listener);
    }
  }

  private void onObserved(Void model) {
    // Requests defaults for the order's account, contract id, exchange and security type;
    // onDefault does not read the returned defaults.
    pricing().requestDefaults(order.getAccount(), order.getConid(), order.getExchange(), order.getSecType(), false, this::onDefault);
  }

  private void onDefault(OrderDefault od) {
    context().getOrderManager().cloneOrder(order, CloningType.SIDE_REVERSAL, this);
  }

  /**
   * Static accessors let the task and listener classes in this package reach private state.
   */
  static Order reversedOrderOf(ReversalOrderHandler handler) {
    return handler.reversedOrder;
  }

  static Order orderOf(ReversalOrderHandler handler) {
    return handler.order;
  }

  static ClientContext contextOf(ReversalOrderHandler handler) {
    return handler.context();
  }

  static void initReversal(ReversalOrderHandler handler) {
    handler.onInitReversal();
  }

  static OneShotFlag lockOf(ReversalOrderHandler handler) {
    return handler.lock;
  }

}
