/*
 * Drives a MarketDataHub through three feeders and records every price it reports to its listener.
 * PrimaryPriceObserver and FallbackPriceObserver give it resolved contracts or errors for the same
 * contract id, and UpdateTask makes it recompute from the contract it holds. The assertions fix
 * which contract's last price is reported, in what order, and when the price factor or a futures
 * option's magnifier applies.
 */
package nia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** Where a price hub takes its price from: the resolved primary contract, a fallback to it, the futures option factor. */
class HubPriceSourceTest {

    private static final ContractID ID = new ContractID(41);
    private final MarketDataHub hub = new MarketDataHub(ID, "test");
    /**
     * Filled by the listener registered in the instance initializer below. JUnit makes a new
     * instance for each test, so every test starts with an empty list on a fresh hub.
     */
    private final List<Double> told = new ArrayList<>();
    { hub.addListener(told::add); }

    private static Contract2 priced(ColumnFilter type, double last) {
        Contract2 c = new Contract2(41, "ES", type, "CME", "USD");
        // Gives the contract a regular-session last price, which is the value the hub is expected
        // to report.
        c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, 1));
        return c;
    }

    @Test
    void resolvedPrimaryIsObservedUntilAnotherContractIs() {
        new PrimaryPriceObserver(hub).onResolved(ID, priced(ColumnFilter.FUT, 101.5));
        new FallbackPriceObserver(hub).onResolved(ID, priced(ColumnFilter.FUT, 99));
        // No third report is expected: once the fallback has supplied a contract, a further
        // primary resolution is ignored.
        new PrimaryPriceObserver(hub).onResolved(ID, priced(ColumnFilter.FUT, 50));
        assertEquals(List.of(101.5, 99.0), told, "a later primary does not replace the observed contract");
    }

    @Test
    void missingObservedContractFallsBackToThePrimaryWithoutFactor() {
        // The factor 0.5 is set before the primary resolves, so the primary's 80 is reported as
        // 40. The fallback error then reports the raw 80, so the factor is not applied on that
        // path.
        MarketDataHub.setPriceFactor(hub, 0.5);
        new PrimaryPriceObserver(hub).onResolved(ID, priced(ColumnFilter.FUT, 80));
        new FallbackPriceObserver(hub).onError(ID, "gone");
        assertEquals(List.of(40.0, 80.0), told);
        new PrimaryPriceObserver(hub).onError(ID, "gone");
        // Once the primary also errors, getPrice returns Double.MAX_VALUE, which this test treats
        // as no price.
        assertEquals(Double.MAX_VALUE, hub.getPrice(), "no primary, no price");
    }

    @Test
    void futuresOptionPriceIsScaledByItsMagnifier() {
        Contract2 fop = priced(ColumnFilter.FOP, 250);
        fop.setPriceMagnifier(100);
        new PrimaryPriceObserver(hub).onResolved(ID, fop);
        // The first report, 250, comes from resolving. The recompute in UpdateTask then divides by
        // the magnifier: 250 / 100 = 2.5.
        new UpdateTask(hub).run();
        assertEquals(List.of(250.0, 2.5), told);
    }
}
