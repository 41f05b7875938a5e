/*
 * Exercises the trailing amount, display size and peg-mid rules from OrderAttributeSets, with a
 * ClientContext installed for each test instance and removed after each test. For stock presets,
 * the trailing rule compares, resolves and copies values and ignores an inactive original. For
 * presets built from the TAG_CHECKED filter, a rule sees a difference only after the session
 * grants a capability, so differing values still match until then.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jfix.ColumnFilter;
import norrivio.attribs.DisplaySize;
import norrivio.attribs.holder.TrailingAmountHolder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Order presets: trailing amount, display size and peg-mid offset count only for presets whose type takes them. */
class TrailingAmountRuleTest {
    /**
     * The instance initializer installs this context as the test instance is built, before any
     * test body runs, so each test starts from its own new context.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    /**
     * Installing null after each test removes the context once the test ends.
     */
    @AfterEach void uninstall() { ClientContext.install(null); }

    private final OrderRule trailing = OrderAttributeSets.trailingAmountRule;

    private static OrderDefault stock(double trail) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setTrailingAmount(trail);
        return d;
    }

    private static OrderDefault tagChecked(double trail, double display, Double pegMid) {
        OrderDefault d = new OrderDefault(ColumnFilter.TAG_CHECKED);
        d.setTrailingAmount(trail);
        d.setDisplaySize(display);
        d.setPegMidOffset(pegMid);
        return d;
    }

    @Test
    void trailingAmountsAreComparedResolvedAndCopiedBetweenPresets() {
        OrderDefault original = stock(1.0), current = stock(2.0);
        // Trailing amounts 1.0 and 2.0 differ, so matches is false. resolve then gives 1 when the
        // value stays at 2.0, 3 when it goes back to 1.0, and 2 for 3.0.
        assertFalse(trailing.matches(original, current));
        assertTrue(trailing.matches(original, stock(1.0)));
        assertEquals(1, trailing.resolve(original, current, stock(2.0)), "kept");
        assertEquals(3, trailing.resolve(original, current, stock(1.0)), "restored");
        assertEquals(2, trailing.resolve(original, current, stock(3.0)), "changed");

        OrderDefault target = stock(5.0);
        // copyTo moves current's 2.0 onto the target, replacing 5.0.
        trailing.copyTo(current, target);
        assertEquals(2.0, target.getTrailingAmount());

        // Once the original is inactive, matches is true and resolve gives 1 even for the changed
        // value 3.0.
        original.setActive(false);
        assertTrue(trailing.matches(original, current), "a switched-off preset takes no part");
        assertEquals(1, trailing.resolve(original, current, stock(3.0)));
        assertTrue(trailing.appliesTo(TrailingAmountHolder.INSTANCE));
        assertFalse(trailing.appliesTo(DisplaySize.INSTANCE));
    }

    @Test
    void eachValueCountsOnlyWhenTheSessionAllowsItsOrderType() {
        OrderRule display = OrderAttributeSets.displaySizeRule, pegMid = OrderAttributeSets.pegMidRule;
        // a and b differ in all three values; their peg-mid offsets are 0.01 and 0.02.
        OrderDefault a = tagChecked(1, 100, 0.01), b = tagChecked(2, 200, 0.02);
        assertTrue(trailing.matches(a, b), "no type granted: nothing differs");
        assertTrue(display.matches(a, b));
        assertTrue(pegMid.matches(a, b));

        // Granting ICE lets only the display size rule see its difference; trailing still matches.
        session.getCapabilities().setGranted("ICE", true);
        assertFalse(display.matches(a, b));
        assertTrue(trailing.matches(a, b));
        assertTrue(display.appliesTo(DisplaySize.INSTANCE));

        // After the TAG_CHECKED trail and PEGMID2 grants, both the trailing and peg-mid
        // differences show. A preset with b's trail and display but a's 0.01 offset matches a on
        // peg-mid, and resolve gives 3 for a third preset back at a's 0.01.
        session.getCapabilities().setGranted("TAG_CHECKED:TRAIL", true);
        session.getCapabilities().setGranted("PEGMID2", true);
        assertFalse(trailing.matches(a, b));
        assertFalse(pegMid.matches(a, b));
        assertTrue(pegMid.matches(a, tagChecked(2, 200, 0.01)));
        assertEquals(3, pegMid.resolve(a, b, tagChecked(0, 0, 0.01)));
        assertTrue(pegMid.appliesTo(TrailingAmountHolder.INSTANCE), "peg mid answers for every attribute");
    }
}
