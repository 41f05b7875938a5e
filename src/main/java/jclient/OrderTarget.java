package jclient;

/** Where an order goes (an account, group or model): known once its data has been loaded. */
public interface OrderTarget {

    boolean isLoaded();

    /** The account's, group's or model's name. */
    String getName();

    /** The size an order moves to the target. */
    jutils.Quantity getQuantity();
}
