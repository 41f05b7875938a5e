package rallero;

import jclient.Contract2;

/**
 * Bridges contracts to the market data records delivering their data.
 */
public interface RendererRegistry {

    /** Registers the record as delivering the contract's data. */
    void register(Contract2 contract, TickRecord record);
}
