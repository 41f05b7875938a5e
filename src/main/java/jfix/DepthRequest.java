package jfix;

import jclient.Contract2;

/**
 * The depth guideline the user sets for a contract: the price and the sequence number of the
 * setting, as the depth service sends it to the server.
 */
public class DepthRequest {

    private final Contract2 contract;
    private final double price;
    private final int sequence;

    public DepthRequest(Contract2 contract, double price, int sequence) {
        this.contract = contract;
        this.price = price;
        this.sequence = sequence;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The guideline price; Double.MAX_VALUE when none is set. */
    public double getPrice() {
        return price;
    }

    /** The number of the setting, increasing with each one the user makes for the contract. */
    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "DepthRequest[" + (contract == null ? "" : contract.getSymbol()) + " " + price + " #" + sequence + "]";
    }
}
