/*
 * Loads a proxy chain into the layout and reads StrikeColumn.filterRows for legs of chosen
 * expiries. The StrikeOption rows are turned into a double array for exact comparison. The second
 * test adds call and put legs to the context, then replaces one expiry's strikes through
 * refreshStrikes, keyed by the leg's LegKey. The third test switches the context's column filter
 * and checks isRowVisible.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;
import jsecdef.StrikeOption;

/** The strike choices a combo leg is offered: its expiry's chain strikes in order, minus those its calls already use. */
class StrikeColumnTest {

    /** A chain call of the expiry and strike, as the option chain hands it over. */
    private static ChainContract option(String expiry, double strike) {
        // Each proxy answers as a call at the given expiry and strike; other methods fall back as
        // in the default branch below.
        return (ChainContract) Proxy.newProxyInstance(ChainContract.class.getClassLoader(), new Class<?>[] {ChainContract.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                    case "getExpiryText": case "toString": return expiry;
                    case "getStrike": return strike;
                    // The strike column id yields the strike; any other column id yields the
                    // expiry text.
                    case "getColumnValue": return a[0] == ColumnIdEnum.STRIKE ? strike : expiry;
                    case "getPutOrCall": return '1';
                    // Identity-based equality keeps proxies with the same strike distinct, so
                    // duplicates must be merged by the column itself.
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == a[0];
                    default: return m.isDefault() ? InvocationHandler.invokeDefault(p, m, a)
                            : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == int.class ? 0
                            : m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    /**
     * A call option with the given expiry and strike; line-up with chain entries is by expiry and
     * strike.
     */
    private static Contract2 call(int conid, String expiry, double strike) {
        Contract2 c = new Contract2(conid, "XYZ", ColumnFilter.OPT, "SMART", "USD");
        c.setExpiry(expiry);
        c.setStrike(strike);
        c.setRight('C');
        return c;
    }

    private final OptionTraderComboLayout layout = new OptionTraderComboLayout();
    private final ComboContext context = new ComboContext(layout);
    private final StrikeColumn strikes = (StrikeColumn) layout.getLegColumn(OptionComboLayout.STRIKE_COLUMN);

    /**
     * Flattens the offered rows to their strikes so arrays can be compared exactly.
     */
    private double[] offered(ComboLeg leg) {
        return Arrays.stream(strikes.filterRows(context, leg)).mapToDouble(StrikeOption::getStrike).toArray();
    }

    @Test
    void theExpirysStrikesAreOfferedOnceEachInOrder() {
        // Strike 110 appears twice for Dec 18, the order is shuffled, and 120 belongs to another
        // expiry.
        layout.updateLegs(context, List.of(option("20261218", 110), option("20261218", 100), option("20261218", 110),
                option("20261218", 105), option("20270115", 120)));
        ComboLeg leg = new ComboLeg(call(9701, "20261218", 100), 1, context);
        // Only Dec 18 strikes are offered, ascending and without duplicates.
        assertArrayEquals(new double[] {100, 105, 110}, offered(leg));
        assertArrayEquals(new double[] {120}, offered(new ComboLeg(call(9702, "20270115", 120), 1, context)));
        // An expiry absent from the chain yields an empty array, not null.
        assertArrayEquals(new double[0], offered(new ComboLeg(call(9703, "20280121", 120), 1, context)), "an expiry without strikes");
    }

    @Test
    void strikesTakenByCallsAreLeftOutAndRefreshKeepsOtherExpiries() {
        layout.updateLegs(context, List.of(option("20261218", 100), option("20261218", 105), option("20261218", 110),
                option("20270115", 120)));
        ComboLeg leg = new ComboLeg(call(9711, "20261218", 100), 1, context);
        // A call at 105 in the same expiry takes that strike away from the leg.
        context.addLeg(new ComboLeg(call(9712, "20261218", 105), 1, context));
        Contract2 put = call(9713, "20261218", 110);
        put.setRight('P');
        context.addLeg(new ComboLeg(put, 1, context));
        // The leg's own strike, 100, is still offered because the leg itself was never added to
        // the context.
        assertArrayEquals(new double[] {100, 110}, offered(leg), "a put at 110 does not take the call's strike");

        Map<LegKey, StrikeOption[]> update = new HashMap<>();
        // getLeg supplies the LegKey under which this leg's expiry is refreshed.
        update.put(leg.getLeg(), new StrikeOption[] {new StrikeOption(95)});
        layout.refreshStrikes(update);
        // 95 replaces the earlier Dec 18 list of 100, 105 and 110 outright.
        assertArrayEquals(new double[] {95}, offered(leg), "new strikes win for their expiry");
        assertArrayEquals(new double[] {120}, offered(new ComboLeg(call(9714, "20270115", 120), 1, context)),
                "other expiries are kept");
    }

    @Test
    void aLegIsShownWhenItsContractPassesTheFilter() {
        ComboLeg leg = new ComboLeg(call(9721, "20261218", 100), 1, context);
        // With no filter set, every leg is visible.
        assertTrue(strikes.isRowVisible(context, leg), "no filter");
        context.setFilter(ColumnFilter.OPT);
        assertTrue(strikes.isRowVisible(context, leg), "an option under the option filter");
        context.setFilter(ColumnFilter.STOCK);
        assertFalse(strikes.isRowVisible(context, leg), "an option under the stock filter");
    }
}
