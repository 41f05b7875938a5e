package trader.common.order;

/**
 * The orders a trading view keeps for its contract.
 */
public interface OrderBook {
}
