package feature.algotrader;

import syvivio.OrderType;

/**
 * Something that carries an algo order type: the order type its algo routes its child orders as.
 */
public interface AlgoParams {

    OrderType getAlgoType();

    void setAlgoType(OrderType algoType);
}
