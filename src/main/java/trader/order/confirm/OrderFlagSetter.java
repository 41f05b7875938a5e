/*
 * Sets the shared AtomicBoolean to true for an order; once it is true, it stays true. With the
 * alternate flag zero, only a value that is already true is written back. With it non-zero, the
 * order's isMarked(false) decides, and the check is skipped once the flag is set.
 */
package trader.order.confirm;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Order;

import jutils.Sink;

class OrderFlagSetter implements Sink<Order> {
    final AtomicBoolean flag;
    final ConfirmDialog owner;

    OrderFlagSetter(ConfirmDialog owner, AtomicBoolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void accept(Order t) {
        int pres9 = ControlFlags.altState();

        boolean marked = flag.get();
        if (pres9 != 0) {
            if (marked) {
                return;
            }
            // Consulted only while the shared flag is still false.
            marked = t.isMarked(false);
        }

        if (marked) {
            flag.set(true);
        }
    }
}
