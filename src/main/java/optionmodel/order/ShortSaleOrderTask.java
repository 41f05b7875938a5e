/*
 * Receives the outcome of resolving a short sale order's contract and queues a ShortSaleRunnable
 * with it. Success passes the resolved contract, while failure or missing permission is reported
 * and passes null. The runnable reads side, slot holder, settings, order type and result callback
 * through the static getters, so this object carries everything the follow-up step needs.
 */
package optionmodel.order;

import jclient.Contract2;
import jclient.Order;

import veldaren.OrderSettings;
import veldaren.ShortSaleSlotHolder;

import jutils.StringUtils;

final class ShortSaleOrderTask implements ContractResolutionCallback {
    private final char side;
    private final Order order;
    private final ShortSaleSlotHolder slotFactory;
    private final OrderSettings flags;
    private final boolean flag;
    private final syvivio.OrderType orderType;
    private final ShortSaleCallback callback;
    final HedgeOrderService owner;

    public ShortSaleOrderTask(HedgeOrderService owner, char side, Order order, ShortSaleSlotHolder slotFactory, OrderSettings flags, boolean flag, syvivio.OrderType orderType, ShortSaleCallback callback) {
        this.owner = owner;
        this.side = side;
        this.order = order;
        this.slotFactory = slotFactory;
        this.flags = flags;
        this.flag = flag;
        this.orderType = orderType;
        this.callback = callback;
    }

    @Override
    public void noPermission() {
        StringUtils.report("No permissions");
        // With a null contract, the runnable skips the slot dialog, sets the reference price to
        // Double.MAX_VALUE and reports completed(false, true).
        contractResolved((Contract2) null);
    }

    @Override
    public void failed(String s) {
        StringUtils.report(s);
        contractResolved((Contract2) null);
    }

    @Override
    public void contractResolved(Contract2 id) {
        // The runnable is queued with invokeLater rather than run inside this callback.
        StringUtils.invokeLater(new ShortSaleRunnable(this, id));
    }
    
    static char getSide(ShortSaleOrderTask t) {
    	return t.side;
    }
    
    static ShortSaleSlotHolder getOrderSlot(ShortSaleOrderTask t) {
    	return t.slotFactory;
    }
    
    static Order getOrder(ShortSaleOrderTask t) {
    	return t.order;
    }
    
    static OrderSettings getFlags(ShortSaleOrderTask t) {
    	return t.flags;
    }

    static boolean isFlagSet(ShortSaleOrderTask t) {
    	return t.flag;
    }

    static syvivio.OrderType getOrderType(ShortSaleOrderTask t) {
    	return t.orderType;
    }
    
    static ShortSaleCallback getResultCallback(ShortSaleOrderTask t) {
    	return t.callback;
    }
}
