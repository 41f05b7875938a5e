package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** The settings a chart offers for a contract, a currency pair and a chart of several contracts. */
class SelectionResolverTest {

    private static final Contract2 STOCK = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 PAIR = new Contract2(12087792, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");

    @Test
    void stockIsDrawnFromTradesAndOffersItsQuotes() {
        SettingSelection selection = new SelectionResolver().visit(STOCK);
        assertSame(BidAskSettings.TRADES_PRICE, selection.getPrimary());
        assertEquals(Arrays.asList(BidAskSettings.TRADES_PRICE, BidAskSettings.MIDPOINT_PRICE,
                BidAskSettings.BID_PRICE, BidAskSettings.ASK_PRICE), selection.getItems());
        // The single setting of a contract is its selection's primary, without the quotes.
        assertSame(BidAskSettings.TRADES_PRICE, new SingleSettingResolver().visit(STOCK));
    }

    @Test
    void currencyPairHasNoTradesAndIsDrawnFromItsMidpoint() {
        SettingSelection selection = new SelectionResolver().visit(PAIR);
        assertSame(BidAskSettings.MIDPOINT_PRICE, selection.getPrimary());
        assertFalse(selection.getItems().contains(BidAskSettings.TRADES_PRICE));
        assertSame(BidAskSettings.MIDPOINT_PRICE, new SingleSettingResolver().visit(PAIR));
    }

    @Test
    void severalContractsOfferOnlyWhatEveryOneHas() {
        SettingSelection selection = new SelectionResolver().fromContracts(List.of(STOCK, PAIR));
        // A composite asks without quotes; the pair has no trades, so only the midpoint is left.
        assertEquals(List.of(BidAskSettings.MIDPOINT_PRICE), selection.getItems());
        assertSame(BidAskSettings.MIDPOINT_PRICE, selection.getPrimary());
        assertSame(BidAskSettings.COMPOSITE_DEFAULT, new SingleSettingResolver().fromContracts(List.of(STOCK, PAIR)));
    }

    @Test
    void twoSeriesSettingsNameTheirSides() {
        ChartSetting[] yield = new YieldBidAskSettings(null).getRelatedSettings();
        assertEquals("YIELD_BID", yield[0].getConstantName());
        assertEquals("YIELD_ASK", yield[1].getConstantName());
        ChartSetting[] nav = new NavBidAskSettings(null).getRelatedSettings();
        assertEquals("NAV_BID", nav[0].getConstantName());
        assertEquals("NAV_ASK", nav[1].getConstantName());
        assertTrue(nav[0].getId() != nav[1].getId());
    }
}
