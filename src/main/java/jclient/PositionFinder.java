package jclient;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.PortfolioType;

import jcolumn.portfolio.PositionView;

/** Looks up the position held in a contract: combos among the session's combo positions, others in the held portfolio. */
public class PositionFinder {

    /** The session's combo positions are read when a combo is looked up. */
    public PositionFinder() {
    }

    /** The position held in the contract for the view; null when there is none. */
    public portfolio.PortfolioPosition<?> find( Contract2 contract, ComboPositionAggregation aggregation, PositionView view) {
        if ( contract == null) {
            return null;
        }
        if ( contract.isCombo()) {
            ClientContext context = ClientContext.getInstance();
            return context == null ? null : context.getComboManager().getPosition( contract, aggregation, view);
        }
        return PortfolioType.IB.portfolio().positionFor( contract.getConid());
    }
}
