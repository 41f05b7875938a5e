package jclient;

/**
 * A row that holds an order, such as a quote request row.
 */
public interface OrderEntry {

    /** Binds the given order to this row. */
    void setOrder(Order order);

    /** The order bound to this row; the one given to setOrder. */
    Order getOrder();
}
