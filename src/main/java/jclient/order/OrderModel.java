package jclient.order;

import jclient.Contract2;

/**
 * What orders of a contract are built for: the contract a new order of the model trades. A
 * contract hands out its order model with Contract2.createOrderModel().
 */
public class OrderModel {

    private final Contract2 contract;

    public OrderModel(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract new orders of the model trade. */
    public Contract2 getContract() {
        return contract;
    }
}
