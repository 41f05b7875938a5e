package jclient;

/**
 * A row that holds an order, such as a quote request row.
 */
public interface OrderEntry {

    /** Binds the given order to this row. */
    void setOrder(Order order);
}
