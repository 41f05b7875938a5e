/*
 * Takes the shared option account rule from the attribute sets and checks matches, resolve, copyTo
 * and appliesTo on presets that differ only in their option account. resolve returns 1 for kept, 2
 * for changed and 3 for restored.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import norrivio.attribs.OptionAcctAttrib;
import norrivio.attribs.holder.OrderTypeHolder;
import org.junit.jupiter.api.Test;

/** The option account of order presets counts for every type but those without an option account. */
class OptionAccountRuleTest {

    private final OrderRule rule = OrderAttributeSets.optionAccountRule;

    private static OrderDefault preset(int account) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setOptionAccount(account);
        return d;
    }

    private static OrderDefault noAccount(int account) {
        OrderDefault d = preset(account);
        // Gives the preset the column filter for types without an option account, which takes the
        // account out of comparison.
        d.setColumnFilter(ColumnFilter.NO_OPTION_ACCOUNT);
        return d;
    }

    @Test
    void accountsAreComparedResolvedAndCopied() {
        OrderDefault original = preset(1), current = preset(2);
        assertFalse(rule.matches(original, current));
        assertTrue(rule.matches(original, preset(1)));
        assertEquals(1, rule.resolve(original, current, preset(2)), "kept");
        assertEquals(3, rule.resolve(original, current, preset(1)), "restored");
        assertEquals(2, rule.resolve(original, current, preset(3)), "changed");
        // copyTo writes from the first argument into the second, so original takes current's
        // account 2.
        rule.copyTo(current, original);
        assertEquals(2, original.getOptionAccount());
        assertTrue(rule.appliesTo(OptionAcctAttrib.INSTANCE));
        assertFalse(rule.appliesTo(OrderTypeHolder.INSTANCE));
    }

    @Test
    void typesWithoutOptionAccountAndSwitchedOffPresetsTakeNoPart() {
        // Either the no-option-account type or a switched-off first preset makes the rule match
        // whatever the accounts, and resolve then gives 1.
        assertTrue(rule.matches(noAccount(1), preset(2)));
        assertEquals(1, rule.resolve(noAccount(1), preset(2), preset(3)));
        OrderDefault off = preset(1);
        off.setActive(false);
        assertTrue(rule.matches(off, preset(2)));
    }
}
