package com.ib.chart.spreadanalyzer.business;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import calvarel.ia.TheoreticalPriceSet.UnderDomainType;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import sollerex.AggregatedPricescanResponseIf.AggregatedPriceScanIf;

/** The spread analyzer's underlying price: asked for under the analyzer's key once the reference is set, given to waiting listeners, with fallbacks. */
class SpreadAnalyzerResponseTest {

    { ClientContext.install(new ClientContext(null)); }
    private final Contract2 underlying = new Contract2(8, "SPY", ColumnFilter.STOCK, "SMART", "USD");
    private final SpreadAnalyzerResponse response = new SpreadAnalyzerResponse(new SpreadAnalyzerRequest(underlying, List.of(), null, 0));
    private final List<Double> heard = new ArrayList<>();

    @AfterEach void uninstall() { ClientContext.install(null); }

    private void waitOnScan(UnderDomainType type, boolean waitForPrice) {
        response.setPricescanResponse(new AggregatedPriceScanIf() {
            public calvarel.ia.PriceScan getScan(calvarel.ia.PriceScanIf.PriceScanType t) { return null; }
            public UnderDomainType getUnderlyingDomainType() { return type; }
            public com.ib.jolt.ref.contract.ContractID getReferenceContractId() { return null; }
        });
        response.addListener(heard::add, waitForPrice);
    }

    private LastOrClosePriceCallback fallback() {
        return new LastOrClosePriceCallback(response, underlying.getMarketData(), underlying.getMarketData(),
                SpreadAnalyzerRiskNav.UnderlyingSource.SPREAD_ANALYZER, underlying);
    }

    private List<Double> heard() throws Exception { SwingUtilities.invokeAndWait(() -> { }); return heard; }

    @Test
    void aWaitingListenerGetsTheUnderlyingsPriceOnceTheReferenceIsSet() throws Exception {
        underlying.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(101.5, 1));
        waitOnScan(UnderDomainType.PercentageChange, false);
        response.update(null, new Contract2(0, "", null, "", ""));
        assertEquals(List.of(), heard(), "an empty reference is never priced");
        response.update(null, underlying);
        assertEquals(List.of(101.5), heard());
        assertTrue(underlying.getSubscriptions().isWanted(), "subscribed for the analyzer");
        response.addListener(heard::add, true);
        assertEquals(List.of(101.5, 101.5), heard, "a later one at once");
    }

    @Test
    void withoutALastOrClosePriceTheMarkPriceIsAskedFor() throws Exception {
        waitOnScan(UnderDomainType.PriceChange, false);
        fallback().onNoData(true);
        underlying.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withDay(99, 99, 99, 99.5));
        assertEquals(List.of(99.5), heard());
    }

    @Test
    void whenNoPriceComesTheLastStepTakesTheMarkElseZero() throws Exception {
        waitOnScan(UnderDomainType.PriceChange, false);
        LastOrClosePriceCallback callback = fallback();
        callback.onNoData(true); // asks for the mark price
        callback.onNoData(true); // asks for the generated mark price tick
        assertEquals(List.of(), heard());
        underlying.getMarketData().setMarkPrice(98.75);
        callback.onNoData(true);
        assertEquals(List.of(98.75), heard());
        Contract2 quiet = new Contract2(7, "QQQ", ColumnFilter.STOCK, "SMART", "USD"); // no data at all
        SpreadAnalyzerResponse other = new SpreadAnalyzerResponse(new SpreadAnalyzerRequest(quiet, List.of(), null, 0));
        new MarkPriceCallback(other, quiet.getMarketData(), quiet).onNoData(false);
        List<Double> otherHeard = new ArrayList<>();
        other.addListener(otherHeard::add, true);
        assertEquals(List.of(0.0), otherHeard, "no mark, last or close price: 0");
    }
}
