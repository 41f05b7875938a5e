package trader.common.hotkey;

import jclient.Contract2;
import jclient.Order;

/** Told of each order a hotkey created, with the contract it is for and its index among the orders created. */
public interface CreatedOrderListener {

    void onOrder(Order order, Contract2 contract, int index);
}
