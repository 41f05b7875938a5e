package feature.futureselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jclient.Contract2;
import jclient.selectmenu.ContractMenuFlavour;
import jclient.selectmenu.ContractSelectMenu;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import veldaren.wintab.ContractEvent;
import veldaren.wintab.WintabEventListener;

/** The future selector tab: a delayed refresh hands the menu's default contract to its tablets. */
class FutureSelectorTabTest {

    private final Contract2 es = new Contract2(551601, "ES", ColumnFilter.FUTURES, "CME", "USD");
    private final Contract2 nq = new Contract2(551602, "NQ", ColumnFilter.FUTURES, "CME", "USD");
    private final Contract2 spx = new Contract2(416904, "SPX", ColumnFilter.IND, "CBOE", "USD");

    private FutureSelectorTab tab(ContractSelectMenu menu) {
        return new FutureSelectorTab(spx, null, null, menu, true);
    }

    @Test
    void refreshHandsTheMenusDefaultContractToTheTabletsUntilDeactivated() throws Exception {
        ContractSelectMenu menu = new ContractSelectMenu(ContractMenuFlavour.OPTION_SERIES);
        menu.setItems(List.of(es, nq));
        menu.setSelectedItem(nq);
        FutureSelectorTab tab = tab(menu);
        LinkedBlockingQueue<Contract2> heard = new LinkedBlockingQueue<>();
        tab.getTabletRegistry().addListener(WintabEventListener.of(e -> heard.add(((ContractEvent) e).getContract())));

        tab.scheduleRefresh();
        assertEquals(es, heard.poll(5, TimeUnit.SECONDS), "the default item, not the selected one");
        assertEquals(es, tab.getPanel().getDataSource());

        tab.deactivate();
        menu.setItems(List.of(nq));
        tab.scheduleRefresh();
        assertNull(heard.poll(500, TimeUnit.MILLISECONDS), "an inactive tab tells no tablet");
        assertEquals(nq, tab.getPanel().getDataSource());
        tab.destroy();
    }

    @Test
    void futuresAreOfferedUnlessTheMenuFlavourLeavesThemOut() {
        assertTrue(tab(new ContractSelectMenu(ContractMenuFlavour.OPTION_SERIES)).hasFuturesType());
        assertFalse(tab(new ContractSelectMenu(ContractMenuFlavour.STOCK)).hasFuturesType());
        assertTrue(tab(new ContractSelectMenu(null)).hasFuturesType());
    }
}
