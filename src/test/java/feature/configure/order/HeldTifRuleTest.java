/*
 * Covers HeldTifRule, FilledTifRule, GroupTifRule and SizeRule through the full rule list and one
 * by one. Presets differ in a single field at a time, so each difference maps to exactly one rule.
 * applyAll copies all four fields onto a target, and appliesTo shows which attribute holder
 * selects each rule.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.holder.TIFHolder;
import trader.common.tag.Tags;

/** Order presets: the held, filled and group time in force and the size switch are compared and copied with the rest of a preset. */
class HeldTifRuleTest {

    /**
     * Stock presets that set only the three time-in-force values and the size switch, so these are
     * the only fields in which two presets differ.
     */
    private static OrderDefault preset(String held, String filled, String group, boolean sizeEnabled) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setHeldTif(held);
        d.setFilledTif(filled);
        d.setGroupTif(group);
        d.setSizeEnabled(sizeEnabled);
        return d;
    }

    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void applyingAPresetCopiesEachTimeInForceAndTheSizeSwitch() {
        OrderDefault source = preset("GTC", "IOC", "DAY", true);
        OrderDefault target = preset("DAY", "DAY", "GTC", false);
        // All four fields differ before the copy, so the empty filter result afterwards shows that
        // each one was carried over.
        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals("GTC", target.getHeldTif());
        assertEquals("IOC", target.getFilledTif());
        assertEquals("DAY", target.getGroupTif());
        assertTrue(target.isSizeEnabled());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void eachFieldIsReportedByItsOwnRuleWhenPresetsDiffer() {
        OrderDefault base = preset("GTC", "IOC", "DAY", true);
        // Each expected list holds one class, so a change in one field must not also be reported
        // by another rule.
        assertEquals(List.of(HeldTifRule.class), differing(base, preset("DAY", "IOC", "DAY", true)));
        assertEquals(List.of(FilledTifRule.class), differing(base, preset("GTC", "DAY", "DAY", true)));
        assertEquals(List.of(GroupTifRule.class), differing(base, preset("GTC", "IOC", "GTC", true)));
        assertEquals(List.of(SizeRule.class), differing(base, preset("GTC", "IOC", "DAY", false)));
        base.setActive(false); // a switched-off preset takes part in no value rule
        // All four fields differ here, yet nothing is reported once the base preset is switched
        // off.
        assertEquals(List.of(), differing(base, preset("DAY", "DAY", "GTC", false)));
    }

    @Test
    void theTifAttributeSelectsTheTifRulesAndTheSizeAttributeTheSizeSwitch() {
        OrderRule held = new HeldTifRule(Tags.HELD_TIF);
        // TIFHolder.INSTANCE selects all three time-in-force rules but not SizeRule, while
        // SizeHolder.INSTANCE selects SizeRule and not HeldTifRule.
        assertTrue(held.appliesTo(TIFHolder.INSTANCE));
        assertTrue(new FilledTifRule(Tags.FILLED_TIF).appliesTo(TIFHolder.INSTANCE));
        assertTrue(new GroupTifRule(Tags.GROUP_TIF).appliesTo(TIFHolder.INSTANCE));
        assertFalse(held.appliesTo(SizeHolder.INSTANCE));
        assertTrue(new SizeRule(Tags.SIZE).appliesTo(SizeHolder.INSTANCE));
        assertFalse(new SizeRule(Tags.SIZE).appliesTo(TIFHolder.INSTANCE));
    }
}
