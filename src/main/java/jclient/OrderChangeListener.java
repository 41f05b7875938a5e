package jclient;

/** Told after every change of the order it is registered with. */
public interface OrderChangeListener {

    /** The order changed. */
    void orderChanged(Order order);
}
