package jclient;

/**
 * A table row that shows a position held as a leg of a combo, or of a partition of one. It
 * knows the row it stands for and the position behind it.
 *
 * @param <P> the kind of position behind the row
 */
public interface ComboPosition<P> {

    /** True when a real position stands behind the row, not only an order. */
    boolean isPositionBacked();

    /** The item of the portfolio behind the row (e.g. a combo held in a partition): the position. */
    default Object getPortfolioItem() {
        return getPosition();
    }

    /** The row this position is shown in. */
    TableRow getRow();

    /** The position behind the row. */
    P getPosition();

    /** The row that leads the combo, by which combo rows sort. */
    default OrderRow getLeadRow() {
        OrderRow parent = getParentRow();
        return parent != null ? parent : getRow() instanceof OrderRow ? (OrderRow) getRow() : null;
    }

    /** The order row the combo's legs are shown under, or null when the row stands alone. */
    default OrderRow getParentRow() {
        TableRow parent = getRow().getParent();
        return parent instanceof OrderRow ? (OrderRow) parent : null;
    }

    default OrderRow parentRow() {
        return getParentRow();
    }

    /** The P&L summary of the combo behind the row; null when the position keeps none. */
    default portfolio.PnlSummary getSummary() {
        Object position = getPosition();
        return position instanceof portfolio.PnlSummary ? (portfolio.PnlSummary) position : null;
    }

    /** The combination the row's contract stands for: its legs and the key combos sort by. */
    default PortfolioEntry getPortfolioEntry() {
        return PortfolioEntry.of( getRow() == null ? null : getRow().getContract());
    }

    /** The portfolio entry the row shows, which drill-down lists compare rows by; as portfolioEntry(). */
    default portfolio.PortfolioEntry getEntry() {
        return portfolioEntry();
    }

    /** The portfolio entry (e.g. the combo leg) the row shows; null when the position is not one. */
    default portfolio.PortfolioEntry portfolioEntry() {
        Object position = getPosition();
        return position instanceof portfolio.PortfolioEntry ? (portfolio.PortfolioEntry) position : null;
    }

    /** What prices the position's P&L: the position itself when it can; null otherwise. */
    default portfolio.PositionModel getModel() {
        Object position = getPosition();
        return position instanceof portfolio.PositionModel ? (portfolio.PositionModel) position : null;
    }

    /** The partition the position belongs to: the position itself when it is one. */
    default Object getPartition() {
        return getPosition();
    }
}
