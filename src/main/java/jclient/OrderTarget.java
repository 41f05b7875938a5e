package jclient;

/** Where an order goes (an account, group or model): known once its data has been loaded. */
public interface OrderTarget {

    boolean isLoaded();
}
