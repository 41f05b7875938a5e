/*
 * Tests the portfolio section of a trading window when its settings ask for an activity view. The
 * rows helper builds a PortfolioViewLogic on the event thread with the given filter state and
 * returns the model the view's table reads. That model's isVisible decides each row. The tests
 * check which positions and cash balances are shown and what happens when the view in a tab is
 * replaced. The shared PortfolioFilter flags are cleared before each test and restored after it,
 * and the last section built is destroyed.
 */
package trader.common.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.OptionTraderContent;
import belvalio.PortfolioViewSettingsContent;
import feature.activitymonitor.ActivityModel;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.CashBalance;
import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioKey;
import jclient.ClientContext;
import jclient.Contract2;
import jcolumn.LayoutKeys;
import jcolumn.sort.SortState;
import jfix.ColumnFilter;
import jutils.Quantity;
import portfolio.AccountPosition;
import trader.common.PortfolioViewLogic;

/**
 * A trading window's portfolio section shown as an activity view: the rows it shows (positions by the symbol text,
 * cash by the user's switches), and the view a switch of its selection mode puts in its tab.
 */
class PortfolioActivityViewTest {

    /**
     * The field is read when the instance is built, before programStart clears the flags, so
     * restore puts back the earlier value.
     */
    private final int flags = PortfolioFilter.getFilterFlags(); // other filters change the shared flags
    private PortfolioViewLogic section;

    @BeforeEach void programStart() { PortfolioFilter.setFilterFlags(0); }

    @AfterEach
    void restore() {
        PortfolioFilter.setFilterFlags(flags);
        // Only the section from the last rows call is destroyed here; tests that build more than
        // one destroy the earlier ones themselves.
        section.destroy();
    }

    /** The section's activity view as the window builds it; the model its table reads rows through. */
    private ActivityModel rows(PortfolioFilterState state) throws Exception {
        PortfolioViewSettingsContent settings = new OptionTraderContent();
        settings.setActivityView(true);
        // The filter state reaches the view through the settings, copied from the one given.
        settings.getFilterState().copyFrom(state);
        TradingPortfolioActivityView2[] view = new TradingPortfolioActivityView2[1];
        // The view is created on the event thread, and the array carries it out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            section = new PortfolioViewLogic(null, null, PortfolioKey.PRIMARY, false, null);
            section.createView(null, LayoutKeys.DEFAULT, settings);
            view[0] = (TradingPortfolioActivityView2) section.getComponent();
        });
        return view[0].getTablePanel().getModel();
    }

    private static AccountPosition position(String symbol) {
        // The low 16 bits of the symbol's hash give the conid, and registering the contract in the
        // session cache is what lets a symbol text match it.
        Contract2 c = new Contract2(symbol.hashCode() & 0xffff, symbol, ColumnFilter.STOCK, "SMART", "USD");
        ClientContext.instance().getContractCache().register(c);
        return new AccountPosition() {
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return c.getConid(); }
            public String getConidText() { return "" + c.getConid(); }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(100); }
        };
    }

    @Test
    void positionsFollowTheSymbolText() throws Exception {
        ActivityModel model = rows(new PortfolioFilterState(true, true, "IB"));
        // With the text "IB", IBM passes and MSFT does not, and an object that is neither a
        // position nor cash is never shown.
        assertTrue(model.isVisible(position("IBM")));
        assertFalse(model.isVisible(position("MSFT")));
        assertFalse(model.isVisible("a row of no portfolio kind"));
    }

    @Test
    void cashIsShownOnlyWhenAskedForAndZeroCashOnlyWithZeroRows() throws Exception {
        CashBalance usd = new CashBalance("USD", 1000, 1000);
        CashBalance eur = new CashBalance("EUR", 0, 0);
        // The first flag is zero rows and the second is cash, so with cash off even a balance of
        // 1000 USD is hidden.
        ActivityModel noCash = rows(new PortfolioFilterState(true, false, ""));
        assertFalse(noCash.isVisible(usd));
        // Each rows call builds a new section, so the previous one is destroyed first.
        section.destroy();
        // Zero rows off and cash on: USD at 1000 shows, while EUR at 0 counts as a zero row and is
        // hidden.
        ActivityModel noZero = rows(new PortfolioFilterState(false, true, ""));
        assertTrue(noZero.isVisible(usd));
        assertFalse(noZero.isVisible(eur));
        section.destroy();
        // With both switches on, the zero EUR balance shows.
        assertTrue(rows(new PortfolioFilterState(true, true, "")).isVisible(eur));
    }

    @Test
    void switchingTheSelectionModePutsANewViewInTheTabKeepingSortAndFilter() throws Exception {
        rows(new PortfolioFilterState(true, true, "IB"));
        JTabbedPane tabs = new JTabbedPane();
        SortState sort = new SortState();
        TradingPortfolioActivityView2[] views = new TradingPortfolioActivityView2[2];
        SwingUtilities.invokeAndWait(() -> {
            // The tab must hold the first view before replaceView puts a new one at the same
            // index.
            section.addTabWhenReady(tabs);
            views[0] = (TradingPortfolioActivityView2) tabs.getComponentAt(0);
            section.replaceView(false, sort, tabs);
            views[1] = (TradingPortfolioActivityView2) tabs.getComponentAt(0);
        });
        assertNotSame(views[0], views[1]);
        assertSame(section.getComponent(), views[1]);
        assertTrue(views[0].getTablePanel().isDetached(), "the old view stops reading rows");
        // The new view's settings hold the very sort state passed to replaceView.
        assertSame(sort, views[1].getModel().getSettings().getSortState());
        // The "IB" symbol text given to the first view still filters the new one.
        assertTrue(views[1].getTablePanel().getModel().isVisible(position("IBM")));
        assertFalse(views[1].getTablePanel().getModel().isVisible(position("MSFT")));
    }
}
