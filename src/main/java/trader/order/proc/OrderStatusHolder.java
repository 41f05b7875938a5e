package trader.order.proc;

/**
 * Holds the order status shared by the actions of one application.
 */
public class OrderStatusHolder {
    private final OrderStatusUtil status = new OrderStatusUtil();

    public OrderStatusUtil getStatus() {
        return status;
    }
}
