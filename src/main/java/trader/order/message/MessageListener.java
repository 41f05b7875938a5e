package trader.order.message;

import twslaunch.trader.common.Disposable;

/** A stack listener that belongs to one message and is dropped together with it. */
interface MessageListener extends ConflictStackListener, Disposable {
}
