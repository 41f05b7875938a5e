/*
 * Checks how DetailsMenuBuilder fills a contract's popup menu. Normally the items form one submenu
 * of five; in FINANCIAL_DATA mode they sit flat in the popup after a header. It checks that
 * registering selectors twice still gives one entry per item. It also checks that updateItems
 * enables the positions item for a stock contract but not for one with ColumnFilter.NONE. Each
 * test installs a fresh ClientContext and removes it afterwards. The SelectorManager is new for
 * each test, because JUnit builds a new test object per test.
 */
package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.ShowPositionsAction;
import pelbetec.selection.Context;

/** The details section of a contract's popup menu: a submenu, or flat under a header in financial data mode, with positions only for real contracts. */
class DetailsMenuBuilderTest {

    private final SelectorManager selectors = new SelectorManager();

    @BeforeEach
    void session() {
        ClientContext.install(new ClientContext(null));
        // Every test expects a positions item, so positions are enabled in the fresh context
        // first.
        ClientContext.getInstance().setEnabled("positionsEnabled", true);
    }

    @AfterEach
    void noSession() {
        ClientContext.install(null);
    }

    private static PortfolioPopupMenu menu() {
        return new PortfolioPopupMenu(new JTable(), null, Context.NON_TRADING_PAGE);
    }

    @Test
    void itemsGoInASubmenuRegisteredOnceAndPositionsNeedAContract() {
        PortfolioPopupMenu pm = menu();
        DetailsMenuBuilder builder = new DetailsMenuBuilder();
        builder.addItems(pm, null);

        // The popup gets one component, the details submenu, which holds five items with positions
        // fourth (index 3).
        assertEquals(1, pm.getComponentCount());
        JMenu details = (JMenu) pm.getComponent(0);
        assertEquals(5, details.getMenuComponentCount());
        JMenuItem positions = (JMenuItem) details.getMenuComponent(3);
        assertEquals(ShowPositionsAction.INSTANCE.getLabel(), positions.getText());

        builder.registerSelectors(pm, selectors, new SelectorHelper());
        // Registration runs twice on purpose. The submenu must still have five entries, with the
        // fourth tagged POSITIONS.
        builder.registerSelectors(pm, selectors, new SelectorHelper());
        List<SelectorManager.Entry> entries = selectors.getEntries(details);
        assertEquals(5, entries.size(), "a second registration adds nothing");
        assertEquals(SelectorCategory.POSITIONS, entries.get(3).getCategory());

        builder.updateItems(pm, new Contract2(1, "IBM", ColumnFilter.STOCKS, "SMART", "USD"), null);
        assertTrue(positions.isEnabled());
        // A contract with ColumnFilter.NONE and an empty exchange and currency disables positions;
        // the stock contract had enabled it.
        builder.updateItems(pm, new Contract2(2, "X", ColumnFilter.NONE, "", ""), null);
        assertFalse(positions.isEnabled());
    }

    @Test
    void financialDataModeListsTheItemsUnderAHeader() {
        // The mode is set before the menu is built, because the layout of the added items depends
        // on it.
        ClientContext.getInstance().setApplicationMode(ApplicationMode.FINANCIAL_DATA);
        PortfolioPopupMenu pm = menu();
        DetailsMenuBuilder builder = new DetailsMenuBuilder();
        builder.addItems(pm, null);

        // Flat layout: a header that is not a JMenu comes first, then the five items directly in
        // the popup.
        assertEquals(6, pm.getComponentCount(), "header plus five items, positions included");
        assertFalse(pm.getComponent(0) instanceof JMenu);

        builder.registerSelectors(pm, selectors, new SelectorHelper());
        // Entries are now looked up on the popup itself: six in all, the first tagged
        // DETAILS_HEADER.
        List<SelectorManager.Entry> entries = selectors.getEntries(pm);
        assertEquals(SelectorCategory.DETAILS_HEADER, entries.get(0).getCategory());
        assertEquals(6, entries.size());
    }
}
