package trader.option.gui;

import javax.swing.JComponent;

import jclient.CustomTable;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Columns;
import trader.option.OptionContext;
import trader.option.data.ChainModel;
import trader.option.data.OptionChainSettings;
import trader.option.data.OptionDataRowView;

/**
 * The chain part of an option trader's page: the chain's rows, the table showing them and the
 * exchange selector above it.
 */
public class GuiModel {
    private final OptionContext context;
    private final OptionDataRowView rows = new ChainRows();
    private final CustomTable table;
    private final HtmlEditor exchanges = new HtmlEditor();
    private final ChainModel chainModel = new ChainModel();
    private final OptionChainSettings chainSettings = new OptionChainSettings();
    /** The view that shows the chain's tables; set by the page that builds them. */
    private OptionChainView chainView;

    public GuiModel(OptionContext context) {
        this.context = context;
        this.table = new CustomTable(rows);
    }

    public OptionContext getContext() {
        return context;
    }

    /** The chain's rows. */
    public OptionDataRowView b() {
        return rows;
    }

    /** The table showing the chain. */
    public CustomTable c() {
        return table;
    }

    /** Same as c(): the table. */
    public CustomTable N() {
        return table;
    }

    /** Puts the focus into the table's first row, ready for a symbol to be typed. */
    public void ar() {
        table.requestFocusInWindow();
        if (table.getRowCount() > 0) {
            table.setSelectedRow(0);
            table.editCellAt(0, 0);
        }
    }

    /** Clears the table's selection. */
    public void reset() {
        table.clearSelection();
    }

    /** The chain the window shows, with its tables' listeners. */
    public ChainModel chainModel() {
        return chainModel;
    }

    public OptionChainSettings chainSettings() {
        return chainSettings;
    }

    /** The view showing the chain's tables; null until the page registers it. */
    public OptionChainView chainView() {
        return chainView;
    }

    public void setChainView(OptionChainView view) {
        chainView = view;
    }

    /** The exchange selector. */
    public JComponent e() {
        return exchanges;
    }

    /** The chain's rows, one per strike; a cell's column is the layout's column at its index. */
    private static final class ChainRows extends OptionDataRowView {
        @Override
        public Column getColumnFor(int column, int row, OrderRow rowValue) {
            Columns columns = getColumns();
            return columns != null && column >= 0 && column < columns.size() ? columns.get(column) : null;
        }
    }
}
