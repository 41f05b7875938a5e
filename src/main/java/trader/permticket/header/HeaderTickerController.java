/*
 * Keeps the header's one row in the ticker model and fills it with the contract's market data.
 * setContract swaps the contract and, if observing was on, drops the old subscription and
 * subscribes to the new one. Each data callback is moved to the event thread, where it copies the
 * top view into the row, fires a model change and schedules the panel's repaint. destroy stops
 * observing and detaches the row from the model.
 */
package trader.permticket.header;

import jclient.ClientContext;
import jclient.Contract;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TickerController;
import jclient.TopView;
import jutils.CommonUtils;
import twslaunch.trader.common.Disposable;
import veldaren.table.sparse.SparseColumnManager;
import veldaren.table.sparse.TickerTableModel;

/**
 * Controller of the ticker in a ticket header: shows the contract in the header's one row and,
 * while observing, follows the contract's market data and repaints the row as it comes in.
 */
class HeaderTickerController implements TickerController {

    private final TicketHeaderPanel panel;
    private final TickerTableModel model;
    private final SparseColumnManager columns;
    private final OrderRow row = new OrderRow();
    private Contract contract = Contract.NONE;
    /**
     * Non-null only while subscribed; startObserving never subscribes a second time while it is
     * set.
     */
    private Disposable subscription;
    /**
     * Set by startObserving even when it cannot subscribe, so a later valid contract in
     * setContract still gets subscribed.
     */
    private boolean observing;

    HeaderTickerController(TicketHeaderPanel panel, TickerTableModel model, SparseColumnManager columns) {
        this.panel = panel;
        this.model = model;
        this.columns = columns;
        model.getSettings().setRowData(row);
    }

    @Override
    public TopView getTopView() {
        Contract current = getCurrentContract();
        // Only a non-empty Contract2 carries market data; anything else yields no top view.
        if (!(current instanceof Contract2) || Contract.isEmpty(current)) {
            return TopView.NONE;
        }
        return ((Contract2) current).getMarketData().getTopView(true);
    }

    @Override
    public void setContract(Contract contract) {
        Contract next = contract == null ? Contract.NONE : contract;
        // The same contract keeps its subscription and skips the model refresh; a null contract
        // counts as NONE.
        if (CommonUtils.equal(this.contract, next)) {
            return;
        }
        // Read before stopObserving, which clears the flag and would otherwise prevent the restart
        // below.
        boolean wasObserving = observing;
        stopObserving();
        this.contract = next;
        row.setContract(next instanceof Contract2 ? (Contract2) next : Contract2.EMPTY);
        if (wasObserving) {
            startObserving();
        }
        model.fireTableDataChanged();
    }

    @Override
    public Contract getSelectedContract() {
        return contract;
    }

    @Override
    public Contract getCurrentContract() {
        if (!(contract instanceof Contract2) || Contract.isEmpty(contract)) {
            return contract;
        }
        Contract2 resolved = cybezo.SubscriptionService.resolve((Contract2) contract);
        // When resolving finds nothing, the stored contract is used.
        return resolved != null ? resolved : contract;
    }

    @Override
    public void startObserving() {
        observing = true;
        Contract current = getCurrentContract();
        if (subscription != null || !(current instanceof Contract2) || Contract.isEmpty(current)
                || !ClientContext.hasInstance()) {
            return;
        }
        subscription = ClientContext.getInstance().getMarketDataManager().subscribe((Contract2) current, c -> onData());
    }

    /** Takes the top view of the data that came in and repaints the row. */
    private void onData() {
        CommonUtils.invokeLater(() -> {
            // Data queued before stopObserving is dropped here, because the flag is checked when
            // the task runs.
            if (!observing) {
                return;
            }
            row.setTopView(getTopView());
            model.fireTableDataChanged();
            panel.scheduleRepaint();
        });
    }

    @Override
    public void stopObserving() {
        observing = false;
        if (subscription != null) {
            subscription.destroy();
            subscription = null;
        }
    }

    /** Whether the market data of the contract is followed. */
    boolean isObserving() {
        // True only while both this controller and the column manager observe.
        return observing && columns.isObserving();
    }

    @Override
    public void destroy() {
        stopObserving();
        contract = Contract.NONE;
        model.getSettings().setRowData(null);
    }
}
