package jclient;

/**
 * The services that work on the session's orders.
 */
public class OrderServices {

    private final OrderUpdater updater;

    private final trader.order.proc.OrderStatusUtil statusUtil = new trader.order.proc.OrderStatusUtil();

    /** The status and errors of the order checks run for the session. */
    public trader.order.proc.OrderStatusUtil getStatusUtil() {
        return statusUtil;
    }

    /** Same as getStatusUtil: the validator orders are checked with before they go. */
    public trader.order.proc.OrderStatusUtil getValidator() {
        return statusUtil;
    }

    private final ClientContext session;

    public OrderServices( ClientContext session) {
        this.session = session;
        this.updater = new OrderUpdater( session.getOrderRegistry());
    }

    /** Keeps the order with the session's orders, so it is shown and updated before it goes. */
    public void f( Order order) {
        if ( order != null) {
            session.getOrderRegistry().add( order);
        }
    }

    /** Sends the order to the server. */
    public boolean d( Order order) {
        return order != null && session.getOrderService().submit( order, null);
    }

    /** Cancels the session's order with the id (its own or the server's); false when it is not known. */
    public boolean b( long id) {
        for ( Order order : session.getOrderRegistry().getOrders()) {
            if ( order.getId() == id || order.getOrderId() == id) {
                return session.getOrderService().cancel( order, order.getKind());
            }
        }
        return false;
    }

    private final AlgoValidator algoValidator = new AlgoValidator();

    /** Checks algo parameter changes before they are written to orders. */
    public AlgoValidator getAlgoValidator() {
        return algoValidator;
    }

    /** Redraws orders changed on the client. */
    public OrderUpdater getOrderUpdater() {
        return updater;
    }

    /** Same as getStatusUtil. */
    public trader.order.proc.OrderStatusUtil a() {
        return statusUtil;
    }
}
