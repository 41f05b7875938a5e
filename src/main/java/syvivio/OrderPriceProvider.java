package syvivio;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * The prices an order being entered has, for checks of its order type and prices: the limit,
 * auxiliary and stop prices, whether they are locked and routed, and the contract with its market
 * data.
 */
public interface OrderPriceProvider {

    double getLimitPrice();

    double getAuxPrice();

    double getStopPrice();

    /** Whether the prices may not be changed by the user. */
    boolean isPriceLocked();

    /** Whether a route was chosen for the order. */
    boolean isRoutingSet();

    OrderType getOrderType();

    boolean isContractTradable();

    Contract2 getContract();

    InstrumentState getInstrumentState();
}
