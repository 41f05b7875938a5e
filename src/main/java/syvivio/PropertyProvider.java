package syvivio;

import jclient.Order;

/** Gives the named properties of a parameter of an order. */
public interface PropertyProvider {

	PropertySet lookup(Order order, String key);
}
