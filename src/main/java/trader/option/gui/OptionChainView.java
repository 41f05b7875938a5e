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

    /** Volatility is shown instead of prices, or back. */
    void onVolatilityToggle();
}
