package jclient;

/**
 * Something that carries a new order on its way to submission.
 */
public interface OrderHolder
{
    /** The order held. */
    Order getNewOrder();
}
