package jclient;

/** A row or panel that belongs to one account and may hold an order for it. */
public interface AccountInfo {

    /** The order of the account shown, or null when there is none. */
    Order getOrder();
}
