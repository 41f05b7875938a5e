package jclient;

/** Receives the order id the server assigned. */
public interface OrderIdListener {

    void onOrderId( String orderId);
}
