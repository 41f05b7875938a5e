/*
 * Tests AttributeOrder built for the scale price increment attribute: matches, resolve and copyTo.
 * with() builds a preset whose attributes hold the attribute with a given value, where null means
 * present but unset. without() builds a preset whose attribute set lacks it, and value() reads the
 * value back. The expected rule is that a missing attribute and an unset one count as equal, while
 * any set value differs from both.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.Attributes;
import norrivio.attribs.orderdef.ScalePriceIncrementDefault;

/** The preset rule for an order attribute: whether two presets agree on it, which edit wins, and copying it. */
class AttributeOrderTest {

    /**
     * The rule takes the attribute's INSTANCE, while the presets below hold separate attribute
     * objects of the same class.
     */
    private final AttributeOrder rule = new AttributeOrder(ScalePriceIncrementDefault.INSTANCE);

    /** A preset holding the attribute with the value; an unset one when value is null. */
    private static OrderDefault with(Double value) {
        ScalePriceIncrementDefault attr = new ScalePriceIncrementDefault();
        attr.setValue(value);
        Attributes attributes = new Attributes();
        attributes.add(attr);
        return new OrderDefault("STK", null, attributes);
    }

    private static OrderDefault without() {
        return new OrderDefault("STK", null, new Attributes());
    }

    private static Double value(OrderDefault d) {
        ScalePriceIncrementDefault attr = d.getAttributes().get(ScalePriceIncrementDefault.class);
        // Returns null both for a missing attribute and for an unset one, so callers here cannot
        // tell the two apart.
        return attr == null ? null : attr.getValue();
    }

    @Test
    void presetsAgreeOnEqualValuesAndAMissingAttributeOnlyAgreesWithAnUnsetOne() {
        assertTrue(rule.matches(with(0.05), with(0.05)));
        assertFalse(rule.matches(with(0.05), with(0.1)));
        assertTrue(rule.matches(without(), without()));
        assertFalse(rule.matches(with(0.05), without()));
        assertFalse(rule.matches(without(), with(0.05)));
        assertTrue(rule.matches(with(null), without())); // unset is as good as missing
        assertTrue(rule.matches(without(), with(null)));
        assertFalse(rule.matches(with(null), with(0.05)));
        assertFalse(rule.matches(with(0.05), with(null)));
        // A preset built with null attributes is expected to match one with an empty attribute
        // set.
        assertTrue(rule.matches(new OrderDefault("STK", null, null), without())); // no attribute set at all
    }

    @Test
    void resolvingTellsKeptChangedOrRestored() {
        OrderDefault original = with(0.05);
        OrderDefault current = with(0.1);
        assertEquals(1, rule.resolve(original, current, with(0.1)));
        assertEquals(3, rule.resolve(original, current, with(0.05)));
        assertEquals(2, rule.resolve(original, current, with(0.2)));
        // Removing the attribute, when current holds 0.1 and original 0.05, is a third state, so
        // 2.
        assertEquals(2, rule.resolve(original, current, without()));
        // Unset, against an original without the attribute, counts as a return to the original and
        // gives 3.
        assertEquals(3, rule.resolve(without(), current, with(null))); // unset, as the original has none
    }

    @Test
    void copyingSetsAddsOrRemovesTheAttribute() {
        OrderDefault target = with(0.1);
        rule.copyTo(with(0.05), target);
        assertEquals(0.05, value(target));
        OrderDefault empty = without();
        rule.copyTo(with(0.25), empty);
        assertEquals(0.25, value(empty));
        // Copying from a preset without the attribute removes it from the target instead of
        // leaving 0.05 behind.
        rule.copyTo(without(), target);
        assertNull(target.getAttributes().get(ScalePriceIncrementDefault.class));
        assertTrue(rule.matches(without(), target));
    }
}
