package feature.optionhedger.rollover;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.tab.ActivatableContainer;

/**
 * The rollover panel of a window: the table of the option positions to roll, each with the
 * contract it is rolled to, over the model that keeps their market data while they are shown.
 */
public class CancelAction2 extends JPanel {

    private static final Logger LOG = LogManager.getLogger(CancelAction2.class);

    private final ActivatableContainer window;
    private final RolloverOptionsPanel model;
    private final RolloverTable table;

    public CancelAction2(ActivatableContainer window, ColumnLayout2 columnLayout) {
        super(new BorderLayout());
        this.window = window;
        this.model = new RolloverOptionsPanel(this, columnLayout);
        this.table = new RolloverTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    static Logger getLog() {
        return LOG;
    }

    /** The window the panel is shown in. */
    static ActivatableContainer getMainWindow(CancelAction2 panel) {
        return panel.window;
    }

    static RolloverTable getTable(CancelAction2 panel) {
        return panel.table;
    }

    /** The panel as its rows' changes are shown: refresh() shows them again. */
    static CancelAction2 getView(CancelAction2 panel) {
        return panel;
    }

    /**
     * The working order of the row's account on the contract; null when there is none. Such an
     * order is cancelled before the roll order is made.
     */
    static jclient.Order findWorkingOrder(CancelAction2 panel, feature.optionhedger.HedgeContext context, int conid) {
        for (jclient.Order order : jclient.ClientContext.getInstance().getOrders().forConid(conid, false)) {
            if (order != null && order.isWorking() && context.isOfAccount(order.getAccount())) {
                return order;
            }
        }
        return null;
    }

    /** The roll of the row as a combo request. */
    static HedgeRequest createHedgeRequest(RolloverRow row) {
        return new HedgeRequest(row);
    }

    /** Shows the positions, sorted by symbol, expiry and strike. */
    public void setRows(List<RolloverRow> rows) {
        List<RolloverRow> sorted = rows != null ? new ArrayList<>(rows) : new ArrayList<>();
        Collections.sort(sorted);
        RowCollection<RolloverItem> collection = new jtable.basic.RowCollectionImpl<>();
        for (RolloverRow row : sorted) {
            collection.addRow(row);
        }
        model.setRows(collection);
    }

    /** Shows the rows' current values again, the roll-to contracts included. */
    public void refresh() {
        table.refresh();
    }

    /** Whether the panel's rows follow their market data: while the panel is shown. */
    public void setActive(boolean active) {
        model.setActive(active);
    }

    public void destroy() {
        model.destroy();
    }
}
