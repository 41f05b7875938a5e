/*
 * Checks DescriptionItems, the list of items describing a contract. find searches inside item
 * groups, equals and sameAs weigh different fields, and applyColor blends entry colours with a
 * background. Each list is built from the default configuration and items, followed by the test's
 * own items.
 */
package feature.description;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.combo.ItemGroup;
import trader.common.tag.Tag;

/** A contract's description items: searching them (groups included), comparing two builds, and recoloring entries. */
class DescriptionItemsTest {

    private static final TagItem EXCHANGE = new TagItem(new Tag("zz_exchange"), "SMART");
    private static final TagItem CURRENCY = new TagItem(new Tag("zz_currency"), "USD");

    private static ItemGroup group(DescriptionItem... members) {
        return new ItemGroup() {
            public List<DescriptionItem> getItems() { return Arrays.asList(members); }
            public Tag getTag() { return new Tag("zz_group"); }
        };
    }

    /** Built the way a contract builds its description: the default items, then its own. */
    private static DescriptionItems build(DescriptionItem... own) {
        DescriptionItems items = new DescriptionItems(DescriptionItems.DEFAULT.getConfig());
        items.addAll(DescriptionItems.DEFAULT.getItems());
        items.addAll(own);
        return items;
    }

    @Test
    void findLooksIntoGroupsButNeverMatchesTheEmptyItem() {
        DescriptionItems items = build(DescriptionItem.EMPTY, group(DescriptionItem.EMPTY, CURRENCY), EXCHANGE);
        // CURRENCY sits only inside the group, so finding it shows that the search descends into
        // groups.
        assertSame(CURRENCY, items.find(i -> i == CURRENCY));
        assertSame(EXCHANGE, items.find(i -> i instanceof TagItem && "SMART".equals(((TagItem) i).getText())));
        // EMPTY is added at the top level and inside the group, yet a predicate matching only
        // EMPTY still gives null.
        assertNull(items.find(i -> i == DescriptionItem.EMPTY));
        assertFalse(items.contains(i -> false));
    }

    @Test
    void equalsWeighsTimestampAndItemsWhileSameAsWeighsFlagsAndLabel() {
        DescriptionItems a = build(EXCHANGE);
        DescriptionItems b = build(EXCHANGE);
        // Flags and label differ here, yet equals holds. Only sameAs notices them, and it passes
        // once b gets the same values.
        a.setFlags(1);
        a.setLabel("x");
        assertEquals(a, b);
        assertFalse(a.sameAs(b));
        b.setFlags(1);
        b.setLabel("x");
        assertTrue(a.sameAs(b));
        // A different timestamp breaks equals, and so does a different own item.
        b.setTimestamp(5);
        assertNotEquals(a, b);
        assertNotEquals(a, build(CURRENCY));
    }

    @Test
    void applyColorBlendsMatchingTopLevelColorsOnly() {
        TagItem top = new TagItem(new Tag("zz_top"), "1");
        TagItem inGroup = new TagItem(new Tag("zz_in"), "2");
        TagItem bad = new TagItem(new Tag("zz_bad"), "3");
        top.setColor("#FF0000");
        inGroup.setColor("#FF0000");
        bad.setColor("not a color");
        DescriptionItems items = build(top, group(inGroup), bad);
        // At opacity 0 only the background remains, so the top-level red turns white. The red
        // inside the group and the unparsable text keep their values.
        items.applyColor(i -> true, Color.WHITE, 0);
        assertEquals("#FFFFFF", top.getColor().toUpperCase(), "opacity 0 leaves only the background");
        assertEquals("#FF0000", inGroup.getColor());
        assertEquals("not a color", bad.getColor());
    }
}
