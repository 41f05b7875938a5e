/*
 * Feeds the layout a chain of dynamic-proxy ChainContract objects through updateLegs, then reads a
 * leg's offered expiries from the ExpiryColumn that the layout owns. Each proxy answers a few
 * methods itself and gives type defaults for the rest, so the layout sees every chain entry as
 * strike 100 with a chosen expiry text. The second test adds legs to the context and sets a combo
 * contract whose definition groups some of them, then checks what each leg is offered.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jclient.Contract2;
import jfix.ColumnFilter;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

/** The expiry choices a combo leg is offered: the chain's expiries, minus those its grouped calls already use. */
class ExpiryColumnTest {

    /** A chain call of the expiry at strike 100, as the option chain hands it over. */
    private static ChainContract option(String expiry) {
        // The proxy implements only ChainContract, and the lambda below answers every call made on
        // it.
        return (ChainContract) Proxy.newProxyInstance(ChainContract.class.getClassLoader(), new Class<?>[] {ChainContract.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                    case "getExpiryText": case "toString": return expiry;
                    // The strike column id yields 100.0; any other column id yields the expiry
                    // text.
                    case "getColumnValue": return a[0] == ColumnIdEnum.STRIKE ? 100.0 : expiry;
                    // Every proxy reports the same put/call value, '1'.
                    case "getPutOrCall": return '1';
                    // Identity-based hashCode and equals keep two proxies with the same expiry
                    // distinct, so duplicate expiries must be merged by the column itself.
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == a[0];
                    // Default interface methods run their own bodies; other methods return 0.0, 0
                    // or false for those primitive types and null otherwise.
                    default: return m.isDefault() ? InvocationHandler.invokeDefault(p, m, a)
                            : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == int.class ? 0
                            : m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    /**
     * A call option with the given expiry and strike; the conid keeps each leg's contract apart.
     */
    private static Contract2 call(int conid, String expiry, double strike) {
        Contract2 c = new Contract2(conid, "XYZ", ColumnFilter.OPT, "SMART", "USD");
        c.setExpiry(expiry);
        c.setStrike(strike);
        c.setRight('C');
        return c;
    }

    /**
     * JUnit creates a fresh instance per test, so each test starts with an empty layout and
     * context.
     */
    private final OptionTraderComboLayout layout = new OptionTraderComboLayout();
    private final ComboContext context = new ComboContext(layout);
    /**
     * The column is taken from this layout, so it reads the chain that updateLegs loads into it.
     */
    private final ExpiryColumn expiries = (ExpiryColumn) layout.getLegColumn(OptionComboLayout.EXPIRY_COLUMN);

    @Test
    void theChainsExpiriesAreOfferedOnceEachInDateOrder() {
        // Four entries out of date order, with 20261218 appearing twice.
        layout.updateLegs(context, List.of(option("20270115"), option("20261218"), option("20261120"), option("20261218")));
        ComboLeg leg = new ComboLeg(call(9601, "20261218", 100), 1, context);
        // Expects three distinct expiries in ascending date order, shown in the "Mon dd 'yy" form.
        assertArrayEquals(new String[] {"Nov 20 '26", "Dec 18 '26", "Jan 15 '27"}, expiries.getValues(context, leg));
        // a chain without options leaves nothing to pick
        layout.updateLegs(context, List.of());
        // An empty update replaces the earlier chain rather than adding to it.
        assertArrayEquals(new String[0], expiries.getValues(context, leg));
    }

    @Test
    void aGroupedLegIsNotOfferedExpiriesItsCallsAtTheSameStrikeAlreadyUse() {
        layout.updateLegs(context, List.of(option("20270115"), option("20261218"), option("20261120")));
        ComboLeg lone = new ComboLeg(call(9611, "20261218", 100), 1, context);
        ComboLeg near = new ComboLeg(call(9612, "20261120", 100), 1, context);
        ComboLeg nearSold = new ComboLeg(call(9613, "20261120", 110), -1, context);
        context.addLeg(lone);
        context.addLeg(near);
        context.addLeg(nearSold);
        Contract2 combo = new Contract2(9610, "XYZ", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition definition = new ComboDefinition();
        // Conid 9612 matches the near leg; 9614 at Dec 18, strike 105, is in no leg of the
        // context.
        definition.addLeg(1, call(9612, "20261120", 100));
        definition.addLeg(1, call(9614, "20261218", 105));
        combo.setComboDefinition(definition);
        ComboContext.setContract(context, combo);

        // Only Nov 20 drops out for near: the definition's strike-100 call uses it. Lone also sits
        // at strike 100 but is outside the definition, so Dec 18 stays.
        assertArrayEquals(new String[] {"Dec 18 '26", "Jan 15 '27"}, expiries.getValues(context, near));
        // another strike uses no expiry at strike 110, and a leg alone in its expiry sees every expiry
        assertArrayEquals(new String[] {"Nov 20 '26", "Dec 18 '26", "Jan 15 '27"}, expiries.getValues(context, nearSold));
        assertArrayEquals(new String[] {"Nov 20 '26", "Dec 18 '26", "Jan 15 '27"}, expiries.getValues(context, lone));
    }
}
