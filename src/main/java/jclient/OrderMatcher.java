package jclient;

/** Picks the orders that match. */
public interface OrderMatcher {

    /** True when the order meets the rule. */
    boolean comply( Order order);
}
