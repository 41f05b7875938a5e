package feature.optionexercise.instruction;

import java.util.List;
import java.util.Observer;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

/**
 * Where an exercise instruction finds the orders it aggregates: it loads the orders of an account
 * on a contract and tells the given observer of later changes until the observer is removed.
 */
public abstract class ExerciseOrderSource {

    /**
     * The marker observers receive instead of an order when all orders were reset; they drop
     * what they aggregated.
     */
    public static final Order app = new Order(Contract2.EMPTY);

    /** The orders of the account on the contract; the observer is told of later changes. */
    public abstract List<Order> loadOrders(AccountSpec account, Contract2 contract, Observer observer);

    public abstract void removeObserver(Observer observer);
}
