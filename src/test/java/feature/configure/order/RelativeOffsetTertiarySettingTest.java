/*
 * Checks the rules for the third relative offset and the reference order type, both through the
 * full attribute list and on their own. applyAll copies both fields and leaves nothing differing.
 * filter reports each changed field by its own rule class unless the first preset is inactive, and
 * the tertiary rule is also in attribute set D. The standalone rules resolve edits and say which
 * holder each applies to.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.RelativeOffsetHolder;
import syvivio.OrderType;
import trader.common.tag.Tags;

/** Order presets: the third relative offset and the reference order type are copied, compared and resolved with the rest of a preset. */
class RelativeOffsetTertiarySettingTest {

    /**
     * Sets only the third offset and the reference type, so these two rules are the only source of
     * differences.
     */
    private static OrderDefault preset(double tertiaryOffset, OrderType reference) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setRelativeOffsetTertiary(tertiaryOffset);
        d.setOrderTypeReference(reference);
        return d;
    }

    /**
     * Turns the differing rules into their classes so each test can name the expected rule types
     * in list order.
     */
    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void applyingAPresetCopiesTheTertiaryOffsetAndReferenceType() {
        OrderDefault source = preset(0.25, OrderType.LMT);
        OrderDefault target = preset(0.5, OrderType.MKT);
        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals(0.25, target.relativeOffsetTertiary());
        assertEquals(OrderType.LMT, target.orderTypeReference());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void eachFieldIsReportedByItsOwnRuleAndOnlyForActivePresets() {
        OrderDefault base = preset(0.25, OrderType.LMT);
        // Changing only the offset reports RelativeOffsetTertiarySetting, and changing only the
        // reference type reports OrderTypeReferenceSetting, each alone.
        assertEquals(List.of(RelativeOffsetTertiarySetting.class), differing(base, preset(0.5, OrderType.LMT)));
        assertEquals(List.of(OrderTypeReferenceSetting.class), differing(base, preset(0.25, OrderType.STOP)));
        // Only one tertiary rule needs to be present in set D for this check to pass.
        assertTrue(OrderAttributeSets.attributeSetD().stream().anyMatch(r -> r instanceof RelativeOffsetTertiarySetting));
        base.setActive(false); // a switched-off preset takes part in no value rule
        assertEquals(List.of(), differing(base, preset(0.5, OrderType.STOP)));
    }

    @Test
    void resolvingTellsKeptRestoredOrChangedAndRulesMatchTheirAttribute() {
        OrderRule offset = new RelativeOffsetTertiarySetting(Tags.RELATIVE_OFFSET_TERTIARY);
        OrderDefault original = preset(0.1, OrderType.LMT);
        OrderDefault current = preset(0.2, OrderType.LMT);
        // Only the offset differs between original 0.1 and current 0.2, so the results are 1 for
        // 0.2, 3 for 0.1 and 2 for 0.3.
        assertEquals(1, offset.resolve(original, current, preset(0.2, OrderType.LMT)), "kept");
        assertEquals(3, offset.resolve(original, current, preset(0.1, OrderType.LMT)), "restored");
        assertEquals(2, offset.resolve(original, current, preset(0.3, OrderType.LMT)), "changed");

        OrderRule reference = new OrderTypeReferenceSetting(Tags.ORDER_TYPE_REFERENCE);
        // Here current has MKT while the original has LMT: a third preset with LMT matches the
        // original and gives 3, with every offset at 0.1.
        assertEquals(3, reference.resolve(original, preset(0.1, OrderType.MKT), preset(0.1, OrderType.LMT)), "restored");

        // The offset rule answers to RelativeOffsetHolder and the reference rule to
        // OrderTypeHolder; neither answers to the other holder tested.
        assertTrue(offset.appliesTo(RelativeOffsetHolder.INSTANCE));
        assertFalse(offset.appliesTo(OrderTypeHolder.INSTANCE));
        assertTrue(reference.appliesTo(OrderTypeHolder.INSTANCE));
        assertFalse(reference.appliesTo(LimitPriceHolder.INSTANCE));
    }
}
