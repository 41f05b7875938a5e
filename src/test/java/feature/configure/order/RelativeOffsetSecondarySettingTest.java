/*
 * Checks the rules for the second and fourth relative offsets inside the full attribute list.
 * Applying the whole list copies both offsets and leaves no differing rule. When one offset alone
 * differs, its own rule class reports it, and an inactive first preset hides all differences. Both
 * rules apply to the relative offset holder but not to the time in force holder.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.attribs.holder.RelativeOffsetHolder;
import norrivio.attribs.holder.TIFHolder;
import trader.common.tag.Tags;

/** Order presets: the relative offsets of the second and fourth orders are compared and copied with the rest of a preset. */
class RelativeOffsetSecondarySettingTest {

    /**
     * Only the two offsets are set, so every other field keeps the constructor's values in both
     * presets.
     */
    private static OrderDefault preset(double secondary, double quaternary) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setRelativeOffsetSecondary(secondary);
        d.setRelativeOffsetQuaternary(quaternary);
        return d;
    }

    /**
     * Maps the rules filter reports as differing to their classes, so tests can compare them with
     * a list of expected rule types in list order.
     */
    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void applyingAPresetCopiesTheSecondAndFourthOffsets() {
        OrderDefault source = preset(0.25, 1.5);
        OrderDefault target = preset(0.0, 0.0);
        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals(0.25, target.relativeOffsetSecondary());
        assertEquals(1.5, target.relativeOffsetQuaternary());
        // An empty list shows that, after applyAll, no rule in the full list tells source and
        // target apart, not just the two offset rules.
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void eachOffsetIsReportedByItsOwnRuleWhenPresetsDiffer() {
        OrderDefault base = preset(0.25, 1.5);
        // 0.25 against 0.3 reports only the secondary rule, and 1.5 against 2.0 reports only the
        // quaternary rule.
        assertEquals(List.of(RelativeOffsetSecondarySetting.class), differing(base, preset(0.3, 1.5)));
        assertEquals(List.of(RelativeOffsetQuaternarySetting.class), differing(base, preset(0.25, 2.0)));
        base.setActive(false); // a switched-off preset takes part in no value rule
        assertEquals(List.of(), differing(base, preset(0.3, 2.0)));
    }

    @Test
    void theRelativeOffsetAttributeSelectsBothOffsetRules() {
        assertTrue(new RelativeOffsetSecondarySetting(Tags.RELATIVE_OFFSET_SECONDARY).appliesTo(RelativeOffsetHolder.INSTANCE));
        // The quaternary rule is checked against a newly built holder rather than INSTANCE, and it
        // applies to that one as well.
        assertTrue(new RelativeOffsetQuaternarySetting(Tags.RELATIVE_OFFSET_QUATERNARY).appliesTo(new RelativeOffsetHolder()));
        assertFalse(new RelativeOffsetSecondarySetting(Tags.RELATIVE_OFFSET_SECONDARY).appliesTo(TIFHolder.INSTANCE));
    }
}
