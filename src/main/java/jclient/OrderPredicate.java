package jclient;

/** Picks orders, for instance those a filter or an action accepts. */
@FunctionalInterface
public interface OrderPredicate {

    boolean comply( Order order);
}
