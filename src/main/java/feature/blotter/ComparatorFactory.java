package feature.blotter;

import jclient.OrderCreator;
import jclient.OrderRow;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTable;
import jtable.layout.LayoutTableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The order entry model of a blotter: where new tickets are entered before they join the blotter.
 */
public class ComparatorFactory {
    private static final Logger LOG = LogManager.getLogger(ComparatorFactory.class);

    private final BlotterModel context;
    private final TicketViewRegistry ticketRegistry = new TicketViewRegistry();
    private final LayoutTableView<OrderRow> model;
    private final LayoutTable<OrderRow> table;
    private volatile boolean simulatedMode;

    public ComparatorFactory(BlotterModel context) {
        this.context = context;
        this.model = new LayoutTableView<>(context.getColumnLayout(), ColumnResizeStrategy.DEFAULT, true);
        this.table = new LayoutTable<>(model);
    }

    public BlotterModel getContext() {
        return context;
    }

    /** The ticket sections new tickets go to. */
    public TicketViewRegistry getTicketRegistry() {
        return ticketRegistry;
    }

    /** The entry table tickets are typed into. */
    public LayoutTable<OrderRow> getTable() {
        return table;
    }

    /** In simulated mode entered tickets are not sent on. */
    public void setSimulatedMode(boolean simulatedMode) {
        this.simulatedMode = simulatedMode;
    }

    public boolean isSimulatedMode() {
        return simulatedMode;
    }

    public void dispose() {
        table.stopCellEditing();
        ticketRegistry.clear();
        model.destroy();
    }

    static Logger getLogger() {
        return LOG;
    }

    /** Gives the creator of a new ticket the account; a creator is left as it is while none is chosen. */
    public static void applyAccount(OrderCreator creator, String accountId) {
        if (creator != null && accountId != null && !accountId.trim().isEmpty()) {
            creator.setAccount(accountId.trim());
        }
    }
}
