package jclient.record;

import jclient.Contract2;

/**
 * Which contracts a bid/ask midpoint is shown for: resolved contracts that are quoted on both
 * sides. Indices are published as a single value and have no bid and ask to take a midpoint of.
 */
public final class MidpointSupport {

    private MidpointSupport() {
    }

    public static boolean isSupported( Contract2 contract) {
        return contract != null && !Contract2.isEmpty( contract) && contract.isResolved() && !contract.isIndex();
    }
}
