package feature.optionchain.ui;

import jclient.Instrument2;
import jclient.OrderRow;
import jclient.RowCollector;

import jcolumn.Column;
import jcolumn.Columns;

import trader.option.OptionContext;
import trader.option.data.OptionDataRowView;
import trader.option.gui.OptionRow;
import trader.option.gui.ToggleFlagActionListener;

/**
 * The chain part of an option chain host: its rows are those of the chain panel's table, so the
 * option model works on the options the panel shows.
 */
class OkAction extends ToggleFlagActionListener {

    private final OptionChainContext panel;
    private final OptionDataRowView rows = new PanelRows();

    OkAction(OptionChainContext panel, OptionContext context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public OptionDataRowView rowView() {
        return rows;
    }

    /** The rows of the panel's table; each option row carries its instrument as its contract. */
    private final class PanelRows extends OptionDataRowView {

        @Override
        public void collectRows(RowCollector collector) {
            for (OrderRow row : OptionChainContext.tableModel(panel).rows()) {
                if (row instanceof OptionRow && !row.hasContract()) {
                    Instrument2 instrument = ((OptionRow) row).instrument();
                    if (!Instrument2.isUndefined(instrument)) {
                        row.setContract(instrument);
                    }
                }
                collector.add(row);
            }
        }

        @Override
        public Column getColumnFor(int column, int row, OrderRow rowValue) {
            Columns columns = getColumns();
            return columns != null && column >= 0 && column < columns.size() ? columns.get(column) : null;
        }
    }
}
