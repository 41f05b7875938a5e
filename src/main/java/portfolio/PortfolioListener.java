/*
 * Shows transfer requests as an orders-state tracker page in a TransferRequestTableModel, with
 * corner components and a "Show transfers" checkbox in a row at the top. A transfer list passed to
 * applyTransfers is loaded in slices of 50 on a BatchScheduler while a ProgressMonitor reports
 * progress. A final task sorts the rows with TransferComparator, fires a data change and destroys
 * the scheduler. refreshIfEmpty asks the owner's investment model to reload when the page is ready
 * but has no rows.
 */
package portfolio;

import feature.font.FontType;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;

import jalrotor.models.Callback;
import jclient.BlotterComponent;
import jclient.Order;
import jclient.OrderRow;
import jfix.FixDimensionTransferRequest;

import ji18n.Language;
import jutils.StringUtils;
import jutils.thread.BatchScheduler;
import portfolio.model.TransferRequestTableModel;
import trader.tab.PanelTab;

public class PortfolioListener extends OrdersStateTracker {
    protected static final int PAGE_SIZE = 50;
    private static final Comparator<OrderRow> transferOrder = new TransferComparator();
    /**
     * Set from outside through setReady; while false, refreshIfEmpty does not reload when getArgs
     * is null.
     */
    private boolean ready;
    private final PortfolioMainPanel owner;
    private final List<FixDimensionTransferRequest> transfers = new ArrayList<>();
    private final veldaren.plaf.CheckBoxComponent showTransfersBox;
    private final int pageIndex;
    private final Callback<List<FixDimensionTransferRequest>> transfersModel;

    public void setReady(boolean ready_) {
        this.ready = ready_;
    }

    public Callback<List<FixDimensionTransferRequest>> getTransfersModel() {
        return this.transfersModel;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public PortfolioListener(PanelTab tab, PortfolioMainPanel owner_, JComponent[] corner_, PortfolioContext source, boolean fillerRow, int pageIndex) {
        super(tab, source, owner_, fillerRow);
        this.transfersModel = new TransferListModel(this);
        this.pageIndex = pageIndex;
        String[] args = IdGenerator.getArgs();
        this.showTransfersBox = new veldaren.plaf.CheckBoxComponent(Language.getText("Show_transfers"), true, FontType.GLOBAL);
        this.showTransfersBox.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        this.showTransfersBox.addItemListener(new ShowTransfersListener(this));
        this.owner = owner_;
        // FlowLayout alignment 1 is CENTER, with a horizontal gap of 5 and no vertical gap. The
        // corner components are added in order, then the checkbox, and the row goes North.
        JPanel buttonList = new JPanel(new FlowLayout(1, 5, 0));
        int count = corner_.length;
        int index = 0;

        while(index < count) {
            JComponent c = corner_[index];
            buttonList.add(c);
            ++index;
            if(args != null) {
                return;
            }
        }

        buttonList.add(this.showTransfersBox);
        this.add(buttonList, "North");
    }

    @Override
    protected OrdersPanel createModel(BlotterComponent source, PortfolioContext context) {
        String[] args = IdGenerator.getArgs();
        // Display options are switched on before the model is built on the source.
        source.getDisplayOptions().setActive(true);
        OrdersPanel table = new TransferRequestTableModel(source, context, this);
        // With getArgs null, column 42 is shown when the inherited fillerRow flag is set and
        // hidden otherwise.
        if(args == null) {
            if(this.fillerRow) {
                table.getLayoutSettings().getColumnSettings().showColumn(42);
                return table;
            }

            table.getLayoutSettings().getColumnSettings().hideColumn(42);
        }

        return table;
    }

    @Override
    public void refreshIfEmpty() {
        String[] args = IdGenerator.getArgs();
        // With getArgs null, it reloads only when the page is ready and the table has zero rows,
        // so a populated or unready page is left alone.
        if(args == null) {
            if(!this.ready) {
                return;
            }

            if(this.getTableModel().getRowCount() != 0) {
                return;
            }
        }

        this.owner.getModelInvestment().reload();
    }

    public void addTransfer(Order transfer) {
        this.getTableModel().insertOrder(transfer);
        // The row is refreshed right after insertion so it shows the order's current values.
        this.getTableModel().refreshOrder(transfer);
    }

    private void loadTransfers(List<FixDimensionTransferRequest> list_) {
        String[] args = IdGenerator.getArgs();
        TransferRequestTableModel model = (TransferRequestTableModel)this.getTableModel();
        if(args == null) {
            // A null list only rebuilds the model; no progress monitor or scheduler is created.
            if(list_ == null) {
                model.rebuildModel();
                return;
            }

            StringUtils.log("adding " + list_.size() + " transfer to page");
        }

        // The progress range is 0 to the list size, and each batch sets its start index as
        // progress.
        final ProgressMonitor progress = new ProgressMonitor(this, "Showing transfer", "", 0, list_.size());
        progress.setProgress(0);
        final BatchScheduler scheduler = new BatchScheduler<>(50, new BatchCallback(this));
        int start = 0;

        while(start < list_.size()) {
            // The loop variable is copied because the lambda needs an effectively final value. For
            // example, 120 transfers give batch starts 0, 50 and 100.
            final int batchStart = start;
            scheduler.schedule(() -> addTransfersBatch(progress, batchStart, list_, model));
            start += 50;
            if(args != null) {
                break;
            }
        }

        // The finishing task is queued after every batch task.
        scheduler.schedule(() -> finishLoading(list_, progress, model, scheduler));
    }

    @Override
    public void resetModel() {
        // Rows are cleared before the base class resets its own state.
        this.getTableModel().clearAll();
        super.resetModel();
    }

    private static void finishLoading(List list, ProgressMonitor progress, TransferRequestTableModel model, BatchScheduler scheduler) {
        StringUtils.log("added " + list.size() + " transfer to page");
        progress.close();
        // Sorts the row store in place, then fireTableDataChanged makes views repaint in the new
        // order.
        Collections.sort(model.getRowStore().getRows(), transferOrder);
        model.fireTableDataChanged();
        model.notifyLoaded();
        // The scheduler is destroyed because each load creates its own.
        scheduler.destroy();
    }

    private static void addTransfersBatch(ProgressMonitor progress, int batchStart, List list, TransferRequestTableModel model) {
        progress.setNote(String.format("adding %s of %s to page", new Object[]{Integer.valueOf(batchStart), Integer.valueOf(list.size())}));
        progress.setProgress(batchStart);
        // The end index is capped at the list size: start 100 with 120 transfers covers indexes
        // 100 to 120.
        model.scheduleFixes(list, batchStart, Math.min(batchStart + 50, list.size()));
    }

    static void applyTransfers(PortfolioListener panel, List list) {
        panel.loadTransfers(list);
    }

    static List getTransfers(PortfolioListener panel) {
        return panel.transfers;
    }

    static veldaren.plaf.CheckBoxComponent getShowTransfersBox(PortfolioListener panel) {
        return panel.showTransfersBox;
    }
}
