package trader.order.newfa;

import feature.clearing.ClearingEvent;
import feature.clearing.ThreadStateGuard;

import jclient.Contract2;

import jfix.FixOrderState;

/**
 * The order an allocation panel works on, as the panel sees it: its contract, side, account and
 * state, and whether it may still be allocated.
 */
public interface OrderSource {

    boolean isReadOnly();

    char getSide();

    Contract2 getContract();

    ClearingEvent getClearingEvent();

    ThreadStateGuard getOrder();

    boolean isActive();

    /** Whether the order is working at the exchange. */
    boolean isWorking();

    boolean canAllocate();

    String getAccountName();

    FixOrderState getFixState();
}
