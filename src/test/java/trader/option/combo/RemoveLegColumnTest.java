/*
 * Checks what RemoveLegColumn draws and how its click handler reacts, using stock legs added with
 * applyLeg. Legs are numbered from 1 in the order they were applied. The remove icon is shown only
 * on a selected leg; other legs get LegIcons.EMPTY. The click test builds the leg table first,
 * then sends synthetic MouseEvents at chosen x positions to find where the icon's hit area ends.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.TextRenderer;

import trader.common.Icons;
import trader.common.tag.Tags;

/** The "Leg N" cell of a combo's leg table: its number, its remove icon, and that drawing it keeps the leg. */
class RemoveLegColumnTest {

    private final ComboContext context = new ComboContext(new OptionTraderComboLayout());

    private static ComboLeg leg(int conid, String symbol) {
        return new ComboLeg(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"), 1, null);
    }

    @Test
    void drawingALegCellNumbersTheLegAndKeepsItInTheCombo() {
        ComboLeg first = leg(8314, "IBM");
        ComboLeg second = leg(265598, "AAPL");
        context.applyLeg(first);
        context.applyLeg(second);
        // Only the second leg is selected, so only it should get the remove icon.
        context.setSelected(second, true);
        TextRenderer cell = new TextRenderer();
        new RemoveLegColumn().renderComponent(context, second, cell, false, false);
        assertEquals(Tags.LEG_NUMBER.text() + " 2", cell.getText());
        assertSame(Icons.REMOVE.getIcon(), cell.getIcon());
        // Drawing the cell must not change the combo: both legs remain.
        List<ComboLeg> legs = context.getLegs();
        assertEquals(2, legs.size());
        assertTrue(legs.contains(second));
        new RemoveLegColumn().renderComponent(context, first, cell, false, false);
        assertEquals(Tags.LEG_NUMBER.text() + " 1", cell.getText());
        assertEquals(LegIcons.EMPTY, cell.getIcon());
        assertEquals(2, context.getLegs().size());
    }

    @Test
    void aClickOnTheRemoveIconOfASelectedLegRemovesOnlyThatLeg() {
        // Clicks are handled while the context has a leg table.
        context.createLegTable();
        ComboLeg first = leg(8314, "IBM");
        ComboLeg second = leg(265598, "AAPL");
        context.applyLeg(first);
        context.applyLeg(second);
        RemoveLegColumn column = new RemoveLegColumn();
        // For an icon w pixels wide, a click at x = w + 1 still removes the leg, while x = w + 2
        // does not.
        int pastIcon = Icons.REMOVE.getIcon().getIconWidth() + 2;
        // The first leg is not yet selected, so even a click inside the icon leaves both legs.
        column.onClick(context, first, click(1));
        assertEquals(2, context.getLegs().size());
        context.setSelected(first, true);
        column.onClick(context, first, click(pastIcon));
        assertEquals(2, context.getLegs().size());
        column.onClick(context, first, click(pastIcon - 1));
        // Only the clicked leg is removed, and the other leg stays in place.
        assertEquals(List.of(second), context.getLegs());
    }

    private static MouseEvent click(int x) {
        // A single click at height 5 with no modifiers, on a throwaway label as its source.
        return new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0L, 0, x, 5, 1, false);
    }
}
