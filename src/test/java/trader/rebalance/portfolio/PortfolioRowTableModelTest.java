package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** A portfolio's table reloads once the last awaited contract is in, while the window is ready, it has totals and no order of its account is open. */
class PortfolioRowTableModelTest {

    private static boolean reloaded(List<TableModelEvent> events) {
        return events.stream().anyMatch(e -> e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE);
    }

    @Test
    void reloadsWhenTheLastAwaitedContractArrivesUnlessBlocked() throws Exception {
        AtomicReference<ConfigGuard> owner = new AtomicReference<>();
        AtomicReference<PortfolioRowTableModel> table = new AtomicReference<>();
        List<TableModelEvent> events = new CopyOnWriteArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            owner.set(new ConfigGuard(new Layout("rebal"), new AccountSpec("U7101"), null));
            table.set(new PortfolioRowTableModel(owner.get(), new Layout("rebal"), null));
            table.get().addTableModelListener(events::add);
        });
        PortfolioRowTableModel model = table.get();
        try {
            // The window is not ready yet: the arrival of the contract asks for nothing.
            model.setRowFilter(11);
            model.setSortColumn(11);
            assertNull(PortfolioRowTableModel.pendingRefresh(model).get());

            SwingUtilities.invokeAndWait(() -> owner.get().showContent());
            model.getModel().updateWeightA(Double.MAX_VALUE, 25.0);
            model.setRowFilter(11);
            model.setRowFilter(12);
            model.setSortColumn(11);
            assertNull(PortfolioRowTableModel.pendingRefresh(model).get(), "contract 12 is still awaited");

            // An open order of the portfolio's account holds the reload back.
            Order open = new Order(new Contract2(7101, "RBL", ColumnFilter.STOCK, "SMART", "USD"), "U7101");
            ClientContext.instance().orderStore().add(open);
            try {
                model.refresh();
                assertNull(PortfolioRowTableModel.pendingRefresh(model).get());
            } finally {
                ClientContext.instance().orderStore().remove(open);
            }

            events.clear();
            model.setSortColumn(12);
            assertNotNull(PortfolioRowTableModel.pendingRefresh(model).get());
            long until = System.currentTimeMillis() + 5000;
            while (!reloaded(events) && System.currentTimeMillis() < until) {
                Thread.sleep(50);
            }
            assertTrue(reloaded(events));
            assertNull(PortfolioRowTableModel.pendingRefresh(model).get());
        } finally {
            SwingUtilities.invokeAndWait(model::destroy);
        }
    }
}
