/*
 * Tests the BooleanFlagSetting taken from the full attribute list. preset() sets the flag and
 * whether the preset's type supports it, and synced() also marks the preset SYNCED. Comparisons
 * are expected to ignore the flag when support is off. Resolve is expected to report edits only
 * between synced presets, returning 1 for a local target or an unsupported original.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import norrivio.attribs.holder.OrderTypeHolder;
import org.junit.jupiter.api.Test;

/** The yes/no flag of order presets: compared, resolved and copied only for presets whose type offers it. */
class BooleanFlagSettingTest {

    private static OrderDefault preset(boolean flag, boolean supported) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setBooleanFlag(flag);
        d.setSupportsBooleanFlag(supported);
        return d;
    }

    private static OrderDefault synced(boolean flag) {
        OrderDefault d = preset(flag, true);
        d.setState(OrderDefault.State.SYNCED, false, false);
        return d;
    }

    /**
     * Returns the first matching rule and fails the test if the list holds none.
     */
    private static OrderRule rule() {
        for (OrderRule r : OrderAttributeSets.allAttributeList().toArray()) {
            if (r instanceof BooleanFlagSetting) {
                return r;
            }
        }
        throw new AssertionError("the attribute list holds no boolean flag setting");
    }

    @Test
    void flagsOfPresetsOfferingItAreComparedAndCopied() {
        OrderRule rule = rule();
        OrderDefault on = preset(true, true), off = preset(false, true);
        assertFalse(rule.matches(on, off));
        assertTrue(rule.matches(on, preset(true, true)));
        rule.copyTo(on, off);
        assertTrue(off.booleanFlag());
        // appliesTo is false for the order type holder, since no attribute maps to this flag.
        assertFalse(rule.appliesTo(OrderTypeHolder.INSTANCE), "no attribute maps to the flag");
    }

    @Test
    void supportDecidesApplicabilityAndLocalTargetsKeepTheirValue() {
        OrderRule rule = rule();
        assertTrue(rule.matches(preset(true, false), preset(false, false)), "type without the flag");
        OrderDefault disabled = preset(true, true);
        // An inactive preset is still compared here, unlike BooleanOrder, whose switched-off
        // presets are left out.
        disabled.setActive(false);
        assertFalse(rule.matches(disabled, preset(false, true)), "switched-off presets still count");

        // None of these presets is synced, so the rule keeps the target's value and returns 1 even
        // though the edit differs.
        assertEquals(1, rule.resolve(preset(true, true), preset(true, true), preset(false, true)), "local target");
        // Synced, original true and current false: an edit of false gives 1, an edit of true gives
        // 3, and with current true an edit of false gives 2.
        assertEquals(1, rule.resolve(synced(true), synced(false), synced(false)), "kept");
        assertEquals(3, rule.resolve(synced(true), synced(false), synced(true)), "restored");
        assertEquals(2, rule.resolve(synced(true), synced(true), synced(false)), "changed");
        // The original's type does not offer the flag, so 1 is returned even for an edit that
        // differs from current.
        assertEquals(1, rule.resolve(preset(true, false), synced(true), synced(false)), "type without the flag");
    }
}
