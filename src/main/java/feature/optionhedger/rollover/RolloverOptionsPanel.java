/*
 * Table model for rollover items that keeps in-the-money subscriptions only for rows in the
 * visible range while active, and lets the user pick a roll-to contract from an option chain
 * dialog. setRows makes this model each row's feed target, subscribes trading status and refreshes
 * a trackable table. setRowRange and setActive adjust in-the-money subscriptions, and destroy
 * releases every row. A pick in rollRow queues rollPosition, which replaces the roll-to of the
 * matching table row and refreshes the view.
 */
package feature.optionhedger.rollover;

import feature.optionhedger.HedgeTableModel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

import jclient.Contract2;

import jfix.OptionRight;
import jfix.PriceSource;
import jfix.ColumnFilter;

import jtable.active.IVisibilityTrackingTableModel;
import jtable.active.IVisibilityTrackingTableModel.VisibilityTrackingMode;
import jtable.active.Trackable;
import jtable.active.VisibilityTracked;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import trader.option.OptionChainDialog;

public class RolloverOptionsPanel extends HedgeTableModel<RolloverItem> implements VisibilityTracked {
    /**
     * Remembered from the last setRowRange call and null until then; a null table fails the
     * Trackable checks, so no refresh happens.
     */
    private JTable table;
    private boolean active;
    /**
     * Rows of the current setRows call; filled and cleared only inside it, and consulted by getRow
     * while loading is true.
     */
    private final Set<RolloverItem> loadedRows = new HashSet<>();
    private boolean loading;

    final CancelAction2 host;

    @Override
    public IVisibilityTrackingTableModel.VisibilityTrackingMode getVisibilityMode() {
        return IVisibilityTrackingTableModel.VisibilityTrackingMode.ROW_SUBSCRIPTION;
    }

    public RolloverOptionsPanel(CancelAction2 host, ColumnLayout2 columnLayout) {
        super(columnLayout);

        this.host = host;
    }

    @Override
    public void rollRow(RolloverItem item) {
        RolloverRow row = item.getRolloverRow();

        Contract2 rollToContract = row.getRollTo();
        Contract2 sourceContract = row.getOriginal();
        List<Contract2> options = new ArrayList<>();
        List<Double> conids1 = new ArrayList<>();
        Set<Object> rows1 = new HashSet<>();

        // With a roll-to already chosen, the dialog gets it as a preselected option plus its price
        // and key; otherwise only the original's price and key are passed and the option list
        // stays empty.
        if (!Contract2.isEmpty(rollToContract)) {
            options.add(rollToContract);
            conids1.add(PriceCalculator.calculatePrice(rollToContract));
            rows1.add(ColumnFilter.toKey((PriceSource) rollToContract));
        } else {
            conids1.add(PriceCalculator.calculatePrice(sourceContract));
            rows1.add(ColumnFilter.toKey((PriceSource) sourceContract));
        }

        // The chain opens on the opposite right: a PUT original shows calls, any other right shows
        // puts.
        OptionChainDialog d = new OptionChainDialog(CancelAction2.getMainWindow(host).getFrame(),
            sourceContract.getUnderlying(), conids1, rows1, options,
            sourceContract.getRightKind() == OptionRight.PUT ? OptionRight.CALL : OptionRight.PUT);

        d.setTitle(Tags.ROLL_TO.getText());
        d.setVisible(true);
        // Selections are read before cleanup is called on the dialog.
        List<Contract2> contracts = d.getSelectedContracts();
        d.cleanup();

        Contract2 target = null;

        // first chosen contract on the same underlying with the same multiplier
        for (Contract2 contract : contracts) {
            int sourceConid = contract.getUnderlyingConid();
            if (sourceConid != sourceContract.getUnderlyingConid()) {
                continue;
            }

            if (StringUtils.areEqual(contract.getMultiplier(), sourceContract.getMultiplier())) {
                target = contract;
                break;
            }
        }

        // Nothing changes when no contract was picked or none shared both the underlying conid and
        // the multiplier.
        if (target == null)
            return;

        final Contract2 fTarget = target;

        // Queued with invokeLater rather than run inline, so the row update and view refresh
        // happen as a later event-thread task.
        StringUtils.invokeLater(() -> rollPosition(sourceContract, fTarget));
    }

    public Font getTableFont() {
        return CancelAction2.getTable(host).getFont();
    }

    @Override
    public void setRowRange(JTable table, int startRow, int endRow, boolean visible) {
        // The table is stored even while inactive, so a later activation can refresh it.
        this.table = table;
        if (!active) {
            return;
        }
        // only the rows inside the visible range stay subscribed
        for (int i = 0, n = this.getRows().size(); i < n; i++) {
            final RolloverItem row = this.getRows().get(i);
            if (i < startRow) {
                row.unsubscribeItm();
                continue;
            }
            if (i > endRow) {
                row.unsubscribeItm();
                continue;
            }

            row.subscribeItm();
        }
    }

    public final void setActive(boolean active) {
        // True only when the flag actually changes, so activating twice schedules a single
        // refresh.
        boolean _isactive = this.active != active;
        this.active = active;

        if (active) {
            if (_isactive) {
                // The refresh runs on the event thread and checks active, the adjusting flag and
                // the table type again when it executes.
                StringUtils.runInEdt((Runnable) this::updateTableSubscription);
            }
            return;
        }

        // Deactivation drops every row's in-the-money subscription regardless of the visible
        // range.
        for (int i = 0, n = this.getRows().size(); i < n; i++)
            this.getRows().get(i).unsubscribeItm();
    }

    @Override
    public void destroy() {
        for (int i = 0, n = this.getRows().size(); i < n; i++)
            this.getRows().get(i).release();

        super.destroy();
    }

    @Override
    public void setRows(RowCollection<RolloverItem> coll) {
        try {
            // Set before super.setRows, so any getRow call made during the replacement sees the
            // rows being loaded.
            loading = true;
            // Rows are recorded only when the collection is also a java.util.Collection; otherwise
            // loadedRows stays empty during loading.
            if (coll instanceof Collection) {
                loadedRows.addAll((Collection<? extends RolloverItem>) coll);
            }
            super.setRows(coll);

            if (coll != null) {
                for (int i = 0, n = coll.size(); i < n; i++) {
                    RolloverItem row = coll.get(i);
                    row.setFeedTarget(this);
                    row.subscribeTradingStatus();
                }

                // A refresh happens only when active and the stored table is Trackable.
                if (active)
                    if (table instanceof Trackable) {
                        Trackable t = (Trackable) table;
                        t.refresh(true);
                    }
            }
        } finally {
            // Reset in finally so that, even if a subscription throws, getRow stops releasing rows
            // afterwards.
            loading = false;
            loadedRows.clear();
        }
    }

    @Override
    public RolloverItem getRow(int pos) {
        RolloverItem row = super.getRow(pos);
        // while loading, rows that are not part of the set being loaded are released
        if (loading && !loadedRows.contains(row)) {
            row.release();
        }
        return row;
    }

    private void updateTableSubscription() {
        if (!active) {
            return;
        }
        // Skipped while the model reports it is adjusting.
        if (isAdjusting())
            return;

        if (!(table instanceof Trackable)) {
            return;
        }
        Trackable t = (Trackable) table;
        t.refresh(true);
    }

    private void rollPosition(Contract2 source, Contract2 target) {
        // The row is found by the source conid, and its replaceRollTo moves the instance listener
        // to the new contract before the view refresh.
        CancelAction2.getTable(host).findRow(source.getConid()).replaceRollTo(target);
        CancelAction2.getView(host).refresh();
    }
}
