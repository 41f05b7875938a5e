package jclient.popup;

import jalrotor.PortfolioType;
import jalrotor.portfolio.PortfolioRow;

import pelbetec.selection.SelectableComponent;

/** Whether the position and copy items of a context menu apply to what is selected. */
public final class AdjustPositionHelper {

    private AdjustPositionHelper() {
    }

    /** Whether the position and cost of the row may be adjusted in the portfolio of the type. */
    public static boolean isAdjustable(PortfolioRow row, PortfolioType type) {
        return row != null && !row.isLeg() && PortfolioMenuItems.isAdjustable(row, type);
    }

    /** Whether the selection of the component can be copied: a row is selected. */
    public static boolean canCopy(SelectableComponent component) {
        return component != null && component.getSelectedRow() >= 0;
    }
}
