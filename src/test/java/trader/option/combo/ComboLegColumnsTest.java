/*
 * Checks the ratio and side columns of a combo's leg table. It covers the text each column puts in
 * a cell, how setting a value changes the leg and adds it to the context's legs, and that a
 * compact context makes both columns read-only.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.FixCharUtil;

/** The side and ratio cells of a combo's leg table: what they show and how an edit there changes the leg. */
class ComboLegColumnsTest {

    private static final Contract2 STOCK = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * A new context for each test instance, so the compact flag and the leg list do not carry over
     * between tests.
     */
    private final ComboContext context = new ComboContext(new OptionTraderComboLayout());

    /**
     * Renders into a label that starts as "old", so a cell the column blanks shows as an empty
     * string rather than leftover text.
     */
    private String cellText(OptionLegColumn<?> column, ComboLeg leg) {
        JLabel cell = new JLabel("old");
        column.configureRenderer(context, leg, cell, false, false);
        return cell.getText();
    }

    @Test
    void theRatioCellShowsTheLegSizeAndAnEditThereResizesTheLeg() {
        RatioColumn ratio = new RatioColumn();
        ComboLeg leg = new ComboLeg(STOCK, -2, null);
        // A quantity of -2 shows as "2": the cell shows the leg's size without its sign.
        assertEquals("2", cellText(ratio, leg));
        // Setting 3 resizes the leg, and the context then holds that leg.
        ratio.setValue(context, leg, 3);
        assertEquals(3, leg.getRatio());
        assertTrue(context.getLegs().contains(leg));
        assertEquals("3", cellText(ratio, leg));
        // a cleared cell leaves the leg as it was
        ratio.setValue(context, leg, null);
        assertFalse(ratio.applyValue(leg, null));
        assertEquals(3, leg.getRatio());
        // the no-ratio marker shows as an empty cell
        leg.updateRatio(Integer.MAX_VALUE);
        assertEquals("", cellText(ratio, leg));
    }

    @Test
    void aCompactTableRefusesSideAndRatioEdits() {
        RatioColumn ratio = new RatioColumn();
        SideColumn side = new SideColumn();
        ComboLeg leg = new ComboLeg(STOCK, 1, null);
        assertTrue(ratio.isEditable(context, leg));
        assertTrue(side.isEditable(context, leg));
        context.setCompact(true);
        assertFalse(ratio.isEditable(context, leg));
        assertFalse(side.isEditable(context, leg));
    }

    @Test
    void theSideCellOffersBuyAndSellAndAnEditSetsTheLegsSide() {
        SideColumn side = new SideColumn();
        ComboLeg leg = new ComboLeg(STOCK, 1, null);
        // The choices are exactly buy then sell. Choosing sell sets the leg's side, and the built
        // leg data carries side code '2'.
        assertArrayEquals(new FixCharUtil[] {FixCharUtil.BUY, FixCharUtil.SELL}, side.getChoices(context, leg));
        side.setValue(context, leg, FixCharUtil.SELL);
        assertEquals(FixCharUtil.SELL, leg.getSide());
        assertTrue(context.getLegs().contains(leg));
        assertEquals('2', leg.buildLegData().getSideCode());
    }
}
