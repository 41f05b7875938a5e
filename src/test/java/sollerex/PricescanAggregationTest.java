/*
 * Builds positions, contracts, price-scan sources and a manager from proxies that answer each call
 * by method name, then checks the position tree and the aggregated price scans. In one test, two
 * contracts name each other as underlying, and the tree is expected to place them without looping.
 * The other tests hang two stocks under one underlying and aggregate at its node. There, a stock
 * without a price scan is left out, and with one stock's scan percentized the aggregate's top
 * price is expected at 1.1.
 */
package sollerex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.function.BiFunction;

import calvarel.ia.PriceScan;
import calvarel.ia.TheoreticalPriceSetIf;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import org.junit.jupiter.api.Test;

/** The position tree of an aggregation, and aggregating the price scans of the positions under an underlying. */
class PricescanAggregationTest {

    private static final ContractID UND = new ContractID(1), STK1 = new ContractID(2), STK2 = new ContractID(3);

    /** An interface answering each call by name; primitives default to zero or false. */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, BiFunction<String, Object[], Object> answer) {
        // Default methods run their own body. Every other call goes to the answer function with
        // the method name and arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.isDefault()) {
                return InvocationHandler.invokeDefault(p, m, a);
            }
            Object r = answer.apply(m.getName(), a);
            // A proxy handler returning null for a primitive return type makes the call throw a
            // NullPointerException, so missing double and boolean answers become 0.0 and false.
            if (r == null && m.getReturnType() == double.class) {
                return 0.0;
            }
            return r == null && m.getReturnType() == boolean.class ? false : r;
        });
    }

    private static PositionIf position(ContractID conid, double size) {
        // Every position is a stock whose ultimate underlying is UND.
        return stub(PositionIf.class, (name, a) -> name.equals("getConid") ? conid
                : name.equals("getAssetType") ? Contract.AssetType.STK
                : name.equals("getPositionSize") ? size
                : name.equals("getGenericUltimateUnderid") ? UND : null);
    }

    private static PriceScan scan(double... y) {
        PriceScan s = new PriceScan();
        for (int i = 0; i < y.length; i++) {
            // Prices fall from 110 by 10 per value, so scan(5, 6, 7) holds (110, 5), (100, 6),
            // (90, 7).
            s.addPricePoint(110 - 10 * i, y[i]);
        }
        return s;
    }

    @Test
    void contractsNamingEachOtherAsUnderlyingArePlacedOnce() {
        // The underlying of STK1 is STK2, and of anything else STK1, so the two contracts name
        // each other. A contract's parameters report the conid the lookup was called with.
        ContractSourceIf loop = stub(ContractSourceIf.class, (name, a) -> name.equals("getContractParam")
                ? stub(ContractParameterIf.class, (n, b) -> n.equals("getConid") ? a[0] : null)
                : name.equals("getUnderlyingConidForAggregationHierarchy")
                ? (STK1.equals(((ContractParameterIf) a[0]).getConid()) ? STK2 : STK1) : null);
        PositionHierarchy<PositionIf> hierarchy = new PositionHierarchy<>("r", loop);
        hierarchy.addPosition(position(STK1, 1));
        // Adding STK1 is expected to end with two nodes below STK1's node, instead of looping.
        assertEquals(2, hierarchy.getSubPortfolioNodes(hierarchy.getPrimNode(STK1)).size());
    }

    /** Contracts priced at 100 in USD, each but UND with UND as underlying. */
    private static final ContractSourceIf CONTRACTS = stub(ContractSourceIf.class, (name, a) -> {
        if (name.equals("getContractParam")) {
            return stub(ContractParameterIf.class, (n, b) -> n.equals("getConid") ? a[0]
                    : n.equals("getCurrency") ? Currency.USD : n.equals("getMultiplier") ? 1.0 : null);
        }
        if (name.equals("getUnderlyingConidForAggregationHierarchy")) {
            // UND has no underlying, which makes it the root for every other contract.
            return UND.equals(((ContractParameterIf) a[0]).getConid()) ? null : UND;
        }
        return name.equals("getPrice") ? 100.0 : null;
    });

    /**
     * Every theoretical price set call answers null, 0.0 or false.
     */
    private static final TheoreticalPriceSetIf TPS = stub(TheoreticalPriceSetIf.class, (name, a) -> null);

    @SuppressWarnings("unchecked")
    private static PricescanAggregation<PositionIf> aggregation(PositionHierarchy<PositionIf> hierarchy,
            BiFunction<String, Object[], Object> scans) {
        // A conversion rate of 1 leaves values unchanged.
        TPSManagerIf<PositionIf> manager = stub(TPSManagerIf.class, (name, a) -> name.equals("getConversionRate") ? 1.0 : null);
        return new PricescanAggregation<>(manager, hierarchy, stub(PricescanTools.PriceScanSourceIf.class, scans),
                CONTRACTS, null);
    }

    @Test
    void aPositionWithoutAPriceScanIsLeftOutInsteadOfFailingTheNode() throws Exception {
        PositionHierarchy<PositionIf> hierarchy = new PositionHierarchy<>("r", CONTRACTS);
        // UND is held with size zero so its node exists. STK2 further down has no price scan.
        hierarchy.addPosition(position(UND, 0));
        hierarchy.addPosition(position(STK1, 1));
        hierarchy.addPosition(position(STK2, 1));
        PricescanAggregation<PositionIf> aggregation = aggregation(hierarchy, (name, a) ->
                name.equals("getTPS") ? TPS
                : name.equals("getPriceScan") && UND.equals(a[0]) ? scan(0, 0, 0)
                : name.equals("getPriceScan") && STK1.equals(a[0]) ? scan(5, 6, 7) : null);

        PriceScan result = aggregation.getAggregatedPricescan(hierarchy.getNode(UND));

        assertEquals(3, result.size());
        // Three points with 6 in the middle: STK1's 6 plus UND's 0, with STK2 adding nothing.
        assertEquals(6, result.getY(1), 1e-12);
    }

    @Test
    void aChildNeedingConversionBoundsTheGridWhicheverChildComesFirst() throws Exception {
        PositionHierarchy<PositionIf> hierarchy = new PositionHierarchy<>("r", CONTRACTS);
        hierarchy.addPosition(position(STK1, 1));
        hierarchy.addPosition(position(STK2, 1));
        PriceScan percentized = new PriceScan();
        percentized.addPricePoint(1.5, 1);
        percentized.addPricePoint(1.0, 1);
        percentized.addPricePoint(0.5, 1);
        // This scan is marked as percentized, with prices 1.5, 1.0 and 0.5 instead of the 110 to
        // 90 of the other scans.
        percentized.markPercentized(true);
        PricescanAggregation<PositionIf> aggregation = aggregation(hierarchy, (name, a) ->
                name.equals("getTPS") ? (UND.equals(a[0]) ? null : TPS)
                : !name.equals("getPriceScan") ? null
                : STK1.equals(a[0]) ? scan(5, 6, 7) : STK2.equals(a[0]) ? percentized : null);
        // Both branches are marked dirty before aggregating.
        aggregation.setDirtyBranch(STK1);
        aggregation.setDirtyBranch(STK2);

        PriceScan result = aggregation.getAggregatedPricescan(hierarchy.getNode(UND));

        assertEquals(1.1, result.getMaxX(), 1e-9, "the 110 of STK1's scan, a 10% shift from its mid of 100");
    }
}
