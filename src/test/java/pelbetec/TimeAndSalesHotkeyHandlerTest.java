package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.chart.ChartTarget;
import belvalio.chart.MultiContractTarget;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionSource;

/** The time and sales hotkey opens the selected contract in the single view, or all of them in the multi view. */
class TimeAndSalesHotkeyHandlerTest {

    private final ClientContext ctx = ClientContext.getInstance();
    private final boolean wasConnected = ClientContext.isConnected();
    private final List<String> opened = new ArrayList<>();
    private final List<ChartTarget> targets = new ArrayList<>();

    {
        ctx.setConnected(true);
        ctx.timeAndSales().setOpener((t, c) -> { opened.add("single"); targets.add(t); });
        ctx.multiTimeAndSales().setOpener((t, c) -> { opened.add("multi"); targets.add(t); });
    }

    @AfterEach
    void restore() {
        ctx.timeAndSales().setOpener(null);
        ctx.multiTimeAndSales().setOpener(null);
        ctx.setConnected(wasConnected);
    }

    private static SelectionSource selecting(Contract2... contracts) {
        HotkeySelection2[] selections = new HotkeySelection2[contracts.length];
        for (int i = 0; i < contracts.length; i++) {
            selections[i] = new HotkeySelection2<>(contracts[i], null, null);
        }
        return mode -> selections;
    }

    @Test
    void theSelectionOpensInTheSingleOrMultiView() throws Exception {
        Contract2 ibm = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 msft = new Contract2(2, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        SwingUtilities.invokeAndWait(() -> {
            JPanel component = new JPanel();
            new TimeAndSalesHotkeyHandler(new TimeAndSalesAction(false), component).handle(null, selecting(ibm, msft));
            new TimeAndSalesHotkeyHandler(new TimeAndSalesAction(true), component).handle(null, selecting(ibm, msft, ibm));
            new TimeAndSalesHotkeyHandler(new TimeAndSalesAction(true), component).handle(null, selecting(ibm));
            new TimeAndSalesHotkeyHandler(new TimeAndSalesAction(false), component).handle(null, selecting());
        });
        assertEquals(List.of("single", "multi", "multi", "single"), opened);
        assertEquals(List.of(ibm), targets.get(0).getContracts());
        assertEquals(List.of(ibm, msft), ((MultiContractTarget) targets.get(1)).getContracts());
        assertEquals(List.of(ibm), targets.get(2).getContracts(), "the multi action keeps the multi view for one contract");
        assertSame(ChartTarget.EMPTY, targets.get(3));
    }
}
