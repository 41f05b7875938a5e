package feature.spreadbuilder;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jfix.FixCharUtil;

import jsecdef.DerivativeCacheEntry;

import pelbetec.selection.SelectionContext;

/**
 * The legs of a spread builder as a table: orders given as contract definitions become legs of
 * the builder, all on one side.
 */
public class LegTable {

    private final SpreadBuilderFacade builder;

    public LegTable(SpreadBuilderFacade builder) {
        this.builder = builder;
    }

    /**
     * Adds a leg of ratio one for each definition, on the given side (buying when none is given);
     * the builder's selection is updated once, after the last leg.
     */
    public void addOrders(List<? extends DerivativeCacheEntry> orders, FixCharUtil side) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        FixCharUtil legSide = side != null ? side : FixCharUtil.BUY;
        List<Contract2> contracts = new ArrayList<>(orders.size());
        for (DerivativeCacheEntry entry : orders) {
            if (entry != null && entry.getConid() > 0) {
                contracts.add(toContract(entry));
            }
        }
        if (contracts.isEmpty()) {
            return;
        }
        boolean wasAdjusting = builder.isAdjusting();
        builder.setAdjusting(true);
        try {
            for (Contract2 contract : contracts) {
                builder.addLeg(contract, legSide, SelectionContext.DEFAULT, 1);
            }
        } finally {
            builder.setAdjusting(wasAdjusting);
        }
    }

    /** The contract a definition describes. */
    static Contract2 toContract(DerivativeCacheEntry entry) {
        return new Contract2(entry.getConid(), entry.getSymbol(), entry.getSecType(), entry.getExchange(), entry.getCurrency());
    }
}
