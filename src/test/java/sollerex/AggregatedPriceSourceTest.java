package sollerex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;

/** Prices the aggregation task reads for its positions: the request's price, else the mid of the contract's price scan. */
class AggregatedPriceSourceTest {

    private static final ContractID WITH_SCAN = ContractID.valueOf(11);
    private static final ContractID NO_SCAN = ContractID.valueOf(12);

    /** A request answering only prices, from the map. */
    private static AggregatedPricescanRequestIf request(Map<ContractID, Double> prices) {
        return (AggregatedPricescanRequestIf) Proxy.newProxyInstance(AggregatedPriceSourceTest.class.getClassLoader(),
                new Class<?>[] { AggregatedPricescanRequestIf.class },
                (proxy, method, args) -> "getPrice".equals(method.getName()) ? prices.get(args[0]) : null);
    }

    /** The source as the aggregation task builds it, with a PS scan of mid value 7.5 for WITH_SCAN. */
    private static AggregatedPriceSource source(Map<ContractID, Double> prices) {
        PriceScan scan = new PriceScan(3, 1, PriceScanType.PS_TYPE_PS);
        scan.addPricePoint(90, 5);
        scan.addPricePoint(100, 7.5);
        scan.addPricePoint(110, 10);
        TheoreticalPriceSet tps = new TheoreticalPriceSet();
        tps.addScan(scan);
        Map<ContractID, TheoreticalPriceSet> tpsByConid = new HashMap<>();
        tpsByConid.put(WITH_SCAN, tps);
        return new AggregatedPriceSource(request(prices), tpsByConid);
    }

    @Test
    void aMissingPriceIsTakenFromTheMidOfThePriceScan() {
        Map<ContractID, Double> prices = new HashMap<>();
        prices.put(NO_SCAN, 42.0);
        AggregatedPriceSource source = source(prices);
        assertEquals(42.0, source.getPrice(NO_SCAN, null));
        assertEquals(7.5, source.getPrice(WITH_SCAN, null));
    }

    @Test
    void unusablePricesFallBackAndZeroOnlyWithATpsParameter() {
        Map<ContractID, Double> prices = new HashMap<>();
        AggregatedPriceSource source = source(prices);
        for (double bad : new double[] { Double.NaN, Double.POSITIVE_INFINITY, Double.MAX_VALUE }) {
            prices.put(WITH_SCAN, bad);
            prices.put(NO_SCAN, bad);
            assertEquals(7.5, source.getPrice(WITH_SCAN, null), "price " + bad);
            assertNull(source.getPrice(NO_SCAN, null), "price " + bad);
        }
        prices.put(WITH_SCAN, 0.0);
        prices.put(NO_SCAN, 0.0);
        assertEquals(0.0, source.getPrice(WITH_SCAN, null));
        assertEquals(7.5, source.getPrice(WITH_SCAN, "TPS"));
        assertNull(source.getPrice(NO_SCAN, "TPS"));
    }

    @Test
    void derivativesAggregateUnderTheirUnderlying() {
        AggregatedPriceSource source = source(new HashMap<>());
        assertEquals(ContractID.valueOf(1), source.getUnderlyingConidForAggregationHierarchy(contract(Contract.AssetType.OPT)));
        assertEquals(ContractID.valueOf(1), source.getUnderlyingConidForAggregationHierarchy(contract(Contract.AssetType.FUT)));
        assertEquals(ContractID.valueOf(2), source.getUnderlyingConidForAggregationHierarchy(contract(Contract.AssetType.STK)));
        assertNull(source.getUnderlyingConidForAggregationHierarchy(null));
    }

    /** A contract 2 of the type with underlying 1. */
    private static ContractParameterIf contract(Contract.AssetType type) {
        return (ContractParameterIf) Proxy.newProxyInstance(AggregatedPriceSourceTest.class.getClassLoader(),
                new Class<?>[] { ContractParameterIf.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAssetType": return type;
                        case "getUnderlyingConid": return ContractID.valueOf(1);
                        case "getConid": return ContractID.valueOf(2);
                        default: return null;
                    }
                });
    }
}
