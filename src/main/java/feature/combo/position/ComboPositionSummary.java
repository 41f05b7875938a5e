package feature.combo.position;

import java.util.Collection;

import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import jutils.StringUtils;

import portfolio.PnlSummary;
import portfolio.PositionModel;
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

    /**
     * What prices the P&L of the position held in the contract for the view: its daily P&L, scaled
     * to the quantity asked (Double.MAX_VALUE for all of it) and turned when inverted; null when
     * no position is held.
     */
    public PositionModel getModel(Contract2 ec, PositionView view) {
        ComboPosition position = findPosition(ec, view);
        if (position == null) {
            return null;
        }
        return (quantity, inverted, calculator, tooltip, aggregation) -> {
            double pnl = position.getDailyPnl();
            if (!StringUtils.isValid(pnl)) {
                return Double.MAX_VALUE;
            }
            double held = position.getQuantity() == null ? Double.NaN : position.getQuantity().toDouble();
            if (quantity != Double.MAX_VALUE && StringUtils.isValid(held) && held != 0.0) {
                pnl = pnl * quantity / held;
            }
            return inverted ? -pnl : pnl;
        };
    }

    /** Whether the trades' position in the contract is held flipped, so its prices change sign. */
    public boolean isInverted(Contract2 ec) {
        ComboPosition position = findPosition(ec, PositionView.TRADES);
        return position != null && position.isFlipped();
    }
}
