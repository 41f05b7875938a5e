package trader.common.order;

/**
 * The settings an order table is made with.
 */
public interface OrderTableConfig {
}
