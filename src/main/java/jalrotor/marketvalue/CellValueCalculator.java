package jalrotor.marketvalue;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Publishes the selected balance as a client property of the table once the selection settles, so its close action follows it. */
class CellValueCalculator implements ListSelectionListener {

    static final String SELECTED_ROW_PROPERTY = "selectedMarketRow";

    final MarketValueTable table;

    CellValueCalculator(MarketValueTable table) {
        this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            table.putClientProperty(SELECTED_ROW_PROPERTY, table.getSelectedMarketRow());
        }
    }
}
