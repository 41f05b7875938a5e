package feature.company.fundamentals.logic;

import jcolumn.Columns;
import jcolumn.TickerColumns;

/**
 * The columns the hotkeys of the fundamentals window act on. New columns are copied from the
 * market-data column catalog.
 */
public class FundamentalsHotkeyColumns extends Columns {

    private static final long serialVersionUID = 1L;

    @Override
    protected Columns getOrderSource() {
        return TickerColumns.INSTANCE;
    }
}
