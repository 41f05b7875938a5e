package feature.physicaldelivery;

import java.util.List;

/**
 * Receives what a physical delivery contract search found for the symbol asked for: the
 * deliverable contracts found so far, or why the search failed.
 */
interface PhysicalDeliverySearchCallback {

    /** The contracts found so far for the symbol; called again as more arrive. */
    void onContracts(String symbol, List<PhysicalDeliveryContract> contracts);

    /** The search for the symbol failed with the message. */
    void onError(String symbol, String message);
}
