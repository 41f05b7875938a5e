/*
 * Runnable that shows a short-sale prompt for a basket entry and then may set the entry's order
 * type to SHORT.
 */
package tordenex;

import jclient.Contract2;
import syvivio.OrderType;
import veldaren.QuantityProvider;
import veldaren.ShortSalePrompt;

class HedgeSubmitTask implements Runnable {

    final BasketHandler entry;

    final QuantityProvider amount;

    final Contract2 session;

    final BasketContext manager;

    HedgeSubmitTask(BasketContext context, BasketHandler handler, QuantityProvider shareResolver, Contract2 connection) {
        manager = context;
        entry = handler;
        amount = shareResolver;
        session = connection;
    }

    @Override // Runnable
    public void run() {
        int flag = BasketPathSwitches.stateFlag();
        BasketHandler handler = this.entry;
        if (flag == 0) {
            // With the state flag zero, the order type is changed only when the prompt returns 0;
            // any other return leaves it unchanged.
            if (ShortSalePrompt.show(handler.getShortSaleSlot(), this.amount, false, this.session.getOwner()) != 0) {
                return;
            }
            handler = this.entry;
        }
        handler.getAttributes().setOrderType(OrderType.SHORT);
    }
}
