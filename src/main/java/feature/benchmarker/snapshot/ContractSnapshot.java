package feature.benchmarker.snapshot;

import jclient.Contract2;
import jclient.Record.PriceUsage;

/**
 * The prices a snapshot holds for one contract.
 */
public interface ContractSnapshot {

    Contract2 getContract();

    /** The price for the given use; Double.MAX_VALUE when the snapshot has none. */
    double getPrice(PriceUsage usage);
}
