package feature.benchmarker.snapshot;

import java.util.Collection;

import jclient.Contract2;

/**
 * What a price snapshot is taken of: the contracts and which of their prices are wanted.
 */
public class PriceSnapshotRequest {
    private final PricesSnapshot.Type type;
    private final PriceSnapshotMap priceMap;

    public PriceSnapshotRequest(PricesSnapshot.Type type, Collection<Contract2> contracts) {
        this.type = type;
        this.priceMap = new PriceSnapshotMap(type, contracts);
    }

    public PricesSnapshot.Type getType() {
        return type;
    }

    /** The contracts of the request, each with the prices wanted of it. */
    public PriceSnapshotMap getPriceMap() {
        return priceMap;
    }
}
