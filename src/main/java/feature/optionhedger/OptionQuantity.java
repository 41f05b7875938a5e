/*
 * Pairs an option contract with the number of it a hedge writes, both fixed at construction, and
 * serves as the HedgeAllocation that hedge rows list for each side.
 */
package feature.optionhedger;

import jclient.Contract2;

/**
 * An option contract with the quantity of it the hedge writes.
 */
public class OptionQuantity implements HedgeAllocation {
    private final Contract2 contract;
    private final int quantity;

    public OptionQuantity(Contract2 contract, int quantity) {
        this.contract = contract;
        this.quantity = quantity;
    }

    @Override
    public Contract2 getContract() {
        return this.contract;
    }

    @Override
    public int getQuantity() {
        return this.quantity;
    }

    @Override
    public String toString() {
        // A sale of three contracts of symbol X reads as X=-3.
        return this.contract.getSymbol() + "=" + this.quantity;
    }
}
