package feature.details.common;

import jclient.Order;

/**
 * Gives the details a ticket shows for an order: its attributes as the details panel lists them.
 */
public interface DetailsProvider {

    /** The details of the order, keyed as the order keeps its attributes. */
    java.util.Map<Object, Object> detailsOf(Order order);
}
