/*
 * Tests ProtectedItemList with three rules for size, share quantity and time in force, built fresh
 * and locked on each rules() call. evaluate says whether two presets match on every rule that
 * counts, and filter returns the rules that differ, in list order. evaluateAll checks a third
 * preset against an original and current pair, and applyAll copies each rule's value from one
 * preset to another. Whether a rule counts changes with the first preset's quantity type and
 * active flag.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.OrderDefault.DefaultQuantityType;
import trader.common.tag.Tags;

/** Comparing, resolving and copying order presets through a locked list of preset rules. */
class ProtectedItemListTest {

    /**
     * The rule instances are kept in fields so assertions can compare the lists' contents by
     * identity and order.
     */
    private final OrderRule size = new SizeDoubleRule(Tags.SIZE_DOUBLE);
    private final OrderRule shares = new SharesQuantityRule(Tags.SHARES_QUANTITY);
    private final OrderRule tif = new EnteredTifRule(Tags.ENTERED_TIF);

    private ProtectedItemList rules() {
        ProtectedItemList list = new ProtectedItemList();
        list.add(size);
        list.add(shares);
        list.add(tif);
        // Locking comes after the adds, because a locked list throws IllegalStateException on add.
        list.lock();
        return list;
    }

    /**
     * Builds a stock preset with the three values these rules read. The resolve test passes 0
     * shares and DAY to every preset, so only size differs there.
     */
    private static OrderDefault preset(double size, double shares, String tif) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setSizeValue(size);
        d.setSharesQuantity(shares);
        d.setEnteredTif(tif);
        return d;
    }

    @Test
    void lockedListRefusesNewRulesAndKeepsItsOrder() {
        ProtectedItemList list = rules();
        assertThrows(IllegalStateException.class, () -> list.add(tif));
        assertEquals(3, list.size());
        OrderRule[] copy = list.toArray();
        // toArray gives the rules in the order they were added.
        assertArrayEquals(new OrderRule[] { size, shares, tif }, copy);
        copy[0] = tif;
        assertSame(size, list.get(0)); // the array is a copy
    }

    @Test
    void presetsMatchOnlyWhenEveryApplicableRuleMatches() {
        ProtectedItemList list = rules();
        OrderDefault a = preset(100, 100, "DAY");
        assertTrue(list.evaluate(a, preset(100, 100, "DAY"), false));
        OrderDefault otherTif = preset(100, 100, "GTC");
        assertFalse(list.evaluate(a, otherTif, false));
        // filter keeps only the rules whose values differ: here just the time in force rule. With
        // size and shares both changed below, it gives both rules, in insertion order.
        assertArrayEquals(new OrderRule[] { tif }, list.filter(a, otherTif).toArray());
        OrderDefault otherBoth = preset(200, 300, "DAY");
        assertArrayEquals(new OrderRule[] { size, shares }, list.filter(a, otherBoth).toArray());
        // shares only count while the preset's quantity is in shares
        a.setDefaultQuantityType(DefaultQuantityType.Amount);
        assertArrayEquals(new OrderRule[] { size }, list.filter(a, otherBoth).toArray());
        // an inactive preset takes part in no generic rule
        a.setActive(false);
        assertTrue(list.evaluate(a, otherBoth, false));
        assertEquals(0, list.filter(a, otherBoth).size());
    }

    @Test
    void resolvingTellsWhetherAnEditKeptChangedOrRestoredAValue() {
        OrderDefault original = preset(100, 0, "DAY");
        OrderDefault current = preset(200, 0, "DAY");
        assertEquals(1, size.resolve(original, current, preset(200, 0, "DAY"))); // same as current
        assertEquals(3, size.resolve(original, current, preset(100, 0, "DAY"))); // back to the original
        assertEquals(2, size.resolve(original, current, preset(300, 0, "DAY"))); // a third value
        ProtectedItemList list = rules();
        // With original 100 and current 200, evaluateAll holds for a third preset at 200 and fails
        // for one back at 100.
        assertTrue(list.evaluateAll(original, current, preset(200, 0, "DAY")));
        assertFalse(list.evaluateAll(original, current, preset(100, 0, "DAY")));
        original.setActive(false);
        // With the original inactive, resolve gives 1 even for 300, which gave 2 while it was
        // active.
        assertEquals(1, size.resolve(original, current, preset(300, 0, "DAY")));
    }

    @Test
    void applyingCopiesEveryRuleValueToTheTarget() {
        OrderDefault source = preset(150, 75, "IOC");
        OrderDefault target = preset(1, 2, "DAY");
        // Each rules() call builds a separate list, so the copy and the later check use two equal
        // but distinct lists.
        rules().applyAll(source, target);
        assertEquals(150, target.getSizeValue());
        assertEquals(75, target.getSharesQuantity());
        assertEquals("IOC", target.getEnteredTif());
        // After the copy, evaluate (here with its flag true) finds source and target equal on all
        // three rules.
        assertTrue(rules().evaluate(source, target, true));
    }
}
