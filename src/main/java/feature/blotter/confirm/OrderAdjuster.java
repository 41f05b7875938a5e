package feature.blotter.confirm;

import java.awt.Component;

import jclient.Order;

/**
 * Turns an incoming ticket's order into the order an accept answers with, given the component the
 * accept came from.
 */
public interface OrderAdjuster {

    Order adjust(Order order, Component source);
}
