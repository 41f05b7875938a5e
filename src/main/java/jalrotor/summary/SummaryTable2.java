package jalrotor.summary;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import jalrotor.export.ExportSettings;

import jclient.ClientContext;

import jcolumn.sort.Sortable;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The table model of the account summary: one row per account the requester holds values for,
 * with the rows of the accounts under an expanded row listed right after it. The columns are
 * those of the summary layout.
 */
public class SummaryTable2 extends CellContext<AccountSummary> {
    private static final Logger LOG = LogManager.getLogger(SummaryTable2.class);

    private final SummaryManager requester;
    /** Whether rows with accounts under them start expanded. */
    private final boolean expandAll;
    private final Runnable rowsListener = this::onRowsChanged;

    public SummaryTable2(SummaryManager requester, ColumnLayout2 layout, boolean expandAll) {
        super(layout);
        this.requester = requester;
        this.expandAll = expandAll;
        requester.addRowListener(rowsListener);
        rebuild();
    }

    /** The session whose accounts the summary shows. */
    public static ClientContext control() {
        return ClientContext.getInstance();
    }

    /** What builds the table's columns: the model itself. */
    public SummaryTable2 columnSupport() {
        return this;
    }

    /** A column model of the layout's columns. */
    public TableColumnModel columns() {
        return getColumnLayout().createColumnModel();
    }

    /** The column at the model index; the row is passed on for columns that differ per row. */
    public IColumn getColumn(int column, int row) {
        return column < 0 || column >= getColumnCount() ? null : getColumnAt(column, row);
    }

    /** The header tooltip of the column at the model index; null when it has none. */
    public String getHeaderToolTip(int column) {
        IColumn c = getColumn(column, -1);
        return c instanceof SummaryColumn ? ((SummaryColumn) c).getHeaderToolTip() : null;
    }

    /** The summary of the row; null outside the rows. */
    public AccountSummary getSummary(int row) {
        return getRowAt(row);
    }

    /** Same as getSummary. */
    public AccountSummary getRow(int row) {
        return getSummary(row);
    }

    /** Whether the row shows an account's summary. */
    public boolean isSummaryRow(int row) {
        return getSummary(row) != null;
    }

    /** Expands a collapsed row or collapses an expanded one. */
    public void toggleExpanded(AccountSummary summary) {
        summary.setExpanded(!summary.isExpanded());
        rebuild();
    }

    /** What sorts the rows by the table's current order. */
    public Sortable sorter() {
        return this::rebuild;
    }

    /** Takes the columns of the layout. */
    public void applyLayout(ColumnLayout2 layout) {
        ColumnLayout2 columns = getColumnLayout();
        if (layout == null || layout == columns) {
            return;
        }
        columns.clear();
        columns.addAll(layout);
    }

    /** Drops the rows, e.g. when the selection is reset. */
    public void onReset() {
        onEventThread(this::clearRows);
    }

    public void destroy() {
        requester.removeRowListener(rowsListener);
    }

    private void onRowsChanged() {
        onEventThread(this::rebuild);
    }

    private static void onEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /** Lists the top rows in the current order, each followed by its children when expanded. */
    private void rebuild() {
        List<AccountSummary> all = requester.getSummaries();
        List<AccountSummary> top = new ArrayList<>(all);
        for (AccountSummary summary : all) {
            top.removeAll(summary.getChildren());
        }
        Comparator<? super AccountSummary> order = currentRowComparator();
        if (order != null) {
            top.sort(order);
        }
        List<AccountSummary> rows = new ArrayList<>();
        for (AccountSummary summary : top) {
            if (expandAll && summary.hasChildren() && !summary.isExpanded()) {
                summary.setExpanded(true);
            }
            rows.add(summary);
            if (summary.isExpanded()) {
                rows.addAll(summary.getChildren());
            }
        }
        setRows(rows);
    }

    /**
     * Writes the rows as comma separated values to the file: a line of column names, then a line
     * per row. With append the lines are added after what the file holds.
     */
    public void export(String fileName, ExportSettings settings, boolean append) {
        try (PrintWriter out = new PrintWriter(new FileWriter(fileName, append))) {
            int columns = getColumnCount();
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < columns; c++) {
                IColumn column = getColumn(c, -1);
                line.append(c > 0 ? "," : "").append(csv(column == null ? "" : column.getHeaderText()));
            }
            out.println(line);
            for (int r = 0; r < getRowCount(); r++) {
                line.setLength(0);
                for (int c = 0; c < columns; c++) {
                    Object value = getValueAt(r, c);
                    line.append(c > 0 ? "," : "").append(csv(value == null ? "" : value.toString()));
                }
                out.println(line);
            }
        } catch (IOException e) {
            LOG.error("could not export the account summary to " + fileName, e);
        }
    }

    private static String csv(String text) {
        return text.indexOf(',') < 0 && text.indexOf('"') < 0 ? text : '"' + text.replace("\"", "\"\"") + '"';
    }
}
