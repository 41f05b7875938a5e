package feature.hedgesvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.Fraction;
import tordenex.BasketContext2;
import trader.common.tag.Tags;
import trader.order.OrderKind;

/** A hedge opens a basket page and turns its legs into orders; bad legs and aborts are reported. */
class HedgeServiceImplTest {

    private final List<Object[]> results = new ArrayList<>();
    private final HedgeResultCallback callback = new HedgeResultCallback() {
        @Override
        public void onHedged(HedgeLeg request) {
            results.add(new Object[] {request, null});
        }

        @Override
        public void onError(HedgeLeg request, HedgeError error) {
            results.add(new Object[] {request, error.getCode()});
        }
    };

    @Test
    void chosenSettingsOpenABasketPageAndOrderEachValidLeg() throws Exception {
        Contract2 stock = new Contract2(9701, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
        HedgeLeg good = new HedgeLeg("sell XYZ", stock, new Fraction(100), '2');
        HedgeLeg noSize = new HedgeLeg("zero", stock, new Fraction(0), '2');
        HedgeLeg noContract = new HedgeLeg("none", null, new Fraction(5), '1');
        int before = ClientContext.getInstance().getWorkspace().getBasketManager().getOpenBaskets().size();

        HedgeSettingsCallback settings = new HedgeSettingsCallback(new HedgeServiceImpl(), new PortfolioHedgeBasketFactory(),
                OrderKind.PORTFOLIO_HEDGE, new HedgeLeg[] {good, noSize, noContract}, callback, Tags.PORTFOLIO_HEDGE);
        SwingUtilities.invokeAndWait(() -> settings.onSettings(null));

        List<BasketContext2> pages = ClientContext.getInstance().getWorkspace().getBasketManager().getOpenBaskets();
        assertEquals(before + 1, pages.size());
        assertEquals("Portfolio Hedge", pages.get(pages.size() - 1).getTitle());
        assertEquals(3, results.size());
        assertSame(good, results.get(0)[0]);
        assertNull(results.get(0)[1], "the valid leg is hedged");
        assertEquals(HedgeError$ErrorCode.INVALID_SIZE, results.get(1)[1]);
        assertEquals(HedgeError$ErrorCode.INVALID_CONTRACT, results.get(2)[1]);
    }

    @Test
    void emptyRequestsAndAbortedSettingsAreReportedWithoutALeg() {
        new HedgeServiceImpl().hedgePortfolio(new HedgeLeg[0], callback);
        new HedgeSettingsCallback(new HedgeServiceImpl(), new WhatIfBasketFactory(), OrderKind.WHAT_IF,
                new HedgeLeg[0], callback, Tags.WHAT_IF).onAborted();

        assertEquals(2, results.size());
        assertNull(results.get(0)[0]);
        assertEquals(HedgeError$ErrorCode.EMPTY_REQUEST, results.get(0)[1]);
        assertNull(results.get(1)[0]);
        assertEquals(HedgeError$ErrorCode.USER_ABORT, results.get(1)[1]);
    }
}
