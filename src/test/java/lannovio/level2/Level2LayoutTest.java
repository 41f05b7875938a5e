package lannovio.level2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/** Default colors of depth layouts, and copying them between layouts. */
class Level2LayoutTest {

    private static Level2Layout layout(LayoutKeys key) {
        Level2Layout layout = new Level2Layout("depth");
        layout.setLayoutType(key);
        return layout;
    }

    @Test
    void aPrimaryDepthLayoutGetsItsOwnCopyOfThreeNumberedLevelsAndPendingColors() {
        Level2Layout first = layout(LayoutKeys.PRIMARY_DEPTH);
        Level2Layout second = layout(LayoutKeys.PRIMARY_DEPTH);
        first.ensureDefaults();
        second.ensureDefaults();

        Level2PriceColorLevelList levels = first.getPriceColorLevelList();
        assertEquals(3, levels.size());
        assertEquals(2, levels.get(1).getLevel());
        assertEquals(Color.BLACK, first.getFgPendingOrder());
        assertEquals(Color.WHITE, first.getBgPendingOrder());

        levels.get(0).setBgColor(Color.RED);
        assertNotSame(levels, second.getPriceColorLevelList());
        assertEquals(levels.get(1).getBgColor(), second.getPriceColorLevelList().get(1).getBgColor());
        assertTrue(!Color.RED.equals(second.getPriceColorLevelList().get(0).getBgColor()));
    }

    @Test
    void levelsDependOnTheKeyAndLoadedValuesAreKept() {
        Level2Layout ibis = layout(LayoutKeys.IBIS_DEPTH);
        ibis.setFgPendingOrder(Color.GREEN);
        ibis.ensureDefaults();
        assertEquals(3, ibis.getPriceColorLevelList().size());
        assertEquals(Color.GREEN, ibis.getFgPendingOrder());
        assertEquals(Color.WHITE, ibis.getBgPendingOrder());

        Level2Layout secondary = layout(LayoutKeys.SECONDARY_DEPTH);
        secondary.ensureDefaults();
        assertTrue(secondary.getPriceColorLevelList().isEmpty());
    }

    @Test
    void colorsWrapAroundTheLevels() {
        Level2PriceColorLevelList list = new Level2PriceColorLevelList();
        list.add(new Level2PriceColorLevel(1, Color.RED, Color.BLACK));
        list.add(new Level2PriceColorLevel(2, Color.BLUE, Color.GRAY));
        list.add(new Level2PriceColorLevel(3, Color.CYAN, Color.PINK));
        assertEquals(Color.BLUE, list.getFgColor(4));
        assertEquals(Color.PINK, list.getBgColor(2));
    }

    @Test
    void copyingTakesTheDepthColorsOnlyFromAnotherDepthLayout() {
        Level2Layout source = layout(LayoutKeys.PRIMARY_DEPTH);
        source.ensureDefaults();
        source.setBgPendingOrder(Color.ORANGE);

        Level2Layout copy = new Level2Layout(source);
        assertEquals(Color.ORANGE, copy.getBgPendingOrder());
        assertSame(source.getPriceColorLevelList(), copy.getPriceColorLevelList());

        Level2Layout fromPlain = layout(LayoutKeys.PRIMARY_DEPTH);
        fromPlain.setFgPendingOrder(Color.MAGENTA);
        fromPlain.copyFrom(new Layout("plain"));
        assertEquals(Color.MAGENTA, fromPlain.getFgPendingOrder());
        assertNull(fromPlain.getPriceColorLevelList());
    }
}
