package feature.destination;

import java.util.Collections;

import jclient.Contract2;

import norrivio.algo.Algorithm;

/**
 * A row of the algo picker: one algorithm offered for a contract, or the header and footer rows.
 */
public class AlgoEntry extends DestinationEntry {

    public static final AlgoEntry HEADER = new AlgoEntry(null, null);
    public static final AlgoEntry FOOTER = new AlgoEntry(null, null);

    private final Algorithm algorithm;
    private final Contract2 contract;

    private AlgoEntry(Algorithm algorithm, Contract2 contract) {
        super(algorithm != null ? algorithm.getDisplayName() : "",
              algorithm != null && algorithm.getDescription() != null && !algorithm.getDescription().isEmpty()
                  ? Collections.singletonList(algorithm.getDescription()) : Collections.emptyList());
        this.algorithm = algorithm;
        this.contract = contract;
    }

    /** The row for the algorithm offered on the contract. */
    public static AlgoEntry of(Algorithm algorithm, Contract2 contract) {
        return new AlgoEntry(algorithm, contract);
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The key of the algorithm; null for the header and footer. */
    public String getKey() {
        return algorithm != null ? algorithm.getKey() : null;
    }
}
