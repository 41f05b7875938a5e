package trader.common.order;

/**
 * The view that shows the rows of an order table model.
 */
public interface OrderView {
}
