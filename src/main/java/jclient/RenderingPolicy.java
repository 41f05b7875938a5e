package jclient;

import feature.market.PriceDepth;

import jclient.record.KeepAlivePreference;

/**
 * How a contract's price cells are drawn for a row: the colours of the contract's market depth in
 * the view the row shows, frozen data standing in for regular data while the contract is frozen.
 */
public class RenderingPolicy {

    private final Contract2 contract;

    public RenderingPolicy(Contract2 contract) {
        this.contract = contract;
    }

    /** The view of the contract a row set to the view reads: frozen for a regular view while the contract is frozen. */
    public TopView viewFor(TopView rowView) {
        TopView view = rowView != null ? rowView : TopView.REGULAR;
        return view == TopView.REGULAR && !Contract2.isNull(contract) && contract.isFrozen() ? TopView.FROZEN : view;
    }

    /** The depth whose colours a cell of a row set to the view takes; the empty depth without a contract. */
    public PriceDepth resolve(TopView rowView, KeepAlivePreference preference) {
        if (Contract2.isNull(contract) || contract.getMarketBook() == null) {
            return PriceDepth.EMPTY;
        }
        return contract.getMarketBook().getState(preference).lookupDepth(viewFor(rowView), preference);
    }
}
