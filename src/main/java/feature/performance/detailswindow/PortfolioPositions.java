package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;

/**
 * The positions a breakdown chart is drawn from, and how the chart groups them.
 */
public interface PortfolioPositions {
    /** No positions, for a chart that has no portfolio yet. */
    PortfolioPositions EMPTY = new PortfolioPositions() {
        @Override
        public int getRowCount() {
            return 0;
        }

        @Override
        public PortfolioPosition getRow(int row) {
            throw new IndexOutOfBoundsException("No positions: " + row);
        }

        // The empty positions never change, so there is nothing to reload or report.

        @Override
        public void refreshRows() {
        }

        @Override
        public void addListener(BreakdownListener listener) {
        }

        @Override
        public void removeListener(BreakdownListener listener) {
        }

        @Override
        public BreakdownSource createLayout() {
            return new AssetClassBreakdown();
        }
    };

    int getRowCount();

    PortfolioPosition getRow(int row);

    /** Same as getRowCount. */
    default int size() {
        return getRowCount();
    }

    /** Same as getRow. */
    default PortfolioPosition get(int index) {
        return getRow(index);
    }

    /** Reads the positions from the portfolio again. */
    void refreshRows();

    void addListener(BreakdownListener listener);

    void removeListener(BreakdownListener listener);

    /** The grouping the chart uses for these positions. */
    BreakdownSource createLayout();
}
