package optionmodel.order;

import jclient.Order;

import trader.order.OrderOptions;
import trader.order.proc.OrderProcessor;

/**
 * One step of a hedge order's way out: the service placing it, the order it hedges, the processor
 * and settings it was started with, and the handler the step passes the hedge order on to.
 */
class HedgeOrderContext {

    final HedgeOrderService service;
    final Order parentOrder;
    final OrderProcessor processor;
    final HedgeSettings settings;
    final OrderOptions nextHandler;

    HedgeOrderContext(HedgeOrderService service, Order parentOrder, OrderProcessor processor, HedgeSettings settings,
            OrderOptions nextHandler) {
        this.service = service;
        this.parentOrder = parentOrder;
        this.processor = processor;
        this.settings = settings;
        this.nextHandler = nextHandler;
    }
}
