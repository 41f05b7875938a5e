package veldaren.massedit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jclient.Order;

/**
 * Edits several orders of one contract at once: the callbacks of the mass edit read the contract
 * and the orders from its model.
 */
public class MassEditor {

    /** What the editor edits: the orders of one contract. */
    public static final class Model {
        private final Contract2 contract;
        private final List<Order> orders;

        public Model(Contract2 contract, List<Order> orders) {
            this.contract = contract;
            this.orders = orders == null ? new ArrayList<>() : new ArrayList<>(orders);
        }

        /** The contract whose orders are edited. */
        public Contract2 getContract() {
            return contract;
        }

        /** The orders edited, in the order they were given. */
        public List<Order> getOrders() {
            return Collections.unmodifiableList(orders);
        }
    }

    private final Model model;

    public MassEditor(Contract2 contract, List<Order> orders) {
        this.model = new Model(contract, orders);
    }

    /** An editor of the orders, all of one contract: the first order's. */
    public MassEditor(List<Order> orders) {
        this(orders == null || orders.isEmpty() ? null : orders.get(0).getContract(), orders);
    }

    public Model getModel() {
        return model;
    }
}
