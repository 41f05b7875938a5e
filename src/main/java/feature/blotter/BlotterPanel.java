package feature.blotter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import feature.font.FontType;

import talrenex.DataRow;
import talrenex.ExecReportTable;
import talrenex.ExecTableModel2;
import talrenex.PortfolioRow;
import talrenex.RowPopupMenu;

/**
 * The trades section of a blotter window: the trades of the window's orders that pass its filter,
 * newest last. The trades table shows a row popup menu, made on first use, and takes the font type
 * the blotter sets (none gives the table's own).
 */
public class BlotterPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final FilterView filter;
    private final FilterState filterState;
    private final List<DataRow> trades = new CopyOnWriteArrayList<>();
    private final ExecTableModel2 model = new ExecTableModel2();
    private final ExecReportTable table;
    private RowPopupMenu popup;
    private volatile FontType fontType;
    private volatile talrenex.ExecutionRows executions;
    /** Shows each execution of the session as it comes, on the event thread. */
    private final talrenex.CollectionListener executionListener = new talrenex.CollectionListener() {
        @Override
        public void rowAdded(DataRow row) {
            javax.swing.SwingUtilities.invokeLater(() -> addTrade(row));
        }

        @Override
        public void rowRemoved(DataRow row) {
            // a replaced execution comes again through rowAdded
        }
    };

    public BlotterPanel(FilterView filter, FilterState filterState) {
        super(new BorderLayout());
        this.filter = filter;
        this.filterState = filterState;
        this.table = new BlotterPopupListener(this, model);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public ExecReportTable getTable() {
        return table;
    }

    public FilterState getFilterState() {
        return filterState;
    }

    /** Sets the font type of the trades table; null gives the table's own. */
    public void setFontType(FontType fontType) {
        this.fontType = fontType;
    }

    /** Takes a trade of the window's orders; it shows when it passes the filter. */
    public void addTrade(DataRow trade) {
        if (trade != null) {
            trades.add(trade);
            if (passes(trade)) {
                model.update(trade, false);
            }
        }
    }

    /** Takes the executions of the session: those there now, and each one as it comes. */
    public void followTrades(talrenex.ExecutionRows rows) {
        if (rows == null || rows == executions) {
            return;
        }
        talrenex.ExecutionRows old = executions;
        if (old != null) {
            old.removeListener(executionListener);
        }
        executions = rows;
        for (DataRow row : rows.rows()) {
            addTrade(row);
        }
        rows.addListener(executionListener);
    }

    /** Shows the trades that pass the filter now. */
    public void refresh() {
        for (PortfolioRow row : new ArrayList<>(model.getRows())) {
            if (row.getParent() == null && !passes(row.getItem())) {
                model.removeRow(row);
            }
        }
        for (DataRow trade : trades) {
            if (passes(trade)) {
                model.update(trade, true);
            }
        }
        model.fireChanged();
    }

    private boolean passes(DataRow trade) {
        return trade != null && (filter == null || filter.accepts(trade, false));
    }

    public void destroy() {
        talrenex.ExecutionRows rows = executions;
        if (rows != null) {
            rows.removeListener(executionListener);
        }
        trades.clear();
        if (popup != null) {
            popup.setVisible(false);
            popup = null;
        }
        table.destroy();
        removeAll();
    }

    /** The row popup menu of the trades table; null until first shown. */
    static RowPopupMenu popupOf(BlotterPanel panel) {
        return panel.popup;
    }

    static void setPopup(BlotterPanel panel, RowPopupMenu popup) {
        panel.popup = popup;
    }

    static ExecReportTable tableOf(BlotterPanel panel) {
        return panel.table;
    }

    static ExecTableModel2 modelOf(BlotterPanel panel) {
        return panel.model;
    }

    /** The font type the blotter set; null for none. The table asks while it is being built, before it knows the panel. */
    static FontType fontTypeOf(BlotterPanel panel) {
        return panel == null ? null : panel.fontType;
    }
}
