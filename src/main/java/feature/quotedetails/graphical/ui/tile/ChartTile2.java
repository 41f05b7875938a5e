package feature.quotedetails.graphical.ui.tile;

import java.util.function.Predicate;

import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;

import jclient.Contract2;

/**
 * The second chart tile: it charts the underlying of a derivative, so the contract and its
 * underlying are seen side by side.
 */
public class ChartTile2 extends ChartTile {

    public ChartTile2(QuoteDetailsView owner) {
        super(owner);
    }

    @Override
    public Contract2 getContract() {
        Contract2 contract = super.getContract();
        return Contract2.isInvalid(contract) ? contract : contract.getSecondary();
    }

    /** Shown only for contracts that have an underlying to chart. */
    @Override
    public Predicate<Contract2> getTileFilter() {
        return TileFilters.EXTENDED_FILTER.and(contract -> contract.getUnderlying() != Contract2.EMPTY);
    }
}
