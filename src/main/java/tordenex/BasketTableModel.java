/*
 * Groups the orders of a portfolio blotter into basket summary rows and serves them, with their
 * colors, heights and texts, to a JTable. The constructor registers a BasketModelListener for
 * order events and schedules RecalcTask. Each of its runs goes through refresh, so recalculate
 * runs on the event thread. recalculate rebuilds the summaries list under the model lock, sorts
 * it, then sizes the scroll pane and fires a data change. Every getter of row data takes the same
 * lock, while selected ids live apart in a set with its own lock.
 */
package tordenex;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import tordenex.summary.MultiSummary;
import tordenex.summary.SingleSummary;
import tordenex.summary.Summary;
import tordenex.summary.SummaryColumns;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One row per basket summary, rebuilt from the portfolio every REFRESH_INTERVAL_MS (1200 ms),
 * scheduled on the client scheduler and run on the event thread. Readers of summaries are
 * synchronized on this to match the rebuild.
 */
public class BasketTableModel extends AbstractTableModel {

    private static final Logger logger = LogManager.getLogger(BasketTableModel.class);

    private static final long REFRESH_INTERVAL_MS = 1_200L;
    /**
     * Replaced wholesale by each rebuild, and only touched while holding this model's monitor.
     */
    private final List<Summary> summaries = new ArrayList<>();
    private ScheduledFuture<?> refreshTask;
    private final BlotterComponent portfolio;
    private JScrollPane scrollPane;
    private JPanel panel;
    private JTable table;
    /**
     * A synchronized set, so the selection methods need no model lock.
     */
    private Set<Long> selectedIds = Collections.synchronizedSet(new HashSet<>());

    @Override
    public synchronized int getRowCount() {
        return this.summaries.size();
    }

    @Override
    public int getColumnCount() {
        return SummaryColumns.columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return SummaryColumns.columnNames[columnIndex];
    }

    private static final ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /* ---------------- Ctor ---------------- */
    BasketTableModel(BlotterComponent portfolioPanel) {
        this.portfolio = portfolioPanel;
        getClient().getOrderEvents().addListener(new BasketModelListener(this));

        this.refreshTask = getClient().getScheduler()
                .getExecutor()
                .scheduleAtFixedRate(new RecalcTask(this), 0, REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * recalculate uses all three components when it sizes the view, so they must be set before a
     * rebuild reaches that step.
     */
    void setComponents(JPanel panel, JScrollPane scrollPane, JTable table) {
        this.panel = panel;
        this.scrollPane = scrollPane;
        this.table = table;
    }

    /**
     * The task is cancelled with interruption only when the main flag is nonzero and a task
     * exists; the field is cleared either way, so a later call does nothing more.
     */
    void stopRefresh() {
        int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (this.refreshTask != null) {
                this.refreshTask.cancel(true);

            }
        }
        this.refreshTask = null;
    }

    /**
     * When the main flag is nonzero, negative indexes and rows past the end give null. A column
     * past the last name also gives null, and any other cell comes from the row's Summary.
     */
    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (rowIndex < 0)
            {
                return null;
            }

            if (rowIndex >= summaries.size())
            {
                return null;
            }

            if (columnIndex < 0) {
                return null;
            }
        }

        return columnIndex < SummaryColumns.columnNames.length ? summaries.get(rowIndex)
                .getValueAt(columnIndex) : null;
    }

    private void clearSummaries() {
        this.summaries.clear();
    }

    /**
     * Adds the order to the summary whose matches accepts its contract, combo flag, basket id and
     * account, making a new summary when none does; it relies on recalculate holding the lock.
     */
    private void updateSummaries(Order row) {
        int controlN = ControlFlags.altFlag();
        boolean isMulti = row.getContractInfo().isCombo();
        Summary summary = null;

        for (int i = 0; i < summaries.size(); i++) {
            Summary current = summaries.get(i);
            if (controlN != 0) {
                continue;
            }

            if (current.matches(current, row.getContract(), isMulti, row.getBasketId(), row.getAccount())) {
                summary = current;
                break;
            }
        }

        // Counts the visible summaries made so far, before any new one is added. For example, the
        // first basket order of a rebuild sees an empty list, so the count is 0 and its new
        // summary gets isTotalEnabled false.
        long enabledCount = summaries.stream()
                .filter(BasketTableModel::isVisibleSummary)
                .count();

        boolean isTotalEnabled = enabledCount > 0L;

        if (controlN == 0) {
            isTotalEnabled = isTotalEnabled ? true : false;
        }

        if (controlN == 0) {
            if (summary == null) {
                // Combo contracts get a MultiSummary and others a SingleSummary; new ones are
                // appended and only sorted once the rebuild ends.
                if (isMulti) {
                    summary = new MultiSummary(row.getContract(), row.getAccount(), isTotalEnabled);
                    summaries.add(summary);
                } else {
                    summary = new SingleSummary(row.getContract(), row.getAccount(), isTotalEnabled);
                    summaries.add(summary);
                }
            }
        }
        summary.add(row);
    }

    private void recalculate() {
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (this.portfolio == null) {
                return;
            }
        }

        int recordCount;

        // Clearing, rebuilding and sorting share one locked block, so a reader holding the lock
        // sees either the old list or the finished new one, not a partial one.
        synchronized (this) {
            clearSummaries();

            // Walks the blotter from its last row up and groups only orders that are not disabled
            // and that carry a basket id; the sort below sets the final row order.
            for (int idx = portfolio.getRowCount() - 1; idx >= 0; idx--) {
                Order order = portfolio.getOrder(idx);
                boolean isDisabled = Order.isDisabled(order);
                if (!isDisabled && order.getBasketId() != null) {
                    updateSummaries(order);
                }

            }

            Collections.sort(summaries);
            recordCount = summaries.size();
        }

        int rowHeight = recordCount;
        if (controlM != 0) {
            // With no summaries the change is still fired, so the table shows no rows, but the
            // panel and scroll pane are left as they were.
            if (recordCount == 0) {
                fireTableDataChanged();
                return;
            }

            panel.setVisible(true);

            rowHeight = table.getRowHeight() + table.getRowMargin();
        }

        // At most four rows are shown without scrolling
        int visibleCount = recordCount;
        if (controlM != 0) {
            if (visibleCount > 4) {
                visibleCount = 4;
            }
        }

        // Width is a fixed 2048, and height fits the shown rows, the header and one pixel. For
        // example, 6 summaries shown as 4 rows of height 16 plus margin 1, under a 20-pixel
        // header, give 17*4+20+1 = 89.
        scrollPane.setPreferredSize(new Dimension(2048,
                (rowHeight * visibleCount)
                        + table.getTableHeader()
                                .getHeight()
                        + 1));
        fireTableDataChanged();

    }

    public synchronized Color getForegroundAt(int rowIndex, int columnIndex) {
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (rowIndex < 0) {
                return null;
            }
        }

        return rowIndex < this.summaries.size() ? this.summaries.get(rowIndex)
                .getForeground(columnIndex) : null;
    }

    public synchronized Color getBackgroundAt(int rowIndex, int columnIndex) {
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (rowIndex < 0) {
                return null;
            }
        }

        return rowIndex < this.summaries.size() ? this.summaries.get(rowIndex)
                .getBackground(columnIndex) : null;
    }

    /**
     * When the main flag is nonzero, an existing row gets its summary's own height and any other
     * index gets 0.
     */
    public synchronized int getRowHeightAt(int index) {
        final int controlM = ControlFlags.mainFlag();
        int height = index;
        if (controlM != 0) {
            if (index >= 0) {
                if (controlM == 0) {
                    return height;
                }

                if (index < this.summaries.size()) {
                    return this.summaries.get(index)
                            .getRowHeight();
                }
            }

            height = 0;
        }

        return height;
    }

    /**
     * Takes the column before the row, the reverse of getValueAt, and has no range check, so a
     * missing row makes List.get throw IndexOutOfBoundsException.
     */
    public synchronized String getDisplayText(int columnIndex, int rowIndex) {
        return this.summaries.get(rowIndex)
                .getDisplayText(columnIndex);
    }

    /**
     * The number of warnings of the summary row: its orders with fills whose average price is not
     * known, which the filled amount leaves out; 0 for a row that does not exist.
     */
    public synchronized int getWarningCount(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= this.summaries.size()) {
            return 0;
        }
        return this.summaries.get(rowIndex).getUnpricedFillCount();
    }

    /** The tooltip of a cell: its full text, which the column may show cut; null outside the rows. */
    public synchronized String getToolTip(int columnIndex, int rowIndex) {
        if (rowIndex < 0 || rowIndex >= this.summaries.size()) {
            return null;
        }
        return this.summaries.get(rowIndex).getDisplayText(columnIndex);
    }

    public boolean isSelected(long id) {
        return this.selectedIds.contains(id);
    }

    public void select(Long id) {
        this.selectedIds.add(id);
    }

    public void clearSelection() {
        this.selectedIds.clear();
    }

    private static boolean isVisibleSummary(Summary s) {
        return s.isVisible();
    }

    /**
     * Returns the live set, not a copy, so changes made through it show in isSelected.
     */
    static Set getSelectedIds(BasketTableModel model) {
        return model.selectedIds;
    }

    /**
     * On the event thread the rebuild runs at once. From any other thread, such as the
     * scheduler's, it is queued with invokeLater, and its exceptions then stay on the event
     * thread.
     */
    static void refresh(BasketTableModel model) {
        if (SwingUtilities.isEventDispatchThread()) {
            model.recalculate();
        } else {
            SwingUtilities.invokeLater(model::recalculate);
        }
    }

    static Logger getLogger() {
        return logger;
    }
}
