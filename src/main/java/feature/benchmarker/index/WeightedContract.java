package feature.benchmarker.index;

import jclient.Contract2;

/**
 * One component of a benchmark index: the contract and its weight in the index.
 */
public class WeightedContract {
    private final Contract2 contract;
    private final double weight;

    public WeightedContract(Contract2 contract, Double weight) {
        this.contract = contract;
        this.weight = weight == null ? Double.MAX_VALUE : weight.doubleValue();
    }

    public Contract2 getContract() {
        return contract;
    }

    public int getConid() {
        return contract.getConid();
    }

    /** The weight as the index lists it; Double.MAX_VALUE when unknown. */
    public double getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return contract.getSymbol() + ":" + weight;
    }
}
