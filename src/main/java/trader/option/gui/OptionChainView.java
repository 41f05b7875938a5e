package trader.option.gui;

import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;

/** A view of an option chain: its tables (primary and, when stacked, secondary), rows and columns. */
public interface OptionChainView {

    OptionChainTable getPrimaryChainTable();

    /** The second table of a stacked view; null when not stacked. */
    OptionChainTable getSecondaryChainTable();

    /** The rows of the primary table. */
    OptionDataRowView getRowView();

    /** The columns of the primary table. */
    OptionDataTableView getTableView();

    /** Shows the rows again after their order or content changed; every row is redrawn. */
    default void refresh(OptionDataRowView rows) {
        if (rows != null) {
            rows.fireTableDataChanged();
        }
        OptionChainTable primary = getPrimaryChainTable();
        if (primary != null) {
            primary.repaint();
        }
        OptionChainTable secondary = getSecondaryChainTable();
        if (secondary != null) {
            secondary.repaint();
        }
    }

    /** Volatility is shown instead of prices, or back. */
    void onVolatilityToggle();
}
