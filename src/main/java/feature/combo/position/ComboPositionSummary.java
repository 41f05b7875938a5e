package feature.combo.position;

import java.util.Collection;

import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import portfolio.PnlSummary;
import portfolio.PortfolioPosition;

/**
 * The combo positions a manager holds, looked up by combo contract and view: the position
 * itself, its P&L summary, and whether it is held inverted (flipped against the contract).
 */
public class ComboPositionSummary {

    private final Collection<ComboPosition> positions;

    public ComboPositionSummary(Collection<ComboPosition> positions) {
        this.positions = positions;
    }

    /** The combo position held in the contract for the view, or null when there is none. */
    public ComboPosition findPosition(Contract2 ec, PositionView view) {
        if (ec == null) {
            return null;
        }
        for (ComboPosition position : positions) {
            if (position.getView() == view && position.isEcMatch(ec)) {
                return position;
            }
        }
        return null;
    }

    /** The P&L summary of the position held in the contract for the view, or null when none is. */
    public PnlSummary find(Contract2 ec, PositionView view) {
        PortfolioPosition<?> position = findPosition(ec, view);
        return position == null ? null : position::getUnrealizedPnl;
    }

    /** Whether the trades' position in the contract is held flipped, so its prices change sign. */
    public boolean isInverted(Contract2 ec) {
        ComboPosition position = findPosition(ec, PositionView.TRADES);
        return position != null && position.isFlipped();
    }
}
