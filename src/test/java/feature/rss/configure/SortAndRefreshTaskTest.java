package feature.rss.configure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

class SortAndRefreshTaskTest {

    private static List<String> symbols(List<Contract2> contracts) {
        return contracts.stream().map(Contract2::symbol).collect(Collectors.toList());
    }

    @Test
    void addedContractsAreListedInSymbolOrder() throws Exception {
        List<String> changes = new ArrayList<>();
        PortfolioObserver[] panel = new PortfolioObserver[1];
        Contract2[] given = {
            new Contract2(3, "msft", null, "SMART", "USD"),
            new Contract2(1, "IBM", null, "SMART", "USD"),
            new Contract2(2, "AAPL", null, "SMART", "USD") };
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new PortfolioObserver(null);
            PortfolioObserver.getModel(panel[0]).addTableModelListener(e -> changes.add(e.getFirstRow() + ":" + e.getType()));
            panel[0].addContracts(given);
        });
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(List.of("AAPL", "IBM", "msft"), symbols(panel[0].getContracts()));
        assertEquals(3, PortfolioObserver.getModel(panel[0]).getRowCount());
        // one full-table change for the whole batch; the caller's array is left as given
        assertEquals(List.of("0:0"), changes);
        assertEquals("msft", given[0].symbol());
    }
}
