package feature.rss.configure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

class TableChangeHandlerTest {

    @Test
    void removingRowsTellsHandlerTheRemainingContracts() throws Exception {
        List<List<Contract2>> told = new ArrayList<>();
        Contract2 a = new Contract2(1, "AAPL", null, "SMART", "USD");
        Contract2 b = new Contract2(2, "IBM", null, "SMART", "USD");
        SwingUtilities.invokeAndWait(() -> {
            PortfolioObserver panel = new PortfolioObserver(told::add);
            PortfolioObserver.ContractRows rows = PortfolioObserver.getModel(panel);
            rows.addRecord(a);
            rows.addRecord(b);
            // updates are not selection changes
            rows.fireTableChanged(new TableModelEvent(rows));
            rows.fireTableRowsUpdated(0, 1);
            assertEquals(0, told.size());

            panel.getTable().setRowSelectionInterval(0, 0);
            panel.removeSelected();
            assertEquals(List.of(List.of(b)), told);

            rows.fireTableRowsInserted(1, 1);
            assertEquals(2, told.size());

            // a cleared handler is skipped
            panel.setHandler(null);
            rows.removeRecord(0);
            assertEquals(2, told.size());
        });
    }
}
