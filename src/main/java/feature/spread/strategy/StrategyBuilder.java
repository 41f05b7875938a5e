package feature.spread.strategy;

import java.util.List;

import feature.spread.SpreadContext;
import feature.spread.chain.ChainList;

import jclient.Contract2;

/**
 * Builds the spread of a combination from the contract its combo resolved to.
 */
public final class StrategyBuilder {

    private StrategyBuilder() {
    }

    /**
     * The chain keeps the contract as the spread of the combination index, and the target gets it
     * once. Nothing is built for a null contract or once the spread's workflow is closed.
     */
    public static void build(SpreadContext spread, ChainList chain, int index, Contract2 contract, List<Contract2> target) {
        if (contract == null || spread.getWorkflow().isClosed()) {
            return;
        }
        chain.set(index, contract);
        synchronized (target) {
            if (!target.contains(contract)) {
                target.add(contract);
            }
        }
    }
}
