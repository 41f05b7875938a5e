package optionmodel.order;

import jclient.Order;

/** Told when the option model computed a new price for an order registered with it. */
public interface ModelCallback {

    void modelPriceChanged(Order order, double price);
}
