package jclient;

/** A condition an order must meet. */
public interface OrderCondition {

    /** True when the order meets the rule. */
    boolean comply( Order order);
}
